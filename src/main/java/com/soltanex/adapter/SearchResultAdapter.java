/*
 * A RecyclerView adapter for search results: items holds the display strings, verseIds the
 * matching verse ids, and bookmarkedItems the strings to flag with an icon. Three
 * SparseBooleanArrays keep row state: selectedItems by position, selectedIds by parsed verse id,
 * with both kept in step by the selection helpers, and highlightedItems by position.
 * onBindViewHolder applies the theme, then the "Ad" placeholder handling, then bookmark marking,
 * then selection and highlight styling, so later steps override colors set by earlier ones. A
 * click reaches the static itemClickListener together with the holder's adapter position.
 */
package com.soltanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;
import com.soltanex.activity.SearchActivity;
import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {
    private Context context;
    private ArrayList<String> items,bookmarkedItems,verseIds;
    String[] displayItems =null;
    private SparseBooleanArray selectedItems,highlightedItems,selectedIds;
    /**
     * -1 means no row is current, since no adapter position is negative.
     */
    private int selectedPosition = -1;


    Boolean enabled=false;
    /**
     * Static, so the listener last set through any instance receives clicks from every
     * SearchResultAdapter holder.
     */
    static ItemClickListener itemClickListener;
    AdManager settings=AdManager.getInstance();

    public SearchResultAdapter(SearchActivity ctx, ArrayList<String> list, ArrayList<String> list2, ArrayList<String> list3, ArrayList<String> list4){
        try{

            context = ctx;
            items = list;
            bookmarkedItems = list3;
            verseIds = list4;
            selectedItems = new SparseBooleanArray();
            selectedIds = new SparseBooleanArray();
            highlightedItems = new SparseBooleanArray();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void setSelected(int pos,boolean val){
        try {
            // The verse id is parsed before either array changes, so a non-numeric id leaves both
            // selectedItems and selectedIds untouched.
            int tagId =Integer.parseInt(verseIds.get(pos));
            if(val){
                selectedItems.put(pos,val);
                selectedIds.put(tagId,val);
            }
            else{
                selectedItems.delete(pos);
                selectedIds.delete(tagId);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Add-only counterpart of setSelected: a false value changes nothing.
     */
    private void markSelected(int pos,boolean val){
        try{
            int tagId =Integer.parseInt(verseIds.get(pos));
            if(val) {
                selectedItems.put(pos, val);
                selectedIds.put(tagId,val);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void setHighlighted(int pos,boolean val){
        try{
            if(val)
                highlightedItems.put(pos, val);
            else
                highlightedItems.delete(pos);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mobile Ads SDK initialization runs every time a holder is created, before the row layout
        // is inflated.
        com.google.android.gms.ads.MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");

        View vi=LayoutInflater.from(parent.getContext()).inflate(R.layout.searchlayout,parent,false);
        return new SearchViewHolder(vi);
    }

    public void clearSelection() {

        try{
            // New arrays replace the old ones, so references obtained earlier from getSelectedIds
            // keep their entries.
            selectedItems = new SparseBooleanArray();
            selectedIds=new SparseBooleanArray();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    public void clearHighlights() {

        try{
            highlightedItems = new SparseBooleanArray();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void setItemClickListener(ItemClickListener itmcllstner){
        itemClickListener = itmcllstner;
    }

    public void setSelectedPosition(int pos){
        try{
            selectedPosition = pos;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 flips the row, mode 2 can only select it, and any other mode does nothing. For
     * example, an unselected row 4 toggled twice in mode 2 is selected and stays selected.
     */
    public void toggleSelection(int pos,int mode){

        try{
            if(mode == 1){
                setSelected(pos, !selectedItems.get(pos));
            }
            else if( mode == 2){
                markSelected(pos, !selectedItems.get(pos));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }


    public SparseBooleanArray getSelectedIds() {
        return selectedIds;
    }


    /**
     * Counts selected positions, which matches the number of selected ids while both arrays are
     * changed together.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    public void toggleHighlight(int pos){
        try{
            setHighlighted(pos, !highlightedItems.get(pos));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        try{
            // Both lists are copied to arrays on every bind; displayItems, rather than items, is
            // then indexed by position.
            String[] vIds = new String[verseIds.size()];
            vIds = verseIds.toArray(vIds);
            displayItems = new String[items.size()];
            displayItems = items.toArray(displayItems);

            String selItm=displayItems[position];
            // Mode 1 is the dark theme with white text on a near-black background; mode 0 and
            // every other value give dark text.
            if(AdManager.fontColorMode == 0) {
                holder.titleText.setTextColor(Color.parseColor("#030303"));
            }
            else if(AdManager.fontColorMode == 1) {
                holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.container.setBackgroundColor(Color.parseColor("#030303"));
                holder.titleText.setBackgroundColor(Color.parseColor("#030303"));

            }
            else {
                holder.titleText.setTextColor(Color.parseColor("#030303"));
            }
            // The ad container starts hidden on every bind, so only an ad call below can fill and
            // show it.
            holder.adContainer.setVisibility(View.GONE);
            // rows whose text is "Ad" are placeholders for an ad
            if(displayItems[position].equalsIgnoreCase("Ad"))
            {
                try {
                    // With ads enabled, the placeholder text is hidden and adProvider "1" or "2"
                    // picks which ad call fills the container. With no network or any other value,
                    // nothing is shown. When ad-free, the row shows neither text nor ad.
                    if(!AdManager.adFree)
                    {
                        holder.adContainer.setVisibility(View.GONE);
                        holder.titleText.setVisibility(View.GONE);

                        if(AdManager.isNetworkAvailable(context))
                        {
                            if(AdManager.adProvider.equalsIgnoreCase("1"))
                            {
                                holder.adContainer.setVisibility(View.GONE);

                                try
                                {
                                    AdManager.showAdByType(context,holder.adContainer,AdManager.admobBannerAdId,AdManager.fbInterstitialAdId);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }


                            }
                            else if(AdManager.adProvider.equalsIgnoreCase("2"))
                            {
                                holder.adContainer.setVisibility(View.GONE);

                                AdManager.showBannerAd(context,holder.adContainer,AdManager.fbBannerAdId,AdManager.fbInterstitialAdId);
                            }
                            else
                                holder.adContainer.setVisibility(View.GONE);
                        }
                        else
                            holder.adContainer.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.adContainer.setVisibility(View.GONE);
                        holder.titleText.setVisibility(View.GONE);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else {
                holder.adContainer.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);

            }
            try
            {
                // Bookmarks are matched on the exact display string, and a bookmarked row gets
                // pink text in both themes.
                if(bookmarkedItems.contains(selItm)){
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    if(AdManager.fontColorMode == 1) {
                        holder.bookmarkIcon.setColorFilter(Color.GRAY);
                        holder.titleText.setTextColor(Color.parseColor("#FC5CBF"));
                        holder.bookmarkIcon.setBackgroundColor(Color.parseColor("#030303"));
                        holder.titleText.setBackgroundColor(Color.parseColor("#030303"));
                        holder.container.setBackgroundColor(Color.parseColor("#030303"));
                    }else
                    {
                        holder.bookmarkIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.error_message));
                        holder.titleText.setTextColor(Color.parseColor("#FC5CBF"));

                    }

                }
                else{
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // The text size comes from the shared AdManager.fontSize and is read as scaled pixels.
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);
            holder.titleText.setText(displayItems[position]);
            // The underline is cleared before the state checks, so rebinding a row after its state
            // is toggled off drops an underline left from before.
            holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            if(AdManager.fontColorMode == 1) {
                holder.container.setBackgroundColor(Color.parseColor("#030303"));

            }
            else
            {
                // The light theme resets the text background, since the dark-theme branches paint
                // it.
                holder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.titleText.setBackgroundColor(Color.TRANSPARENT);

            }
            // The current position takes priority: it never shows the underline, and its blue
            // background is set in the next block.
            if(selectedPosition == position){
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            }
            else if(selectedItems.get(position)){
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                holder.titleText.setTextColor(Color.parseColor("#f08023"));
            }
            // For example, with selectedPosition -1 and row 2 both selected and highlighted, the
            // first block underlines it in orange, the highlight branch sets a beige background
            // with black text, and the inner check underlines it in orange again.
            if(selectedPosition == position)
            {
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                holder.titleText.setBackgroundColor(Color.parseColor("#2E9AFE"));

            }
            else if(highlightedItems.get(position)) {
                if(AdManager.fontColorMode == 0) {
                    holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                    holder.container.setBackgroundColor(Color.parseColor("#DED5CE"));

                    holder.titleText.setTextColor(Color.parseColor("#000000"));
                }
                else
                {
                    holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                    holder.container.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.titleText.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.titleText.setTextColor(Color.parseColor("#000000"));
                }
                // Selection is applied again after the highlight colors, so a selected row keeps
                // its orange underline on a highlighted background.
                if(selectedItems.get(position))
                {
                    holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() |
                            Paint.UNDERLINE_TEXT_FLAG);
                    holder.titleText.setTextColor(Color.parseColor("#f08023"));
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Caches the row views; a click passes getAdapterPosition, which RecyclerView reports as -1
     * when the holder has no current position.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout container;
        ImageView bookmarkIcon;
        LinearLayout adContainer;
        public SearchViewHolder(View v){
            super(v);
            container = (RelativeLayout)v.findViewById(R.id.badapterlayout);
            bookmarkIcon = (ImageView)v.findViewById(R.id.indicateBookmark);
            titleText = (TextView)v.findViewById(R.id.txttamil);
            adContainer=(LinearLayout)v.findViewById(R.id.linear_ad);

            v.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v,getAdapterPosition());


                }
            });
        }
    }
    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
