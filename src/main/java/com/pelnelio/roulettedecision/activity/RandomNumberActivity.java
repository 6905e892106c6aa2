/*
 * Drives a screen that draws random integers between a user-given minimum and maximum, in a
 * user-given quantity, and shows them after a short rolling animation. A Generate press validates
 * the three inputs with verifyForm, re-parses them, gets the list from ConstantMethod.getNumbers
 * and formats it with ConstantMethod.getResultsString. A ValueAnimator then flashes placeholder
 * numbers in txtResult until it ends and writes the real results. A banner ad is loaded into a
 * frame, stepping through the configured ad units on failure. The back arrow and the system back
 * both close the screen through an interstitial callback.
 */
package com.pelnelio.roulettedecision.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

import java.util.List;
import java.util.Random;

public class RandomNumberActivity extends AppCompatActivity {

    public EditText editMinimum, editmaximum, editQty;

    public LinearLayout focal_point;

    /**
     * Latest placeholder number drawn during the rolling animation; it is replaced on every
     * animation frame.
     */
    public int zahl;

    public TextView txtResult;

    /**
     * Animator of the most recent Generate press; each press creates and starts a new one.
     */
    public ValueAnimator valueAnimator;

    public Random r;

    public RelativeLayout relativeMain;
    /**
     * Hides the soft keyboard for the focused view's window, so the keyboard does not cover
     * results or the snackbar; any exception is swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            // With nothing focused, a fresh View stands in so the token lookup below still has a
            // non-null view to call.
            if (currentFocusedView == null) {
                currentFocusedView = new View(activity);
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        currentFocusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public FloatingActionButton btnGenerate;

    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_number);

        // The banner always starts with the first ad unit in the list; later units are only tried
        // from the failure callback.
        FrameLayout frameLayout= findViewById(R.id.frameBannerView);
        showBanner(this, frameLayout,
                ConstantMethod.getBannerAdUnit(this).get(0));
        // Views are looked up inside a try whose catch is empty, so a failing lookup is silently
        // skipped.
        try {
            editMinimum = findViewById(R.id.minimum);
            relativeMain = findViewById(R.id.relativeMain);
            r = new Random();
            editmaximum = findViewById(R.id.maximum);
            editQty = findViewById(R.id.editQty);
            btnGenerate = findViewById(R.id.btnGenerate);
            txtResult = findViewById(R.id.txtResult);
            focal_point = findViewById(R.id.focal_point);
            // Lets txtResult scroll when a large quantity produces more lines than fit on screen.
            txtResult.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception ignored) {
        }

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // verifyForm has already rejected empty, non-numeric, reversed or non-positive
                // input, so the parses below run on checked text.
                if (verifyForm()) {
                    try {
                        final List<Integer> numbers = ConstantMethod.getNumbers(
                                Integer.parseInt(editMinimum.getText().toString()),
                                Integer.parseInt(editmaximum.getText().toString()),
                                Integer.parseInt(editQty.getText().toString())
                        );
                        // Built before the animation starts and captured as final, so the end
                        // listener writes the same result the user asked for even while the fields
                        // are edited.
                        final String results = ConstantMethod.getResultsString(numbers,"");

                        // Shows random three-digit numbers briefly before the real result
                        valueAnimator = ValueAnimator.ofInt(1, 2);
                        // The 1-to-2 int range is never read; the animator only serves as an 800
                        // ms frame clock that drives the update listener below.
                        valueAnimator.setDuration(800);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                try {
                                    // nextInt(900) yields 0 to 899, so the shown value spans 100
                                    // to 999; for example a draw of 0 gives 100 and 899 gives 999.
                                    zahl = r.nextInt(900) + 100;
                                    txtResult.setText(Integer.toString(zahl));
                                } catch (IllegalArgumentException e) {
                                }
                            }
                        });
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    // Runs once the 800 ms elapse and replaces the last
                                    // placeholder with the formatted results.
                                    txtResult.setText(results);
                                } catch (IllegalArgumentException e) {
                                }
                            }
                        });
                        valueAnimator.start();
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // Routed through onBackPressed, so the back arrow takes the same interstitial path
                // as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Shows the frame only after a banner loads; with ads disabled the frame is hidden and adView
     * stays null, which the lifecycle methods check for.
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
                    if (ConstantMethod.getBannerAdUnit(RandomNumberActivity.this).indexOf(bannerUnitId)< ConstantMethod.getBannerAdUnit(RandomNumberActivity.this).size()-1) {
                        // Example with three units: unit 0 fails, 0 < 2, so unit 1 is tried; unit
                        // 2 fails, 2 < 2 is false, so the frame is hidden. The old view is removed
                        // and destroyed before the retry, and adView then points at the new one.
                        frameLayoutBanner.removeView(adView);
                        adView.destroy();
                        showBanner(RandomNumberActivity.this, frameLayoutBanner,
                                ConstantMethod.getBannerAdUnit(RandomNumberActivity.this)
                                        .get(ConstantMethod.getBannerAdUnit(RandomNumberActivity.this).indexOf(bannerUnitId) + 1));
                    }else {
                        frameLayoutBanner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    // The frame becomes visible only on a successful load, so a failed chain
                    // leaves no empty gap.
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

        // Converts pixels to density-independent units; for example 1080 px at density 2.75 gives
        // 392.7, truncated to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Hides the keyboard and moves focus to focal_point, then checks the inputs in a fixed order
     * and shows one snackbar for the first rule broken.
     */
    private boolean verifyForm() {
        RandomNumberActivity.hideKeyboard(RandomNumberActivity.this);
        focal_point.requestFocus();

        String min = editMinimum.getText().toString();
        String max = editmaximum.getText().toString();
        String qty = editQty.getText().toString();

        try {
            // Order: any empty field gives missing_input; then max below min gives bigger_min
            // (equal values pass); then quantity 0 or less gives non_zero_quantity. Text that does
            // not parse, including values beyond the int range, throws NumberFormatException and
            // gives not_a_number.
            if (min.isEmpty() || max.isEmpty() || qty.isEmpty()) {
                showSnackbar(findViewById(android.R.id.content), getString(R.string.missing_input));
                return false;
            } else if (Integer.parseInt(max) < Integer.parseInt(min)) {
                showSnackbar(findViewById(android.R.id.content),getString(R.string.bigger_min));
                return false;
            } else if (Integer.parseInt(qty) <= 0){
                showSnackbar(findViewById(android.R.id.content),getString(R.string.non_zero_quantity));
                return false;
            }

            return true;
        } catch (final NumberFormatException e) {
            showSnackbar(findViewById(android.R.id.content),getString(R.string.not_a_number));
            return false;
        }
    }

    /**
     * Mostra snackbar mensagem dada
     *
     * @param view será mostrado o snackbar
     * @param msg mensagem de Snackbar
     */
    public void showSnackbar(View view, String msg) {

        try {
            SpannableStringBuilder snackbarText = new SpannableStringBuilder(msg);
            // The span covers the whole message, from 0 to its length, so all of the text is drawn
            // white on the custom background set below.
            snackbarText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, snackbarText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Snackbar snackbar = Snackbar.make(view, snackbarText,
                    BaseTransientBottomBar.LENGTH_LONG);

            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.nv_blue));
            snackbar.show();
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses, and in onResume it is resumed only
        // after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys only the current banner; earlier banners from the fallback chain were already
        // destroyed when they failed.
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
    public void onBackPressed() {
        // super.onBackPressed is not called; the activity finishes only when the interstitial
        // helper invokes onAdClosed, whatever errorCode it passes.
        AdsHelper.getInstance().showInterstitialAd(this, new AdsHelper.AdCloseListener() {
            @Override
            public void onAdClosed(int errorCode) {
                finish();
            }
        });

    }
}
