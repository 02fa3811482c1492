package com.soltanex.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.core.database.BibleDatabase;
import app.wakelock.WakeLockHelper;
import com.soltanex.ReadingPlans.PlanDatabase;
import com.soltanex.marathibible.R;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity {

	public static String bibleKey = "bible";
	TextView dateView;
	TextView summaryView;
	TextView countView;
	View overlayView;
	View contentView;
	TextView hintView;
	CustomLayoutView customView;
	View bannerView;
	private ProgressBar loadingBar;
	TextView bibleTextView;
	TextView titleView;
	RelativeLayout bibleLayout;
	LinearLayout contentLayout;
	RelativeLayout bottomPanel;
	RelativeLayout topPanel;
	RelativeLayout bottomLayout;
	Button actionButton;
	Button notesButton;
	String backupDate;
	String chapterTitle;

	ImageView bannerImage;
	Context appContext;
	String languageCode;
	String currentBook;
	String currentDay;
	String currentChapters;
	Boolean flagsExtra;
	Boolean localExtra;
	String currentTab;
	String currentBook2;
	private LocationManager locationManager;
	private LocationListener locationListener;
	DrawerLayout drawerLayout;
	androidx.appcompat.app.b_2 drawerToggle;
	ListView drawerList;
	Handler delayHandler;
	TextView hintPanel;
	ImageView logoImage;
	public String bundleId;
	short bookIndex;
	short chapterIndex;
	short depthCode;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	static String[] gridLabels;
	RelativeLayout bottomBannerLayout;
	AdView adView;

	GridView gridView;
	LinearLayout adContainer;
	NativeExpressAdView interstitialAd;
	public static boolean adsEnabled;
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The lock is released at the end of onReceive. That release does not wait for the
			// posted toast runnable to run.
			WakeLockHelper.acquireWakeLock(getApplicationContext());

			// The toast is posted with runOnUiThread so it is shown on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "New Message: message", Toast.LENGTH_LONG).show();
				}
			});

			WakeLockHelper.releaseWakeLock();
		}
	};
	public BillingHelper billingHelper;
	/**
	 * This array has 19 entries, the same count as defaultMenuLabels.
	 */
	static final int[] menuIcons = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector, R.drawable.adfree_selector};
	static final String[] defaultMenuLabels = {"Bible List", "Old Testament", "New Testament", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches", "Ad Free"};
	/**
	 * This array has 20 entries, the same count as menuItemsWithQuiz.
	 */
	static final int[] menuIconsAlt = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.settings_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector, R.drawable.adfree_selector};
	static final int[] menuIconsExtra = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.settings_selector,R.drawable.ourwebsite_selector, R.drawable.map_selector, R.drawable.adfree_selector};
	static final String[] menuItemsWithQuiz = {"Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches", "Ad Free"};
	/**
	 * This array has 18 entries, the same count as baseMenuItems.
	 */
	static final int[] menuIconsShort = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector};
	static final String[] baseMenuItems = {"Bible List", "Old Testament", "New Testament", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches"};
	/**
	 * This array has 19 entries, the same count as menuTitlesNoSettings.
	 */
	static final int[] menuIconsShort2 = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.settings_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.ourwebsite_selector, R.drawable.map_selector};
	static final int[] menuIconsNoSettings = {R.drawable.bible_new, R.drawable.old_selector, R.drawable.new_selector, R.drawable.continue_selector, R.drawable.historyverseofday_selector, R.drawable.reading_plan_selector,
			R.drawable.quiz_selector, R.drawable.chat_selector, R.drawable.forum_selector, R.drawable.search_selector, R.drawable.reminder_selector, R.drawable.notes_selector, R.drawable.fav_selector, R.drawable.highlight_selector, R.drawable.settings_selector, R.drawable.aboutus_selector, R.drawable.settings_selector,R.drawable.ourwebsite_selector, R.drawable.map_selector};
	static final String[] menuTitlesNoSettings = {"Bible List", "Old Testament", "New Testament", "Qureka Quiz", "Continue Reading", "Reading Plan", "Quiz", "Reminder", "Verse of the Day", "Chat", "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website", "Nearby Churches"};
	AdManager adManager = AdManager.getInstance();
	private PlanDatabase readingPlanDb;
	List<String> consumableSkus;
	List<String> consumableSkus2;
	String bookCode;
	String bookSummary = null;
	String currentVersion;
	private Geocoder geocoder;
	String[] bookNames2;
	String[] bookNames3;

	private int clickCounter = 0;
	Animation slideInAnimation;
	Animation slideOutAnimation;
	Animation hideAnimation;
	Animation fadeAnimation;
	String lastQuery = "";
	String lastResult = "";
		public static String getOsVersion() {
			String osVersion = android.os.Build.VERSION.RELEASE; // e.g., "10", "9.0.0"
			int sdkVersion = Build.VERSION.SDK_INT; // Numeric SDK version
			// For example, SDK 29 with release "10" gives "29 (10)".
			return sdkVersion + " (" + osVersion + ")";
		}
	PackageInfo packageInfo = null;
	ProgressDialog progressDialog;
	private String cachedAdResponse;
	String appVersion;
	String appVersion2;
	String appVersion3;
	private String lastMessage;
	String deviceType;
	private android.database.Cursor cursor;
	private BibleDatabase dbHelper;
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
			// The dialog is created here because onPreExecute runs on the UI thread. onPostExecute
			// null-checks it in case show was never reached.
			progressDialog = new ProgressDialog(HomePageActivity.this);
			progressDialog.setTitle("Please wait..");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	private void startDailyReading() {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				// The serial executor runs this task after any earlier AsyncTask that shares the
				// executor.
				new ProgressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			} else {
				new ProgressTask().execute();
			}
			// The flag is static, so it stays set for the whole process, not just this activity.
			adsEnabled = true;

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Missing preferences default to book 1, chapter 1, verse 1.
			int chapter = sharedPreferences.getInt("daily_chapter", 1);
			int book = sharedPreferences.getInt("daily_book", 1);
			int verse = sharedPreferences.getInt("daily_verse", 1);
			String message = sharedPreferences.getString("message", "Genesis 1:chapter 1");

			Intent intent = new Intent(this, DailyReadingActivity.class);
			Bundle bundle = new Bundle();

			bundle.putInt("chapter_daily", chapter);
			bundle.putInt("book_daily", book);
			bundle.putInt("verse_daily", verse);
			bundle.putBoolean("dailyflag", true);
			bundle.putString("message_daily", message);
			intent.putExtras(bundle);

			startActivity(intent);
			// This activity finishes right after the launch, so back navigation from
			// DailyReadingActivity does not come back here.
			finish();
		} catch (Exception e) {
		}
	}
	private void loadAppData() {
		try {

			// This must run first, because it fills bookSummary and cursor before the version and
			// code are read.
			loadBookCursors();
			appVersion2 = dbHelper.getNotesBackupData();

			bookCode = dbHelper.getChapterBackupData();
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
private void loadBookCursors() {
	Cursor bookCursor = null;
	// This starts as null, so the first concatenation yields a leading "null". The replace below
	// strips it, and it is harmless because the appended parts hold only digits, ':' and '^'.
	bookSummary = null;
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

						// Append to bookSummary
						if (bookCount == i + 1) {
							bookSummary = bookSummary + bookChapterVerse;
						} else {
							bookSummary = bookSummary + bookChapterVerse + "^";
						}
						bookSummary = bookSummary.replace("null", "");
					} while (bookCursor.moveToNext());
				}
			} catch (Exception e) {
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
	private String buildShareText(String chapterText) {
		try {
			// "[~]" is a regex character class, so the input is split on a literal tilde and only
			// the first part is kept. For example, "John 3:16~text" gives "<br/>John 3:16<br/>"
			// followed by the share text.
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
	private void startLocationUpdates() {

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				AdManager.PrefsHelper.getInstance(HomePageActivity.this).putString2("Latitude", String.valueOf(location.getLatitude()));
				// The longitude is stored under the key "Lagtitude". Readers must use that exact
				// spelling.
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

	public static Bitmap decodeSampledBitmap(Resources res, int resourceId,
											 int reqWidth, int reqHeight,boolean fitFull) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resourceId, options);
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
		// no pixels. Non-positive sizes mean the resource could not be decoded as a bitmap, so the
		// method returns null.
		if (options.outHeight > 0 && options.outWidth > 0) {
		// Grow the sample size until one side fits, then step back by one
		int inSampleSize = 2;
		while (options.outWidth / inSampleSize > reqWidth
				&& options.outHeight / inSampleSize > reqHeight) {
			inSampleSize++;
		}
		// The loop starts at 2, so the value set here is never below 1. For example, a 1000x800
		// image with a 300x300 request stops the loop at 3 (333 > 300 but 266 <= 300), so the
		// decode uses 2.
		options.inSampleSize = inSampleSize - 1;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeResource(res, resourceId, options);
		// createScaledBitmap forces exactly reqWidth x reqHeight, so the aspect ratio is not kept.
		// Passing false turns off filtering.
		if(bmp != null && fitFull)
			bmp=Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, false);
		return bmp;
		}
		return null;
	}

}
