package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ads.AdManager;
import app.core.database.BibleDatabase;
import com.google.android.gms.ads.AdView;
import com.soltanex.adapter.BookListAdapter;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
	ListView drawerList;
	private DrawerLayout drawerLayout;
	Button chapterButton;
	CustomSpinner bookSpinner,chapterSpinner;
	ViewPager pager;
	RelativeLayout contentFrame,spinnerLayout,nextButtonLayout,leftNavLayout,headerLayout;
	int currentChapter;
	ToggleButton audioToggle,audioToggle2;
	Toolbar toolbar;
	public static SparseBooleanArray checkedVerses;
	ListView chapterList;
	private Cursor chapterCursor,bibleCursor;
	int currentVerse,currentVerse2;
	int[] selectedVerseIndices;
	private RelativeLayout fabLayout6,fabLayout5,bookmarkLayout,fabLayout1,fabLayout2,copyLayout,imageLayout;
	ImageView settingsButton,panelToggleButton;
	Switch dayNightSwitch;
	boolean hasLoaded;
	static String selectedText;

	public static SparseBooleanArray selectedVerses;

	private FloatingActionButton fabCopy,fabSearch,fabFavorite;
	ActionBarDrawerToggle drawerToggle;
	int sdkVersion;
	public int lastPosition;
	Boolean busyFlag;
	private TextView bookText,captionOne,bookTitleText;
	private ProgressBar progressBar;
	private BibleDatabase dbHelper;
	View overlayView;
	com.google.android.gms.ads.AdView adView;
	static int currentChapter2;
	TextToSpeech tts;
	LinearLayout backgroundLayout;
	public int pagePosition;

	String[] bookNames;
	public static VerseAdapter verseAdapter;

	/**
	 * Handles taps in the drawer list. Exceptions are printed and swallowed so a failed load
	 * leaves the activity open.
	 */
	private class ChapterItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				if (drawerLayout.C(Gravity.LEFT))
					drawerLayout.d(Gravity.LEFT);

				bibleFlag = -1;
				// List positions start at 0 while loadChapter takes a 1-based number, so row 0
				// loads 1.
				loadChapter(position + 1);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Each setup stage has its own try block, so a failure in one stage does not skip the
		// stages after it.
		try{
			setContentView(R.layout.activity_bible);
			backgroundLayout = (LinearLayout) findViewById(R.id.topLayout1);
			audioToggle=(ToggleButton)findViewById(R.id.audioTglBtn);
			contentFrame= (RelativeLayout) findViewById(R.id.content_frame);
			initViews();
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			// bookNames stays null if this lookup throws.
			bookNames = getResources().getStringArray(R.array.Book);
		}catch (Exception e){
			e.printStackTrace();
		}

		try {

			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			overlayView = findViewById(R.id.moreLayout);
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			drawerList = (ListView) findViewById(R.id.left_drawer);
			fabLayout1 = (RelativeLayout) findViewById(R.id.more_layout);
			fabLayout2 = (RelativeLayout) findViewById(R.id.notes_layout);
			bookmarkLayout = (RelativeLayout) findViewById(R.id.bmark_layout);
			fabLayout5 = (RelativeLayout) findViewById(R.id.share_layout);
			spinnerLayout = (RelativeLayout) findViewById(R.id.topLayout);
			fabLayout6 = (RelativeLayout) findViewById(R.id.fbshare_layout);
			copyLayout = (RelativeLayout) findViewById(R.id.copy_layout);


			imageLayout = (RelativeLayout)findViewById(R.id.image_layout);

			String[] Book_All=getResources().getStringArray(R.array.Book_All);
			ImageView setting_btn=(ImageView)findViewById(R.id.setting_btn);
			// Mode 1 is the black theme and mode 0 the white one, matching the colours onResume
			// applies.
			if (AdManager.fontColorMode==1) {
				setting_btn.setBackgroundColor(Color.BLACK);
			}
			if (AdManager.fontColorMode==0)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			else if (AdManager.fontColorMode==1)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			}
			BookListAdapter bookListAdapter = new BookListAdapter(this, R.layout.list_view_item_row, Book_All);
			drawerList.setAdapter(bookListAdapter);

			drawerList.setOnItemClickListener(new ChapterItemClickListener());
			drawerLayout.a(drawerToggle);

			setupDrawerToggle();

			panelToggleButton = (ImageView) findViewById(R.id.tick_img);
			dayNightSwitch = (Switch) findViewById(R.id.switchButton);
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			// The engine starts asynchronously and reports back through onInit on this activity.
			tts = new TextToSpeech(getApplicationContext(), this);
			audioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The toggle follows the engine, not the tap. While speech is playing, any tap
					// stops it and unchecks the toggle. Otherwise, any tap starts speech and
					// checks it.
					if (tts.isSpeaking()) {
						tts.stop();
						audioToggle.setChecked(false);
					} else {
						startSpeech();
						audioToggle.setChecked(true);
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		// Each resource is checked for null because setup may have thrown before it was assigned.
		try {
			super.onDestroy();
			if (chapterCursor != null) chapterCursor.close();
			if (bibleCursor != null) bibleCursor.close();
			if (dbHelper != null) dbHelper.close();
			if (tts != null) {
				// stop() ends the current utterance before shutdown() releases the engine.
				tts.stop();
				tts.shutdown();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onInit(int status) {
		try {
			// audioToggle2 is enabled only when the engine starts and US English is available. On
			// any failure it keeps its current state.
			if (status == TextToSpeech.SUCCESS) {
				int result = tts.setLanguage(Locale.US);

				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

					Log.e("TTS", "This Language is not supported");
				} else {
					if (audioToggle2 != null)
						audioToggle2.setEnabled(true);
				}

			} else {
				Log.e("TTS", "Initilization Failed!");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (onOptionsItemSelected(item)) {
				if (drawerLayout.C(Gravity.LEFT))
					drawerLayout.d(Gravity.LEFT);
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onResume() {

		try {
			super.onResume();


			// A pending busy state from before the pause is cleared here: the FAB menu is hidden
			// and paging is re-enabled.
			if (busyFlag) {
				busyFlag = false;
				hideFabMenu();
				if (pager != null)
					pager.setEnabled(true);
			}

			try {
				// Mode 2 leaves the spinner and toolbar colours as they were. headerLayout is
				// recoloured only in mode 1.
				if (AdManager.fontColorMode == 1) {
					spinnerLayout.setBackgroundColor(Color.BLACK);
					toolbar.setBackgroundColor(Color.BLACK);
					headerLayout.setBackgroundColor(Color.BLACK);
				} else if (AdManager.fontColorMode == 0) {
					spinnerLayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
					toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (AdManager.fontColorMode == 1) {
					try {
						// setBackground exists from API 16 (JELLY_BEAN). Older versions need the
						// deprecated setBackgroundDrawable.
						if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
							chapterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
						else
							chapterButton.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
					} catch (Exception e) {
						e.printStackTrace();
					}

					contentFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
					chapterButton.setTextColor(ContextCompat.getColor(this, R.color.white));
					try {
						// The plain colour set above stays only if loading this colour state list
						// from XML throws. Otherwise the state list replaces it.
						XmlResourceParser drawableBackground = getResources().getXml(com.soltanex.marathibible.R.color.txtnight_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), drawableBackground);
						chapterButton.setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				if (AdManager.fontColorMode == 0) {

					contentFrame.setBackgroundColor(Color.WHITE);
					chapterButton.setTextColor(ContextCompat.getColor(this, R.color.black));
					try {
						if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
							chapterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
						} else {
							chapterButton.setBackground(getResources().getDrawable(R.drawable.border_selector));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						XmlResourceParser drawableBackground = getResources().getXml(com.soltanex.marathibible.R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), drawableBackground);
						chapterButton.setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (AdManager.fontColorMode == 2) {
					contentFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
					chapterButton.setTextColor(ContextCompat.getColor(this, R.color.default_color));
					try {
						if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
							chapterButton.setBackgroundResource(R.drawable.border_selector);
						else
							chapterButton.setBackground(getResources().getDrawable(R.drawable.border_selector));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						XmlResourceParser drawableBackground = getResources().getXml(com.soltanex.marathibible.R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), drawableBackground);
						chapterButton.setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any mode other than 0 or 1 gets default_bg here. onCreate leaves the drawer colour
			// unchanged for those modes.
			if (AdManager.fontColorMode==0)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			else if (AdManager.fontColorMode==1)
			{
				drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			}
			else drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));

			if (drawerList != null) {
				drawerList.invalidateViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		// After shutdown() the engine cannot speak again, and only onCreate creates a new one.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onStop();
	}

	@Override
	public Object u() {
		return null;
	}


	public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
		Context context;
		ArrayList<String> verses;
		ArrayList<String> bookmarks;
		ArrayList<String> thirdColumn;
		int chapterIndex,highlightIndex=-1;
		int bookIndex;
		String[] verseNames;
		ArrayList<ArrayList<String>> highlightRanges=null;
		public RecyclerView recyclerView;
		SparseBooleanArray checkedItems;
		int rowHeight;

		public VerseAdapter(Context context, ArrayList<String> verses,
							ArrayList<String> bookmarks, ArrayList<String> thirdColumn,
							int chapterIndex, int highlightIndex, int rowHeight,
							RecyclerView recyclerView, int bookIndex, VerseAdapter adapter,
							ArrayList<ArrayList<String>> highlightRanges) {

			this.context = context;
			this.verses = verses;
			this.bookmarks = bookmarks;
			this.thirdColumn = thirdColumn;
			this.recyclerView = recyclerView;
			this.bookIndex = bookIndex;
			this.highlightRanges = highlightRanges;
			this.chapterIndex = chapterIndex;
			this.highlightIndex = highlightIndex;
			this.rowHeight = rowHeight;

			// Building an adapter replaces both static selection arrays, so selection state from
			// the previous adapter is dropped.
			BibleDetailActivity.selectedVerses = new SparseBooleanArray();
			BibleDetailActivity.checkedVerses = new SparseBooleanArray();
			this.checkedItems = new SparseBooleanArray();
		}

		/**
		 * Navigation controls are re-enabled before the action runs. They share one try block, so
		 * the first one that throws leaves the rest unchanged.
		 */
		private void applyVerseAction(int verseIndex, int actionType, String verseText,
									  String queryIndices, int fontBg, String queryVerses) {

			try {
				chapterSpinner.setEnabled(true);
				bookSpinner.setEnabled(true);
				chapterList.setEnabled(true);
				chapterButton.setEnabled(true);
				nextButtonLayout.setEnabled(true);
				leftNavLayout.setEnabled(true);
				settingsButton.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// For actionType 2, queryIndices holds '~'-separated integers and replaces
				// selectedVerseIndices; "3~4~7" becomes [3, 4, 7]. An empty string or a
				// non-numeric token throws NumberFormatException, which the outer catch takes, so
				// no action runs.
				if (actionType == 2) {
					String[] indexTokens = queryIndices.split("~");
					int[] indices = new int[indexTokens.length];
					for (int i = 0; i < indexTokens.length; i++) {
						indices[i] = Integer.parseInt(indexTokens[i]);
					}
					selectedVerseIndices = indices;
				}

				// fontBg picks the action. Any value other than 1, 2, 3, 4, 6 or 7 falls through
				// to opening notes.
				if (fontBg == 4) { // highlight
					currentVerse = 1;
					if (actionType == 2) {
						// Highlight with actionType 2 marks every parsed index in order. Any other
						// actionType marks only verseIndex.
						for (int i = 0; i < selectedVerseIndices.length; i++) {
							int index = selectedVerseIndices[i];
							applyHighlight(index);
						}
					} else {
						applyHighlight(verseIndex);
					}

				} else if (fontBg == 6) { // save
					saveSelectedVerses(queryVerses);

				} else if (fontBg == 7) {
					setSelectedText(verseText);

				} else if (fontBg == 3) { // share
					if (actionType == 2) shareVerse(verseText);
					else shareVerse(verseText);

				} else if (fontBg == 1) { // copy
					if (actionType == 2) copyVerse(verseText);
					else copyVerse(verseText);

				} else if (fontBg == 2) { // bookmark
					// Bookmarking always passes selectedVerseIndices, so it uses the array from
					// the latest actionType 2 call whatever actionType is now.
					if (actionType == 2) bookmarkVerses(selectedVerseIndices);
					else bookmarkVerses(selectedVerseIndices);

				} else { // open notes
					if (actionType == 2) openDecryptedNotes(verseText);
					else openDecryptedNotes(verseText);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public class VerseViewHolder extends RecyclerView.ViewHolder {
			TextView verseText;
			ImageView bookmarkIcon;
			LinearLayout adContainer;
			RelativeLayout itemLayout;
			RelativeLayout highlightLayout;

			public VerseViewHolder(View itemView) {
				super(itemView);

			}
		}
	}


	/**
	 * Vertical, non-reversed layout manager whose smoothScrollToPosition drives the SmoothScroller
	 * below.
	 */
	public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager
	{




		public LinearLayoutManagerWithSmoothScroller(Context context) {
			super(context, LinearLayoutManager.VERTICAL, false);


		}



		@Override
		public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
										   int position) {
			RecyclerView.SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext());
			smoothScroller.p(position);
			startSmoothScroll(smoothScroller);
		}

		private class SmoothScroller  extends LinearSmoothScroller  {

			public SmoothScroller(Context context) {
				super(context);

			}

			// Snap the target item to the start of the list
			@Override
			protected int B() {
				return -1;
			}

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				// Takes the scroll direction from the enclosing layout manager.
				return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
			}

		}


	}


	/**
	 * Draws a coloured underline. UpdateAppearance makes span changes redraw the text without a
	 * new layout.
	 */
	final class UnderlineStyleSpan extends CharacterStyle implements
			UpdateAppearance {

		// Keeps the color of the underline line as an integer.
		private final int underlineColor;

		/**
		 * Creates an underline style with the desired color.
		 *
		 * @param underlineColor
		 *            the underline color
		 */
		public UnderlineStyleSpan(final int underlineColor) {
			this.underlineColor = underlineColor;
		}

		@Override
		public void updateDrawState(final TextPaint textPaint) {

			try {
				// setUnderlineText(int, float) is looked up by reflection; a plain underline is used if it fails
				final Method method = TextPaint.class.getMethod("setUnderlineText",
						int.class, float.class);
				// If the lookup or the call throws, the fallback underline is drawn in the text
				// colour, not in underlineColor.
				method.invoke(textPaint, underlineColor, 10.0f);
			} catch (final Exception e) {
				textPaint.setUnderlineText(true);
			}
		}

	}


}
