/*
 * Shows the user's highlighted verses as a list and lets them select rows to open in the Bible
 * reader, to delete, or to share as an image. Rows come from the database as pairs of verse text
 * and a label: B for bold, U for underline, or a colour hex. The pairs are kept in two parallel
 * lists, which the inner adapter renders and tracks selection over. A tap toggles a row in the
 * adapter's selection map, and the action buttons on screen follow the number of selected rows.
 * The actions read that map, sort the selected positions and join the matching texts; the reader
 * and share paths also work out book, chapter and verse from the first selected line before
 * starting another screen.
 */
package com.soltanex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.database.BibleDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Selection state lives in the adapter, and inSelectionMode mirrors whether the action buttons are
 * shown; onBackPressed and onResume reset both together.
 */
public class Highlight extends AppCompatActivity
{
	ListView listView;

	int lastPosition = -1;

	HighlightAdapter adapter;
	/**
	 * Holds the verse text of each row at the same index as its label in verseLabels; both lists
	 * are filled from the same database row and handed to the adapter by reference.
	 */
	ArrayList<String> verseTexts;

	ArrayList<String> verseLabels;
	/**
	 * Static, so values set by shareSelectedVerses are shared across instances; openImageShare
	 * reads them as the reference of the first selected verse.
	 */
	static int currentBook, currentChapter, currentVerse;

	AdManager settings;
	LinearLayout adLayout;

	private BibleDatabase dbHelper;

	Animation fabOpenAnimation;
	Animation fabCloseAnimation;

	RelativeLayout chapterLayout;
	RelativeLayout notesLayout;
	RelativeLayout bookmarkLayout;
	RelativeLayout listViewLayout;

	FloatingActionButton gotoVerseFab;
	FloatingActionButton deleteFab;
	FloatingActionButton shareFab;
	TextView gotoVerseText;
	TextView deleteText;
	TextView shareText;

	/**
	 * textOnlyMode decides whether buildSelectedVerseText returns the joined text or hands it
	 * straight to sharing, so callers that need the text set it to true first.
	 */
	Boolean inSelectionMode = false, textOnlyMode=false;
	RelativeLayout contentFrame;


	// ******************************************************************************
	// Colour Declaration
	// ******************************************************************************

	String pinkRedColor, salmonColor, blueColor, pinkColor, yellowColor, lavenderColor,
			lightBlueColor, tanColor, orangeColor, brownPinkColor, purpleColor, oliveColor;


	/**
	 * The three layouts become INVISIBLE and keep their space, while the buttons and their labels
	 * become GONE and stop taking clicks; showActionButtons undoes each step.
	 */
	private void hideActionButtons() {
		try {
			chapterLayout.setVisibility(View.INVISIBLE);
			notesLayout.setVisibility(View.INVISIBLE);
			bookmarkLayout.setVisibility(View.INVISIBLE);
			gotoVerseFab.setVisibility(View.GONE);
			gotoVerseText.setVisibility(View.GONE);
			deleteFab.setVisibility(View.GONE);
			deleteText.setVisibility(View.GONE);
			shareFab.setVisibility(View.GONE);
			shareText.setVisibility(View.GONE);
			gotoVerseFab.setClickable(false);
			gotoVerseText.setClickable(false);
			deleteFab.setClickable(false);
			deleteText.setClickable(false);
			shareFab.setClickable(false);
			shareText.setClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns every '~' into a space; if st is null the replace throws, the error is only logged,
	 * and null is returned.
	 */
	private String cleanText(String st) {
		try {
			st = st.replace('~', ' ');
			st = st + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return st;
	}


	private void openImageShare( String f2) {
		// Clears the adapter's selection before the share screen opens, so onResume later redraws
		// the rows unselected.
		adapter.clearSelection();
		// Strips the HTML tags that the joined verse text carries, plus newlines, so the share
		// screen gets plain text; for example '16  text</b><br><br>' becomes '16  text'.
		String text=cleanText(f2).replace('~',' ').
				replace("<font><strong><small>","").
				replace("</small></strong></font>","").replace("<br/>","").replace("</b>","")
				.replace("<br>","").replace("<b>","").replace("<b/>","")
				.replace("\n","");

		// Passes the cleaned text along with the static book, chapter and verse that
		// shareSelectedVerses set just before.
		Intent intentimg = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		bundle.putInt("book", currentBook);
		bundle.putInt("chap", currentChapter);
		bundle.putInt("verse", currentVerse);
		intentimg.putExtras(bundle);
		startActivity(intentimg);
	}

	/**
	 * Works out the book, chapter and verse of the first selected line and opens the reader there;
	 * any parse or lookup failure is caught and logged, and then nothing opens.
	 */
	private void openVerseInBible() {
		try {

			String book_no = null;
			int bNo=0;
			String[] words=new String[5];
			String firstW=null,mum=null;

			String[] bookNames=getResources().getStringArray(R.array.Book);


			SparseBooleanArray sba2 = adapter.getCheckedItems();

			for (int i = 0; i < sba2.size(); i++) {
				if (sba2.valueAt(i)) {
					// Must be true before buildSelectedVerseText runs, or that call opens the
					// share screen and returns null.
					textOnlyMode=true;

					String selectedVerseDet=buildSelectedVerseText();
					// The first chunk before a run of two or more spaces must be the verse number,
					// e.g. '16  For...' gives words[0] = '16'.
					words = selectedVerseDet.split("\\s{2,}");

					String[] lines = selectedVerseDet.split("\\r?\\n");

					// Only the first line of the joined text is looked up; the database answers
					// with a '~'-separated string whose first two fields are the book and chapter
					// numbers.
					firstW = lines[0]+"\n";


					String strSelVerse = dbHelper.findVerseReference(""+firstW);

					mum = strSelVerse;
				}
			}
			// With nothing selected, words[0] is still null, parseInt throws, and the catch ends
			// the method.
			int verseNo = Integer.parseInt(words[0]);

			String[] ss = mum.split("~");
			int bookNo = Integer.parseInt(ss[0]);
			int chap = Integer.parseInt(ss[1]);
			String vs = null;
			// getVerseReference returns 'Name chapter:verse', so splitting on ':' leaves the book
			// name with the chapter in verseDet[0] and the verse in verseDet[1].
			String[] verseDet =getVerseReference(bookNo,chap, verseNo).split(":");

			String str1 = verseDet[0];
			String str2 = verseDet[1];

			String[] bN= null;
			if(str1!=null)
				bN=str1.split(" ");
			else
				bN=new String[0];

			// Book names may span several words; the last word is the chapter
			if(bN.length>3){
				// With four words, e.g. 'W1 W2 W3 4', the book is 'W1 W2 W3' and the chapter is 4;
				// a reference such as 'W1 4' takes the last branch.
				int i=0;
				book_no =   bN[i]+" "+bN[i+1]+" "+bN[i+2];
				chap = Integer.parseInt(bN[i+3]);
			}else if(bN.length>2){
				int i=0;
				book_no =   bN[i]+" "+bN[i+1];
				chap = Integer.parseInt(bN[i+2]);
			}else {
				book_no =   bN[0];
				chap = Integer.parseInt(bN[1]);
			}

			// The last case-insensitive match wins; if no name matches, bNo stays 0 and book 1 is
			// used.
			for(int j=0;j<bookNames.length;j++){

				if(book_no.trim().equalsIgnoreCase(bookNames[j])) bNo=j;
			}

			// Turns the 0-based array index back into the 1-based book number, which is sent as
			// the string extra Bindex.
			bookNo=bNo+1;

			String booK_NAME=bookNo+"";
			int SPos=chap;
			if(str2!=null){
				vs=str2.trim();
			}

			int	flagVerse = Integer.parseInt(vs);


			// Extras: Bindex is the book number as text, Bspos the chapter and flag_verse the
			// verse; the reader is started for a result so that onActivityResult can react to its
			// answer.
			Intent i = new Intent(Highlight.this, BibleDetailActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("Bindex", "" + booK_NAME);
			bundle.putInt("Bspos", SPos);
			bundle.putInt("flag_verse", flagVerse);
			bundle.putBoolean("verseofday_check", true);
			i.putExtras(bundle);

			startActivityForResult(i, 111);
			// While a selection is still active this only clears it and hides the buttons;
			// otherwise it leaves this screen behind the reader.
			onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showActionButtons() {
		try {
			chapterLayout.setVisibility(View.VISIBLE);
			notesLayout.setVisibility(View.VISIBLE);
			bookmarkLayout.setVisibility(View.VISIBLE);
			gotoVerseFab.setVisibility(View.VISIBLE);
			gotoVerseText.setVisibility(View.VISIBLE);
			deleteFab.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.VISIBLE);
			shareFab.setVisibility(View.VISIBLE);
			shareText.setVisibility(View.VISIBLE);
			gotoVerseFab.setClickable(true);
			gotoVerseText.setClickable(true);
			deleteFab.setClickable(true);
			deleteText.setClickable(true);
			shareFab.setClickable(true);
			shareText.setClickable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareSelectionText(int i, String st,String indexl){
		if(i==2){

			// indexl holds 1-based row numbers, each ended by '~', e.g. '1~4~', as built by
			// shareSelectedVerses.
			String a[]=indexl.split("~");
			int in[]=new int[a.length];

			for (int j = 0; j < a.length; j++) {
				in[j] = Integer.parseInt(a[j]);
			}

		}

		openImageShare(st);
	}

	/**
	 * Book i is 1-based; an index outside R.array.Book is caught and gives null, which makes the
	 * callers' split throw into their own catch.
	 */
	private String getVerseReference(int i, int ch,int v) {
		String str = null;
		try {
			String[] BookNames = getResources().getStringArray(R.array.Book);
			str=BookNames[i-1]+" "+ch+":"+v;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}


	public Highlight() {
		super();
		// Takes the shared AdManager instance at construction, before onCreate runs.
		settings = AdManager.getInstance();
	}

	private void showDeleteDialog() {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to delete the selected verses?");
			builder.setCancelable(true);

			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {


						// The map holds only selected positions, because updateChecked deletes a
						// key instead of storing false.
						SparseBooleanArray checked = adapter.getCheckedItems();
						int size = checked.size();

						int[] in = null;
						int index = 0;
						int positionS=0;

						int k = size - 1;
						String sel = "";

						// Keys are read from last to first into a '~' string, e.g. keys 2 and 5
						// give '5~2~', which parseSortedIndices turns back into [2, 5].
						while (k >= 0) {
							positionS = checked.keyAt(k);
							sel = sel + positionS + "~";
							k--;
						}

						if (!sel.equalsIgnoreCase(""))
							in = parseSortedIndices(sel);

						// in[j] maps the j-th selected entry to its row; the verse text itself,
						// not its label, is what deleteHighlight receives.
						for (int j = 0; j < size; j++) {
							if (checked.valueAt(j)) {
								if (in != null) {
									index = in[j];
								}
								String label = verseTexts.get(index);
								dbHelper.deleteHighlight(label);
							}
						}
						Toast.makeText(getApplicationContext(), "Deleted From Highlight", Toast.LENGTH_LONG).show();
						// Reloading builds a new adapter, which also drops the old selection.
						reloadHighlights();
						inSelectionMode = false;
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancelling also reloads and leaves selection mode, so the rows and buttons
					// return to their unselected state.
					adapter.notifyDataSetChanged();
					reloadHighlights();
					inSelectionMode = false;
					dialog.cancel();
					hideActionButtons();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Refills both lists in place from the database and sets a fresh adapter over them. If the
	 * query fails, list stays null and the loop throws after the lists were cleared, and the old
	 * adapter stays in place.
	 */
	private void reloadHighlights() {
		ArrayList<ArrayList<String>> list = null;

		try {
			list = dbHelper.getHighlightRows();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			verseTexts.clear();
			verseLabels.clear();

			for (int i = 0; i < list.size(); i++) {
				verseTexts.add(list.get(i).get(0));
				verseLabels.add(list.get(i).get(1));
			}



			adapter = new HighlightAdapter(
					this, com.soltanex.marathibible.R.layout.highlight_adapter_layout,
					verseTexts, verseLabels);

			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses a '~'-separated list of integers and returns it in ascending order. A trailing '~'
	 * adds no empty element, since String.split drops trailing empty strings. If a part fails to
	 * parse, the array keeps its full length, with zeros in the slots not yet filled.
	 */
	public int[] parseSortedIndices(String str) {
		int[] in = new int[0];
		{
			try {

				String inn[] = str.split("~");
				int len = inn.length;
				in = new int[len];

				for (int i = 0; i < inn.length; i++) {
					in[i] = Integer.parseInt(inn[i]);
				}

				// After pass i the largest i+1 values sit at the end, so each pass stops flag - i
				// elements in; e.g. [5, 2] becomes [2, 5] in the first pass.
				int flag = len;
				int temp;

				// Bubble sort into ascending order
				for (int i = 0; i < len; i++) {
					for (int j = 1; j < (flag - i); j++) {
						if (in[j - 1] > in[j]) {
							temp = in[j - 1];
							in[j - 1] = in[j];
							in[j] = temp;
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return in;
	}

	/**
	 * Sets the static book, chapter and verse from the first selected line, the same way
	 * openVerseInBible does, then joins every selected text and passes it on to the image share
	 * screen. It returns null in every path.
	 */
	public String shareSelectedVerses() {
		try {
			int o;
			String book_no = null;
			String chapNo = null;
			int bNo=0;
			String[] words=new String[5];
			String firstW=null,mum=null;

			String[] bookNames=getResources().getStringArray(R.array.Book);

			SparseBooleanArray sba2 = adapter.getCheckedItems();

			for (int i = 0; i < sba2.size(); i++) {
				if (sba2.valueAt(i)) {
					// Set to true here so that buildSelectedVerseText returns the text; this
					// replaces the false value set by the share click handlers.
					textOnlyMode=true;

					String selectedVerseDet=buildSelectedVerseText();
					words = selectedVerseDet.split("\\s{2,}");

					String[] lines = selectedVerseDet.split("\\r?\\n");

					firstW = lines[0]+"\n";


					String strSelVerse = dbHelper.findVerseReference(""+firstW);

					mum = strSelVerse;
				}
			}
			int verseNo = Integer.parseInt(words[0]);

			String[] ss = mum.split("~");
			int bookNo = Integer.parseInt(ss[0]);
			int chap = Integer.parseInt(ss[1]);
			String vs = null;
			String[] verseDet =getVerseReference(bookNo,chap, verseNo).split(":");

			String str1 = verseDet[0];
			String str2 = verseDet[1];

			String[] bN= null;
			if(str1!=null)
			bN=str1.split(" ");
			else
			bN=new String[0];

			// Book names may span several words; the last word is the chapter
			if(bN.length>3){
				int i=0;
				book_no =   bN[i]+" "+bN[i+1]+" "+bN[i+2];
				// The chapter is kept as text here and parsed into currentChapter below.
				chapNo = bN[i+3];
			}else if(bN.length>2){
				int i=0;
				book_no =   bN[i]+" "+bN[i+1];
				chapNo = bN[i+2];
			}else {
				book_no =   bN[0];
				chapNo = bN[1];
			}

			for(int j=0;j<bookNames.length;j++){

				if(book_no.trim().equalsIgnoreCase(bookNames[j])) bNo=j;
			}

			bookNo=bNo+1;
			// currentBook, currentChapter and currentVerse are the values openImageShare puts into
			// the share screen's extras.
			currentBook = bookNo;

			if(str2!=null){
				vs=str2.trim();
			}

			currentChapter = Integer.parseInt(chapNo);
			currentVerse = Integer.parseInt(vs);



			String selectedVerseDet="";
			int size = sba2.size();
			int[] in = null;
			int index = 0;

			int k = size - 1;
			String sel = "";

			while (k >= 0) {
				o = sba2.keyAt(k);
				sel=sel+o+"~";
				k--;
			}

			if(!sel.equalsIgnoreCase(""))
				in=parseSortedIndices(sel);
			String indexloop="";

			// Each entry adds the row's text followed by '</b><br><br>'; indexloop collects the
			// same rows 1-based, e.g. rows 0 and 3 give '1~4~'.
			for (int j = 0; j < sba2.size(); j++) {
				if (sba2.valueAt(j)) {
					if(in!=null){
						index=in[j];
					}

					selectedVerseDet = selectedVerseDet +  verseTexts.get(index) + "</b><br><br>";
					indexloop=indexloop+(index+1)+"~";
				}
			}

			shareSelectionText(2, selectedVerseDet,indexloop);

		} catch (Exception e) {
			e.printStackTrace();
		}


		return null;
	}
	/**
	 * Joins the texts of all selected rows in list order, each followed by '</b><br><br>'. With
	 * textOnlyMode true it returns that string; otherwise it shares it and returns null, as it
	 * also does when anything throws. With no selection the text is empty.
	 */
	public String buildSelectedVerseText() {
		String selectedVerseDet = "";

		try {
			SparseBooleanArray sba2 = adapter.getCheckedItems();

			int o;

			int size = sba2.size();
			int[] in = null;
			int index = 0;

			int k = size - 1;
			String sel = "";

			while (k >= 0) {
				o = sba2.keyAt(k);
				sel=sel+o+"~";
				k--;
			}

			if(!sel.equalsIgnoreCase(""))
				in=parseSortedIndices(sel);

			String indexloop="";

			for (int j = 0; j < sba2.size(); j++) {
				if (sba2.valueAt(j)) {
					if(in!=null){
						index=in[j];
					}

					selectedVerseDet = selectedVerseDet +  verseTexts.get(index) + "</b><br><br>";
					indexloop=indexloop+(index+1)+"~";
				}
			}

			if(textOnlyMode.equals(true)){
				return selectedVerseDet;
			} else{
				shareSelectionText(2, selectedVerseDet,indexloop);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onBackPressed() {

		try {
			// A back press first leaves selection mode; only a second one exits the screen.
			if(inSelectionMode==true){
				adapter.clearSelection();
				adapter.notifyDataSetChanged();
				inSelectionMode=false;
				hideActionButtons();
			}
			else {
				// Show the pending interstitial ad before leaving
				if (AdManager.admobInterstitialInstance != null) {
					if (AdManager.admobInterstitialInstance.isLoaded()) {

						// The interstitial is shown only while the app is in the foreground.
						if (AdManager.isAppInForeground(getApplicationContext()))
							AdManager.admobInterstitialInstance.show();
					}
				}
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 111 from the reader (its home button) closes this screen as well.
		if (resultCode == 111) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView titleIcon;
		ImageView dashBoard;
		try {
			// If anything in this first block throws, onCreate returns before any listener or
			// adapter is set.
			setContentView(R.layout.highlight_layout);


			titleIcon= (ImageView) findViewById(R.id.title_icon);
			listView = (ListView) findViewById(android.R.id.list);
			dashBoard = (ImageView) findViewById(R.id.dash_board);
			chapterLayout=(RelativeLayout) findViewById(R.id.chapter_layout);
			notesLayout=(RelativeLayout) findViewById(R.id.notes_layout);
			bookmarkLayout=(RelativeLayout) findViewById(R.id.bmark_layout);
			listViewLayout=(RelativeLayout) findViewById(R.id.listviewLayout);
			adLayout = (LinearLayout) findViewById(R.id.linear_ad);
			RelativeLayout actionBarLayout=(RelativeLayout) findViewById(R.id.actionBarLayout);

			gotoVerseFab=(FloatingActionButton) findViewById(R.id.gotoverseFAB);
			gotoVerseText=(TextView) findViewById(R.id.gotoverseTV);
			deleteFab=(FloatingActionButton) findViewById(R.id.deleteFAB);
			deleteText=(TextView) findViewById(R.id.deleteTV);
			shareFab=(FloatingActionButton) findViewById(R.id.shareFAB);
			shareText=(TextView) findViewById(R.id.shareTV);



			TextView l_title = (TextView) findViewById(R.id.l_title);

			fabOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
			fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
			contentFrame = (RelativeLayout)  findViewById(R.id.content_frame);

			verseTexts=new ArrayList<String>();
			verseLabels=new ArrayList<>();



			l_title.setTypeface(AdManager.myriadFont,Typeface.BOLD);
			l_title.setText(R.string.highlight);

			dbHelper = new BibleDatabase(this);

			//**************************************************************************************/
			//  Setting Theme as per AdManager Setting
			//**************************************************************************************/

			if(AdManager.fontColorMode == 0){
				listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				l_title.setTextColor(Color.BLACK);
				contentFrame.setBackgroundColor(Color.WHITE);
			}else if(AdManager.fontColorMode == 1){
				listView.setBackgroundColor(Color.parseColor("#000000"));
				actionBarLayout.setBackgroundColor(Color.BLACK);
				l_title.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
				contentFrame.setBackgroundColor(Color.BLACK);
			}

			try {


				adLayout = (LinearLayout) findViewById(R.id.linear_ad);
				ArrayList<ArrayList<String>> list = dbHelper.getHighlightRows();

				// With no highlights, the page uses the larger banners for banner types 1 and 2;
				// with rows present, every type goes through the generic call. Provider '1' uses
				// the admob calls and any other value the fb ones.
				int listSizea=list.size();

				if(listSizea==0) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

						if(AdManager.adProvider.equalsIgnoreCase("1")){
							if((AdManager.adBannerType.equalsIgnoreCase("1")) ||(AdManager.adBannerType.equalsIgnoreCase("2"))){

								AdManager.loadAdmobLargeBanner(getApplicationContext(),adLayout,AdManager.admobBannerAdId);
							}else {
								AdManager.showAdByType(Highlight.this,adLayout,
										AdManager.admobBannerAdId, AdManager.adBannerType);
							}
						} else {

							if((AdManager.adBannerType.equalsIgnoreCase("1")) ||(AdManager.adBannerType.equalsIgnoreCase("2"))){
								AdManager.loadFbBanner90(Highlight.this,adLayout);

							}else{
								AdManager.showBannerAd(this,adLayout, AdManager.fbBannerAdId,
										AdManager.adBannerType);
							}
						}
					}

				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

						if(AdManager.adProvider.equalsIgnoreCase("1")){

							AdManager.showAdByType(Highlight.this,adLayout,
									AdManager.admobBannerAdId, AdManager.adBannerType);
						}else {

							AdManager.showBannerAd(this,adLayout, AdManager.fbBannerAdId,
									AdManager.adBannerType);
						}
					}


				}


			} catch (Exception e) {
				e.printStackTrace();


			}


		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {



			titleIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			dashBoard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ArrayList<ArrayList<String>> list = null;

			try {
				// The rows are queried again here; if the query fails, list stays null, the loop
				// below throws into the outer catch, and the listeners after it are not set.
				list = dbHelper.getHighlightRows();
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = 0; i < list.size(); i++) {
				verseTexts.add(list.get(i).get(0));
				verseLabels.add(list.get(i).get(1));
			}



			// The adapter shares verseTexts and verseLabels by reference, so reloadHighlights can
			// refill the same lists.
			adapter = new HighlightAdapter(
					this, com.soltanex.marathibible.R.layout.highlight_adapter_layout,
					verseTexts, verseLabels);

			listView.setAdapter(adapter);


			chapterLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						if(chapterLayout.getVisibility()==View.VISIBLE){
							openVerseInBible();
							hideActionButtons();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Each action button and its label run the same handler as the matching layout.
			gotoVerseFab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						openVerseInBible();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			gotoVerseText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						openVerseInBible();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			notesLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// The dialog does not block, so the buttons hide at once while the
						// question is still showing.
						showDeleteDialog();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			deleteFab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						showDeleteDialog();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			deleteText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						showDeleteDialog();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			bookmarkLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						textOnlyMode=false;
						shareSelectedVerses();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			shareFab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						textOnlyMode=false;
						shareSelectedVerses();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			shareText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						textOnlyMode=false;
						shareSelectedVerses();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			chapterLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						openVerseInBible();
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// A tap toggles the row, then the buttons follow the new count: zero selected rows
			// leaves selection mode, and the first selection enters it.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
					try {
						adapter.notifyDataSetChanged();
						// Type 1 toggles: a selected row is removed from the map, and an
						// unselected one is added.
						adapter.toggleItem(position, 1);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){

							if(adapter.getCheckedCount()==0){

								inSelectionMode=false;
								hideActionButtons();
							}
							else if(inSelectionMode==false) {
								showActionButtons();
								inSelectionMode=true;
							}

						}
						else{

							if(adapter.getCheckedCount()==0){
							inSelectionMode=false;
							hideActionButtons();
						}
							else if(inSelectionMode==false){
							showActionButtons();
							inSelectionMode=true;
						}
						}

						SparseBooleanArray checkedItems = adapter.getCheckedItems();

						// Go-to-verse works on exactly one row, so with several rows selected it
						// is hidden along with chapterLayout, and only delete and share stay.
						if(checkedItems.size()==1){
							chapterLayout.setVisibility(View.VISIBLE);//Goto
							notesLayout.setVisibility(View.VISIBLE);
							bookmarkLayout.setVisibility(View.VISIBLE);
							gotoVerseFab.setVisibility(View.VISIBLE);
							gotoVerseText.setVisibility(View.VISIBLE);
							deleteFab.setVisibility(View.VISIBLE);
							deleteText.setVisibility(View.VISIBLE);
							shareFab.setVisibility(View.VISIBLE);
							shareText.setVisibility(View.VISIBLE);
						}
						else if(checkedItems.size()==0){
							chapterLayout.setVisibility(View.INVISIBLE);
							notesLayout.setVisibility(View.INVISIBLE);
							bookmarkLayout.setVisibility(View.INVISIBLE);
							gotoVerseFab.setVisibility(View.GONE);
							gotoVerseText.setVisibility(View.GONE);
							deleteFab.setVisibility(View.GONE);
							deleteText.setVisibility(View.GONE);
							shareFab.setVisibility(View.GONE);
							shareText.setVisibility(View.GONE);
						}
						else{
							chapterLayout.setVisibility(View.INVISIBLE);
							notesLayout.setVisibility(View.VISIBLE);
							bookmarkLayout.setVisibility(View.VISIBLE);
							deleteFab.setVisibility(View.VISIBLE);
							deleteText.setVisibility(View.VISIBLE);
							shareFab.setVisibility(View.VISIBLE);
							shareText.setVisibility(View.VISIBLE);
							gotoVerseFab.setVisibility(View.GONE);
							gotoVerseText.setVisibility(View.GONE);
							gotoVerseFab.setClickable(false);
							gotoVerseText.setClickable(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});



		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			// Coming back from the reader or share screen starts with no selection and no action
			// buttons; adapter is null only when onCreate stopped early.
			hideActionButtons();
			if (adapter != null) {
				adapter.clearSelection();
				adapter.notifyDataSetChanged();
				inSelectionMode = false;
			}
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws its text with an underline of a fixed colour; TextPaint's setUnderlineText(int, float)
	 * is looked up and called by reflection with that colour and a thickness of 28.
	 */
	final class ColorUnderlineSpan extends CharacterStyle
            implements UpdateAppearance {
		private final int underlineColor;
		public ColorUnderlineSpan(int color) {
			underlineColor = color;
		}

		@Override
		public void updateDrawState(TextPaint textPaint) {
			try {
				Method m = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
				m.invoke(textPaint, underlineColor, 28.0f);
			} catch (Exception e) {
				// Fall back to a plain underline
				textPaint.setUnderlineText(true);
			}
		}
	}

	/**
	 * Renders each highlight row and holds the selection as a map from row position to true; the
	 * activity reads and resets that map through getCheckedItems and clearSelection.
	 */
	private class HighlightAdapter extends ArrayAdapter<String> {
		private Context context;
		ArrayList<String> texts;
		ArrayList<String> labels;

		/**
		 * Holds only true values, so getCheckedCount is its size, and the activity uses keyAt and
		 * valueAt on it directly.
		 */
		public SparseBooleanArray checkedItems;

		public SparseBooleanArray extraCheckedItems;

		public HighlightAdapter(Context context,
								int layout_checkbox_adapter_layout,
								ArrayList<String> verseTexts, ArrayList<String> verseLabels) {
			super(context, layout_checkbox_adapter_layout, verseTexts);

			this.texts = verseTexts;
			this.labels = verseLabels;
			this.context = context;
			checkedItems = new SparseBooleanArray();
			extraCheckedItems = new SparseBooleanArray();
		}

		private void updateChecked(final int position, final boolean value) {
			try {
				if (value) {
					checkedItems.put(position, value);
				} else {
					checkedItems.delete(position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public SparseBooleanArray getCheckedItems() {
			return checkedItems;
		}

		/**
		 * Only ever adds; a false value leaves the map unchanged, so type 2 in toggleItem can
		 * select a row but never deselect it.
		 */
		private void checkItem(final int position, final boolean value) {
			try {
				if (value) {
					checkedItems.put(position, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getCheckedCount() {
			return checkedItems.size();
		}

		public void clearSelection() {
			// A new map replaces the old one, so a SparseBooleanArray obtained earlier from
			// getCheckedItems still holds the old selection; the list is redrawn only when
			// notifyDataSetChanged is called.
			checkedItems = new SparseBooleanArray();
		}

		public void toggleItem(final int position, final int type) {
			try {
				if (type == 1) {
					// SparseBooleanArray.get returns false for a missing key, so a row that is
					// absent from the map becomes selected.
					updateChecked(position, !checkedItems.get(position));
				} else if (type == 2) {
					checkItem(position, !checkedItems.get(position));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View rowView = view;

			try {
				// Rows are recycled, so the branches below set the typeface, paint flags and
				// colours again instead of relying on the inflated defaults.
				if (rowView == null) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					rowView = inflater.inflate(
							R.layout.highlight_adapter_layout, parent,
							false);
				}

				TextView txtTitle = (TextView) rowView.findViewById(R.id.txtenglish_t);
				LinearLayout l=((LinearLayout) rowView.findViewById(R.id.highlightLayout));
				RelativeLayout r=((RelativeLayout) rowView.findViewById(R.id.relativeHighLight));
				Spannable sText = null;
				if (txtTitle != null) {

					// The text view is shown only for language settings 1 and 2.
					if (AdManager.tamilLanguage == 1||AdManager.tamilLanguage == 2){
						txtTitle.setVisibility(View.VISIBLE);

					}else
						txtTitle.setVisibility(View.GONE);


					String thisText = texts.get(position);
					String label = labels.get(position);

					sText = new SpannableString(thisText);

					// B and U labels mark bold and underlined rows; any other label is read as a
					// colour hex for the row background.
					if (label.equalsIgnoreCase("B")) {
						txtTitle.setTypeface(null, Typeface.BOLD);
						if(AdManager.fontColorMode != 0) {
							l.setBackgroundColor(Color.parseColor("#000000"));
							r.setBackgroundColor(Color.parseColor("#000000"));
							txtTitle.setTextColor(Color.parseColor("#ffffff"));
						}
					} else if (label.equalsIgnoreCase("U")) {
						txtTitle.setTypeface(null, Typeface.NORMAL);
						txtTitle.setPaintFlags(txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						if(AdManager.fontColorMode != 0) {
							l.setBackgroundColor(Color.parseColor("#000000"));
							r.setBackgroundColor(Color.parseColor("#000000"));
							txtTitle.setTextColor(Color.parseColor("#ffffff"));
						}
					} else {
						txtTitle.setTypeface(null, Typeface.NORMAL);
						txtTitle.setPaintFlags(txtTitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

						int fontcolo = 0;

						// In the light theme the label itself is the background colour;
						// Color.parseColor throws on an invalid hex, and the outer catch then
						// returns the row only partly set.
						if(AdManager.fontColorMode == 0) {
							sText.setSpan(new ColorUnderlineSpan(Color.WHITE), 0,  thisText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							fontcolo = Color.parseColor(label);
						}else {
							// The dark theme paints both row layouts black and the text white.
							l.setBackgroundColor(Color.parseColor("#000000"));
							r.setBackgroundColor(Color.parseColor("#000000"));
							txtTitle.setTextColor(Color.parseColor("#FFFFFF"));

							try {
								// Darker counterparts of the highlight colours for night mode
								pinkRedColor = "#c15a5a";
								yellowColor = "#c7a806";
								orangeColor = "#c77e38";
								salmonColor = "#bd5636";
								lavenderColor = "#676792";
								brownPinkColor ="#855555";
								blueColor = "#2e4049";
								lightBlueColor = "#5f78a1";
								purpleColor = "#895686";
								pinkColor = "#5c3333";
								tanColor = "#74583a";
								oliveColor = "#73813e";

								String colorHex = null;
								// Each stored light colour maps to its dark counterpart, e.g.
								// '#EEDC82' to '#c7a806'; an unknown label leaves fontcolo at 0,
								// which is a fully transparent background.
								switch (label) {
									case "#FF8C69" :
										colorHex =salmonColor;
										break;
									case "#FFC1C1":
										colorHex=pinkRedColor;
										break;
									case "#6fb2e2":
										colorHex=blueColor;
										break;
									case "#FFA54F":
										colorHex=orangeColor;
										break;
									case "#ceb599":
										colorHex=tanColor;
										break;
									case "#c1c1ee":
										colorHex=lavenderColor;
										break;
									case "#EEDC82":
										colorHex=yellowColor;
										break;
									case "#ffbdd4":
										colorHex=pinkColor;
										break;
									case "#c2d0e7":
										colorHex=lightBlueColor;
										break;
									case "#BC8F8F":
										colorHex=brownPinkColor;
										break;
									case "#80f032e6":
										colorHex=purpleColor;
										break;
									case "#B3C95A":
										colorHex=oliveColor;
										break;
									default:
										break;
								}
								if (colorHex != null)
									fontcolo=Color.parseColor(colorHex);

							} catch (Exception e1) {
								e1.printStackTrace();
							}
							sText.setSpan(new ColorUnderlineSpan(Color.BLACK), 0,  thisText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						sText.setSpan(new BackgroundColorSpan(fontcolo), 0, thisText.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					txtTitle.setText(sText);
				}


				if (lastPosition != position) {


					// Selected rows get an underline, orange text and a white background span over
					// the whole text.
					if (checkedItems.get(position)) {
						txtTitle.setPaintFlags(txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						txtTitle.setTextColor(Color.parseColor("#f08023"));
						sText.setSpan(new BackgroundColorSpan(Color.WHITE), 0, txtTitle.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {

						txtTitle.setTextColor(AdManager.fontColorMode == 0?Color.parseColor("#000000"):Color.parseColor("#FFFFFF"));


						// Unselected bold rows lose any underline a past selection added, while
						// underlined rows keep theirs.
						if ((txtTitle.getTypeface() != null)&&(txtTitle.getTypeface().getStyle() == Typeface.BOLD)) {
							txtTitle.setPaintFlags(txtTitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
						}

					}
				}
				// Set again so that the selection span added after the first setText is shown.
				txtTitle.setText(sText);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;

		}



	}

}
