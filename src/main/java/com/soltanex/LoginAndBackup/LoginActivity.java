/*
 * Runs the sign-in screen: it signs a user in with typed credentials or through Facebook, and can
 * sign the user out, back up or restore their Bible data. Each network action runs as an AsyncTask
 * that builds a form map from the shared device fields and the stored user id, sends it with
 * postForm, and parses the JSON reply for userid, username, status and info keys. A status of 1 on
 * sign-in sets the "login" preference, closes the screens held in the static activeContext fields,
 * and then runs a restore, a backup or a plain close, depending on AdManager's after-login flags.
 * Restore copies reply strings into fields in the background, then writes them to the database on
 * the UI thread. Backup reads the database on the UI thread first, then posts the data in the
 * background.
 */
package com.soltanex.LoginAndBackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.soltanex.activity.HomePageActivity;
import com.soltanex.marathibible.R;
import ads.AdManager;
import app.core.database.BibleDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most fields are shared between the UI thread and the AsyncTasks: the UI thread fills them before
 * a task starts, and the task reads them when it runs.
 */
public class LoginActivity extends AppCompatActivity {
	EditText emailInput;
	EditText passwordInput;

	Button loginButton;

	TextView forgotPasswordLink;
	TextView changePasswordLink;
	TextView updateProfileLink;
	TextView getProfileLink;
	TextView signupLink;
	TextView signoutLink;

	/**
	 * Filled from the input boxes by validateInput and loginWithCredentials, then sent by
	 * LoginTask as the "username" and "password" form fields.
	 */
	String username;
	String password;

	/**
	 * Device details set in onCreate and again before each sign-in; every request form carries
	 * deviceType, deviceId, deviceOs and osVersion.
	 */
	String deviceType;
	String deviceId;
	String deviceOs;
	String extraInfo;
	String osVersion;
	ImageView backImage;
	ImageView mainPageImage;

	private ProgressBar progressBar;

	/**
	 * Stays null if the BibleDatabase constructor throws in onCreate; every later use is inside a
	 * try block that catches the resulting exception.
	 */
	BibleDatabase bibleDb;
	private Cursor lastCursor;
	/**
	 * Filled by RestoreTask.doInBackground from the restore reply and read by the restore methods
	 * in onPostExecute; a key missing from the reply leaves its field null.
	 */
	String restoredBookmarks;
	String restoredNotes;
	String backupDate;
	String backupId;
	String restoredChapters;

	/**
	 * Filled by collectBackupData in BackupTask.onPreExecute and sent by BackupTask.doInBackground
	 * as the bookmark, notes and chapter form fields.
	 */
	String bookmarkBackup;
	String notesBackup;
	String chapterBackup;

	/**
	 * Copied from AdManager when the activity object is built, so a later change to AdManager's
	 * values does not reach an existing instance.
	 */
	public String signInUrl = AdManager.signInUrl;
	public String signOutUrl = AdManager.signOutUrl;
	public String profileUrl = AdManager.profileUrl;

	public Boolean loginFlag = false;
	public String pendingText = "";

	// * Facebook Integration start**//
	CallbackManager facebookCallbackManager;
	/**
	 * Bound in onCreate; its click listener either revokes the Facebook session or registers the
	 * login callback, depending on the "_FBlogin" preference.
	 */
	LoginButton fbLoginButton;

	/**
	 * Taken from the current Facebook Profile in handleFacebookSession and sent by FbSignupTask as
	 * "username" and "snid".
	 */
	String fbName, fbId;
	/**
	 * Makes the Facebook onSuccess callback act only once for each activity instance.
	 */
	Boolean loginHandled = false;
	/**
	 * Stops handleFacebookSession from starting a second signup when both the login callback and
	 * the ProfileTracker report the same profile.
	 */
	Boolean fbTokenHandled = false;

	// * Facebook Integration ends**//

 public static Context activeContext;

 /**
  * Starts BackupTask only when AdManager reports a network; otherwise it shows a toast and leaves
  * the activity open.
  */
 private void startBackup() {
		 try {

				if (AdManager.isNetworkAvailable(getApplicationContext())) {
					new BackupTask().execute("");
				} else {
					Toast.makeText(getApplicationContext(), "No internet connection...",
							Toast.LENGTH_LONG).show();
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the database in onPreExecute on the UI thread, posts it in doInBackground, and closes
	 * the activity in onPostExecute whatever the reply was.
	 */
	private class BackupTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			try {
				collectBackupData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> params1 = new HashMap<String, String>();
				// String.valueOf turns a null bookmarkBackup into the text "null", and the replace
				// then makes it empty, so a failed bookmark read is sent as "" instead of "null".
				bookmarkBackup = String.valueOf(bookmarkBackup).replace("null", "");
				params1.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext()).getString2(AdManager.useridKey));
				params1.put("bookmarkdata", bookmarkBackup);
				params1.put("chapterdata", chapterBackup);
				params1.put("notesdata", notesBackup);
				params1.put("devicetype", deviceType);
				params1.put("deviceid", deviceId);
				params1.put("deviceos", deviceOs);
				params1.put("osversion", osVersion);

				String responseUserbackup = "";
				try {
					// An IOException leaves the reply as "", which skips all parsing below.
					// postForm also returns "" for any status other than HTTP 200.
					responseUserbackup = postForm(AdManager.backupUrl, params1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("responseUserbackup", responseUserbackup);
				// The reply is saved under "responseUserbackup" and read back before it is parsed,
				// so the last backup reply stays in default preferences.
				if (!responseUserbackup.equalsIgnoreCase("")) {
					SharedPreferences.Editor pref = PreferenceManager
							.getDefaultSharedPreferences(
									getApplicationContext()).edit();
					pref.putString("responseUserbackup", responseUserbackup);
					pref.commit();

					String temp = PreferenceManager
							.getDefaultSharedPreferences(
									getApplicationContext()).getString(
									"responseUserbackup", responseUserbackup);

					JSONObject jsonObj = new JSONObject(temp);
					if (jsonObj.has("userid")) {
						String userId = jsonObj.getString("userid");
						AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
								AdManager.useridKey, userId);
					}
					// parseInt throws on a non-numeric status; the outer catch handles it, and the
					// "info" toast below is then skipped.
					if (jsonObj.has("status")
							&& Integer.parseInt(jsonObj.getString("status")) == 1) {
						finish();
					}
					// doInBackground runs off the UI thread, so the toast is posted through
					// runOnUiThread.
					if (jsonObj.has("info")) {
						final String responseInfo = jsonObj.getString("info");
						runOnUiThread(new Runnable() {
							public void run() {

								Toast.makeText(
										getApplicationContext(),
										responseInfo,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Runs after doInBackground on the UI thread, so the activity closes after every
				// backup attempt, including failed ones.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bookmarks come from collectBookmarks; notes and chapters are read as ready-made backup
	 * strings from the database. An exception here leaves the remaining fields with their earlier
	 * values.
	 */
	private void collectBackupData() {
		try {
			collectBookmarks();

			notesBackup = bibleDb.getNotesBackupData();
			chapterBackup = bibleDb.getChapterBackupData();

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Builds bookmarkBackup as "Book:Chapter:Version" entries joined by "^", one entry for each
	 * row of each cursor from getBookmarkCursors, in cursor order.
	 */
	private void collectBookmarks() {
		try {
			// Reset to null so that each call rebuilds the string; the first += then yields a
			// "null" prefix, which the replace inside the loop removes.
			bookmarkBackup = null;
			List<Cursor> cursorsList = null;
			Cursor c = null;
			int count = 0;

			// If getBookmarkCursors throws, count stays 0, the loop is skipped and bookmarkBackup
			// stays null.
			try {
				cursorsList = bibleDb.getBookmarkCursors();
				count = cursorsList.size();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				ArrayList<String> versesList = new ArrayList<String>();
				ArrayList<String> datesList = new ArrayList<String>();
				ArrayList<String> bookTitles = new ArrayList<String>();

				// An exception while reading one cursor is caught inside the loop, so the
				// remaining cursors are still read.
				for (int i = 0; i < count; i++) {
					c = cursorsList.get(i);
					try {
						if (c.moveToFirst()) {

							do {
								String tempValue = c.getString(c
										.getColumnIndex("NKJ"));
								tempValue.replace("<br>", "");
								versesList.add(tempValue);
								tempValue = c.getString(c
										.getColumnIndex("Version"));
								tempValue.replace("<br>", "");
								bookTitles.add(tempValue);
								tempValue = c.getShort(c.getColumnIndex("Book"))
										+ ":"
										+ c.getShort(c
												.getColumnIndex("Chapter"))
										+ ":"
										+ c.getShort(c
												.getColumnIndex("Version"));

								// Only the last row of the last cursor gets no "^". Example with
								// two one-row cursors (1,3,16) and (43,3,16): the first gives
								// "null1:3:16^", which becomes "1:3:16^", and the second appends
								// "43:3:16", giving "1:3:16^43:3:16".
								if (count == i + 1 && c.isLast())
									bookmarkBackup += tempValue;
								else
									bookmarkBackup += tempValue + "^";
								// Runs after every append, so the "null" from concatenating onto
								// the initial null is removed before the next row is added.
								bookmarkBackup = bookmarkBackup.replace("null",
										"");
							} while (c.moveToNext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Reads the "Date" column of every bookmark-date row into datesList.
				Cursor datesCursor = bibleDb.getBookmarkDates();
				if (datesCursor.moveToFirst()) {
					do {
						String tempValue = datesCursor.getString(datesCursor
								.getColumnIndex("Date"));
						datesList.add(tempValue);
					} while (datesCursor.moveToNext());
				}

				lastCursor = c;

			} catch (Exception e) {
				Log.d("SSSSS", "111=" + e.toString());
			}

		} catch (Exception e) {
			Log.d("SSSSS", "111=" + e.toString());
		}
	}

	/**
	 * Returns the Settings.Secure ANDROID_ID of the device, which is sent as "deviceid" in every
	 * request.
	 */
	private String getAndroidId() {
		return Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Parses the string with the default-locale NumberFormat and checks whether the parse used
	 * every character. For "9876543210" the parse stops at index 10, which equals the length, so
	 * it returns true; for "12ab" it stops at 2 of 4 and returns false.
	 */
	private boolean isNumeric(String str) {
		ParsePosition pos = null;
		try {
			NumberFormat formatter = NumberFormat.getInstance();

			pos = new ParsePosition(0);
			formatter.parse(str, pos);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed parse leaves the index at 0, so a non-empty string that does not start with a
		// number returns false.
		return str.length() == pos.getIndex();
	}

	/**
	 * Sets the device fields with HomePageActivity.getOsVersionInfo, not getDeviceOsVersion, and
	 * then sends fbName to FbSignupTask; fbName and fbId must already be set by
	 * handleFacebookSession.
	 */
	private void signInWithFacebook() {
		try {

			deviceType = AdManager.isTablet(getApplicationContext()) == true ? "Tablet"
					: "Mobile";
			deviceId = getAndroidId();
			deviceOs = "Android";
			osVersion = HomePageActivity.getOsVersionInfo();
			extraInfo = "";

			new FbSignupTask().execute(fbName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a Facebook signup (logintype "F") to AdManager.signUpUrl and handles a success reply
	 * the same way LoginTask does.
	 */
	private class FbSignupTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {

					// Sets the same device fields as signInWithFacebook again, this time on the
					// background thread.
					deviceType = AdManager
							.isTablet(getApplicationContext()) == true ? "Tablet"
							: "Mobile";
					deviceId = getAndroidId();
					deviceOs = "Android";
					osVersion = HomePageActivity.getOsVersionInfo();
					extraInfo = "";
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("username", fbName);
					// postForm writes a null value as String.valueOf(null), so these fields reach
					// the server as the text "null".
					params1.put("emailid", null);
					params1.put("mobileno", null);
					params1.put("logintype", "F");
					params1.put("password", null);
					params1.put("snid", fbId);
					params1.put("age", null);
					params1.put("gender", null);
					params1.put("devicetype", deviceType);
					params1.put("deviceid", deviceId);
					params1.put("deviceos", deviceOs);
                   params1.put("osversion", osVersion);

					String usersignupUrl = AdManager.signUpUrl;
					String responseUsersignin = "";

					try {
						// On an IOException the reply stays "", and nothing below it runs.
						responseUsersignin = postForm(usersignupUrl, params1);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.d("responseUsersignin", "" + responseUsersignin);
					if (!responseUsersignin.equalsIgnoreCase("")) {
						SharedPreferences.Editor pref = PreferenceManager
								.getDefaultSharedPreferences(
										LoginActivity.this).edit();
						pref.putString("responseUsersignin",
								responseUsersignin);
						pref.commit();

						String responseUsersignin1 = PreferenceManager
								.getDefaultSharedPreferences(
										LoginActivity.this).getString(
										"responseUsersignin",
										responseUsersignin);

						JSONObject jsonObj = new JSONObject(
								responseUsersignin1);

						try {
							if (jsonObj.has("userid")) {
								String userId = jsonObj.getString("userid");

								 AdManager.PrefsHelper.getInstance(LoginActivity.this).putString2(
											AdManager.useridKey,userId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (jsonObj.has("username")) {
								String userName = jsonObj.getString("username");

								 AdManager.PrefsHelper.getInstance(LoginActivity.this).putString2(
											AdManager.usernameKey,userName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (jsonObj.has("status")) {
								String responseStatus = jsonObj
										.getString("status");
								// On status 1 it marks the user as logged in with logintype "F",
								// closes the held screens, and then picks restore, backup or
								// close, in that order of priority.
								if (Integer.parseInt(responseStatus) == 1) {
									PreferenceManager
											.getDefaultSharedPreferences(
													getApplicationContext())
											.edit().putBoolean("login", true)
											.putString("logintype", "F").commit();
									
									// activeContext is set to this activity in onCreate, so this
									// normally finishes the current screen.
									if(LoginActivity.activeContext!=null){
										((Activity)LoginActivity.activeContext).finish();
									}

									if (ViewProfile.activeContext != null) {
										((Activity) ViewProfile.activeContext).finish();
									}
									// restoreAfterLogin takes priority over backupAfterLogin; when
									// neither is set, the activity just closes.
									if (AdManager.restoreAfterLogin) {
										startRestore();
									} else if (AdManager.backupAfterLogin) {

										startBackup();
									} else {
										finish();
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (jsonObj.has("info")) {
								final String responseInfo = jsonObj
										.getString("info");
								runOnUiThread(new Runnable() {
									public void run() {

										Toast.makeText(
												getApplicationContext(),
												responseInfo,
												Toast.LENGTH_SHORT).show();
									}
								});

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Parses restoredBookmarks as "b:c:v" entries split on "^" and saves each one with
	 * bibleDb.saveBookmark. A null restoredBookmarks throws at the first split, and the exception
	 * is caught, so nothing is saved.
	 */
	private void restoreBookmarks() {
	
		try {
			// "^" is a regex anchor here, so this keeps the whole string as one entry
			String[] bookmarks = restoredBookmarks.split("^");

			ArrayList<String> bookmarksArrayList = new ArrayList<String>();
			for (int i = 0; i < bookmarks.length; i++) {
				String currentCategoryBookmarksStrSplit = bookmarks[i];
				if (!currentCategoryBookmarksStrSplit.equalsIgnoreCase(""))
					bookmarksArrayList.add(currentCategoryBookmarksStrSplit);
			}

			int noOfBookmarks = bookmarksArrayList.size();
			String[] bookmarksString = new String[noOfBookmarks];

			for (int i = 0; i < bookmarksArrayList.size(); i++)
				bookmarksString[i] = bookmarksArrayList.get(i);

			for (int i = 0; i < noOfBookmarks; i++) {

				String currentBookmarkStr = bookmarksString[i];
				if (!currentBookmarkStr.equalsIgnoreCase("")) {

					// This is where the "^" split actually happens. Example: "1:3:16^43:3:16"
					// gives "1:3:16" and "43:3:16", and empty parts from doubled or trailing
					// separators are skipped.
					String[] bookmarkSplit = currentBookmarkStr.split("\\^");
					for (int j = 0; j < bookmarkSplit.length; j++) {
						String temp = bookmarkSplit[j];

						if (!temp.equalsIgnoreCase("")) {
							String bookmarkItemStr = bookmarkSplit[j];

							String[] bookmarkItemSplit = bookmarkItemStr
									.split(":");

							// Each part must hold at least three integers split by ":"; a shorter
							// or non-numeric part throws, and the catch ends the whole restore, so
							// later bookmarks are not saved.
							int b = Integer.parseInt(bookmarkItemSplit[0]);
							int c = Integer.parseInt(bookmarkItemSplit[1]);
							int v = Integer.parseInt(bookmarkItemSplit[2]);
							
							bibleDb.saveBookmark(b, c, v);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses restoredChapters as "x~y" pairs split on "^", and both sides must be integers. An
	 * entry without "~" throws at index 1, and the catch stops the loop, so later entries are
	 * skipped.
	 */
	private void restoreChapters() {
		try {
			String[] chapters = restoredChapters.split("\\^");

			for (int i = 0; i < chapters.length; i++) {
				String[] chapterItemSplit = chapters[i].split("~");
				String bibleVersion = chapterItemSplit[0];
				String chapterBlob = chapterItemSplit[1];
				// Example: "1~5^2~7" inserts (1,5) and then (2,7).
				bibleDb.insertChapter(Integer.parseInt(bibleVersion), Integer.parseInt(chapterBlob));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts RestoreTask only when AdManager reports a network; otherwise it shows a toast.
	 */
	private void startRestore() {
		try {
			if (AdManager.isNetworkAvailable(getApplicationContext())) {
				new RestoreTask().execute("");
			} else {
				Toast.makeText(getApplicationContext(), "No internet connection...",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress bar, fetches the backup in the background into the restored fields, and
	 * then applies bookmarks, notes and chapters on the UI thread.
	 */
	private class RestoreTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			try {
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				
				// Network state is checked again on the background thread; if it is offline, no
				// request is made and onPostExecute works with whatever the fields already hold.
				if (AdManager.isNetworkAvailable(getApplicationContext())) {
					try {
						Map<String, String> params1 = new HashMap<String, String>();
						params1.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext()).getString2(AdManager.useridKey));
						params1.put("devicetype", deviceType);
						params1.put("deviceid", deviceId);
						params1.put("deviceos", deviceOs);
						params1.put("osversion", osVersion);

						String responseRestore = "";
						try {
							responseRestore = postForm(AdManager.restoreUrl, params1);
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.d("responseRestore", "" + responseRestore);
						if (!responseRestore.equalsIgnoreCase("")) {
							SharedPreferences.Editor pref = PreferenceManager
									.getDefaultSharedPreferences(
											getApplicationContext()).edit();
							pref.putString("responseRestore", responseRestore);
							pref.commit();

							String temp = PreferenceManager
									.getDefaultSharedPreferences(
											getApplicationContext()).getString(
											"responseRestore", responseRestore);

							// The reply is saved under "responseRestore" and read back before it
							// is parsed, so the last restore reply stays in preferences.
							JSONObject jsonObj = new JSONObject(temp);
							if (jsonObj.has("backupid")) {
								backupId = jsonObj.getString("backupid");
							}
							if (jsonObj.has("userid")) {
								String userId = jsonObj.getString("userid");
								 AdManager.PrefsHelper.getInstance(getApplicationContext()).putString2(
											AdManager.useridKey,userId);
							}
							// Each data key is copied only if it is present; a missing key keeps
							// the field's earlier value, which is null on a fresh activity.
							if (jsonObj.has("bookmarkdata")) {
								restoredBookmarks = jsonObj
										.getString("bookmarkdata");
							}
							if (jsonObj.has("chapterdata")) {
								restoredChapters = jsonObj
										.getString("chapterdata");
							}
							if (jsonObj.has("notesdata")) {
								restoredNotes = jsonObj.getString("notesdata");
							}
							if (jsonObj.has("backupdate")) {
								backupDate = jsonObj.getString("backupdate");
							}
							if (jsonObj.has("status")) {
								String responseStatus = jsonObj
										.getString("status");
								int statusValue = Integer
										.parseInt(responseStatus);
							}
							if (jsonObj.has("info")) {
								final String responseInfo = jsonObj
										.getString("info");
								runOnUiThread(new Runnable() {
									public void run() {

										Toast.makeText(
												getApplicationContext(),
												responseInfo,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Each restore method catches its own exceptions, so a failure in bookmarks does not
			// stop notes or chapters, and the progress bar is still hidden.
			try {
				restoreBookmarks();
				restoreNotes();
				restoreChapters();
				progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses restoredNotes as "title~note" pairs split on "^" and inserts each pair. A note that
	 * contains "~" is cut at the first one, and an entry without "~" ends the loop through the
	 * catch.
	 */
	private void restoreNotes() {
		try {
			String[] notes = restoredNotes.split("\\^");

			for (int i = 0; i < notes.length; i++) {
				String[] noteItemSplit = notes[i].split("~");
				String title = noteItemSplit[0];
				String note = noteItemSplit[1];
				bibleDb.insertNote(title, note);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts SignOutTask only when AdManager reports a network; otherwise it shows a toast.
	 */
	private void startSignOut() {
		try {

			if (AdManager.isNetworkAvailable(getApplicationContext())) {
				new SignOutTask().execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"No Network Connection Available !!!",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the stored user id and device fields to signOutUrl. It clears the "login" preference
	 * only when the reply has status 1.
	 */
	private class SignOutTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				if (AdManager.isNetworkAvailable(getApplicationContext())) {

					try {
						Map<String, String> params2 = new HashMap<String, String>();
						params2.put("userid",  AdManager.PrefsHelper.getInstance(getApplicationContext()).getString2(AdManager.useridKey));
						params2.put("devicetype", deviceType);
						params2.put("deviceid", deviceId);
						params2.put("deviceos", deviceOs);
						params2.put("osversion", osVersion);

						String responseSignout = "";
						try {
							responseSignout = postForm(signOutUrl, params2);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						Log.d("responseSignout", "" + responseSignout);
						if (!responseSignout.equalsIgnoreCase("")) {
							SharedPreferences.Editor pref = PreferenceManager
									.getDefaultSharedPreferences(
											LoginActivity.this).edit();
							pref.putString("responseSignout", responseSignout);
							pref.commit();

							String temp = PreferenceManager
									.getDefaultSharedPreferences(
											LoginActivity.this).getString(
											"responseSignout", responseSignout);

							JSONObject jsonObj = new JSONObject(temp);
							
							if (jsonObj.has("userid")) {
								String userId = jsonObj.getString("userid");
								AdManager.PrefsHelper.getInstance(LoginActivity.this).putString2(
										AdManager.useridKey,userId);
							}
							if (jsonObj.has("status")) {
								String responseStatus = jsonObj
										.getString("status");
								// Only "login" is set to false here; the stored user id is
								// overwritten only if the reply carries a "userid".
								if (Integer.parseInt(responseStatus) == 1) {
									PreferenceManager
											.getDefaultSharedPreferences(
													getApplicationContext())
											.edit().putBoolean("login", false)
											.commit();
								}
							}
							if (jsonObj.has("info")) {
								final String responseInfo = jsonObj
										.getString("info");
								runOnUiThread(new Runnable() {
									public void run() {

										Toast.makeText(
												getApplicationContext(),
												responseInfo,
												Toast.LENGTH_SHORT).show();
									}
								});

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Does nothing until a Facebook Profile exists. Called from both onSuccess and the
	 * ProfileTracker, so whichever reports the profile first starts the signup.
	 */
	private void handleFacebookSession() {

		Profile fbprofile = Profile.getCurrentProfile();

		if (fbprofile != null && fbTokenHandled == false) {
			fbId = fbprofile.getId();
			fbName = fbprofile.getName();

			signInWithFacebook();

			Log.e("getFBId", fbId);
			Log.e("getFBName", fbName);

			// Set after the signup task starts, so the next call does nothing until onSuccess
			// resets the flag.
			fbTokenHandled = true;
		}

	}
	/**
	 * Returns at once when there is no Facebook access token, because the Graph request needs one.
	 */
	public void logoutFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }

        // The DELETE on /me/permissions revokes the app's Facebook permissions; only after the
        // server answers does the callback clear the local Facebook login.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
				null, HttpMethod.DELETE, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						LoginManager.getInstance().logOut();
					}
				}).executeAsync();

    }

	/**
	 * Example: with SDK_INT 30 and RELEASE "11" it returns "Android SDK: 30 (11)".
	 */
	public String getDeviceOsVersion() {
		String sdkname = "Android SDK: " + Build.VERSION.SDK_INT;
		String verrelease = Build.VERSION.RELEASE;
		return sdkname + " (" + verrelease + ")";
	}

	// -----------Login with Credentials-------------------//

	public void loginWithCredentials() {
		// Validates the input first, so the input error messages show and no request is sent when
		// the check fails; then it refreshes the device fields and starts LoginTask if a network
		// is available.
		try {
			if (!validateInput()) {
				return;
			}

			boolean flag = AdManager.isTablet(getApplicationContext());

			username = emailInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			deviceType = flag == true ? "Tablet" : "Mobile";
			deviceId = getAndroidId();
			deviceOs = "Android";
			// The credential path reports getDeviceOsVersion, while the Facebook path reports
			// HomePageActivity.getOsVersionInfo.
			osVersion = getDeviceOsVersion();
			extraInfo = "";

			try {
				if (AdManager.isNetworkAvailable(getApplicationContext())) {
					new LoginTask().execute("");
				} else {
					Toast.makeText(getApplicationContext(),
							"No Network Connection Available !!!",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets inner classes and tasks close the activity through a named method.
	 */
	public void closeActivity() {
		finish();
	}

	/**
	 * Sends params as an application/x-www-form-urlencoded POST and returns the response body, or
	 * "" for any status other than 200. A malformed url becomes an IllegalArgumentException, and
	 * connection or write failures come out as IOException.
	 */
	public String postForm(String url, Map<String, String> params)
			throws IOException {
		URL endpoint;
		try {
			endpoint = new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + url);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("ServerUtillis", "Posting to " + url);
		// The byte array is built before connecting because setFixedLengthStreamingMode needs its
		// exact length, and the body written must match that length.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		int status;
		String responseString = "";
		try {
			Log.e("URL", "> " + url);

			conn = (HttpURLConnection) endpoint.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn
					.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");

			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// handle the response
			status = conn.getResponseCode();
			// Response lines are joined without their line breaks, which does not affect the JSON
			// parsed by the callers.
			if (status == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line = null;

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				br.close();
				responseString = sb.toString();

			} else {
				responseString = "";
			}
			Log.d("statusss", "" + status);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Checked after the finally block: any non-200 status returns "", and callers treat "" as
		// a failed request.
		if (status != HttpURLConnection.HTTP_OK) {
			responseString = "";
		}
		return responseString;
	}

	// --------Login with credentials---------//

	public class LoginTask extends AsyncTask<String, Void, String> {

		/**
		 * LoginTask shows the progress bar, posts the credentials with logintype "S", handles the
		 * reply, and hides the bar in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			try {
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {

					try {
						// Reads username, password and the device fields that loginWithCredentials
						// set before it started this task.
						Map<String, String> params1 = new HashMap<String, String>();
						params1.put("username", username);
						params1.put("password", password);
						params1.put("logintype", "S");
						params1.put("devicetype", deviceType);
						params1.put("deviceid", deviceId);
						params1.put("deviceos", deviceOs);
						params1.put("osversion", osVersion);
						
						String responseUsersignin = "";
						try {
							responseUsersignin = postForm(signInUrl, params1);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						Log.d("responseUsersignin", "" + responseUsersignin);
						if (!responseUsersignin.equalsIgnoreCase("")) {
							SharedPreferences.Editor pref = PreferenceManager
									.getDefaultSharedPreferences(
											LoginActivity.this).edit();
							pref.putString("responseUsersignin",
									responseUsersignin);
							pref.commit();

							String responseUsersignin1 = PreferenceManager
									.getDefaultSharedPreferences(
											LoginActivity.this).getString(
											"responseUsersignin",
											responseUsersignin);

							JSONObject jsonObj = new JSONObject(
									responseUsersignin1);

							try {
								if (jsonObj.has("userid")) {
									String userId = jsonObj
											.getString("userid");

									  AdManager.PrefsHelper.getInstance(LoginActivity.this).putString2(
												AdManager.useridKey,userId);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								if (jsonObj.has("username")) {
									String userId = jsonObj
											.getString("username");

									  AdManager.PrefsHelper.getInstance(LoginActivity.this).putString2(
												AdManager.usernameKey,userId);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								if (jsonObj.has("status")) {
									String responseStatus = jsonObj
											.getString("status");
									// On status 1 it marks the user as logged in with logintype
									// "S" before closing screens or starting a restore or backup.
									if (Integer.parseInt(responseStatus) == 1) {
										PreferenceManager
												.getDefaultSharedPreferences(
														getApplicationContext())
												.edit()
												.putBoolean("login", true)
												.putString("logintype", "S")
												.commit();
										try {
											if (ViewProfile.activeContext != null) {
												((Activity) ViewProfile.activeContext)
														.finish();
											}
											// activeContext points to the LoginActivity set in
											// onCreate, so this finishes the login screen.
											if (activeContext != null) {
												((Activity) activeContext)
														.finish();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
										// startRestore or startBackup is called here from the
										// background thread; when neither flag is set, the
										// activity closes.
										if (AdManager.restoreAfterLogin) {

											startRestore();
											
										} else if (AdManager.backupAfterLogin) {
										startBackup();

										} else {
											closeActivity();
										}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								if (jsonObj.has("info")) {
									final String responseInfo = jsonObj
											.getString("info");
									runOnUiThread(new Runnable() {
										public void run() {

											Toast.makeText(
													getApplicationContext(),
													responseInfo,
													Toast.LENGTH_SHORT).show();
										}
									});

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// --------Validation---------//
	public boolean validateInput() {

		// Returns false and sets an error on each field that fails; both fields are always
		// checked, so both errors can show at once.
		boolean result = true;

		username = emailInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		try {
			// A username that parses fully as a number, such as a mobile number, skips the
			// email-pattern check.
			boolean t = isNumeric(username);
			if (t == false) {
				if (username.isEmpty()
						|| !Patterns.EMAIL_ADDRESS.matcher(
								username).matches()) {
					emailInput.setError("Enter a valid Email address or Mobile no");
					result = false;
				} else {
					emailInput.setError(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (password.isEmpty()) {
			passwordInput.setError("Enter the password");
			result = false;
		} else {
			passwordInput.setError(null);
		}

		return result;
	}

	/**
	 * Passes results to the Facebook callback manager first so that its login flow can finish. If
	 * no Facebook click has created the manager yet, the exception is caught and
	 * super.onActivityResult is not reached.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
			
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 0 with RESULT_OK closes this screen.
			if (requestCode == 0) {

				if (resultCode == RESULT_OK) {
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back always finishes the activity and does not call super.
	 */
	@Override
	public void onBackPressed() {
		finish();

	}

/**
 * Sets up the database, the device fields, the view bindings and the listeners; activeContext is
 * pointed at this instance so that other code can finish it.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		// Stored in a static field so that tasks and other screens can reach and finish this
		// activity.
		activeContext=this;

		AccessToken.getCurrentAccessToken();
		try {
			// An IOException leaves bibleDb null; the backup and restore calls that need it catch
			// the resulting exception.
			bibleDb = new BibleDatabase(getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			deviceType = AdManager.isTablet(getApplicationContext()) == true ? "Tablet"
					: "Mobile";
			deviceId = getAndroidId();
			deviceOs = "Android";
			osVersion = getDeviceOsVersion();
			extraInfo = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		backImage = (ImageView) findViewById(R.id.imgviewback);
		mainPageImage = (ImageView) findViewById(R.id.mainpage);
		forgotPasswordLink = (TextView) findViewById(R.id.link_forgetpassword);

		changePasswordLink = (TextView) findViewById(R.id.link_changepassword);

		getProfileLink = (TextView) findViewById(R.id.link_getuserprofile);
		updateProfileLink = (TextView) findViewById(R.id.link_updateprofile);
		emailInput = (EditText) findViewById(R.id.input_email);
		passwordInput = (EditText) findViewById(R.id.input_password);
		signupLink = (TextView) findViewById(R.id.link_signup);
		signoutLink = (TextView) findViewById(R.id.link_signout);
		loginButton = (Button) findViewById(R.id.btn_login);
		this.fbLoginButton = (com.facebook.login.widget.LoginButton) findViewById(R.id.login_button);
		RelativeLayout googleplusLayout = (RelativeLayout) findViewById(R.id.googleplusLayout);

		 // The "_FBlogin" preference picks the action: when it is set, a click revokes Facebook
		 // and clears the flag; otherwise a click creates a new callback manager and registers the
		 // login callback.
		 fbLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (AdManager.isNetworkAvailable(getApplicationContext())) {
						SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						// Only onSuccess sets "_FBlogin" to true, and the logout branch clears it.
						Boolean fblogin =Boolean.valueOf(pref.getBoolean("_FBlogin", false));
						if(fblogin){
							try {
								logoutFacebook();
								pref.edit().putBoolean("_FBlogin", false).commit();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						}else{
						// A new manager is created on each login click, and onActivityResult uses
						// the latest one.
						facebookCallbackManager = CallbackManager.Factory.create();
						fbLoginButton.setReadPermissions("email");
						fbLoginButton.setReadPermissions("public_profile");
						fbLoginButton.setReadPermissions("user_friends");
						
						fbLoginButton.registerCallback(facebookCallbackManager, 
								new FacebookCallback<LoginResult>() {
									
									@Override
									public void onCancel() 
									{
										Toast.makeText(LoginActivity.this,"facebook logout",Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onError(FacebookException exception) {
										
										
									}

									@Override
									public void onSuccess(LoginResult result) {
										
										
										// "login" is set to true here, before the server signup
										// reply arrives; FbSignupTask later sets it again on
										// status 1.
										if (loginHandled == false) {
											SharedPreferences.Editor pref = PreferenceManager
													.getDefaultSharedPreferences(
															getApplicationContext())
													.edit();								
											pref.putBoolean("login", true).commit();
											pref.putBoolean("_FBlogin", true).commit();
											
											// Reset so that handleFacebookSession runs even if an
											// earlier profile event already set the flag.
											fbTokenHandled = false;
											handleFacebookSession();
										
											loginHandled = true;
									}
								   }
							});
					   }
					}else {
						Toast.makeText(getApplicationContext(), "No Network Connection Available !!!",
								Toast.LENGTH_LONG).show();}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The tracker starts tracking when it is constructed, so it works without a stored
		// reference and calls handleFacebookSession on every profile change.
		new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile newProfile) {
				
				handleFacebookSession();
			}
		};

		// Opens the Gmailogin screen only when a network is available.
		googleplusLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (AdManager.isNetworkAvailable(getApplicationContext())) {

					Intent intent = new Intent(getApplicationContext(),
							Gmailogin.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(),
							"No Network Connection Available !!!",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Bound after the Facebook setup but before any task can run, because LoginTask and
		// RestoreTask show and hide it.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mainPageImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		// Every login press runs validation and, when it passes, a new LoginTask.
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				loginWithCredentials();

			}
		});
		changePasswordLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),
						Changepassword.class);
				startActivity(i);

			}
		});
		getProfileLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		signupLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SignupActivity.class);
				startActivity(intent);

			}
		});
		forgotPasswordLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),
						ForgotPassword.class);
				startActivity(i);

			}
		});

		// Sign-out uses the device fields set earlier in onCreate and the user id already held by
		// AdManager.PrefsHelper.
		signoutLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				startSignOut();

			}
		});

	}



}
