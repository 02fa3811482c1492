/*
 * Builds one testament tab of BibleListView from the new_testament string array and a fixed table
 * of chapter counts, one per book. The loop copies the books into three parallel lists. When
 * AdManager.admobNativeAdId parses to a non-zero interval, it appends an "Ad" entry to all three
 * after every interval-th book, so the lists stay aligned row for row. The three arrays go to
 * BookListAdapter, and a book already chosen in BibleListView is restored once the adapter is set.
 * Any failure is logged, and the view is returned as far as it got, which is null if inflation
 * failed.
 */
package app.bible.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import com.soltanex.activity.BibleListView;
import com.soltanex.adapter.BookListAdapter;
import com.soltanex.marathibible.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewTestamentFragment extends Fragment {
/**
 * Static, replaced with the hosting activity on each onCreateView.
 */
public static Context context;
    LinearLayout background;
    RecyclerView testmentList;
    private BookListAdapter adapter;

    public NewTestamentFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(
                    R.layout.fragment_testments, container, false);
            context=getActivity();
            background = (LinearLayout) rootView.findViewById(R.id.fragbackground);
            testmentList = (RecyclerView) rootView.findViewById(R.id.testmentlist);

            // Mode 1 paints both views black and mode 0 both white; any other mode sets default_bg
            // on the outer layout only and leaves the list's own background.
            if (AdManager.fontColorMode == 1) {
                background.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                testmentList.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            } else if(AdManager.fontColorMode==0) {
                background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                testmentList.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                background.setBackgroundColor(ContextCompat.getColor(context,R.color.default_bg));
            }
            // Holds 27 entries, read by the same index as the book array. If the array had more
            // entries, indexing past 27 would throw in the loop, and the outer catch would leave
            // the list without an adapter.
            String[] totalChapters = {"28", "16", "24", "21", "28", "16", "16", "13", "6", "6", "4", "4", "5", "3", "6", "4", "3", "1", "13", "5", "5", "3", "5", "1", "1", "1", "22"};

            String[] bookList = getResources().getStringArray(R.array.new_testament);
            // Both lists read the same new_testament array, so the two name arrays given to the
            // adapter hold the same strings.
            String[] bookMrList = getResources().getStringArray(R.array.new_testament);
            List bookListSorted=new ArrayList(Arrays.asList(bookList));

            List bookMrListSorted=new ArrayList(Arrays.asList(bookMrList));
            List totalChaptersSorted=new ArrayList(Arrays.asList(totalChapters));

            List<String> bookListFiltered=new ArrayList<>();
            List<String> bookMrListFiltered=new ArrayList<>();
            List<String> totalChaptersFiltered=new ArrayList<>();

            // 1-based count of books copied so far, tested against the interval after each book.
            int adCount = 1;
            for (int i = 0; i < bookListSorted.size(); i++) {
                // Each label starts with the count and a dot; a book whose entry is "28" gives
                // "28." followed by its name.
                bookListFiltered.add(totalChapters[i]+"."+((String) bookListSorted.get(i)));
                bookMrListFiltered.add((String) bookMrListSorted.get(i));
                totalChaptersFiltered.add((String) totalChaptersSorted.get(i));

                try {
                    // The interval is parsed again for every book. With an interval of 5, ads
                    // follow books 5, 10, 15, 20 and 25, so 27 books become 32 rows. Zero adds
                    // none, and a value that is not an integer throws here on every pass and also
                    // adds none.
                    int interval = Integer.parseInt(AdManager.admobNativeAdId);
                    if (interval != 0 && adCount % interval == 0) {
                        bookListFiltered.add("Ad");
                        bookMrListFiltered.add("Ad");
                        totalChaptersFiltered.add("Ad");
                    }
                } catch (NumberFormatException e) {
                    // This code runs if admobNativeAdId is not a valid integer
                    e.printStackTrace();
                }

                adCount++;
            }

            String[] bookArray = bookListFiltered.toArray(new String[bookListFiltered.size()]);
            String[] bookMrArray = bookMrListFiltered.toArray(new String[bookMrListFiltered.size()]);
            String[] totalChaptersArray = totalChaptersFiltered.toArray(new String[totalChaptersFiltered.size()]);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            testmentList.setLayoutManager(layoutManager);
            adapter = new BookListAdapter(context, R.layout.rowlayout, bookArray, bookMrArray, BibleListView.bookNames,totalChaptersArray);
            testmentList.setAdapter(adapter);

            // -1 means no book has been chosen in BibleListView, so there is nothing to restore.
            if(BibleListView.selectedBook!=-1)
                ((BibleListView) getActivity()).restoreSelection(BibleListView.selectedBook, BibleListView.selectedChapter);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }
}
