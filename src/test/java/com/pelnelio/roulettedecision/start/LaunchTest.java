/*
 * Runs the splash screen through its timers and checks where it leads. On first run it stores
 * templates and opens the language picker, then home. With a language already stored it goes
 * straight home. Back during the wait stops any later start, haptic feedback follows the vibrate
 * preference, and offline a dialog appears whose positive button retries. afterSplash advances
 * time one second at a time and returns the first activity that TestSupport.next reports.
 */
package com.pelnelio.roulettedecision.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.SplashActivity;
import com.pelnelio.roulettedecision.activity.WheelLanguageActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    /** Idles through the splash's timers until it starts the next screen. */
    private static Activity afterSplash() {
        // Polls for up to 30 simulated seconds and returns null if nothing started, which the back
        // and offline tests rely on.
        for (int second = 0; second < 30; second++) {
            TestSupport.idleFor(1000);
            Activity next = TestSupport.next();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void firstRunSignsInCachesTemplatesAndAsksTheLanguage() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity language = afterSplash();

        // The templates are cached in the pref_color preference, and one named "Yes or No" must be
        // among them.
        assertTrue(Prefs.getString("pref_color").contains("Yes or No"));
        assertTrue(language instanceof WheelLanguageActivity);
        RecyclerView languages = language.findViewById(R.id.recyclerView);
        // The first row picks English, stored as "en"; home then opens and lists the cached
        // template.
        languages.getChildAt(0).performClick();
        TestSupport.idle();
        assertEquals("en", Prefs.getString("LANGUAGE_CODE"));

        Activity home = TestSupport.next();
        assertTrue(home instanceof HomeActivity);
        assertEquals(home.getString(R.string.spin_the_wheel1), ((android.widget.TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(TestSupport.texts(home).contains("Yes or No"));
    }

    @Test
    public void laterRunGoesStraightHome() {
        // A stored language code makes the splash skip the picker.
        Prefs.putString("LANGUAGE_CODE", "en");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(afterSplash() instanceof HomeActivity);
    }

    @Test
    public void backDuringTheWaitOpensNothingLater() {
        Prefs.putString("LANGUAGE_CODE", "en");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Two simulated seconds in, before the next screen opens, back is pressed and the splash
        // is destroyed; no activity may start after that.
        TestSupport.idleFor(2000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertNull(afterSplash());
    }

    @Test
    public void theSplashVibratesOnlyWithHapticOn() {
        Vibrator vibrator = (Vibrator) ApplicationProvider.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        Prefs.putBoolean("pref_is_vibrate", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idleFor(1500);
        // The vibrator shadow reports the length of the last vibration, and 0 means none happened
        // with haptic off.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        Prefs.putBoolean("pref_is_vibrate", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idleFor(1500);
        // With haptic on, the splash vibrates for 50 ms within 1.5 seconds of opening.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void offlineShowsTheNoConnectionDialogAndRetryGoesOn() {
        TestSupport.setOnline(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Offline, the splash shows a dialog and goes no further: afterSplash finds no next screen
        // within 30 seconds.
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(afterSplash());

        // Connectivity is restored before the retry click, so the retry proceeds and, with no
        // language stored, leads to the picker.
        TestSupport.setOnline(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertTrue(afterSplash() instanceof WheelLanguageActivity);
    }
}
