/*
 * An Android screen that lists extra tools and a premium purchase button. onCreate makes the
 * window immersive full-screen, inflates the layout, prepares the Firebase database and analytics
 * handles and a click sound, then findId attaches every click listener. Each tool card plays the
 * click sound, checks connectivity through ConstantMethod.isConnected, and either opens its
 * activity or shows a no-connection toast. The premium button asks RevenueCat for offerings, buys
 * the first package of the current offering, logs the result to analytics, stores the IS_PREMIUM
 * flag in Prefs, and after a successful purchase returns to HomeActivity; error messages are also
 * written to the database by submitError.
 */
package com.pelnelio.roulettedecision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.ErrorModel;

/**
 * The three public fields are set in onCreate and read later by the click listeners and the
 * RevenueCat callbacks, so those handlers assume onCreate has already run.
 */
public class AdvanceFeaturesFragment extends AppCompatActivity {


    /**
     * Created and given its click sound once in onCreate; every tool card calls playSound(0)
     * before acting.
     */
    public SoundHelper soundHelper;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Root reference of the Firebase Realtime Database; submitError writes error records under the
     * child named by R.string.lbl_error.
     */
    public DatabaseReference database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_advance_features);
        database = FirebaseDatabase.getInstance().getReference();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        soundHelper=new SoundHelper(this);
        soundHelper.loadClickSound();
        // findId has to follow setContentView, because findViewById only finds views in the
        // inflated layout; called earlier, it would return null and setOnClickListener would
        // throw.
        findId();
    }

    public void hideStatusBar() {
        // These flags hide both the navigation and status bars and lay content out behind them
        // with stable insets. IMMERSIVE_STICKY lets a swipe bring the bars back for a moment,
        // after which they hide again.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
        // The window-level fullscreen flag is added on top of the view flags, and setLayout
        // stretches the window to fill the screen in both directions.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the premium button only when ConstantMethod.isPremium() is false. In this file it runs
     * only after a successful purchase, not in onCreate.
     */
    private void setupUi() {
        if (ConstantMethod.isPremium()) {
            findViewById(R.id.linearPremium).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linearPremium).setVisibility(View.VISIBLE);
        }
    }

    private void findId() {


        findViewById(R.id.linearPremium).setOnClickListener(view -> {
            // isConnected returns an int, and 0 means offline; any other value lets the purchase
            // flow start.
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {

                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("click_premium_button", new Bundle());
                }

                // getOfferings is asynchronous, so the rest of the purchase flow runs later inside
                // these callbacks, on the activity captured as AdvanceFeaturesFragment.this.
                Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
                    @Override
                    public void onReceived(@NonNull Offerings offerings) {
                        // When there is no current offering, the tap ends here with no toast, no
                        // log and no change to the stored flag.
                        if (offerings.getCurrent() != null) {
                            // Always buys the first package listed in the current offering, so the
                            // order of packages set up in RevenueCat decides what is sold.
                            Purchases.getSharedInstance().purchasePackage(AdvanceFeaturesFragment.this, offerings.getCurrent().getAvailablePackages().get(0), new PurchaseCallback() {
                                @Override
                                public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
                                    // Any active entitlement counts as success; an empty active
                                    // set takes the cancel branch below.
                                    if (!customerInfo.getEntitlements().getActive().isEmpty()) {

                                        if (firebaseAnalytics != null) {
                                            firebaseAnalytics.logEvent("purchase_successful", new Bundle());
                                        }
                                        Toast.makeText(AdvanceFeaturesFragment.this, "Purchase successfully!", Toast.LENGTH_LONG).show();
                                        setupUi();
                                        Prefs.putBoolean(ConstantMethod.IS_PREMIUM, true);

                                        // On the success path the order is: log the event, show
                                        // the toast, refresh the button, store the premium flag,
                                        // then navigate to HomeActivity.
                                        Intent i = new Intent(AdvanceFeaturesFragment.this, HomeActivity.class);
                                        // If HomeActivity is already in the back stack,
                                        // CLEAR_TOP removes the activities above it and returns to
                                        // it. finish() makes sure this screen is gone either way.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();

                                    } else {

                                        // The cancel path shows no message. It only re-shows the
                                        // button and stores false in IS_PREMIUM.
                                        if (firebaseAnalytics != null) {
                                            firebaseAnalytics.logEvent("purchase_cancel", new Bundle());
                                        }
                                        findViewById(R.id.linearPremium).setVisibility(View.VISIBLE);
                                        Prefs.putBoolean(ConstantMethod.IS_PREMIUM, false);

                                    }
                                }

                                // The boolean is RevenueCat's userCancelled flag, and it is
                                // ignored here, so a user backing out of the store dialog is also
                                // logged as purchase_error, sent to the database and shown as a
                                // toast.
                                @Override
                                public void onError(@NonNull PurchasesError purchasesError, boolean b) {

                                    if (firebaseAnalytics != null) {
                                        firebaseAnalytics.logEvent("purchase_error", new Bundle());
                                    }

                                    // submitError ignores empty messages, so an error with no text
                                    // is only logged and shown as a toast.
                                    submitError(purchasesError.getMessage());

                                    Toast.makeText(AdvanceFeaturesFragment.this, String.format("%s", purchasesError.getMessage()), Toast.LENGTH_SHORT).show();
                                    findViewById(R.id.linearPremium).setVisibility(View.VISIBLE);
                                    Prefs.putBoolean(ConstantMethod.IS_PREMIUM, false);

                                }
                            });
                        }
                    }

                    // A failure to fetch offerings is handled exactly like a purchase error: the
                    // event is logged, the message is stored and shown, and the premium flag is
                    // reset to false.
                    @Override
                    public void onError(@NonNull PurchasesError purchasesError) {
                        if (firebaseAnalytics != null) {
                            firebaseAnalytics.logEvent("purchase_error", new Bundle());
                        }


                        submitError(purchasesError.getMessage());

                        Toast.makeText(AdvanceFeaturesFragment.this, String.format("%s", purchasesError.getMessage()), Toast.LENGTH_SHORT).show();
                        findViewById(R.id.linearPremium).setVisibility(View.VISIBLE);
                        Prefs.putBoolean(ConstantMethod.IS_PREMIUM, false);
                    }
                });

            } else {
                // Offline taps only show a toast; no analytics event is logged and no purchase
                // call is made.
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });

        // Every tool card below follows the same steps: click sound, connectivity check, then
        // start the matching activity or show the no-connection toast.
        findViewById(R.id.cardFancyFont).setOnClickListener(view -> {
            soundHelper.playSound(0);
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                Intent intent = new Intent(AdvanceFeaturesFragment.this, FancyFontActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });
        // The back arrow goes through the same onBackPressed path as the system back button.
        findViewById(R.id.imgBack).setOnClickListener(view -> {
            onBackPressed();
        });
        findViewById(R.id.cardRockPaper).setOnClickListener(view -> {
            soundHelper.playSound(0);
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                Intent intent = new Intent(AdvanceFeaturesFragment.this, RockPaperActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.cardPassword).setOnClickListener(view -> {
            soundHelper.playSound(0);
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                Intent intent = new Intent(AdvanceFeaturesFragment.this, PasswordGeneratorActivity.class);
                startActivity(intent);

            } else {
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.cardFlip).setOnClickListener(view -> {
            // The coin flip, random number and dice roll cards wrap their handler in a try/catch
            // with an empty body. If an exception is thrown by the sound or startActivity, the tap
            // silently does nothing.
            try {
                soundHelper.playSound(0);
                if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                    Intent intent = new Intent(AdvanceFeaturesFragment.this, CoinFlipActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        });
        findViewById(R.id.cardRandomNumber).setOnClickListener(view -> {
            try {
                soundHelper.playSound(0);
                if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                    Intent intent = new Intent(AdvanceFeaturesFragment.this, RandomNumberActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        });
        findViewById(R.id.cardDiceRoll).setOnClickListener(view -> {
            try {
                soundHelper.playSound(0);
                if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                    Intent intent = new Intent(AdvanceFeaturesFragment.this, DiceRollActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        });
        // The quote, affirmation and fact cards have no try/catch, so an exception thrown here is
        // not caught in this handler.
        findViewById(R.id.cardRandomQuote).setOnClickListener(view -> {
            soundHelper.playSound(0);
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                Intent intent = new Intent(AdvanceFeaturesFragment.this, RandomQuotesActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.cardRandomAffirmation).setOnClickListener(view -> {
            soundHelper.playSound(0);
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                Intent intent = new Intent(AdvanceFeaturesFragment.this, RandomAffirmationActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.cardRandomFacts).setOnClickListener(view -> {
            soundHelper.playSound(0);
            if (ConstantMethod.isConnected(AdvanceFeaturesFragment.this) != 0) {
                Intent intent = new Intent(AdvanceFeaturesFragment.this, RandomFactActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(AdvanceFeaturesFragment.this, getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Stores one error message as an ErrorModel under a new unique child of the error node, and
     * swallows any exception so reporting can never break the purchase callbacks.
     */
    private void submitError(String msg) {
        if (!ConstantMethod.isEmpty(msg)) {
            try {
                ErrorModel errorModel = new ErrorModel();
                // push() builds a unique, time-ordered key on the client without writing anything.
                // The value is then written at that key in a separate setValue call.
                final String _uid = database.child(getString(R.string.lbl_error)).push().getKey();
                errorModel.setError_msg(msg);
                // getKey() is nullable in the Firebase API, so the write is skipped when no key
                // comes back.
                if (_uid != null) {
                    database.child(getString(R.string.lbl_error)).child(_uid).setValue(errorModel);
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Only delegates to the default behaviour, which finishes this activity and returns to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
