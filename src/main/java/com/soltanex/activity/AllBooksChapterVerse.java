/*
 * Shows a three-tab picker whose BOOK, CHAPTER and VERSE pages are added in that order, so they
 * sit at pager positions 0, 1 and 2. onCreate reads the "book", "chap", "flag" and
 * "pagerLastPosition" intent extras and saves "pagerLastPosition" to the default shared
 * preferences. It then fills public static fields (book and chapter indexes, chapter count, verse
 * labels, title views) from the Book string array and the database before building the pager. The
 * toolbar title follows the selected page, each page change reloads an ad, and select and back set
 * result code 1.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.material.tabs.TabLayout;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.core.database.BibleDatabase;
import app.bible.ui.BookListFragment;
import app.bible.ui.ChapterFragment;
import app.bible.ui.ChapterGridFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllBooksChapterVerse extends AppCompatActivity {

	TabPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private Toolbar toolbar;
	/**
	 * bookIndex keeps the one-based "book" extra for the database queries. bookNameIndex starts
	 * with the same value and is later lowered by one to index the Book array. Both are static,
	 * like chapter, so they hold whatever the most recent onCreate set.
	 */
	public static int bookNameIndex;
	public static int bookIndex;
	String[] bookNames;
	public static int chapter;
	RelativeLayout cancelLayout,actionBarLayout;
	BibleDatabase bibleDb;
	/**
	 * Filled in onCreate with the labels "1" up to the number of verse rows in the current
	 * chapter.
	 */
	public static ArrayList<String> verseNumbers;
	public static int chapterCount;
	public static int pendingSelection = -1;
	public static TextView titleView,chapterView;
	LinearLayout adContainer;
	com.google.android.gms.ads.AdView	bannerAdView;
	NativeExpressAdView interstitialAd;
	AdManager adManager=AdManager.getInstance();

	public AllBooksChapterVerse(){}

	/**
	 * When adFree is set it returns without loading. Otherwise adBannerType "1" loads into
	 * interstitialAd and any other value loads into bannerAdView. Any exception is swallowed, so a
	 * failed load never stops a page change.
	 */
	private void loadAds(){
		try{

		if(AdManager.adFree){
			return;
		}
         if(AdManager.adBannerType.equalsIgnoreCase("1")){
				AdRequest.Builder adRequest = new AdRequest.Builder();
			 interstitialAd.loadAd(adRequest.build());
         }else{
				AdRequest.Builder adRequest = new AdRequest.Builder();
			bannerAdView.loadAd(adRequest.build());
         }

		}catch(Exception e){

		}
	}
	/**
	 * The order of the addFragment calls fixes the tab order and the positions that onPageSelected
	 * and the "flag" extra refer to. A failure leaves the pager without an adapter.
	 */
	private void setupViewPager(ViewPager viewPager) {
		try{
			pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
			BookListFragment bookfrag=new BookListFragment();
			ChapterFragment chp=new ChapterFragment();
			ChapterGridFragment vs=new ChapterGridFragment();
			pagerAdapter.addFragment(bookfrag, "BOOK");
			pagerAdapter.addFragment(chp, "CHAPTER");
			pagerAdapter.addFragment(vs, "VERSE");
			viewPager.setAdapter(pagerAdapter);}catch(Exception e){e.printStackTrace();}
	}
	public TabPagerAdapter getPagerAdapter()
	{
		return pagerAdapter;
	}
	public ViewPager getViewPager()
	{
		return viewPager;
	}
	/**
	 * fragments and titles are parallel lists that only addFragment appends to, so index i in one
	 * always matches index i in the other.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList();
		private final List<String> titles = new ArrayList();
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
	}
	/**
	 * Sets result code 1 with an empty intent, the same code that the select button and
	 * onBackPressed return.
	 */
	public void finishWithResult()
	{
		try{
		Intent intent = new Intent();
		setResult(1, intent);
		finish();}catch(Exception e){e.printStackTrace();}

	}
	@Override
	public void onBackPressed()
	{
		try{
		Intent intent = new Intent();
		setResult(1, intent);
		super.onBackPressed();}catch(Exception e){e.printStackTrace();}
	}

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.allbookschapter_layout);
	  try{
		  try {
			bibleDb = new BibleDatabase(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		  toolbar = (Toolbar) findViewById(R.id.toolbar);
		  setSupportActionBar(toolbar);
		  ImageView backbutton=(ImageView)findViewById(R.id.qsback_btn);
		  ImageView dashbaord=(ImageView)findViewById(R.id.dash_board);
		  cancelLayout=(RelativeLayout)findViewById(R.id.cancelLayout);
		  actionBarLayout=(RelativeLayout)findViewById(R.id.ActionbarRelativeLayout);
		  if(AdManager.fontColorMode == 1){
			  cancelLayout.setBackgroundColor(Color.BLACK);
			  actionBarLayout.setBackgroundColor(Color.BLACK);
		  }
		  TextView select=(TextView)findViewById(R.id.selectTV);
		  TextView cancelLabel=(TextView)findViewById(R.id.cancelTV);
		  TextView cancelButton=(TextView)findViewById(R.id.cancelBtn);
		  titleView=(TextView)findViewById(R.id.level_tv);
		  chapterView=(TextView) findViewById(R.id.chapTV11);

		  select.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View view) {
			   Intent returnData = new Intent();

			   setResult(1, returnData);
			   finish();
			  }
		  });

		  cancelButton.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  try {
					  finish();
				  }catch (Exception e){e.printStackTrace();}
			  }
		  });

		  // If the intent has no extras, getExtras() returns null and the outer catch skips the
		  // rest of the setup. A missing "book" becomes -1, which makes the Book array lookup
		  // below fail.
		  bookIndex=getIntent().getExtras().getInt("book",-1);
		  bookNameIndex=getIntent().getExtras().getInt("book",-1);
		  chapter=getIntent().getExtras().getInt("chap",-1);
		  int pagerPosition=getIntent().getExtras().getInt("flag",-1);
		  int lastPosition=getIntent().getExtras().getInt("pagerLastPosition",-1);

		  try{
		   // The incoming "pagerLastPosition" is saved with a synchronous commit, and -1 is saved
		   // if the extra is missing.
		   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		   SharedPreferences.Editor editor = pref.edit();
		   editor.putInt("pagerLastPosition", lastPosition);
		   editor.commit();}catch(Exception e){e.printStackTrace();}
		  // Incoming chapter is zero-based, book number is one-based
		  chapter=chapter+1;
		  bookNameIndex=bookNameIndex-1;
		  bookNames=getResources().getStringArray(R.array.Book);
		  // Worked case: "book" 1 and "chap" 0 give bookNameIndex 0 and chapter 1, so the title
		  // reads bookNames[0] + " 1".
		  String bookName=bookNames[bookNameIndex];
		  titleView.setText(bookName+" "+chapter);
		  chapterView.setText("Chapter "+chapter);
		  chapterView.setVisibility(View.GONE);
		  Cursor cverse=bibleDb.getChapterCursor(bookIndex);
		  // chapterCount is the row count of the book's chapter query.
		  chapterCount=cverse.getCount();
		  // The adjusted one-based chapter is passed. When the cursor returns, say, 31 rows,
		  // verseNumbers becomes "1" to "31".
		  Cursor verses=bibleDb.getVerseCursor(bookIndex,chapter,-1);
		  verseNumbers=new ArrayList<String>();
		  for(int a=1;a<=verses.getCount();a++)
		  {
			  verseNumbers.add(""+a);

		  }
		  backbutton.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View view) {
				  finish();
			  }
		  });

		  dashbaord.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View view) {
				  finish();
			  }
		  });

		  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		  viewPager = (ViewPager) findViewById(R.id.viewpager);
		  if(AdManager.fontColorMode == 1){
			  viewPager.setBackgroundColor(Color.BLACK);
		  }
		  setupViewPager(viewPager);
		  tabLayout = (TabLayout) findViewById(R.id.tabs);
		  tabLayout.setupWithViewPager(viewPager);
		  // "flag" picks the first page. A missing extra gives -1, which ViewPager clamps to the
		  // first page.
		  viewPager.setCurrentItem(pagerPosition);


		  viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			  @Override
			  public void onPageSelected(int position) {
				  try {
					  // Page 0 hides the title, page 1 shows only the book name, and page 2 shows
					  // the book name followed by the chapter.
					  if (position == 0) {
						  titleView.setVisibility(View.GONE);
					  } else if (position == 1) {
						  titleView.setVisibility(View.VISIBLE);
						  titleView.setText(bookNames[bookNameIndex]);
					  } else if (position == 2) {
						  titleView.setVisibility(View.VISIBLE);
						  titleView.setText(bookNames[bookNameIndex] + " " + chapter);
					  }
					  loadAds();
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			  }

			  @Override
			  public void onPageScrolled(int arg0, float arg1, int arg2) {

			  }
			  @Override
			  public void onPageScrollStateChanged(int arg0) {

			  }
		  });

		  adContainer = (LinearLayout)findViewById(R.id.linear_ad);
		  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
		  // The ad container is shrunk to 2 pixels before it is handed to AdManager.
		  layoutParams.height = 2;
		  adContainer.setLayoutParams(layoutParams);
		  try{
			  if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO){
				  // adProvider "1" uses the AdMob banner id with showAdByType. Any other value
				  // uses the fb id with showBannerAd. Devices at API 8 or lower skip both.
				  if(AdManager.adProvider.equalsIgnoreCase("1"))
					  AdManager.showAdByType(this,adContainer,AdManager.admobBannerAdId,AdManager.adBannerType);
				  else
					  AdManager.showBannerAd(this,adContainer,AdManager.fbBannerAdId,AdManager.adBannerType);
			  }
		  }catch(Exception e){e.printStackTrace();}
		 }catch(Exception e){e.printStackTrace();}

	 }



}
