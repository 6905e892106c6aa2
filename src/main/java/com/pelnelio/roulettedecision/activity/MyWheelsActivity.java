/*
 * Shows the saved wheel templates from SharedPrefer in a two-column grid, with an empty-state
 * layout when there are none and an adaptive banner below. The list is reread and the adapter
 * rebuilt on every onResume, so wheels added through the create button, which opens
 * WheelEditActivity, appear on return. Tapping a wheel while connected stores it as the selected
 * wheel and opens SelectWheelActivity. On a failed load, the banner moves through the configured
 * ad unit ids in order and hides its frame once none are left or when ads are disabled. Its AdView
 * follows the activity's pause, resume and destroy.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.WheelListAdapter;
import com.pelnelio.roulettedecision.adapters.WheelListAdapterClickListener;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;

import java.util.ArrayList;

public class MyWheelsActivity extends AppCompatActivity {

    public ArrayList<WheelTemplateModel> wheelTemplateModelArrayList;
    public WheelListAdapter adapter;
    public LinearLayout linearEmpty;

    /**
     * Passed to the adapter and checked by selectWheel, which stores a selection only while this
     * is false.
     */
    public boolean isEditMode = false;
    public RecyclerView recyclerView;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wheel);
        linearEmpty = findViewById(R.id.linearEmpty);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);

        // Starts the banner chain at the first banner unit id; later ids are tried only after
        // failures.
        showBanner(this, findViewById(R.id.frameBannerView), ConstantMethod.getBannerAdUnit(this).get(0));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.txtCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the flow as creation in Prefs and again with the Mode extra before opening
                // the editor.
                Prefs.putString(ConstantMethod.FLAG_TYPE, "create");
                Intent intent = new Intent(MyWheelsActivity.this, WheelEditActivity.class);
                intent.putExtra("Mode", true);
                startActivity(intent);
            }
        });

        findViewById(R.id.txtExplore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    public void showBanner(Activity context, FrameLayout frameLayoutBanner, String bannerunitId) {
        if (ConstantMethod.isAdEnable()) {
            // A fresh AdView is built on each attempt and replaces the adView field, so the
            // lifecycle methods act on the latest one.
            adView = new AdView(context);
            AdSize adSize = getAdSize(context);
            adView.setAdSize(adSize);
            adView.setAdUnitId(bannerunitId);
            frameLayoutBanner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // fall back to the next banner unit in the list
                    if (ConstantMethod.getBannerAdUnit(context).indexOf(bannerunitId) < ConstantMethod.getBannerAdUnit(context).size() - 1) {
                        // Retry branch: with three ids, a failure on index 0 or 1 removes and
                        // destroys this view and recurses with the next id, while a failure on
                        // index 2 hides the frame.
                        frameLayoutBanner.removeView(adView);
                        adView.destroy();
                        showBanner(context, frameLayoutBanner, ConstantMethod.getBannerAdUnit(context).get(ConstantMethod.getBannerAdUnit(context).indexOf(bannerunitId) + 1));
                    } else {
                        frameLayoutBanner.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAdLoaded() {
                    // The frame is shown only after a successful load.
                    frameLayoutBanner.setVisibility(View.VISIBLE);
                }
            });
        } else {
            frameLayoutBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Width in dp is widthPixels divided by density and truncated, for example 1080 px at density
     * 2.625 gives 411 dp. It is used for an anchored adaptive banner in the current orientation.
     */
    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void setAdapter() {
        // An empty list shows the empty-state layout and leaves the grid hidden with no new
        // adapter.
        if (wheelTemplateModelArrayList.size() > 0) {

            linearEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new WheelListAdapter(isEditMode, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            adapter.onClickListener = new WheelListAdapterClickListener() {
                @Override
                public void onItemClick(View view, WheelTemplateModel wheelTemplateModel) {

                    // A result of 0 from isConnected shows the no-connection toast; any other
                    // value selects the wheel and opens the next screen.
                    if (ConstantMethod.isConnected(MyWheelsActivity.this) != 0) {
                        selectWheel(wheelTemplateModel);
                        // selectWheel runs first, so the choice is stored before
                        // SelectWheelActivity starts.
                        startActivity(new Intent(MyWheelsActivity.this, SelectWheelActivity.class));

                    } else {
                        Toast.makeText(MyWheelsActivity.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAddClick(WheelTemplateModel wheelTemplateModel) {

                }
            };
        } else {
            linearEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    public void selectWheel(WheelTemplateModel wheelTemplateModel) {

        // Exceptions while storing or refreshing are ignored, so the caller still opens the next
        // screen.
        try {
            if (!isEditMode) {
                SharedPrefer.getInstance().setSelectedWheel(wheelTemplateModel);
                // Redraws every grid item after the stored selection changes.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK with request code 1 or 2 closes this screen as well; other results
        // leave it open.
        if ((requestCode == 2 || requestCode == 1) && resultCode == RESULT_OK)
            finish();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume, so the grid and the empty-state layout reflect changes made on
        // other screens.
        wheelTemplateModelArrayList = SharedPrefer.getInstance().getWheelList();
        setAdapter();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
