/*
 * Shows the names from the Book string array as a selectable list inside the AllBooksChapterVerse
 * pager, and records the tapped book in that activity's static fields. On a tap it opens
 * BibleDatabase and stores the chosen book's chapter-row count in
 * AllBooksChapterVerse.chapterCount. It then resets chapter to 1, has ChapterFragment rebuild its
 * grid from those statics, and moves the pager to item 1. The highlighted row starts from
 * AllBooksChapterVerse.bookNameIndex, so a rebuilt list shows the last book picked.
 */
package app.bible.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ads.AdManager;
import app.core.database.BibleDatabase;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.adapter.BookSelectAdapter;
import com.soltanex.marathibible.R;

import java.io.IOException;

public class BookListFragment extends Fragment {

    /**
     * Filled in onCreateView; the click listener looks up the tapped position here, so row order
     * must match the Book array.
     */
    String[] bookNames;

    int selectedBook = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.bookfragment_layout, container, false);
        ListView bookList = rootView.findViewById(R.id.bookListview);
                // Only fontColorMode 1 paints the list black; any other value keeps the layout's
                // own background.
                if (AdManager.fontColorMode == 1) {
            bookList.setBackgroundColor(Color.BLACK);
        }

        bookNames = getResources().getStringArray(R.array.Book);
        BookSelectAdapter adapter = new BookSelectAdapter(getActivity(), bookNames, AllBooksChapterVerse.bookNameIndex);
        bookList.setAdapter(adapter);
        // The stored index is passed both to the constructor and to toggleSelection, so the last
        // picked book is marked before any tap.
        adapter.toggleSelection(AllBooksChapterVerse.bookNameIndex);
        bookList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try
                        {
                            TextView titleView = AllBooksChapterVerse.titleView;
                            if (titleView != null) {
                                // The header always shows chapter 1 because every tap resets
                                // chapter to 1 below; for example, a tap on the third row shows
                                // that row's name followed by " 1".
                                titleView.setText(bookNames[position]+" 1");
                            }
                            AllBooksChapterVerse activity = (AllBooksChapterVerse) getActivity();
                            ViewPager viewPager = activity.getViewPager();
                            activity.getPagerAdapter();

                            adapter.toggleSelection(position);
                            adapter.notifyDataSetChanged();
                            // If the constructor throws IOException, mydatabase stays null and the
                            // cursor call below throws. The outer catch then logs it, and the
                            // pager does not move.
                            BibleDatabase mydatabase = null;
                            try {
                                mydatabase = new BibleDatabase(getActivity());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // bookIndex is 1-based for the database queries while bookNameIndex is
                            // the 0-based row, so row 0 gives bookIndex 1.
                            AllBooksChapterVerse.bookIndex=position + 1;
                            AllBooksChapterVerse.bookNameIndex=position;
                            android.database.Cursor cursorData=mydatabase.getChapterCursor(AllBooksChapterVerse.bookIndex);
                            // The number of rows for this book becomes chapterCount, which
                            // ChapterFragment passes to its adapter.
                            AllBooksChapterVerse.chapterCount=cursorData.getCount();
                            AllBooksChapterVerse.chapter=1;
                            // These statics must be set before this call, because refreshChapters
                            // rebuilds the chapter grid from chapterCount and chapter. Each newly
                            // picked book therefore starts at chapter 1.
                            ChapterFragment.refreshChapters();
                            // Switching pages comes last, once the grid has been rebuilt from the
                            // new chapterCount.
                            viewPager.setCurrentItem(1);
                    }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

        return rootView;
    }

}
