package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import ads.AdManager;
import app.core.crypto.CryptoHelper;
import app.core.database.BibleDatabase;
import com.soltanex.adapter.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
       private BibleDatabase dbHelper;
       CustomSpinner bookSpinner;
       private int bookId; // currently selected book ID
       private Cursor bibleCursor;

       private DrawerLayout drawerLayout;

       int pagePosition;
       int chapterNumber;
       Boolean bookmarkFlag;
       int currentVerse;
       public static SparseBooleanArray selectedVerses;
       public static SparseBooleanArray checkedVerses;
       ViewPager viewPager;
       public static VerseAdapter verseAdapter;

       Boolean contentLoaded;
       int scrollPosition;
   static String selectedText;
   static int selectedIndex;
       String currentText;
       public int bibleFlag;
       public int chapterCount;
       Boolean speakFlag;
       public int currentChapter;
       public int totalVerses;
       Boolean isRestoring;
       View overlayView;
       private FloatingActionButton menuFab;
       private FloatingActionButton shareFab;
       private FloatingActionButton copyFab;
       private TextView titleText;
       private TextView bookText;
       private TextView chapterText;
       private TextView verseNumberText;
       private TextView versionText;
       private TextView countText;

    private class ChapterItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any failure while loading is printed and swallowed, leaving the current pages in
            // place.
            try {
                if(drawerLayout.C(Gravity.LEFT))
                    drawerLayout.d(Gravity.LEFT);
                bibleFlag = -1;
                loadChapter(position+1); // chapters are 1-indexed
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * A vertical layout manager whose smooth scrolls finish with the target verse aligned at the
     * top.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager
    {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            RecyclerView.SmoothScroller smoothScroller
                    = new SnapToStartScroller(recyclerView.getContext());

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class SnapToStartScroller extends LinearSmoothScroller {
            public SnapToStartScroller(Context context) {
                super(context);
            }

            /**
             * Puts the target row at the top of the list instead of scrolling the minimum distance
             * to bring it on screen.
             */
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            /**
             * Direction is delegated to the enclosing layout manager, which knows its vertical
             * orientation.
             */
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }
    /**
     * Builds one page per chapter, each a RecyclerView of that chapter's decrypted verses.
     */
    public class BiblePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private Context context;
        private int pageCount;
        private ArrayList<String> chapterNames;

        private LayoutInflater inflater;
        ArrayList<String> verseTexts = new ArrayList<String>();
        ArrayList<String> versionNames = new ArrayList<String>();
        SparseBooleanArray selectedPages = null;
        int startPosition;
        int needsScroll;
        Animation fabOpen;
        Animation fabClose;
        ArrayList<ArrayList<String>> allVerses = null;

        public BiblePagerAdapter( Context con, int count,ArrayList<ArrayList<String>> verseTexts, ArrayList<ArrayList<String>> versionNames, ArrayList<String> chapterNames,int startPosition, int scrollPosition, int needsScroll, ArrayList<ArrayList<String>> allVerses) {
            try {
                this.context = con;
                this.pageCount = count;
                this.chapterNames = chapterNames;
                this.startPosition = startPosition;
                // This writes the activity's field, not one on the adapter, so the VerseAdapter
                // built in instantiateItem reads the same value.
                BibleDetailActivity.this.scrollPosition = scrollPosition;
                this.needsScroll = needsScroll;
                this.allVerses = allVerses;

                inflater = (LayoutInflater) con
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                fabOpen = AnimationUtils.loadAnimation(context, R.anim.fab_open);
                fabClose = AnimationUtils.loadAnimation(context, R.anim.fab_close);

                this.verseTexts = new ArrayList<String>();
                this.versionNames = new ArrayList<String>();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * This undoes the addView in instantiateItem, whose returned key is the page view itself.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public int getCount() {
            try {
                return pageCount;
            }catch (Exception ex){
                return 0;
            }
        }

        /**
         * POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
         * a reloaded book or chapter shows fresh verses instead of cached pages.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflate a new layout from our resources
            View view = null;
            try {
                view = inflater.inflate(R.layout.bibledetail_viewpager_adapter, container, false);

                PageHolder holder = new PageHolder();

                holder.recyclerView = (RecyclerView) view.findViewById(R.id.listView);

                view.setTag(holder);

                // Page selection state is dropped each time a page is built.
                selectedPages = null;

                // Pager positions are 0-based and chapters are 1-based: page 0 loads chapter 1.
                Cursor chapterCursor = dbHelper.getVerseCursor(bookId, position + 1, -1);
                verseTexts = new ArrayList<String>();
                versionNames = new ArrayList<String>();
                if (chapterCursor.moveToFirst()) {
                    do {

                        // The "<br>" markers are removed before decrypting, so only the remaining
                        // text reaches the decrypt call.
                        String encrypted = chapterCursor.getString(chapterCursor.getColumnIndex("TB")).replace("<br>", "");
                        // Shown as-is when the verse cannot be decrypted
                        String data = "data";
                        try {
                            CryptoHelper aesHelper = new CryptoHelper(BibleDetailActivity.this);
                            data = aesHelper.decrypt(encrypted);
                            // "$" in the stored text stands for a comma, so "a$b" displays as
                            // "a,b".
                            data = data.replace("$", ",");
                            // The Version column is prefixed with two spaces. If decryption
                            // throws, this line is skipped and the fallback value is added
                            // unprefixed.
                            data = chapterCursor.getString(chapterCursor.getColumnIndex("Version")) + "  " + data;
                        } catch (InvalidKeyException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (NoSuchAlgorithmException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (NoSuchPaddingException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (IllegalBlockSizeException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (BadPaddingException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (InvalidAlgorithmParameterException ex2) {
                            Log.e("SE3", "Exception in StoreData: " + ex2.getMessage());
                        } catch (Exception ex) {
                            Log.d("decryptdata", ex.toString());
                        }

                        verseTexts.add(data);

                        String version = chapterCursor.getString(chapterCursor.getColumnIndex("Version")).replace("<br>", "");
                        versionNames.add(version);
                    } while (chapterCursor.moveToNext());
                }

                // Mode 1 gives a black background and mode 0 a white one. Any other value leaves
                // the layout's default.
                int fontColorMode = AdManager.fontColorMode;
                if (fontColorMode == 1)
                    holder.recyclerView.setBackgroundColor(Color.parseColor("#000000"));
                else if (fontColorMode == 0)
                    holder.recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                holder.recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getApplicationContext()));
                // This static field holds the adapter of the most recently instantiated page.
                // ViewPager also builds neighbouring pages, so this is not always the visible
                // page.
                verseAdapter = new VerseAdapter(context, verseTexts,chapterNames, versionNames, position + 1,startPosition,scrollPosition,holder.recyclerView, needsScroll,verseAdapter,allVerses);
                holder.recyclerView.setAdapter(verseAdapter);

                // Only the page whose index matches the stored "pagerLastPosition" scrolls to and
                // marks scrollPosition.
                int lastPosition = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).getInt("pagerLastPosition", 0);
                if (lastPosition == position) {
                    try {
                        if (needsScroll == 1) {

                            verseAdapter.toggleVerse(scrollPosition);

                            holder.recyclerView.p1(scrollPosition);

                            // This is cleared on the adapter, so pages instantiated later do not
                            // scroll again.
                            needsScroll = 0;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // This runs on the first page built after a restore only, because the flag is
                // cleared below. Selection is wiped first, so only scrollPosition ends up marked.
                if (isRestoring) {
                    try {
                        verseAdapter.resetSelection();
                        verseAdapter.toggleVerse(scrollPosition);
                        verseAdapter.notifyDataSetChanged();
                        holder.recyclerView.p1(scrollPosition);
                        isRestoring = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Add our view to the container
                container.addView(view);
            }catch (Exception ex){
                ex.printStackTrace();
                return container;
            }
            return view;
        }
        class PageHolder {
            RecyclerView recyclerView;
        }
        /**
         * The key returned by instantiateItem is the page view, so identity is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

    }
    /**
     * Adapter for one chapter's verses. Selection is kept in the activity's static arrays, so it
     * is shared across pages.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
        Context context;

        ArrayList<String> verses;

        @Override
        public VerseAdapter.VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verselayout, parent, false);
            VerseViewHolder holder = new VerseViewHolder(mainView);
            holder.itemLayout = (RelativeLayout) mainView.findViewById(R.id.badapterlayout);
            holder.verseText = (TextView) mainView.findViewById(R.id.Versetxt);
            holder.bookmarkIcon = (ImageView) mainView.findViewById(R.id.bookmarkimg);

            holder.adContainer = (LinearLayout) mainView.findViewById(R.id.linear_ad);

            holder.highlightLayout = (RelativeLayout) mainView.findViewById(R.id.layout);
            return holder;
        }
        public class VerseViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            TextView verseText;
            ImageView bookmarkIcon;
            LinearLayout adContainer;
            RelativeLayout highlightLayout;
            public VerseViewHolder(View ItemView) {
                super(ItemView);
            }

        }
        SparseBooleanArray checkedItems;
        // Custom Variables For Selection State
        public void resetSelection() {
            try {
                checkedItems = new SparseBooleanArray();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        /**
         * Any exception from toggling is caught and printed, for example when the static arrays
         * have not been created yet.
         */
        @SuppressLint("StringFormatMatches")
        public void toggleVerseSafely( final int position) {
            try {
                toggleVerse2(position);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        int highlightIndex = -1;
        /**
         * Both static arrays are toggled together, with selectedVerses deciding the direction, so
         * they always hold the same keys.
         */
        public void toggleVerse2(int position) {
            if ( selectedVerses.get(position, false) ) {
                selectedVerses.delete(position);
                checkedVerses.delete(position);
            } else {
                selectedVerses.put(position, true);
                checkedVerses.put(position, true);
            }
            // Only the touched row is redrawn.
            this.notifyItemChanged(position);
        }
        ArrayList<ArrayList<String>> highlightRanges = null;

        /**
         * Shares whatever checkedVerses holds at the time, then hides the overlay.
         */
        public void finishSelection(int currentVerse, String selectedText) {
            shareVerses(currentVerse, checkedVerses);
            overlayView.setVisibility(View.GONE);
        }
        /**
         * Each row gets its own view type, so RecyclerView never reuses one verse's row view at
         * another position. Per-row state stays put, but no views are shared between rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        /**
         * selectedText is static, so the value is shared by every adapter and activity instance.
         */
        public String setSelectedText(String selectedText2) {
            selectedText = selectedText2;
            return selectedText;
        }
        /**
         * A null verse list shows as an empty page rather than failing.
         */
        @Override
        public int getItemCount() {
            if (verses == null) {
                return 0;
            } else {
                return verses.size();
            }
        }

        public void showCurrentVerse() {
            String verseText = null;
            try {
                if (viewPager != null) {
                    int currentPosition = viewPager.getCurrentItem() + 1;

                    // The current page index plus one is the chapter, so page 2 queries chapter 3.
                    verseText =
                            dbHelper.insertChapter(bookId, currentPosition);

                    Toast.makeText(getApplicationContext(), verseText, Toast.LENGTH_LONG).show();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // This runs in its own try, so the reload happens even when the lookup above failed or
            // viewPager was null. In that case verseText is still null.
            try {
                reloadVerses(verseText);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
