/*
 * Checks the language picker. A tap stores the chosen code and name, finishes the picker and
 * reopens home with its title in that language. On the first-run path the back arrow is hidden and
 * back must be pressed twice to leave. Each non-English locale also supplies its own text for the
 * tab labels. Preferences written before an activity is built decide its starting state, so each
 * test sets them first.
 */
package com.pelnelio.roulettedecision.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.WheelLanguageActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    @Test
    public void aTapStoresTheLanguageAndReopensHomeInIt() {
        // French is stored before the picker opens so that its row starts ticked.
        Prefs.putString(ConstantMethod.LANGUAGE_CODE, "fr");
        WheelLanguageActivity screen = Robolectric.buildActivity(WheelLanguageActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Six rows are expected, with French at index 5 and Thai at index 1; reordering the
        // language list breaks these indices.
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            int tick = list.getChildAt(i).findViewById(R.id.row_item_img_selected).getVisibility();
            assertEquals(i == 5 ? View.VISIBLE : View.GONE, tick); // only French
        }
        list.getChildAt(1).performClick(); // Thai
        assertEquals("th", Prefs.getString(ConstantMethod.LANGUAGE_CODE));
        assertEquals("Thai", Prefs.getString(ConstantMethod.LANGUAGE_NAME));
        assertTrue(screen.isFinishing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP makes the reopened home drop any activities stacked above an existing home
        // instance.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The captured intent is launched as a new HomeActivity to check that it comes up in Thai.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestSupport.idle();
        // The title must match the Thai resource text, not the default English one.
        assertEquals("วงล้อหมุน", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void onFirstRunBackNeedsTwoPresses() {
        // With IS_SPLASH set to true, the picker takes the first-run path and hides its back
        // arrow.
        Prefs.putBoolean(ConstantMethod.IS_SPLASH, true);
        WheelLanguageActivity screen = Robolectric.buildActivity(WheelLanguageActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.imgBack).getVisibility());
        // The first press only shows the exit hint; the second press finishes the picker.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.lbl_exit), ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyOtherLanguageTranslatesTheTabs() {
        Context app = ApplicationProvider.getApplicationContext();
        int[] tabs = {R.string.spin_the_wheel1, R.string.tod, R.string.more, R.string.settings, R.string.setting_sound};
        for (String code : new String[]{"th", "in", "es", "ru", "fr"}) {
            // A copy of the app configuration with only the locale changed gives a context that
            // resolves strings in that language.
            Configuration config = new Configuration(app.getResources().getConfiguration());
            config.setLocale(new Locale(code));
            Context local = app.createConfigurationContext(config);
            for (int tab : tabs) {
                // For each language and tab, the localized string must differ from the default.
                // The code is passed as the message so a failure names the language.
                assertNotEquals(code, app.getString(tab), local.getString(tab));
            }
        }
    }
}
