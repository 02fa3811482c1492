package com.soltanex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.core.database.BibleDatabase;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity {

    static String[] gridLabels;
    public BillingHelper billingClient;
    RelativeLayout topPanel;
    RelativeLayout bibleLayout;
    View overlayView;
    Animation slideInAnimation;
    Animation hideAnimation;
    View contentView;
    Button actionButton;
    GridView gridView;
    TextView titleView;
    TextView hintView;
    TextView hintPanel;
    TextView bibleTextView;
    public static boolean adsEnabled;

    private BibleDatabase dbHelper;

    Context appContext;
    static final String[] defaultMenuLabels = {"Bible List", "Old Testament", "New Testament",
            "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat",
            "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity",
            "About us", "Bible Website", "Nearby Churches", "Ad Free"};
    private ProgressBar loadingBar;
    static final String[] menuItemsWithQuiz = {"Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches", "Ad Free"};
    static final String[] baseMenuItems = {"Bible List", "Old Testament", "New Testament", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches"};
    static final String[] menuTitlesNoSettings = {"Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website",  "Nearby Churches"};
    String[] bookNames2;
    short depthCode;
    short chapterIndex;
    List<String> bookNames;
    List<String> consumableSkus;
    String currentTab;
    String currentBook2;
    String backupDate;
    private AdManager adManager = AdManager.getInstance();

    /**
     * This task does no background work. It only shows a cancelable dialog and dismisses it in
     * onPostExecute.
     */
    private class ProgressTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is null if onPreExecute never ran, so it is checked before dismissing.
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(HomePageActivity.this);
            this.progressDialog.setTitle("Please wait..");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
    }

    private void openAboutUs() {
        try {
            // The screen opens before any ad logic runs, so an ad failure cannot stop the
            // navigation.
            startActivityForResult(new Intent(this, AboutusActivity.class), 5);
            int adsCount = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2("AboutAd");
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                // emptyHolderN is parsed on every call, so a non-numeric value throws and ends in
                // the empty catch. The activity has already been started by then.
                if (adsCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId, "AboutAd");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.admobInterstitialAd, "AboutAd");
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
        }
    }

    private void setupMenuGrid() {
        // If defaultZero is neither "top" nor "bottom", these branches set no adapter and the grid
        // keeps its previous one.
        if (AdManager.adFree && AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
            if (AdManager.defaultZero.equalsIgnoreCase("top")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsShort2, menuTitlesNoSettings));
            } else if (AdManager.defaultZero.equalsIgnoreCase("bottom")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsNoSettings, menuTitlesNoSettings));
            }
        } else if (AdManager.adFree) {
            this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsShort, baseMenuItems));
        } else if (AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
            if (AdManager.defaultZero.equalsIgnoreCase("top")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsAlt, menuItemsWithQuiz));
            } else if (AdManager.defaultZero.equalsIgnoreCase("bottom")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsExtra, menuItemsWithQuiz));
            }
        } else {
            this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIcons, defaultMenuLabels));
        }
    }

    private void openVerseHistory() {
        try {
            startActivity(new Intent(this, VerseHistoryActivity.class));
            int adsCount = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2("VerseAd");
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                if (adsCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId, "VerseAd");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.admobInterstitialAd, "VerseAd");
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

    private void openContinueReading() {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                // On API 11 and above the task runs on the serial executor. The dialog is
                // dismissed as soon as doInBackground returns, and it returns immediately.
                new ProgressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
            } else {
                new ProgressTask().execute(new String[0]);
            }

            // This static flag is set before it is copied into the bundle as continue_Key.
            adsEnabled = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            int flag = preferences.getInt("bibleflag", 0);
            int position = preferences.getInt("biblepos", 0);
            int spos = preferences.getInt("biblespos", 0);

            Intent intent = new Intent(this, BibleListView.class);
            // With flag 1 the saved position is lowered by 39 before it is passed on, so a stored
            // 45 is sent as 6. Any other flag passes the stored value unchanged.
            int adjustedPos = (flag == 1) ? position - 39 : position;

            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            bundle.putInt("pos", adjustedPos);
            bundle.putInt("spos", spos);
            bundle.putBoolean("continue_Key", adsEnabled);
            bundle.putString("title", "title");

            startActivity(intent.putExtras(bundle));
        } catch (Exception e) {
        }
    }

    private void openForum(int forumFlag) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                new ProgressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
            } else {
                new ProgressTask().execute(new String[0]);
            }
            Intent intent = new Intent(this, ForumActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            Bundle bundle = new Bundle();
            bundle.putInt("flag_forum", forumFlag);
            startActivity(intent.putExtras(bundle));
        } catch (Exception e) {
        }
    }

    private void reloadContent() {
        try {
            buyProVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBibleList(int flag) {
        try {
            Intent intent = new Intent(this, BibleListView.class);
            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            // Unlike openContinueReading, no saved position is read here, and pos is always -1.
            bundle.putInt("pos", -1);
            bundle.putInt("spos", 0);
            bundle.putString("title", "title");
            startActivity(intent.putExtras(bundle));
        } catch (Exception e) {
        }
    }

    private void hideOverlay() {
        // 8 is View.GONE. The view is hidden first, and the hide animation then runs on it.
        contentView.setVisibility(8);
        contentView.startAnimation(hideAnimation);
        gridView.setEnabled(true);
        titleView.setEnabled(true);
        bibleTextView.setEnabled(true);
        hintPanel.setEnabled(true);
    }

    private void buildVerseGroups(int bookId, int chaptersPerGroup, String title) {
        ArrayList chapterList = new ArrayList();
        ArrayList resultGroups = new ArrayList();
        bookNames2 = getResources().getStringArray(com.soltanex.marathibible.R.array.Book);
        // bookId is 1-based. A value of 0 or above the array length throws here.
        String currentBook = bookNames2[bookId - 1];
        ArrayList verses = dbHelper.getChapters(bookId);

        // Integer division keeps only full groups. For example, 50 chapters with 7 per group gives
        // 7 groups covering chapters 1 to 49, and chapter 50 is left out. A chaptersPerGroup of
        // zero throws ArithmeticException, and an empty chapter list gives no groups.
        int totalGroups = verses.size() / chaptersPerGroup;
        int startIndex = 1;

        for (int i = 1; i <= totalGroups; i++) {
            int endIndex = i * chaptersPerGroup;
            for (int j = startIndex; j <= endIndex; j++) {
                // Each entry is the book name and the chapter text joined by "~".
                chapterList.add(currentBook + "~" + (String) verses.get(j - 1));
            }
            resultGroups.add(chapterList);
            // A fresh list per group keeps the groups from sharing entries.
            chapterList = new ArrayList();
            startIndex = endIndex + 1;
        }
        startPlanDetails(resultGroups, title);
    }

    public void logoutFacebook() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken == null) {
            return;
        }
        // This revokes the app's permissions with a DELETE on /me/permissions and logs out in the
        // callback, whatever the response. Without a current token, nothing happens.
        new GraphRequest(currentAccessToken, "/me/permissions/", (Bundle) null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    public void expandPanel(final RelativeLayout panel) {
        panel.measure(-1, -2);
        final int panelHeight = panel.getMeasuredHeight();

        // The height is collapsed to 0 before the panel is shown, so it grows from nothing instead
        // of appearing at full size first.
        panel.getLayoutParams().height = 0;
        panel.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the last frame the height becomes WRAP_CONTENT (-2), so the panel can resize
                // freely after the animation.
                panel.getLayoutParams().height = (interpolatedTime == 1.0f)
                        ? -2
                        : (int) (interpolatedTime * panelHeight);
                panel.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true lets the animation relayout the panel, because it changes the
                // height on every frame.
                return true;
            }
        };

        // The duration is the height in dp plus 40 ms. For example, 200 px at density 2.0 gives
        // 100 + 40 = 140 ms.
        int speed = (int) (panelHeight / panel.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration((speed + 40));
        panel.startAnimation(animation);
    }
}
