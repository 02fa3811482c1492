package com.soltanex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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
import com.soltanex.login.LoginActivitys;
import com.soltanex.marathibible.R;
import com.soltanex.quiz.AnimatedDrawable;

import ads.AdManager;
import app.core.billing.BillingHelper;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class HomePageActivity extends AppCompatActivity {
	ProgressDialog progressDialog;

	String appVersion2;
	String bookCode;
	String bookSummary = null;
	String backupDate;
	String languageCode;
	String chapterTitle;
	String adServerUrl;
	String currentDay;
	String currentBook;
	String currentChapters;
	String deviceType;
	String appVersion3;

	String[] bookNames3;

	AdView adView;
	Animation jumpupAnimation;
	Animation slideUpAnimation;
	ListView drawerList;
	List<String> bookNames;

	TextView countView;
	TextView dateView;
	LinearLayout adContainer;
	Button actionButton;
	short depthCode;
	TextView bibleTextView;
	View contentView;

	short chapterIndex;

	private ProgressBar loadingBar;

	RelativeLayout topPanel;
	RelativeLayout bottomPanel;
	TextView hintPanel;

	View bannerView;
	public BillingHelper billingClient;
	private String lastMessage;
	AdManager adManager = AdManager.getInstance();
	public String bundleId;
	NativeExpressAdView interstitialAd;
	DrawerLayout drawerLayout;
	androidx.appcompat.app.b_2 drawerToggle;

	/**
	 * Restore user data from the web service.
	 */

	private class RestoreTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String restoreResponse = "";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext())
						.getString2(AdManager.useridKey));
				map.put("devicetype", deviceType);
				map.put("deviceid", currentBook);
				map.put("deviceos", currentChapters);
				map.put("osversion", currentDay);

				try {
					restoreResponse = postForm(AdManager.restoreUrl, map);
				} catch (IOException e) {
					e.printStackTrace();
					restoreResponse = "";
				}

				Log.d("responseRestore", restoreResponse);
				// An empty reply, including one caused by an IOException, skips storing and
				// parsing, and the task then changes nothing.
				if (!restoreResponse.equalsIgnoreCase("")) {

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor e = settings.edit();
					e.putString("responseRestore", restoreResponse);
					e.commit();
					// The response is read back with itself as the default, so the JSON parsed
					// here is the text just stored.
					String dd = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getString("responseRestore",
							restoreResponse);
					JSONObject json = new JSONObject(dd);
					if (json.has("backupid")) {
						// Restored fields land in differently named members. bookmarkdata,
						// chapterdata and notesdata go to languageCode, chapterTitle and
						// adServerUrl, while a backup sends them from bookSummary, bookCode and
						// appVersion2.
						appVersion3 = json.getString("backupid");
					}

					if (json.has("userid")) {
						String userid = json.getString("userid");
						AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
								AdManager.useridKey, userid);
					}
					if (json.has("bookmarkdata")) {
						languageCode = json.getString("bookmarkdata");
					}
					if (json.has("chapterdata")) {
						chapterTitle = json.getString("chapterdata");
					}
					if (json.has("notesdata")) {
						adServerUrl = json.getString("notesdata");
					}
					if (json.has("backupdate")) {
						backupDate = json.getString("backupdate");
					}

					if (json.has("status")) {
						// The parsed status is discarded. A non-numeric status still throws and
						// skips the "info" toast.
						Integer.parseInt(json.getString("status"));
					}
					if (json.has("info")) {
						final String info = json.getString("info");
						// doInBackground runs off the UI thread, so the toast is posted to the UI
						// thread.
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

				// The restores run after doInBackground has filled the fields. The loading bar is
				// hidden only if all three finish without throwing.
				restoreVerseMarks();
				restoreHighlights();
				restoreBookmarks();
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

	private class BackupTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String restoreResponse = "";

				// Hit the web service and pass all the backup data
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext())
						.getString2(AdManager.useridKey));
				map.put("bookmarkdata", bookSummary);
				map.put("chapterdata", bookCode);
				map.put("notesdata", appVersion2);
				map.put("devicetype", deviceType);
				map.put("deviceid", currentBook);
				map.put("deviceos", currentChapters);
				map.put("osversion", currentDay);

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

		@Override
		protected void onPreExecute() {
			try {

				loadingBar.setVisibility(View.VISIBLE);
				// loadAppData runs on the UI thread before doInBackground, so any values it
				// assigns are in place when the backup map is built.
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

		@Override
		protected String doInBackground(String... params) {
			try {
				String restoreResponse = "";

				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext())
						.getString2(AdManager.useridKey));
				map.put("devicetype", deviceType);
				map.put("deviceid", currentBook);
				map.put("deviceos", currentChapters);
				map.put("osversion", currentDay);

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

					// The user is marked logged out only when status parses to exactly 1.
					if (json.has("status")
							&& Integer.parseInt(json.getString("status")) == 1) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						prefs.edit().putBoolean("login", false).commit();
						final Boolean document = prefs.getBoolean("login",
								false);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// The label is updated from the value just committed. dateView is
								// hidden whatever that value is.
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
	 * Show a "Please wait.." dialog while the task runs.
	 */

	private class ProgressTask extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(HomePageActivity.this);
			dialog.setTitle("Please wait..");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// There is no background work. The task only shows a cancelable "Please wait.." dialog
			// and dismisses it again.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null)
				dialog.dismiss();
		}

	}

	/**
	 * Create custom layout view for drawing stars animation.
	 */
	private class CustomLayoutView extends View {
		private int[][] starPositions;
		Drawable starDrawable;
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
				// starCount must not exceed stars.size(). onSizeChanged sets both together.
				for (int i = 0; i < starCount; i++) {
					Drawable drawable = stars.get(i);
					canvas.save();
					// Each star is drawn relative to its own start point. The canvas is restored
					// afterwards so the offsets don't add up.
					canvas.translate(starPositions[i][0], starPositions[i][1]);
					drawable.draw(canvas);
					canvas.restore();
				}
				// Invalidating from onDraw requests the next frame, so the stars keep animating
				// for as long as the view is shown.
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
				// One star per 10 px of the longer side, so a 1080 x 1920 view gets 192 stars. A
				// view under 10 px gets none.
				starCount = Math.max(w, h) / 10;
				starPositions = new int[starCount][];
				stars.clear();

				for (int i = 0; i < starCount; i++) {
					// creating animation
					TranslateAnimation anim = new TranslateAnimation(0,
							h / 10 - random.nextInt(h / 5), 0, h + 30);
					// The fall takes 3h to 6h - 1 ms, so for h = 1000 it takes 3000..5999 ms.
					// Random.nextInt needs a positive bound, so this loop needs h >= 5 and w > 30;
					// smaller sizes throw and are only logged.
					anim.setDuration((random.nextInt(h * 3)) + (h * 3));
					anim.setRepeatCount(Animation.INFINITE);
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
					// An index in 0..4, chosen with equal odds, picks one of the five star images.
					int result = r.nextInt(high - low + 1) + low;
					starDrawable = starsImages.get(result);
					// A Drawable draws nothing until its bounds are set, so each star is sized to
					// its intrinsic dimensions.
					starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(),
							starDrawable.getIntrinsicHeight());

					stars.add(new AnimatedDrawable(starDrawable, anim));

					// A random delay of up to 20h ms staggers the start times, so the stars don't
					// all fall at once.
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
		super.onResume();
		try {
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
			if (countView != null) {
				// The "login" preference decides the label. dateView is changed only when
				// countView exists.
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
			// The caller receives result code 2, which is RESULT_FIRST_USER + 1.
			setResult(RESULT_FIRST_USER + 1, new Intent());

		} catch (Exception e1) {
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is dismissed and dropped here so it doesn't outlive the visible activity.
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
		try {
			Intent intent = new Intent(HomePageActivity.this, Highlight.class);
			startActivity(intent);

			int clickarry = AdManager.PrefsHelper.getInstance(getApplicationContext()).getInt2(
					"HighlightAd");
			if (AdManager.emptyHolderM.equalsIgnoreCase("1")) {
				// emptyHolderN must be numeric. Otherwise the exception is caught and no ad is
				// requested, but Highlight has already been opened.
				if (clickarry < Integer.parseInt(AdManager.emptyHolderN)) {
					if (AdManager.emptyText.equalsIgnoreCase("1")) {
						adManager.loadInterstitialAd(getApplicationContext(),
								AdManager.robotoSlabId, "HighlightAd");
					} else {
						adManager.showFbInterstitial(getApplicationContext(),
								 AdManager.admobInterstitialAd,
								"HighlightAd");

					}
				} else {
					// A limit of "0" never passes the count check above, so it always lands here.
					// The ad is then requested with a blank tag instead of "HighlightAd".
					if (AdManager.emptyHolderN.equalsIgnoreCase("0")) {
						if (AdManager.emptyText.equalsIgnoreCase("1")) {
							adManager.loadInterstitialAd(getApplicationContext(),
									AdManager.robotoSlabId, " ");
						} else {
							adManager.showFbInterstitial(getApplicationContext(),
									 AdManager.admobInterstitialAd,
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
		try {
			Date d = Calendar.getInstance().getTime();
			// The date is compared as a formatted string. Changing the pattern or the device
			// locale makes it differ from the stored value, which triggers a reset.
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.getDefault());
			String formattedDate = df.format(d);

			// Interstitialshow is true only on a run that stored a new date, meaning the first run
			// or the first run of a new day.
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
		final int initialHeight = layout.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// At the last frame the layout is set GONE instead of height 0, so it takes no
				// space afterwards.
				if (interpolatedTime == 1) {
					layout.setVisibility(View.GONE);
				} else {
					// The height shrinks linearly. A 300 px layout is 150 px at t = 0.5.
					layout.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					layout.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Returning true tells the framework that the bounds change on every frame, since
				// the height is rewritten each time.
				return true;
			}
		};

		// 1dp/ms
		a.setDuration((int) (initialHeight / layout.getContext()
				.getResources().getDisplayMetrics().density) + 40);
		layout.startAnimation(a);
	}

}
