/*
 * Shows the verse numbers of the current chapter as a grid, built from
 * AllBooksChapterVerse.verseNumbers, which ChapterFragment fills when a chapter is tapped. A tap
 * stores the 0-based position in pendingSelection, highlights only that cell, and has the activity
 * finish with its result.
 */
package app.bible.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.adapter.ChapterListAdapter2;
import com.soltanex.marathibible.R;

public class ChapterGridFragment extends Fragment {
    public ChapterGridFragment() {
        // Required empty public constructor
    }

    public static GridView chapterGrid;
    /**
     * Static, so the click listener and the next refreshChapters share the adapter built most
     * recently.
     */
    public static ChapterListAdapter2 chapterAdapter;

    public static Context context;

    /**
     * Unlike ChapterFragment.refreshChapters, this is an instance method and takes its context for
     * the adapter from getActivity.
     */
    public void refreshChapters() {
         try {
             if(context!=null&&chapterGrid!=null)
             {
        chapterAdapter = new ChapterListAdapter2(getActivity(), AllBooksChapterVerse.verseNumbers, 0);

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
        
        context = getActivity();

        // context and chapterGrid were both set just above, so the guard passes and a new adapter
        // is built. The first cell is then preselected, and the null check covers a refresh that
        // threw before any adapter existed.
        refreshChapters();
        if (chapterAdapter != null) {
            chapterAdapter.selectExclusive(0);
        }
        
        chapterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is 0-based, so tapping the first verse stores 0.
                AllBooksChapterVerse.pendingSelection = position;
                chapterAdapter.selectExclusive(position);
                chapterAdapter.notifyDataSetChanged();
                ((AllBooksChapterVerse) getActivity()).finishWithResult();
            }
        });

        return rootView;
    }

}
