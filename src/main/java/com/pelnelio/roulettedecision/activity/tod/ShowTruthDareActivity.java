/*
 * Presents one truth or dare prompt to a named player, optionally under a 60-second countdown, and
 * records whether they completed it. The question and player name arrive as intent extras. The
 * "pref_is_timer" preference decides whether a Ready panel gates the timer or the Done and Forfeit
 * buttons appear at once. Done increments a per-player counter in Prefs keyed by the player name
 * and Forfeit does not; both stop the timer and replace this screen with ScoreCardActivity. The
 * countdown is cancelled in onPause and rebuilt in onResume from the last ticked remaining time,
 * while the banner tries the configured ad units in turn until one loads.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

public class ShowTruthDareActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView txtChallenge, textViewTime;
    public TextView txtTurns;
    public RelativeLayout layoutReady;
    public RelativeLayout layoutProgressBar;
    public ImageView imgBack;
    public ProgressBar progressBarCircle;
    public LinearLayout layoutButton;
    public CountDownTimer countDownTimer; // built in android
    /**
     * Duration of the next countdown. It starts at 60,000 ms and is overwritten with
     * millisecondsleft when the timer is rebuilt after a pause.
     */
    public long timeCountInMilliSeconds = 1000 * 60;
    public String question, playerName;
    /**
     * Remaining time as of the most recent onTick, so a rebuilt timer continues from the last tick
     * rather than from the start.
     */
    public long millisecondsleft;

    public static final String TAG = "com.pelnelio.roulettedecision.activity.tod.ShowTruthDareActivity";

    /**
     * isPause becomes true only when onPause cancels a running timer, and isFinish becomes true
     * once the countdown completes. Together they decide whether onResume restarts the timer.
     */
    public boolean isPause = false;
    public boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // Starts with the first configured banner unit; showBanner moves down the list when a load
        // fails.
        showBanner(this, findViewById(R.id.frameBannerView), ConstantMethod.getBannerAdUnit(this).get(0));


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("ShowTruthDareActivity", bundle);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        imgBack = findViewById(R.id.imgBack);
        layoutReady = findViewById(R.id.layoutReady);
        txtChallenge = findViewById(R.id.txtChallenge);
        txtTurns = findViewById(R.id.txtTurns);
        layoutProgressBar = findViewById(R.id.layoutProgressBar);
        textViewTime = findViewById(R.id.textViewTime);
        layoutButton = findViewById(R.id.layoutButton);
        // Extras must be read before setUiData, which puts question and playerName on screen.
        getIntentData();
        setUiData();
    }

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            question = getIntent().getExtras().getString("question");
            playerName = getIntent().getExtras().getString("name");
        }
    }

    public AdView adView;

    /**
     * Builds an adaptive banner sized to the current width and loads it into the frame. If ads are
     * disabled, the frame is hidden and no AdView is created, so adView stays null and the
     * lifecycle methods skip it.
     */
    public void showBanner(final Activity context, final FrameLayout frameLayoutBanner, final String bannerUnitId) {
        if (!ConstantMethod.isAdEnable()) {
            frameLayoutBanner.setVisibility(View.GONE);
            return;
        }
        adView = new AdView(context);
        AdSize adSize = getAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(bannerUnitId);
        frameLayoutBanner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Fall back to the next banner unit, or hide the banner when none is left
                if (ConstantMethod.getBannerAdUnit(ShowTruthDareActivity.this).indexOf(bannerUnitId) < ConstantMethod.getBannerAdUnit(ShowTruthDareActivity.this).size() - 1) {
                    // The failed view is detached and destroyed before recursing, so failed
                    // banners don't pile up in the frame. For example, with three units, a failure
                    // on index 0 retries with index 1, and a failure on index 2 hides the frame.
                    frameLayoutBanner.removeView(adView);
                    adView.destroy();
                    showBanner(ShowTruthDareActivity.this, frameLayoutBanner, ConstantMethod.getBannerAdUnit(ShowTruthDareActivity.this).get(ConstantMethod.getBannerAdUnit(ShowTruthDareActivity.this).indexOf(bannerUnitId) + 1));
                } else {
                    frameLayoutBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                frameLayoutBanner.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive size: 1080 px at
     * density 3.0 gives 360 dp.
     */
    private AdSize getAdSize(Activity mContext) {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    private void setUiData() {
        try {
            txtChallenge.setText(question);
            // Lets the text view scroll a prompt that is longer than its visible area.
            txtChallenge.setMovementMethod(new ScrollingMovementMethod());
            txtTurns.setText(String.format("%s %s", getString(R.string.lbl_round_of), ConstantMethod.capitalizeFirstLetter(playerName)));
            findViewById(R.id.layoutReady).setOnClickListener(this);
            imgBack.setOnClickListener(this);
            findViewById(R.id.layoutDone).setOnClickListener(this);
            findViewById(R.id.layoutForfeit).setOnClickListener(this);
            // With the timer on (the default), the player taps Ready first. With it off, the Done
            // and Forfeit buttons are shown immediately.
            if (Prefs.getBoolean("pref_is_timer", true)) {
                findViewById(R.id.layoutReady).setVisibility(View.VISIBLE);
                findViewById(R.id.layoutButton).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutReady).setVisibility(View.GONE);
                findViewById(R.id.layoutButton).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Ignores any tap within 1000 ms of the previously accepted one, across all four targets,
        // so a quick double tap on Done cannot score twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                SoundHelper.playSound();
                onBackPressed();

                break;
            case R.id.layoutReady:
                SoundHelper.playSound();
                try {
                    if (Prefs.getBoolean("pref_is_timer", true)) {
                        // Resetting the click time lets Done or Forfeit respond right after Ready
                        // instead of being swallowed by the one-second guard.
                        mLastClickTime = 0;
                        startCountDownTimer();
                    } else {
                        findViewById(R.id.layoutReady).setVisibility(View.GONE);
                        findViewById(R.id.layoutButton).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layoutDone:
                SoundHelper.playDone();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Only Done credits the player before the scores are shown.
                addScoreResult(playerName);
                showScoreCard();

                break;
            case R.id.layoutForfeit:
                // Forfeit stops the timer and goes to the scores without touching the counter.
                SoundHelper.playForfeit();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                showScoreCard();
                break;
        }
    }

    public void addScoreResult(String playerName) {
        // Reads the current count, 0 if absent, and stores count + 1 with the player name as the
        // key.
        Prefs.putInt(playerName, Prefs.getInt(playerName, 0) + 1);
    }

    private void showScoreCard() {
        // finish() removes this screen from the back stack, so going back from the scores skips
        // the finished prompt.
        startActivity(new Intent(this, ScoreCardActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown before leaving, so no later tick updates views or plays the tick
        // sound.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    private void startCountDownTimer() {
        try {
            // Cancelling any existing timer keeps two countdowns from ticking at once when this
            // runs again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The bar counts whole seconds: a max of 60 matches the 60-second default, and each
            // tick sets progress to the seconds left.
            progressBarCircle.setMax(60);
            progressBarCircle.setProgress(60);
            layoutReady.setVisibility(View.GONE);
            layoutProgressBar.setVisibility(View.VISIBLE);

            layoutButton.setVisibility(View.VISIBLE);
            // Resume from the remaining time after a pause
            if (isPause) {
                timeCountInMilliSeconds = millisecondsleft;
            }
            countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {
                @Override
                public void onTick(long msUntilFinished) {
                    try {
                        // Saved on every tick so onPause can resume from here; the value is at
                        // most one tick out of date.
                        millisecondsleft = msUntilFinished;
                        SoundHelper.playTikTik();
                        // Integer division truncates, so 59,990 ms shows as 59 and anything under
                        // one second shows 0.
                        int sec = (int) (msUntilFinished / 1000);
                        progressBarCircle.setProgress((int) (msUntilFinished / 1000));
                        textViewTime.setText(String.format("%d", sec));
                        // A tick that reaches 0 swaps the progress panel for the buttons, the same
                        // swap onFinish performs.
                        if (sec == 0) {
                            layoutProgressBar.setVisibility(View.GONE);
                            layoutButton.setVisibility(View.VISIBLE);
                            layoutReady.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        // Marking completion stops onResume from restarting a countdown that has
                        // already run out.
                        isFinish = true;
                        countDownTimer.cancel();
                        runOnUiThread(() -> {
                            layoutProgressBar.setVisibility(View.GONE);
                            layoutButton.setVisibility(View.VISIBLE);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPause is set only if a timer existed, so pausing before Ready is tapped does not start
        // a countdown on resume. Nulling the field makes later null checks skip the cancelled
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            isPause = true;
        }

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        // Restarts from millisecondsleft after a pause unless the countdown already finished. The
        // first onResume after onCreate finds isPause false and does nothing.
        if (isPause && !isFinish) {
            startCountDownTimer();
        }
        if (adView != null) {
            adView.resume();
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Releases the banner; adView is null when ads are disabled.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }
}
