package com.soltanex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdView;

import ads.AdManager;
import app.core.billing.BillingHelper;
import app.core.database.BibleDatabase;
import com.soltanex.ReadingPlans.PlanDatabase;
import com.soltanex.marathibible.R;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Home screen of the Bible app: shows the main menu grid and sets up the ad configuration.
 */
public class HomePageActivity extends AppCompatActivity {
	private Cursor cursor;
	private BibleDatabase dbHelper;
	private PlanDatabase readingPlanDb;
	private LocationManager locationManager;
	private LocationListener locationListener;
	public BillingHelper billingClient;
	private Geocoder geocoder;
	private String strAdresponse;

	public static boolean adsEnabled;

	LinearLayout adContainer;
	ImageView bannerImage;
	AdView googleAd;
	AdManager adManager = AdManager.getInstance();

	/**
	 * Posts device details to AdManager.adControlUrl and caches the reply under "adresponse" in
	 * the default shared preferences. AdManager's static fields are filled from the fresh reply,
	 * else the cached one, else built-in defaults. Then the banner is shown and the menu grid is
	 * built on the UI thread. The task always returns null.
	 */
	private class LaunchCheckTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(final String... params) {
			try {
				String strAdresponse2;
				// Without a network no request is made; only the cached response or the defaults
				// are used.
				if (AdManager.isNetworkAvailable(getApplicationContext())) {
					String DeviceMode = Build.MODEL;
					String AndroidOSVersion = Build.VERSION.RELEASE;

					final Map<String, String> values = new HashMap<String, String>();
					values.put("bundleid", bundleId);
					values.put("version", appVersion);
					values.put("deviceos", "Android");
					values.put("deviceid", deviceId);
					// Model and OS release joined by "~", e.g. "ModelX" and "13" give "ModelX~13".
					values.put("devicemodel", DeviceMode + "~" + AndroidOSVersion);
					values.put("onapp", "live");

					try {
						strAdresponse2 = postForm(AdManager.adControlUrl, values);
					} catch (IOException e) {
						e.printStackTrace();
						strAdresponse2 = "";
					} catch (Exception e) {
						// Any exception other than IOException is rethrown to the outer catch,
						// which skips the UI step below, so neither the banner nor the menu grid
						// is set up on this launch.
						throw e;
					}

					Log.d("strAdresponse", strAdresponse2);

					// An empty string means either an IOException in postForm or an empty body;
					// both fall back to the cached copy.
					if (!strAdresponse2.equalsIgnoreCase("")) {
						SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("adresponse", strAdresponse2);
						// The response is stored before it is parsed, so a body that fails to
						// parse is still cached and is parsed again on later launches.
						editor.commit();

						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						// This reads back the value just committed; the fallback argument is the
						// same string.
						String adres = sharedPreferences.getString("adresponse", strAdresponse2);

						// getString and getJSONObject throw JSONException when a key is missing.
						// The exception escapes to the outer catch, which skips the UI step. Only
						// native_ad_small and native_ad_big are optional and fall back to an empty
						// string.
						JSONObject jsonObject = new JSONObject(adres);

						String strversion = jsonObject.getString("version");
						String strinfo = jsonObject.getString("info");
						String strforumurl = jsonObject.getString("forumurl");
						String strnewsurl = jsonObject.getString("newsurl");
						String strapp_id = jsonObject.getString("app_id");
						String strtype = jsonObject.getString("service_provider");
						String strbigad = jsonObject.getString("nativebigadenable");
						String strsmallad = jsonObject.getString("nativesmalladenable");
						String strimageview = jsonObject.getString("adinterval");
						String strlist_ad = jsonObject.getString("interstitial_ad");
						String strlist_bannertype = jsonObject.getString("interstitial_ad_once_aday");
						String strlistimageview = jsonObject.getString("bannertype");
						String strwall_ad = jsonObject.getString("list_ad");
						String strwall_bannertype = jsonObject.getString("rowcount");
						String strrowcount = jsonObject.getString("list_bannertype");
						String strQuizAdEnable = jsonObject.getString("quiz_enable");
						String strQuizpostion = jsonObject.getString("quiz_position");
						String strQuizUrl = jsonObject.getString("quiz_url");

						// The quiz fields are assigned before the googleadmob and facebookad
						// objects are read, so they keep their new values even if one of those
						// objects is missing and parsing stops.
						AdManager.defaultZero = strQuizpostion;
						AdManager.defaultZeroAlt = strQuizAdEnable;
						AdManager.emptyTextAlt = strQuizUrl;

						JSONObject admobobj = jsonObject.getJSONObject("googleadmob");

						String strAdmob_banner = admobobj.getString("banner_ad");
						String strAdmob_interstetial = admobobj.getString("interstitial_ad");
						String strAdmob_nativeSmallAdmob = admobobj.has("native_ad_small")
								? admobobj.getString("native_ad_small")
								: "";
						String strAdmob_nativeBigAd = admobobj.has("native_ad_big")
								? admobobj.getString("native_ad_big")
								: "";
						String strAdmob_adaptive = admobobj.getString("adaptive_banner");

						JSONObject Fbobj = jsonObject.getJSONObject("facebookad");

						String strFb_banner = Fbobj.getString("banner_ad");
						String strFb_interstetial = Fbobj.getString("interstitial_ad");
						String strFb_nativeSmallAdmob = Fbobj.has("native_ad_small")
								? Fbobj.getString("native_ad_small")
								: "";
						String strFb_nativeBigAd = Fbobj.has("native_ad_big")
								? Fbobj.getString("native_ad_big")
								: "";
						String strFb_adaptive = Fbobj.getString("adaptive_banner");

						AdManager.emptyTextExtra = strversion;
						AdManager.fbNativeAdId = strinfo;
						AdManager.forumUrl = strforumurl;
						AdManager.admobAppId = strapp_id;
						AdManager.emptyHolderH = strnewsurl;
						AdManager.emptyText = strtype;
						AdManager.emptyHolderQ = strbigad;
						AdManager.nativeSmallAdEnable = strsmallad;
						AdManager.emptyHolderS = strimageview;
						AdManager.emptyHolderM = strlist_ad;
						AdManager.emptyHolderN = strlist_bannertype;
						AdManager.emptyHolderL = strlistimageview;
						AdManager.admobBannerId = strwall_ad;
						AdManager.fbInterstitialAdId = strwall_bannertype;
						AdManager.admobNativeAdId = strrowcount;

						AdManager.playfairFont = strAdmob_banner;
						AdManager.robotoSlabId = strAdmob_interstetial;
						AdManager.admobNativeUnitId = strAdmob_nativeSmallAdmob;
						AdManager.interstitialUnitId = strAdmob_nativeBigAd;
						AdManager.bannerUnitId = strAdmob_adaptive;

						AdManager.fbBannerAdId = strFb_banner;
						AdManager.admobInterstitialAd = strFb_interstetial;
						AdManager.fbNativeAdUnitId = strFb_nativeSmallAdmob;
						AdManager.fbAdUnitIdAlt = strFb_nativeBigAd;
						AdManager.fbInterstitialUnitId = strFb_adaptive;

					} else {
						// nothing came back from the server: fall back to the cached response
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						// The default here is the empty response string, so a missing cache entry
						// also yields "" and leads to the built-in defaults.
						String adres = sharedPreferences.getString("adresponse", strAdresponse2);
						if (!adres.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(adres);

							String strversion = jsonObject.getString("version");
							String strinfo = jsonObject.getString("info");
							String strforumurl = jsonObject.getString("forumurl");
							String strnewsurl = jsonObject.getString("newsurl");
							String strapp_id = jsonObject.getString("app_id");
							String strtype = jsonObject.getString("service_provider");
							String strbigad = jsonObject.getString("nativebigadenable");
							String strsmallad = jsonObject.getString("nativesmalladenable");
							String strimageview = jsonObject.getString("adinterval");
							String strlist_ad = jsonObject.getString("interstitial_ad");
							String strlist_bannertype = jsonObject.getString("interstitial_ad_once_aday");
							String strlistimageview = jsonObject.getString("bannertype");
							String strwall_ad = jsonObject.getString("list_ad");
							String strwall_bannertype = jsonObject.getString("list_bannertype");
							String strrowcount = jsonObject.getString("rowcount");
							String strQuizAdEnable = jsonObject.getString("quiz_enable");
							String strQuizpostion = jsonObject.getString("quiz_position");
							String strQuizUrl = jsonObject.getString("quiz_url");

							AdManager.defaultZero = strQuizpostion;
							AdManager.defaultZeroAlt = strQuizAdEnable;
							AdManager.emptyTextAlt = strQuizUrl;

							JSONObject admobobj = jsonObject.getJSONObject("googleadmob");

							String strAdmob_banner = admobobj.getString("banner_ad");
							String strAdmob_interstetial = admobobj.getString("interstitial_ad");
							String strAdmob_nativeSmallAdmob = admobobj.has("native_ad_small")
									? admobobj.getString("native_ad_small")
									: "";
							String strAdmob_nativeBigAd = admobobj.has("native_ad_big")
									? admobobj.getString("native_ad_big")
									: "";
							String strAdmob_adaptive = admobobj.getString("adaptive_banner");

							JSONObject Fbobj = jsonObject.getJSONObject("facebookad");

							String strFb_banner = Fbobj.getString("banner_ad");
							String strFb_interstetial = Fbobj.getString("interstitial_ad");
							String strFb_nativeSmallAdmob = Fbobj.has("native_ad_small")
									? Fbobj.getString("native_ad_small")
									: "";
							String strFb_nativeBigAd = Fbobj.has("native_ad_big")
									? Fbobj.getString("native_ad_big")
									: "";
							String strFb_adaptive = Fbobj.getString("adaptive_banner");

							AdManager.emptyTextExtra = strversion;
							AdManager.fbNativeAdId = strinfo;
							AdManager.forumUrl = strforumurl;
							AdManager.admobAppId = strapp_id;
							AdManager.emptyHolderH = strnewsurl;
							AdManager.emptyText = strtype;
							AdManager.emptyHolderQ = strbigad;
							AdManager.nativeSmallAdEnable = strsmallad;
							AdManager.emptyHolderS = strimageview;
							AdManager.emptyHolderM = strlist_ad;
							AdManager.emptyHolderN = strlist_bannertype;
							AdManager.emptyHolderL = strlistimageview;
							AdManager.admobBannerId = strwall_ad;
							AdManager.admobNativeAdId = strwall_bannertype;
							AdManager.fbInterstitialAdId = strrowcount;

							AdManager.playfairFont = strAdmob_banner;
							AdManager.robotoSlabId = strAdmob_interstetial;
							AdManager.admobNativeUnitId = strAdmob_nativeSmallAdmob;
							AdManager.interstitialUnitId = strAdmob_nativeBigAd;
							AdManager.bannerUnitId = strAdmob_adaptive;

							AdManager.fbBannerAdId = strFb_banner;
							AdManager.admobInterstitialAd = strFb_interstetial;
							AdManager.fbNativeAdUnitId = strFb_nativeSmallAdmob;
							AdManager.fbAdUnitIdAlt = strFb_nativeBigAd;
							AdManager.fbInterstitialUnitId = strFb_adaptive;
						} else {
							// no cached response either: built-in defaults
							AdManager.forumUrl = "http://forum.example/simplemachinesforum/index.php?board=13.0";
							AdManager.emptyHolderH = "";
							AdManager.emptyText = "1";
							AdManager.admobAppId = "YOUR_ADMOB_APP_ID";
							AdManager.emptyHolderQ = "0";
							AdManager.nativeSmallAdEnable = "0";
							AdManager.emptyHolderS = "1";
							AdManager.emptyHolderM = "0";
							AdManager.emptyHolderN = "0";
							AdManager.emptyHolderL = "1";
							AdManager.admobBannerId = "0";
							AdManager.admobNativeAdId = "0";
							AdManager.fbInterstitialAdId = "0";

							AdManager.playfairFont = "YOUR_ADMOB_BANNER_ID";
							AdManager.robotoSlabId = "YOUR_ADMOB_INTERSTITIAL_ID";
							AdManager.admobNativeUnitId = "YOUR_ADMOB_NATIVE_SMALL_ID";
							AdManager.interstitialUnitId = "YOUR_ADMOB_NATIVE_BIG_ID";
							AdManager.bannerUnitId = "YOUR_ADMOB_BANNER_ID";

							AdManager.fbBannerAdId = "YOUR_FB_BANNER_ID";
							AdManager.admobInterstitialAd = "YOUR_FB_INTERSTITIAL_ID";
							AdManager.fbNativeAdUnitId = "YOUR_FB_NATIVE_ID";
							AdManager.fbAdUnitIdAlt = "YOUR_FB_NATIVE_ID";
							AdManager.fbInterstitialUnitId = "";

							AdManager.defaultZero = "bottom";
							AdManager.defaultZeroAlt = "1";
							AdManager.emptyTextAlt = "https://1409.win.qureka.com/";
						}
					}
				} else {
					// This offline branch has its own catch, so a cached response that fails to
					// parse is only logged and the UI step below still runs with whatever
					// AdManager values are already set.
					try {
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomePageActivity.this);
						String adres = sharedPreferences.getString("adresponse", "");
						if (!adres.equalsIgnoreCase("")) {
							JSONObject jsonObject = new JSONObject(adres);
							String strversion = jsonObject.getString("version");
							String strinfo = jsonObject.getString("info");
							String strforumurl = jsonObject.getString("forumurl");
							String strnewsurl = jsonObject.getString("newsurl");
							String strapp_id = jsonObject.getString("app_id");
							String strtype = jsonObject.getString("service_provider");
							String strbigad = jsonObject.getString("nativebigadenable");
							String strsmallad = jsonObject.getString("nativesmalladenable");
							String strimageview = jsonObject.getString("adinterval");
							String strlist_ad = jsonObject.getString("interstitial_ad");
							String strlist_bannertype = jsonObject.getString("interstitial_ad");
							String strlistimageview = jsonObject.getString("bannertype");
							String strwall_ad = jsonObject.getString("list_ad");
							String strwall_bannertype = jsonObject.getString("rowcount");
							String strQuizAdEnable = jsonObject.getString("quiz_enable");
							String strQuizpostion = jsonObject.getString("quiz_position");
							String strQuizUrl = jsonObject.getString("quiz_url");

							AdManager.defaultZero = strQuizpostion;
							AdManager.defaultZeroAlt = strQuizAdEnable;
							AdManager.emptyTextAlt = strQuizUrl;

							JSONObject admobobj = jsonObject.getJSONObject("googleadmob");

							String strAdmob_banner = admobobj.getString("banner_ad");
							String strAdmob_interstetial = admobobj.getString("interstitial_ad");
							String strAdmob_nativeSmallAdmob = admobobj.has("native_ad_small")
									? admobobj.getString("native_ad_small")
									: "";
							String strAdmob_nativeBigAd = admobobj.has("native_ad_big")
									? admobobj.getString("native_ad_big")
									: "";
							String strAdmob_adaptive = admobobj.getString("adaptive_banner");

							JSONObject Fbobj = jsonObject.getJSONObject("facebookad");

							String strFb_banner = Fbobj.getString("banner_ad");
							String strFb_interstetial = Fbobj.getString("interstitial_ad");
							String strFb_nativeSmallAdmob = Fbobj.has("native_ad_small")
									? Fbobj.getString("native_ad_small")
									: "";
							String strFb_nativeBigAd = Fbobj.has("native_ad_big")
									? Fbobj.getString("native_ad_big")
									: "";
							String strFb_adaptive = Fbobj.getString("adaptive_banner");

							AdManager.emptyTextExtra = strversion;
							AdManager.fbNativeAdId = strinfo;
							AdManager.forumUrl = strforumurl;
							AdManager.admobAppId = strapp_id;
							AdManager.emptyHolderH = strnewsurl;
							AdManager.emptyText = strtype;
							AdManager.emptyHolderQ = strbigad;
							AdManager.nativeSmallAdEnable = strsmallad;
							AdManager.emptyHolderS = strimageview;
							AdManager.emptyHolderM = strlist_ad;
							AdManager.emptyHolderN = strlist_bannertype;
							AdManager.emptyHolderL = strlistimageview;
							AdManager.emptyHolderS = strwall_ad;
							AdManager.fbInterstitialAdId = strwall_bannertype;

							AdManager.playfairFont = strAdmob_banner;
							AdManager.robotoSlabId = strAdmob_interstetial;
							AdManager.admobNativeUnitId = strAdmob_nativeSmallAdmob;
							AdManager.interstitialUnitId = strAdmob_nativeBigAd;
							AdManager.bannerUnitId = strAdmob_adaptive;

							AdManager.fbBannerAdId = strFb_banner;
							AdManager.admobInterstitialAd = strFb_interstetial;
							AdManager.fbNativeAdUnitId = strFb_nativeSmallAdmob;
							AdManager.fbAdUnitIdAlt = strFb_nativeBigAd;
							AdManager.fbInterstitialUnitId = strFb_adaptive;
						} else {
							// no cached response: built-in defaults
							AdManager.forumUrl = "http://forum.example/simplemachinesforum/index.php?board=13.0";
							AdManager.emptyHolderH = "";
							AdManager.emptyText = "1";
							AdManager.emptyHolderQ = "0";
							AdManager.admobAppId = "YOUR_ADMOB_APP_ID";
							AdManager.nativeSmallAdEnable = "0";
							AdManager.emptyHolderS = "1";
							AdManager.emptyHolderM = "0";
							AdManager.emptyHolderN = "0";
							AdManager.emptyHolderL = "1";
							AdManager.admobBannerId = "0";
							AdManager.admobNativeAdId = "0";
							AdManager.fbInterstitialAdId = "0";

							AdManager.playfairFont = "YOUR_ADMOB_BANNER_ID";
							AdManager.robotoSlabId = "YOUR_ADMOB_INTERSTITIAL_ID";
							AdManager.admobNativeUnitId = "YOUR_ADMOB_NATIVE_SMALL_ID";
							AdManager.interstitialUnitId = "YOUR_ADMOB_NATIVE_BIG_ID";
							AdManager.bannerUnitId = "YOUR_ADMOB_BANNER_ID";

							AdManager.fbBannerAdId = "YOUR_FB_BANNER_ID";
							AdManager.admobInterstitialAd = "YOUR_FB_INTERSTITIAL_ID";
							AdManager.fbNativeAdUnitId = "YOUR_FB_NATIVE_ID";
							AdManager.fbAdUnitIdAlt = "YOUR_FB_NATIVE_ID";
							AdManager.fbInterstitialUnitId = "";

							AdManager.defaultZero = "bottom";
							AdManager.defaultZeroAlt = "1";
							AdManager.emptyTextAlt = "https://1409.win.qureka.com/";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// doInBackground runs on a worker thread, so view lookup and ad display are posted
				// to the UI thread.
				HomePageActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							adContainer = (LinearLayout) findViewById(R.id.linear_ad);
							// A banner id of "0" forces fbInterstitialAdId to "0" as well,
							// whichever branch filled them.
							if (AdManager.admobBannerId.equalsIgnoreCase("0")) {
								AdManager.fbInterstitialAdId = "0";
							}
							// An emptyText value of "1" (service_provider, or the default) selects
							// showAdByType with the googleadmob banner_ad id. Any other value
							// selects showBannerAd with the facebookad banner id. Both receive
							// emptyHolderL (bannertype).
							if (AdManager.emptyText.equalsIgnoreCase("1")) {
								adManager.showAdByType(HomePageActivity.this, adContainer, AdManager.playfairFont, AdManager.emptyHolderL);
							} else {
								adManager.showBannerAd(HomePageActivity.this, adContainer, AdManager.fbBannerAdId, AdManager.emptyHolderL);
							}

							// The grid is built only after the ad fields are set, because
							// GridAdapter reads AdManager.defaultZeroAlt and defaultZero for every
							// tile.
							setupMenuGrid();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				// Reached by exceptions thrown before runOnUiThread, which then never runs.
				Log.e("HttpManager", "ClientProtocolException thrown" + e);
			}
			return null;
		}
	}

	
	/**
	 * Adapter for the home menu tiles. getView indexes icons by position, so icons.length sets the
	 * tile count. labels and caption are stored but not read in getView.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;  
	    private final String[] labels;  
	    private final int[] icons;
	    private final String[] caption;
	    
	    public GridAdapter(Context context, String[] labels, int[] icons, String[] caption) {
	        this.context = context; 
	        this.labels = labels;
	        this.icons = icons;
	        this.caption = caption;
	    }

		@Override
		public int getCount() {
			// Every position below this count must have an entry in icons, since getView reads
			// icons[position].
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context  
		              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		    // convertView is not reused; every call inflates a fresh tile from grid_newitem.
		    View gridView = new View(context);  
		    gridView = inflater.inflate(R.layout.grid_newitem, null);

		    RelativeLayout widget30 = (RelativeLayout) gridView  
		              .findViewById(R.id.widget30);
		    
			ImageView iconImageView = (ImageView) gridView  
		              .findViewById(R.id.grid_item_image);
			ImageView imgNew = (ImageView) gridView  
		              .findViewById(R.id.new_img);

			RelativeLayout adLayout = (RelativeLayout) gridView  
		              .findViewById(R.id.viewflipper_layout);
			RelativeLayout gameQuizLayout = (RelativeLayout) gridView  
		              .findViewById(R.id.gridLayout);

			ImageView caption_text = (ImageView) gridView  
		              .findViewById(R.id.viewfliper_item_image1);
			ImageView caption2 = (ImageView) gridView  
		              .findViewById(R.id.viewfliper_item_image2);

			// Front and back images are picked at random on every getView call, so a tile can show
			// a different colour each time it is rebound.
			int picItems[] = {R.drawable.quiz_front_purple, R.drawable.quiz_front_red, R.drawable.quiz_front_blue};
			// Get a random image
			Random random = new Random();
			int index = random.nextInt(picItems.length);
			caption_text.setImageResource(picItems[index]);

			int picItems2[] = {R.drawable.quiz_back_purple, R.drawable.quiz_back_red, R.drawable.quiz_back_blue};
			// Get a random image
			int index2 = random.nextInt(picItems2.length);
			caption2.setImageResource(picItems2[index2]);

			imgNew.setVisibility(View.GONE);
		    
		    if (position != -1) {
		    	// Only a defaultZeroAlt of "1" enables the quiz tile. Its position comes from
		    	// defaultZero, e.g. "top" gives 3, so tile 3 shows the flip layout instead of
		    	// icons[3].
		    	if(AdManager.defaultZeroAlt.equalsIgnoreCase("1")){
					// the quiz tile sits at 3 for "top", 16 for "bottom", else at 0
					int quizPosition = AdManager.defaultZero.equalsIgnoreCase("top") ? 3
							: AdManager.defaultZero.equalsIgnoreCase("bottom") ? 16 : 0;
					// The quiz tile returns early with the flip layout visible and the icon layout
					// hidden, so no icon or background is applied to it.
					if(position == quizPosition){
						adLayout.setVisibility(View.VISIBLE);
						gameQuizLayout.setVisibility(View.GONE);

						return gridView;
					} else {

						// These positions get the green rounded background on both the tile and
						// its icon. The same list is repeated in the branch without a quiz tile.
						if(position == 1 || position == 3 || position == 4 || position == 5 || position == 7 || position == 10 || position == 13){
							try {
								widget30.setBackgroundResource(R.drawable.round_corner_grn);
								iconImageView.setBackgroundResource(R.drawable.round_corner_grn);
							} catch(Exception e){
								e.printStackTrace();
							}
						}
						iconImageView.setImageBitmap(decodeSampledBitmap(getResources(), icons[position], 100,100, false));
					}
				} else {
					if(position == 1 || position == 3 || position == 4 || position == 5 || position == 7 || position == 10 || position == 13){
						try {
							widget30.setBackgroundResource(R.drawable.round_corner_grn);
							iconImageView.setBackgroundResource(R.drawable.round_corner_grn);
						} catch(Exception e){
							e.printStackTrace();
						}
					}
					iconImageView.setImageBitmap(decodeSampledBitmap(getResources(), icons[position], 100,100, false));
				}

		    	iconImageView.setImageResource(icons[position]);
		    }
		    
		    return gridView;
		}
	}

	static String[] gridLabels;

	 static final String[] defaultMenuLabels = { 
		    "Bible List", "Old Testament", "New Testament",
		    "Continue Reading", "Reading Plan","Quiz", "Reminder", "Verse of the Day","Chat",
		    "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website","Nearby Churches","Ad Free"
		  };

		  /**
		   * Same entries as defaultMenuLabels, with one extra entry inserted at index 3, so every
		   * later label sits one index higher.
		   */
		  static final String[] menuItemsWithQuiz = { 
				    "Bible List", "Old Testament", "New Testament","Qureka Quiz",
				    "Continue Reading", "Reading Plan","Quiz", "Reminder", "Verse of the Day","Chat",
				    "Forum", "Search", "Notes", "Favourites", "Highlight", "SettingsActivity", "About us", "Bible Website","Nearby Churches","Ad Free"
				  };

	TextView titleView;
	short currentBookIndex, currentChapterIndex;
	short depthCode;
	String currentBook;
	List<String> bookNames;

	RelativeLayout topPanel;
	RelativeLayout bottomBannerLayout;
	RelativeLayout bottomLayout;
	RelativeLayout headerLayout;

	View overlayView;
	View contentView;
	View footerView;

	String appVersion, deviceId;
	public String bundleId;
	String cachedAdResponse = null;

	/**
	 * doInBackground does nothing, so the dialog shown in onPreExecute is dismissed as soon as
	 * onPostExecute runs. The user can also cancel it.
	 */
	private class ProgressTask extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(final String... args) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The null check covers an onPostExecute without a preceding onPreExecute.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HomePageActivity.this);
			progressDialog.setTitle(("Please wait.."));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
}
