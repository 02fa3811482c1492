package com.soltanex.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.soltanex.ReadingPlans.ReadingPlan;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.core.database.BibleDatabase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomePageActivity extends AppCompatActivity {

	String bibleName, bibleCode, languageCode, adServerUrl, chapterTitle, currentTab;
    private ProgressBar loadingBar;
	static String[] gridLabels;
	private String cachedAdResponse;
	private BibleDatabase dbHelper;
	private Geocoder geocoder;
	DrawerLayout drawerLayout;
	ListView drawerList;
	Button actionButton, notesButton;
	String[] bookNames2;
	List<String> bookNames, consumableSkus;
	ImageView bannerImage;
	TextView dateView,countView;
	public BillingHelper billingClient;
	androidx.appcompat.app.b_2 drawerToggle;
	Context appContext;
	Handler delayHandler;
	Animation slideInAnimation, slideOutAnimation, fadeAnimation;
	View overlayView;
	TextView bibleTextView, hintPanel;
	RelativeLayout bibleLayout, topPanel, bottomPanel;
	NativeExpressAdView interstitialAd;
	AdView adView;

    /**
     * Action numbers depend on the menu layout in AdManager.defaultZero. Under "top", 3 is the
     * quiz and 4 to 15 are continue reading through settings. Under "bottom", those shift down by
     * one and the quiz moves to 16. 0 and 1 both open list 0, and 17 to 19 are the same in both
     * layouts. Any other layout value or action number does nothing. A null layout value is caught
     * by the outer catch.
     */
    private void handleMenuAction(int action) {
        try {
			if(AdManager.defaultZero.equalsIgnoreCase("top")) {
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
					// The bar stays visible until openReadingPlan hides it, about 500 ms later.
					if (loadingBar.getVisibility() == View.GONE) {
						loadingBar.setVisibility(View.VISIBLE);
					}
					// The no-argument Handler binds to the looper of the calling thread, so the
					// plan opens on the UI thread after the delay.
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
					// This call sits outside the inner try. If it throws, the outer catch handles
					// it and the panels stay visible.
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
						// The panels are hidden whether or not a network is available.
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
			}else if(AdManager.defaultZero.equalsIgnoreCase("bottom")){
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
	 * If "planstart" is false, the plan chooser opens. Otherwise today's date is recorded as
	 * "lastdayofappopen" and the plan saved under "plantypes" is loaded. If either step throws,
	 * the loading bar shown by handleMenuAction stays visible.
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
				// Day and month have no leading zeros, so the stored string can vary in length.
				// Any code reading "lastdayofappopen" must parse with the same pattern.
				SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
				String stringdate = format.format(now);
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("lastdayofappopen", stringdate);
				// commit writes synchronously, so the date is stored before the plan loads.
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

	private void restoreVerseMarks() {
		try {
			String receivedMessage = languageCode;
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
					// Records are separated by a literal caret. Empty pieces, such as the one
					// after a trailing caret, are skipped.
					String[] sepratedHighlightedVerses2 = singals.split("\\^");
					for (int k = 0; k < sepratedHighlightedVerses2.length; k++) {
						String records2 = sepratedHighlightedVerses2[k];
						if (!records2.equalsIgnoreCase("")) {
							//13:1:2
							String[] currentHighlitedItemSet = records2.split(":");
							// Each record needs three integer fields, for example "13:1:2" gives
							// book 13, chapter 1, verse 2. A short or non-numeric record throws,
							// and the outer catch then skips every record after it.
							int book, chapter, verse;
							book = Integer.parseInt(currentHighlitedItemSet[0]);
							chapter = Integer.parseInt(currentHighlitedItemSet[1]);
							verse = Integer.parseInt(currentHighlitedItemSet[2]);
							// The fourth argument is always 0 here.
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
	 * Does nothing when AdManager.adFree is set. When AdManager.emptyHolderL is "1", a new request
	 * goes to interstitialAd; otherwise it goes to adView. The field chosen must already be
	 * assigned, or the call throws and is only logged.
	 */
	private void requestAd() {
		try {
			if(AdManager.adFree){
				//do nothing
			}else {
				if (AdManager.emptyHolderL.equalsIgnoreCase("1")) {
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

	private void restoreBookmarks() {
		try {
			// Reads the caret-separated list held in chapterTitle. An empty string still yields
			// one empty piece, whose missing "~" part throws and ends the loop.
			String[] sepratedBookmarks = chapterTitle.split("\\^");
			for (int i = 0; i < sepratedBookmarks.length; i++) {
				//split 49~1^
				String[] temps = sepratedBookmarks[i].split("~");
				//restore book and chapter with flags 0
				String bok, chp;
				bok = temps[0];
				chp = temps[1];
				int bk, ch;
				// For "49~1" this gives bk 49 and ch 1. A malformed piece stops the restore for
				// all pieces after it.
				bk = Integer.parseInt(bok);
				ch = Integer.parseInt(chp);
				dbHelper.insertChapter(bk, ch);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the caret-separated "book~chapter" list held in adServerUrl. Each entry is passed on
	 * only when the check returns -1, so entries that are already known are not added again.
	 */
	private void restoreHighlights() {
		try {
			String[] sepratedHighlightedVerses = adServerUrl.split("\\^");
			for (int i = 0; i < sepratedHighlightedVerses.length; i++) {
				//split 49~1^
				String[] temps = sepratedHighlightedVerses[i].split("~");
				String bok, chp;
				bok = temps[0];
				chp = temps[1];
				int chekcStatues = 0;
				// The check takes chapter first and book second, while l0 takes book first. Both
				// are passed as the raw strings.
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
	 * Shows the update dialog at most once per offered version. After it is shown, the offered
	 * version is saved as "versionname", so the next call compares equal values and stays silent.
	 */
	private void checkForUpdate(String arg1219) {
		try {
			SharedPreferences pref = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
			String versionName2 = pref.getString("versionname", arg1219);

			final String vrsN, vrsC;
			vrsN = AdManager.shareUrlText;//compare
			vrsC = AdManager.shareFooter;//message
			Float float1, float2;
			// Versions compare as decimal numbers, not as dotted parts. "1.10" parses to 1.1,
			// which is less than "1.9" (1.9). A value that is not numeric throws, lands in the
			// catch, and no dialog appears.
			float1 = Float.parseFloat(versionName2);
			float2 = Float.parseFloat(AdManager.shareUrlText);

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
								pathaz = getResources().getString(R.string.playurl);
								Intent myWebLink1 = new Intent(Intent.ACTION_VIEW, Uri.parse(pathaz));
								startActivity(myWebLink1);
								dialog.cancel();
							}
						})
						.setIcon(R.mipmap.icon1);
				AlertDialog alert = builder.create();
				alert.show();
				// The version is stored as soon as the dialog is shown, whichever button is chosen
				// later, so Ignore also stops it from appearing again.
				SharedPreferences pref2 = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref2.edit();
				editor.putString("versionname", vrsN);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
