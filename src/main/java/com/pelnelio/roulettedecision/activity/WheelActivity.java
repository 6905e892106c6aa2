/*
 * Runs a spin-the-wheel screen: it builds a wheel from the template that SharedPrefer marks as
 * selected, lets RotationTrackingView rotate it, and reports the section where it stops. onCreate
 * may ask for an in-app review, loads a banner ad, wires the views and builds the exit dialog.
 * onResume rebuilds the wheel and loads the two sounds, and onPause unloads them. While the wheel
 * turns, onWheelAngleDidChanged updates the label and plays a tick. onWheelStopped either records
 * the result in a JSON history kept in Prefs or animates the wheel to the nearest enabled section.
 */
package com.pelnelio.roulettedecision.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.DataProvider;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.helpers.SoundManager;
import com.pelnelio.roulettedecision.model.SpinHistoryModel;
import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.views.RotationTrackingView;
import com.pelnelio.roulettedecision.views.RotationTrackingViewListener;
import com.pelnelio.roulettedecision.views.WheelActivityLayoutList;
import com.pelnelio.roulettedecision.views.WheelSectionView;
import com.pelnelio.roulettedecision.views.WheelSectionsView;

import java.util.ArrayList;

@SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
public class WheelActivity extends AppCompatActivity implements RotationTrackingViewListener, View.OnClickListener {
    public ImageView imgScore;
    public WheelSectionsView wheelSectionsView;
    public WheelSectionsView wheelSelectedSectionsView;
    public RotationTrackingView rotationTrackingView;
    private TextView txtName, txtTitle;

    // Sound ids are loaded in onResume and unloaded in onPause, so they only hold while the
    // activity is resumed.
    public int wheelClickSoundId, selectionSoundId;
    public SoundManager soundManager;
    public WheelActivityLayoutList wheelActivityLayout;
    // Guards selectWheelAtAngle so the highlight is applied once; only unselect clears it.
    public boolean wheelIsSelected;
    // Compared by reference with the section under the pointer, so the label and tick change only
    // when a different section object comes up.
    public WheelSectionView lastSection;
    public String selectedLabel;
    public WheelModel currentWheel;
    public Dialog exitDialog;
    public AdView adView;
    public int[] background = {0, 1, 2, 3, 4, 5, 6, 7};
    // Tick sounds indexed by pos, so pos must be in 0..7 or onResume throws when it loads
    // raw[pos].
    public int[] raw = {R.raw.bubny8, R.raw.wheel_sound1, R.raw.bubny9, R.raw.bubny10, R.raw.drums1, R.raw.bubny8, R.raw.p9, R.raw.p10};

    public ReviewManager reviewManager;
    public DataProvider dataProvider;
    public int pos = 0;

    // Replaced by the stored list each time a result is recorded, so it never keeps entries that
    // are missing from Prefs.
    public ArrayList<SpinHistoryModel> spinHistoryModelArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);

        reviewManager = ReviewManagerFactory.create(this);

        // The review request runs asynchronously, so the rest of onCreate goes on without waiting;
        // it is attempted only while APP_REVIEW is still false.
        if (!Prefs.getBoolean(ConstantMethod.APP_REVIEW, false)) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // On failure nothing is stored, so the request is tried again on the next
                // onCreate.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        // The flow has finished; whatever the result, the review is not requested again.
                        Prefs.putBoolean(ConstantMethod.APP_REVIEW, true);
                    });
                }

            });
        }

        FrameLayout frameBannerView = findViewById(R.id.frameBannerView);

        // The banner starts with the first configured unit; each load failure moves one step down
        // the list inside showBanner.
        showBanner(this, frameBannerView, ConstantMethod.getBannerAdUnit(this).get(0));

        dataProvider = DataProvider.getInstance();
        dataProvider.init(this);
        // initView must run before onResume uses soundManager and the views; its exceptions are
        // swallowed, so a failure partway leaves the later fields unassigned.
        initView();
        exitDlg();

    }


    // Hides the frame when ads are off; otherwise it adds a new AdView, requests an ad and keeps
    // the frame visible only once one loads. On failure it removes and destroys that view and
    // recurses with the next unit. Example: with three units, if units 0, 1 and 2 all fail, unit
    // 2's index equals size minus 1, so the frame is hidden and the chain stops.
    public void showBanner(Activity activity, FrameLayout frameLayoutBanner, String bannerUnitId) {
        if (!ConstantMethod.isAdEnable()) {
            frameLayoutBanner.setVisibility(View.GONE);
            return;
        }
        adView = new AdView(activity);
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(bannerUnitId);
        frameLayoutBanner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Fall back to the next banner unit, if any
                if (ConstantMethod.getBannerAdUnit(WheelActivity.this).indexOf(bannerUnitId) < ConstantMethod.getBannerAdUnit(WheelActivity.this).size() - 1) {
                    frameLayoutBanner.removeView(adView);
                    adView.destroy();
                    showBanner(WheelActivity.this, frameLayoutBanner, ConstantMethod.getBannerAdUnit(WheelActivity.this).get(ConstantMethod.getBannerAdUnit(WheelActivity.this).indexOf(bannerUnitId) + 1));
                } else
                    frameLayoutBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                frameLayoutBanner.setVisibility(View.VISIBLE);
            }


        });
    }

    // Turns the screen width from pixels into density-independent units for the adaptive banner.
    // Example: 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void initView() {
        try {
            soundManager = SoundManager.getInstance().init(this);
            // The saved theme index chooses which entry of raw becomes the tick sound in onResume.
            pos = Prefs.getInt("pref_spin_theme");
            View wheelGroupView = findViewById(R.id.wheelGroupView);
            wheelSectionsView =  findViewById(R.id.sectionsView);
            txtName = findViewById(R.id.txtName);
            txtTitle = findViewById(R.id.txtTitle);
            wheelSelectedSectionsView =  findViewById(R.id.selectedSectionsView);
            imgScore = findViewById(R.id.imgScore);
            rotationTrackingView = findViewById(R.id.rotationTrackingView);
            wheelActivityLayout = findViewById(R.id.wheelActivityLayout);
            // The tracker rotates wheelGroupView and reports touches, angle changes and stops back
            // to this activity's listener methods.
            rotationTrackingView.setRotatableView(wheelGroupView);
            rotationTrackingView.addEventListener(this);
            // The result panel stays hidden until a spin stops on an enabled section.
            findViewById(R.id.layoutSelectedResult).setVisibility(View.GONE);

            findViewById(R.id.layoutSelectedResult).setOnClickListener(this);
            findViewById(R.id.kickButton).setOnClickListener(this);
            findViewById(R.id.imgSound).setOnClickListener(this);

            imgScore.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("IntentReset")
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    // The score screen opens only when some history is stored and isConnected
                    // returns nonzero; otherwise a toast explains which check failed.
                    if (!ConstantMethod.isEmpty(Prefs.getString(ConstantMethod.SPIN_HISTORY_LIST))) {
                        if (ConstantMethod.isConnected(WheelActivity.this) != 0) {
                            Intent intent = new Intent(WheelActivity.this, ScoreActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(WheelActivity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WheelActivity.this, "No History found", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            findViewById(R.id.imgEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SoundHelper.playSound();
                    // Finishes this screen without starting another one.
                    finish();

                }
            });


            findViewById(R.id.imgBack).setOnClickListener(v -> {
                SoundHelper.playSound();
                onBackPressed();
            });

            // Replaces the listener set above, so a tap on imgSound flips the sound preference
            // (default on) and redraws its icon instead of going through onClick.
            findViewById(R.id.imgSound).setOnClickListener(v -> {
                SoundHelper.playSound();
                Prefs.putBoolean("pref_spin_sound", !Prefs.getBoolean("pref_spin_sound", true));

                setSoundIcon();
            });


        } catch (Exception ignored) {

        }


    }

    // Tapping the result panel hides it, restores the prompt and lets the user rotate again. The
    // kick button works only when connected: it clears the highlight, kicks the wheel and turns
    // off touch tracking, which stays off until the result panel is tapped.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSelectedResult:
                findViewById(R.id.layoutSelectedResult).setVisibility(View.GONE);
                txtName.setVisibility(View.VISIBLE);
                txtName.setText(getString(R.string.spin_the_wheel));
                rotationTrackingView.setEnabled(true);

                break;
            case R.id.kickButton:

                if (ConstantMethod.isConnected(this) != 0) {
                    unselect();
                    rotationTrackingView.kickRotatableView();
                    rotationTrackingView.setEnabled(false);

                } else {
                    Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after the switch, so every click routed here plays the button sound, including a
        // kick refused for lack of connection.
        SoundHelper.playSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // The wheel is rebuilt from the saved template on each resume, so changes to the selected
        // wheel show when returning here.
        updateView();
        unselect();
        setSoundIcon();
        wheelClickSoundId = soundManager.load(this, raw[pos], 1);
        selectionSoundId = soundManager.load(this, R.raw.selection_sound, 1);
    }


    @Override
    public void onPause() {
        // Stops any spin in progress, then releases the two sounds loaded in onResume.
        rotationTrackingView.stop();
        soundManager.unload(wheelClickSoundId);
        soundManager.unload(selectionSoundId);
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Builds a new WheelModel from the selected template and makes it currentWheel, which every
    // angle lookup uses. If anything throws, currentWheel and the labels keep their previous
    // values.
    private void updateView() {
        try {
            WheelTemplateModel wheelTemplate = SharedPrefer.getInstance().getSelectedWheel();
            WheelModel wheel = new WheelModel(wheelTemplate);
            wheelSectionsView.setWheel(wheel);
            currentWheel = wheel;
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(getString(R.string.spin_the_wheel));

            txtTitle.setText(wheelTemplate.getName());
        } catch (Exception ignored) {

        }

    }

    // Shows the section at the angle on the overlay view and dims the base wheel to 30% opacity.
    public void selectWheelAtAngle(float angle) {
        if (wheelIsSelected == false) {
            wheelSelectedSectionsView.selectAtAngle(angle).setVisibility(View.VISIBLE);
            this.wheelSectionsView.setAlpha(0.3f);
            this.wheelIsSelected = true;
        }
    }

    // Called before each kick, on resume and when a touch begins, so a stale highlight never
    // survives a new spin.
    public void unselect() {
        wheelSelectedSectionsView.setVisibility(View.INVISIBLE);
        this.wheelSectionsView.setAlpha(1.0f);
        this.selectedLabel = null;
        this.wheelIsSelected = false;

    }

    // Maps the tracker's current angle to a section of currentWheel.
    private WheelSectionView getCurrentSection() {
        return this.currentWheel.getSectionAtAngle(rotationTrackingView.getCurrentAngle());
    }

    // Has two outcomes. On an enabled section it shows the result panel, appends the result to the
    // stored history and plays the selection sound. On a disabled section it animates to the
    // nearest enabled one, then highlights it and plays the sound; that path writes no history
    // entry and shows no panel. Exceptions are swallowed.
    @SuppressLint("SetTextI18n")
    private void handleWheelSelection() {
        try {
            WheelSectionView section = getCurrentSection();
            if (section.enabled) {

                findViewById(R.id.layoutSelectedResult).setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.txtSelectedName)).setText(ConstantMethod.capitalizeFirstLetter(section.label));

                // The spin is added to the stored history, read again here so that a history
                // cleared meanwhile stays cleared; each is stamped with epoch milliseconds as a
                // string.
                ArrayList<SpinHistoryModel> stored = new Gson().fromJson(Prefs.getString(ConstantMethod.SPIN_HISTORY_LIST), new TypeToken<ArrayList<SpinHistoryModel>>() {
                }.getType());
                // Gson returns null when nothing is stored, so an empty list is used instead.
                spinHistoryModelArrayList = stored != null ? stored : new ArrayList<>();
                spinHistoryModelArrayList.add(new SpinHistoryModel(ConstantMethod.capitalizeFirstLetter(section.label), "" + System.currentTimeMillis()));
                try {
                    Gson gson = new Gson();
                    String jsonData = "";
                    if (spinHistoryModelArrayList != null && !spinHistoryModelArrayList.isEmpty()) {
                        jsonData = gson.toJson(spinHistoryModelArrayList);
                    }
                    // The whole list is rewritten on each stop, so the stored JSON grows by one
                    // entry per result.
                    Prefs.putString(ConstantMethod.SPIN_HISTORY_LIST, jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedLabel = section.label;
                if (Prefs.getBoolean("pref_spin_sound", true))
                    soundManager.play(selectionSoundId, 1, 1, 1, 0, 1);
                return;
            }

            // The wheel stopped on a disabled section: snap to the nearest enabled one
            float angle = this.currentWheel.angleForNearestEnabledSectionAtAngle(rotationTrackingView.getCurrentAngle());
            // The label is taken at the target angle before the animation starts.
            selectedLabel = this.currentWheel.getSectionAtAngle(angle).label;
            // Touch is disabled during the animation and enabled again in onAnimationEnd.
            rotationTrackingView.setEnabled(false);
            rotationTrackingView.setCurrentAngle(angle, true, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    WheelActivity.this.selectWheelAtAngle(angle);
                    WheelActivity.this.rotationTrackingView.setEnabled(true);
                    if (Prefs.getBoolean("pref_spin_sound", true))
                        soundManager.play(selectionSoundId, 1, 1, 1, 0, 1);
                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {

        // When SCREEN_FLAG equals 2222 the exit dialog is shown and leaving is deferred to its
        // buttons; if the dialog was never built, back does nothing. Otherwise the wheel is
        // stopped and HomeActivity is started before this screen finishes.
        if (ConstantMethod.SCREEN_FLAG == 2222) {
            if (exitDialog != null) {
                exitDialog.show();
                rotationTrackingView.stop();
            }
        } else {
            rotationTrackingView.stop();
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // Builds the exit dialog once in onCreate; onBackPressed reuses it. Any exception leaves
    // exitDialog in whatever state it reached.
    private void exitDlg() {
        try {
            exitDialog = new Dialog(this);

            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.dlg_unsaved);
            exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = exitDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.getAttributes().windowAnimations = R.style.DialogTheme;
            Button btnCancel = exitDialog.findViewById(R.id.btnCancel);
            Button btnDoNotSave = exitDialog.findViewById(R.id.btnDoNotSave);
            Button btnSave = exitDialog.findViewById(R.id.btnSave);
            TextView txtTitle = exitDialog.findViewById(R.id.txtTitle);

            TextView txtDiscription = exitDialog.findViewById(R.id.txtDiscription);

            ImageView imgCancel = exitDialog.findViewById(R.id.imgCancel);


            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                }
            });

            txtTitle.setText(R.string.lbl_save_wheel);
            txtDiscription.setText(R.string.add_wheel);

            // The save button asks WheelEditActivity's instance to save, then goes to HomeActivity
            // and finishes this screen.
            btnSave.setText(R.string.lbl_save_wheel);
            // This button leaves for HomeActivity without saving.
            btnDoNotSave.setText(R.string.back);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (exitDialog != null && exitDialog.isShowing())
                        exitDialog.cancel();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is closed before finish so its window does not outlive the
                    // activity.
                    if (exitDialog != null && exitDialog.isShowing())
                        exitDialog.cancel();

                    WheelEditActivity.getInstance().saveAndFinish();

                    Intent intent = new Intent(WheelActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                }
            });

            btnDoNotSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (exitDialog != null && exitDialog.isShowing())
                        exitDialog.cancel();

                    Intent intent = new Intent(WheelActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                }
            });
            // Back key or an outside touch only closes the dialog; the wheel stays stopped.
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(true);

        } catch (Exception ignored) {

        }

    }

    // Required by the listener interface; nothing happens as the wheel starts slowing.
    @Override
    public void onWheelStartDescending() {

    }

    @Override
    public void onWheelStopDescending() {

    }

    // Grabbing the wheel clears any shown result highlight.
    @Override
    public void onWheelTouchBegan() {
        this.unselect();
    }

    // The reported angle is not used; handleWheelSelection reads the tracker's current angle.
    @Override
    public void onWheelStopped(float angle) {
        handleWheelSelection();
    }

    // Updates the label and plays the tick at half volume only when the section changes. Example:
    // angles mapping to sections A, A, B give one tick for A and one for B, because the first call
    // sees lastSection as null.
    @SuppressLint("SetTextI18n")
    @Override
    public void onWheelAngleDidChanged(float angle) {
        try {
            WheelSectionView sectionAtAngle = currentWheel.getSectionAtAngle(angle);
            if (sectionAtAngle != lastSection) {
                txtName.setVisibility(View.VISIBLE);
                if (Prefs.getBoolean("pref_spin_sound", true))
                    soundManager.play(wheelClickSoundId, 0.5f, 0.5f, 1, 0, 1.0f);
                txtName.setText(ConstantMethod.capitalizeFirstLetter(sectionAtAngle.label));
                lastSection = sectionAtAngle;
            }
        } catch (Exception ignored) {

        }

    }

    // Sound counts as on until the preference has been set otherwise.
    private void setSoundIcon() {
        if (Prefs.getBoolean("pref_spin_sound", true)) {
            ConstantMethod.setImageBackground(this, R.drawable.ic_volume_on, findViewById(R.id.imgSound));
        } else
            ConstantMethod.setImageBackground(this, R.drawable.ic_volume_off, findViewById(R.id.imgSound));
    }

    @Override
    protected void onDestroy() {
        // Banner views that failed before a retry were destroyed then; this is the latest one.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
