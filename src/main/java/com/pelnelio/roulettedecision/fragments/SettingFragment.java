/*
 * Builds the settings screen: sound and haptic switches backed by Prefs, and rows that share the
 * app, change the wheel language, rate the app, open the developer's store page, send feedback by
 * email and show the privacy policy. onCreate caches the host activity in activity, which later
 * code uses as its Context, so it has to run first. initView registers the fragment itself as the
 * click listener for most rows, and onClick dispatches on the view id; the share and
 * change-language rows get their own anonymous listeners. The share, feedback, rate and more-apps
 * intents are wrapped in try/catch, so a missing target app does not crash the screen.
 */
package com.pelnelio.roulettedecision.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.PrivacyPolicyActivity;
import com.pelnelio.roulettedecision.activity.WheelLanguageActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.ErrorModel;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private static final int REQUEST_CODE_APP_UPDATE = 100;
    public FirebaseAnalytics firebaseAnalytics;
    public DatabaseReference database;
    public Context activity;
    public TextView txtSelectedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate always runs after onAttach, so getActivity returns the host here; the cached
        // value is then used as Context by the switches' sibling handlers and by onClick.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both handles come from shared singleton instances and are recreated whenever the view is
        // rebuilt.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        database = FirebaseDatabase.getInstance().getReference();
        initView(view);

        view.findViewById(R.id.layoutShareApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Spin The Wheel");
                    String shareMessage = "\nTry Spin The Wheel App:\n\n";
                    // The link is built from this app's own package name, so it points to the
                    // listing of whichever package is installed.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Any failure, including having no app to share with, is swallowed.
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                } catch (Exception e) {
                }
            }
        });

        view.findViewById(R.id.linearChangeLang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // IS_SPLASH is set to false before the language screen starts, so any code that
                // reads it afterward sees false.
                Prefs.putBoolean(ConstantMethod.IS_SPLASH, false);
                Intent intent = new Intent(activity, WheelLanguageActivity.class);
                startActivity(intent);
            }
        });
    }



    /**
     * Stores a non-empty message as an ErrorModel under a new push key beneath the node named by
     * lbl_error. push generates a unique key on the client, so two reports never overwrite each
     * other. Empty input is ignored, and any exception is swallowed.
     */
    private void submitError(String Strerror) {
        if (!ConstantMethod.isEmpty(Strerror)) {
            try {
                ErrorModel cm = new ErrorModel();

                // Get a key for a new error entry.
                String key = database.child(getString(R.string.lbl_error)).push().getKey();
                cm.setError_msg(Strerror);

                // Write new error entry
                if (key != null) {
                    database.child(getString(R.string.lbl_error)).child(key).setValue(cm);
                }

            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Looks up the rows that onClick dispatches on and restores both switches from Prefs. When no
     * value has been stored yet, both switches default to on.
     */
    private void initView(View view) {

        txtSelectedLanguage = view.findViewById(R.id.txtSelectedLanguage);
        txtSelectedLanguage.setOnClickListener(this);
        view.findViewById(R.id.layoutRateUs).setOnClickListener(this);
        view.findViewById(R.id.linearLanguage).setOnClickListener(this);
        view.findViewById(R.id.layoutFeedback).setOnClickListener(this);
        view.findViewById(R.id.layoutPrivacy).setOnClickListener(this);
        view.findViewById(R.id.linearMoreApps).setOnClickListener(this);
        ((SwitchCompat) view.findViewById(R.id.switchSound)).setChecked(Prefs.getBoolean("pref_spin_sound", true));
        ((SwitchCompat) view.findViewById(R.id.switchHaptic)).setChecked(Prefs.getBoolean("pref_is_vibrate", true));
        ((SwitchCompat) view.findViewById(R.id.switchSound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The listeners are attached after setChecked, so restoring the saved state neither
            // plays the sound nor rewrites the preference.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundHelper.playSound();
                Prefs.putBoolean("pref_spin_sound", isChecked);
            }
        });
        ((SwitchCompat) view.findViewById(R.id.switchHaptic)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Works the same way as the sound switch: each toggle plays a click and saves the new
            // state under pref_is_vibrate.
            SoundHelper.playSound();
            Prefs.putBoolean("pref_is_vibrate", isChecked);
        });


    }

    @Override
    public void onClick(View view) {
        // Ids that have no case here (txtSelectedLanguage and linearLanguage) only reach the click
        // sound below. Every other row starts its intent first and plays the sound afterward.
        switch (view.getId()) {
            case R.id.layoutFeedback:
                try {
                    // ACTION_SENDTO with the address URI from the email string resource limits the
                    // chooser to apps that handle that URI. The subject is prefilled and the body
                    // is left empty.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setData(Uri.parse(getString(R.string.email)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.lbl_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, getString(R.string.lbl_send_email)));
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
                break;

            case R.id.layoutRateUs:
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT
                    // together with MULTIPLE_TASK opens it in a task of its own, away from this
                    // screen's task.
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(myAppLinkToMarket);

                } catch (Exception e) {

                }
                break;
            case R.id.linearMoreApps:
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(myAppLinkToMarket);

                } catch (Exception e) {
                    // Unlike the rate row, a failure here is reported to the user with a toast.
                    Toast.makeText(activity, "Play store not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layoutPrivacy:
                // Has no try/catch; the target is an activity inside this app.
                startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                break;

        }
        // Runs for every click that reaches onClick, after any intent has been started.
        SoundHelper.playSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
