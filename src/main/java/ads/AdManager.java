/*
 * Holds the app's shared settings as public static fields that any screen reads and assigns, plus
 * a lazily created singleton that only carries the font and reading-setting methods. The banner
 * helpers put a freshly built AdMob or Audience Network view into a caller's LinearLayout. The
 * interstitial loaders raise a per-label counter in the default SharedPreferences, through
 * PrefsHelper, when an ad arrives. Every ad path returns at once while adFree is true. postForm
 * sends blocking form posts to the URL fields, and the remaining static helpers cover network
 * state, screen size, foreground checks, dates and share text.
 */
package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide settings, ad configuration and small helpers. The ad fields hold the values that
 * HomePageActivity fills from the ad-control reply; the defaults are its offline fallback.
 */
public class AdManager {

    /**
     * Set only by getInstance on its first call; null before that.
     */
    private static AdManager instance;

    // Server: every URL below derives from this one setting.
    public static String serverUrl = "http://127.0.0.1:8080/";
    /**
     * Built once when the class initialises, from serverUrl's value at that moment; the URL fields
     * below copy their text then, so assigning serverUrl later changes none of them.
     */
    private static final String API = serverUrl + "bibleapp/api/marathibible/";
    public static String adControlUrl = API + "adcontrol/format/json";
    public static String backupUrl = API + "userbackup/format/json";
    public static String restoreUrl = API + "userrestore/format/json";
    public static String signOutUrl = API + "usersignout/format/json";
    public static String signInUrl = API + "usersignin/format/json";
    public static String signUpUrl = API + "usersignup/format/json";
    public static String profileUrl = API + "getuserprofiledata/format/json";
    public static String forgotPasswordUrl = API + "forgotpassword/format/json";
    public static String changePasswordUrl = API + "changepassword/format/json";
    public static String websiteUrl = serverUrl;
    public static String forumUrl = serverUrl + "forum/";
    public static String quizUrl = serverUrl + "quiz/";       // quiz_url

    /**
     * Store listing link that getShareText and getShortShareText put after the app label.
     */
    private static final String PLAY_URL = "https://play.google.com/store/apps/details?id=com.soltanex.marathibible";

    // Ad-control reply (HomePageActivity.LaunchCheckTask); defaults as its offline fallback.
    public static String latestVersion = "";                  // version
    public static String updateMessage = "";                  // info
    public static String newsUrl = "";                        // newsurl
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String adProvider = "1";                    // service_provider: "1" AdMob, "2" Facebook
    public static String nativeBigAdEnable = "0";             // nativebigadenable
    public static String nativeSmallAdEnable = "0";
    public static String adInterval = "1";                    // adinterval
    public static String interstitialAdEnable = "0";          // interstitial_ad (daily cap on)
    public static String interstitialDailyCap = "0";          // interstitial_ad_once_aday (daily cap)
    public static String adBannerType = "1";                  // bannertype
    public static String listAdEnable = "0";                  // list_ad
    public static String admobNativeAdId = "0";               // rows between list ads, "0" none
    public static String fbInterstitialAdId = "0";
    public static String quizTilePosition = "bottom";         // quiz_position
    public static String quizTileEnable = "1";                // quiz_enable
    public static String admobBannerAdId = "YOUR_ADMOB_BANNER_ID";
    public static String admobInterstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String admobNativeUnitId = "YOUR_ADMOB_NATIVE_SMALL_ID";
    public static String admobNativeBigAdId = "YOUR_ADMOB_NATIVE_BIG_ID";
    public static String admobAdaptiveBannerId = "YOUR_ADMOB_BANNER_ID";
    public static String fbBannerAdId = "YOUR_FB_BANNER_ID";
    public static String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_ID";
    public static String fbNativeAdUnitId = "YOUR_FB_NATIVE_ID";
    public static String fbNativeBigAdId = "YOUR_FB_NATIVE_ID";
    public static String fbAdaptiveBannerId = "";
    public static String chapterBannerProvider = "0";         // ChapterActivity: "2" ImBanner, else AdMob
    public static List<List<String>> chapterAdmobIds = new ArrayList<List<String>>();
    public static List<List<String>> chapterImBannerIds = new ArrayList<List<String>>();

    /**
     * The last interstitial created by loadInterstitialAd, assigned before its ad has loaded; null
     * until that method first runs, and each call replaces it.
     */
    public static InterstitialAd admobInterstitialInstance;
    public static Boolean fallbackAdDismissed = Boolean.FALSE;
    public static Boolean adRequestSent = Boolean.FALSE;

    // Purchase and account
    public static boolean adFree = false;
    public static Boolean restoreAfterLogin = Boolean.FALSE;
    public static boolean backupAfterLogin = false;
    public static String purchaseTokenKey = "purchasetoken";
    public static String useridKey = "userid";
    public static String usernameKey = "username";

    // Quiz
    public static String[] quizSetIds = { "quiz_set_1", "quiz_set_2", "quiz_set_3", "quiz_set_4" };
    /**
     * Arrays.asList is copied into a new ArrayList, so ids can be removed from this list without
     * touching quizSetIds; it starts with all four ids.
     */
    public static List<String> quizSetNames = new ArrayList<String>(java.util.Arrays.asList(quizSetIds)); // sets not bought yet
    public static int maxQuizLevel = 100;
    public static int pendingAdCount = 0;

    // Reading settings
    public static int fontSize = 16;
    public static int fontColorMode = 0;                       // 0 day, 1 night, 2 grey
    public static int tamilLanguage = 1;                       // 1 or 2 shows the Highlight rows' text
    public static int dataMode = 0;
    /**
     * Typeface.DEFAULT until initFonts swaps in the system sans-serif and sans-serif-condensed
     * families.
     */
    public static Typeface myriadFont = Typeface.DEFAULT;
    public static Typeface fhaCondFont = Typeface.DEFAULT;

    // Daily verse
    public static String shareAppName = "";
    public static String shareFormatHtml = "";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AdManager() {
    }

    /**
     * Synchronized so that two threads making the first call together cannot each create an
     * instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The context is not used; both faces come from system font family names.
     */
    public void initFonts(Context context) {
        myriadFont = Typeface.create("sans-serif", Typeface.NORMAL);
        fhaCondFont = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    /** Reads the stored reading settings ("fontsize", "fontcolor") and loads the fonts. */
    public void loadFontStyle(Context context) {
        try {
            // If a value stored under either key is not an int, getInt throws and the fields keep
            // their previous values.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            fontSize = prefs.getInt("fontsize", 16);
            fontColorMode = prefs.getInt("fontcolor", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the fonts load even when reading the settings fails.
        initFonts(context);
    }

    public void setFontSize(Context context, int size, int style) {
        fontSize = size;
        // The field changes first, then commit writes the key synchronously, so the size survives
        // a restart and loadFontStyle reads it back.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("fontsize", size).commit();
    }

    public void applyFontColor(Context context, int mode) {
        fontColorMode = mode;
        // Same pattern for the colour mode, stored under "fontcolor".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("fontcolor", mode).commit();
    }

    /** AdMob banner. */
    public static void showAdByType(Context context, LinearLayout layout, String adUnitId, String bannerType) {
        addAdmobBanner(context, layout, adUnitId, AdSize.BANNER);
    }

    public static void loadAdmobLargeBanner(Context context, LinearLayout layout, String adUnitId) {
        addAdmobBanner(context, layout, adUnitId, AdSize.LARGE_BANNER);
    }

    private static void addAdmobBanner(Context context, LinearLayout layout, String adUnitId, AdSize size) {
        // With adFree set, the layout is left exactly as it was, including any view already in it.
        if (adFree) return;
        try {
            AdView adView = new AdView(context);
            adView.setAdSize(size);
            adView.setAdUnitId(adUnitId);
            // Clearing first means a repeated call replaces the earlier banner instead of stacking
            // a second one.
            layout.removeAllViews();
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Facebook Audience Network banner. */
    public static void showBannerAd(Context context, LinearLayout layout, String placementId, String bannerType) {
        addFbBanner(context, layout, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    }

    public static void loadFbBanner90(Context context, LinearLayout layout) {
        // The 90-high variant always uses fbBannerAdId rather than an id from the caller.
        addFbBanner(context, layout, fbBannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
    }

    private static void addFbBanner(Context context, LinearLayout layout, String placementId,
                                    com.facebook.ads.AdSize size) {
        if (adFree) return;
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, placementId, size);
            layout.removeAllViews();
            layout.addView(adView);
            adView.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an AdMob interstitial into admobInterstitialInstance; the screens show it on back.
     * The daily count under label goes up when an ad arrives.
     */
    public void loadInterstitialAd(final Context context, String adUnitId, final String label) {
        // Nothing is requested and no counter changes while adFree is true.
        if (adFree) return;
        try {
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The count rises only for an ad that actually arrives; a failed load leaves
                    // it unchanged.
                    countAd(context, label);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Stored right after loadAd is called, before the ad arrives, so a screen that shows
            // it has to find it loaded first; the previous instance is dropped.
            admobInterstitialInstance = interstitialAd;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads a Facebook interstitial and shows it once it arrives. */
    public void showFbInterstitial(final Context context, String placementId, final String label) {
        if (adFree) return;
        try {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, placementId);
            interstitialAd.setAdListener(new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Shown the moment it loads and then counted; a load that never completes
                    // shows and counts nothing.
                    interstitialAd.show();
                    countAd(context, label);
                }
            });
            interstitialAd.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with 2 stored under the label, the next loaded ad stores 3; a label never stored
     * reads as 0 and becomes 1.
     */
    private static void countAd(Context context, String label) {
        // A null or blank label means the ad is not counted at all.
        if (label == null || label.trim().length() == 0) return;
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        prefs.putInt(label, prefs.getInt2(label) + 1);
    }

    /** Form POST to one of the server URLs above; the reply body, or "" when the status is not 200. */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        // Pairs are joined with '&' in the map's iteration order; values are URL-encoded as UTF-8
        // and keys written as given, so {"q": "a b"} becomes "q=a+b".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            // String.valueOf turns a null value into the text "null" before encoding.
            body.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // A fixed length lets the body stream with a Content-Length header instead of being
            // buffered or chunked; it must equal the number of bytes written below.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // A non-200 status returns "" without reading a body, so an empty string covers both
            // that case and an empty 200 reply; connection failures still surface as IOException.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the whole reply is
            // held in memory and decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on every path once the connection is opened, including an IOException while
            // writing or reading.
            conn.disconnect();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // With no default network getActiveNetworkInfo returns null, which reads as offline;
            // any exception, such as a missing network-state permission, also gives false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Large and extra-large layouts count as tablets; example: the NORMAL size class (2) is below
     * LARGE (3), so a normal phone gives false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when this app's process runs in the foreground. */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // getRunningAppProcesses can return null, which counts as not in the foreground.
            if (processes == null) return false;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly like the package counts, so a separate process of
                // the app with a ":suffix" name never matches.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int dpToPixels(Context context, int dp) {
        // Example: 16 dp at density 2.0 gives 32 px; 15 dp at density 1.5 gives 22.5, which rounds
        // to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getDateStamp() {
        // Locale.US keeps the digits fixed whatever the device language; the day comes first, with
        // two digits each for day and month.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    private static String appName(Context context) {
        try {
            // The app's label as the package manager loads it; on any exception a fixed built-in
            // name is returned instead.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "Marathi Bible";
        }
    }

    /** HTML: "Shared from <app><br/><Play link>", appended after the shared text. */
    public static String getShareText(Context context) {
        // The label comes from appName, so it follows the installed app's label and falls back the
        // same way.
        return "Shared from " + appName(context) + "<br/>" + PLAY_URL;
    }

    /** The share text with its own leading line break. */
    public static String getShareFooter(Context context) {
        return "<br/>" + getShareText(context);
    }

    /** Shorter HTML text put before a share link. */
    public static String getShortShareText(Context context) {
        return appName(context) + "<br/>" + PLAY_URL;
    }

    /** Small wrapper over the default SharedPreferences. */
    public static class PrefsHelper {
        /**
         * Taken from the application context, so every PrefsHelper, whichever context built it,
         * reads and writes the same default store.
         */
        private final SharedPreferences prefs;

        private PrefsHelper(Context context) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }

        public static PrefsHelper getInstance(Context context) {
            // A new wrapper on each call; nothing is cached, but all wrappers share one underlying
            // store.
            return new PrefsHelper(context);
        }

        public String getString2(String key) {
            // A missing key reads as "".
            return prefs.getString(key, "");
        }

        public void putString2(String key, String value) {
            prefs.edit().putString(key, value).commit();
        }

        public int getInt2(String key) {
            // A missing key reads as 0, which countAd relies on for a first count.
            return prefs.getInt(key, 0);
        }

        public void putInt(String key, int value) {
            // commit writes synchronously on the calling thread, so the value is stored when the
            // call returns.
            prefs.edit().putInt(key, value).commit();
        }

        public void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).commit();
        }
    }
}
