/*
 * Hosts the main screen: a pager of four fragment pages kept in step with a bottom navigation bar.
 * A tap on the bar moves the pager only when the device reports a connection, and it also shows or
 * hides the banner area. Each page change checks the bar item at the same index, and prevMenuItem
 * remembers which item to uncheck next. Back presses lead the user toward page 0 and need a second
 * press there to finish the activity.
 */
package com.pelnelio.roulettedecision.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.fragments.MoreFragment;
import com.pelnelio.roulettedecision.fragments.SettingFragment;
import com.pelnelio.roulettedecision.fragments.SpinFragment;
import com.pelnelio.roulettedecision.fragments.TodFragment;
import com.pelnelio.roulettedecision.helpers.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityDashboard2 extends AppCompatActivity {
    /**
     * Set by the first back press on a qualifying page; once true, the next qualifying back press
     * finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    public ViewPagerAdapter adapter;
    public BottomNavigationView bottomNavigationView;
    public CustomViewPager viewpagerMain;
    public MenuItem prevMenuItem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_2);
        this.viewpagerMain = findViewById(R.id.viewpagerMain);
        this.bottomNavigationView = findViewById(R.id.bottomNavigation);
        findViewById(R.id.layoutTab);
        setupViewPager(this.viewpagerMain);
    }

    private void setupViewPager(final ViewPager viewPager) {
        this.adapter = new ViewPagerAdapter(getSupportFragmentManager());
        this.adapter.addFragment(new SpinFragment());
        this.adapter.addFragment(new TodFragment());
        this.adapter.addFragment(new MoreFragment());
        this.adapter.addFragment(new SettingFragment());
        viewPager.setAdapter(this.adapter);
        // With four pages, a limit of 4 covers every other page, so no page is destroyed while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        this.bottomNavigationView.setSelectedItemId(R.id.nvSpinWheel);
        this.bottomNavigationView.setOnItemSelectedListener(
                new NavigationBarView.OnItemSelectedListener() {
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Any nonzero result from ConstantMethod.isConnected counts as online. An
                        // offline tap only shows a toast and leaves the page unchanged.
                        if (ConstantMethod.isConnected(ActivityDashboard2.this) != 0) {
                            switch (item.getItemId()) {
                                // This item has no page of its own; it only reveals the banner and
                                // shows a toast.
                                case R.id.nvGames:
                                    ActivityDashboard2.this.findViewById(R.id.relativeBanner).setVisibility(View.VISIBLE);
                                    Toast.makeText(ActivityDashboard2.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                                    break;
                                case R.id.nvMore:
                                    ActivityDashboard2.this.findViewById(R.id.relativeBanner).setVisibility(View.VISIBLE);
                                    viewPager.setCurrentItem(2);
                                    break;
                                // Settings is the only tab that hides the banner area.
                                case R.id.nvSettings:
                                    ActivityDashboard2.this.findViewById(R.id.relativeBanner).setVisibility(View.GONE);
                                    viewPager.setCurrentItem(3);
                                    break;
                                case R.id.nvSpinWheel:
                                    viewPager.setCurrentItem(0);
                                    ActivityDashboard2.this.findViewById(R.id.relativeBanner).setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            Toast.makeText(ActivityDashboard2.this, ActivityDashboard2.this.getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
                        }
                        // Returning false tells the bar not to check the tapped item itself. The
                        // page change listener below does the checking once the pager moves.
                        return false;
                    }
                });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Unchecks the last item this listener checked, or item 0 before any change, then
            // checks the item at the page's own index. Menu order must therefore match page order.
            public void onPageSelected(int position) {
                if (ActivityDashboard2.this.prevMenuItem != null) {
                    ActivityDashboard2.this.prevMenuItem.setChecked(false);
                } else {
                    ActivityDashboard2.this.bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                ActivityDashboard2.this.bottomNavigationView.getMenu().getItem(position).setChecked(true);
                ActivityDashboard2.this.prevMenuItem = ActivityDashboard2.this.bottomNavigationView.getMenu().getItem(position);
            }
        });
    }

    /**
     * With an empty back stack, back on any page other than 0 returns to page 0, and back on page
     * 0 needs two presses to exit. With entries on the stack, it reads the fragment at index
     * back-stack count plus 4 (index 5 with one entry) and compares that fragment's tag with the
     * current page number as text. A match needs the double press; otherwise the tag is parsed as
     * a page number and the pager jumps to that page.
     */
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (this.viewpagerMain.getCurrentItem() == 0) {
                if (this.doubleBackToExitPressedOnce) {
                    exitApp();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            } else {
                this.viewpagerMain.setCurrentItem(0);
            }
        } else if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() + 4).getTag().equals("" + this.viewpagerMain.getCurrentItem())) {
            if (this.doubleBackToExitPressedOnce) {
                exitApp();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
        } else {
            this.viewpagerMain.setCurrentItem(Integer.parseInt(getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() + 4).getTag()));
        }
    }

    /**
     * Only finishes this activity; other activities in the task are left as they are.
     */
    private void exitApp() {
        finish();
    }

    /**
     * Serves pages in the order addFragment was called, with each position mapping straight to a
     * list index. getItem therefore throws for an index outside the list.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        public Fragment getItem(int i) {
            return this.mFragmentList.get(i);
        }

        public int getCount() {
            return this.mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            this.mFragmentList.add(fragment);
        }
    }
}
