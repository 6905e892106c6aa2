/*
 * Hosts the app's main screen, where a bottom navigation bar swaps four prebuilt fragments into
 * one frame and sets a matching title. onCreate starts the mobile ads SDK and begins loading an
 * interstitial. It also gets Firebase database and analytics handles and inflates an exit layout
 * for a bottom sheet. A share button sends a plain-text message with ACTION_SEND. The back button
 * needs two presses within 2000 ms to end the app, using a flag that a delayed main-thread
 * callback clears. Helpers for writing error messages to the database and for showing the exit
 * sheet rely on the handles prepared in onCreate.
 */
package com.pelnelio.roulettedecision.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.fragments.MoreFragment;
import com.pelnelio.roulettedecision.fragments.SettingFragment;
import com.pelnelio.roulettedecision.fragments.SpinFragment;
import com.pelnelio.roulettedecision.fragments.TodFragment;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.ErrorModel;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

public class HomeActivity extends AppCompatActivity implements
        NavigationBarView.OnItemSelectedListener {
    public TextView tv_title;
    public BottomNavigationView bottomNavigationView;
    public FirebaseAnalytics firebaseAnalytics;
    public DatabaseReference database;
    public BottomSheetDialog bottomSheetDialog;
    public ImageView iv_share, iv_remove_ads;
    public View sheetView;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true ends
     * the app.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Each tab's fragment is created once with the activity, so switching tabs puts the same
     * instance back into the frame rather than building a new one.
     */
    SpinFragment spinFragment = new SpinFragment();
    TodFragment todFragment = new TodFragment();
    MoreFragment moreFragment = new MoreFragment();
    SettingFragment settingFragment = new SettingFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initializeMobileAdsSdk();
        // Root reference of the database; submitError writes under a child named by a string
        // resource.
        database = FirebaseDatabase.getInstance().getReference();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        // Inflated once with no parent; exitDlg attaches this same view to the sheet each time it
        // runs.
        sheetView = getLayoutInflater().inflate(R.layout.dlg_exit, null);
        sheetView.setFitsSystemWindows(true);


        tv_title = findViewById(R.id.tv_title);
        iv_remove_ads = findViewById(R.id.iv_remove_ads);

        bottomNavigationView=findViewById(R.id.bottomNavigation);
        bottomNavigationView.setOnItemSelectedListener(this);
        // The listener registered just above handles this selection, so the spin fragment and its
        // title fill the frame at launch; the listener must be set before this call.
        bottomNavigationView.setSelectedItemId(R.id.nvSpinWheel);


        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure starting the share, such as no app accepting ACTION_SEND with
                // text/plain, is swallowed and the tap does nothing.
                try {
                    SoundHelper.playSound();
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out spin the wheel Random Generator & Truth or Dare app at: " + "https://play.google.com/store/apps/details?id=com.pelnelio.roulettedecision");
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);
                } catch (Exception e) {

                }
            }
        });
    }

    private void initializeMobileAdsSdk() {
        MobileAds.initialize(this);
        // Uses the first interstitial unit id, so getInterstitialAdUnit must return at least one
        // entry or get(0) throws.
        AdsHelper.getInstance().loadInterstitialAd(this, ConstantMethod.getInterstitialAdUnit(this).get(0));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The four known items return true so the bar marks them selected; any other id returns
        // false. commitAllowingStateLoss lets a switch go through even after state is saved,
        // though that transaction may be lost on restore.
        switch (item.getItemId()) {
            case R.id.nvSpinWheel:
                tv_title.setText(R.string.spin_the_wheel1);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,spinFragment).commitAllowingStateLoss();
                return true;
            case R.id.nvGames:
                tv_title.setText(R.string.tod);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,todFragment).commitAllowingStateLoss();
                return true;
            case R.id.nvMore:
                tv_title.setText(R.string.more);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,moreFragment).commitAllowingStateLoss();
                return true;
            case R.id.nvSettings:
                tv_title.setText(R.string.settings);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,settingFragment).commitAllowingStateLoss();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // On a second press inside the window, finishAffinity closes this task's activities and
        // System.exit then ends the process.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            System.exit(0);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.lbl_exit, Toast.LENGTH_SHORT).show();
        // The flag is cleared 2000 ms after the first press: presses at 0 s and 1.5 s exit, while
        // presses at 0 s and 2.5 s only show the toast twice.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Stores a non-empty message, as judged by ConstantMethod.isEmpty, as an ErrorModel under a
     * new key; any exception is ignored.
     */
    private void submitError(String error) {
        if (!ConstantMethod.isEmpty(error)) {
            try {
                ErrorModel errorModel = new ErrorModel();
                // push() generates a unique child key, and the model is written to that key only
                // when one was returned.
                String Key = database.child(getString(R.string.lbl_error)).push().getKey();
                errorModel.setError_msg(error);
                if (Key != null)
                    database.child(getString(R.string.lbl_error)).child(Key).setValue(errorModel);
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * Reuses the single sheetView, so each call reassigns the three button listeners before
     * showing it.
     */
    private void exitDlg() {
        bottomSheetDialog.setContentView(sheetView);
        Button btnRate = sheetView.findViewById(R.id.btnRate);
        Button btnYes = sheetView.findViewById(R.id.btnYes);
        Button btnNo = sheetView.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // Yes and No record APP_REVIEW as false; Rate records it as true before opening
                // the store page.
                Prefs.putBoolean(ConstantMethod.APP_REVIEW, false);
                finishAffinity();
                System.exit(0);
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rate closes the sheet first, so the store page opens with the dialog already
                // gone.
                if (bottomSheetDialog.isShowing() && bottomSheetDialog != null) {
                    bottomSheetDialog.cancel();
                }
                Prefs.putBoolean(ConstantMethod.APP_REVIEW, true);
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // Opens the store page as a separate document task that leaves no history
                    // entry behind.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(goToMarket);
                } catch (Exception ignore) {
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                Prefs.putBoolean(ConstantMethod.APP_REVIEW, false);
                if (bottomSheetDialog.isShowing() && bottomSheetDialog != null) {
                    bottomSheetDialog.cancel();
                }
            }
        });
        bottomSheetDialog.setCancelable(true);
        // The sheet can be dismissed by back or an outside tap; the cancel listener takes no
        // action, so dismissing sets no preference.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        bottomSheetDialog.show();
    }
}
