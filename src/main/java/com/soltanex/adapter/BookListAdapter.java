/*
 * Binds a RecyclerView list of books from parallel arrays of names and chapter counts, colouring
 * text by AdManager.fontColorMode. A row whose name is "Ad" hides its book content, and the ad
 * container is handed to an AdManager helper chosen by AdManager.adProvider. Tapping a book row
 * reads the number before the first "." in its title and splits it into a testament and a
 * zero-based index within that testament. It then sets BibleListView.testament and calls openBook
 * on the hosting context.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import com.soltanex.activity.BibleListView;
import com.soltanex.marathibible.R;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    AdManager settings;
    private final Context context;
    private final String[] bookNumbers;
    private final String[] bookNames;
    /**
     * Indexed by the same position as bookNames, so it must be at least as long; a shorter array
     * makes binding throw at the chapter label, and the exception is printed with that row's
     * labels left unset.
     */
    private String[] chapterCounts;

    /**
     * context must be a BibleListView for row taps to open a book, because the click handler casts
     * it.
     */
    public BookListAdapter(Context context, int numMarathi, String[] bookNumbers,
                           String[] bookNames, int numKannada, String[] chapterCounts) {
        settings = AdManager.getInstance();
        this.bookNumbers = bookNumbers;
        this.bookNames = bookNames;
        this.context = context;
        this.chapterCounts = chapterCounts;
    }

    /**
     * Returning the position gives each row its own view type; RecyclerView pools holders per
     * type, so a holder is only reused at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Row count follows bookNames, including any "Ad" entries.
        return bookNames.length;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        try {
            // Mode 1 gives white titles and any other mode black; the chapter label colour is the
            // same in both.
            if (AdManager.fontColorMode == 1) {
                holder.englishTitle.setTextColor(Color.parseColor("#FFFFFF"));
                holder.chapterLabel.setTextColor(Color.parseColor("#a5b0be"));
            } else {
                holder.englishTitle.setTextColor(Color.parseColor("#000000"));
                holder.chapterLabel.setTextColor(Color.parseColor("#a5b0be"));
            }
            // An "Ad" row hides its book layout in every branch. The ad layout is hidden too, and
            // it is passed on to AdManager only when a network is available and the provider code
            // is "1" or "2". With adFree set or no network, the row shows nothing.
            if (bookNames[position].equalsIgnoreCase("Ad")) {
                holder.rowLayout.setVisibility(View.GONE);
                if (AdManager.adFree) {
                    holder.adLayout.setVisibility(View.GONE);
                } else {
                    holder.rowLayout.setVisibility(View.GONE);
                    if (AdManager.isNetworkAvailable(context)) {
                        if (AdManager.adProvider.equalsIgnoreCase("1")) {
                            holder.adLayout.setVisibility(View.GONE);
                            holder.rowLayout.setVisibility(View.GONE);
                            AdManager.showAdByType(context, holder.adLayout, AdManager.admobBannerAdId, AdManager.fbInterstitialAdId);
                        } else if (AdManager.adProvider.equalsIgnoreCase("2")) {
                            holder.adLayout.setVisibility(View.GONE);
                            holder.rowLayout.setVisibility(View.GONE);
                            AdManager.showBannerAd(context, holder.adLayout, AdManager.fbBannerAdId, AdManager.fbInterstitialAdId);
                        } else {
                            holder.adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.adLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.adLayout.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);
            }
            // Labels are set for ad rows as well, though their row layout stays hidden.
            holder.chapterLabel.setText("Chapters " + chapterCounts[position]);
            holder.englishTitle.setText(bookNames[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs each time a holder is created, before the row layout is inflated.
        com.google.android.gms.ads.MobileAds.initialize(context, "ca-app-pub-0000000000000000/0000000000");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trowlayout, parent, false);
        return new BookViewHolder(itemView);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLayout;
        LinearLayout adLayout;
        TextView englishTitle;
        TextView chapterLabel;
        ImageView listButton;

        public BookViewHolder(View itemView) {
            super(itemView);
            try {
                rowLayout = (LinearLayout) itemView.findViewById(R.id.layout);
                adLayout = (LinearLayout) itemView.findViewById(R.id.linear_ad);
                englishTitle = (TextView) itemView.findViewById(R.id.txtenglish_t);
                listButton = (ImageView) itemView.findViewById(R.id.bluebtn_list);
                chapterLabel = (TextView) itemView.findViewById(R.id.chapter_list);
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Takes the text before the first dot, e.g. "12" from a title starting
                            // "12.".
                            String s = englishTitle.getText().toString().split("\\.")[0];
                            try {
                                // A failed parse here, or a later cast of context to BibleListView
                                // that fails, lands in the inner catch, which prints the trace and
                                // opens nothing.
                                int bookNum = Integer.parseInt(s) - 1;
                                // Zero-based numbers below 39 set the testament to 0 and keep the index, e.g.
                                // "3." gives 2; larger ones set it to 1 and subtract 39, e.g. "45."
                                // gives 44 - 39 = 5.
                                if (bookNum < 39) {
                                    BibleListView.testament = 0;
                                } else {
                                    bookNum = bookNum - 39;
                                    BibleListView.testament = 1;
                                }
                                ((BibleListView) context).openBook(bookNum);
                            } catch (Exception e1) {
                                try {
                                    e1.printStackTrace();
                                } catch (NumberFormatException numberFormatException) {
                                    numberFormatException.printStackTrace();
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
