/*
 * Fetches a random quote as JSON from a URL kept in string resources and fades it in with its
 * author. getData runs once at creation and again on each refresh press; it queues a Volley GET
 * through MySingleton and fills two TextViews from the response. Tapping the quote area copies the
 * quote and author to the clipboard, and the share button sends them through a chooser. A banner
 * ad is shown with the same fallback over the configured ad units. A preference flag makes the
 * copy hint appear only on the first launch.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class RandomQuotesActivity extends AppCompatActivity {

    public TextView txtMainQuote, txtAuthor;

    public LinearLayout linearMain;

    public FloatingActionButton floatingActionButtonRefresh, floatingActionButtonShare;

    public ImageView imgBack;

    /**
     * Fetched on the first copy and kept for later copies.
     */
    private ClipboardManager clipboard;

    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_quotes);

        FrameLayout frameLayout= findViewById(R.id.frameBannerView);
        showBanner(this, frameLayout,
                ConstantMethod.getBannerAdUnit(this).get(0));

        // The copy hint is shown only once
        if (Prefs.getBoolean("toast", true)) {
            // The flag defaults to true, so the first launch shows the hint and stores false;
            // later launches skip it.
            Prefs.putBoolean("toast", false);
            Toast.makeText(this, "Tap on text to copy!", Toast.LENGTH_LONG).show();
        }

        txtMainQuote = findViewById(R.id.txtMainQuote);
        txtAuthor = findViewById(R.id.txtAuthor);
        linearMain = findViewById(R.id.linearMain);
        imgBack = findViewById(R.id.imgBack);
        floatingActionButtonRefresh = findViewById(R.id.floatingActionButtonRefresh);
        floatingActionButtonShare = findViewById(R.id.floatingActionButtonShare);

        floatingActionButtonRefresh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(RandomQuotesActivity.this, "Change Quote", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so releasing it also fires the
                // click listener below and loads a new quote after the hint.
                return false;
            }
        });

        floatingActionButtonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // Every press sends a new request; a reply replaces whatever quote is currently
                // shown.
                getData();
            }
        });

        floatingActionButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // The shared text is the quote and the author text (which already starts with "-")
                // joined with a newline.
                // Any failure to start the chooser is swallowed.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    String shareBody = txtMainQuote.getText().toString() + "\n" + txtAuthor.getText().toString();
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    startActivity(Intent.createChooser(sendIntent, "Share..."));
                } catch (Exception ignored) {
                }
            }
        });

        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // Joined with two newlines, leaving a blank line between quote and author, while
                // sharing uses one.
                String copyQuote = txtMainQuote.getText() + "\n" + "\n" + txtAuthor.getText();
                // The toast is shown before copying, so it still appears if copyToClipboard fails,
                // since that method swallows its errors.
                Toast.makeText(RandomQuotesActivity.this, "Quote Copied", Toast.LENGTH_SHORT).show();
                copyToClipboard(copyQuote);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                onBackPressed();
            }
        });

        getData();
    }

    /**
     * Starts from the unit it is given, shows the frame on load, and on failure destroys the view
     * and recurses with the next unit in the list. If the failed unit is the last, or the only
     * one, the frame is hidden. With ads disabled adView stays null.
     */
    public void showBanner(Activity activity, FrameLayout frameLayoutBanner,String bannerUnitId){
        if (!ConstantMethod.isAdEnable()){
            frameLayoutBanner.setVisibility(View.GONE);

        }else {
            adView = new AdView(activity);

            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);

            adView.setAdUnitId(bannerUnitId);
            frameLayoutBanner.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Falls back to the next banner unit, if any is left
                    if (ConstantMethod.getBannerAdUnit(RandomQuotesActivity.this).indexOf(bannerUnitId)< ConstantMethod.getBannerAdUnit(RandomQuotesActivity.this).size()-1) {
                        // The failed view is detached and destroyed before the next unit is tried,
                        // so only one banner is ever in the frame.
                        frameLayoutBanner.removeView(adView);
                        adView.destroy();
                        showBanner(RandomQuotesActivity.this, frameLayoutBanner,
                                ConstantMethod.getBannerAdUnit(RandomQuotesActivity.this)
                                        .get(ConstantMethod.getBannerAdUnit(RandomQuotesActivity.this).indexOf(bannerUnitId) + 1));
                    }else {
                        frameLayoutBanner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    frameLayoutBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp is the screen width in pixels divided by density; for example 720 px
        // at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Stores the text as a plain-text clip labelled "Quote"; any failure is swallowed.
     */
    public void copyToClipboard(String text) {
        try {
            if (clipboard == null) {
                clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            }
            ClipData clip = ClipData.newPlainText("Quote", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception ignored) {
        }
    }

    private void getData() {
        try {
            // The request body is null, so this is a plain GET; the reply must be a JSON object
            // with "content" and "author" string fields.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.lbl_quote_url), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Both views become visible before the fields are read, so a reply
                                // without those keys shows them with their previous text, since
                                // the JSONException is caught.
                                txtMainQuote.setVisibility(View.VISIBLE);
                                txtAuthor.setVisibility(View.VISIBLE);

                                String content = response.getString("content");
                                String author = response.getString("author");

                                // One AlphaAnimation instance fades both views from transparent to
                                // opaque together over 1200 ms.
                                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                animation.setDuration(1200);
                                txtMainQuote.startAnimation(animation);
                                txtAuthor.startAnimation(animation);

                                txtMainQuote.setText(content);
                                // The author is prefixed with a dash, for example "Ada" becomes
                                // "-Ada"; the share text relies on this prefix.
                                txtAuthor.setText(String.format("-%s", author));

                            }catch (Exception ignored){

                            }
                        }

                    }, new Response.ErrorListener() {

                @Override

                public void onErrorResponse(VolleyError error) {

                    // A network or parse failure only shows a toast; the previous quote stays on
                    // screen.
                    Toast.makeText(RandomQuotesActivity.this, "Something goes wrong!",Toast.LENGTH_SHORT).show();

                }

            });
            // Volley delivers both callbacks on the main thread, which is why they touch views
            // directly.
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        }catch (Exception ignored){

        }
    }

    @Override
    public void onDestroy() {
        // Releases the current banner before the activity is torn down; null when ads are
        // disabled.
        if (adView != null) {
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
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Unlike the number screen, back closes this screen directly with no interstitial.
        super.onBackPressed();
    }
}
