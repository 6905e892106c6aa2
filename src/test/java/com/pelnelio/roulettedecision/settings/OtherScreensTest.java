/*
 * Covers screens outside the main flows: the dashboard's pager and bottom navigation, the help
 * page, ConstantMethod.openWebPage online and offline, and the ads dialog's loading layout. Each
 * test builds its own activity after TestSupport.phone() runs in setUp. The dialog test finds its
 * text with the recursive shows helper, which walks the dialog's view tree.
 */
package com.pelnelio.roulettedecision.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.ShowAdsDialog;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.ActivityDashboard2;
import com.pelnelio.roulettedecision.activity.HelpActivity;
import com.pelnelio.roulettedecision.fragments.MoreFragment;
import com.pelnelio.roulettedecision.fragments.SettingFragment;
import com.pelnelio.roulettedecision.fragments.SpinFragment;
import com.pelnelio.roulettedecision.fragments.TodFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    @Test
    public void dashboardPagesFollowTheBottomNavigation() {
        ActivityDashboard2 dashboard = Robolectric.buildActivity(ActivityDashboard2.class).setup().get();
        TestSupport.idle();
        Class<?>[] pages = {SpinFragment.class, TodFragment.class, MoreFragment.class, SettingFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // The adapter's page order is fixed as spin, tod, more and settings at indices 0 to 3,
            // and the navigation checks below rely on these indices.
            assertEquals(pages[i], dashboard.adapter.getItem(i).getClass());
        }
        ViewPager pager = dashboard.findViewById(R.id.viewpagerMain);
        BottomNavigationView navigation = dashboard.findViewById(R.id.bottomNavigation);
        // Selecting settings moves the pager to page 3, checks that menu item and hides the
        // banner.
        navigation.setSelectedItemId(R.id.nvSettings);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(navigation.getMenu().findItem(R.id.nvSettings).isChecked());
        assertEquals(View.GONE, dashboard.findViewById(R.id.relativeBanner).getVisibility());
        navigation.setSelectedItemId(R.id.nvMore);
        assertEquals(2, pager.getCurrentItem());
        // The games item has no page behind it: it shows a toast and the pager stays on page 2.
        navigation.setSelectedItemId(R.id.nvGames);
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getCurrentItem());
        // Back from a later page returns the pager to page 0 instead of leaving the dashboard.
        dashboard.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void helpShowsItsPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = help.findViewById(R.id.webViewPolicy);
        // The help WebView loads the R.string.help resource as its URL.
        assertEquals(help.getString(R.string.help), shadowOf(web).getLastLoadedUrl());
        help.findViewById(R.id.imgBack).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void openWebPageOpensTheUrlOrSaysOffline() {
        Application app = ApplicationProvider.getApplicationContext();
        // Online, the helper starts a VIEW intent carrying the given URL as its data.
        ConstantMethod.openWebPage(app, "https://www.example.com/page");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/page", view.getDataString());
        // A phone refuses a start that requires a non-browser app, so an ordinary page would not open.
        assertEquals(0, view.getFlags() & Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);

        // Offline, no activity starts and the no-connection toast is shown instead.
        TestSupport.setOnline(false);
        ConstantMethod.openWebPage(app, "https://www.example.com/page");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.lbl_no_internect_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsDialogShowsTheLoadingLayout() {
        HelpActivity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The dialog is built on a live activity, since showing a dialog needs an activity window.
        AlertDialog dialog = new ShowAdsDialog.Builder().setContext(host).build();
        dialog.show();
        assertTrue(dialog.isShowing());
        // The loading text must appear in some TextView anywhere under the dialog's decor view.
        assertTrue(shows(dialog.getWindow().getDecorView(), host.getString(R.string.setting_ads_loading)));
    }

    /**
     * Depth-first search: a TextView whose characters equal the target returns true, and a
     * ViewGroup is searched child by child until one matches. Any other view returns false.
     * contentEquals compares characters only, so styled text with the same characters also
     * matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
