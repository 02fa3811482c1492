package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import ads.AdManager;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;

/**
 * Reading screen with a settings panel for font size, day/night colours and screen brightness.
 * Back presses close the panel, the overlay or the fab menu before the screen is left.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
public int bibleFlag;
boolean hasLoaded;
boolean adsLoaded;
private DrawerLayout drawerLayout;
private FloatingActionButton fabSearch;
ImageView panelToggleButton;
View bottomPanel;
View overlayView;
Button chapterButton;
Button cancelButton;
Button actionButton;
RelativeLayout spinnerLayout;
RelativeLayout leftNavLayout;
RelativeLayout nextButtonLayout;
private RelativeLayout bookmarkLayout;
CustomSpinner bookSpinner;
CustomSpinner chapterSpinner;
ListView chapterList;
TextView fontPreviewText;
TextView fontSizeText;
TextView fontSizeText2;
LinearLayout backgroundLayout;
private int fontSize;
public int chapterIndex;
private Animation hideAnimation;
private Animation popupShowAnim;
Boolean highlightFlag;
Boolean busyFlag;
ImageView settingsButton;
private TextView captionThree;
private TextView bookText;
ViewPager viewPager;
ToggleButton nightModeToggle;
ImageButton dayButton,nightButton,defaultButton,defaultTextButton;
Switch dayNightSwitch;
AdManager adHelper;
String[] bookNames2;
BiblePagerAdapter pagerAdapter;
private ContentResolver contentResolver;
private Window window;
private int brightness;
SeekBar fontSizeBar;
int pendingResultCode;
int chapterCount;
int lastPosition;
/**
 * Opens the settings panel. Navigation controls stay disabled and hasLoaded stays false until the
 * panel toggle or a back press closes it.
 */
@SuppressLint("SetTextI18n")
public void setupViews() {
try {

hasLoaded=false;
adsLoaded=false;
chapterSpinner.setEnabled(false);
bookSpinner.setEnabled(false);
chapterList.setEnabled(false);
chapterButton.setEnabled(false);
nextButtonLayout.setEnabled(false);
leftNavLayout.setEnabled(false);
settingsButton.setEnabled(false);
bottomPanel.setVisibility(View.VISIBLE);
RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
rotateAnimation.setDuration(200);
rotateAnimation.setFillAfter(true);
rotateAnimation.setInterpolator(new LinearInterpolator());
panelToggleButton.startAnimation(rotateAnimation);
try {
// busyFlag must be non-null here; unboxing a null throws, and this catch then skips the pager
// refresh.
if (this.busyFlag) {
    this.busyFlag = false;
    hideFabMenu();

    if (viewPager != null) {
        viewPager.setEnabled(true);
        // Re-setting the adapter rebuilds the pages but also moves the pager back to page 0, so
        // the current page is read first and restored after.
        int currentPage = viewPager.getCurrentItem();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }
}} catch (Exception e) {
    e.printStackTrace();
}
bottomPanel.startAnimation(popupShowAnim);
this.fontPreviewText = (TextView) findViewById(R.id.txt_font);
this.fontSizeText2 = (TextView) findViewById(R.id.txt_font_new);
this.fontSizeText2.setText("" + AdManager.fontSize);
TextView fontTitle = (TextView) findViewById(R.id.fonttxt1);
TextView readingModeTitle = (TextView) findViewById(R.id.Reading1);
TextView defaultModeTitle = (TextView) findViewById(R.id.Device);
fontTitle.setTypeface(AdManager.myriadFont);
readingModeTitle.setTypeface(AdManager.myriadFont);
defaultModeTitle.setTypeface(AdManager.myriadFont);
this.fontSizeText = (TextView) findViewById(R.id.fontsizetext);
fontSizeText.setTypeface(AdManager.myriadFont);
fontSizeText2.setText(""+AdManager.fontSize);
this.cancelButton = (Button) findViewById(R.id.btn_cancel);
this.actionButton = (Button) findViewById(R.id.btn_ok);
this.cancelButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    pendingResultCode = 11;
}
});
this.actionButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    pendingResultCode = 11;
    increaseFontSize();
}
});


this.fontSizeBar = (SeekBar) findViewById(R.id.fontbar);
// setMax runs after setProgress, yet it still clamps a stored size above 30 down to 30.
fontSizeBar.setProgress(AdManager.fontSize);
fontSizeBar.setMax(30);

this.fontSizeText.setText(""+AdManager.fontSize);
this.fontSizeText.setTextSize(AdManager.fontSize);
this.fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
// Font size never goes below 12
if (progress <= 12) {
    // Effective size range is 12 to 30: progress 8 gives 12, progress 20 gives 20.
    fontSize = 12;
} else {
    fontSize = progress;
}
}
@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
    try {


    // The size is applied once per drag, when the finger lifts, using the value kept by
    // onProgressChanged.
    decreaseFontSize(fontSize);
    fontSizeText.setText(""+fontSize);
fontSizeText.setTextSize(fontSize);
    }
catch (Exception ae){ae.printStackTrace();}}

});
final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
boolean night = preferences.getBoolean("daynight", false);
// The checked state is set before the listener is attached, so restoring it from preferences does
// not fire setNightMode or setDayMode.
this.dayNightSwitch.setChecked(night);
this.dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
@Override
public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

if (z) {

        setNightMode();

}else{
    setDayMode();
}try {
    // Mode 2, device default, leaves the backgrounds as they are.
    if (AdManager.fontColorMode == 1) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        findViewById(R.id.setting_btn).setBackgroundColor(Color.BLACK);


    } else if (AdManager.fontColorMode == 0) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        RelativeLayout relChap = (RelativeLayout) findViewById(R.id.relchap);
        RelativeLayout relVer = (RelativeLayout) findViewById(R.id.relver);
        findViewById(R.id.setting_btn).setBackgroundColor(Color.parseColor("#d2e6ff"));
        relChap.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
        relVer.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));


    }

    // The pages are rebuilt so they pick up the new colours; the current page is kept across
    // setAdapter.
    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);
}catch (Exception ae){ae.printStackTrace();}
}
});
SeekBar brightnessBar = (SeekBar) findViewById(R.id.brightbar);
try {

this.contentResolver = getContentResolver();
this.window = getWindow();
// System brightness runs from 0 to 255, so one bar step is one brightness unit.
brightnessBar.setMax(255);
brightnessBar.setKeyProgressIncrement(1);
try {
//Get the current system brightness
this.brightness = Settings.System.getInt(this.contentResolver, "screen_brightness");
} catch (Settings.SettingNotFoundException e) {
// On failure brightness keeps its previous value, 0 on first use, and the bar starts there.
Log.e("Error", "Cannot access system brightness");
e.printStackTrace();
}

brightnessBar.setProgress(this.brightness);
brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Brightness never goes below 20
        if (progress <= 20) {
            // Example: progress 5 stores 20, progress 200 stores 200.
            brightness = 20;
        } else {
            brightness = progress;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        try {

            // On Android 6.0 and later, writing system settings needs the user's grant. Without it
            // the settings screen opens and this drag is not applied, so the user has to drag
            // again once access is granted.
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.System.canWrite(getApplicationContext())) {
                // Ask for permission to change system settings
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + BibleDetailActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                Toast.makeText(BibleDetailActivity.this,"Enable App Permission to access the Mobile brightness",Toast.LENGTH_LONG).show();

            }else {
                applyBrightness();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public void applyBrightness() {
        // The system value outlives this screen, while the window attribute takes effect at once
        // for this window.
        Settings.System.putInt(contentResolver,
                "screen_brightness", brightness);

        WindowManager.LayoutParams layoutpars = window.getAttributes();
        // Window brightness is a fraction from 0 to 1: 128 gives about 0.50, and the floor of 20
        // gives about 0.08.
        layoutpars.screenBrightness = brightness / (float) 255;
        window.setAttributes(layoutpars);
        Settings.System.putInt(BibleDetailActivity.this.getContentResolver(), "screen_brightness", brightness);

    }
});
} catch (Exception e) {
e.printStackTrace();
}
this.defaultButton = (ImageButton) findViewById(R.id.btn_default);
this.dayButton = (ImageButton) findViewById(R.id.btn_day);
this.nightButton = (ImageButton) findViewById(R.id.btn_night);
this.defaultTextButton = (ImageButton) findViewById(R.id.btn_defaulttxts);
boolean night2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("daynight", false);
this.nightModeToggle = (ToggleButton) findViewById(R.id.Nighttglbtn);
// As with the switch, the state is restored before the listener is attached, so no mode change
// fires during setup.
this.nightModeToggle.setChecked(night2);
this.nightModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
@Override
public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

if (z) {

        setNightMode();

}else{
    setDayMode();
}try {
    if (AdManager.fontColorMode == 1) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
        findViewById(R.id.setting_btn).setBackgroundColor(Color.BLACK);


    } else if (AdManager.fontColorMode == 0) {

        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
        RelativeLayout relChap = (RelativeLayout) findViewById(R.id.relchap);
        RelativeLayout relVer = (RelativeLayout) findViewById(R.id.relver);
        findViewById(R.id.setting_btn).setBackgroundColor(Color.parseColor("#d2e6ff"));
        relChap.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
        relVer.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));


    }

    int currentPage = viewPager.getCurrentItem();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentPage);}catch (Exception ae){ae.printStackTrace();}

}
});
this.defaultTextButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
rotateAnimation.setDuration(400);
rotateAnimation.setFillAfter(true);
rotateAnimation.setInterpolator(new LinearInterpolator());
defaultTextButton.startAnimation(rotateAnimation);
loadAd();
pendingResultCode = 11;
// Resets the font to 16 in the bar, both labels, the helper and the stored "fontsize" preference.
fontSizeBar.setProgress(16);


fontSizeText.setText("16");
fontSizeText.setTextSize(16);
adHelper.setFontSize(BibleDetailActivity.this, 16, chapterIndex);
fontSizeText2.setText(""+16);
BibleDetailActivity.this.onResume();

SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
edit.putInt("fontsize", 16);
// commit writes synchronously, so the value is stored before the pages are rebuilt.
edit.commit();
    if (BibleDetailActivity.this.viewPager != null) {

        int currentPage = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentPage);
        viewPager.setAdapter(pagerAdapter);
    }


}
});

// Only one mode button starts selected; a mode outside 0 to 2 selects none.
if (AdManager.fontColorMode == 0) {//day
this.dayButton.setSelected(true);
} else if (AdManager.fontColorMode == 1) {//night
this.nightButton.setSelected(true);
} else if (AdManager.fontColorMode == 2) {//device default
this.defaultButton.setSelected(true);
}
this.dayButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    setDayMode();
}
});
this.nightButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    setNightMode();
}
});
this.defaultButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    setDefaultMode();
}
});


this.panelToggleButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
try {
                    bottomPanel.setVisibility(View.GONE);
                    bottomPanel.startAnimation(hideAnimation);

// Closing the panel undoes the disabling done in setupViews.
hasLoaded=true;

chapterSpinner.setEnabled(true);
bookSpinner.setEnabled(true);
chapterList.setEnabled(true);
chapterButton.setEnabled(true);
nextButtonLayout.setEnabled(true);
leftNavLayout.setEnabled(true);
settingsButton.setEnabled(true);

// Turns the toggle back, mirroring the 180 to 0 turn made when the panel opened.
RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
rotateAnimation.setDuration(200);
rotateAnimation.setFillAfter(true);
rotateAnimation.setInterpolator(new LinearInterpolator());
panelToggleButton.startAnimation(rotateAnimation);

}
catch( Exception ae){
    ae.printStackTrace();
}

}

});} catch (Exception e) {
e.printStackTrace();
}
}
@Override
protected void onActivityResult(int i, int i2, Intent intent) {
try {
super.onActivityResult(i, i2, intent);
// Result 5 carries a 1-based "index": index 3 opens page 2. A missing extra gives -2 and index 0
// gives -1, so both leave the page unchanged.
if (i2 == 5) {

try{
Intent intent1 = intent;
int pageIndex = intent1.getIntExtra("index", -1) - 1;
if (pageIndex >= 0) {
    this.viewPager.setCurrentItem(pageIndex);
    this.highlightFlag = true;
}
}catch (Exception ae){ae.printStackTrace();}

}
if (i2 == 1) {
try{

// Result 1 reloads the pages from the selection held in AllBooksChapterVerse's static fields.
this.chapterCount = AllBooksChapterVerse.verseCount;
loadChapterPages(AllBooksChapterVerse.bookIndex, AllBooksChapterVerse.chapter, AllBooksChapterVerse.pendingSelection, AllBooksChapterVerse.verseCount);

}catch (Exception ae){
ae.printStackTrace();
}
}
} catch (Exception e) {
e.printStackTrace();
}
}

@Override
public void onBackPressed() {
    try {

        //1st case - If the bottom panel is visible, hide the panel first
        if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(hideAnimation);


            // Re-enables the controls that setupViews disabled.
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            chapterList.setEnabled(true);
            chapterButton.setEnabled(true);
            nextButtonLayout.setEnabled(true);
            leftNavLayout.setEnabled(true);
            settingsButton.setEnabled(true);
        }// 2nd case - If the overlay layout is visible, hide it
        else{
            if(overlayView.getVisibility()==View.VISIBLE){
                // Clearing busyFlag makes a later back press skip the fab-menu branch.
                busyFlag=false;
                overlayView.setVisibility(View.GONE);
                if (BibleDetailActivity.this.viewPager == null) {
                    return;
                }
                viewPager.setEnabled(true);
                int currentPage = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage);
            }
            else {
                //3rd case - close the fab menu if it is open,
                //else close the drawer, or leave the screen
                if (!this.busyFlag) {
                    if (drawerLayout.C(Gravity.LEFT)) {
                        drawerLayout.d(Gravity.LEFT);
                        return;
                    }
                    // Every exit through back returns result code 11, the same value the settings
                    // buttons store in pendingResultCode.
                    setResult(11, new Intent());
                    finish();
                    return;
                }
                this.busyFlag = false;
                hideFabMenu();
                if (BibleDetailActivity.this.viewPager == null) {
                    return;
                }
                viewPager.setEnabled(true);
                int currentPage = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage);
            }
        }
    }
    catch (Exception e){e.printStackTrace();}

}

}
