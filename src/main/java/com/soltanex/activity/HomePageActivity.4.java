package com.soltanex.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.adapter.ShareListAdapter;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.billing.BillingHelper;
import java.util.List;

/**
 * Home screen: dispatches menu entries, toggles the verse-of-day panel, offers sharing through an
 * overlay, and gates interstitials with per-screen counters after each navigation.
 */
public class HomePageActivity extends AppCompatActivity {
    TextView bibleTextView;
    TextView hintPanel;
    private ProgressBar loadingBar;
    private Geocoder geocoder;
    TextView titleView;
    RelativeLayout bottomLayout;
    String chapterTitle;
    String appVersion3;
    TextView dateView;
    TextView countView;
    RelativeLayout bottomPanel;
    Handler delayHandler;
    LinearLayout contentLayout;
    View overlayView;
    Button notesButton;
    Button actionButton;
    CustomView customView;
    GridView gridView;
    RelativeLayout topPanel;
    RelativeLayout bibleLayout;
    ImageView bannerImage;
    short bookIndex;
    public BillingHelper billingClient;
    short chapterIndex;
    List<String> bookNames;
    short depthCode;
    List<String> chapterNames;
    private String cachedAdResponse;
    Context appContext;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    String[] bookNames2;
    String currentTab;
    View contentView;
    Animation fadeAnimation;
    Animation hideAnimation;
    TextView hintView;
    private String lastMessage;
    AdManager adManager = AdManager.getInstance();
    /**
     * These start as empty strings, so the preview and verse texts have HTML to render before any
     * verse is loaded.
     */
    String lastQuery = "";
    String lastResult = "";

    /**
     * Shows an indeterminate, cancelable "Please wait.." dialog for the life of a task that does
     * no background work.
     */
    private class ProgressTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... parameters) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog exists only if onPreExecute ran. doInBackground returns null, so the task
            // just shows the dialog and then dismisses it.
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

    /**
     * Shows the sharing overlay over the home screen and disables the grid, title and verse texts
     * until the close button restores them.
     */
    private void showShareDialog(View root) {
        try {
            // 0 is View.VISIBLE; the overlay fades in with fadeAnimation.
            this.contentView.setVisibility(0);
            this.contentView.startAnimation(this.fadeAnimation);
            this.gridView.setEnabled(false);
            this.titleView.setEnabled(false);
            this.bibleTextView.setEnabled(false);
            this.hintPanel.setEnabled(false);
            // Order matters. The item listener treats position 0 as "Share" and any other position
            // as Facebook, and appIcons must stay parallel to typeArray.
            String[] typeArray = {"Share", "Facebook"};
            int[] appIcons = {R.drawable.share_selector, R.drawable.facebook_selector};
            this.hintView = (TextView) findViewById(R.id.share_verse_txt);
            // Only a null value is replaced; an empty string is kept as it is.
            if (this.currentTab == null) {
                this.currentTab = "Message Sharing Test in Android test";
            }
            ListView listView = (ListView) findViewById(R.id.popup_sharingtype_list);
            listView.setAdapter(new ShareListAdapter(this, appIcons, typeArray));
            // The preview is HTML, so the parts are joined with <br/>. Query "A" and result "B"
            // give "A<br/>B<br/>".
            this.lastMessage = this.lastQuery + "<br/>" + this.lastResult + "<br/>";
            this.hintView.setText(Html.fromHtml(this.lastMessage));
            ((TextView) findViewById(R.id.close_btn_share_type)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // This must re-enable exactly the four views disabled when the overlay opened,
                    // or they stay unresponsive.
                    contentView.setVisibility(View.GONE);
                    contentView.startAnimation(hideAnimation);
                    gridView.setEnabled(true);
                    titleView.setEnabled(true);
                    bibleTextView.setEnabled(true);
                    hintPanel.setEnabled(true);
                }
            });
            bookNames2 = getResources().getStringArray(R.array.Book);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        shareVerse();
                    } else {
                        String[] names = HomePageActivity.this.getResources().getStringArray(R.array.Book);
                        // bookIndex is 1-based here, so bookIndex 1 selects names[0]. The search
                        // value joins book name, chapter and depth with '^': chapter 3 and depth 5
                        // give "<name>^3^5".
                        String appUrl = "http://verseshare.example/appsharing.php?version=Marathi&search=" + names[bookIndex - 1] + "^" +
                                String.valueOf(chapterIndex) + "^" + String.valueOf(depthCode) +
                                "&content=This content is shared from Marathi Bible app&downversion=Marathi&link=com.soltanex.marathibible&hl=en";
                        ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(appUrl)).build();
                        ShareDialog.show(HomePageActivity.this, shareContent);
                    }
                    // Runs after either share choice, so the overlay is hidden once the user has
                    // picked one.
                    hideOverlay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the menu entry at the given index and hides the verse-of-day texts afterwards.
    private void openSection(int index) {
        clearTabBackgrounds();
        try {
            // When this flag is "1", every index goes to handleMenuAction and the verse-of-day
            // texts keep their current visibility.
            if (AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
                handleMenuAction(index);
                return;
            }
            // Indexes 0 and 1 both open the list at 0; index 2 opens it at 1.
            if (index == 0) {
                openBibleList(0);
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 1) {
                openBibleList(0);
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 2) {
                openBibleList(1);
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 3) {
                openContinueReading();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 4) {
                openVerseHistory();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 5) {
                if (loadingBar.getVisibility() == View.GONE) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                // openReadingPlan runs 500 ms later on the main thread, after the outer try has
                // returned, so it needs its own catch. The loading bar is shown first to cover
                // that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            openReadingPlan();
                        } catch (Exception e) {
                            Log.d("execeptio", e.toString());
                        }
                    }
                }, 500L);
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 6) {
                launchQuizWithAd();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 7) {
                openLogin();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 8) {
                // Indexes 8, 16 and 17 need a connection. Without one only a toast is shown, but
                // the verse texts are still hidden.
                if (!AdManager.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection Available...",
                            Toast.LENGTH_LONG).show();
                } else {
                    openForum(1);
                }
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 9) {
                openSearch();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 10) {
                showHighlightAd();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 11) {
                openNotes();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 12) {
                openBookmarks();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 13) {
                reminderAdCheck();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 14) {
                openSettings();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 15) {
                openAboutUs();
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 16) {
                if (!AdManager.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection Available...",
                            Toast.LENGTH_LONG).show();
                } else {
                    startActivity(
                            new Intent("android.intent.action.VIEW", Uri.parse(AdManager.websiteUrl)));
                }
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (index == 17) {
                if (!AdManager.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection Available...",
                            Toast.LENGTH_LONG).show();
                } else {
                    openForum(3);
                }
                if (bibleTextView.getVisibility() == View.VISIBLE) {
                    bibleTextView.setVisibility(View.GONE);
                    hintPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            // Indexes above 18 or below 0 do nothing and leave the verse-of-day texts visible.
            if (index != 18) {
                return;
            }
            reloadContent();
            if (bibleTextView.getVisibility() == View.VISIBLE) {
                bibleTextView.setVisibility(View.GONE);
                hintPanel.setVisibility(View.GONE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void openBookmarks() {
        try {
            String adKey = "BookmarkAd";
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            startActivity(new Intent(this, BookmarkActivity.class).putExtras(bundle));
            // Each screen reads its own counter under its own key (Bookmark, Notes, Search,
            // Settings).
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            // Shows an interstitial while the counter is below the limit, or always when the limit is "0".
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                // The target activity is already started, so a non-numeric emptyHolderN makes parseInt
                // throw into the catch below. Navigation still happens and only the ad is skipped.
                if (adCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                adKey);
                        return;
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, adKey);
                        return;
                    }
                }
                // This is reached only when the counter is not below the limit, because the branch
                // above returns. With limit "0" and a non-negative counter that is always so. The
                // ad is then requested with " " as its key instead of adKey.
                if (AdManager.emptyHolderN.equalsIgnoreCase("0")) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, " ");
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Bookmark Exception", e.toString());
        }
    }

    private void openNotes() {
        try {
            String adKey = "NotesAd";
            Intent intent = new Intent(this, NotesActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), so NotesActivity starts as
            // a new task.
            intent.addFlags(268435456);
            startActivity(intent);
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            // Same gating as in openBookmarks, written with else-if: the "0" branch runs only when
            // the counter is not below the limit.
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                if (adCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                adKey);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, adKey);
                    }
                } else if (AdManager.emptyHolderN.equalsIgnoreCase("0")) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, " ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupVerseOfDay() {
        try {
            bottomPanel = findViewById(R.id.le_layout);
            bibleTextView = findViewById(R.id.verseofday_txt);
            bibleTextView.setTypeface(AdManager.myriadFont, Typeface.BOLD);
            hintPanel = findViewById(R.id.verseofday_txt_book);
            hintPanel.setTypeface(AdManager.myriadFont, Typeface.BOLD);
            clearTabBackgrounds();
            final ImageView downArrow = (ImageView) findViewById(R.id.down_arow);
            final ImageView upArrow = (ImageView) findViewById(R.id.up_arow);
            bibleTextView.setVisibility(View.VISIBLE);
            hintPanel.setVisibility(View.VISIBLE);
            // Always true; it is sent as "verseofday_check" on both click paths.
            final Boolean verseOfDayCheck = true;
            // This acts as a toggle. A visible panel is collapsed; a hidden one is expanded and
            // refilled from lastQuery and lastResult.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                collapseLayout(bottomPanel);
                downArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.GONE);
            } else {
                expandPanel(bottomPanel);
                bibleTextView.setBackgroundColor(Color.WHITE);
                hintPanel.setBackgroundColor(Color.WHITE);
                bibleTextView.setTextColor(getResources().getColor(R.color.colorBlue));
                hintPanel.setTextColor(getResources().getColor(R.color.colorBlue));
                // Replaces the bold Myriad typeface set above with the default bold one whenever
                // the panel expands.
                hintPanel.setTypeface(Typeface.DEFAULT_BOLD);
                bibleTextView.setText(Html.fromHtml(lastQuery));
                hintPanel.setText(Html.fromHtml(lastResult));
                downArrow.setVisibility(View.GONE);
                upArrow.setVisibility(View.VISIBLE);
            }
            bibleTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bibleTextView.setBackgroundColor(Color.parseColor("#DED5CE"));
                    hintPanel.setBackgroundColor(Color.parseColor("#DED5CE"));
                    Intent intent = new Intent(HomePageActivity.this, BibleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Bindex travels as a String, while Bspos and flag_verse travel as ints
                    // widened from the short fields. The receiver has to read them with the
                    // matching types.
                    bundle.putString("Bindex", "" + bookIndex);
                    bundle.putInt("Bspos", chapterIndex);
                    bundle.putInt("flag_verse", depthCode);
                    bundle.putBoolean("verseofday_check", verseOfDayCheck);
                    startActivity(intent.putExtras(bundle));
                    // The pressed colour stays for 1000 ms, then restoreVerseBackground resets it.
                    // Each click creates a new Handler and replaces delayHandler.
                    delayHandler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            restoreVerseBackground();
                        }
                    };
                    delayHandler.postDelayed(r, 1000L);
                }
            });
            hintPanel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bibleTextView.setBackgroundColor(Color.parseColor("#DED5CE"));
                    hintPanel.setBackgroundColor(Color.parseColor("#DED5CE"));
                    Intent intent = new Intent(HomePageActivity.this, BibleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Bindex", "" + bookIndex);
                    bundle.putInt("Bspos", chapterIndex);
                    bundle.putInt("flag_verse", depthCode);
                    bundle.putBoolean("verseofday_check", verseOfDayCheck);
                    startActivity(intent.putExtras(bundle));
                    delayHandler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            restoreVerseBackground();
                        }
                    };
                    delayHandler.postDelayed(r, 1000L);
                }
            });
            bibleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    bibleTextView.setEnabled(false);
                    hintPanel.setEnabled(false);
                    showShareDialog(view);
                    // Returning false leaves the long click unconsumed, so the click listener can
                    // still fire on release and open BibleDetailActivity as well.
                    return false;
                }
            });
            hintPanel.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // Whatever these lines set, showShareDialog then disables both texts again
                    // until the overlay's close button is pressed.
                    bibleTextView.setEnabled(true);
                    hintPanel.setEnabled(true);
                    showShareDialog(view);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSearch() {
        try {
            String adKey = "SearchAd";
            Bundle bundle = new Bundle();
            // Search opens with an empty Bundle, unlike Bookmark and Settings, which pass flag 2.
            startActivity(new Intent(this, SearchActivity.class).putExtras(bundle));
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                if (adCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                adKey);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, adKey);
                    }
                } else if (AdManager.emptyHolderN.equalsIgnoreCase("0")) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, " ");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void openSettings() {
        try {
            String adKey = "SettingsAd";
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            adManager.initFonts(getApplicationContext());
            // Started for a result with request code 1; initFonts runs before the launch.
            startActivityForResult(new Intent(this, SettingsActivity.class).putExtras(bundle), 1);
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
                if (adCount < Integer.parseInt(AdManager.emptyHolderN)) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                adKey);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, adKey);
                    }
                } else if (AdManager.emptyHolderN.equalsIgnoreCase("0")) {
                    if (AdManager.emptyText.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.robotoSlabId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.admobInterstitialAd, " ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
