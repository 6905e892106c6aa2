/*
 * Checks the home screen, built fresh in setUp. Each bottom-navigation item swaps the fragment in
 * the frame and the title. The share button plays the click sound only while sound is on. One back
 * press shows the exit hint.
 */
package com.pelnelio.roulettedecision.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.fragments.MoreFragment;
import com.pelnelio.roulettedecision.fragments.SettingFragment;
import com.pelnelio.roulettedecision.fragments.SpinFragment;
import com.pelnelio.roulettedecision.fragments.TodFragment;
import com.pelnelio.roulettedecision.helpers.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.phone();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
    }

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        BottomNavigationView navigation = home.findViewById(R.id.bottomNavigation);
        // items, titles and fragments are parallel arrays. The spin item comes last, so the loop
        // leaves spin and returns to it at the end.
        int[] items = {R.id.nvGames, R.id.nvMore, R.id.nvSettings, R.id.nvSpinWheel};
        int[] titles = {R.string.tod, R.string.more, R.string.settings, R.string.spin_the_wheel1};
        Class<?>[] fragments = {TodFragment.class, MoreFragment.class, SettingFragment.class, SpinFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // The title and fragment are read only after this idle, once the tab switch has been
            // processed.
            TestSupport.idle();
            assertEquals(home.getString(titles[i]), ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(fragments[i], home.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        }
    }

    @Test
    public void shareSendsTheAppLinkWithTheClickSoundOnlyWhileSoundIsOn() {
        Prefs.putBoolean(ConstantMethod.PREF_IS_SOUND, false);
        // With sound off, the click must not play R.raw.click. The preference is changed between
        // clicks, so each click must honour its current value.
        home.findViewById(R.id.iv_share).performClick();
        assertFalse(TestSupport.soundPlayed(R.raw.click));
        Prefs.putBoolean(ConstantMethod.PREF_IS_SOUND, true);
        home.findViewById(R.id.iv_share).performClick();
        assertTrue(TestSupport.soundPlayed(R.raw.click));
        // The send intent's text must carry the app's package name.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.pelnelio.roulettedecision"));
    }

    @Test
    public void oneBackPressShowsTheExitHint() {
        // A second press would call System.exit, so the test presses once.
        home.onBackPressed();
        assertEquals(home.getString(R.string.lbl_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
    }
}
