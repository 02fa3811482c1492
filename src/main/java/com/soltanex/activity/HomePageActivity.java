/*
 * Runs the home screen: a menu grid, a collapsible verse-of-the-day panel, a share popup, a side
 * drawer and a login panel for backup, restore and sign-out. onCreate starts LaunchCheckTask,
 * which fills AdManager's static ad and quiz settings from a server reply, a cached copy or
 * built-in values, then shows the banner, rebuilds the grid and checks for an update. Grid taps go
 * through openSection to open* methods that start a screen and then request an interstitial while
 * that screen's daily counter, reset by resetInterstitialAd, is under the cap. Account tasks send
 * form fields through postForm off the main thread.
 */
package com.soltanex.activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltanex.LoginAndBackup.LoginActivity;
import com.soltanex.LoginAndBackup.ViewProfile;
import com.soltanex.ReadingPlans.PlanDatabase;
import com.soltanex.ReadingPlans.ReadingPlan;
import com.soltanex.ReadingPlans.ReadingPlanDetails1;
import com.soltanex.Reminder.activities.MainActivity;
import com.soltanex.adapter.ShareListAdapter;
import com.soltanex.login.LoginActivitys;
import com.soltanex.marathibible.R;
import com.soltanex.quiz.AnimatedDrawable;
import com.soltanex.quiz.QuizSplashActivity;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;
import app.settings.PreferenceListener;
import app.settings.SyncResult;
import app.wakelock.WakeLockHelper;
import androidx.browser.customtabs.CustomTabsIntent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONObject;

/**
 * Home screen of the Bible app: shows the main menu grid and sets up the ad configuration.
 * Dispatches menu entries, toggles the verse-of-day panel, offers sharing through an
 * overlay, and gates interstitials with per-screen counters after each navigation.
 */
public class HomePageActivity extends AppCompatActivity {

	public static String bibleKey = "bible";
	/**
	 * Same view as manage, the profile entry, because initMenuItems assigns both names at once.
	 * SignOutTask and onResume show or hide the profile entry through this field.
	 */
	TextView dateView;
	TextView summaryView;
	/**
	 * Same view as login, because initMenuItems assigns both names at once. SignOutTask and
	 * onResume change the Login/Logout label through this field.
	 */
	TextView countView;
	/**
	 * First-run prompt overlay. onCreate shows it while the "alertshow" preference is false, and
	 * the yes and no buttons hide it again.
	 */
	View overlayView;
	/**
	 * Share popup. showShareDialog fades it in. Its close button, hideOverlay and onBackPressed
	 * hide it and re-enable the grid and verse views.
	 */
	View contentView;
	TextView hintView;
	/**
	 * Falling-star layer that onCreate adds to topPanel only on the date it checks. onBackPressed
	 * and a tap on bibleLayout hide it.
	 */
	CustomLayoutView customView;
	View bannerView;
	private ProgressBar loadingBar;
	TextView bibleTextView;
	TextView titleView;
	/**
	 * Holds the festive image. It is shown and hidden together with customView.
	 */
	RelativeLayout bibleLayout;
	LinearLayout contentLayout;
	/**
	 * Verse-of-the-day panel that setupVerseOfDay expands or collapses on each call.
	 */
	RelativeLayout bottomPanel;
	RelativeLayout topPanel;
	/**
	 * Disabled while the login panel is open and enabled again when it closes, through the
	 * bottomBannerLayout click.
	 */
	RelativeLayout bottomLayout;
	Button actionButton;
	Button notesButton;
	/**
	 * Filled from the restore reply's backupdate field. RestoreTask only stores it.
	 */
	String backupDate;
	/**
	 * Caret-separated book~chapter list from the restore reply's chapterdata, read by
	 * restoreChapterBookmarks.
	 */
	String restoredChapters;

	ImageView bannerImage;
	Context appContext;
	/**
	 * Caret-separated book:chapter:verse list from the restore reply's bookmarkdata, read by
	 * restoreVerseBookmarks.
	 */
	String restoredBookmarks;
	/**
	 * ANDROID_ID read in onCreate and sent as deviceid by the restore, backup and sign-out tasks.
	 */
	String androidId;
	String osVersionInfo;
	String deviceOs;
	/**
	 * Launch extras read in onCreate. flagsExtra sends the user on to the daily reading.
	 * localExtra opens the verse named by the book, chapter and version extras.
	 */
	Boolean flagsExtra;
	Boolean localExtra;
	/**
	 * Only read by showShareDialog, which gives it a fixed text when it is null.
	 */
	String currentTab;
	String currentBook2;
	private LocationManager locationManager;
	private LocationListener locationListener;
	DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;
	ListView drawerList;
	/**
	 * Main-thread handler for the one-second delays before setupVerseOfDay and before clearing the
	 * pressed colours. Each use replaces it with a new Handler.
	 */
	Handler delayHandler;
	TextView hintPanel;
	/**
	 * Drawer button. onCreate gives it the toggle's arrow drawable and opens the drawer on click.
	 */
	ImageView logoImage;
	public String bundleId;
	/**
	 * Book, chapter and verse of the verse shown in the panel. onCreate first fills them from
	 * launch extras (default -1), then updateWidgetPrefs replaces them with the day's verse. The
	 * share link and the panel clicks read them.
	 */
	short bookIndex;
	short chapterIndex;
	short depthCode;
	/**
	 * Activity-private preferences from getPreferences. They hold the launch "counter" that
	 * onCreate increments, and onCreate clears them on a new day.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Tile labels, sized in onCreate, unlockPro and onActivityResult to the length of the icon
	 * array chosen for the current layout. GridAdapter receives the array but counts tiles from
	 * the icon array alone.
	 */
	static String[] gridLabels;
	/**
	 * Tapping this layout toggles the login panel (globallayout); see initMenuItems.
	 */
	RelativeLayout bottomBannerLayout;
	/**
	 * requestAd loads into interstitialAd when AdManager.adBannerType is "1", and into this view
	 * otherwise.
	 */
	AdView adView;

	GridView gridView;
	LinearLayout adContainer;
	NativeExpressAdView interstitialAd;
	/**
	 * Set to true by startDailyReading and openContinueReading. openContinueReading also passes it
	 * on as continue_Key.
	 */
	public static boolean adsEnabled;
	/**
	 * Acquires a wake lock, shows a fixed toast through runOnUiThread and releases the lock. The
	 * received intent's contents are not read.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WakeLockHelper.acquireWakeLock(getApplicationContext());

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "New Message: message", Toast.LENGTH_LONG).show();
				}
			});

			WakeLockHelper.releaseWakeLock();
		}
	};
	public BillingHelper billingClient;
	/**
	 * Default layout, with no quiz tile and ads on: 19 icons in the order openSection maps. Index
	 * 7 opens login, 17 opens the forum with flag 3 and 18 starts the ad-free purchase.
	 */
	static final int[] menuIcons = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector, R.drawable.adfree_selector};
	/**
	 * Captions for menuIcons. GridAdapter stores captions, but its getView does not read them.
	 */
	static final String[] defaultMenuLabels = {"Bible List", "Old Testament", "New Testament", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches", "Ad Free"};
	/**
	 * Quiz at the top: menuIcons plus an extra entry at index 3, where GridAdapter draws the quiz
	 * tile instead of the icon. This gives 20 tiles, numbered as in handleMenuAction's "top"
	 * branch.
	 */
	static final int[] menuIconsAlt = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.settings_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector, R.drawable.adfree_selector};
	/**
	 * Quiz at the bottom: an extra entry at index 16 holds the quiz tile. This gives 20 tiles,
	 * numbered as in handleMenuAction's "bottom" branch.
	 */
	static final int[] menuIconsExtra = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.settings_selector,R.drawable.ourwebsite_selector, R.drawable.map_selector, R.drawable.adfree_selector};
	/**
	 * Captions for the two 20-tile quiz layouts.
	 */
	static final String[] menuItemsWithQuiz = {"Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches", "Ad Free"};
	/**
	 * Ad-free layout without the quiz tile: menuIcons minus the last (purchase) tile, 18 entries.
	 */
	static final int[] menuIconsShort = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector};
	static final String[] baseMenuItems = {"Bible List", "Old Testament", "New Testament", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches"};
	/**
	 * Ad-free with the quiz at the top: 19 entries, with the quiz slot at 3 and no purchase tile.
	 * Positions stop at 18, so handleMenuAction's action 19 is not reachable in this layout.
	 */
	static final int[] menuIconsShort2 = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.settings_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector};
	/**
	 * Ad-free with the quiz at the bottom: 19 entries, with the quiz slot at 16 and no purchase
	 * tile.
	 */
	static final int[] menuIconsNoSettings = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.settings_selector,R.drawable.ourwebsite_selector, R.drawable.map_selector};
	/**
	 * Captions shared by both ad-free quiz layouts.
	 */
	static final String[] menuTitlesNoSettings = {"Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches"};
	AdManager adManager = AdManager.getInstance();
	private PlanDatabase readingPlanDb;
	/**
	 * One-element SKU lists. onCreate sets them before setupBilling passes them to BillingHelper.
	 */
	List<String> consumableSkus;
	List<String> consumableSkus2;
	/**
	 * Backup payloads. loadAppData fills them from the database just before BackupTask posts them.
	 */
	String chapterBackup;
	String bookmarkBackup = null;
	String currentVersion;
	private Geocoder geocoder;
	String[] bookNames2;
	String[] bookNames3;

	/**
	 * Launch count that onCreate reads from prefs, increments and writes back.
	 */
	private int clickCounter = 0;
	Animation slideInAnimation;
	Animation slideOutAnimation;
	/**
	 * hideAnimation and fadeAnimation are the popup close and open animations, loaded in onCreate.
	 */
	Animation hideAnimation;
	Animation fadeAnimation;
	/**
	 * Decrypted text and "book chapter:verse" reference of the day's verse. updateWidgetPrefs sets
	 * them, and the panel and the share code read them.
	 */
	String dailyVerseText = "";
	String dailyVerseReference = "";
		/**
		 * Builds "SDK (release)". For release "10" at SDK level N the result is "N (10)". The
		 * account tasks send it as osversion.
		 */
		public static String getOsVersionInfo() {
			String osVersion = android.os.Build.VERSION.RELEASE; // e.g., "10", "9.0.0"
			int sdkVersion = Build.VERSION.SDK_INT; // Numeric SDK version
			return sdkVersion + " (" + osVersion + ")";
		}
	PackageInfo packageInfo = null;
	/**
	 * Dismissed and cleared in onStop if set. The AsyncTasks keep their own dialog fields,
	 * separate from this one.
	 */
	ProgressDialog progressDialog;
	/**
	 * Receives the purchase token in unlockPro.
	 */
	private String cachedAdResponse;
	String appVersion;
	String notesBackup;
	String backupId;
	/**
	 * HTML last shown in the share popup: verse, line break, reference, line break.
	 */
	private String lastMessage;
	String deviceType;
	/**
	 * Last cursor opened by loadBookCursors or updateWidgetPrefs.
	 */
	private android.database.Cursor cursor;
	private BibleDatabase dbHelper;
	/**
	 * Shows an indeterminate, cancelable "Please wait.." dialog in onPreExecute and dismisses it
	 * in onPostExecute. doInBackground does no work, so the dialog only spans the gap between
	 * those two main-thread callbacks.
	 */
	private class ProgressTask extends AsyncTask<String, Void, String> {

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

	private void startDailyReading() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// SERIAL_EXECUTOR runs queued tasks one at a time. Before HONEYCOMB, plain execute
				// is used.
				new ProgressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			} else {
				new ProgressTask().execute();
			}
			adsEnabled = true;

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// The day's verse as stored by updateWidgetPrefs. Each value defaults to 1 when it has
			// not been stored yet.
			int chapter = sharedPreferences.getInt("daily_chapter", 1);
			int book = sharedPreferences.getInt("daily_book", 1);
			int verse = sharedPreferences.getInt("daily_verse", 1);
			String message = sharedPreferences.getString("message", "Genesis 1:chapter 1");

			Intent intent = new Intent(this, DailyReadingActivity.class);
			Bundle bundle = new Bundle();

			// The bundle carries the stored verse, dailyflag=true and the stored message for
			// DailyReadingActivity.
			bundle.putInt("chapter_daily", chapter);
			bundle.putInt("book_daily", book);
			bundle.putInt("verse_daily", verse);
			bundle.putBoolean("dailyflag", true);
			bundle.putString("message_daily", message);
			intent.putExtras(bundle);

			startActivity(intent);
			// The home screen closes once the daily reading starts. Any exception before this is
			// swallowed, and the home screen then stays open.
			finish();
		} catch (Exception e) {
		}
	}
	/**
	 * Collects backup data on the main thread. BackupTask.onPreExecute calls it, so the strings
	 * are ready before doInBackground reads them. A failing notes or chapter query keeps that
	 * field's earlier value, and the error is only printed.
	 */
	private void loadAppData() {
		try {

			// This must run first, because it fills bookmarkBackup and cursor before the version and
			// code are read.
			loadBookCursors();
			notesBackup = dbHelper.getNotesBackupData();

			chapterBackup = dbHelper.getChapterBackupData();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception fallbackException) {
				fallbackException.printStackTrace();
			}
		}
	}

	List<String> bookNames;
	String bookSummary2;
/**
 * Walks each cursor from getBookmarkCursors and adds every row's Book, Chapter and Version columns
 * as "b:c:v" to bookmarkBackup. A ^ follows the entries of every cursor but the last.
 * bookmarkBackup starts as null, so the first append gives "null1:1:1", and the replace call turns
 * that into "1:1:1". If fetching the list fails, bookCount stays 0 and bookmarkBackup stays null.
 */
private void loadBookCursors() {
	Cursor bookCursor = null;
	bookmarkBackup = null;
	List<Cursor> bookCursors = null;
	try {
		int bookCount = 0;
		try {
			// Retrieve the list of Cursors for the books
			bookCursors = dbHelper.getBookmarkCursors();
			bookCount = bookCursors.size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<String> bookNameList = new ArrayList<>();
		ArrayList<String> dateList = new ArrayList<>();
		ArrayList<String> versionTextList = new ArrayList<>();

		// Iterate over each book cursor
		for (int i = 0; i < bookCount; i++) {
			bookCursor = bookCursors.get(i);

			try {
				// moveToFirst returns false for an empty cursor, so its rows are skipped.
				if (bookCursor.moveToFirst()) {
					do {
						// Retrieve the book name (NKJ column)
						String nkj = bookCursor.getString(bookCursor.getColumnIndex("NKJ"));
						nkj = nkj.replace("<br>", "");
						bookNameList.add(nkj);

						// Retrieve the version value (Version column)
						String versionText = bookCursor.getString(bookCursor.getColumnIndex("Version"));
						versionText = versionText.replace("<br>", "");
						versionTextList.add(versionText);

						// Retrieve the book, chapter, and verse values
						short bookNumber = bookCursor.getShort(bookCursor.getColumnIndex("Book"));
						short chapterNumber = bookCursor.getShort(bookCursor.getColumnIndex("Chapter"));
						short verseNumber = bookCursor.getShort(bookCursor.getColumnIndex("Version"));
						String bookChapterVerse = bookNumber + ":" + chapterNumber + ":" + verseNumber;

						// Append to bookmarkBackup
						if (bookCount == i + 1) {
							bookmarkBackup = bookmarkBackup + bookChapterVerse;
						} else {
							bookmarkBackup = bookmarkBackup + bookChapterVerse + "^";
						}
						bookmarkBackup = bookmarkBackup.replace("null", "");
					} while (bookCursor.moveToNext());
				}
			} catch (Exception e) {
				// An error in one cursor is printed, and the loop moves on to the next cursor.
				e.printStackTrace();
			}
		}

		// Retrieve the date information
		Cursor dateCursor = dbHelper.getBookmarkDates();

		// Iterate over the date cursor
		if (dateCursor.moveToFirst()) {
			do {
				// Retrieve the date value
				String dateValue = dateCursor.getString(dateCursor.getColumnIndex("Date"));
				dateList.add(dateValue);
			} while (dateCursor.moveToNext());
		}

		// Keep the last book cursor
		cursor = bookCursor;

	} catch (Exception e) {
		String message = "111=" + e.toString();
		Log.d("SSSSS", message);
	}
}
	/**
	 * Splits on the tilde character class and keeps the first piece, wrapped in <br/> tags, then
	 * appends AdManager.getShareText. For "Text~x" the result starts "<br/>Text<br/>". On any
	 * exception, such as a null input, the input comes back unchanged.
	 */
	private String buildShareText(String chapterText) {
		try {
			String[] parts = chapterText.split("[~]");
			String chapterReference = "<br/>" + parts[0];
			String shareText = chapterReference + "<br/>";
			shareText += AdManager.getShareText(this);
			return shareText;
		} catch (Exception e) {
			return chapterText;
		}
	}
	private String getAndroidId() {
		String value = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return value;
	}
	/**
	 * Registers a network-provider listener that writes each fix's latitude and longitude as
	 * strings into AdManager.PrefsHelper, under "Latitude" and "Lagtitude". Without location
	 * permission, requestLocationUpdates throws SecurityException, which onCreate catches around
	 * this call.
	 */
	private void startLocationUpdates() {

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				AdManager.PrefsHelper.getInstance(HomePageActivity.this).putString2("Latitude", String.valueOf(location.getLatitude()));
				AdManager.PrefsHelper.getInstance(HomePageActivity.this).putString2("Lagtitude", String.valueOf(location.getLongitude()));
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};

		// Register for location updates from the network provider
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10, locationListener);
	}

	/**
	 * Decodes a resource at reduced size. A bounds-only pass reads the dimensions, and null is
	 * returned when they are not positive. inSampleSize grows from 2 while both sides divided by
	 * it still exceed the request, then steps back by one. A 400×400 image with a 100×100 request
	 * stops at 4, because 400/4 is not above 100, so 3 is used. A 150×150 image never enters the
	 * loop and decodes at sample size 1.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resourceId,
											 int reqWidth, int reqHeight,boolean fitFull) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resourceId, options);
		if (options.outHeight > 0 && options.outWidth > 0) {
		// Grow the sample size until one side fits, then step back by one
		int inSampleSize = 2;
		while (options.outWidth / inSampleSize > reqWidth
				&& options.outHeight / inSampleSize > reqHeight) {
			inSampleSize++;
		}
		options.inSampleSize = inSampleSize - 1;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeResource(res, resourceId, options);
		// fitFull stretches the decoded bitmap to exactly reqWidth×reqHeight, ignoring the aspect
		// ratio.
		if(bmp != null && fitFull)
			bmp=Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, false);
		return bmp;
		}
		return null;
	}

	TextView alarmTxt;
	View globallayout;
	private Geocoder gcd;

	String primaryText;
	String secondaryText;
	String extraText;
	TextView lightHour;
	TextView login, manage;

	RelativeLayout bottomLayout_versenumber;

	NativeExpressAdView googleAd;
	AdView googleAdItem;
	private String storedValue;

	/**
	 * Wires the login panel. Each entry reads the "login" preference at click time, so the panel
	 * follows logins made on other screens. Backup and restore run only when logged in and online.
	 * When logged out, they set AdManager's backupAfterLogin or restoreAfterLogin before opening
	 * LoginActivity.
	 */
	private void initMenuItems() {
		try {

			globallayout = findViewById(R.id.inflateLoginLayout);
			TextView backup, restore, aboutus, manageAccount;
			countView = login = (TextView) findViewById(R.id.loginTV);
			dateView = manage = (TextView) findViewById(R.id.viewProfileTV);

			backup = (TextView) findViewById(R.id.backUpTV);
			restore = (TextView) findViewById(R.id.restoreTV);
			aboutus = (TextView) findViewById(R.id.aboutusTV);
			manageAccount = (TextView) findViewById(R.id.manageTV);


			Boolean bool = Boolean.valueOf(PreferenceManager
					.getDefaultSharedPreferences(
							this.getApplicationContext()).getBoolean("login",
							false));

			// Logged out: hide the profile entry and label the button Login. onResume repeats this
			// check every time the activity returns.
			if (!bool.booleanValue()) {

				manage.setVisibility(View.GONE);
				login.setText("Login");

			} else {


				manage.setVisibility(View.VISIBLE);
				login.setText("Logout");
			}


			login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					try {

						final SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(HomePageActivity.this
										.getApplicationContext());

						Boolean localObject1 = Boolean.valueOf(prefs
								.getBoolean("login", false));

						// Logged in: signing out needs the network. A Facebook session flagged by
						// "_FBlogin" is revoked first and the flag is cleared. SignOutTask then
						// clears "login" only if the server answers with status 1.
						if (localObject1.booleanValue()) {
							Boolean isNetworkAvailable =
									AdManager.isNetworkAvailable(HomePageActivity.this
											.getApplicationContext());
							if (isNetworkAvailable) {
								Boolean fbLogin = Boolean.valueOf(prefs
										.getBoolean("_FBlogin", false));
								if (fbLogin) {
									logoutFacebook();
									prefs.edit().putBoolean("_FBlogin", false)
											.commit();
								}

								new SignOutTask()
										.execute(new String[0]);
							} else {

								Toast.makeText(HomePageActivity.this.getApplicationContext(),
										"No Network Connection Available !!!",
										Toast.LENGTH_LONG).show();
							}
						} else {
							// Logged out: start a plain login, with neither a restore nor a backup
							// to follow.
							AdManager.restoreAfterLogin = Boolean.FALSE;
							AdManager.backupAfterLogin = false;

							Intent localComponentName = new Intent(
									HomePageActivity.this,
									LoginActivity.class);
							HomePageActivity.this.startActivity(localComponentName);
							globallayout.setVisibility(View.GONE);
						}

						// Closes the panel if it is still open after either path.
						if (globallayout.getVisibility() == View.VISIBLE) {
							globallayout.setVisibility(View.GONE);
						}

					} catch (Exception localException) {
						localException.printStackTrace();

					}
				}
			});

			manage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					try {
						Intent paramView1 =  new Intent(
								HomePageActivity.this,
								ViewProfile.class);
						HomePageActivity.this
								.startActivity(paramView1);


						if (globallayout.getVisibility() == View.VISIBLE) {
							globallayout.setVisibility(View.GONE);
						}
					} catch (Exception localException) {
						localException.printStackTrace();
					}
				}
			});

			manageAccount.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					try {
						Intent paramView1 =  new Intent(
								HomePageActivity.this,
								ViewProfile.class);
						HomePageActivity.this
								.startActivity(paramView1);


						if (globallayout.getVisibility() == View.VISIBLE) {
							globallayout.setVisibility(View.GONE);
						}
					} catch (Exception localException) {
						localException.printStackTrace();
					}
				}
			});


			backup.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {


					Boolean bool = Boolean.valueOf(PreferenceManager
							.getDefaultSharedPreferences(
									HomePageActivity.this
											.getApplicationContext()).getBoolean(
									"login", false));

					// Logged in and online: BackupTask gathers the local data in onPreExecute and
					// posts it. When offline, only a toast is shown.
					if (bool.booleanValue()) {
						if(AdManager.isNetworkAvailable(HomePageActivity.this.getApplicationContext())){
							new BackupTask()
									.execute(new String[]{""});
						}else{
							Toast.makeText(HomePageActivity.this.getApplicationContext(),
									"No internet connection...",
									Toast.LENGTH_LONG).show();
						}
					} else {

						AdManager.restoreAfterLogin = Boolean.FALSE;
						AdManager.backupAfterLogin = true;
						Intent localComponentName = new Intent(
								HomePageActivity.this,
								LoginActivity.class);
						HomePageActivity.this.startActivity(localComponentName);

					}

					// The panel closes whichever branch ran.
					globallayout.setVisibility(View.GONE);
				}
			});

			restore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {


					Boolean bool = Boolean.valueOf(PreferenceManager
							.getDefaultSharedPreferences(
									HomePageActivity.this
											.getApplicationContext()).getBoolean(
									"login", false));

					if (bool.booleanValue()) {
						if(AdManager.isNetworkAvailable(HomePageActivity.this.getApplicationContext())){
							new RestoreTask()
									.execute(new String[]{""});
						}else{
							Toast.makeText(HomePageActivity.this.getApplicationContext(),
									"No internet connection...",
									Toast.LENGTH_LONG).show();
						}
					} else {

						// Only restoreAfterLogin is set here. backupAfterLogin keeps whatever
						// value it had.
						AdManager.restoreAfterLogin = Boolean.TRUE;
						Intent localComponentName = new Intent(
								HomePageActivity.this,
								LoginActivity.class);
						HomePageActivity.this.startActivity(localComponentName);

					}

					globallayout.setVisibility(View.GONE);
				}
			});

			aboutus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					Intent localComponentName = new Intent(HomePageActivity.this,
							AboutusActivity.class);
					// Request code 5: a RESULT_OK reply starts the ad-free purchase in
					// onActivityResult.
					HomePageActivity.this.startActivityForResult(localComponentName, 5);

					globallayout.setVisibility(View.GONE);
				}
			});


			// Toggles the login panel and keeps bottomLayout disabled while the panel is open.
			bottomBannerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (globallayout.getVisibility() == View.VISIBLE) {
						globallayout.setVisibility(View.GONE);
						bottomLayout.setEnabled(true);
					} else {
						globallayout.setVisibility(View.VISIBLE);
						bottomLayout.setEnabled(false);
					}
				}
			});
		} catch (Exception localException2) {
			localException2.printStackTrace();
		}
	}

	/**
	 * Turns fixed "from~to" day entries into per-day chapter lists for book bookCodenumber
	 * (1-based into R.array.Book) and opens them. A range whose from is below to lists every
	 * chapter: "3~5" gives Name~3, Name~4, Name~5. A single number, a reversed range or a from of
	 * 0 or less gives one entry: "51" parses to=0 and yields Name~51. A non-numeric entry throws,
	 * and no plan opens.
	 */
	private void prepareChapterLists(ArrayList<String> paramArrayList, int bookCodenumber, String isstart) {

		int from, to;
		try {
			ArrayList<String> arrayList = new ArrayList<String>();
			bookNames2 = getResources().getStringArray(R.array.Book);
			ArrayList<ArrayList<String>> arrayLists = new ArrayList<ArrayList<String>>();
			String bookName = bookNames2[(bookCodenumber) - 1];

			for (int j = 0; j < paramArrayList.size(); j++) {
				String array = String.valueOf(paramArrayList.get(j));
				String[] arrayString = array.split("~");

				from = 0;
				to = 0;

				if (arrayString.length > 0)
					from = Integer.parseInt(arrayString[0]);
				if (arrayString.length > 1)
					to = Integer.parseInt(arrayString[1]);

				if (from <= 0 || from >= to) {
					arrayList.add(bookName + "~" + from);
					arrayLists.add(arrayList);
					arrayList = new ArrayList<String>();
				} else {
					if (from < to) {

						for (int i = from; i <= to; i++) {
							arrayList.add(bookName + "~" + i);
						}
					}
					arrayLists.add(arrayList);

					arrayList = new ArrayList<String>();
				}

			}
			// isstart is the plan name, passed through as the isStart extra.
			startPlanDetails(arrayLists, isstart);

		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}


	/**
	 * Builds one date per reading day and opens ReadingPlanDetails1 with the day lists, the dates
	 * and isStart. Day i is the stored "planstartdate" (d/M/yyyy, default today) plus i days, so
	 * three days starting on day D give D, D+1 and D+2. If the start date cannot be parsed,
	 * formatting the null date throws, and the method returns without opening anything.
	 */
	private void startPlanDetails(ArrayList<ArrayList<String>> paramObject, String isStart) {

		ArrayList<String> listDates;
		ArrayList<String> listmonth;
		ArrayList<String> listMonthNumber;
		ArrayList<String> listYear;
		ArrayList<String> listDay;
		SimpleDateFormat dateFormat;
		SimpleDateFormat sdf1;
		SimpleDateFormat sdf2;
		String newCurrentDate = null;
		Date date = null;
		Date date1 = null;
		try {


			listDates = new ArrayList<String>();
			listmonth = new ArrayList<String>();
			listMonthNumber = new ArrayList<String>();
			listYear = new ArrayList<String>();
			listDay = new ArrayList<String>();


			dateFormat = new SimpleDateFormat("d/M/yyyy");
			final String currentDate = dateFormat.format(new java.util.Date());
			final SharedPreferences localSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			newCurrentDate = localSharedPreferences.getString("planstartdate", currentDate);

			try {
				date1 = dateFormat.parse(newCurrentDate);
			} catch (ParseException localParseException) {
				localParseException.printStackTrace();
				date1 = null;
			}

			sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			sdf2 = new SimpleDateFormat("EEEE");

			// one date per reading day, counted from the plan's start date
			for (int i = 0; i < paramObject.size(); i++) {
				// Each pass formats and re-parses the start date, which drops its time of day
				// before i days are added.
				String date_ = sdf1.format(date1);
				Calendar c = Calendar.getInstance();
				c.setTime(sdf1.parse(date_));
				c.add(Calendar.DATE, i);

				dateFormat = new SimpleDateFormat("d/M/yyyy");
				date = new Date(c.getTimeInMillis());

				String strgetDate = dateFormat.format(date);
				String strgetDay = sdf2.format(date);
				listDates.add(strgetDate);

			}
		} catch (Exception m) {
			m.printStackTrace();
			return;
		}

		// month lists spanning the plan; a failure here still opens the plan details
		try {
			// The month lists run from the start month to the last day's month. When the start day
			// is not the 1st, one month is added to the difference: a start on the 15th with the
			// last day two months later gives three entries, with listDay values 15, 1 and 1. With
			// no days, date is still null, so this block throws and the plan opens with empty
			// lists.
			Calendar startCalendar = new GregorianCalendar();
			startCalendar.setTime(date1);

			Calendar endCalendar = new GregorianCalendar();
			endCalendar.setTime(date);
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("d");
			String startDay = dateFormat1.format(date1);
			int diffYear = endCalendar.get(Calendar.YEAR)
					- startCalendar.get(Calendar.YEAR);
			int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH)
					- startCalendar.get(Calendar.MONTH);
			int int_serdate = Integer.parseInt(startDay);
			if(int_serdate!=1){
				diffMonth = diffMonth +1;
				for (int i = 0; i < diffMonth; i++) {
					String date_ = sdf1.format(date1);
					Calendar c = Calendar.getInstance();
					c.setTime(sdf1.parse(date_));
					c.add(Calendar.MONTH, i);

					dateFormat = new SimpleDateFormat("MMM yyyy");
					SimpleDateFormat sdf3 = new SimpleDateFormat("M");
					SimpleDateFormat  sdf4 = new SimpleDateFormat("yyyy");
					SimpleDateFormat  sdf5 = new SimpleDateFormat("d");
					Date resultdate = new Date(c.getTimeInMillis());

					String strgetDate = dateFormat.format(resultdate);
					String strgetMonth = sdf3.format(resultdate);
					String strgetYear = sdf4.format(resultdate);
					String strFirstdate = sdf5.format(resultdate);
					listmonth.add(strgetDate);
					listMonthNumber.add(strgetMonth);
					listYear.add(strgetYear);
					if(i==0)
						listDay.add(strFirstdate);
					else
						listDay.add("1");
				}
			}else{

				for (int i = 0; i < diffMonth; i++) {
					String date_ = sdf1.format(date1);
					Calendar c = Calendar.getInstance();
					c.setTime(sdf1.parse(date_));
					c.add(Calendar.MONTH, i);

					dateFormat = new SimpleDateFormat("MMM yyyy");
					SimpleDateFormat sdf3 = new SimpleDateFormat("M");
					SimpleDateFormat  sdf4 = new SimpleDateFormat("yyyy");
					SimpleDateFormat  sdf5 = new SimpleDateFormat("d");
					Date resultdate = new Date(c.getTimeInMillis());

					String strgetDate = dateFormat.format(resultdate);
					String strgetMonth = sdf3.format(resultdate);
					String strgetYear = sdf4.format(resultdate);
					String strFirstdate = sdf5.format(resultdate);
					listmonth.add(strgetDate);
					listMonthNumber.add(strgetMonth);
					listYear.add(strgetYear);
					if(i==0)
						listDay.add(strFirstdate);
					else
						listDay.add("1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent paramObject1 = new Intent(HomePageActivity.this,
					ReadingPlanDetails1.class);
			// Only the day lists, the dates and isStart go into the intent. The month lists are
			// built but not passed.
			paramObject1.putExtra("isArrayListsCountChap", paramObject);
			paramObject1.putExtra("isArrayListCountDates", listDates);
			paramObject1.putExtra("isStart", isStart);
			HomePageActivity.this.startActivity(paramObject1);

		} catch (Exception m) {
			m.printStackTrace();
		}


	}

	short bookcode, chapter, versenum;
	Context context;

	private void updateWidgetPrefs() {
		// The day's verse: picked at random on the day's first start, kept in daily_book/daily_chapter/daily_verse.
		SharedPreferences daily = PreferenceManager.getDefaultSharedPreferences(this);
		// A new day is one whose yyyyMMdd is not contained in MyPrefsFile's LAST_LAUNCH_DATE.
		// onCreate writes that date only after calling this method, so the first launch of a day
		// picks a verse and later launches that day reuse it.
		boolean newDay = !getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("LAST_LAUNCH_DATE", "nodate")
				.contains(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		if (newDay) {
			Random random = new Random();
			// The book is 1 to 66, then the chapter falls within the count getChapters returns for
			// that book. The verse is 1 to the row count of the whole chapter, queried with verse
			// -1.
			int book = 1 + random.nextInt(66), chap = 1 + random.nextInt(dbHelper.getChapters(book).size());
			cursor = dbHelper.getVerseCursor(book, chap, -1);
			daily.edit().putInt("daily_book", book).putInt("daily_chapter", chap)
					.putInt("daily_verse", 1 + random.nextInt(cursor.getCount())).commit();
			cursor.close();
		}
		// Each line sets both the panel fields (bookIndex, chapterIndex, depthCode) and bookcode,
		// chapter and versenum.
		bookIndex = bookcode = (short) daily.getInt("daily_book", 1);
		chapterIndex = chapter = (short) daily.getInt("daily_chapter", 1);
		depthCode = versenum = (short) daily.getInt("daily_verse", 1);
		cursor = dbHelper.getVerseCursor(bookcode,
				chapter, versenum);

		String data = "data";
		// The TB column holds the encrypted verse text.
		dailyVerseText = cursor
				.getString(cursor.getColumnIndex("TB"));
		// If decryption fails, data keeps its starting value "data", and that string becomes the
		// verse text. Successful output has each $ turned back into a comma.
		try {
			CryptoHelper helper = new CryptoHelper(context);
			data = helper.decrypt(dailyVerseText);
			data = data.replace("$", ",");
		} catch (InvalidKeyException ex) {
			Log.e("SE3", "Exception in StoreData: " + ex.getMessage());
		} catch (NoSuchAlgorithmException ex) {
			Log.e("SE3", "Exception in StoreData: " + ex.getMessage());
		} catch (NoSuchPaddingException ex) {
			Log.e("SE3", "Exception in StoreData: " + ex.getMessage());
		} catch (IllegalBlockSizeException ex) {
			Log.e("SE3", "Exception in StoreData: " + ex.getMessage());
		} catch (BadPaddingException ex) {
			Log.e("SE3", "Exception in StoreData: " + ex.getMessage());
		} catch (InvalidAlgorithmParameterException ex) {
			Log.e("SE3", "Exception in StoreData: " + ex.getMessage());
		} catch (Exception e) {
			Log.d("decryptdata", e.toString());
		}
		dailyVerseText = data;
		final String[] array = getResources().getStringArray(
				R.array.Book);
		// From KITKAT on, the reference is padded with a space on each side, as in " Name 3:16 ".
		// Before KITKAT it is "Name 3:16".
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			dailyVerseReference = " " + array[bookcode - 1]
					+ " " + chapter + ":" + versenum + " ";
		} else {
			dailyVerseReference = array[bookcode - 1] + " " + chapter
					+ ":" + versenum;
		}

		String str = dailyVerseReference;
		// widgetVersenum and widgetVerse are the reference and text stored for the home-screen
		// widget.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
		editor.putString("widgetVersenum", str);
		editor.commit();
		String last = dailyVerseText;

		SharedPreferences.Editor widgeteditor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
		widgeteditor.putString("widgetVerse", last);
		widgeteditor.commit();
		// Only a newly picked verse goes into the history and daily-verse tables, so repeat
		// launches on one day add no rows.
		if (newDay) {
			dbHelper.insertVerseHistory(dailyVerseText, dailyVerseReference);
			dbHelper.insertDailyVerse(bookcode, chapter, versenum);
		}
	}



	/**
	 * Shares the day's verse as plain text. buildShareText adds the share footer, then tildes
	 * become spaces, the font and bold tags are removed and each <br/> becomes a newline.
	 * Exceptions, including a missing share target, are swallowed.
	 */
	private void shareVerse() {
		try {

			String text = dailyVerseText + "<br/>" + dailyVerseReference
					+ "<br/>";
			String shareAppMessage = buildShareText(text);

			shareAppMessage = shareAppMessage
					.replace('~', ' ')
					.replace("<font><strong><small>", "")
					.replace("</small></strong></font>", "")
					.replace("<br/>", "\n" ).replace("<b/>", "").replace("<b>", "").replace("</b>", "");
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					shareAppMessage);
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(
					shareIntent,
					("Share Application "
							+ getResources().getString(
									R.string.app_name) + " 2.8")));
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the quiz screen first, then asks for an interstitial. As in the other open* methods,
	 * the ad is requested while the stored counter for its label is below interstitialDailyCap:
	 * with a cap of "3", counts 0 to 2 request one and 3 does not. adProvider "1" uses
	 * loadInterstitialAd with the AdMob id, and any other value uses showFbInterstitial with the
	 * Facebook id. The counter is only read here; resetInterstitialAd is where it is zeroed.
	 */
	private void launchQuizWithAd() {

		startActivity(new Intent(this, QuizSplashActivity.class));
		AdManager.PrefsHelper mPrefsHelper = AdManager.PrefsHelper
				.getInstance(getApplicationContext());
		String strLabel = "QuizAd";
		int intCount = mPrefsHelper.getInt2(strLabel);

		// interstitialAdEnable "0", the built-in default, skips the ad altogether.
		if (AdManager.interstitialAdEnable
				.equalsIgnoreCase("1")) {
			// The stored "QuizAd" count is capped by interstitialDailyCap, which must parse as an int
			// whenever interstitialAdEnable is "1". Otherwise parseInt throws out of this method.
			if (intCount < Integer
					.parseInt(AdManager.interstitialDailyCap)) {
				if (AdManager.adProvider.equalsIgnoreCase("1")) {
					adManager.loadInterstitialAd(
							getApplicationContext(),
							AdManager.admobInterstitialAdId, strLabel);

				} else {
					adManager.showFbInterstitial(
							getApplicationContext(),
							AdManager.fbInterstitialPlacementId, strLabel);
				}
			} else if (AdManager.interstitialDailyCap
					.equalsIgnoreCase("0")) {
				// With interstitialDailyCap of "0", the ad is requested under the label " " instead of
				// "QuizAd".
				if (AdManager.adProvider.equalsIgnoreCase("1")) {
					adManager.loadInterstitialAd(
							getApplicationContext(),
							AdManager.admobInterstitialAdId, " ");

				} else {
					adManager.showFbInterstitial(
							getApplicationContext(),
							AdManager.fbInterstitialPlacementId, " ");
				}
			}
		}
	}

	String bibleName, bibleCode, restoredNotes;

    /**
     * Action numbers depend on the menu layout in AdManager.quizTilePosition. Under "top", 3 is the
     * quiz and 4 to 15 are continue reading through settings. Under "bottom", those shift down by
     * one and the quiz moves to 16. 0 and 1 both open list 0, and 17 to 19 are the same in both
     * layouts. Any other layout value or action number does nothing. A null layout value is caught
     * by the outer catch.
     */
    private void handleMenuAction(int action) {
        // Each handled action also hides the verse text and its reference when they are visible.
        try {
			if(AdManager.quizTilePosition.equalsIgnoreCase("top")) {
				if (action == 0) {
					openBibleList(0);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;

				} else if (action == 1) {
					openBibleList(0);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 2) {
					openBibleList(1);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 3) {
					// Passes 3, the tile position, which the quiz-link opener logs as the
					// analytics item id.
					openQurekaQuiz(action);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 4) {
					openContinueReading();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 5) {
					openVerseHistory();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 6) {
					// The loading bar is shown first, and openReadingPlan runs 500 ms later on the
					// main thread, so the bar is drawn before the plan lists are built.
					// openReadingPlan and loadReadingPlan hide the bar again.
					if (loadingBar.getVisibility() == View.GONE) {
						loadingBar.setVisibility(View.VISIBLE);
					}
					// new Handler() binds to the main looper here, because this method runs on the
					// UI thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								openReadingPlan();
							} catch (Exception localException) {
								Log.d("execeptio", localException.toString());
							}
						}
					}, 500L);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 7) {
					try {
						// launchQuizWithAd has no catch of its own. A non-numeric cap therefore
						// lands in this catch after the quiz screen has opened, and the verse
						// panel is left as it was.
						launchQuizWithAd();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 8) {
					// openLogin opens LoginActivitys, not the LoginActivity used by the login
					// panel.
					openLogin();
					try {
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;

				} else if (action == 9) {
					try {
						// The forum and website entries check the network first and show a toast
						// instead of opening when offline. The verse panel is hidden either way.
						if (!AdManager.isNetworkAvailable(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), "No internet connection Available...", Toast.LENGTH_LONG).show();
						} else {
							openForum(1);
						}
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 10) {
					try {
						openSearch();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 11) {
					try {
						openReminderAd();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 12) {
					try {
						openNotes();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 13) {
					try {
						openBookmarks();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 14) {
					try {
						showHighlightAd();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 15) {
					openSettings();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 16) {
					openAboutUs();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 17) {
					if (!AdManager.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No internet connection Available...", Toast.LENGTH_LONG).show();
					} else {
						// A missing or unparseable websiteUrl, or no app able to view it, throws
						// to the outer catch, which skips the panel hiding.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.websiteUrl)));
					}
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 18) {
					if (!AdManager.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No internet connection Available...", Toast.LENGTH_LONG).show();
					} else {
						openForum(3);
					}
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 19) {
					// Action 19 is the last tile of the 20-tile layouts and starts the ad-free
					// purchase.
					reloadContent();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else {
					return;
				}
			}else if(AdManager.quizTilePosition.equalsIgnoreCase("bottom")){
				if (action == 0) {
					openBibleList(0);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;

				} else if (action == 1) {
					openBibleList(0);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 2) {
					openBibleList(1);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;

				} else if (action == 3) {
					openContinueReading();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 4) {
					openVerseHistory();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 5) {
					if (loadingBar.getVisibility() == View.GONE) {
						loadingBar.setVisibility(View.VISIBLE);
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								openReadingPlan();
							} catch (Exception localException) {
								Log.d("execeptio", localException.toString());
							}
						}
					}, 500L);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 6) {
					try {
						launchQuizWithAd();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 7) {
					openLogin();
					try {
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;

				} else if (action == 8) {
					try {
						if (!AdManager.isNetworkAvailable(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), "No internet connection Available...", Toast.LENGTH_LONG).show();
						} else {
							openForum(1);
						}
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 9) {
					try {
						openSearch();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 10) {
					try {
						openReminderAd();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 11) {
					try {
						openNotes();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 12) {
					try {
						openBookmarks();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 13) {
					try {
						showHighlightAd();
						if (bibleTextView.getVisibility() == View.VISIBLE) {
							bibleTextView.setVisibility(View.GONE);
							hintPanel.setVisibility(View.GONE);
						}
						return;
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					return;
				} else if (action == 14) {
					openSettings();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 15) {
					openAboutUs();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 16) {
					openQurekaQuiz(action);
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 17) {
					if (!AdManager.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No internet connection Available...", Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.websiteUrl)));
					}
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 18) {
					if (!AdManager.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No internet connection Available...", Toast.LENGTH_LONG).show();
					} else {
						openForum(3);
					}
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else if (action == 19) {
					reloadContent();
					if (bibleTextView.getVisibility() == View.VISIBLE) {
						bibleTextView.setVisibility(View.GONE);
						hintPanel.setVisibility(View.GONE);
					}
					return;
				} else {
					return;
				}
			}
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

	/**
	 * With no plan started ("planstart" false), the plan chooser opens. Otherwise today's d/M/yyyy
	 * date is saved as "lastdayofappopen", and loadReadingPlan rebuilds the plan named in
	 * "plantypes". A null name builds nothing and only hides the loading bar.
	 */
	private void openReadingPlan() {
		try {
			SharedPreferences mPrefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Boolean planStart = mPrefs3.getBoolean("planstart", false);
			if (!planStart) {
				Intent resultIntent = new Intent(HomePageActivity.this, ReadingPlan.class);
				startActivity(resultIntent);
			} else {
				Date now = new Date();
				SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
				String stringdate = format.format(now);
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("lastdayofappopen", stringdate);
				editor.commit();
				String planduration = mPrefs3.getString("planduration", null);
				loadReadingPlan(mPrefs3.getString("plantypes", null));
			}

			if (loadingBar != null) {
				loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores bookmarks from restoredBookmarks. Each non-empty caret-separated record is read as
	 * book:chapter:verse and saved through dbHelper.saveBookmark, so "13:1:2" saves book 13,
	 * chapter 1, verse 2. A null list, left when the reply had no bookmarkdata, or a malformed
	 * record throws into the catch, and the records after it are not saved.
	 */
	private void restoreVerseBookmarks() {
		try {
			String receivedMessage = restoredBookmarks;
			String[] sepratedHighlightedVerses = receivedMessage.split("^");
			List<String> highlighVersesArray = new ArrayList<String>();
			for (int i = 0; i < sepratedHighlightedVerses.length; i++) {
				String records = sepratedHighlightedVerses[i];
				if (!records.equalsIgnoreCase("")) {
					highlighVersesArray.add(records);
				}
			}
			String[] stringArray = new String[highlighVersesArray.size()];
			for (int i = 0; i < highlighVersesArray.size(); i++) {
				stringArray[i] = highlighVersesArray.get(i);
			}
			for (int j = 0; j < stringArray.length; j++) {
				String singals = stringArray[j];
				if (!singals.equalsIgnoreCase("")) {
					String[] sepratedHighlightedVerses2 = singals.split("\\^");
					for (int k = 0; k < sepratedHighlightedVerses2.length; k++) {
						String records2 = sepratedHighlightedVerses2[k];
						if (!records2.equalsIgnoreCase("")) {
							//13:1:2
							String[] currentHighlitedItemSet = records2.split(":");
							int book, chapter, verse;
							book = Integer.parseInt(currentHighlitedItemSet[0]);
							chapter = Integer.parseInt(currentHighlitedItemSet[1]);
							verse = Integer.parseInt(currentHighlitedItemSet[2]);
							dbHelper.saveBookmark(book, chapter, verse);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing when AdManager.adFree is set. When AdManager.adBannerType is "1", a new request
	 * goes to interstitialAd; otherwise it goes to adView. The field chosen must already be
	 * assigned, or the call throws and is only logged.
	 */
	private void requestAd() {
		try {
			if(AdManager.adFree){
				//do nothing
			}else {
				if (AdManager.adBannerType.equalsIgnoreCase("1")) {
					AdRequest.Builder builder = new AdRequest.Builder();
					interstitialAd.loadAd(builder.build());
				} else {
					AdRequest.Builder builder = new AdRequest.Builder();
					adView.loadAd(builder.build());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void restoreChapterBookmarks() {
		try {
			// Reads the caret-separated list held in restoredChapters. An empty string still yields
			// one empty piece, whose missing "~" part throws and ends the loop.
			String[] sepratedBookmarks = restoredChapters.split("\\^");
			for (int i = 0; i < sepratedBookmarks.length; i++) {
				//split 49~1^
				String[] temps = sepratedBookmarks[i].split("~");
				//restore book and chapter with flags 0
				String bok, chp;
				bok = temps[0];
				chp = temps[1];
				int bk, ch;
				bk = Integer.parseInt(bok);
				ch = Integer.parseInt(chp);
				// Entries are inserted one at a time, so entries before a malformed one stay
				// inserted when it throws.
				dbHelper.insertChapter(bk, ch);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the caret-separated "book~chapter" list held in restoredNotes. Each entry is passed on
	 * only when the check returns -1, so entries that are already known are not added again.
	 */
	private void restoreNotes() {
		try {
			// A null restoredNotes, left when the reply had no notesdata, throws straight into the
			// catch.
			String[] sepratedHighlightedVerses = restoredNotes.split("\\^");
			for (int i = 0; i < sepratedHighlightedVerses.length; i++) {
				//split 49~1^
				String[] temps = sepratedHighlightedVerses[i].split("~");
				String bok, chp;
				bok = temps[0];
				chp = temps[1];
				int chekcStatues = 0;
				// The check takes chapter first and book second, while insertNote takes book first.
				// Both are passed as the raw strings.
				chekcStatues = dbHelper.getNoteId(chp, bok);
				if (chekcStatues == -1) {
					dbHelper.insertNote(bok,chp);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * arg1219 is the running app's versionName and serves only as the default for the stored
	 * "versionname". Both strings are compared as floats: a stored "2.8" against any larger latest
	 * value shows the dialog. The latest value is then stored, so the same version prompts only
	 * once. A null or non-numeric value throws into the catch, and no dialog appears.
	 */
	private void checkForUpdate(String arg1219) {
		try {
			SharedPreferences pref = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
			String versionName2 = pref.getString("versionname", arg1219);

			final String vrsN, vrsC;
			vrsN = AdManager.latestVersion;//compare
			vrsC = AdManager.updateMessage;//message
			Float float1, float2;
			float1 = Float.parseFloat(versionName2);
			float2 = Float.parseFloat(vrsN);

			if (float1 < float2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_name))
						.setMessage(vrsC)
						.setCancelable(false)
						.setNegativeButton("Ignore",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								})
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								String pathaz;
								// The Update button opens the store link held in R.string.playurl.
								pathaz = getResources().getString(R.string.playurl);
								Intent myWebLink1 = new Intent(Intent.ACTION_VIEW, Uri.parse(pathaz));
								startActivity(myWebLink1);
								dialog.cancel();
							}
						})
						.setIcon(R.mipmap.icon1);
				AlertDialog alert = builder.create();
				alert.show();
				SharedPreferences pref2 = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref2.edit();
				editor.putString("versionname", vrsN);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    List<String> chapterNames;

    /**
     * Opens the share popup with a fade, disables the grid, title and verse views behind it, and
     * fills a two-entry list. Entry 0 shares the verse as text. Entry 1 shares, through the
     * Facebook ShareDialog, a server link built from the book name and the bookIndex, chapterIndex
     * and depthCode fields. Either choice then closes the popup through hideOverlay.
     */
    private void showShareDialog(View root) {
        try {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.startAnimation(this.fadeAnimation);
            this.gridView.setEnabled(false);
            this.titleView.setEnabled(false);
            this.bibleTextView.setEnabled(false);
            this.hintPanel.setEnabled(false);
            String[] typeArray = {"Share", "Facebook"};
            int[] appIcons = {R.drawable.share_selector, R.drawable.facebook_selector};
            this.hintView = (TextView) findViewById(R.id.share_verse_txt);
            if (this.currentTab == null) {
                this.currentTab = "Message Sharing Test in Android test";
            }
            ListView listView = (ListView) findViewById(R.id.popup_sharingtype_list);
            listView.setAdapter(new ShareListAdapter(this, appIcons, typeArray));
            this.lastMessage = this.dailyVerseText + "<br/>" + this.dailyVerseReference + "<br/>";
            this.hintView.setText(Html.fromHtml(this.lastMessage));
            ((TextView) findViewById(R.id.close_btn_share_type)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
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
                        // The book name comes from R.array.Book at bookIndex - 1, so bookIndex
                        // must be 1 or more when this runs.
                        String appUrl = AdManager.serverUrl + "appsharing.php?version=Marathi&search=" + names[bookIndex - 1] + "^" +
                                String.valueOf(chapterIndex) + "^" + String.valueOf(depthCode) +
                                "&content=This content is shared from Marathi Bible app&downversion=Marathi&link=com.soltanex.marathibible&hl=en";
                        ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(appUrl)).build();
                        ShareDialog.show(HomePageActivity.this, shareContent);
                    }
                    hideOverlay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the menu entry at the given index and hides the verse-of-day texts afterwards.
    private void openSection(int index) {
        // The pressed colours are reset before any navigation.
        clearTabBackgrounds();
        try {
            // With the quiz tile enabled, the numbering follows handleMenuAction's 20-tile
            // layouts. Otherwise the indexes below match menuIcons. A null quizTileEnable throws
            // into the catch, and nothing opens.
            if (AdManager.quizTileEnable.equalsIgnoreCase("1")) {
                handleMenuAction(index);
                return;
            }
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
                openReminderAd();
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
                showHighlightAd();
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
                            new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.websiteUrl)));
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
            // Any index not matched above, including negative ones, opens nothing.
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

    /**
     * Opens BookmarkActivity with flag 2, then runs the interstitial check on the "BookmarkAd"
     * counter.
     */
    private void openBookmarks() {
        try {
            String adKey = "BookmarkAd";
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            startActivity(new Intent(this, BookmarkActivity.class).putExtras(bundle));
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            // Shows an interstitial while the counter is below the limit, or always when the limit is "0".
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                // The target activity is already started, so a non-numeric interstitialDailyCap makes parseInt
                // throw into the catch below. Navigation still happens and only the ad is skipped.
                if (adCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                adKey);
                        // These returns end the method early. The outcome matches the other open*
                        // methods, which reach the end of their code instead.
                        return;
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, adKey);
                        return;
                    }
                }
                if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, " ");
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Bookmark Exception", e.toString());
        }
    }

    /**
     * Opens NotesActivity, then runs the interstitial check on the "NotesAd" counter.
     */
    private void openNotes() {
        try {
            String adKey = "NotesAd";
            Intent intent = new Intent(this, NotesActivity.class);
            // NotesActivity starts as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                if (adCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                adKey);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, adKey);
                    }
                } else if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, " ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the verse-of-the-day panel and binds its listeners again. onCreate posts it one
     * second after qualifying launches, and a tap on the title calls it. Both views are made
     * visible before the toggle. The text and reference are refilled only when the panel expands,
     * from dailyVerseText and dailyVerseReference set earlier by updateWidgetPrefs.
     */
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
            final Boolean verseOfDayCheck = true;
            // This acts as a toggle. A visible panel is collapsed; a hidden one is expanded and
            // refilled from dailyVerseText and dailyVerseReference.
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
                hintPanel.setTypeface(Typeface.DEFAULT_BOLD);
                bibleTextView.setText(Html.fromHtml(dailyVerseText));
                hintPanel.setText(Html.fromHtml(dailyVerseReference));
                downArrow.setVisibility(View.GONE);
                upArrow.setVisibility(View.VISIBLE);
            }
            // A tap on either view opens the verse in BibleDetailActivity. Bindex carries the book
            // as a string, Bspos the chapter and flag_verse the verse, and verseofday_check is
            // true.
            bibleTextView.setOnClickListener(new View.OnClickListener() {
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
                    // The pressed colour stays for 1000 ms, then clearTabBackgrounds resets it.
                    // Each click creates a new Handler and replaces delayHandler.
                    delayHandler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            clearTabBackgrounds();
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
                            clearTabBackgrounds();
                        }
                    };
                    delayHandler.postDelayed(r, 1000L);
                }
            });
            // A long press opens the share popup. showShareDialog disables both views itself, so
            // both end up disabled whichever view was pressed.
            bibleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    bibleTextView.setEnabled(false);
                    hintPanel.setEnabled(false);
                    showShareDialog(view);
                    return false;
                }
            });
            hintPanel.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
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

    /**
     * Opens SearchActivity with an empty bundle, then checks the "SearchAd" counter. All
     * exceptions are swallowed without logging.
     */
    private void openSearch() {
        try {
            String adKey = "SearchAd";
            Bundle bundle = new Bundle();
            startActivity(new Intent(this, SearchActivity.class).putExtras(bundle));
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                if (adCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                adKey);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, adKey);
                    }
                } else if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, " ");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls initFonts, then starts SettingsActivity with flag 2 and request code 1.
     * onActivityResult rebuilds the grid when the result code is 1, whichever request it answers.
     */
    private void openSettings() {
        try {
            String adKey = "SettingsAd";
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            adManager.initFonts(getApplicationContext());
            startActivityForResult(new Intent(this, SettingsActivity.class).putExtras(bundle), 1);
            int adCount =
                    AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(adKey);
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                if (adCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                adKey);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, adKey);
                    }
                } else if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId,
                                " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(),
                                AdManager.fbInterstitialPlacementId, " ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts AboutusActivity with request code 5, so a RESULT_OK reply starts the purchase in
     * onActivityResult. It then checks the "AboutAd" counter.
     */
    private void openAboutUs() {
        try {
            startActivityForResult(new Intent(this, AboutusActivity.class), 5);
            int adsCount = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2("AboutAd");
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                // interstitialDailyCap is parsed on every call, so a non-numeric value throws and ends in
                // the empty catch. The activity has already been started by then.
                if (adsCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId, "AboutAd");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.fbInterstitialPlacementId, "AboutAd");
                    }
                } else if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId, " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.fbInterstitialPlacementId, " ");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the icon and caption arrays for the ad-free state and the quiz settings, and sets a
     * new GridAdapter. It runs from onCreate, again from LaunchCheckTask once the server settings
     * are in, and from onActivityResult on result code 1. gridLabels is passed as it stands, and
     * GridAdapter's count comes from the icons alone.
     */
    private void setupMenuGrid() {
        // If quizTilePosition is neither "top" nor "bottom", these branches set no adapter and the grid
        // keeps its previous one.
        if (AdManager.adFree && AdManager.quizTileEnable.equalsIgnoreCase("1")) {
            if (AdManager.quizTilePosition.equalsIgnoreCase("top")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsShort2, menuTitlesNoSettings));
            } else if (AdManager.quizTilePosition.equalsIgnoreCase("bottom")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsNoSettings, menuTitlesNoSettings));
            }
        } else if (AdManager.adFree) {
            this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsShort, baseMenuItems));
        } else if (AdManager.quizTileEnable.equalsIgnoreCase("1")) {
            if (AdManager.quizTilePosition.equalsIgnoreCase("top")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsAlt, menuItemsWithQuiz));
            } else if (AdManager.quizTilePosition.equalsIgnoreCase("bottom")) {
                this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsExtra, menuItemsWithQuiz));
            }
        } else {
            this.gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIcons, defaultMenuLabels));
        }
    }

    /**
     * Opens VerseHistoryActivity, then checks the "VerseAd" counter.
     */
    private void openVerseHistory() {
        try {
            startActivity(new Intent(this, VerseHistoryActivity.class));
            int adsCount = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2("VerseAd");
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                if (adsCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId, "VerseAd");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.fbInterstitialPlacementId, "VerseAd");
                    }
                } else if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId, " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.fbInterstitialPlacementId, " ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the last reading place saved as bibleflag, biblepos and biblespos. With bibleflag 1
     * the position has 39 subtracted, so a stored 45 is sent as pos 6. With flag 0 it is sent
     * unchanged. The short ProgressTask dialog shows first, and exceptions are swallowed.
     */
    private void openContinueReading() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ProgressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
            } else {
                new ProgressTask().execute(new String[0]);
            }

            adsEnabled = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            int flag = preferences.getInt("bibleflag", 0);
            int position = preferences.getInt("biblepos", 0);
            int spos = preferences.getInt("biblespos", 0);

            Intent intent = new Intent(this, BibleListView.class);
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

    /**
     * Opens ForumActivity as a new task, with flag_forum set to the caller's value: 1 from the
     * forum tile, 3 from the map tile.
     */
    private void openForum(int forumFlag) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ProgressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
            } else {
                new ProgressTask().execute(new String[0]);
            }
            Intent intent = new Intent(this, ForumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("flag_forum", forumFlag);
            startActivity(intent.putExtras(bundle));
        } catch (Exception e) {
        }
    }

    /**
     * Starts the ad-free purchase. A null billingClient or an exception from the call is only
     * printed.
     */
    private void reloadContent() {
        try {
            buyProVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the book list with pos -1 and spos 0. flag is 0 from the first two tiles and 1 from
     * the third.
     */
    private void openBibleList(int flag) {
        try {
            Intent intent = new Intent(this, BibleListView.class);
            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            bundle.putInt("pos", -1);
            bundle.putInt("spos", 0);
            bundle.putString("title", "title");
            startActivity(intent.putExtras(bundle));
        } catch (Exception e) {
        }
    }

    /**
     * Same steps as the popup's close button and the back handling: hide with the close animation,
     * then re-enable the views.
     */
    private void hideOverlay() {
        contentView.setVisibility(View.GONE);
        contentView.startAnimation(hideAnimation);
        gridView.setEnabled(true);
        titleView.setEnabled(true);
        bibleTextView.setEnabled(true);
        hintPanel.setEnabled(true);
    }

    /**
     * Splits one book's chapters into consecutive groups of chaptersPerGroup and opens them as a
     * plan. Only full groups are built, by integer division: 150 chapters in threes give 50 days,
     * while 10 chapters in threes would give three days covering 1 to 9. Entries are
     * "Name~chapter", using the chapter labels returned by getChapters.
     */
    private void buildVerseGroups(int bookId, int chaptersPerGroup, String title) {
        ArrayList chapterList = new ArrayList();
        ArrayList resultGroups = new ArrayList();
        bookNames2 = getResources().getStringArray(com.soltanex.marathibible.R.array.Book);
        String currentBook = bookNames2[bookId - 1];
        ArrayList verses = dbHelper.getChapters(bookId);

        int totalGroups = verses.size() / chaptersPerGroup;
        int startIndex = 1;

        for (int i = 1; i <= totalGroups; i++) {
            int endIndex = i * chaptersPerGroup;
            for (int j = startIndex; j <= endIndex; j++) {
                chapterList.add(currentBook + "~" + (String) verses.get(j - 1));
            }
            resultGroups.add(chapterList);
            chapterList = new ArrayList();
            startIndex = endIndex + 1;
        }
        startPlanDetails(resultGroups, title);
    }

    /**
     * Revokes the app's Facebook permissions with a DELETE on /me/permissions. Once that request
     * completes, whatever its result, it logs out of the Facebook SDK. Without a current access
     * token it does nothing.
     */
    public void logoutFacebook() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken == null) {
            return;
        }
        new GraphRequest(currentAccessToken, "/me/permissions/", (Bundle) null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    /**
     * Expands the panel from height 0 to its measured height. At the end the height becomes
     * WRAP_CONTENT (-2), so later content changes resize it. The duration is one ms per dp plus
     * 40: 300 px at density 2 gives 150 + 40 = 190 ms.
     */
    public void expandPanel(final RelativeLayout panel) {
        panel.measure(-1, -2);
        final int panelHeight = panel.getMeasuredHeight();

        panel.getLayoutParams().height = 0;
        panel.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                panel.getLayoutParams().height = (interpolatedTime == 1.0f)
                        ? -2
                        : (int) (interpolatedTime * panelHeight);
                panel.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        int speed = (int) (panelHeight / panel.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration((speed + 40));
        panel.startAnimation(animation);
    }

	// Builds the per-day "Book~chapter" lists for the chosen reading plan and opens it.
	 public void loadReadingPlan(String readingPlan){
		 ArrayList<String> chapterValues,chapterList;
		 ArrayList<ArrayList<String>> daysLists1=null;
		 String bookName;

		 // Each branch builds one list per day and hands the lists to startPlanDetails with the
		 // plan name. An unknown name builds nothing. The loading bar is hidden after the try, so
		 // it is hidden even when building fails.
		 try{

		 bookNames3 = getResources().getStringArray(
					R.array.Book);
		 daysLists1 = new ArrayList<>();
		 chapterList = new ArrayList<>();

		 if(readingPlan != null) {
				 if (readingPlan.equalsIgnoreCase("CanonicalTwoYear")) {
					 // 730 days, with day n queried as the string n. Rows whose Book is "-",
					 // "null" or empty are skipped. Each day's list is added even when it is
					 // empty, so the count of days stays 730.
					 for (int i = 0; i < 730; i++) {
						 String dayString1 = "" + (i + 1);
						 Cursor itemsCursor = readingPlanDb.getCanonicalTwoYearDay(dayString1);
						 if (itemsCursor != null && itemsCursor.moveToFirst()) {

							 do {
								 String book1 = itemsCursor.getString(itemsCursor.getColumnIndex("Book"));
								 if (!book1.equalsIgnoreCase("-") && !book1.equalsIgnoreCase("null") && !book1.equalsIgnoreCase("") ) {

									 int bookIndex = Integer.parseInt(book1);
									 final String bookName1 = bookNames3[bookIndex - 1];
									 String fromChapterValue = itemsCursor.getString(itemsCursor.getColumnIndex("Fromchapter"));
									 String toChapterValue = itemsCursor.getString(itemsCursor.getColumnIndex("Tochapter"));
									 // With both chapters given, a range lists each chapter (3 and
									 // 5 give ~3, ~4, ~5), and an equal or reversed pair gives the
									 // start alone. With only a start, that text is used as it is.
									 // Parse errors are caught per row, so the rest of the day
									 // still goes on.
									 if (fromChapterValue != null && !fromChapterValue.equalsIgnoreCase("")&& !fromChapterValue.equalsIgnoreCase("null") ) {
										 try {
											 fromChapterValue = fromChapterValue.replace("\n", "").trim();
											 if (toChapterValue != null && !toChapterValue.equalsIgnoreCase("") && !toChapterValue.equalsIgnoreCase("null")) {
												 toChapterValue = toChapterValue.replace("\n", "").trim();
												 int startChapter = Integer.parseInt(fromChapterValue);
												 int endChapter = Integer.parseInt(toChapterValue);
												 if (startChapter < endChapter) {
													 String appendWord;
													 for (int i1 = startChapter; i1 <= endChapter; i1++) {
														 appendWord = bookName1 + "~" + i1;
														 chapterList.add(appendWord);
													 }
												 } else {

													 String appendWord = bookName1 + "~" + startChapter;
													 chapterList.add(appendWord);
												 }
											 } else {
												 fromChapterValue = fromChapterValue.replace("\n", "").trim();
												 String appendWord = bookName1 + "~" + fromChapterValue;
												 chapterList.add(appendWord);
											 }
										 } catch (Exception e) {
											 e.printStackTrace();
										 }
									 } else {
										 // No start chapter means the whole book: one entry per
										 // chapter returned by getChapters.
										 try {
											 chapterValues = dbHelper.getChapters(bookIndex);
											 if (chapterValues.size() > 0) {
												 for (int i1 = 1; i1 <= chapterValues.size(); i1++) {
													 String appendWord = bookName1 + "~" + i1;
													 chapterList.add(appendWord);
												 }
											 }
										 } catch (Exception e) {
											 e.printStackTrace();
										 }
									 }
								 }
							 } while (itemsCursor.moveToNext());
						 }
						 if (itemsCursor != null) itemsCursor.close();

							 daysLists1.add(chapterList);
							 chapterList = new ArrayList<>();
						 }

					 startPlanDetails(daysLists1, readingPlan);

				 }else if (readingPlan.equalsIgnoreCase("CanonicalOneYear")) {
					 ArrayList<ArrayList<String>> dailyInfo = readingPlanDb.getCanonicalOneYearPlan();
					 // 364 days read from columns 2, 3 and 4 of getCanonicalOneYearPlan, holding
					 // book, from and to. A day whose book is "-", "null" or empty adds no list at
					 // all, so each later day moves up one date in startPlanDetails.
					 for (int i = 0; i < 364; i++) {
						 int bookIndex = 0;
						 int startChapter;
						 int endChapter;
						 final String dayBook = dailyInfo.get(2).get(i);
						 if (!dayBook.equalsIgnoreCase("-") && !dayBook.equalsIgnoreCase("null") && !dayBook.equalsIgnoreCase("")) {

							 bookIndex = Integer.parseInt(dayBook);
							 String startChapterText = dailyInfo.get(3).get(i);
							 String endChapterText = dailyInfo.get(4).get(i);
							 bookName = bookNames3[bookIndex - 1];
							 if (startChapterText != null && !startChapterText.equalsIgnoreCase("") && !startChapterText.equalsIgnoreCase("null")) {

								 startChapterText = startChapterText.replace("\n", "").trim();
								 if (endChapterText != null && !endChapterText.equalsIgnoreCase("") && !endChapterText.equalsIgnoreCase("null")) {
									 endChapterText = endChapterText.replace("\n", "").trim();
									 startChapter = Integer.parseInt(startChapterText);
									 endChapter = Integer.parseInt(endChapterText);
									 if (startChapter < endChapter) {
										 String appendWord;
										 for (int z = startChapter; z <= endChapter; z++) {
											 appendWord = bookName + "~" + z;
											 chapterList.add(appendWord);
										 }
									 } else {

										 String appendWord = bookName + "~" + startChapter;
										 chapterList.add(appendWord);
									 }
								 } else {
									 String appendWord = bookName + "~" + startChapterText;
									 chapterList.add(appendWord);
								 }
							 } else {
								 // No start chapter means the whole book, as in the two-year plan.
								 chapterValues = dbHelper.getChapters(bookIndex);
								 for (int z = 1; z <= chapterValues.size(); z++) {
									 String appendWord = bookName + "~" + z;
									 chapterList.add(appendWord);
								 }
							 }
							 daysLists1.add(chapterList);
							 chapterList = new ArrayList<>();
						 }
					 }
					 startPlanDetails(daysLists1, readingPlan);

				 }else if (readingPlan.equalsIgnoreCase("CanonicalDays")) {
					 ArrayList<ArrayList<String>> dailyInfo =readingPlanDb.getCanonicalDaysPlan();
					 // This plan arrives already split into days and is passed on unchanged.
					 startPlanDetails(dailyInfo,readingPlan);

				 } else if (readingPlan.equalsIgnoreCase("Chronological")) {
					 // 365 days. Unlike the two-year plan, this loop has no per-row catch and no
					 // check on Book, so one unparseable row ends the build, and no plan opens.
					 for (int i = 0; i < 365; i++) {
						 String dayString1 = "" + (i + 1);
						 Cursor itemsCursor =readingPlanDb.getChronologicalDay(dayString1);
						 if (itemsCursor.moveToFirst()) {

							 do {
								 int bookIndex1 = Integer.parseInt(itemsCursor.getString(itemsCursor.getColumnIndex("Book")));
								 String fromChapterValue = itemsCursor.getString(itemsCursor.getColumnIndex("Fromchapter"));
								 String toChapterValue = itemsCursor.getString(itemsCursor.getColumnIndex("Tochapter"));
								 String bookNames1 = bookNames3[bookIndex1 - 1];
								 if (fromChapterValue != null && !fromChapterValue.equalsIgnoreCase("null") && !fromChapterValue.equalsIgnoreCase("")) {
									 if (toChapterValue != null && !toChapterValue.equalsIgnoreCase("null") && !toChapterValue.equalsIgnoreCase("")) {
										 int startChapter = Integer.parseInt(fromChapterValue);
										 int endChapter = Integer.parseInt(toChapterValue);
										 if (startChapter < endChapter) {
											 String appendWord;
											 for (int i1 = startChapter; i1 <= endChapter; i1++) {
												 appendWord = bookNames1 + "~" + i1;
												 chapterList.add(appendWord);
											 }
										 } else {

											String appendWord = bookNames1 + "~" + startChapter;
											chapterList.add(appendWord);
										 }
									 } else {
										 String appendWord = bookNames1 + "~" + fromChapterValue;
										 chapterList.add(appendWord);
									 }
								 } else {
									 chapterValues = dbHelper.getChapters(bookIndex1);
									 for (int i1 = 1; i1 <= chapterValues.size(); i1++) {
										 String appendWord = bookNames1 + "~" + i1;
										 chapterList.add(appendWord);
									 }
								 }

							 } while (itemsCursor.moveToNext());
						 }

						 itemsCursor.close();
						 daysLists1.add(chapterList);
						 chapterList = new ArrayList<>();
					 }
					 startPlanDetails(daysLists1, readingPlan);

				 } else if (readingPlan.equalsIgnoreCase("Historical")) {

					 // Same rules as Chronological, reading rows from getHistoricalDay.
					 for (int i = 0; i < 365; i++) {
						 String dayString1 = "" + (i + 1);
						 Cursor itemsCursor = readingPlanDb.getHistoricalDay(dayString1);
						 if (itemsCursor.moveToFirst()) {
							 do {
								 int bookIndex1 = Integer.parseInt(itemsCursor.getString(itemsCursor.getColumnIndex("Book")));
								 String fromChapterValue = itemsCursor.getString(itemsCursor.getColumnIndex("Fromchapter"));
								 String toChapterValue = itemsCursor.getString(itemsCursor.getColumnIndex("Tochapter"));
								 String bookNames1 = bookNames3[bookIndex1 - 1];
								 if (fromChapterValue != null && !fromChapterValue.equalsIgnoreCase("null") && !fromChapterValue.equalsIgnoreCase("")) {
									 if (toChapterValue != null && !toChapterValue.equalsIgnoreCase("") && !toChapterValue.equalsIgnoreCase("null")) {
										 int startChapter = Integer.parseInt(fromChapterValue);
										 int endChapter = Integer.parseInt(toChapterValue);
										 if (startChapter < endChapter) {
											 String appendWord;
											 for (int i1 = startChapter; i1 <= endChapter; i1++) {
												 appendWord = bookNames1 + "~" + i1;
												 chapterList.add(appendWord);
											 }
										 } else {
											 String appendWord = bookNames1 + "~" + startChapter;
											 chapterList.add(appendWord);
										 }
									 } else {
										 String appendWord = bookNames1 + "~" + fromChapterValue;
										 chapterList.add(appendWord);
									 }
								 } else {
									 chapterValues = dbHelper.getChapters(bookIndex1);
									 for (int i1 = 1; i1 <= chapterValues.size(); i1++) {
										 String appendWord = bookNames1 + "~" + i1;
										 chapterList.add(appendWord);
									 }
								 }

							 } while (itemsCursor.moveToNext());
						 }

						 itemsCursor.close();
						 daysLists1.add(chapterList);
						 chapterList = new ArrayList<>();
					 }
					 startPlanDetails(daysLists1, readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Psalms")) {
					 // The fixed plans name books by their 1-based index. Psalms (19) is grouped
					 // in threes, and Romans (45) and 1 Corinthians (46) in twos.
					 buildVerseGroups(19,3,readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Matthew")) {
					 // Matthew, John, Genesis, Isaiah, Acts, Proverbs and Luke use fixed day
					 // ranges read by prepareChapterLists, with one "from~to" or single chapter
					 // per day.
					 chapterList.add("1~2");
					 chapterList.add("3~5");
					 chapterList.add("6~8");
					 chapterList.add("9~12");
					 chapterList.add("13~15");
					 chapterList.add("16~19");
					 chapterList.add("20~22");
					 chapterList.add("23~24");
					 chapterList.add("25~26");
					 chapterList.add("27~28");
					 prepareChapterLists(chapterList, 40, readingPlan);
				 }
				 else if (readingPlan.equalsIgnoreCase("John")) {
					 chapterList.add("1~2");
					 chapterList.add("3~4");
					 chapterList.add("5~6");
					 chapterList.add("7~8");
					 chapterList.add("9~10");
					 chapterList.add("11~12");
					 chapterList.add("13~14");
					 chapterList.add("15~16");
					 chapterList.add("17~19");
					 chapterList.add("20~21");
					 prepareChapterLists(chapterList, 43, readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Romans")) {
					 buildVerseGroups(45,2,readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("1 Corinthians")) {
					 buildVerseGroups(46,2,readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Genesis")) {
					 chapterList.add("1~2");
					 chapterList.add("3~4");
					 chapterList.add("5~6");
					 chapterList.add("7~9");
					 chapterList.add("10~12");
					 chapterList.add("13~14");
					 chapterList.add("15~17");
					 chapterList.add("18~19");
					 chapterList.add("20~22");
					 chapterList.add("23~25");
					 chapterList.add("26~28");
					 chapterList.add("29~31");
					 chapterList.add("32~34");
					 chapterList.add("35~36");
					 chapterList.add("37~38");
					 chapterList.add("39~40");
					 chapterList.add("41~42");
					 chapterList.add("43~45");
					 chapterList.add("46~48");
					 chapterList.add("49~50");
					 prepareChapterLists(chapterList, 1, readingPlan);
				 }
				 else if (readingPlan.equalsIgnoreCase("Isaiah")) {
					 chapterList.add("1~2");
					 chapterList.add("3~4");
					 chapterList.add("5~6");
					 chapterList.add("7~9");
					 chapterList.add("10~12");
					 chapterList.add("13~14");
					 chapterList.add("15~17");
					 chapterList.add("18~19");
					 chapterList.add("20~22");
					 chapterList.add("23~25");
					 chapterList.add("26~28");
					 chapterList.add("29~31");
					 chapterList.add("32~34");
					 chapterList.add("35~36");
					 chapterList.add("37~38");
					 chapterList.add("39~40");
					 chapterList.add("41~42");
					 chapterList.add("43~45");
					 chapterList.add("46~48");
					 chapterList.add("49~50");
					 // A single number is one chapter for that day.
					 chapterList.add("51");
					 chapterList.add("52~53");
					 chapterList.add("54~55");
					 chapterList.add("56");
					 chapterList.add("57~58");
					 chapterList.add("59~60");
					 chapterList.add("61~62");
					 chapterList.add("63");
					 chapterList.add("64~65");
					 chapterList.add("66");
					 prepareChapterLists(chapterList, 23, readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Acts")) {
					 chapterList.add("1~2");
					 chapterList.add("3~5");
					 chapterList.add("6~9");
					 chapterList.add("10~12");
					 chapterList.add("13~14");
					 chapterList.add("15~17");
					 chapterList.add("18~19");
					 chapterList.add("20~22");
					 chapterList.add("23~25");
					 chapterList.add("26~28");
					 prepareChapterLists(chapterList, 44, readingPlan);
				 }
				 else if (readingPlan.equalsIgnoreCase("Proverbs")) {
					 chapterList.add("1~2");
					 chapterList.add("3~4");
					 chapterList.add("5~6");
					 chapterList.add("7~8");
					 chapterList.add("9~10");
					 chapterList.add("11~12");
					 chapterList.add("13~14");
					 chapterList.add("15~16");
					 chapterList.add("17~18");
					 chapterList.add("19~20");
					 chapterList.add("21~22");
					 chapterList.add("23~24");
					 chapterList.add("25~26");
					 chapterList.add("27~28");
					 chapterList.add("29~31");
					 prepareChapterLists(chapterList, 20, readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Luke")) {
					 chapterList.add("1~2");
					 chapterList.add("3~5");
					 chapterList.add("6~8");
					 chapterList.add("9~10");
					 chapterList.add("11~12");
					 chapterList.add("13~15");
					 chapterList.add("16~19");
					 chapterList.add("20~21");
					 chapterList.add("22");
					 chapterList.add("23~24");
					 prepareChapterLists(chapterList, 42, readingPlan);
				 }
			 }

		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 loadingBar.setVisibility(View.GONE);
	 }

	/**
	 * Creates the BillingHelper with the product list and the two SKU lists. bookNames holds
	 * "pro_001" because onCreate sets it before this runs. A successful sync for pro_001 unlocks
	 * ad-free mode with its purchase token and then consumes the purchase. Failures and preference
	 * updates are ignored.
	 */
	public void setupBilling() {
		billingClient = new BillingHelper(this,bookNames, consumableSkus,consumableSkus2, "YOUR_LICENSE_KEY", true);
		billingClient.setPreferenceListener(new PreferenceListener() {
			@Override
			public void updatePreferences(Map syncedPrefs) {

			}

			@Override
			public void onSyncSuccess(SyncResult syncResult) {
				if (syncResult.getProductId().equals("pro_001")) {
					unlockPro(syncResult.getPurchaseToken());
					billingClient.getBillingManager().consume(syncResult);
				}
			}

			@Override
			public void onSyncFailure(SyncResult syncResult) {

			}
		});

	}


	/**
	 * Looks the package up through the PackageManager. NameNotFoundException counts as not
	 * installed, and false is returned.
	 */
	public boolean isAppInstalled(String packageName,Context context) {
		PackageManager packageManager = context.getPackageManager();
		return isPackageInstalled(packageName, packageManager);
	}
	public boolean isPackageInstalled(String packageName, PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Turns on ad-free mode. It sets AdManager.adFree, hides the ad container, stores the token
	 * under purchaseTokenKey and "adfree"=true (read at the start of onCreate), and swaps the grid
	 * for the matching ad-free layout. An exception is printed and skips the steps after it, so
	 * adContainer must already be assigned when this runs.
	 */
	public void unlockPro(String token){
		try{


			AdManager.adFree=true;
			adContainer.setVisibility(View.GONE);
			cachedAdResponse = token;

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AdManager.purchaseTokenKey,token);
			editor.putBoolean("adfree",true);
			// apply writes to disk asynchronously, but the new values are visible in memory at
			// once.
			editor.apply();


			if (AdManager.quizTileEnable.equalsIgnoreCase("1")) {
				if (AdManager.quizTilePosition.equalsIgnoreCase("top")) {
					gridLabels = new String[menuIconsShort2.length];
					gridView.setAdapter(new GridAdapter(this, gridLabels, menuIconsShort2,menuTitlesNoSettings));

				} else if (AdManager.quizTilePosition.equalsIgnoreCase("bottom")) {
					gridLabels = new String[menuIconsNoSettings.length];
					gridView.setAdapter(new GridAdapter(this, gridLabels, menuIconsNoSettings,menuTitlesNoSettings));
				}
			}else {
				int count = menuIconsShort.length;
				gridLabels = new String[count];
				GridAdapter gridAdapter = new GridAdapter(this, gridLabels, menuIconsShort, baseMenuItems);
				gridView.setAdapter(gridAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    RelativeLayout bibleLayout2;
    String infoText;
    String detailText;
    String labelText = "";
    String valueText = "";

    /**
     * Same dialog behaviour as ProgressTask.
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

    /**
     * Posts params as an application/x-www-form-urlencoded body and returns the response text on
     * HTTP 200, or "" for any other status. Pairs are joined as key=value with & in the map's
     * iteration order, which HashMap does not fix, so {userid=7, deviceos=Android} may become
     * "userid=7&deviceos=Android". Must run off the main thread. A malformed URL becomes
     * IllegalArgumentException, and network errors propagate as IOException.
     */
    public String postForm(String endpoint, Map<String, String> params) throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        // Build the form body as key=value pairs joined by '&'
        StringBuilder bodyBuilder = new StringBuilder();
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
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // declared charset. setFixedLengthStreamingMode needs this exact byte count.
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
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                // Lines are joined without their line breaks.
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
            // The connection is closed on both success and error.
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (status != 200) {
            return "";
        }
        return response;
    }

    /**
     * Setup order matters. The identifiers LaunchCheckTask sends are set before it starts, the
     * product list before setupBilling, and the counters are reset before any tile can request an
     * ad. updateWidgetPrefs runs before LAST_LAUNCH_DATE is written. The setup is split into
     * several try blocks, so a failure in one still lets the later ones run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainpage);
        // The tiles and Back reset these texts before the verse-of-day panel is first set up.
        bibleTextView = findViewById(R.id.verseofday_txt);
        hintPanel = findViewById(R.id.verseofday_txt_book);
        // A bought ad-free version (stored by unlockPro) holds from the start, before the ads and grid are set up.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adfree", false)) AdManager.adFree = true;

        try {
            bundleId = getApplicationContext().getPackageName();
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.appVersion = packageInfo.versionName;

            deviceId = getAndroidId();
            // Runs in the background. Its UI-thread part later shows the banner, rebuilds the grid
            // and checks for an update.
            new LaunchCheckTask().execute();
            appContext = HomePageActivity.this;
            adManager.loadFontStyle(getApplicationContext());
            overlayView = findViewById(R.id.inflatedpush_mainpage);
            contentLayout = (LinearLayout) findViewById(R.id.pushalertlayout);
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

            // Drawer labels. Their positions are the cases handled in DrawerItemClickListener.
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
            // The 1-based month and the day, without zero padding and joined by a tilde, compared
            // with the one festive date below.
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
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
            drawerLayout.addDrawerListener(drawerToggle);
            // The logo is the drawer button; it shows the toggle's menu icon.
            logoImage.setImageDrawable(drawerToggle.getDrawerArrowDrawable());
            drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            });
            // Kept in its own try, so a missing location permission does not stop the rest of
            // setup.
            try {
                startLocationUpdates();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
                androidId = getAndroidId();
                deviceOs = "Android";
                osVersionInfo = getOsVersionInfo();
                currentVersion = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomLayout = (RelativeLayout) findViewById(R.id.loginhomeLayout1);
            bottomBannerLayout = (RelativeLayout) findViewById(R.id.loginhomeLayout2);
            // initMenuItems needs bottomBannerLayout and bottomLayout, which are found just above.
            initMenuItems();
            dbHelper = new BibleDatabase(this);
            readingPlanDb = new PlanDatabase(this);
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
                // Each short defaults to -1 when its extra is missing.
                bookIndex = mIntent.getShortExtra("book", (short) -1);
                chapterIndex = mIntent.getShortExtra("chapter", (short) -1);
                depthCode = mIntent.getShortExtra("version", (short) -1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // startDailyReading finishes the activity itself. finish does not return from
            // onCreate, so the setup below still runs for this instance.
            if (flagsExtra) {
                startDailyReading();
                finish();
            }
            // Uses the book, chapter and version extras just read, before updateWidgetPrefs
            // replaces these fields with the day's verse.
            if (localExtra) {

                Intent intent = new Intent(HomePageActivity.this, BibleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Bindex", bookIndex + "");
                bundle.putInt("Bspos", chapterIndex);
                bundle.putInt("flag_verse", depthCode);
                bundle.putBoolean("verseofday_check", true);
                startActivity(intent.putExtras(bundle));
            }
            // The reading-plan reminder's tap (through SplashActivity) opens the running plan.
            if (getIntent().getBooleanExtra("readingplan", false)) {
                openReadingPlan();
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
            contentView = findViewById(R.id.inflatedshare_mainpage);
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);
            SharedPreferences myPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");

            String format = s.format(new Date());
            prefs = getPreferences(MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // Counts launches since the last new day. On the first launch of a day, the new-day
            // branch clears prefs and posts setupVerseOfDay. The next two launches that day read 1
            // and 2 and post it as well. The fourth reads 3 and does not.
            clickCounter = prefs.getInt("counter", 0);
            clickCounter++;
            prefsEditor.putInt("counter", clickCounter);
            prefsEditor.apply();
            if (myPrefs.getString("LAST_LAUNCH_DATE", "nodate").contains(format)) {

                if (clickCounter == 1 || clickCounter == 2) {
                    delayHandler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            setupVerseOfDay();

                        }
                    };
                    delayHandler.postDelayed(r, 1000);

                }
            } else {
                try {
                    if (clickCounter == 0) {

                    } else {
                        // Clearing removes the counter just stored, so the day's next launch
                        // counts 1.
                        prefs.edit().clear().commit();
                    }
                    delayHandler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            setupVerseOfDay();

                        }
                    };
                    // LAST_LAUNCH_DATE is written after updateWidgetPrefs has compared it, which
                    // keeps that method's new-day check in step with this one.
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
            // quizTileEnable/quizTilePosition settings, with "top" and "bottom" compared
            // case-insensitively. Each label array must be as long as the icon array used for the
            // same case.
            if (AdManager.adFree == true && AdManager.quizTileEnable.equalsIgnoreCase("1")) {
                if (AdManager.quizTilePosition.equalsIgnoreCase("top")) {
                    gridLabels = new String[menuIconsShort2.length];
                } else if (AdManager.quizTilePosition.equalsIgnoreCase("bottom")) {
                    gridLabels = new String[menuIconsNoSettings.length];
                }
            } else if (AdManager.adFree == true) {
                gridLabels = new String[menuIconsShort.length];
            } else {
                if (AdManager.quizTileEnable.equalsIgnoreCase("1")) {
                    // equalsIgnoreCase, so "Top" matches "top" as in the other checks.
                    if (AdManager.quizTilePosition.equalsIgnoreCase("Top")) {
                        gridLabels = new String[menuIconsAlt.length];
                    } else if (AdManager.quizTilePosition.equalsIgnoreCase("bottom")) {
                        gridLabels = new String[menuIconsExtra.length];
                    }

                } else {
                    gridLabels = new String[menuIcons.length];
                }
            }
            // Only the first 12 labels are filled, and the rest stay null. GridAdapter's getView
            // does not read labels.
            for (int n = 0; n < gridLabels.length; n++) {
                if (n == 0) {
                    gridLabels[n] = getString(R.string.title_hindi);

                } else if (n == 1) {
                    gridLabels[n] = getString(R.string.otitle);

                } else if (n == 2) {
                    gridLabels[n] = getString(R.string.ntitle);

                } else if (n == 3) {
                    gridLabels[n] = getString(R.string.audiobible);
                } else if (n == 4) {
                    gridLabels[n] = "Notes";

                } else if (n == 5) {
                    gridLabels[n] = getString(R.string.continue_tamil);

                } else if (n == 6) {
                    gridLabels[n] = "Search";
                } else if (n == 7) {
                    gridLabels[n] = getString(R.string.forum_tamil);
                } else if (n == 8) {
                    gridLabels[n] = "bookmark";
                } else if (n == 9) {
                    gridLabels[n] = "settings";
                } else if (n == 10) {
                    gridLabels[n] = "support us";
                } else if (n == 11) {
                    gridLabels[n] = "In App";
                }
            }
            gridView = (GridView) findViewById(R.id.gridView1);
            setupMenuGrid();
            // A tap runs the tile's action, then tints the whole grid grey.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openSection(position);
                    gridView.setBackgroundColor(ContextCompat.getColor(HomePageActivity.this, R.color.gray_clr));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // First run ("alertshow" false): show the prompt, disable the grid, title and logo until a
        // button is pressed, and set the default font style once.
        Boolean noti = sharedPreferences.getBoolean("alertshow", false);
        try {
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
        // the overlay and re-enable the grid, title and logo.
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
                logoImage.setEnabled(true);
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
                logoImage.setEnabled(true);
            }
        });
    }

    /**
     * Starts the billing sync for the single product pro_001. billingClient must already exist,
     * which setupBilling in onCreate provides.
     */
    public void buyProVersion() {
        this.billingClient.requestSync(this, "pro_001");
    }

    /**
     * Opens the reminder MainActivity, then checks the "ReminderAd" counter.
     */
    public void openReminderAd() {
        try {
            String source = "ReminderAd";
            Intent showTaskIntent = new Intent(this, MainActivity.class);
            startActivity(showTaskIntent);
            int reminderAdCount = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2("ReminderAd");
            if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
                if (reminderAdCount < Integer.parseInt(AdManager.interstitialDailyCap)) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId, source);
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.fbInterstitialPlacementId, source);
                    }
                } else if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
                    if (AdManager.adProvider.equalsIgnoreCase("1")) {
                        adManager.loadInterstitialAd(getApplicationContext(), AdManager.admobInterstitialAdId, " ");
                    } else {
                        adManager.showFbInterstitial(getApplicationContext(), AdManager.fbInterstitialPlacementId, " ");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens AdManager.quizUrl in a Custom Tab with a green toolbar. When the browser package the
     * code checks for is installed, the tab is pinned to it; otherwise the system picks a handler.
     * FLAG_ACTIVITY_NEW_TASK is needed because the tab starts from the application context rather
     * than this activity. pickerIndex, the tapped tile, is logged as the item id of a
     * select_content analytics event.
     */
    public void openQurekaQuiz(int pickerIndex) {
        try {
            if (isAppInstalled("com.android.chrome", getApplicationContext())) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(getApplicationContext(), Uri.parse(AdManager.quizUrl));
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                CustomTabsIntent customTabsIntent2 = builder.build();
                customTabsIntent2.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent2.launchUrl(getApplicationContext(), Uri.parse(AdManager.quizUrl));

            }
            // ----- Logging section -------
            {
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
        // Back closes the festive overlay first (shown only when it was added, on 12~25), then the
        // share popup. It leaves the activity only when neither is showing.
        if (customView.isShown()) {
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

    /**
     * Result code 1 rebuilds the grid from the current settings. A RESULT_OK for request 5 starts
     * the purchase. After that, whenever ad-free mode is on, the ad container is hidden and the
     * grid is replaced with the ad-free layout, so ad-free mode wins over the rebuild.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            setupMenuGrid();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (this.billingClient != null) {
                buyProVersion();
            }
        }
        if (AdManager.adFree == true) {
            adContainer.setVisibility(View.GONE);
            gridLabels = new String[menuIconsShort.length];
            if (AdManager.quizTileEnable.equalsIgnoreCase("1")) {
                if (AdManager.quizTilePosition.equalsIgnoreCase("top")) {
                    gridLabels = new String[menuIconsShort2.length];
                    gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsShort2, menuTitlesNoSettings));
                } else if (AdManager.quizTilePosition.equalsIgnoreCase("bottom")) {
                    gridLabels = new String[menuIconsNoSettings.length];
                    gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsNoSettings, menuTitlesNoSettings));
                }
            } else {
                gridView.setAdapter(new GridAdapter(HomePageActivity.this, gridLabels, menuIconsShort, baseMenuItems));
            }
        }
    }

	Animation jumpupAnimation;
	Animation slideUpAnimation;

	/**
	 * Restore user data from the web service.
	 */

	private class RestoreTask extends AsyncTask<String, Void, String> {

		/**
		 * Posts the user id and device fields to AdManager.restoreUrl and keeps the reply under
		 * "responseRestore". The parsed bookmark, chapter and note strings go into fields that
		 * onPostExecute restores on the main thread. With no reply, the fields keep their earlier
		 * values, null on a first restore, and each restore method then fails inside its own
		 * catch.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String restoreResponse = "";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext())
						.getString2(AdManager.useridKey));
				map.put("devicetype", deviceType);
				map.put("deviceid", androidId);
				map.put("deviceos", deviceOs);
				map.put("osversion", osVersionInfo);

				try {
					restoreResponse = postForm(AdManager.restoreUrl, map);
				} catch (IOException e) {
					e.printStackTrace();
					restoreResponse = "";
				}

				Log.d("responseRestore", restoreResponse);
				if (!restoreResponse.equalsIgnoreCase("")) {

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor e = settings.edit();
					e.putString("responseRestore", restoreResponse);
					e.commit();
					// The reply is read back from preferences right after the commit, with
					// restoreResponse as the default.
					String dd = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getString("responseRestore",
							restoreResponse);
					JSONObject json = new JSONObject(dd);
					if (json.has("backupid")) {
						backupId = json.getString("backupid");
					}

					if (json.has("userid")) {
						String userid = json.getString("userid");
						AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
								AdManager.useridKey, userid);
					}
					if (json.has("bookmarkdata")) {
						restoredBookmarks = json.getString("bookmarkdata");
					}
					if (json.has("chapterdata")) {
						restoredChapters = json.getString("chapterdata");
					}
					if (json.has("notesdata")) {
						restoredNotes = json.getString("notesdata");
					}
					if (json.has("backupdate")) {
						backupDate = json.getString("backupdate");
					}

					if (json.has("status")) {
						// status is only parsed. A non-numeric value throws here and skips the
						// info toast, while the fields read above stay set.
						Integer.parseInt(json.getString("status"));
					}
					if (json.has("info")) {
						final String info = json.getString("info");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), info,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, so the three restore methods see the
		 * fields it set, and their database writes run on the main thread.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {

				restoreVerseBookmarks();
				restoreNotes();
				restoreChapterBookmarks();
				loadingBar.setVisibility(View.GONE);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			loadingBar.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Posts bookmark, chapter and note data, with the user id and device fields, to
	 * AdManager.backupUrl, and stores the reply under "responseUserbackup". An info field in the
	 * reply is shown as a toast.
	 */
	private class BackupTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String restoreResponse = "";

				// Hit the web service and pass all the backup data
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext())
						.getString2(AdManager.useridKey));
				map.put("bookmarkdata", bookmarkBackup);
				map.put("chapterdata", chapterBackup);
				map.put("notesdata", notesBackup);
				map.put("devicetype", deviceType);
				map.put("deviceid", androidId);
				map.put("deviceos", deviceOs);
				map.put("osversion", osVersionInfo);

				try {
					restoreResponse = postForm(AdManager.backupUrl, map);
				} catch (IOException e) {
					e.printStackTrace();
					restoreResponse = "";
				}
				Log.d("responseUserbackup", restoreResponse);

				// store downloaded response on SharedPreferences
				if (!restoreResponse.equalsIgnoreCase("")) {

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor e = settings.edit();
					e.putString("responseUserbackup", restoreResponse);
					e.commit();
					String dd = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getString("responseUserbackup",
							restoreResponse);
					// parse the JSON
					JSONObject json = new JSONObject(dd);
					if (json.has("userid")) {
						String userid = json.getString("userid");
						AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
								AdManager.useridKey, userid);
					}
					if (json.has("status")) {
						Integer.parseInt(json.getString("status"));
					}

					if (json.has("info")) {
						final String info = json.getString("info");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), info,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (loadingBar != null)
					loadingBar.setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * onPreExecute runs on the main thread before doInBackground, so loadAppData has filled
		 * the backup fields by the time they go into the form.
		 */
		@Override
		protected void onPreExecute() {
			try {

				loadingBar.setVisibility(View.VISIBLE);
				loadAppData();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Trigger logout call to service
	 */
	public class SignOutTask extends AsyncTask<String, Void, String> {

		/**
		 * Posts the sign-out form to AdManager.signOutUrl. Only a reply with status 1 clears
		 * "login" and switches the panel to Login with the profile entry hidden. Other replies
		 * change no login state, though an info field still shows as a toast.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String restoreResponse = "";

				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext())
						.getString2(AdManager.useridKey));
				map.put("devicetype", deviceType);
				map.put("deviceid", androidId);
				map.put("deviceos", deviceOs);
				map.put("osversion", osVersionInfo);

				try {
					restoreResponse = postForm(AdManager.signOutUrl, map);
				} catch (IOException e) {
					e.printStackTrace();
					restoreResponse = "";
				}
				Log.d("responseSignout", restoreResponse);
				if (!restoreResponse.equalsIgnoreCase("")) {

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(HomePageActivity.this);
					SharedPreferences.Editor e = settings.edit();
					e.putString("responseSignout", restoreResponse);
					e.commit();
					String dd = PreferenceManager.getDefaultSharedPreferences(
							HomePageActivity.this).getString("responseSignout",
							restoreResponse);
					JSONObject json = new JSONObject(dd);
					if (json.has("userid")) {
						String userid = json.getString("userid");
						AdManager.PrefsHelper.getInstance(HomePageActivity.this).putString2(
								AdManager.useridKey, userid);
					}

					if (json.has("status")
							&& Integer.parseInt(json.getString("status")) == 1) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						// commit is synchronous, so the value read back on the next line is false.
						prefs.edit().putBoolean("login", false).commit();
						final Boolean document = prefs.getBoolean("login",
								false);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (!document) {
									countView.setText("Login");

								}
								dateView.setVisibility(View.GONE);
							}
						});
					}

					if (json.has("info")) {
						final String info = json.getString("info");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), info,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				if (loadingBar != null)
					loadingBar.setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {

				loadingBar.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Create custom layout view for drawing stars animation.
	 */
	private class CustomLayoutView extends View {
		/**
		 * Draws falling stars over the festive overlay. onSizeChanged builds one animated star per
		 * 10 px of the longer side, and onDraw draws each at its start point and invalidates for
		 * the next frame.
		 */
		private int[][] starPositions;
		Drawable starDrawable;
		/**
		 * Stays 1 until onSizeChanged runs. While stars is still empty, onDraw's first get throws
		 * and is caught.
		 */
		private int starCount = 1;
		private final List<Drawable> stars = new ArrayList<Drawable>();

		public CustomLayoutView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try {
				for (int i = 0; i < starCount; i++) {
					Drawable drawable = stars.get(i);
					canvas.save();
					canvas.translate(starPositions[i][0], starPositions[i][1]);
					drawable.draw(canvas);
					canvas.restore();
				}
				// Calling invalidate inside onDraw schedules another frame, which keeps the
				// animations moving while the view is shown.
				invalidate();

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			try {
				Random random = new Random();
				LinearInterpolator interpolator = new LinearInterpolator();
				// For example, 1080×1920 gives 192 stars.
				starCount = Math.max(w, h) / 10;
				starPositions = new int[starCount][];
				stars.clear();

				for (int i = 0; i < starCount; i++) {
					// creating animation
					TranslateAnimation anim = new TranslateAnimation(0,
							h / 10 - random.nextInt(h / 5), 0, h + 30);
					// Each star drifts sideways by h/10 minus a random amount below h/5 and falls
					// h + 30 px. Duration is 3h ms plus a random amount below 3h. With h = 1920,
					// the drift lies between -191 and 192 px and the duration between 5760 and
					// 11519 ms.
					anim.setDuration((random.nextInt(h * 3)) + (h * 3));
					anim.setRepeatCount(Animation.INFINITE);
					// TranslateAnimation's float constructor uses absolute values, so the sizes
					// passed to initialize do not change the motion.
					anim.initialize(10, 50, 10, 50);
					anim.setInterpolator(interpolator);

					// stars positions
					int sx = random.nextInt(w - 30);
					int sy = -30;
					starPositions[i] = new int[]{sx, sy};

					// adding stars to list
					List<Drawable> starsImages = new ArrayList<Drawable>();
					starsImages.add(getResources().getDrawable(R.drawable.star_la));
					starsImages.add(getResources().getDrawable(R.drawable.star_s));
					starsImages.add(getResources().getDrawable(R.drawable.star_l));
					starsImages.add(getResources().getDrawable(R.drawable.star));
					starsImages.add(getResources().getDrawable(R.drawable.star_lar));

					// random selection of stars from list
					Random r = new Random();
					int low = 0;
					int high = starsImages.size() - 1;
					int result = r.nextInt(high - low + 1) + low;
					starDrawable = starsImages.get(result);
					starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(),
							starDrawable.getIntrinsicHeight());

					stars.add(new AnimatedDrawable(starDrawable, anim));

					// The start offset staggers each star by up to 20h ms.
					anim.setStartOffset(random.nextInt(h * 20));
					anim.startNow();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Open the login screen.
	 */
	public void openLogin() {
		try {

			startActivity(new Intent(this, LoginActivitys.class));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Hide the banner view and update the login/logout label.
	 */
	@Override
	protected void onResume() {
		// Refreshes the login label and the profile entry from the "login" preference each time
		// the activity returns, for example from LoginActivity.
		super.onResume();
		try {
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
			if (countView != null) {
				if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(
						getApplicationContext()).getBoolean(
								"login", false))) {

					dateView.setVisibility(View.VISIBLE);
					countView.setText("Logout");
				} else {
					dateView.setVisibility(View.GONE);
					countView.setText("Login");
				}
			}
			super.onResume();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		try {

			super.onStart();
			// RESULT_FIRST_USER is 1, so the caller receives result code 2.
			setResult(RESULT_FIRST_USER + 1, new Intent());

		} catch (Exception e1) {
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Open highlights and show a full screen interstitial ad while the daily
	 * count allows it.
	 */
	public void showHighlightAd() {
		// Opens Highlight, then checks the "HighlightAd" counter.
		try {
			Intent intent = new Intent(HomePageActivity.this, Highlight.class);
			startActivity(intent);

			int clickarry = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(
					"HighlightAd");
			if (AdManager.interstitialAdEnable.equalsIgnoreCase("1")) {
				// interstitialDailyCap must be numeric. Otherwise the exception is caught and no ad is
				// requested, but Highlight has already been opened.
				if (clickarry < Integer.parseInt(AdManager.interstitialDailyCap)) {
					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						adManager.loadInterstitialAd(getApplicationContext(),
								AdManager.admobInterstitialAdId, "HighlightAd");
					} else {
						adManager.showFbInterstitial(getApplicationContext(),
								 AdManager.fbInterstitialPlacementId,
								"HighlightAd");

					}
				} else {
					if (AdManager.interstitialDailyCap.equalsIgnoreCase("0")) {
						if (AdManager.adProvider.equalsIgnoreCase("1")) {
							adManager.loadInterstitialAd(getApplicationContext(),
									AdManager.admobInterstitialAdId, " ");
						} else {
							adManager.showFbInterstitial(getApplicationContext(),
									 AdManager.fbInterstitialPlacementId,
									"");

						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset interstitial ad count on change of new date.
	 */
	public void resetInterstitialAd() {
		// Sets Interstitialshow false, then compares the stored InterstitialDate with today's date
		// as dd-MMM-yyyy in the default locale. When none is stored or it differs, today is
		// stored, every per-screen counter is set to 0 and Interstitialshow becomes true, so that
		// flag is true only after the day's first call. The month name follows the locale, so a
		// locale change on the same day also resets the counters.
		try {
			Date d = Calendar.getInstance().getTime();
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.getDefault());
			String formattedDate = df.format(d);

			AdManager.PrefsHelper.getInstance(getApplicationContext()).putBoolean(
					"Interstitialshow", false);

			String ranshow21 = AdManager.PrefsHelper.getInstance(getApplicationContext())
					.getString2("InterstitialDate");
			if (TextUtils.isEmpty(ranshow21)) {
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
						"InterstitialDate", formattedDate);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("QuizAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("ReminderAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("VerseAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("SearchAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("WordSearchAd",
						0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("NotesAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("BookmarkAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("HighlightAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext())
						.putInt("SettingsAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("AboutusAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putBoolean(
						"Interstitialshow", true);
			} else if (!TextUtils.isEmpty(ranshow21)
					&& !ranshow21.equalsIgnoreCase(formattedDate)) {
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
						"InterstitialDate", formattedDate);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("QuizAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("ReminderAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("VerseAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("SearchAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("WordSearchAd",
						0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("NotesAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("BookmarkAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("HighlightAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext())
						.putInt("SettingsAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putInt("AboutusAd", 0);
				AdManager.PrefsHelper.getInstance(getApplicationContext()).putBoolean(
						"Interstitialshow", true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset tab backgrounds to white.
	 */
	public void clearTabBackgrounds() {

		bibleTextView.setBackgroundColor(Color.WHITE);
		hintPanel.setBackgroundColor(Color.WHITE);

	}

	/**
	 * Collapse the given layout with animation, then hide it.
	 * 
	 * @param layout
	 */
	public void collapseLayout(final RelativeLayout layout) {
		// Uses the height from the last layout pass. At the end the panel is hidden, and its
		// height parameter keeps the last shrunk value, which expandPanel resets before showing it
		// again. For example, 240 px at density 3 lasts 80 + 40 = 120 ms.
		final int initialHeight = layout.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					layout.setVisibility(View.GONE);
				} else {
					layout.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					layout.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// 1dp/ms
		a.setDuration((int) (initialHeight / layout.getContext()
				.getResources().getDisplayMetrics().density) + 40);
		layout.startAnimation(a);
	}

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Each tap toggles the drawer, so a tap while it is open closes it.
            if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
                drawerLayout.closeDrawer(Gravity.LEFT);
            }else{
                drawerLayout.openDrawer(Gravity.LEFT);
            }

            @SuppressWarnings("rawtypes")
            Class myActivity = null;
            Intent obj=null;
            // Positions follow the labels set in onCreate. Positions 2, 4, 6, 7 and 8 start their
            // own action and return. Positions 0, 1, 3, 5 and 9 build obj or myActivity and share
            // the final startActivity, and positions past 9 do nothing. Settings opened here has
            // no request code, so onActivityResult does not run for it.
            if(position==0)
                myActivity = NotificationSettingsActivity.class;
            else if(position==1)
                myActivity = SettingsActivity.class;
            else if(position==2){
                Intent get_started = new Intent(HomePageActivity.this, AboutusActivity.class);
                startActivityForResult(get_started,5);
                return;
            }
            else if(position==3){
                obj = new Intent(Intent.ACTION_VIEW,Uri.parse(AdManager.websiteUrl));
            }
            else if(position==4){
                reloadContent();
                return;
            } else if(position==5){
                obj = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.soltanex.marathibible"));
                obj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else if(position==6){
                // Refer-a-friend mail: blank recipient, the app name with version as the subject,
                // and the three facebooktxt strings as an HTML body.
                String recipient = "";
                String[] recipientList = { recipient };
                String subject = getResources().getString(R.string.app_name)+" 2.8";
                String content = getString(R.string.facebooktxt1)+"<br/><br/>"+
                        getString(R.string.facebooktxt2)+"<br/>"+
                        getString(R.string.facebooktxt3);
                obj = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                obj.putExtra(Intent.EXTRA_EMAIL,recipientList);
                obj.putExtra(Intent.EXTRA_SUBJECT, subject);
                obj.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

                startActivity(Intent.createChooser(obj, getResources().getString(R.string.app_name)+" "));

                return;
            }else if(position==7){
                // Feedback mail to a fixed support address, with the device model and the Android
                // release in the body.
                String recipient = "support@vendor.example";
                String[] recipientList = { recipient };
                String brand = android.os.Build.MODEL;
                String version = android.os.Build.VERSION.RELEASE;

                String subject = "Feedback:" + getResources().getString(R.string.app_name)+" 2.8";

                String content = "I am using "+getResources().getString(R.string.app_name)+" 2.8 on an "+brand+" running android version "+version+"<br><br><br>";
                obj = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                obj.putExtra(Intent.EXTRA_EMAIL,recipientList);
                obj.putExtra(Intent.EXTRA_SUBJECT, subject);
                obj.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

                startActivity(Intent.createChooser(obj, getResources().getString(R.string.app_name)+" "));

                return;
            }else if(position==8){
                // Same text as the referral mail, sent as plain text with the tags stripped and
                // each <br/> turned into a newline.
                String text = getString(R.string.facebooktxt1)+"<br/><br/>"+
                        getString(R.string.facebooktxt2)+"<br/>"+
                        getString(R.string.facebooktxt3);
                text = text.replace('~',' ');
                text = text.replace("<font><strong><small>","").replace("</small></strong></font>","").replace("<br/>","\n").replace("<b/>","");
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT,text);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share,"Share Application "+ getResources().getString(R.string.app_name)+" 2.8"));
                return;
            }
            else if(position==9){
                obj = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:EXAMPLEPUB"));
                obj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else {
                return;
            }

            // When an activity class is chosen, an explicit intent for it replaces obj.
            if(myActivity!=null){
                obj = new Intent(HomePageActivity.this,
                        myActivity);
            }

            startActivity(obj);
        }
    }

    /**
     * Drawer rows. A fresh menuadapter row is inflated for every position and given a white
     * background and its title. The row's image view is left as inflated.
     */
    private class BookListAdapter extends BaseAdapter {
        Context context;
        String[] titles;

        public BookListAdapter(Context context, String[] categories) {
            this.context = context;
            titles = categories;
        }

        public int getCount() {
            return titles.length;
        }

        public Object getItem(int item) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            // appContext is set in onCreate before this adapter is attached to the drawer.
            final LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.menuadapter, parent,
                        false);

            final RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.adapterlayout);
            r.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ImageView img=(ImageView)convertView.findViewById(R.id.imgmenu);

            final TextView txtMenu=(TextView)convertView.findViewById(R.id.menutxt);
            txtMenu.setText(titles[position]);

            return convertView;
        }
    }

	private String strAdresponse;

	/**
	 * Fetches the ad and quiz configuration and copies it into AdManager's static fields. When
	 * online, the server reply is cached as "adresponse". An empty reply falls back to that cache,
	 * and with no cache, to built-in values. When offline, it uses the cache or the same built-in
	 * values. Afterwards the UI thread shows the banner, rebuilds the grid and runs the update
	 * check.
	 */
	private class LaunchCheckTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(final String... params) {
			try {
				String strAdresponse2;
				if (AdManager.isNetworkAvailable(getApplicationContext())) {
					String DeviceMode = Build.MODEL;
					String AndroidOSVersion = Build.VERSION.RELEASE;

					final Map<String, String> values = new HashMap<String, String>();
					values.put("bundleid", bundleId);
					values.put("version", appVersion);
					values.put("deviceos", "Android");
					values.put("deviceid", deviceId);
					// devicemodel is the device model and the Android release joined by a tilde.
					values.put("devicemodel", DeviceMode + "~" + AndroidOSVersion);
					values.put("onapp", "live");

					try {
						strAdresponse2 = postForm(AdManager.adControlUrl, values);
					} catch (IOException e) {
						e.printStackTrace();
						strAdresponse2 = "";
					} catch (Exception e) {
						// Other exceptions are rethrown to the outer catch, which skips the UI
						// step.
						throw e;
					}

					Log.d("strAdresponse", strAdresponse2);

					if (!strAdresponse2.equalsIgnoreCase("")) {
						SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("adresponse", strAdresponse2);
						editor.commit();

						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						String adres = sharedPreferences.getString("adresponse", strAdresponse2);

						// A missing required key throws JSONException to the outer catch, and the
						// UI step is skipped. The quiz fields are assigned before the googleadmob
						// and facebookad objects are read, so a missing ad object leaves only the
						// quiz fields updated.
						JSONObject jsonObject = new JSONObject(adres);

						String strversion = jsonObject.getString("version");
						String strinfo = jsonObject.getString("info");
						String strforumurl = jsonObject.getString("forumurl");
						String strnewsurl = jsonObject.getString("newsurl");
						String strapp_id = jsonObject.getString("app_id");
						String strtype = jsonObject.getString("service_provider");
						String strbigad = jsonObject.getString("nativebigadenable");
						String strsmallad = jsonObject.getString("nativesmalladenable");
						String strimageview = jsonObject.getString("adinterval");
						String strlist_ad = jsonObject.getString("interstitial_ad");
						// interstitial_ad_once_aday becomes interstitialDailyCap, the count limit
						// the open* methods parse. interstitial_ad becomes interstitialAdEnable.
						String strlist_bannertype = jsonObject.getString("interstitial_ad_once_aday");
						String strlistimageview = jsonObject.getString("bannertype");
						String strwall_ad = jsonObject.getString("list_ad");
						String strwall_bannertype = jsonObject.getString("rowcount");
						String strrowcount = jsonObject.getString("list_bannertype");
						String strQuizAdEnable = jsonObject.getString("quiz_enable");
						String strQuizpostion = jsonObject.getString("quiz_position");
						String strQuizUrl = jsonObject.getString("quiz_url");

						AdManager.quizTilePosition = strQuizpostion;
						AdManager.quizTileEnable = strQuizAdEnable;
						AdManager.quizUrl = strQuizUrl;

						JSONObject admobobj = jsonObject.getJSONObject("googleadmob");

						String strAdmob_banner = admobobj.getString("banner_ad");
						String strAdmob_interstetial = admobobj.getString("interstitial_ad");
						// The native ad ids are optional and default to "". The other ids are
						// required.
						String strAdmob_nativeSmallAdmob = admobobj.has("native_ad_small")
								? admobobj.getString("native_ad_small")
								: "";
						String strAdmob_nativeBigAd = admobobj.has("native_ad_big")
								? admobobj.getString("native_ad_big")
								: "";
						String strAdmob_adaptive = admobobj.getString("adaptive_banner");

						JSONObject Fbobj = jsonObject.getJSONObject("facebookad");

						String strFb_banner = Fbobj.getString("banner_ad");
						String strFb_interstetial = Fbobj.getString("interstitial_ad");
						String strFb_nativeSmallAdmob = Fbobj.has("native_ad_small")
								? Fbobj.getString("native_ad_small")
								: "";
						String strFb_nativeBigAd = Fbobj.has("native_ad_big")
								? Fbobj.getString("native_ad_big")
								: "";
						String strFb_adaptive = Fbobj.getString("adaptive_banner");

						AdManager.latestVersion = strversion;
						AdManager.updateMessage = strinfo;
						AdManager.forumUrl = strforumurl;
						AdManager.admobAppId = strapp_id;
						AdManager.newsUrl = strnewsurl;
						AdManager.adProvider = strtype;
						AdManager.nativeBigAdEnable = strbigad;
						AdManager.nativeSmallAdEnable = strsmallad;
						AdManager.adInterval = strimageview;
						AdManager.interstitialAdEnable = strlist_ad;
						AdManager.interstitialDailyCap = strlist_bannertype;
						AdManager.adBannerType = strlistimageview;
						AdManager.listAdEnable = strwall_ad;
						// In all three parse paths, rowcount ends up in fbInterstitialAdId and
						// list_bannertype in admobNativeAdId, though the local names differ.
						AdManager.fbInterstitialAdId = strwall_bannertype;
						AdManager.admobNativeAdId = strrowcount;

						AdManager.admobBannerAdId = strAdmob_banner;
						AdManager.admobInterstitialAdId = strAdmob_interstetial;
						AdManager.admobNativeUnitId = strAdmob_nativeSmallAdmob;
						AdManager.admobNativeBigAdId = strAdmob_nativeBigAd;
						AdManager.admobAdaptiveBannerId = strAdmob_adaptive;

						AdManager.fbBannerAdId = strFb_banner;
						AdManager.fbInterstitialPlacementId = strFb_interstetial;
						AdManager.fbNativeAdUnitId = strFb_nativeSmallAdmob;
						AdManager.fbNativeBigAdId = strFb_nativeBigAd;
						AdManager.fbAdaptiveBannerId = strFb_adaptive;

					} else {
						// nothing came back from the server: fall back to the cached response
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						String adres = sharedPreferences.getString("adresponse", strAdresponse2);
						// An empty cached value means no reply was ever cached.
						if (!adres.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(adres);

							String strversion = jsonObject.getString("version");
							String strinfo = jsonObject.getString("info");
							String strforumurl = jsonObject.getString("forumurl");
							String strnewsurl = jsonObject.getString("newsurl");
							String strapp_id = jsonObject.getString("app_id");
							String strtype = jsonObject.getString("service_provider");
							String strbigad = jsonObject.getString("nativebigadenable");
							String strsmallad = jsonObject.getString("nativesmalladenable");
							String strimageview = jsonObject.getString("adinterval");
							String strlist_ad = jsonObject.getString("interstitial_ad");
							String strlist_bannertype = jsonObject.getString("interstitial_ad_once_aday");
							String strlistimageview = jsonObject.getString("bannertype");
							String strwall_ad = jsonObject.getString("list_ad");
							String strwall_bannertype = jsonObject.getString("list_bannertype");
							String strrowcount = jsonObject.getString("rowcount");
							String strQuizAdEnable = jsonObject.getString("quiz_enable");
							String strQuizpostion = jsonObject.getString("quiz_position");
							String strQuizUrl = jsonObject.getString("quiz_url");

							AdManager.quizTilePosition = strQuizpostion;
							AdManager.quizTileEnable = strQuizAdEnable;
							AdManager.quizUrl = strQuizUrl;

							JSONObject admobobj = jsonObject.getJSONObject("googleadmob");

							String strAdmob_banner = admobobj.getString("banner_ad");
							String strAdmob_interstetial = admobobj.getString("interstitial_ad");
							String strAdmob_nativeSmallAdmob = admobobj.has("native_ad_small")
									? admobobj.getString("native_ad_small")
									: "";
							String strAdmob_nativeBigAd = admobobj.has("native_ad_big")
									? admobobj.getString("native_ad_big")
									: "";
							String strAdmob_adaptive = admobobj.getString("adaptive_banner");

							JSONObject Fbobj = jsonObject.getJSONObject("facebookad");

							String strFb_banner = Fbobj.getString("banner_ad");
							String strFb_interstetial = Fbobj.getString("interstitial_ad");
							String strFb_nativeSmallAdmob = Fbobj.has("native_ad_small")
									? Fbobj.getString("native_ad_small")
									: "";
							String strFb_nativeBigAd = Fbobj.has("native_ad_big")
									? Fbobj.getString("native_ad_big")
									: "";
							String strFb_adaptive = Fbobj.getString("adaptive_banner");

							AdManager.latestVersion = strversion;
							AdManager.updateMessage = strinfo;
							AdManager.forumUrl = strforumurl;
							AdManager.admobAppId = strapp_id;
							AdManager.newsUrl = strnewsurl;
							AdManager.adProvider = strtype;
							AdManager.nativeBigAdEnable = strbigad;
							AdManager.nativeSmallAdEnable = strsmallad;
							AdManager.adInterval = strimageview;
							AdManager.interstitialAdEnable = strlist_ad;
							AdManager.interstitialDailyCap = strlist_bannertype;
							AdManager.adBannerType = strlistimageview;
							AdManager.listAdEnable = strwall_ad;
							AdManager.admobNativeAdId = strwall_bannertype;
							AdManager.fbInterstitialAdId = strrowcount;

							AdManager.admobBannerAdId = strAdmob_banner;
							AdManager.admobInterstitialAdId = strAdmob_interstetial;
							AdManager.admobNativeUnitId = strAdmob_nativeSmallAdmob;
							AdManager.admobNativeBigAdId = strAdmob_nativeBigAd;
							AdManager.admobAdaptiveBannerId = strAdmob_adaptive;

							AdManager.fbBannerAdId = strFb_banner;
							AdManager.fbInterstitialPlacementId = strFb_interstetial;
							AdManager.fbNativeAdUnitId = strFb_nativeSmallAdmob;
							AdManager.fbNativeBigAdId = strFb_nativeBigAd;
							AdManager.fbAdaptiveBannerId = strFb_adaptive;
						} else {
							// no cached response either: built-in defaults
							AdManager.forumUrl = "http://forum.example/simplemachinesforum/index.php?board=13.0";
							AdManager.newsUrl = "";
							AdManager.adProvider = "1";
							AdManager.admobAppId = "YOUR_ADMOB_APP_ID";
							AdManager.nativeBigAdEnable = "0";
							AdManager.nativeSmallAdEnable = "0";
							AdManager.adInterval = "1";
							// With these values interstitials are off and the quiz tile is enabled
							// at the bottom. latestVersion and updateMessage are not set here.
							AdManager.interstitialAdEnable = "0";
							AdManager.interstitialDailyCap = "0";
							AdManager.adBannerType = "1";
							AdManager.listAdEnable = "0";
							AdManager.admobNativeAdId = "0";
							AdManager.fbInterstitialAdId = "0";

							AdManager.admobBannerAdId = "YOUR_ADMOB_BANNER_ID";
							AdManager.admobInterstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
							AdManager.admobNativeUnitId = "YOUR_ADMOB_NATIVE_SMALL_ID";
							AdManager.admobNativeBigAdId = "YOUR_ADMOB_NATIVE_BIG_ID";
							AdManager.admobAdaptiveBannerId = "YOUR_ADMOB_BANNER_ID";

							AdManager.fbBannerAdId = "YOUR_FB_BANNER_ID";
							AdManager.fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_ID";
							AdManager.fbNativeAdUnitId = "YOUR_FB_NATIVE_ID";
							AdManager.fbNativeBigAdId = "YOUR_FB_NATIVE_ID";
							AdManager.fbAdaptiveBannerId = "";

							AdManager.quizTilePosition = "bottom";
							AdManager.quizTileEnable = "1";
							AdManager.quizUrl = "https://1409.win.qureka.com/";
						}
					}
				} else {
					// The offline path has its own try, so a bad cache still lets the UI step run
					// with whatever values AdManager holds.
					try {
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						String adres = sharedPreferences.getString("adresponse", "");
						if (!adres.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(adres);
							String strversion = jsonObject.getString("version");
							String strinfo = jsonObject.getString("info");
							String strforumurl = jsonObject.getString("forumurl");
							String strnewsurl = jsonObject.getString("newsurl");
							String strapp_id = jsonObject.getString("app_id");
							String strtype = jsonObject.getString("service_provider");
							String strbigad = jsonObject.getString("nativebigadenable");
							String strsmallad = jsonObject.getString("nativesmalladenable");
							String strimageview = jsonObject.getString("adinterval");
							String strlist_ad = jsonObject.getString("interstitial_ad");
							String strlist_bannertype = jsonObject.getString("interstitial_ad_once_aday");
							String strlistimageview = jsonObject.getString("bannertype");
							String strwall_ad = jsonObject.getString("list_ad");
							String strwall_bannertype = jsonObject.getString("rowcount");
							String strQuizAdEnable = jsonObject.getString("quiz_enable");
							String strQuizpostion = jsonObject.getString("quiz_position");
							String strQuizUrl = jsonObject.getString("quiz_url");

							AdManager.quizTilePosition = strQuizpostion;
							AdManager.quizTileEnable = strQuizAdEnable;
							AdManager.quizUrl = strQuizUrl;

							JSONObject admobobj = jsonObject.getJSONObject("googleadmob");

							String strAdmob_banner = admobobj.getString("banner_ad");
							String strAdmob_interstetial = admobobj.getString("interstitial_ad");
							String strAdmob_nativeSmallAdmob = admobobj.has("native_ad_small")
									? admobobj.getString("native_ad_small")
									: "";
							String strAdmob_nativeBigAd = admobobj.has("native_ad_big")
									? admobobj.getString("native_ad_big")
									: "";
							String strAdmob_adaptive = admobobj.getString("adaptive_banner");

							JSONObject Fbobj = jsonObject.getJSONObject("facebookad");

							String strFb_banner = Fbobj.getString("banner_ad");
							String strFb_interstetial = Fbobj.getString("interstitial_ad");
							String strFb_nativeSmallAdmob = Fbobj.has("native_ad_small")
									? Fbobj.getString("native_ad_small")
									: "";
							String strFb_nativeBigAd = Fbobj.has("native_ad_big")
									? Fbobj.getString("native_ad_big")
									: "";
							String strFb_adaptive = Fbobj.getString("adaptive_banner");

							AdManager.latestVersion = strversion;
							AdManager.updateMessage = strinfo;
							AdManager.forumUrl = strforumurl;
							AdManager.admobAppId = strapp_id;
							AdManager.newsUrl = strnewsurl;
							AdManager.adProvider = strtype;
							AdManager.nativeBigAdEnable = strbigad;
							AdManager.nativeSmallAdEnable = strsmallad;
							AdManager.adInterval = strimageview;
							AdManager.interstitialAdEnable = strlist_ad;
							AdManager.interstitialDailyCap = strlist_bannertype;
							AdManager.adBannerType = strlistimageview;
							AdManager.listAdEnable = strwall_ad;
							AdManager.admobNativeAdId = jsonObject.getString("list_bannertype");
							AdManager.fbInterstitialAdId = strwall_bannertype;

							AdManager.admobBannerAdId = strAdmob_banner;
							AdManager.admobInterstitialAdId = strAdmob_interstetial;
							AdManager.admobNativeUnitId = strAdmob_nativeSmallAdmob;
							AdManager.admobNativeBigAdId = strAdmob_nativeBigAd;
							AdManager.admobAdaptiveBannerId = strAdmob_adaptive;

							AdManager.fbBannerAdId = strFb_banner;
							AdManager.fbInterstitialPlacementId = strFb_interstetial;
							AdManager.fbNativeAdUnitId = strFb_nativeSmallAdmob;
							AdManager.fbNativeBigAdId = strFb_nativeBigAd;
							AdManager.fbAdaptiveBannerId = strFb_adaptive;
						} else {
							// no cached response: built-in defaults
							AdManager.forumUrl = "http://forum.example/simplemachinesforum/index.php?board=13.0";
							AdManager.newsUrl = "";
							AdManager.adProvider = "1";
							AdManager.nativeBigAdEnable = "0";
							AdManager.admobAppId = "YOUR_ADMOB_APP_ID";
							AdManager.nativeSmallAdEnable = "0";
							AdManager.adInterval = "1";
							AdManager.interstitialAdEnable = "0";
							AdManager.interstitialDailyCap = "0";
							AdManager.adBannerType = "1";
							AdManager.listAdEnable = "0";
							AdManager.admobNativeAdId = "0";
							AdManager.fbInterstitialAdId = "0";

							AdManager.admobBannerAdId = "YOUR_ADMOB_BANNER_ID";
							AdManager.admobInterstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
							AdManager.admobNativeUnitId = "YOUR_ADMOB_NATIVE_SMALL_ID";
							AdManager.admobNativeBigAdId = "YOUR_ADMOB_NATIVE_BIG_ID";
							AdManager.admobAdaptiveBannerId = "YOUR_ADMOB_BANNER_ID";

							AdManager.fbBannerAdId = "YOUR_FB_BANNER_ID";
							AdManager.fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_ID";
							AdManager.fbNativeAdUnitId = "YOUR_FB_NATIVE_ID";
							AdManager.fbNativeBigAdId = "YOUR_FB_NATIVE_ID";
							AdManager.fbAdaptiveBannerId = "";

							AdManager.quizTilePosition = "bottom";
							AdManager.quizTileEnable = "1";
							AdManager.quizUrl = "https://1409.win.qureka.com/";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Touches views, so it runs on the UI thread. It is reached in the offline path
				// even after a parse failure.
				HomePageActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							adContainer = (LinearLayout) findViewById(R.id.linear_ad);
							if (AdManager.listAdEnable.equalsIgnoreCase("0")) {
								// When list ads are off, fbInterstitialAdId is forced to "0".
								AdManager.fbInterstitialAdId = "0";
							}
							// An adProvider value of "1" (service_provider, or the default) selects
							// showAdByType with the googleadmob banner_ad id. Any other value
							// selects showBannerAd with the facebookad banner id. Both receive
							// adBannerType (bannertype).
							if (AdManager.adProvider.equalsIgnoreCase("1")) {
								adManager.showAdByType(HomePageActivity.this, adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
							} else {
								adManager.showBannerAd(HomePageActivity.this, adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
							}

							// The grid is built only after the ad fields are set, because
							// GridAdapter reads AdManager.quizTileEnable and quizTilePosition for every
							// tile.
							setupMenuGrid();
							// The update check compares with the config's version, so it runs once the config is read.
							checkForUpdate(appVersion);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				Log.e("HttpManager", "ClientProtocolException thrown" + e);
			}
			return null;
		}
	}

	
	/**
	 * Menu grid adapter with one tile per icon. Each getView inflates a new grid_newitem view and
	 * picks random front and back quiz images. When quizTileEnable is "1", the tile at the quiz
	 * position shows the flip layout and returns early. Other tiles get their icon, and positions
	 * 1, 3, 4, 5, 7, 10 and 13 also get a green rounded background.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;  
	    private final String[] labels;  
	    private final int[] icons;
	    private final String[] caption;
	    
	    public GridAdapter(Context context, String[] labels, int[] icons, String[] caption) {
	        this.context = context; 
	        this.labels = labels;
	        this.icons = icons;
	        this.caption = caption;
	    }

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context  
		              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		    View gridView = new View(context);  
		    gridView = inflater.inflate(R.layout.grid_newitem, null);

		    RelativeLayout widget30 = (RelativeLayout) gridView  
		              .findViewById(R.id.widget30);
		    
			ImageView iconImageView = (ImageView) gridView  
		              .findViewById(R.id.grid_item_image);
			ImageView imgNew = (ImageView) gridView  
		              .findViewById(R.id.new_img);

			RelativeLayout adLayout = (RelativeLayout) gridView  
		              .findViewById(R.id.viewflipper_layout);
			RelativeLayout gameQuizLayout = (RelativeLayout) gridView  
		              .findViewById(R.id.gridLayout);

			ImageView caption_text = (ImageView) gridView  
		              .findViewById(R.id.viewfliper_item_image1);
			ImageView caption2 = (ImageView) gridView  
		              .findViewById(R.id.viewfliper_item_image2);

			// New random images are picked on every bind, so the quiz tile can change colour
			// whenever the grid redraws.
			int picItems[] = {R.drawable.quiz_front_purple, R.drawable.quiz_front_red, R.drawable.quiz_front_blue};
			// Get a random image
			Random random = new Random();
			int index = random.nextInt(picItems.length);
			caption_text.setImageResource(picItems[index]);

			int picItems2[] = {R.drawable.quiz_back_purple, R.drawable.quiz_back_red, R.drawable.quiz_back_blue};
			// Get a random image
			int index2 = random.nextInt(picItems2.length);
			caption2.setImageResource(picItems2[index2]);

			imgNew.setVisibility(View.GONE);
		    
		    if (position != -1) {
		    	// Only a quizTileEnable of "1" enables the quiz tile. Its position comes from
		    	// quizTilePosition, e.g. "top" gives 3, so tile 3 shows the flip layout instead of
		    	// icons[3].
		    	if(AdManager.quizTileEnable.equalsIgnoreCase("1")){
					// the quiz tile sits at 3 for "top", 16 for "bottom", else at 0
					int quizPosition = AdManager.quizTilePosition.equalsIgnoreCase("top") ? 3
							: AdManager.quizTilePosition.equalsIgnoreCase("bottom") ? 16 : 0;
					if(position == quizPosition){
						adLayout.setVisibility(View.VISIBLE);
						gameQuizLayout.setVisibility(View.GONE);

						return gridView;
					} else {

						if(position == 1 || position == 3 || position == 4 || position == 5 || position == 7 || position == 10 || position == 13){
							try {
								widget30.setBackgroundResource(R.drawable.round_corner_grn);
								iconImageView.setBackgroundResource(R.drawable.round_corner_grn);
							} catch(Exception e){
								e.printStackTrace();
							}
						}
						iconImageView.setImageBitmap(decodeSampledBitmap(getResources(), icons[position], 100,100, false));
					}
				} else {
					if(position == 1 || position == 3 || position == 4 || position == 5 || position == 7 || position == 10 || position == 13){
						try {
							widget30.setBackgroundResource(R.drawable.round_corner_grn);
							iconImageView.setBackgroundResource(R.drawable.round_corner_grn);
						} catch(Exception e){
							e.printStackTrace();
						}
					}
					iconImageView.setImageBitmap(decodeSampledBitmap(getResources(), icons[position], 100,100, false));
				}

		    	iconImageView.setImageResource(icons[position]);
		    }
		    
		    return gridView;
		}
	}

	short currentBookIndex, currentChapterIndex;
	RelativeLayout headerLayout;
	View footerView;
	/**
	 * ANDROID_ID, set at the start of onCreate and sent by LaunchCheckTask as deviceid.
	 */
	String deviceId;
}
