package com.pelnelio.roulettedecision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.pelnelio.roulettedecision.helpers.SoundHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubWebServer;

/**
 * The host's part in tests: what a phone gives the app (a Wi-Fi network or none, media info for the
 * raw sounds, the stand-in web server), the main looper, and the screens the app starts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** A phone on Wi-Fi that plays the raw sounds. */
    public static void phone() {
        setOnline(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** The stand-in web server of the quote, fact and affirmation services (stubs/res points the app at it). */
    public static void webServer() {
        StubWebServer.start();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = null;
        if (online) {
            caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity that the app started, created and resumed as Android would. */
    public static Activity next() {
        Intent intent = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app's own sounds (SoundHelper's static calls) have played this raw sound. */
    public static boolean soundPlayed(int rawRes) {
        try {
            Field appSounds = SoundHelper.class.getDeclaredField("appSounds");
            Field soundPool = SoundHelper.class.getDeclaredField("soundPool");
            appSounds.setAccessible(true);
            soundPool.setAccessible(true);
            return shadowOf((SoundPool) soundPool.get(appSounds.get(null))).wasResourcePlayed(rawRes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
