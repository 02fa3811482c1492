package com.soltanex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.ReadingPlans.PlanDatabase;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.settings.PreferenceListener;
import app.settings.SyncResult;
import app.core.database.BibleDatabase;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends AppCompatActivity {
	private BibleDatabase dbHelper;
	static String[] gridLabels;
	short chapterIndex;
	String[] bookNames3;
	private String cachedAdResponse;
	String bookCode;
	public BillingHelper billingClient;
	String currentBook,currentBook2;
    String currentChapters;
	String currentVersion,currentDay,deviceType;
	TextView titleView;
	private ProgressBar loadingBar;
	RelativeLayout topPanel;
	GridView gridView;
	AdManager adManager = AdManager.getInstance();
	private PlanDatabase readingPlanDb;
	LinearLayout adContainer;
	static final String[ ] menuTitlesNoSettings ={ "Bible List","Old Testament","New Testament","Qureka Quiz", "Continue Reading","Reading Plan","Quiz","Reminder"
		,"Verse of the Day", "Chat","Forum","Search","Notes", "Favourites","Highlight","SettingsActivity","About us","Bible Website", "Nearby Churches"};

	static final String[ ] baseMenuItems ={ "Bible List","Old Testament","New Testament","Continue Reading","Reading Plan","Quiz","Reminder",
			"Verse of the Day","Chat","Forum","Search","Notes", "Favourites",
			"Highlight","SettingsActivity","About us","Bible Website", "Nearby Churches"};

	List<String> bookNames,consumableSkus,consumableSkus2;


	// Builds the per-day "Book~chapter" lists for the chosen reading plan and opens it.
	 public void loadReadingPlan(String readingPlan){
		 ArrayList<String> chapterValues,chapterList;
		 ArrayList<ArrayList<String>> daysLists1=null;
		 String bookName;

		 try{

		 bookNames3 = getResources().getStringArray(
					R.array.Book);
		 daysLists1 = new ArrayList<>();
		 chapterList = new ArrayList<>();

		 if(readingPlan != null) {
				 if (readingPlan.equalsIgnoreCase("CanonicalTwoYear")) {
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

							 daysLists1.add(chapterList);
							 chapterList = new ArrayList<>();
						 }

					 startPlanDetails(daysLists1, readingPlan);

				 }else if (readingPlan.equalsIgnoreCase("CanonicalOneYear")) {
					 ArrayList<ArrayList<String>> dailyInfo = readingPlanDb.getCanonicalOneYearPlan();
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
					 startPlanDetails(dailyInfo,readingPlan);

				 } else if (readingPlan.equalsIgnoreCase("Chronological")) {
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

						 daysLists1.add(chapterList);
						 chapterList = new ArrayList<>();
					 }
					 startPlanDetails(daysLists1, readingPlan);

				 } else if (readingPlan.equalsIgnoreCase("Historical")) {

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

						 daysLists1.add(chapterList);
						 chapterList = new ArrayList<>();
					 }
					 startPlanDetails(daysLists1, readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Psalms")) {
					 buildVerseGroups(19,3,readingPlan);
				 }

				 else if (readingPlan.equalsIgnoreCase("Matthew")) {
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
					 chapterList.add("17~19");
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

	public void setupBilling() {
		billingClient = new BillingHelper(this,bookNames, consumableSkus,consumableSkus2, "YOUR_LICENSE_KEY", true);
		billingClient.setListener(new PreferenceListener() {
			@Override
			public void updatePreferences(Map syncedPrefs) {

			}

			@Override
			public void onSyncSuccess(SyncResult syncResult) {
				if (syncResult.getProductId().equals("pro_001")) {
					unlockPro(syncResult.getPurchaseToken());
					billingClient.getPurchaseManager().recordPurchase(syncResult);
				}
			}

			@Override
			public void onSyncFailure(SyncResult syncResult) {

			}
		});

	}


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

	public void unlockPro(String token){
		try{


			AdManager.adFree=true;
			adContainer.setVisibility(View.GONE);
			cachedAdResponse = token;

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AdManager.purchaseTokenKey,token);
			editor.putBoolean("adfree",true);
			editor.apply();


			if (AdManager.defaultZeroAlt.equalsIgnoreCase("1")) {
				if (AdManager.defaultZero.equalsIgnoreCase("top")) {
					gridLabels = new String[menuIconsShort2.length];
					gridView.setAdapter(new GridAdapter(this, gridLabels, menuIconsShort2,menuTitlesNoSettings));

				} else if (AdManager.defaultZero.equalsIgnoreCase("bottom")) {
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

}
