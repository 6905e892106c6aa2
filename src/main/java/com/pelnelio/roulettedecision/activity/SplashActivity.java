/*
 * Shows a fading logo with an optional delayed vibration and sound, then prepares the app through
 * a chain of callbacks before opening the next screen. setData checks the connection and signs in
 * anonymously when no user is signed in. If no color data is stored, getColorSchemes first reads
 * it once from the database. getRemoteData then fetches Remote Config, and setupPrefs stores its
 * values, loads an app-open ad and starts a five-second timer whose end shows the ad and, once it
 * is closed, opens the language or home screen. Many failures in the chain jump straight to
 * setupPrefs, so startup continues with stored values, and onDestroy releases the handler, timer
 * and player.
 */
package com.pelnelio.roulettedecision.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    /**
     * Starts true and is set false only in the ad-close callback that leaves the splash; being
     * static, it keeps that value for the rest of the process.
     */
    public static boolean isSplash = true;
    public DatabaseReference mDatabase;
    public ImageView imageViewLogo;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public View parentLayout;
    public FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        parentLayout = findViewById(android.R.id.content);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        try {
            imageViewLogo = findViewById(R.id.imgLogo);
            Glide.with(this).load(R.drawable.logo).placeholder(R.drawable.logo).into(imageViewLogo);
            // Fades the logo from fully transparent to fully opaque over 2.5 seconds; it only runs
            // once startAnimation is called below, after the delayed task is queued.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(2500);
            // After one second, vibrates and plays the sound unless the matching setting is off; a
            // missing setting counts as on because both defaults are true.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (Prefs.getBoolean("pref_is_vibrate", true)) {
                        ConstantMethod.runVibration(SplashActivity.this);
                    }
                    if (Prefs.getBoolean("pref_spin_sound", true)) {
                        // The player is only created here, so it stays null when sound is off or
                        // the task never ran, which is why onDestroy checks it.
                        mediaPlayer = MediaPlayer.create(SplashActivity.this, R.raw.zeegames);
                        mediaPlayer.start();
                    }

                }
            }, 1000);
            imageViewLogo.startAnimation(anim);
        } catch (Exception e) {
            // A failure while setting up the logo skips ahead to storing settings and starting the
            // timer; setData below still runs afterwards.
            setupPrefs();
        }
        setData();
    }

    MediaPlayer mediaPlayer;
    // Holds the delayed sound and the wait before the next screen, so onDestroy can cancel them.
    private final Handler handler = new Handler();
    private CountDownTimer timer;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Configures Remote Config and hands off to setupService when connected; otherwise shows a
     * dialog whose only button calls this method again, so the splash waits here until the check
     * passes.
     */
    public void getRemoteData() {
        int status = ConstantMethod.isConnected(this);
        if (status != 0) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // A minimum fetch interval of zero makes each fetchAndActivate go to the server
            // instead of reusing cached values that are still fresh.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            HashMap<String, Object> defaultConfigMap = new HashMap<>();
            // In-app defaults that apply when a key is not available from the server: ads on and
            // app data empty.
            defaultConfigMap.put(ConstantMethod.IS_AD_ENABLE, true);
            defaultConfigMap.put(ConstantMethod.APP_DATA, "");
            mFirebaseRemoteConfig.setDefaultsAsync(defaultConfigMap);
            setupService();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.internet_warning));
                builder.setTitle(getString(R.string.txt_no_internet));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.tryagain), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        getRemoteData();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                setupPrefs();
            }
        }
    }

    public void setupService() {
        try {
            // The callback calls setupPrefs whether the fetch succeeded or not, so a failed fetch
            // still moves on with defaults or values activated earlier; scoping it to this
            // activity removes the listener when the activity stops.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {

                @Override
                public void onComplete(Task<Boolean> task) {
                    setupPrefs();
                }

            });
        } catch (Exception e) {
            setupPrefs();
        }
    }

    /**
     * Copies the remote values once getRemoteData has assigned mFirebaseRemoteConfig (only its
     * connected branch does); an error path that comes earlier keeps the stored values.
     */
    public void setupPrefs() {
        if (mFirebaseRemoteConfig != null) {
            Prefs.putBoolean(ConstantMethod.IS_AD_ENABLE, mFirebaseRemoteConfig.getBoolean(ConstantMethod.IS_AD_ENABLE));
            Prefs.putString(ConstantMethod.APP_DATA, mFirebaseRemoteConfig.getString(ConstantMethod.APP_DATA));
        }
        // Starts loading the app-open ad with the first unit id in the list, so the load runs
        // while the timer below counts down.
        AdsHelper.getInstance().loadAppOpenAd(this, ConstantMethod.getAppOpenAdUnit(this).get(0));
        callStart();
    }

    public void callStart() {
        // Waits five seconds in total; the one-second ticks do nothing, so only onFinish matters,
        // and the field lets onDestroy cancel it.
        timer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Navigation happens only inside the close callback, so the next screen opens
                // after AdsHelper reports the ad closed.
                AdsHelper.getInstance().showAppOpenAd(SplashActivity.this, new AdsHelper.AdCloseListener() {
                    @Override
                    public void onAdClosed(int taskId) {
                        isSplash = false;
                        // An empty stored language code opens the language screen and stores
                        // IS_SPLASH as true; any other code opens home and stores it as false.
                        if (Prefs.getString("LANGUAGE_CODE").equals("")) {
                            Intent intent = new Intent(SplashActivity.this, WheelLanguageActivity.class);
                            startActivity(intent);
                            finish();
                            Prefs.putBoolean(ConstantMethod.IS_SPLASH, true);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                            Prefs.putBoolean(ConstantMethod.IS_SPLASH, false);
                        }
                    }
                });
            }
        };
        timer.start();
    }

    /**
     * With no connection, a non-cancelable dialog offers retry, which calls this method again, or
     * cancel, which closes every activity in the task.
     */
    private void setData() {
        int status = ConstantMethod.isConnected(this);
        if (status != 0) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mAuth = FirebaseAuth.getInstance();
            // An existing user skips sign-in; both paths then choose the next step the same way.
            FirebaseUser cUser = mAuth.getCurrentUser();
            if (cUser != null) {
                // Color data is fetched only while nothing is stored under pref_color; once it is
                // stored, later launches go straight to Remote Config.
                if (ConstantMethod.isEmpty(Prefs.getString("pref_color")))
                    getColorSchemes();
                else
                    getRemoteData();
            } else {
                // The callback does not check the task result, so it runs the same next step
                // whether anonymous sign-in succeeded or failed.
                mAuth.signInAnonymously()
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (ConstantMethod.isEmpty(Prefs.getString("pref_color")))
                                    getColorSchemes();
                                else
                                    getRemoteData();
                            }
                        });
            }
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.lbl_no_internect_connection));
                builder.setTitle(getString(R.string.no_connection_msg));
                // Not cancelable, like the other connection dialogs: retry or cancel is the way
                // out, so the splash is never left waiting with no further step.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.lbl_retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        setData();
                    }
                });
                builder.setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finishAffinity();
                    }
                });
                builder.show();
            } catch (Exception e) {
                // If the dialog cannot be shown, startup continues to ad loading and the timer.
                setupPrefs();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity and every one below it in the task instead of returning to a
        // previous screen.
        finishAffinity();
    }


    private void getColorSchemes() {
        if (ConstantMethod.isConnected(this) != 0) {
            // A single-value listener fires once and is then removed, so each retry registers a
            // new one.
            mDatabase.child(getString(R.string.db_key)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        ArrayList<Object> objects = new ArrayList<>();
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // Keeps only children that have children of their own. Example: a node
                            // holding two objects and one plain string yields a list of two.
                            if (postSnapshot.getChildrenCount() != 0) {
                                objects.add(postSnapshot.getValue(Object.class));
                            }
                        }
                        Gson gson = new Gson();
                        String value = gson.toJson(objects);
                        // Gson writes an empty list as "[]", which is the case where no child
                        // qualified; the app then offers a retry instead of storing empty data.
                        if (!value.equals("[]")) {
                            Prefs.putString("pref_color", value);
                            getRemoteData();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                            builder.setMessage(R.string.some_things_wrong);
                            builder.setTitle(R.string.data_not_found);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.lbl_retry, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    getColorSchemes();
                                }
                            });
                            builder.create();
                            builder.show();
                        }
                    } catch (Exception e) {
                        // Any error while reading or storing the data skips color setup and
                        // continues to ad loading and the timer.
                        setupPrefs();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A read that the database cancels shows the same retry dialog as empty data.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        builder.setMessage(R.string.some_things_wrong);
                        builder.setTitle(R.string.data_not_found);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.lbl_retry, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                getColorSchemes();
                            }
                        });
                        builder.create();
                        builder.show();
                    } catch (Exception e) {
                        setupPrefs();
                    }
                }
            });
        } else {
            try {
                // Offline here shows an indefinite snackbar instead of a dialog; its retry plays
                // the click sound and calls this method again, which checks the connection anew.
                Snackbar mSnackBar = Snackbar.make(parentLayout, R.string.lbl_no_internect_connection, Snackbar.LENGTH_INDEFINITE).setAction(R.string.lbl_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundHelper.playSound();
                        getColorSchemes();
                    }
                });
                View mView = mSnackBar.getView();
                // Uses the Material library's own text view id inside the snackbar layout to
                // center the text and set white text on a black background.
                TextView mTextView = mView.findViewById(R.id.snackbar_text);

                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                mView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));

                mSnackBar.show();
            } catch (Exception e) {
                setupPrefs();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, so the delayed vibration and sound never
        // run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
