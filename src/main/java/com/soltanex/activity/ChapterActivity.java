/*
 * Builds a chapter picker entirely in code. A 50 dp header holds a back arrow and a title, a
 * six-column grid holds one button per chapter, and an ad view is pinned to the bottom. onCreate
 * first starts the ad loader picked by chapterBannerProvider and adBannerType. The later layout
 * code adds whichever view that loader created, so the loader must run first. The "BNoOfChapter",
 * "title" and "chapnum" extras set the button count, the header text and the highlighted button. A
 * tap decodes the one-based chapter from the button id, briefly shows a progress dialog, and
 * returns result code 5 with that number before finishing.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltanex.adapter.ButtonGridAdapter;
import com.soltanex.marathibible.BackgroundTask;
import com.soltanex.marathibible.R;

import ads.AdManager;
import app.imads.banner.ImBannerError;
import app.imads.banner.ImBannerListener;
import app.imads.banner.ImBannerView;
import app.imads.sdk.ImSdk;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ResourceAsColor") @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ChapterActivity extends AppCompatActivity {
	NativeExpressAdView adViewLarge;
	com.google.android.gms.ads.AdView adViewSmall;
	LinearLayout adContainer;
	ImBannerView imBanner;
	private BannerEventListener bannerListener;

	/**
	 * Read once, when the instance is created. The button loop compares it against 16.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * Returns an anchored adaptive banner size for the current orientation. The width comes from
	 * adContainer, or from the screen when the container has not been measured yet.
	 */
	private AdSize createAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		float adWidthPixels = adContainer.getWidth();
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// This converts pixels to dp: 1080 px at density
		// 2.75 gives 392 dp. Before layout the container width is 0, so the full screen width is
		// used instead.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	private void loadAdMobBanner(){
		try{
			// Initialisation runs before the adFree check, so it happens even when no ad is shown.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus status) {
				}
			});

			           if(AdManager.adFree){
	                              return;
	                    }
			            // Uses the first id of the first list in chapterAdmobIds. An empty list
			            // throws, and the catch below absorbs it.
			            String AdId = AdManager.chapterAdmobIds.get(0).get(0);
						adContainer = new LinearLayout(ChapterActivity.this);
						adViewSmall = new com.google.android.gms.ads.AdView(ChapterActivity.this);
						adViewSmall.setAdUnitId(AdId);
						adContainer.removeAllViews();
						adContainer.addView(adViewSmall);
						// adContainer was created just above and has not been laid out, so
						// createAdSize falls back to the full screen width.
						AdSize adSize = createAdSize();
						adViewSmall.setAdSize(adSize);
						AdRequest.Builder adRequest = new AdRequest.Builder();
						adViewSmall.loadAd(adRequest.build());
						// The container stays hidden if loading fails and becomes visible once an
						// ad arrives.
						adViewSmall.setAdListener(new com.google.android.gms.ads.AdListener() {
							@Override
							public void onAdLoaded() {
								Log.d("On Load called", "Ad");
								adContainer.setVisibility(View.VISIBLE);
								super.onAdLoaded();
							}
							@Override
							public void onAdFailedToLoad(int errorCode) {
								Log.d("On Fail called", "Ad");
								adContainer.setVisibility(View.GONE);
								super.onAdFailedToLoad(errorCode);
							}
						});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void loadAdMobLarge(){
		try{
						// Only when not ad-free does this create adViewLarge. Otherwise the field
						// stays null for the layout step in onCreate.
						if(!AdManager.adFree){
							String AdId = AdManager.chapterAdmobIds.get(0).get(0);
							adViewLarge = new NativeExpressAdView(this);
							adViewLarge.setVisibility(View.GONE);
							adViewLarge.setAdSize(AdSize.BANNER);
							adViewLarge.setAdUnitId(AdId);
							// These fill-parent params are replaced when onCreate adds the view
							// with adParams.
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							adViewLarge.setLayoutParams(params);
							AdRequest.Builder adRequest = new AdRequest.Builder();
							adViewLarge.loadAd(adRequest.build());
							adViewLarge.setAdListener(new com.google.android.gms.ads.AdListener() {
								@Override
								public void onAdLoaded() {
									Log.d("On Load called", "Ad");
									adViewLarge.setVisibility(View.VISIBLE);
									super.onAdLoaded();
								}
								@Override
								public void onAdFailedToLoad(int errorCode) {
									Log.d("On Fail called", "Ad");
									adViewLarge.setVisibility(View.GONE);
									super.onAdFailedToLoad(errorCode);
								}
							});
			}}catch(Exception e){

		}
	}

	private void loadImBanner(){
		try{
						// The same first id from chapterImBannerIds is used both for SDK initialisation
						// and as the app id.
						String AdId = AdManager.chapterImBannerIds.get(0).get(0);
						imBanner = new ImBannerView(this, null);
						ImSdk.initialize(this, AdId);
			            // Unlike the AdMob loaders, this path does not check adFree.
			            imBanner.setVisibility(ImBannerView.VISIBLE);
						imBanner.setAppId(AdId);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);
						imBanner.setLayoutParams(params);
						imBanner.loadAd();
						bannerListener=new BannerEventListener();
						imBanner.setIMBannerListener(bannerListener);
						imBanner.loadAd();
		}catch(Exception e){
			try{
				e.printStackTrace();
			}catch(Exception ex){
			}
		}
	}
	/**
	 * Ready and opened events show the banner. Clicked, dismissed, failed and refreshed events all
	 * hide it.
	 */
	class BannerEventListener implements ImBannerListener{
		@Override
		public void onAdClicked(ImBannerView banner) {
			imBanner.setVisibility(ImBannerView.GONE);
		}
		@Override
		public void onAdDismissed(ImBannerView banner) {
			imBanner.setVisibility(ImBannerView.GONE);
		}
		@Override
		public void onAdFailed(ImBannerView banner, ImBannerError error) {
			imBanner.setVisibility(ImBannerView.GONE);
		}
		@Override
		public void onAdOpened(ImBannerView banner) {
			imBanner.setVisibility(ImBannerView.VISIBLE);
		}
		@Override
		public void onAdReady(ImBannerView banner) {
			imBanner.setVisibility(ImBannerView.VISIBLE);
		}
		@Override
		public void onAdRefreshed(ImBannerView banner,
				Map<String, String> extraInfo) {
			imBanner.setVisibility(ImBannerView.GONE);
		}
	}


	ButtonGridAdapter buttonAdapter = null;
	/**
	 * Returns result code 5 with chapnum under "index" and its decimal text under "strpost", so 12
	 * gives 12 and "12". Any exception is swallowed without finishing.
	 */
	public void returnChapter(int chapnum)
	{
		try{

			String strDispName = ""+chapnum;

			Intent returnData = new Intent();

			returnData.putExtra("index", chapnum);
			returnData.putExtra("strpost", strDispName);

			setResult(5, returnData);
			finish();
		}catch (Exception e){

		}

	}
	// Define the listener
	View.OnClickListener oclChapterSelect = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// Devices at API 11 and up run the task on BackgroundTask.executor. Older ones use
				// execute().
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{

					new FullOperation().executeOnExecutor(BackgroundTask.executor);

				} else{
					new FullOperation().execute();
				}
				// Button ids start at 1000; map back to a one-based chapter number
				String strChapSelected = Integer.valueOf(v.getId()).toString();
				// Worked case: the button with id 1004 gives 1004 - 1000 + 1 = 5, which matches
				// its tag and its label "05".
				Selectednum = Integer.parseInt(strChapSelected) - 1000 + 1;
				returnSelectedChapter();
			}catch(Exception e){}
		}
	};
	/**
	 * Shows an indeterminate, cancelable progress dialog. Its background step does nothing and
	 * returns null, and onPostExecute then dismisses the dialog.
	 */
	private class FullOperation extends BackgroundTask<String, Void, String>
	{
		private ProgressDialog progress=null;

		@Override
		protected void onPreExecute()
		{

			this.progress = new ProgressDialog(ChapterActivity.this);
			this.progress.setTitle("Please wait..");
			this.progress.setIndeterminate(true);
			this.progress.setCancelable(true);
			this.progress.show();
		}

		@Override
		protected String doInBackground(String... paths)
		{

			return null;
		}

		@Override
		protected void onPostExecute(String ret)
		{

			if(progress!=null){
				progress.dismiss();
			}
		}

	}
	/**
	 * Written by the chapter click listener just before returnSelectedChapter reads it.
	 */
	private int Selectednum;
	public void returnSelectedChapter()
	{
		returnChapter(Selectednum);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int chapnum=0;
		int BNoOfChapter=0;
		String title = "";

		try {
			// If the extras are missing, the catch resets both counts to 0 and title stays empty,
			// which gives a grid with no buttons.
			BNoOfChapter=getIntent().getExtras().getInt("BNoOfChapter", 0);

			title=getIntent().getExtras().getString("title");
			chapnum=getIntent().getExtras().getInt("chapnum");
			Log.d("lIntBtncnt", "" + BNoOfChapter + "-");
		} catch ( Exception e) {
			chapnum=0;
			BNoOfChapter=0;
	    }
		try{
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO){
					// Only "2" selects the ImBanner path. "1" and any other value take the same
					// AdMob path, where adBannerType "1" picks the large view and anything else
					// the adaptive banner. Devices at API 8 or lower load no ad.
					if(AdManager.chapterBannerProvider.equalsIgnoreCase("1")){
								 if(!AdManager.adBannerType.equalsIgnoreCase("1")){
									   loadAdMobBanner();
							    }else{
								   loadAdMobLarge();
								}
							}else if(AdManager.chapterBannerProvider.equalsIgnoreCase("2")){
								loadImBanner();
							}else{
								if(!AdManager.adBannerType.equalsIgnoreCase("1")){
									   loadAdMobBanner();
							    }else{
								   loadAdMobLarge();
								}
							}
				}
			}catch(Exception e1){
				e1.printStackTrace();
		 }
		try{
			int leftPadding=2;
			int rightPadding=2;
			ViewGroup.LayoutParams layParentRl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The root background follows fontColorMode: 1 gives black, 0 gives white, and any
			// other value a grey-blue.
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(layParentRl);
			relativeLayout.setGravity(Gravity.FILL);
			if(AdManager.fontColorMode == 1){
				relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
			}else if(AdManager.fontColorMode == 0){
				relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				relativeLayout.setBackgroundColor(Color.parseColor("#a5b0be"));
			}
			RelativeLayout CustomRl = new RelativeLayout(this);
			// The fixed id 101 lets the grid's BELOW rule point at this header.
			CustomRl.setId(101);
			if(AdManager.fontColorMode == 0){
				CustomRl.setBackgroundColor(Color.parseColor("#d2e6ff"));
			}else{
				CustomRl.setBackgroundColor(Color.parseColor("#000000"));
			}

			CustomRl.setPadding(2, 2, 2, 2);

			// The header is 50 dp tall, converted to pixels, and pinned to the top of the root.
			LayoutParams AlphaListRLP = new LayoutParams(LayoutParams.MATCH_PARENT,
					AdManager.dpToPixels(ChapterActivity.this, 50));
			AlphaListRLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			// The ad view is pinned to the bottom of the root and centred.
			LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeLayout.addView(CustomRl, AlphaListRLP);
			try{
				// Provider "2" adds the ImBanner view, matching the branch that called
				// loadImBanner.
				if(AdManager.chapterBannerProvider.equalsIgnoreCase("2")){
				   relativeLayout.addView(imBanner, adParams);
				}else if(AdManager.adBannerType.equalsIgnoreCase("1")){
     			   // Adds the view created by the loader for the same adBannerType value. If that
     			   // view was never created, the add throws and the catch lets the layout carry on
     			   // without an ad.
     			   relativeLayout.addView(adViewLarge, adParams);
			}else{
			   // When adFree is set, loadAdMobBanner returns before creating adContainer, so this
			   // add throws and the empty catch skips the ad.
			   relativeLayout.addView(adContainer, adParams);
			}}catch(Exception e){}
			// The back arrow is 20 by 40 dp with a 12-pixel left margin and is centred vertically
			// in the header.
			ImageView backArrow=new ImageView(this);
			backArrow.setImageResource(R.drawable.back_arrow_selector);
			LayoutParams backButtonParams = new LayoutParams( AdManager.dpToPixels(ChapterActivity.this, 20),
					AdManager.dpToPixels(ChapterActivity.this, 40));
			backButtonParams.setMargins(12, 0, 0, 0);
			backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backArrow.setLayoutParams(backButtonParams);

			LayoutParams btnparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				btnparams.setMargins(25, 10, 0, 0);
				btnparams.addRule(RelativeLayout.CENTER_VERTICAL);
				// The text button has a transparent background, uses the day text colour selector,
				// and finishes the activity without setting a result.
				Button buttonMapping=new Button(this);
				buttonMapping.setTextSize(16);
				XmlResourceParser xml = getResources().getXml(R.color.txtcolorday_selector);
				ColorStateList colorstates = ColorStateList.createFromXml(getResources(), xml);
				buttonMapping.setTextColor(colorstates);
				buttonMapping.setBackgroundColor(android.R.color.transparent);
				buttonMapping.setGravity(Gravity.CENTER_HORIZONTAL);
				buttonMapping.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				buttonMapping.setLayoutParams(btnparams);
				buttonMapping.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						finish();
					}
				});
               // The title extra is shown in blue at the centre of the header.
               TextView tv=new TextView(this);
        	   tv.setText(title);
			   tv.setTextColor(Color.parseColor("#007eff"));
			   tv.setTextSize(18);
			   tv.setTypeface(AdManager.fhaCondFont);
			   LayoutParams chapterTitleParams = new LayoutParams(
        		      LayoutParams.WRAP_CONTENT,
        		      LayoutParams.WRAP_CONTENT);

			   chapterTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			   CustomRl.addView(backArrow);
				CustomRl.addView(buttonMapping,btnparams);
				    CustomRl.addView(tv,chapterTitleParams);

				   LayoutParams anchorParams = new LayoutParams(50, 50);
				   anchorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				   anchorParams.addRule(RelativeLayout.CENTER_VERTICAL);
				   RelativeLayout publishBlock = new RelativeLayout(this);
				   publishBlock.setPadding(leftPadding, 2, rightPadding, 2);
				   LayoutParams publishlayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				   publishlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				   relativeLayout.addView(publishBlock,publishlayout);
					// The grid fills the space below the header, with small spacing and margins.
					GridView ChapterLayout = new GridView(this);
				   ChapterLayout.setVerticalSpacing(2);
					ChapterLayout.setHorizontalSpacing(2);
					LayoutParams layMainRl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layMainRl.setMargins(9, 14, 9, 2);
					layMainRl.addRule(RelativeLayout.ABOVE, publishBlock.getId());
					layMainRl.addRule(RelativeLayout.BELOW, CustomRl.getId());

					relativeLayout.addView(ChapterLayout,layMainRl);
					ArrayList<Button> chapters = new ArrayList<Button>();
					// Buttons are created for indexes 0 to BNoOfChapter - 1, and the last slot of
					// the array stays unused.
					Button myButton[] = new Button[BNoOfChapter + 1];
					for (int i = 0; i < BNoOfChapter; i++)
					{
						myButton[i] = new Button(this);
						String title1 = "";
						// Chapters 1 to 9 get a leading zero, so index 4 shows "05" and index 11
						// shows "12".
						if (i + 1 > 9)
							title1 = (i + 1) + "";
						else
							title1 = "0" + (i + 1) + "";
						myButton[i].setText(title1);
						myButton[i].setText(title1);
						// The id 1000 + i is what the click listener decodes back into a chapter
						// number.
						myButton[i].setId(1000 + i);
						myButton[i].setHeight(8);
						myButton[i].setWidth(8);
						myButton[i].setTag(i + 1);
						myButton[i].setTextSize(22);

						// chapnum is compared with the zero-based index, so chapnum 2 highlights
						// the button labelled "03".
						if (i == chapnum)
						{
							myButton[i].setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));
						}
						else
						{
							if (sdkVersion < 16)
							{
								myButton[i].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
							}
							else
							{
								myButton[i].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
							}
						}
						// If the selector cannot be loaded, the button keeps its default text
						// colour.
						try{
							xml = getResources().getXml(R.color.chapter_btn_selector);
						  	colorstates = ColorStateList.createFromXml(getResources(), xml);
						  	myButton[i].setTextColor(colorstates);
						}catch(Exception e){

						}
						myButton[i].setOnClickListener(oclChapterSelect);
						chapters.add(myButton[i]);

					}
					// The adapter receives the buttons in chapter order and lays them out six to a
					// row.
					buttonAdapter = new ButtonGridAdapter(this, chapters);
					ChapterLayout.setAdapter(buttonAdapter);
					ChapterLayout.setNumColumns(6);
					ChapterLayout.setSelection(2);
					// The content view is set only after the whole tree is built, so an exception
					// earlier in this block leaves no layout on screen.
					setContentView(relativeLayout);
					// Like the text button, the back arrow finishes without a result, so the
					// caller sees the default cancelled result.
					backArrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					}catch(Exception e1){
			e1.printStackTrace();
			}

		}
	}
