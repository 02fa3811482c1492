/*
 * Shows a grid of chapter numbers for the book held in AllBooksChapterVerse and turns a tapped
 * cell into the chosen chapter and its list of verse numbers. The grid and the activity context
 * are kept in static fields, so BookListFragment can call refreshChapters after a book change
 * without holding this fragment. On a tap, the fragment writes chapter, the chapter header,
 * pendingSelection and verseNumbers into the activity's statics. It then asks the activity to
 * finish with its result.
 */
package app.bible.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import ads.AdManager;
import app.core.database.BibleDatabase;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.adapter.ChapterSelectAdapter;
import com.soltanex.marathibible.R;

import java.io.IOException;
import java.util.ArrayList;

public class ChapterFragment extends Fragment {
    public ChapterFragment() {
        // Required empty public constructor
    }

    /**
     * Static so refreshChapters can reach it; it keeps pointing at the grid from the most recent
     * onCreateView.
     */
    public static GridView chapterGrid;

    public static Context context;
    /**
     * 0-based position of the last tapped cell, always one less than AllBooksChapterVerse.chapter
     * after a tap.
     */
    public static int selectedChapterIndex;

    /**
     * Builds a fresh adapter from chapterCount and chapter. Before onCreateView has run, context or
     * the grid is null and the call does nothing.
     */
    public static void refreshChapters() {
         try {
             if(context!=null&&chapterGrid!=null)
             {
        ChapterSelectAdapter chapterAdapter = new ChapterSelectAdapter(context,AllBooksChapterVerse.chapterCount,AllBooksChapterVerse.chapter);

        chapterGrid.setAdapter(chapterAdapter);
             }
         }catch (Exception e)
         {
             e.printStackTrace();
         }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.chapterfragment_layout, container, false);
        chapterGrid = rootView.findViewById(R.id.grid_view);
        if (AdManager.fontColorMode == 1) {
            chapterGrid.setBackgroundColor(Color.BLACK);
        }
        context = getActivity();
        // chapterCount and chapter come from the activity's statics, which BookListFragment sets
        // when a book is tapped.
        ChapterSelectAdapter chapterAdapter = new ChapterSelectAdapter(context, AllBooksChapterVerse.chapterCount, AllBooksChapterVerse.chapter);

        chapterGrid.setAdapter(chapterAdapter);
        chapterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions are 0-based and chapters 1-based: the fifth cell, position 4, is
                // chapter 5.
                int chapterNumber = position + 1;

                AllBooksChapterVerse activity = (AllBooksChapterVerse) getActivity();
                activity.getViewPager();
                activity.getPagerAdapter();

                BibleDatabase mydatabase = null;
                try {
                    mydatabase = new BibleDatabase(getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                selectedChapterIndex = position;
                AllBooksChapterVerse.chapter = chapterNumber;
                AllBooksChapterVerse.chapterView.setText("Chapter " + chapterNumber);
                // -1 means no verse has been picked yet; ChapterGridFragment stores a tapped verse
                // position here instead.
                AllBooksChapterVerse.pendingSelection = -1;

                // -1 is passed in place of a verse number, and only the row count of the cursor is
                // used below.
                android.database.Cursor cursorData = mydatabase.getVerseCursor(
                        AllBooksChapterVerse.bookIndex, chapterNumber, -1);

                // A new list replaces the old one and holds the strings "1" up to the row count.
                // For example, 31 rows give "1" through "31". ChapterGridFragment builds its grid
                // from this list.
                AllBooksChapterVerse.verseNumbers = new ArrayList<>();
                for (int i = 1; i <= cursorData.getCount(); i++) {
                    AllBooksChapterVerse.verseNumbers.add("" + i);
                }

                // Mark the current position as selected
                chapterAdapter.toggleSelection(position);
                chapterAdapter.notifyDataSetChanged();
                // Called last, once chapter, pendingSelection and verseNumbers have all been
                // updated.
                activity.finishWithResult();
            }
        });

        return rootView;
    }
}
