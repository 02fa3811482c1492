/*
 * Shows the saved daily verses as a list, newest first, and lets the user open or delete one.
 * onCreate opens the BibleDatabase, shows an ad, copies AdManager.shareAppName into filter and
 * calls loadVerses. When filter holds a tilde-separated reference, loadVerses first stores that
 * verse as a daily verse. It then reads every stored reference, fetches each verse's text and
 * builds a VerseListAdapter over reversed copies of the texts and labels. A tap maps the list
 * position back to a stored id and opens BibleDetailActivity at that verse, and a long press goes
 * through confirmDelete, which deletes by id, clears the filter and reloads the list.
 */
package com.soltanex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import app.core.database.BibleDatabase;

import com.soltanex.adapter.VerseListAdapter;
import com.soltanex.marathibible.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailyReadingActivity extends AppCompatActivity {

	/**
	 * Book, chapter and verse read from the tapped daily-verse row by the tap listener and passed
	 * on to BibleDetailActivity.
	 */
	String chapterText, verseText, bookName;
	Cursor cursor, lastCursor;
	ArrayList<String> verseTexts,reversedVerseTexts ,references;
	VerseListAdapter adapter;
	LinearLayout adContainer;
	/**
	 * chapter and verse, like book below, are set from the filter fields in loadVerses.
	 */
	int chapter, verse;
	String adProvider = "";
	AdManager adManager = AdManager.getInstance();
	Boolean dailyFlag = false;
	ListView listView;
	/**
	 * Either empty, meaning only show the list, or four tilde-separated fields whose last three
	 * are read as book, chapter and verse.
	 */
	String filter = "";
	String highlightRef = "";
	/**
	 * Static and created in onCreate; the list listeners reach it through the class name, so they
	 * depend on onCreate having opened it.
	 */
	private static BibleDatabase database;

	/**
	 * Asks for confirmation before deleting a daily verse.
	 * @param forDelete id of the daily verse to delete
	 */
	private void confirmDelete(final String forDelete) {
		// The dialog is cancelable, so back or a tap outside dismisses it without deleting.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Are you sure want to delete dailyverse?");
		builder1.setCancelable(true);
		builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				database.deleteDailyVerse(Integer.parseInt(forDelete));
				// Clearing both the shared value and filter makes the reload, and any later
				// onCreate, take the plain branch instead of inserting the last filtered verse
				// again.
				AdManager.shareAppName="";
				filter="";
				loadVerses();
				dialog.cancel();
			}
		});
		builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	int	book;
	
	/**
	 * Rebuilds verseTexts and references from the stored daily references; each stored entry is a
	 * list whose first three strings are the book, chapter and verse numbers.
	 */
	private void loadVerses() {
		try {
			ArrayList<ArrayList<String>> dailyRefs = database.getDailyReferences();
			ArrayList<String> dailyLists = new ArrayList<>();
			verseTexts = new ArrayList<>();
			references = new ArrayList<>();
			for (int i=0;i<dailyRefs.size();i++){
				ArrayList<String>list = dailyRefs.get(i);
				String bookS=list.get(0);
				String chapS=list.get(1);
				String verseS=list.get(2);
				int bookN=Integer.parseInt(bookS);
				int chapterN=Integer.parseInt(chapS);
				int verseN=Integer.parseInt(verseS);
				
				String[] array = getApplicationContext().getResources().getStringArray(R.array.Book);
				// Book numbers are 1-based, so book 1, chapter 3, verse 16 gives the first name in
				// R.array.Book followed by " 3:16".
				references.add(array[bookN-1]+" "+chapterN+":"+verseN);
				cursor = database.getVerseCursor(bookN, chapterN, verseN);
				
				try{
					// Each cursor row adds one text from column TB with <br> tags removed; if
					// reading fails, continue moves on to the next reference.
					if (cursor.moveToFirst()) {
						do {
							String verse = cursor.getString(cursor.getColumnIndex("TB"));
							verse = verse.replace("<br>", "");
							verseTexts.add(verse);
						} while (cursor.moveToNext());
					}
				}catch(Exception e){
					continue;
				}
			}
			// The -1 limit keeps trailing empty fields; for example "x~43~3~16" splits into four
			// parts, read below as book 43, chapter 3, verse 16.
			String[] arr = filter.split("~",-1);
			if(filter.equalsIgnoreCase("")){
				lastCursor = cursor;
				try {
					reversedVerseTexts=new ArrayList<>();
					for (int itr=verseTexts.size()-1;itr>=0;itr--){
						String st=verseTexts.get(itr);
						reversedVerseTexts.add(st);
					}
					ArrayList<String>newAry=new ArrayList<>();
					for (int itr=references.size()-1;itr>=0;itr--){
						String st=references.get(itr);
						newAry.add(st);
					}
					adapter = new VerseListAdapter(this,reversedVerseTexts,newAry);
					listView.setAdapter(adapter);
					listView.setSelection(verse-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(arr.length>0){
				String UN = String.valueOf(arr[0]);
				String B = String.valueOf(arr[1]);
				String C = String.valueOf(arr[2]);
				String V = String.valueOf(arr[3]);
				book =Integer.valueOf(B);
				chapter =Integer.valueOf(C);
				verse =Integer.valueOf(V);
				// Both take the form book:chapter, "43:3" in the example above.
				AdManager.shareFormatHtml = B+":"+C;
				highlightRef = B+":"+C;
				// The verse is stored before the references are read again, so it appears in the
				// rebuilt list.
				database.insertDailyVerse(book, chapter, verse);
				AdManager.getDateStamp();
				ArrayList<ArrayList<String>> dailyRefs2 = database.getDailyReferences();
				ArrayList<String> dailyLists2 = new ArrayList<>();
				verseTexts = new ArrayList<>();
				references = new ArrayList<>();
				for (int i=0;i<dailyRefs2.size();i++){
					ArrayList<String>list = dailyRefs2.get(i);
					String bookS=list.get(0);
					String chapS=list.get(1);
					String verseS=list.get(2);
					int bookN=Integer.parseInt(bookS);
					int chapterN=Integer.parseInt(chapS);
					int verseN=Integer.parseInt(verseS);
					
					String[] array = getApplicationContext().getResources().getStringArray(R.array.Book);
					references.add(array[bookN-1]+" "+chapterN+":"+verseN);
					cursor = database.getVerseCursor(bookN, chapterN, verseN);
					try{
						if (cursor.moveToFirst()) {
							do {
								String verse = cursor.getString(cursor.getColumnIndex("TB"));
								verse = verse.replace("<br>", "");
								verseTexts.add(verse);
								
							} while (cursor.moveToNext());
						}
					}catch(Exception e){

						continue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after either branch, including after a caught exception, and rebuilds the adapter
		// from whatever verseTexts and references now hold.
		lastCursor = cursor;
		try {
			reversedVerseTexts=new ArrayList<>();
			// The order is reversed so the last stored entry is at position 0. The tap and long
			// press count positions from the end of the id list to match.
			for (int itr=verseTexts.size()-1;itr>=0;itr--){
				String st=verseTexts.get(itr);
				reversedVerseTexts.add(st);
			}
			ArrayList<String>newAry=new ArrayList<>();
			for (int itr=references.size()-1;itr>=0;itr--){
				String st=references.get(itr);
				newAry.add(st);
			}
			adapter = new VerseListAdapter(this,reversedVerseTexts,newAry);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
		startActivity(i);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_reading);

		try {
			// An IOException is only printed, and later database calls then depend on whatever the
			// static field already holds.
			database = new BibleDatabase(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Hides the action bar; the title_icon and dash_board views below act as its buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		ActionBar	actionBar = getSupportActionBar();
			actionBar.hide();
		}
		ImageView titleIcon=(ImageView)findViewById(R.id.title_icon);
		ImageView dashBoard=(ImageView)findViewById(R.id.dash_board);
		listView = (ListView) findViewById(R.id.list_reading);
		adContainer = (LinearLayout) findViewById(R.id.linear_ad);

		titleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike dash_board, this opens HomePageActivity directly and finishes this
				// screen.
				Intent inn=new Intent(getApplicationContext(),HomePageActivity.class);
				startActivity(inn);
				finish();
			}
		});
		dashBoard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		try {
			// Throws and is caught when the intent has no extras, leaving dailyFlag false.
			dailyFlag = getIntent().getExtras().getBoolean("dailyflag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
// An adProvider of "1" selects showAdByType; any other value shows the banner ad.
if(AdManager.adProvider.equalsIgnoreCase("1")){

					AdManager.showAdByType(DailyReadingActivity.this, adContainer, AdManager.admobBannerAdId, AdManager.adBannerType);
				}
				else{
					AdManager.showBannerAd(DailyReadingActivity.this, adContainer, AdManager.fbBannerAdId, AdManager.adBannerType);
				}

			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}

			// Must be set before loadVerses, which reads filter to decide whether to store a new
			// daily verse.
			filter=AdManager.shareAppName;

		loadVerses();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				try {
					// The list shows the ids newest first (read again, as a delete changes them), so
					// arg2 counts from the end.
					List<String> ids = DailyReadingActivity.database.getDailyVerseIds();
					// For example, with three ids and arg2 0, this reads ids.get(2), the last one.
					String	htmlCode = ids.get(ids.size() - 1 - arg2);
					Cursor cur = DailyReadingActivity.database.getDailyVerseCursor(Integer.parseInt(htmlCode));
					// If several rows match, the last row's values are the ones kept.
					if (cur.moveToFirst()) {
						do {

							bookName = cur.getString(cur.getColumnIndex("Book"));
							chapterText = cur.getString(cur.getColumnIndex("chapter"));
							verseText = cur.getString(cur.getColumnIndex("verse"));
						} while (cur.moveToNext());
					}

					Intent bIntentDetail = new Intent(DailyReadingActivity.this,BibleDetailActivity.class);
					Bundle bIntentBundle = new Bundle();
					// These keys and types are what BibleDetailActivity is given: the book as a
					// string, and the chapter and verse parsed to ints.
					bIntentBundle.putString("Bindex", ""+bookName);
					bIntentBundle.putInt("Bspos", Integer.parseInt(chapterText));
					bIntentBundle.putInt("flag_verse", Integer.parseInt(verseText));
					bIntentBundle.putBoolean("verseofday_check", true);
					DailyReadingActivity.this.startActivity(bIntentDetail.putExtras(bIntentBundle));
				}
				catch (Exception ex) {
					ex.printStackTrace();

				}


			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				List<String> ids = DailyReadingActivity.database.getDailyVerseIds();
				String[] localVerses = ids.toArray(new String[ids.size()]);

				// The list shows the ids newest first, so position counts from the end.
				String display = ids.get(ids.size() - 1 - position);
				String value = (String) parent.getItemAtPosition(position);
				confirmDelete(display);
				// Returning true consumes the long press, so the tap listener does not also open
				// the verse.
				return true;
			}
		});

	}

}
