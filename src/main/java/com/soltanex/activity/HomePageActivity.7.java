package com.soltanex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltanex.ReadingPlans.PlanDatabase;
import com.soltanex.Reminder.activities.MainActivity;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.core.database.BibleDatabase;
import web.browser.tabs.TabIntent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class HomePageActivity extends AppCompatActivity {

    LinearLayout adContainer;
    GridView gridView;
    static String[] menuLabels;

    static final String[] baseMenuItems = new String[] { "Bible List", "Old Testament", "New Testament", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches" };

    /**
     * This holds the same entries as baseMenuItems with "Qureka Quiz" inserted at index 3, so
     * every later position shifts by one. Grid positions must line up with the icon array paired
     * with this list.
     */
    static final String[] menuTitlesNoSettings = new String[] { "Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches" };

    TextView hintPanel;
    View overlayView;
    View contentView;
    LinearLayout contentLayout;
    Button actionButton;
    Button notesButton;
    short bookIndex;
    short chapterIndex;
    short depthCode;

    TextView summaryView;
    RelativeLayout topPanel;

    RelativeLayout bibleLayout;
    ImageView bannerImage;
    CustomLayoutView customView;

    View bannerView;
    TextView titleView;
    RelativeLayout bottomPanel;
    RelativeLayout bibleLayout2;
    TextView bibleTextView;
    RelativeLayout bottomBannerLayout;

    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    ImageView logoImage;

    private ProgressBar loadingBar;
    public String bundleId;

    PackageInfo packageInfo = null;
    String appVersion;
    String currentVersion;
    String appVersion2;
    String currentBook;
    String currentChapters;
    String currentDay;
    String deviceType;
    String infoText;
    String detailText;
    String labelText = "";
    String valueText = "";
    private SharedPreferences.Editor prefsEditor;
    private BibleDatabase dbHelper;
    private PlanDatabase readingPlanDb;

    Animation slideInAnimation;
    Animation slideOutAnimation;
    Animation fadeAnimation;
    Animation hideAnimation;
    AdManager adManager = AdManager.getInstance();
    private SharedPreferences prefs;
    private int clickCounter = 0;
    Boolean localExtra;
    Boolean flagsExtra;
    private Geocoder geocoder;
    Handler delayHandler;

    public BillingHelper billingClient;
    List<String> bookNames;
    List<String> consumableSkus;
    List<String> consumableSkus2;
    Context appContext;


    String[] bookNames2;
    String[] bookNames3;

    /**
     * Shows an indeterminate, cancelable "Please wait.." dialog. The background step does nothing,
     * so the dialog is dismissed as soon as onPostExecute runs.
     */
    private class WaitDialogTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HomePageActivity.this);
            progressDialog.setTitle("Please wait..");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    public String postForm(String endpoint, Map<String, String> params) throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // A malformed endpoint surfaces as IllegalArgumentException, not IOException, so
            // callers catching only IOException will not see it.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        // Build the form body as key=value pairs joined by '&'
        StringBuilder bodyBuilder = new StringBuilder();
        // Pairs are joined in the map's iteration order, with '&' only between them: {a=1, b=2}
        // gives "a=1&b=2", and an empty map gives an empty body. Keys and values are appended
        // exactly as given.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("ServerUtillis", "Posting '" + body + "' to " + url);
        // Fixed-length streaming mode needs this byte count before connecting, and the body
        // written must have exactly this length. getBytes() uses the platform default charset.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        int status;
        String response;
        try {
            Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            status = conn.getResponseCode();
            if (status == 200) {
                // Lines are concatenated without separators, so a multi-line response loses its
                // line breaks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                response = buffer.toString();
            } else {
                response = "";
            }
            Log.d("statusss", "" + status);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Any status other than 200 yields an empty string rather than an exception. Only I/O
        // failures throw IOException.
        if (status != 200) {
            return "";
        }
        return response;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainpage);

        // One try covers most of the setup, so an exception in any step skips everything after it
        // in this block. The smaller tries inside keep their optional steps from aborting the
        // rest.
        try {
            bundleId = getApplicationContext().getPackageName();
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.appVersion = packageInfo.versionName;

            new LaunchCheckTask().execute();
            appContext = HomePageActivity.this;
            adManager.loadFontStyle(getApplicationContext());
            overlayView = (View) findViewById(R.id.inflatedpush_mainpage);
            contentLayout = (LinearLayout) findViewById(R.id.pushalertlayout);
            // These are product id lists. Collections.singletonList returns an immutable
            // one-element list.
            bookNames = Collections.singletonList("pro_001");

            consumableSkus = Collections.singletonList("consume");
            consumableSkus2 = Collections.singletonList("subscription");
            setupBilling();
            resetInterstitialAd();



            actionButton = (Button) findViewById(R.id.no);
            notesButton = (Button) findViewById(R.id.yes);

            loadingBar = (ProgressBar) findViewById(R.id.progressBar);
            slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            logoImage = (ImageView) findViewById(R.id.slidingmenu);


            geocoder = new Geocoder(this);

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ListView) findViewById(R.id.left_drawer);

            String[] items = new String[] { "To receive verse daily", "Settings", "About us", "Bible Website", "Adfree", "Rate the App", "Refer your Friends", "Feedback", "Share the App", "Our Apps" };
            BookListAdapter bookListAdapter = new BookListAdapter(this, items);
            drawerList.setAdapter(bookListAdapter);
            drawerList.setOnItemClickListener(new DrawerItemClickListener());
            topPanel = (RelativeLayout) findViewById(R.id.container1);
            bibleLayout = (RelativeLayout) findViewById(R.id.imaqesLayout);

            bannerImage = (ImageView) findViewById(R.id.imagesanta);

            customView = new CustomLayoutView(this);
            customView.setBackgroundColor(ContextCompat.getColor(this, R.color.semi_transparent));

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so
            // December 25 gives "12~25" and January 5 gives "1~5".
            String currentDate = String.valueOf(month) + "~" + String.valueOf(day);

            // Christmas overlay
            if (currentDate.equalsIgnoreCase("12~25")) {
                bibleLayout.setVisibility(View.VISIBLE);
                bannerImage.setImageResource(R.drawable.santa);
                topPanel.addView(customView);
            }
            bibleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customView.getVisibility() == View.VISIBLE) {
                        customView.setVisibility(View.GONE);
                        bibleLayout.setVisibility(View.GONE);
                    }

                }
            });
            drawerLayout.a(drawerToggle);
            try {
                startLocationUpdates();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
                currentBook = getAndroidId();
                currentChapters = "Android";
                currentDay = getOsVersion();
                currentVersion = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            initMenuItems();
            bottomPanel = (RelativeLayout) findViewById(R.id.loginhomeLayout1);
            bottomBannerLayout = (RelativeLayout) findViewById(R.id.loginhomeLayout2);
            dbHelper = new BibleDatabase(this);
            readingPlanDb = new PlanDatabase(this);
            // The update check runs only when AdManager.appConfig is set.
            if (AdManager.appConfig != null) {

                checkForUpdate(appVersion);
            }
            String flag = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("bfirstrun", "false");
            try {
                flag.equalsIgnoreCase("false");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent mIntent = getIntent();
                flagsExtra = mIntent.getBooleanExtra("flags", false);
                localExtra = mIntent.getBooleanExtra("local", false);
                // Missing extras fall back to -1, and to false for the two flags.
                bookIndex = mIntent.getShortExtra("book", (short) -1);
                chapterIndex = mIntent.getShortExtra("chapter", (short) -1);
                depthCode = mIntent.getShortExtra("version", (short) -1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (flagsExtra) {
                startDailyReading();
                // finish() does not return from onCreate. The rest of the setup, including the
                // localExtra check below, still runs for this instance.
                finish();
            }
            if (localExtra) {

                Intent intent = new Intent(HomePageActivity.this, BibleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Bindex", bookIndex + "");
                bundle.putInt("Bspos", chapterIndex);
                bundle.putInt("flag_verse", depthCode);
                bundle.putBoolean("verseofday_check", true);
                startActivity(intent.putExtras(bundle));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            updateWidgetPrefs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adManager.initFonts(this);
            summaryView = (TextView) findViewById(R.id.ml_title);
            summaryView.setTypeface(AdManager.myriadFont, Typeface.BOLD);
            titleView = (TextView) findViewById(R.id.txt_quote);
            titleView.setTypeface(AdManager.myriadFont, Typeface.BOLD);
            contentView = (View) findViewById(R.id.inflatedshare_mainpage);
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);
            SharedPreferences myPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");

            String format = s.format(new Date());
            prefs = getPreferences(MODE_PRIVATE);
            prefsEditor = prefs.edit();
            clickCounter = prefs.getInt("counter", 0);
            clickCounter++;
            prefsEditor.putInt("counter", clickCounter);
            prefsEditor.apply();
            // The stored value is the yyyyMMdd string of the last new-day launch. The "nodate"
            // default never contains a date, so the very first launch takes the new-day branch.
            // With the counter reset, the verse popup opens on the first launch of a day and on
            // the next two launches (counter 1 and 2). Later launches that day skip it.
            if (myPrefs.getString("LAST_LAUNCH_DATE", "nodate").contains(format)) {

                if (clickCounter == 1 || clickCounter == 2) {
                    delayHandler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            setupVerseOfDay();

                        }
                    };
                    // setupVerseOfDay runs one second later, from the main thread's message queue.
                    delayHandler.postDelayed(r, 1000);

                }
            } else {
                try {
                    if (clickCounter == 0) {

                    } else {
                        // On a new day this wipes the activity preferences, including "counter",
                        // so the next launch on the same day counts from 1 again. clickCounter is
                        // always at least 1 here because it was just incremented. LAST_LAUNCH_DATE
                        // lives in "MyPrefsFile", a separate file, so it survives the wipe.
                        prefs.edit().clear().commit();
                    }
                    delayHandler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            setupVerseOfDay();

                        }
                    };
                    delayHandler.postDelayed(r, 1000);

                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putString("LAST_LAUNCH_DATE", format);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setupVerseOfDay();

                }
            });

            // The label array size depends on the ad-free state and on the
            // defaultZeroAlt/defaultZero settings, with "top" and "bottom" compared
            // case-insensitively. Each label array must be as long as the icon array used for the
            // same case.
            if (AdManager.adFree == true && AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
                if (AdManager.defaultZero.equalsIgnoreCase("top")) {
                    menuLabels = new String[menuIconsShort2.length];
                } else if (AdManager.defaultZero.equalsIgnoreCase("bottom")) {
                    menuLabels = new String[menuIconsNoSettings.length];
                }
            } else if (AdManager.adFree == true) {
                menuLabels = new String[menuIconsShort.length];
            } else {
                if (AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
                    if (AdManager.defaultZero.equalsIgnoreCase("Top")) {
                        menuLabels = new String[menuIconsAlt.length];
                    } else if (AdManager.defaultZero.equalsIgnoreCase("bottom")) {
                        menuLabels = new String[menuIconsExtra.length];
                    }

                } else {
                    menuLabels = new String[menuIcons.length];
                }
            }
            // Only indices 0 to 11 get labels. In a longer array, the remaining entries stay null.
            for (int n = 0; n < menuLabels.length; n++) {
                if (n == 0) {
                    menuLabels[n] = getString(R.string.title_hindi);

                } else if (n == 1) {
                    menuLabels[n] = getString(R.string.otitle);

                } else if (n == 2) {
                    menuLabels[n] = getString(R.string.ntitle);

                } else if (n == 3) {
                    menuLabels[n] = getString(R.string.audiobible);
                } else if (n == 4) {
                    menuLabels[n] = "Notes";

                } else if (n == 5) {
                    menuLabels[n] = getString(R.string.continue_tamil);

                } else if (n == 6) {
                    menuLabels[n] = "Search";
                } else if (n == 7) {
                    menuLabels[n] = getString(R.string.forum_tamil);
                } else if (n == 8) {
                    menuLabels[n] = "bookmark";
                } else if (n == 9) {
                    menuLabels[n] = "settings";
                } else if (n == 10) {
                    menuLabels[n] = "support us";
                } else if (n == 11) {
                    menuLabels[n] = "In App";
                }
            }
            gridView = (GridView) findViewById(R.id.gridView1);
            setupMenuGrid();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openSection(position);
                    // After a tap, the grid background turns gray and stays that way.
                    gridView.setBackgroundColor(ContextCompat.getColor(HomePageActivity.this, R.color.gray_clr));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Boolean noti = sharedPreferences.getBoolean("alertshow", false);
        try {
            // The intro overlay shows only once, because alertshow is set true right away. While
            // it is visible, the grid, title and logo are disabled so taps reach only its two
            // buttons. The stored font style is also reset to "defaultfont" and reloaded.
            if (!noti) {
                overlayView.setVisibility(View.VISIBLE);
                gridView.setEnabled(false);
                titleView.setEnabled(false);
                logoImage.setEnabled(false);

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("alertshow", true);
                editor.putString("fontstyle", "defaultfont");
                editor.commit();
                adManager.loadFontStyle(getApplicationContext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "no" button stores notify=false, and the "yes" button below stores true. Both hide
        // the overlay and re-enable the grid and title.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("notify", false);
                editor.commit();
                if (overlayView.getVisibility() == View.VISIBLE) {
                    overlayView.setVisibility(View.GONE);
                }
                gridView.setEnabled(true);
                titleView.setEnabled(true);

            }
        });
        notesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("notify", true);
                editor.commit();
                if (overlayView.getVisibility() == View.VISIBLE) {
                    overlayView.setVisibility(View.GONE);
                }
                gridView.setEnabled(true);
                titleView.setEnabled(true);
            }
        });
    }

    public void buyProVersion() {
        this.billingClient.purchase(this, "pro_001");
    }

    public void openReminderAd() {
        try {
            String source = "ReminderAd";
            Intent showTaskIntent = new Intent(this, MainActivity.class);
            // The reminder screen starts before any ad logic, so it opens even when the ad checks
            // throw.
            startActivity(showTaskIntent);
            int reminderAdCount = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2("ReminderAd");
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                // An ad shows only while the stored ReminderAd count is below the configured
                // limit. A non-numeric limit throws NumberFormatException, which is caught below
                // after the reminder screen has already started.
                if (reminderAdCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId, source);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.admobInterstitialAd, source);
                    }
                } else if (AdManager.emptyHolderN.equalsIgnoreCase("0")) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId, " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.admobInterstitialAd, " ");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openQurekaQuiz(int pickerIndex) {
        try {
            // Chrome is pinned when it is installed. Otherwise the tab goes to whichever browser
            // handles the intent.
            if (isPackageInstalled("com.android.chrome", getApplicationContext())) {
                TabIntent.Builder builder = new TabIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                TabIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                // NEW_TASK is needed because the tab is launched from the application context, not
                // an activity. setFlags replaces any flags already on the intent.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(getApplicationContext(), Uri.parse(AdManager.emptyTextAlt));
            } else {
                TabIntent.Builder builder = new TabIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                TabIntent customTabsIntent2 = builder.build();
                customTabsIntent2.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent2.launchUrl(getApplicationContext(), Uri.parse(AdManager.emptyTextAlt));

            }
            // ----- Logging section -------
            {
                // The analytics event is logged only if the launch above did not throw.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, pickerIndex + "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Qureka Quiz");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Qureka Quiz");
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Qureka Quiz");
                mFirebaseAnalytics.logEvent("select_content", bundle);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the festive overlay first, then the share popup. It leaves the activity only
        // when neither is showing.
        if (customView.getVisibility() == View.VISIBLE) {
            customView.setVisibility(View.GONE);
            bibleLayout.setVisibility(View.GONE);
        } else if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
            contentView.startAnimation(hideAnimation);
            gridView.setEnabled(true);
            titleView.setEnabled(true);
            hintPanel.setEnabled(true);
            bibleTextView.setEnabled(true);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 rebuilds the grid whatever the request. Request 5 with RESULT_OK starts the
        // pro purchase only when billingClient exists.
        if (resultCode == 1) {
            setupMenuGrid();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (this.billingClient != null) {
                buyProVersion();
            }
        }
        // When ads are off, the ad container is hidden and the grid is rebuilt with the shorter
        // icon sets.
        if (AdManager.adFree == true) {
            adContainer.setVisibility(View.GONE);
            menuLabels = new String[menuIconsShort.length];
            if (AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
                if (AdManager.defaultZero.equalsIgnoreCase("top")) {
                    menuLabels = new String[menuIconsShort2.length];
                    gridView.setAdapter(new GridAdapter(HomePageActivity.this, menuLabels, menuIconsShort2, menuTitlesNoSettings));
                } else if (AdManager.defaultZero.equalsIgnoreCase("bottom")) {
                    menuLabels = new String[menuIconsNoSettings.length];
                    gridView.setAdapter(new GridAdapter(HomePageActivity.this, menuLabels, menuIconsNoSettings, menuTitlesNoSettings));
                }
            } else {
                gridView.setAdapter(new GridAdapter(HomePageActivity.this, menuLabels, menuIconsShort, baseMenuItems));
            }
        }
    }
}
