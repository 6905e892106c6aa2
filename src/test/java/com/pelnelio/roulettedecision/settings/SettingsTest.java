/*
 * Opens home, switches to the settings tab through the bottom navigation, and checks what each
 * settings row does. openSettings must run before click, because both use the home field. click
 * taps a view and returns the next started intent, or null if nothing started. The tests cover the
 * sound and haptic switches and their stored values, the store links, the feedback and share
 * choosers, the language screen and the privacy page.
 */
package com.pelnelio.roulettedecision.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.PrivacyPolicyActivity;
import com.pelnelio.roulettedecision.activity.WheelLanguageActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Assigned by openSettings, so each test works on a freshly built activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    private void openSettings() {
        // Preferences written before this line decide the switches' initial states.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nvSettings);
        TestSupport.idle();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Consumes the recorded start, so each call sees only the intent from its own click.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void switchesShowAndStoreTheirSettings() {
        Prefs.putBoolean(ConstantMethod.PREF_IS_SOUND, false);
        openSettings();
        SwitchCompat sound = home.findViewById(R.id.switchSound);
        SwitchCompat haptic = home.findViewById(R.id.switchHaptic);
        assertFalse(sound.isChecked());
        assertTrue(haptic.isChecked()); // unset means on
        // Each click flips its switch and stores the new value: sound goes from false to true, and
        // haptic from true to false.
        sound.performClick();
        haptic.performClick();
        assertTrue(Prefs.getBoolean(ConstantMethod.PREF_IS_SOUND, false));
        // The defaults passed here are the opposite of the expected values, so both assertions
        // pass only if the clicks really stored them.
        assertFalse(Prefs.getBoolean(ConstantMethod.PREF_IS_VIBRATE, true));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        openSettings();
        Intent rate = click(R.id.layoutRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link points at the app's own store page by its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.pelnelio.roulettedecision", rate.getDataString());
        Intent more = click(R.id.linearMoreApps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the prefix of the more-apps link is checked, so the developer part can change
        // freely.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void feedbackAndShareOpenChoosers() {
        openSettings();
        Intent feedback = click(R.id.layoutFeedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // The feedback chooser wraps a SENDTO mail intent whose address and subject are checked
        // below.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals(home.getString(R.string.lbl_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent share = click(R.id.layoutShareApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text must contain the app's package id so that the link leads back to its
        // store page.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.pelnelio.roulettedecision"));
    }

    @Test
    public void changeLanguageOpensTheLanguageScreenWithItsBackArrow() {
        // IS_SPLASH starts true so the test can show that opening the language screen from
        // settings clears it, which makes the back arrow visible.
        Prefs.putBoolean(ConstantMethod.IS_SPLASH, true);
        openSettings();
        home.findViewById(R.id.linearChangeLang).performClick();
        WheelLanguageActivity screen = (WheelLanguageActivity) TestSupport.next();
        assertFalse(Prefs.getBoolean(ConstantMethod.IS_SPLASH));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBack).getVisibility());
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privacyShowsThePolicyPage() {
        openSettings();
        home.findViewById(R.id.layoutPrivacy).performClick();
        PrivacyPolicyActivity page = (PrivacyPolicyActivity) TestSupport.next();
        WebView web = page.findViewById(R.id.webViewPolicy);
        assertEquals(page.getString(R.string.lbl_setting_privacy_policy), shadowOf(web).getLastLoadedUrl());
        // The progress bar stays visible until the page client reports onPageFinished.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress).getVisibility());
        // Robolectric's WebView does not really load pages, so the finish callback is called by
        // hand to drive the progress bar to GONE.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        page.findViewById(R.id.imgBack).performClick();
        assertTrue(page.isFinishing());
    }
}
