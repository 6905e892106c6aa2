/*
 * Static helpers shared by the app's screens: preference keys and flags, ad unit lookup, network
 * detection, vibration, drawable setters, opening web pages in the app, and random number lists.
 * The four ad unit getters each read the JSON stored under APP_DATA through Prefs and parse it
 * with Gson into AdsData. When that data is missing, empty or cannot be parsed, they return one id
 * from string resources instead. openWebPage calls isConnected to decide whether to build a Custom
 * Tab, and passes CustomTabActivityHelper a fallback that routes to openWebView. getNumbers draws
 * each value through generateNumInRange, which shifts any integer range onto a non-negative one
 * before generateNumInPosRange picks a value.
 */
package com.pelnelio.roulettedecision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.model.AdsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ConstantMethod {

    public static String APP_REVIEW="APP_REVIEW";

    public static String SELECTED_DICE="SELECTED_DICE";
    public static String PASSWORD_LIST="PASSWORD_LIST";
    public static String SPIN_HISTORY_LIST="SPIN_HISTORY_LIST";

    /*
     * SharedPreferences keys
     * */
    public static final String LANGUAGE_NAME = "LANGUAGE_NAME";
    public static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    public static final String PREF_IS_SOUND = "pref_spin_sound";
    public static final String PREF_IS_VIBRATE = "pref_is_vibrate";
    public static final String PREF_SELECTED_CATEGORY = "pref_selected_category";
    public static final String PREF_COLOR_SCHEMES = "pref_color";
    public static final String PREF_SPIN_THEME = "pref_spin_theme";
    public static final String PREF_PLAYER_LIST = "pref_player_list";
    public static final String PREF_TRUTH_QUESTIONS_LIST = "pref_truth_questions";
    public static final String PREF_DARE_QUESTIONS_LIST = "pref_dare_questions";
    public static final String PREF_IS_TIMER = "pref_is_timer";
    public static final String PREF_IS_AUTO = "pref_is_auto";
    public static final String PREF_AD_COUNT_BOTTLE = "pref_ad_count";

    /**
     * Key of the cached JSON ad configuration that the four ad unit getters parse as AdsData.
     */
    public static String APP_DATA="APP_DATA";
    public static String IS_SPLASH="IS_SPLASH";
    /**
     * Read by isAdEnable, which treats a missing entry as enabled.
     */
    public static String IS_AD_ENABLE="IS_AD_ENABLE";
    public static String TOAST_ENABLE="TOAST_ENABLE";
    /**
     * Read by isPremium.
     */
    public static String IS_PREMIUM="IS_PREMIUM";


    /**
     * Type of ad
     * */
    public static int FLAG_SMALL_AD = 0;
    public static int FLAG_MEDIUM_AD = 1;

    /**
     * type of open activity
     * */
    public static int SCREEN_FLAG = 1111;

    /**
     * Type of ad handler response
     * */
    public static int AD_CLOSED=1;
    public static int AD_FAILED=2;
    public static int AD_LOADED=3;

    public static String FLAG_TYPE="FLAG_TYPE";

    /**
     * Null and zero-length text both count as empty, while whitespace-only text such as " " counts
     * as non-empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Upper-cases the first character of each word and rejoins the words with single spaces, so
     * "red blue" becomes "Red Blue".
     */
    public static String capitalizeFirstLetter(String original) {
        try {
            StringBuilder str = new StringBuilder();
            // \\s matches exactly one whitespace character, so a tab or newline between two words
            // comes back as a single space.
            String array[] = original.split("\\s");

            for (String s : array) {
                str.append(Character.toUpperCase(s.charAt(0)));
                str.append(s.substring(1));
                str.append(" ");
            }
            // trim drops the space appended after the last word.
            return str.toString().trim();
        } catch (Exception e) {
            // null input or empty words: keep the original text
        }
        return original;
    }

    /**
     * Replaces any existing background of the view with the shared rounded-corner drawable.
     */
    public static void setCornerRadius(View view, int color) {
        view.setBackgroundResource(R.drawable.bg_common_corner_radius);
    }

    /**
     * Returns the native ad ids from the cached app data with duplicates removed. It falls back to
     * the NATIVE_ID string resource when nothing is stored, the list is absent or empty, or
     * parsing throws (for example on malformed JSON or a null parse result).
     */
    public static List<String> getNativeAdUnit(Activity activity) {
        String appData = Prefs.getString(ConstantMethod.APP_DATA, null);
        if (appData != null) {
            try {
                AdsData adsData = new Gson().fromJson(appData, AdsData.class);
                if (adsData.getNativeAds() != null && !adsData.getNativeAds().isEmpty()) {
                    // LinkedHashSet keeps the first occurrence of each id in its original order,
                    // so [a, b, a] becomes [a, b]. The parsed list is then cleared and refilled in
                    // place.
                    Set<String> tempSet = new LinkedHashSet<String>(adsData.getNativeAds());
                    adsData.getNativeAds().clear();
                    adsData.getNativeAds().addAll(tempSet);
                    return adsData.getNativeAds();
                } else {
                    // The fallback is an immutable one-element list, so callers must not add or
                    // remove ids from any returned list.
                    return Collections.singletonList(activity.getString(R.string.NATIVE_ID));
                }
            } catch (Exception e) {
                return Collections.singletonList(activity.getString(R.string.NATIVE_ID));
            }
        } else {
            return Collections.singletonList(activity.getString(R.string.NATIVE_ID));
        }
    }

    /**
     * Same lookup and de-duplication as getNativeAdUnit, applied to the banner list, with
     * BANNER_ID as the fallback.
     */
    public static List<String> getBannerAdUnit(Activity activity) {
        String appData = Prefs.getString(ConstantMethod.APP_DATA, null);
        if (appData != null) {
            try {
                AdsData adsData = new Gson().fromJson(appData, AdsData.class);
                if (adsData.getBannerAds() != null && !adsData.getBannerAds().isEmpty()) {
                    Set<String> tempSet = new LinkedHashSet<String>(adsData.getBannerAds());
                    adsData.getBannerAds().clear();
                    adsData.getBannerAds().addAll(tempSet);
                    return adsData.getBannerAds();
                } else {
                    return Collections.singletonList(activity.getString(R.string.BANNER_ID));
                }
            } catch (Exception e) {
                return Collections.singletonList(activity.getString(R.string.BANNER_ID));
            }
        } else {
            return Collections.singletonList(activity.getString(R.string.BANNER_ID));
        }
    }

    /**
     * Same lookup and de-duplication as getNativeAdUnit, applied to the interstitial list, with
     * INTERSTITIAL_ID as the fallback.
     */
    public static List<String> getInterstitialAdUnit(Activity activity) {
        String appData = Prefs.getString(ConstantMethod.APP_DATA, null);
        if (appData != null) {
            try {
                AdsData adsData = new Gson().fromJson(appData, AdsData.class);
                if (adsData.getInterstitialAds() != null && !adsData.getInterstitialAds().isEmpty()) {
                    Set<String> tempSet = new LinkedHashSet<String>(adsData.getInterstitialAds());
                    adsData.getInterstitialAds().clear();
                    adsData.getInterstitialAds().addAll(tempSet);
                    return adsData.getInterstitialAds();
                } else {
                    return Collections.singletonList(activity.getString(R.string.INTERSTITIAL_ID));
                }
            } catch (Exception e) {
                return Collections.singletonList(activity.getString(R.string.INTERSTITIAL_ID));
            }
        } else {
            return Collections.singletonList(activity.getString(R.string.INTERSTITIAL_ID));
        }
    }

    /**
     * Same lookup and de-duplication as getNativeAdUnit, applied to the app-open list, with
     * IN_APP_OPEN_ID as the fallback.
     */
    public static List<String> getAppOpenAdUnit(Activity activity) {
        String appData = Prefs.getString(ConstantMethod.APP_DATA, null);
        if (appData != null) {
            try {
                AdsData adsData = new Gson().fromJson(appData, AdsData.class);
                if (adsData.getAppOpenAds() != null && !adsData.getAppOpenAds().isEmpty()) {
                    Set<String> tempSet = new LinkedHashSet<String>(adsData.getAppOpenAds());
                    adsData.getAppOpenAds().clear();
                    adsData.getAppOpenAds().addAll(tempSet);
                    return adsData.getAppOpenAds();
                } else {
                    return Collections.singletonList(activity.getString(R.string.IN_APP_OPEN_ID));
                }
            } catch (Exception e) {
                return Collections.singletonList(activity.getString(R.string.IN_APP_OPEN_ID));
            }
        } else {
            return Collections.singletonList(activity.getString(R.string.IN_APP_OPEN_ID));
        }
    }

    /**
     * Ads stay enabled until IS_AD_ENABLE is stored as false.
     */
    public static boolean isAdEnable() {
        return Prefs.getBoolean(ConstantMethod.IS_AD_ENABLE, true);
    }

    /**
     * Uses the single-argument Prefs getter, unlike the explicit true default in isAdEnable.
     */
    public static boolean isPremium() {
        return Prefs.getBoolean(IS_PREMIUM);
    }

    /**
     * @return 0 = no connection, 1 = cellular, 2 = wifi, 3 = vpn
     */
    public static int isConnected(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // On API 23 and above, the transports of the active network are tested. Older versions
        // compare the legacy NetworkInfo type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cm != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (networkCapabilities != null) {
                    // The order of checks sets precedence: a network reporting both Wi-Fi and VPN
                    // returns 2. Transports not listed here, such as Ethernet, return 0.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 2;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 1;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return 3;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        return 2;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return 1;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_VPN) {
                        return 3;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Loads res with the application context's theme and sets it as the layout background. A null
     * context or layout does nothing, and lookup failures are only logged.
     */
    public static void setLayoutBackground(Context mContext, int res, LinearLayout layout) {
        try {
            if (mContext != null && layout != null) {
                Drawable drawable = mContext.getResources().getDrawable(res, mContext.getApplicationContext().getTheme());
                layout.setBackground(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires one 50 ms vibration at default amplitude: VibrationEffect on API 26 and above, the
     * millisecond overload below that. Any failure, such as a missing vibrator service, is
     * swallowed.
     */
    public static void runVibration(Context cont) {
        try {
            Vibrator vibrator = (Vibrator) cont.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as setLayoutBackground, but sets the ImageView's image instead, and failures are
     * ignored without logging.
     */
    public static void setImageBackground(Context mContext, int res, ImageView imageView) {
        try {
            if (mContext != null && imageView != null) {
                Drawable drawable = mContext.getResources().getDrawable(res, mContext.getApplicationContext().getTheme());
                imageView.setImageDrawable(drawable);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens url in a black-themed Custom Tab whenever isConnected reports any transport, VPN-only
     * included. With no connection it shows only a toast.
     */
    public static void openWebPage(Context context, String url) {

        if (isConnected(context) != 0) {

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // The close button uses the back-arrow icon rasterized by bitmapFromDrawable.
            builder.setCloseButtonIcon(bitmapFromDrawable(context));
            CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                    .setNavigationBarColor(ContextCompat.getColor(context, R.color.color_black))
                    .setToolbarColor(ContextCompat.getColor(context, R.color.color_black))
                    .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.color_black))
                    .build();


            builder.setDefaultColorSchemeParams(params);
            // Entry uses the app's slide animations; exit uses the platform's slide animations.
            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            CustomTabsIntent customTabsIntent = builder.build();
            // Setting this extra to false keeps the Custom Tab URL bar visible while the page
            // scrolls.
            customTabsIntent.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false);

            // The fallback's openUri sends the uri to openWebView, which opens it through any app
            // that handles browsable links.
            CustomTabActivityHelper.openCustomTab(context, customTabsIntent, Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
                @Override
                public void openUri(Context mContext, Uri uri) {
                    openWebView(mContext, uri);
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens web view
     *
     * @param context reference to context
     * @param uri     where uri
     */
    public static void openWebView(Context context, Uri uri) {
        Intent intent;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. With no app to
            // handle the uri, the start fails and the catch shows the toast.
            intent = new Intent(Intent.ACTION_VIEW, uri)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Browser not found!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the back-arrow resource as a Bitmap, rasterizing it when it is a VectorDrawable. Any
     * other drawable type is expected to be a BitmapDrawable.
     */
    private static Bitmap bitmapFromDrawable(Context context) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        if (vectorDrawable instanceof VectorDrawable) {
            return bitmapFromVectorDrawable((VectorDrawable) vectorDrawable);
        } else {
            return ((BitmapDrawable) vectorDrawable).getBitmap();
        }
    }


    private static Bitmap bitmapFromVectorDrawable(VectorDrawable vectorDrawable) {

        // The bitmap takes the drawable's intrinsic pixel size, so a 24dp icon at density 3.0
        // becomes 72x72. The bounds are then set to fill the canvas so the whole icon is drawn.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the default display's width in pixels, as reported by Display.getWidth.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final Display display = wm.getDefaultDisplay();

        final Point point = new Point();
        point.x = display.getWidth();
        point.y = display.getHeight();
        return point.x;
    }

    /**
     * Draws number independent values in [min, max] inclusive, so repeats are possible;
     * getNumbers(1, 6, 3) could give [4, 1, 4]. A number of zero or less gives an empty list.
     */
    public static List<Integer> getNumbers(int min, int max, int number) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            Integer randomNumber = generateNumInRange(min, max);
            list.add(randomNumber);
        }
        return list;
    }


    /**
     * Ranges with both ends at or above zero go straight through. Both-negative ranges are
     * mirrored: min=-5, max=-2 draws from [2, 5] and negates the result. Mixed ranges are shifted
     * by -min: min=-3, max=4 draws from [0, 7], then subtracts 3.
     */
    private static int generateNumInRange(int min, int max) {
        if (min >= 0 && max >= 0) {
            // positive range
            return generateNumInPosRange(min, max);
        } else if (min <= 0 && max <= 0) {
            // negative range
            return -1 * generateNumInPosRange(max * -1, min * -1);
        } else {
            // positive and negative range
            int addition = min * -1;
            return generateNumInPosRange(min + addition, max + addition) - addition;
        }
    }


    /**
     * nextInt needs a positive bound, so min must not exceed max, or max - min + 1 is not
     * positive. A new Random is created on each call.
     */
    private static int generateNumInPosRange(int min, int max) {
        Random random = new Random();
        // Adding min moves the draw from [0, max - min] to [min, max]; for min=2, max=5 the bound
        // is 4, giving 2 to 5.
        return random.nextInt(max - min + 1) + min;
    }


    /**
     * Appends the list values to text, separated by commas: text "Result: " with [3, 5] gives
     * "Result: 3, 5". An empty list returns text unchanged.
     */
    public static String getResultsString(List<Integer> list, String text) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(text);
        for (int i = 0; i < list.size(); i++) {
            // The separator goes before every value except the first, so no trailing comma is
            // produced.
            if (i != 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(list.get(i));
        }
        return stringBuilder.toString();
    }
}
