// Stand-in for the Lingver library (not served here): sets the app's language for real. The
// chosen language is kept in Lingver's own SharedPreferences, so it survives restarts; init
// applies it (else the default language) and every activity created afterwards gets it too.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class Lingver {
    private static final String PREFS_NAME = "lingver";
    private static final String KEY_LANGUAGE = "language";
    private static Lingver instance;

    private final Application application;
    private final SharedPreferences prefs;
    private String language;

    private Lingver(Application application, String language) {
        this.application = application;
        this.prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.language = language;
    }

    public static synchronized Lingver init(Application application, String defaultLanguage) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final Lingver lingver = new Lingver(application, prefs.getString(KEY_LANGUAGE, defaultLanguage));
        instance = lingver;
        lingver.apply(application);
        // Only activity creation reapplies the stored language here; nothing listens for later
        // system configuration changes, unlike Lingver, which also registers component callbacks
        // to restore its locale after such a change.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lingver.apply(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return lingver;
    }

    public static synchronized Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver.init must be called first, in the Application");
        }
        return instance;
    }

    /** Keeps the language and applies it to the app and to the given context. */
    public void setLocale(Context context, String language) {
        this.language = language;
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
        apply(context);
    }

    private void apply(Context context) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Resources appResources = application.getResources();
        if (appResources != context.getResources()) {
            update(appResources, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
