package com.soltanex.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.soltanex.LoginAndBackup.LoginActivity;
import com.soltanex.LoginAndBackup.ViewProfile;
import com.soltanex.ReadingPlans.ReadingPlanDetails1;
import com.soltanex.marathibible.R;
import com.soltanex.quiz.QuizSplashActivity;

import ads.AdManager;
import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HomePageActivity extends AppCompatActivity {
	private BibleDatabase dbHelper;
	TextView alarmTxt;
	PackageInfo packageInfo = null;
	View globallayout;
	private Cursor cursor;
	private Geocoder gcd;

	String primaryText;
	String secondaryText;
	String extraText;
	TextView lightHour;
	TextView login, manage;

	RelativeLayout bottomLayout_versenumber;
	RelativeLayout bottomBannerLayout;

	NativeExpressAdView googleAd;
	AdView googleAdItem;
	ProgressDialog progressDialog;
	private String storedValue;
	AdManager adManager = AdManager.getInstance();

	/**
	 * Shows an indeterminate, cancelable dialog for the life of the task. doInBackground does no
	 * work, so the dialog closes as soon as onPostExecute runs.
	 */
	private class ProgressTask extends AsyncTask<String, Void, String> {

		/** Progress dialog shown while the task runs. */
		ProgressDialog dialog;

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(final String success) {

			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(HomePageActivity.this);
			dialog.setTitle("Please wait..");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}

	}

	RelativeLayout bottomLayout;

	/**
	 * Wires the account menu. bottomBannerLayout and bottomLayout must already be assigned.
	 * Otherwise the caught exception leaves the banner toggle without a listener.
	 */
	private void initMenuItems() {
		try {

			globallayout = findViewById(R.id.inflateLoginLayout);
			TextView backup, restore, aboutus, manageAccount;
			login = (TextView) findViewById(R.id.loginTV);
			manage = (TextView) findViewById(R.id.viewProfileTV);

			backup = (TextView) findViewById(R.id.backUpTV);
			restore = (TextView) findViewById(R.id.restoreTV);
			aboutus = (TextView) findViewById(R.id.aboutusTV);
			manageAccount = (TextView) findViewById(R.id.manageTV);


			// The "login" flag decides which items show: logged out hides the profile entry and
			// labels the button Login.
			Boolean bool = Boolean.valueOf(PreferenceManager
					.getDefaultSharedPreferences(
							this.getApplicationContext()).getBoolean("login",
							false));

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

						// Signing out needs the network. The Facebook flag is cleared before
						// SignOutTask runs.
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
							// Logging in from here resets the cached ad-free state before
							// LoginActivity opens.
							AdManager.cachedAdFree = Boolean.FALSE;

							Intent localComponentName = new Intent(
									HomePageActivity.this,
									LoginActivity.class);
							HomePageActivity.this.startActivity(localComponentName);
							globallayout.setVisibility(View.GONE);
						}

						// Closes the menu on every path, including the offline toast.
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

					// Backup needs both a login and a network connection. Logged-out users are
					// sent to LoginActivity instead.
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

						AdManager.cachedAdFree = Boolean.FALSE;
						Intent localComponentName = new Intent(
								HomePageActivity.this,
								LoginActivity.class);
						HomePageActivity.this.startActivity(localComponentName);

					}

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

						AdManager.cachedAdFree = Boolean.TRUE;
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
					// The about screen is started with request code 5.
					HomePageActivity.this.startActivityForResult(localComponentName, 5);

					globallayout.setVisibility(View.GONE);
				}
			});


			// While the menu is open, bottomLayout is disabled so taps cannot reach it. Closing
			// the menu enables it again.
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

	String[] bookNames2;

	/**
	 * Turns each "from~to" entry into one day's list of chapters of the book at 1-based index
	 * bookCodenumber in R.array.Book. For example, "3~5" gives Book~3, Book~4 and Book~5, while
	 * "7" (no "~", so to stays 0) gives just Book~7.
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

				// A single chapter, a missing or non-positive start, or a reversed range each
				// yield one entry carrying "from" as written, so every input line still becomes
				// exactly one day.
				if (from <= 0 || from >= to) {
					arrayList.add(bookName + "~" + from);
					arrayLists.add(arrayList);
					arrayList = new ArrayList<String>();
				} else {
					if (from < to) {

						// The range is inclusive at both ends.
						for (int i = from; i <= to; i++) {
							arrayList.add(bookName + "~" + i);
						}
					}
					arrayLists.add(arrayList);

					arrayList = new ArrayList<String>();
				}

			}
			startPlanDetails(arrayLists, isstart);

		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}


	/**
	 * Gives each day list a date counted from the stored start, then opens ReadingPlanDetails1. If
	 * the start cannot be parsed, nothing opens, because formatting a null date throws into the
	 * catch that returns.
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
			// The stored start uses the same d/M/yyyy pattern as the parser below. When nothing is
			// stored, the plan starts today.
			newCurrentDate = localSharedPreferences.getString("planstartdate", currentDate);

			try {
				date1 = (Date) dateFormat.parse(newCurrentDate);
			} catch (ParseException localParseException) {
				localParseException.printStackTrace();
				date1 = null;
			}

			sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			sdf2 = new SimpleDateFormat("EEEE");

			// one date per reading day, counted from the plan's start date
			for (int i = 0; i < paramObject.size(); i++) {
				// Formatting and re-parsing through yyyy-MM-dd sets the calendar to local
				// midnight, so adding i days lands on whole calendar days. Day 0 is the start date
				// itself.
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
			// With an empty plan, date is still null, and setTime throws here. The catch below
			// then lets the details screen open with an empty date list.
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
			// A start after the 1st counts one extra month. For example, a start on the 15th that
			// ends two calendar months later gives diffMonth 2 + 1 = 3 entries. A start on the 1st
			// with the same end gives 2.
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
					// Only the first month begins on the plan's start day. Every later month
					// begins on day "1".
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
			// Both lists travel as Serializable extras. The key names must match the ones the
			// details screen reads.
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
	String lastQuery = "";
	String lastResult = "";

	/**
	 * Stores the current verse text and its reference in default preferences under "widgetVerse"
	 * and "widgetVersenum". bookcode is 1-based into R.array.Book.
	 */
	private void updateWidgetPrefs() {
		cursor = dbHelper.getVerseCursor(bookcode,
				chapter, versenum);

		// If decryption throws, the catches below only log, and the literal "data" is what gets
		// stored as the widget verse.
		String data = "data";
		lastQuery = cursor
				.getString(cursor.getColumnIndex("TB"));
		try {
			CryptoHelper helper = new CryptoHelper(context);
			data = helper.decrypt(lastQuery);
			// The stored text carries '$' where a comma is shown.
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
		lastQuery = data;
		final String[] array = getResources().getStringArray(
				R.array.Book);
		// On API 19 and above, the reference is padded with a space on each side.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			lastResult = " " + array[bookcode - 1]
					+ " " + chapter + ":" + versenum + " ";
		} else {
			lastResult = array[bookcode - 1] + " " + chapter
					+ ":" + versenum;
		}

		String str = lastResult;
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
		// commit() writes synchronously, so the value is on disk before the second editor commits.
		editor.putString("widgetVersenum", str);
		editor.commit();
		String last = lastQuery;

		SharedPreferences.Editor widgeteditor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
		widgeteditor.putString("widgetVerse", last);
		widgeteditor.commit();
	}



	/**
	 * Shares the last verse and reference as plain text. Any failure is swallowed, so nothing is
	 * shown.
	 */
	private void shareVerse() {
		try {

			String text = lastQuery + "<br/>" + lastResult
					+ "<br/>";
			String shareAppMessage = buildShareText(text);

			// '~' becomes a space, the listed bold/font tags are dropped, and each <br/> becomes a
			// newline.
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
	 * The quiz screen starts first. The interstitial is then requested on top of it under the
	 * "QuizAd" label.
	 */
	private void launchQuizWithAd() {

		startActivity(new Intent(this, QuizSplashActivity.class));
		AdManager.PrefsHelper mPrefsHelper = AdManager.PrefsHelper
				.getInstance(getApplicationContext());
		String strLabel = "QuizAd";
		int intCount = mPrefsHelper.getInt2(strLabel);

		if (AdManager.emptyHolderM
				.equalsIgnoreCase("1")) {
			// The stored "QuizAd" count is capped by emptyHolderN, which must parse as an int
			// whenever emptyHolderM is "1". Otherwise parseInt throws out of this method.
			if (intCount < Integer
					.parseInt(AdManager.emptyHolderN)) {
				if (AdManager.emptyText.equalsIgnoreCase("1")) {
					adManager.loadInterstitialAd(
							getApplicationContext(),
							AdManager.robotoSlabId, strLabel);

				} else {
					adManager.showFbInterstitial(
							getApplicationContext(),
							AdManager.admobInterstitialAd, strLabel);
				}
			} else if (AdManager.emptyHolderN
					.equalsIgnoreCase("0")) {
				// With emptyHolderN of "0", the ad is requested under the label " " instead of
				// "QuizAd".
				if (AdManager.emptyText.equalsIgnoreCase("1")) {
					adManager.loadInterstitialAd(
							getApplicationContext(),
							AdManager.robotoSlabId, " ");

				} else {
					adManager.showFbInterstitial(
							getApplicationContext(),
							AdManager.admobInterstitialAd, " ");
				}
			}
		}
	}
}
