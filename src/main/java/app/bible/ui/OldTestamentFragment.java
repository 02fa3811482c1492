/*
 * Builds one testament tab of BibleListView from the old_testament string array and a fixed table
 * of 39 chapter counts, one per book. The loop copies plain book names into three parallel lists.
 * When AdManager.admobNativeAdId parses to a non-zero interval, it adds an "Ad" entry to each list
 * after every interval-th book, keeping them aligned. The arrays go to BookListAdapter, and a
 * previously chosen book is restored through BibleListView.restoreSelection. The colours are
 * applied before the inner try, so a failure while building the list still leaves a coloured view
 * without entries.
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

public class OldTestamentFragment extends Fragment {
/**
 * Static, replaced with the hosting activity on each onCreateView.
 */
public static Context context;
    LinearLayout background;
    RecyclerView testmentList;
    private BookListAdapter adapter;


    public OldTestamentFragment()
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
            context = getActivity();
            background = (LinearLayout) rootView.findViewById(R.id.fragbackground);
            testmentList = (RecyclerView) rootView.findViewById(R.id.testmentlist);

            // Mode 1 paints both views black and mode 0 both white; other modes set default_bg on
            // the outer layout only.
            if (AdManager.fontColorMode == 1) {
                background.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
                testmentList.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
            } else  if(AdManager.fontColorMode==0) {
                background.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                testmentList.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            } else {
                background.setBackgroundColor(ContextCompat.getColor(context,R.color.default_bg));
            }
            try {
                // Holds 39 entries in the same order as the old_testament array. A longer array
                // would make get(i) below throw, and the inner catch would leave the list without
                // an adapter.
                String[] totalChapters = {"50", "40", "27", "36", "34", "24", "21", "4", "31", "24",
                        "22", "25", "29", "36", "10", "13", "10", "42", "150", "31", "12", "8", "66", "52", "5", "48", "12", "14", "3", "9", "1", "4", "7", "3", "3", "3", "2", "14", "4"};

                String[] bookList = getResources().getStringArray(R.array.old_testament);
                // The same old_testament array is read twice, so both name arrays given to the
                // adapter match.
                String[] bookMrList_present = getResources().getStringArray(R.array.old_testament);
                List bookListSorted = new ArrayList(Arrays.asList(bookList));
                List bookMrListSorted = new ArrayList(Arrays.asList(bookMrList_present));
                List totalChaptersSorted = new ArrayList(Arrays.asList(totalChapters));

                List<String> bookListFiltered = new ArrayList<>();
                List<String> bookMrListFiltered = new ArrayList<>();
                List<String> totalChaptersFiltered = new ArrayList<>();

                // 1-based count of books copied so far, tested against the interval after each
                // book.
                int adCount = 1;
                for (int i = 0; i < bookListSorted.size(); i++) {
                    // Labels are the plain names, without the count prefix the new_testament list
                    // puts in front.
                    bookListFiltered.add((String) bookListSorted.get(i));
                    bookMrListFiltered.add((String) bookMrListSorted.get(i));
                    totalChaptersFiltered.add((String) totalChaptersSorted.get(i));

                    try {
                        // With an interval of 5, ads follow books 5, 10 and so on up to 35, so 39
                        // books become 46 rows. An interval of 0 or an id that is not an integer
                        // adds no ads, the latter logging an exception on every pass.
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
                // Row i of all three arrays describes the same entry, and "Ad" rows line up across
                // them.
                adapter = new BookListAdapter(context, R.layout.rowlayout, bookArray, bookMrArray, BibleListView.bookNames, totalChaptersArray);
                testmentList.setAdapter(adapter);

                // -1 means no book has been chosen in BibleListView; otherwise the stored book and
                // chapter are passed back after the adapter is set.
                if (BibleListView.selectedBook != -1)
                    ((BibleListView) getActivity()).restoreSelection(BibleListView.selectedBook, BibleListView.selectedChapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }
}
