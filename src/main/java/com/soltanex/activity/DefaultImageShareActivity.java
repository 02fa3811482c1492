/*
 * Lets the user pick one of four share designs for a verse text and share it as the chosen page.
 * onCreate reads the text and the book, chapter and verse numbers from the intent into static
 * fields, fills a ViewPager with a SharePagerAdapter built from the text, and wires four design
 * thumbnails to pages 0 to 3. Page changes keep one of four layouts white as a marker and the
 * others transparent. The share button builds a second SharePagerAdapter from the numbers and
 * shares the current page index, while the arrow passes the same data on to ImageGridViewSelector
 * and closes this screen.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ads.AdManager;

import com.soltanex.adapter.SharePagerAdapter;
import com.soltanex.marathibible.R;

public class DefaultImageShareActivity extends AppCompatActivity {

ViewPager pager;
/**
 * Static, so the values from the latest onCreate are shared by every instance and read by
 * openImageGridView and the share button.
 */
static String text;
static int book,chapter,verse;
ImageView design1,design2,design3,design4,titleIcon,dashBoard;
ImageView shareImage,customArrow;
RelativeLayout layout1,layout2,layout3,layout4;
/**
 * Starts as the pager's adapter; the share button later replaces this field with another instance
 * that is not set on the pager.
 */
SharePagerAdapter pagerAdapter;

/**
 * Passes the current verse to ImageGridViewSelector under the keys text, book, chap and verse,
 * with fade animations, then finishes so that back does not return here.
 */
public void openImageGridView(){
    try {
        Intent profiles = new Intent(DefaultImageShareActivity.this,
                ImageGridViewSelector.class);
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("book", book);
        bundle.putInt("chap", chapter);
        bundle.putInt("verse", verse);
        profiles.putExtras(bundle);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        startActivity(profiles);
        finish();

    } catch (Exception e) {
        e.printStackTrace();
    }
}


@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A result code of 121 closes this screen as well.
            if (resultCode == 121) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
@Override
    public void onBackPressed() {
        try {
            // Any exception while closing is only printed.
            finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.defaultshare_activity);
            design1=(ImageView)findViewById(R.id.firstdesign);
            design2=(ImageView)findViewById(R.id.seconddesign);
            design3=(ImageView)findViewById(R.id.thirddesign);
            design4=(ImageView)findViewById(R.id.fourthdesign);
            titleIcon=(ImageView)findViewById(R.id.title_icon);
            dashBoard=(ImageView)findViewById(R.id.dash_board);
            shareImage=(ImageView)findViewById(R.id.shareimage);
            customArrow=(ImageView)findViewById(R.id.custom_arrow);
            layout1=(RelativeLayout)findViewById(R.id.firstlayout);
            layout2=(RelativeLayout)findViewById(R.id.secondlayout);
            layout3=(RelativeLayout)findViewById(R.id.thirdlayout);
            layout4=(RelativeLayout)findViewById(R.id.fourthlayout);

            pager = (ViewPager)findViewById(R.id.pager);
            TextView dialogTitle = (TextView) findViewById(R.id.l_title);
            dialogTitle.setTypeface(AdManager.myriadFont);
            // If the intent has no extras this throws, and the catch at the end then skips the
            // adapter and every listener set up after this line.
            text = getIntent().getExtras().getString("text");
            book=getIntent().getExtras().getInt("book");
            chapter=getIntent().getExtras().getInt("chap");
            verse=getIntent().getExtras().getInt("verse");
            // This adapter is built from the text alone and is the one the user swipes through.
            pagerAdapter = new SharePagerAdapter(this, text);
            pager.setAdapter(pagerAdapter);
        // Page 0 is shown first, so its layout starts out marked.
        layout1.setBackgroundColor(Color.WHITE);

            // Each design thumbnail jumps to its page with animation, and the page listener then
            // moves the marker.
            design1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pager.setCurrentItem(0,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            design2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pager.setCurrentItem(1,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            design3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pager.setCurrentItem(2,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            design4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pager.setCurrentItem(3,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Both the dash-board and the title icon simply go back.
            dashBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            customArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   openImageGridView();
                }
            });
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Built from the numbers rather than the text and given the activity
                        // twice; share gets the index on screen, for example 2 after tapping the
                        // third design.
                        pagerAdapter = new SharePagerAdapter(DefaultImageShareActivity.this,DefaultImageShareActivity.this, book, chapter, verse);
                        int currPos = pager.getCurrentItem();
                        pagerAdapter.share(currPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Marks only the selected page's layout; any index outside 0 to 3 changes
                    // nothing.
                    switch (i){

                        case 0:
                            try {
                                layout1.setBackgroundColor(Color.WHITE);
                                layout2.setBackgroundColor(Color.TRANSPARENT);
                                layout3.setBackgroundColor(Color.TRANSPARENT);
                                layout4.setBackgroundColor(Color.TRANSPARENT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                layout1.setBackgroundColor(Color.TRANSPARENT);
                                layout2.setBackgroundColor(Color.WHITE);
                                layout3.setBackgroundColor(Color.TRANSPARENT);
                                layout4.setBackgroundColor(Color.TRANSPARENT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                layout1.setBackgroundColor(Color.TRANSPARENT);
                                layout2.setBackgroundColor(Color.TRANSPARENT);
                                layout3.setBackgroundColor(Color.WHITE);
                                layout4.setBackgroundColor(Color.TRANSPARENT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                layout1.setBackgroundColor(Color.TRANSPARENT);
                                layout2.setBackgroundColor(Color.TRANSPARENT);
                                layout3.setBackgroundColor(Color.TRANSPARENT);
                                layout4.setBackgroundColor(Color.WHITE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


/**
 * Adds nothing to the base onResume.
 */
@Override
protected void onResume() {

    super.onResume();
   
}
}
