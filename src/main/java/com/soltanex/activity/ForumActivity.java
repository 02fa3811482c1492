package com.soltanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.AdManager;

/**
 * The Forum (extra flag_forum 1: the page at AdManager.forumUrl) or Nearby Churches (3: a map
 * search for churches around the position HomePageActivity stores under "Latitude" and
 * "Lagtitude"), in a WebView.
 */
public class ForumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        AdManager.PrefsHelper prefs = AdManager.PrefsHelper.getInstance(this);
        webView.loadUrl(getIntent().getIntExtra("flag_forum", 1) == 3
                ? "https://www.google.com/maps/search/church/@" + prefs.getString2("Latitude") + "," + prefs.getString2("Lagtitude") + ",14z"
                : AdManager.forumUrl);
    }
}
