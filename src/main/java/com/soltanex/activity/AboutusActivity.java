/*
 * Shows an about screen: it inflates the support layout, applies one shared typeface to its
 * labels, fills in the app name, version, disclaimer and website text, and wires image buttons to
 * store, email, share and ad-free actions. Link text goes through Linkify and then
 * replaceUrlSpans, which swaps each URLSpan for an underline-free subclass. The support paragraph
 * is cut to three lines after layout by setCollapsibleText, and addToggleSpan makes the appended
 * hint clickable so that each tap restores the full text kept in the view's tag and calls
 * setCollapsibleText again in the opposite mode. A banner is requested from AdManager during
 * onCreate, and the back path may show a loaded interstitial before the activity finishes.
 */
package com.soltanex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;
import ads.AdManager;

public class AboutusActivity extends AppCompatActivity{
	private ScrollView scrollView;

	public TextView emailText, supportText, disclaimerText;
	TextView adFreeText;
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Holds the "flag" extra from the starting intent; 11 makes the screen open scrolled to the
	 * bottom, and it stays 0 when the intent has no extras because the read throws and is caught.
	 */
	int scrollFlag;
	/**
	 * Set in the same statement as scrollView, so both fields point at the one ScrollView.
	 */
	ScrollView contentScroll;



	AdManager appConfig;
	Animation openAnimation,closeAnimation;
	LinearLayout adLayout = null;

	public ImageView restoreImage,rateImage,referImage,shareImage,moreAppsImage,adFreeImage;


	/**
	 * Runs before onCreate, so appConfig is already set when the layout is built.
	 */
	public AboutusActivity()
	{
		appConfig = AdManager.getInstance();
	}

	/**
	 * Copies the spanned text into a builder and, if the hint occurs, covers its first occurrence
	 * with a ClickableSpan; e.g. in "abc View More" the span runs from 4 to 13. It returns null if
	 * anything throws, and the unchanged copy if the hint is absent.
	 */
	private SpannableStringBuilder addToggleSpan(Spanned spanned, final TextView tv1, final int count, final String hint, final boolean moreless)
	{
		SpannableStringBuilder ss=null;
		try {
			String finalString=spanned.toString();
			ss = new SpannableStringBuilder(spanned);
			if(finalString.contains(hint)){
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// moreless true means the text is collapsed: a tap restores the full text
						// and calls setCollapsibleText with -1, which fails the lines > 0 test and
						// so keeps every line and appends "View Less". false collapses back to
						// three lines with "View More".
						if (moreless) {
							// Reassigning the same layout params requests a new layout, so the
							// global layout listener registered by the following
							// setCollapsibleText call gets a pass to run in.
							tv1.setLayoutParams(tv1.getLayoutParams());
							// The tag holds the text saved on the first setCollapsibleText call;
							// toString drops its styling spans, so the restored text is plain.
							tv1.setText(tv1.getTag().toString(), TextView.BufferType.SPANNABLE);
							tv1.invalidate();
							setCollapsibleText(tv1, -1, "View Less", false);
						} else {
							tv1.setLayoutParams(tv1.getLayoutParams());
							tv1.setText(tv1.getTag().toString(), TextView.BufferType.SPANNABLE);
							tv1.invalidate();
							setCollapsibleText(tv1, 3, "View More", true);
						}
					}
				}, finalString.indexOf(hint), finalString.indexOf(hint) + hint.length(), 0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ss;
	}
	/**
	 * The cast needs the TextView's text to be Spannable; both callers run Linkify.addLinks on the
	 * view first. Each URLSpan is removed and a NoUnderlineURLSpan with the same URL is set on the
	 * same start and end, so tapping still opens the link.
	 */
	private void replaceUrlSpans(TextView textView) {
		Spannable buffer =(Spannable)  textView.getText();
		URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = buffer.getSpanStart(span);
			int end = buffer.getSpanEnd(span);
			buffer.removeSpan(span);
			span = new NoUnderlineURLSpan(span.getURL());
			buffer.setSpan(span, start, end, 0);
		}
		textView.setText(buffer);
	}
	/**
	 * super.updateDrawState must run first because it sets the link colour and underline; the
	 * override then turns only the underline off.
	 */
	private class NoUnderlineURLSpan extends URLSpan {
		public NoUnderlineURLSpan(String url)
		{
			super(url);
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	// Cuts the text to the given number of lines once laid out and appends a clickable hint that expands or collapses it
	public void setCollapsibleText(final TextView textView, final int lines, final String textViewMoreHint, final boolean moreless)
	{
		try {
			// The full text is stored only once, so when the toggle calls this method again it
			// works from the original text rather than an already truncated one.
			if (textView.getTag() == null)
			{
				textView.setTag(textView.getText());
			}

			ViewTreeObserver vto =  textView.getViewTreeObserver();
			// getLayout and getLineCount have no usable value before the view is measured, so the
			// work waits for a layout pass; the listener removes itself on its first call so each
			// setCollapsibleText call truncates once.
			vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = textView.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
					int n = 0;
					if (lines == 0)
					{
						n = textView.getLayout().getLineEnd(0);
						String hintString=textView.getText().subSequence(0,n-textViewMoreHint.length()+1)+" "+textViewMoreHint;
						textView.setText(hintString);
						// LinkMovementMethod is needed for the ClickableSpan added next to receive
						// taps.
						textView.setMovementMethod(LinkMovementMethod.getInstance());
						textView.setText(addToggleSpan(Html.fromHtml(textView.getText().toString()), textView, lines,textViewMoreHint,moreless), TextView.BufferType.SPANNABLE);
					}
					else if (lines > 0 && textView.getLineCount() >= lines)
					{
						n = textView.getLayout().getLineEnd(lines-1);
						String hintString= textView.getText().subSequence(0,n-textViewMoreHint.length()+1)+" "+textViewMoreHint;
						textView.setText(hintString);
						textView.setMovementMethod(LinkMovementMethod.getInstance());
						// The visible string is re-parsed with Html.fromHtml and handed to
						// addToggleSpan, which attaches the click handler to the hint.
						textView.setText(addToggleSpan(Html.fromHtml(textView.getText().toString()), textView, lines,textViewMoreHint,moreless), TextView.BufferType.SPANNABLE);
					}
					else
					{
						// Reached when the text has fewer lines than asked for or when lines is
						// negative; the whole text to the end of its last line is kept and the
						// hint is added after it.
						n = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
						String hintString=textView.getText().subSequence(0,n)+" "+textViewMoreHint;
						textView.setText(hintString);
						textView.setMovementMethod(LinkMovementMethod.getInstance());
						textView.setText(addToggleSpan(Html.fromHtml(textView.getText().toString()), textView, n,textViewMoreHint,moreless), TextView.BufferType.SPANNABLE);
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the result; nothing on this screen reacts to it.
		Log.i("onActivityResult", "onActivityResult("+requestCode+","+resultCode+","+data);

	}

	@Override
	public void onBackPressed() {
		try {

			// The interstitial is shown only when it exists, has loaded and the app is in the
			// foreground; the back navigation and finish below run in every case.
			if(AdManager.admobInterstitialInstance!=null) {
				if (AdManager.admobInterstitialInstance.isLoaded()) {

					if (AdManager.isAppInForeground(getApplicationContext())) {
						AdManager.admobInterstitialInstance.show();
					}
				}
			}
			super.onBackPressed();
			finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support);
		try {
			context = AboutusActivity.this;
			adLayout = (LinearLayout) findViewById(R.id.linear_ad);
			TextView title= (TextView) findViewById(R.id.ml_title1);
			title.setTypeface(AdManager.myriadFont,Typeface.BOLD);

			title.setText("About us");


			rateImage = (ImageView) findViewById(R.id.rateimg);
			referImage = (ImageView) findViewById(R.id.refer2img);
			shareImage = (ImageView) findViewById(R.id.share2img);
			moreAppsImage = (ImageView) findViewById(R.id.other2img);
			emailText = (TextView)findViewById(R.id.cmpy_mail);

			supportText = (TextView) findViewById(R.id.supporttxt);
			disclaimerText = (TextView) findViewById(R.id.disclaimer);
			adFreeImage = (ImageView) findViewById(R.id.adfree2img);
			adFreeText = (TextView) findViewById(R.id.adfree2Txt);
			adFreeText.setTypeface(AdManager.myriadFont);
			restoreImage = (ImageView) findViewById(R.id.restore2img);

			TextView referText= (TextView)findViewById(R.id.refer2Txt);
			TextView restoreTxt= (TextView)findViewById(R.id.restore2Txt);
			TextView otherTxt = (TextView)findViewById(R.id.other2Txt);
			TextView shareTxt= (TextView)findViewById(R.id.share2Txt);
			TextView rateTxt = (TextView)findViewById(R.id.rate2Txt);
			TextView developer = (TextView)findViewById(R.id.developer);

			referText.setTypeface(AdManager.myriadFont);
			restoreTxt.setTypeface(AdManager.myriadFont);
			otherTxt.setTypeface(AdManager.myriadFont);
			shareTxt.setTypeface(AdManager.myriadFont);
			rateTxt.setTypeface(AdManager.myriadFont);

			developer.setTypeface(AdManager.myriadFont,Typeface.BOLD);


			contentScroll = scrollView = (ScrollView) findViewById(R.id.myscroller);
			ImageView imgMenu=(ImageView) findViewById(R.id.menuicon);
			imgMenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(contentScroll!=null) {
						// The menu icon jumps the scroll view to its end.
						contentScroll.fullScroll(scrollView.FOCUS_DOWN);
					}
				}
			});

			openAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
			closeAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);

			TextView appname = (TextView)findViewById(R.id.appnameTxt);
			appname.setTypeface(AdManager.myriadFont,Typeface.BOLD);

			TextView version = (TextView)findViewById(R.id.versionTxt);
			version.setTypeface(AdManager.myriadFont);
			// Android N and later use the two-argument fromHtml with legacy mode; older releases
			// only have the one-argument form.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				appname.setText(Html.fromHtml("Marathi<b>Bible</b>", Html.FROM_HTML_MODE_LEGACY));
			} else{
				appname.setText(Html.fromHtml("Marathi<b>Bible</b>"));
			}
			version.setText("Version "+"2.8");
			disclaimerText.setText(Html.fromHtml("Disclaimer: The content available in the new “Play Quiz Game” is provided by Qureka (<a href=\"https://www.qureka.com/\">https://www.qureka.com</a>). Any queries or complaints shall be directed to Qureka."));
			disclaimerText.setTypeface(AdManager.myriadFont);

			disclaimerText.setClickable(true);
			// Linkify sets link spans on the text, which replaceUrlSpans then restyles without
			// underline.
			Linkify.addLinks(disclaimerText, Linkify.ALL);
			disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
			replaceUrlSpans(disclaimerText);

			try{
				// getExtras returns null when no extras were passed, so the call throws and is
				// caught, leaving scrollFlag at its default.
				scrollFlag= getIntent().getExtras().getInt("flag",-1);
			}catch(Exception e)
			{
				e.printStackTrace();
			}

			if(scrollFlag==11 && contentScroll!=null)
			{
				// Posting defers the scroll until after onCreate returns, when the scroll view has
				// been sized and getBottom has a real value.
				contentScroll.post(new Runnable() {
					@Override
					public void run() {
						contentScroll.scrollTo(0, contentScroll.getBottom());
					}
				});
			}
			TextView website= (TextView) findViewById(R.id.cmpy_web);
			website.setTypeface(AdManager.myriadFont);
			website.setText(Html.fromHtml("<a href=\"http://www.appmaker.example/\">www.appmaker.example</a> "));
			website.setClickable(true);
			Linkify.addLinks(website, Linkify.ALL);
			website.setMovementMethod(LinkMovementMethod.getInstance());
			replaceUrlSpans(website);

			TextView emailText = (TextView) findViewById(R.id.cmpy_mail);
			emailText.setTypeface(AdManager.myriadFont);
			emailText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String recipients[] = {""};
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:"));
					intent.putExtra(Intent.EXTRA_EMAIL,
							recipients);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.app_name) + " 2.8");
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name) + ""));
				}
			});
			// Ad setup has its own try so a failure there does not skip the rest of onCreate.
			try {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					// adProvider "1" selects showAdByType. Any other value uses the banner path
					// with the banner ad ID.
					if(AdManager.adProvider.equalsIgnoreCase("1")) {
						AdManager.showAdByType(AboutusActivity.this, adLayout,AdManager.admobBannerAdId, AdManager.adBannerType);
					}
					else{
						AdManager.showBannerAd(AboutusActivity.this, adLayout,AdManager.fbBannerAdId,AdManager.adBannerType);
					}
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
			// When ads are already removed, the ad-free button and its label are hidden.
			if(AdManager.adFree)
			{
				adFreeImage.setVisibility(View.GONE);
				adFreeText.setVisibility(View.GONE);
			}
			adFreeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Intent intent = new Intent();
						// Hands RESULT_OK with an empty intent back to the caller and closes; what
						// happens next is up to the activity that started this one for a result.
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			Resources res = getResources();
			ImageView forum_back = (ImageView) findViewById(R.id.forum_backimg);
			ImageView forum_home = (ImageView) findViewById(R.id.forum_dashboard);
			// Back and home both route through onBackPressed, so either can trigger the
			// interstitial.
			forum_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			forum_home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		// The support string's five format arguments are filled in order: a line break, an opening
		// big bold coloured font, its closing tags, an opening bold coloured font and its closing
		// tags.
		String supportTxt = String.format(res.getString(R.string.support), "<br/>","<big><b><font color=\"#804000\">","</font></b></big>","<b><font color=\"#004300\">","</font></b>");
		supportText.setText(Html.fromHtml(supportTxt));
		supportText.setTypeface(AdManager.myriadFont);
		// Starts collapsed to three lines; moreless true makes the first tap expand it.
		setCollapsibleText(supportText, 3, "View More", true);

			rateImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.soltanex.marathibible"));
					// FLAG_ACTIVITY_NEW_TASK is needed because the store intent is started from
					// the application context, not from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AboutusActivity.this.getApplicationContext().startActivity(intent);

				}
			});
			moreAppsImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a store search for the publisher's apps.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "SOLTANEX"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AboutusActivity.this.getApplicationContext().startActivity(intent);
				}
			});

			referImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					String recipients[] = {""};
					// The three invite strings are joined with HTML line breaks and converted by
					// fromHtml for the email body.
					String text = getString(R.string.facebooktxt1)+"<br/><br/>"+getString(R.string.facebooktxt2)+"<br/>"+getString(R.string.facebooktxt3);
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:"));
					intent.putExtra(Intent.EXTRA_EMAIL,
							recipients);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.app_name)+" 2.8");
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
						intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
					} else{
						intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
					}
					AboutusActivity.this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)+" "));
				}
			});


			shareImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// ACTION_SEND with text/plain carries no markup, so tildes become spaces, the
					// listed tag runs are stripped and line-break tags become newlines.
					String shareBody=getString(R.string.facebooktxt1)+"<br/><br/>"+getString(R.string.facebooktxt2)+"<br/>"+getString(R.string.facebooktxt3);
					shareBody=shareBody.replace('~', ' ');
					shareBody=shareBody.replace("<font><strong><small>","");
					shareBody=shareBody.replace("</small></strong></font>","");
					shareBody=shareBody.replace("<br/>","\n");
					shareBody=shareBody.replace("<b/>","");
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
					sharingIntent.setType("text/plain");
					startActivity(Intent.createChooser(sharingIntent, "Share Application "+getResources().getString(R.string.app_name)+" 2.8"));
				}
			});

			emailText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// ACTION_SENDTO with a bare mailto URI limits the chooser to email apps; the
					// body adds the device model and Android release to the feedback.
					String recipients[] = {"support@appmaker.example"};
					String deviceModel =  android.os.Build.MODEL;
					String osVersion = android.os.Build.VERSION.RELEASE;
					String descriptionTemp = "I am using "+getResources().getString(R.string.app_name)+" 2.8 on an "+deviceModel+" running android version "+osVersion+"<br><br><br>";
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:"));
					intent.putExtra(Intent.EXTRA_EMAIL,
							recipients);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							"Feedback:"+getResources().getString(R.string.app_name)+" 2.8");
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
						intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(descriptionTemp, Html.FROM_HTML_MODE_LEGACY));
					} else{
						intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(descriptionTemp));
					}
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)+" "));
				}
			});


		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		try {
			super.onStop();
			// The dialog is dismissed and the field nulled so a later onStop does not dismiss it a
			// second time.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
