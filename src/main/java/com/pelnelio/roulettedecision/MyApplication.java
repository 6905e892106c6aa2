/*
 * Sets up process-wide services once, when the application process starts and before any activity
 * runs. It switches on multidex, starts Firebase with offline database caching, sets the app
 * language and prepares the shared preference store and button sounds. It also creates the
 * app-open manager, which stays reachable through a public field.
 */
package com.pelnelio.roulettedecision;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.yariksoffice.lingver.Lingver;

public class MyApplication extends MultiDexApplication {
    public FirebaseAnalytics mFirebaseAnalytics;
    public AppOpenManager appOpenManager;

    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);
        // Firebase requires persistence to be switched on before the database instance is used for
        // anything else, so this call stays directly after initialization.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        Lingver.init(this,"en");     // This line should be in your Application subclass
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Prefs.Builder builder = new Prefs.Builder();
        builder.setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        SoundHelper.init(this);
        appOpenManager = new AppOpenManager(this);
    }
}
