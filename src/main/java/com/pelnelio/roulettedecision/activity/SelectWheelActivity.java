/*
 * Shows the currently selected wheel template and offers delete, duplicate, edit, play and back
 * actions on it. The template is SharedPrefer's selected wheel and is read again in onResume. One
 * WheelModel feeds both the plain section view and the highlight section view. Click and selection
 * sounds are loaded in onResume and unloaded in onPause. Leaving through onBackPressed goes
 * through an interstitial ad whose close callback finishes the activity.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.helpers.SoundManager;
import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;
import com.pelnelio.roulettedecision.views.RotationTrackingView;
import com.pelnelio.roulettedecision.views.WheelActivityLayoutList;
import com.pelnelio.roulettedecision.views.WheelSectionsView;

import java.util.ArrayList;
import java.util.UUID;

public class SelectWheelActivity extends AppCompatActivity implements View.OnClickListener {
    public WheelModel currentWheelModel;
    public Dialog dlgDelete;
    public FirebaseAnalytics firebaseAnalytics;
    public RotationTrackingView rotationTrackingView;
    public String selectedLabel;
    private WheelTemplateModel selectedTemplate;
    public int selectionSoundId;
    public SoundManager soundManager;
    public TextView txtTitle;
    public WheelActivityLayoutList wheelActivityLayoutList;
    public int wheelClickSoundId;
    public boolean wheelIsSelected;
    public WheelSectionsView wheelSectionsView;
    public WheelSectionsView wheelSelectedSectionsView;
    /**
     * Click sounds per spin theme, indexed by the pref_spin_theme value read into pos. The index
     * must be 0 to 7 or onResume throws. For example, pos 4 loads R.raw.drums1, and indexes 0 and
     * 5 give the same sound.
     */
    public int[] raw = {R.raw.bubny8, R.raw.wheel_sound1, R.raw.bubny9, R.raw.bubny10, R.raw.drums1, R.raw.bubny8, R.raw.p9, R.raw.p10};
    public int pos = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_wheel);
        // Passes the first entry of the native ad unit list for the small native ad.
        AdsHelper.getInstance().showSmallNativeAd(this, findViewById(R.id.frameLayoutNativeAd), findViewById(R.id.nativeLoader), ConstantMethod.getNativeAdUnit(this).get(0));
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // deleteDlg must run before any click can show the dialog. initView must run before
        // onResume, which uses soundManager and the views it finds.
        deleteDlg();
        initView();
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    private void deleteDlg() {
        try {
            this.dlgDelete = new Dialog(this);
            this.dlgDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dlgDelete.setContentView(R.layout.dlg_delete);
            this.dlgDelete.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.dlgDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.dlgDelete.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            Button btnCancel = this.dlgDelete.findViewById(R.id.btnCancel);
            Button btnDelete = this.dlgDelete.findViewById(R.id.btnDelete);
            ImageView imgCancel = this.dlgDelete.findViewById(R.id.imgCancel);
            TextView txtTitle = this.dlgDelete.findViewById(R.id.txtTitle);
            TextView txtDiscription = this.dlgDelete.findViewById(R.id.txtDiscription);
            txtTitle.setText(R.string.lbl_delete);
            txtDiscription.setText(R.string.delte_wheel);
            btnDelete.setText(R.string.lbl_yes);
            imgCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SelectWheelActivity.this.dlgDelete.cancel();
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SoundHelper.playSound();
                    // removeTemplate reports whether it succeeded; only then does the user see the
                    // toast and the screen close. The dialog is cancelled in both cases.
                    if (SharedPrefer.getInstance().removeTemplate(SelectWheelActivity.this.selectedTemplate)) {
                        Toast.makeText(SelectWheelActivity.this, R.string.lbl_dlt_msg, Toast.LENGTH_SHORT).show();
                        SelectWheelActivity.this.finish();
                    }
                    SelectWheelActivity.this.dlgDelete.cancel();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SoundHelper.playSound();
                    SelectWheelActivity.this.dlgDelete.cancel();
                }
            });
            // Here the back key and outside touches also dismiss the dialog.
            this.dlgDelete.setCancelable(true);
            this.dlgDelete.setCanceledOnTouchOutside(true);
        } catch (Exception unused) {
            this.dlgDelete.cancel();
        }
    }

    private void initView() {
        try {
            this.soundManager = SoundManager.getInstance().init(this);
            // pos picks which entry of raw is loaded as the wheel click sound in onResume.
            this.pos = Prefs.getInt("pref_spin_theme");
            this.txtTitle = findViewById(R.id.txtTitle);
            this.wheelSectionsView = findViewById(R.id.sectionsView);
            this.wheelSelectedSectionsView = findViewById(R.id.selectedSectionsView);
            this.wheelActivityLayoutList = findViewById(R.id.wheelActivityLayout);
        } catch (Exception unused) {
        }
    }

    /**
     * Dispatches by view id. The click sound plays after every branch, including ids not listed,
     * and after onBackPressed has started the ad flow.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                if (this.dlgDelete != null) {
                    this.dlgDelete.show();
                }
                break;
            case R.id.btnDuplicate:
                // The toast appears before the save. The copy gets a fresh random wid so it is a
                // separate entry from the original. It is appended to the saved list and made the
                // selected wheel, and the screen then leaves through onBackPressed.
                Toast.makeText(this, getString(R.string.wheel_created_successfully), Toast.LENGTH_SHORT).show();
                WheelTemplateModel selectedWheel = SharedPrefer.getInstance().getSelectedWheel();
                selectedWheel.setWid(UUID.randomUUID().toString());
                ArrayList<WheelTemplateModel> wheelList = SharedPrefer.getInstance().getWheelList();
                wheelList.add(selectedWheel);
                SharedPrefer.getInstance().setWheelList(wheelList);
                SharedPrefer.getInstance().setSelectedWheel(selectedWheel);
                onBackPressed();
                break;
            case R.id.btnEdit:
                if (this.firebaseAnalytics != null) {
                    this.firebaseAnalytics.logEvent("WheelEditActivity_Click", new Bundle());
                }
                // The editor gets FLAG_TYPE "create", the template wid and Mode false; the wid
                // comes from currentWheelModel as set by the last updateView.
                Prefs.putString(ConstantMethod.FLAG_TYPE, "create");
                Intent intent = new Intent(this, WheelEditActivity.class);
                intent.putExtra("SelectedTemplateId", this.currentWheelModel.template.wid);
                intent.putExtra("Mode", false);
                startActivity(intent);
                break;
            case R.id.btnPlay:
                // Sets ConstantMethod.SCREEN_FLAG before WheelActivity starts; this screen is not
                // finished, so it stays on the back stack.
                ConstantMethod.SCREEN_FLAG = 1111;
                startActivity(new Intent(this, WheelActivity.class));
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
        SoundHelper.playSound();
    }

    public void onResume() {
        super.onResume();
        // Reading here, not in onCreate, picks up any edit or new selection made while this screen
        // was hidden.
        updateView();
        // INVISIBLE hides the highlight layer but keeps its layout space.
        unSelect();
        setSoundIcon();
        // Sound ids are loaded on every resume and released in onPause, so each load is matched by
        // one unload and the ids may differ each time.
        this.wheelClickSoundId = this.soundManager.load(this, this.raw[this.pos], 1);
        this.selectionSoundId = this.soundManager.load(this, R.raw.selection_sound, 1);
    }

    public void onPause() {
        this.soundManager.unload(this.wheelClickSoundId);
        this.soundManager.unload(this.selectionSoundId);
        super.onPause();
    }

    /**
     * Any exception is swallowed, leaving the views, selectedTemplate and currentWheelModel as
     * they were.
     */
    private void updateView() {
        try {
            this.selectedTemplate = SharedPrefer.getInstance().getSelectedWheel();
            WheelModel wheelModel = new WheelModel(this.selectedTemplate);
            this.wheelSectionsView.setWheel(wheelModel);
            this.wheelSelectedSectionsView.setWheel(wheelModel);
            this.currentWheelModel = wheelModel;
            this.txtTitle.setText(this.selectedTemplate.name);
        } catch (Exception unused) {
        }
    }

    /**
     * Hides the highlight layer, restores full opacity on the plain wheel and clears both
     * selection fields.
     */
    public void unSelect() {
        this.wheelSelectedSectionsView.setVisibility(View.INVISIBLE);
        this.wheelSectionsView.setAlpha(1.0f);
        this.selectedLabel = null;
        this.wheelIsSelected = false;
    }

    /**
     * The activity finishes only when AdsHelper calls onAdClosed, so the back icon, the system
     * back action and duplicate all depend on that callback.
     */
    public void onBackPressed() {
        AdsHelper.getInstance().showInterstitialAd(this, new AdsHelper.AdCloseListener() {
            public void onAdClosed(int i) {
                SelectWheelActivity.this.finish();
            }
        });
    }

    private void setSoundIcon() {
        // The sound pref defaults to true, so the sound-on icon shows when the key was never
        // stored.
        if (Prefs.getBoolean("pref_spin_sound", true)) {
            ConstantMethod.setImageBackground(this, R.drawable.ic_wheel_sound_on, findViewById(R.id.imgSound));
        } else {
            ConstantMethod.setImageBackground(this, R.drawable.ic_whee_sound_off, findViewById(R.id.imgSound));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
