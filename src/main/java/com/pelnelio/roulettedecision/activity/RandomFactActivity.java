/*
 * Shows one text read from the "text" field of JSON fetched from the URL in R.string.facts_rl,
 * with fetch-again, share and tap-to-copy actions. onCreate finds the views, starts the banner
 * chain from the first ad unit and runs one getData. Every refresh tap runs another fetch, and
 * each successful response fades its text into txtAfirmation. showBanner swaps a failed AdView for
 * one on the next unit until the list runs out, keeping adView on the current one for the
 * lifecycle hooks. A one-time hint toast depends on a preference flag.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.singleton.MySingleton;

import org.json.JSONObject;

public class RandomFactActivity extends AppCompatActivity {

    /**
     * Holds the fetched text; share and copy read from it at tap time.
     */
    public TextView txtAfirmation;
    public RelativeLayout relativeMain;
    public LinearLayout linearMain;
    public ImageView imgBack;
    public FloatingActionButton floatingActionButtonRefresh, floatingActionButtonShare;
    /**
     * Null unless ads are enabled; otherwise the newest banner from showBanner.
     */
    public AdView adView;

    private ClipboardManager clipboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout as RandomAffirmationActivity, so the same view IDs are found
        // below.
        setContentView(R.layout.activity_random_affirmations);
        FrameLayout frameBannerView = findViewById(R.id.frameBannerView);
        // get(0) requires a non-empty unit list; the remaining units are reached only through
        // onAdFailedToLoad.
        showBanner(this,frameBannerView,ConstantMethod.getBannerAdUnit(this).get(0));
        // Shares the TOAST_ENABLE key with RandomAffirmationActivity: the first of the two screens
        // opened shows the hint and clears the flag for both.
        if (Prefs.getBoolean(ConstantMethod.TOAST_ENABLE,true)){
            Prefs.putBoolean(ConstantMethod.TOAST_ENABLE,false);
            Toast.makeText(RandomFactActivity.this,"Tap on text to copy!",Toast.LENGTH_LONG).show();
        }

        // Failures while wiring views are swallowed; the fetch at the end of onCreate runs
        // regardless.
        try {
            txtAfirmation = findViewById(R.id.txtAfirmation);
            relativeMain = findViewById(R.id.relativeMain);
            linearMain = findViewById(R.id.linearMain);
            imgBack = findViewById(R.id.imgBack);
            floatingActionButtonRefresh = findViewById(R.id.floatingActionButtonRefresh);
            floatingActionButtonShare = findViewById(R.id.floatingActionButtonShare);

            floatingActionButtonRefresh.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(RandomFactActivity.this,"Change Quote",Toast.LENGTH_SHORT).show();
                    // The long press is not consumed, so the click listener may still fire on
                    // release and load a new text.
                    return false;
                }
            });

            floatingActionButtonRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    getData();
                }
            });
            floatingActionButtonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    // Any failure building or starting the share chooser is ignored, and nothing
                    // is shared.
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = txtAfirmation.getText().toString();
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        startActivity(Intent.createChooser(sharingIntent, "Share..."));
                    }catch (Exception e){
                    }

                }
            });

            // A tap on the layout copies the displayed text; "Copied" is shown even if the copy
            // fails silently.
            linearMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    String valueTxt = txtAfirmation.getText().toString();
                    Toast.makeText(RandomFactActivity.this,"Copied",Toast.LENGTH_SHORT).show();
                    copyToClipboard(valueTxt);
                }
            });

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    onBackPressed();
                }
            });
        }catch (Exception e){
        }
        getData();
    }

    /**
     * Each call makes a fresh AdView sized to the screen width; the frame's visibility is set only
     * in the listener callbacks or the disabled branch.
     */
    public void showBanner(Activity activity, FrameLayout frameLayoutBanner,String bannerUnitId) {
        if (ConstantMethod.isAdEnable()) {
            adView = new AdView(activity);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(bannerUnitId);
            // A failed AdView is removed and destroyed before the next one is made, and adView
            // moves to the newest one, which is paused, resumed and destroyed below.
            frameLayoutBanner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Fall back to the next banner unit, if any
                    if (ConstantMethod.getBannerAdUnit(RandomFactActivity.this).indexOf(bannerUnitId) < ConstantMethod.getBannerAdUnit(RandomFactActivity.this).size()-1){
                        frameLayoutBanner.removeView(adView);
                        adView.destroy();
                        showBanner(RandomFactActivity.this, frameLayoutBanner, ConstantMethod.getBannerAdUnit(RandomFactActivity.this).get(ConstantMethod.getBannerAdUnit(RandomFactActivity.this).indexOf(bannerUnitId) + 1));
                    }else{
                        frameLayoutBanner.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onAdLoaded() {
                    // The frame becomes visible only once an ad actually loads.
                    frameLayoutBanner.setVisibility(View.VISIBLE);
                }
            });

        }else{
            frameLayoutBanner.setVisibility(View.GONE);
        }
    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width in dp to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // 1440 px wide at density 3.5 gives 411.4, truncated to 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void copyToClipboard(String value){

        try {
            // The manager is looked up once and then cached in the field.
            if (clipboard == null)
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Quote",value);
            clipboard.setPrimaryClip(clipData);
        }catch (Exception e){
        }
    }

    private void getData() {
        try {
            // Each refresh queues a separate request; whichever response is delivered last sets
            // the text.
            String URL = getString(R.string.facts_rl);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Shown before parsing, so the view is visible even if the field is
                            // missing.
                            txtAfirmation.setVisibility(View.VISIBLE);
                            try {
                                // A response without "text" throws here; the stack trace is
                                // printed and the previous text stays.
                                String value_txt = response.getString("text");

                                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                anim.setDuration(1200);  // fade-in duration in ms
                                txtAfirmation.startAnimation(anim);

                                // Set just after the alpha animation starts, so the new text is
                                // what fades in.
                                txtAfirmation.setText(value_txt);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the user only sees a toast; nothing is logged and the
                            // text is unchanged.
                            Toast.makeText(RandomFactActivity.this, "Something goes wrong!", Toast.LENGTH_SHORT).show();

                        }
                    });
            // Add the request to the RequestQueue.
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        }catch (Exception e){
        }
    }


    @Override
    protected void onPause() {
        // Here the banner is paused before super.onPause, while onResume resumes it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the current banner before the activity is torn down.
            adView.destroy();
        }

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The back image calls this; it only delegates to the default back behaviour.
        super.onBackPressed();
    }
}
