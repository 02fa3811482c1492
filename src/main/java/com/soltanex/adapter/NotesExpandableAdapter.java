/*
 * Shows notes in an expandable list: groups gives the group order, and childTexts and childIds map
 * each group key to parallel lists of note texts and note ids stored as numeric strings. Checked
 * notes are kept in the static checkedItems, keyed by note id, so the set is shared by every
 * instance and reset whenever one is constructed. Deleting runs confirmDelete, then a dialog, then
 * deleteNotes, which removes each id through BibleDatabase, hides the action views it was given,
 * reloads the groups, installs a new adapter on the same list view and expands every group. Child
 * rows show checked notes underlined in orange.
 */
package com.soltanex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;
import app.core.database.BibleDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NotesExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Same keys as childTexts, and each list lines up by index with that group's list of texts.
     */
    HashMap<String, List<String>> childIds;
    private List<String> groups;
    private HashMap<String, List<String>> childTexts;
    /**
     * Static, so a note checked through one instance is visible through every other until some
     * constructor or clearCheckedItems replaces it.
     */
    public static SparseBooleanArray checkedItems;
    ExpandableListView listView;
    TextView adProvider;
    View topBar;
    Animation slideInAnimation, slideOutAnimation;
    /**
     * Holds the replacement adapter built after a deletion.
     */
    NotesExpandableAdapter adapter;
    View bottomBar;
    TextView titleView;
    ImageView iconOne,iconTwo;

    /**
     * Assigned only inside deleteNotes, and loadNotes reads it, so notes can only be reloaded
     * after at least one deletion has run.
     */
    private BibleDatabase notesDatabase;
    public NotesExpandableAdapter(Context context, List<String> groups,
                                  HashMap<String, List<String>> childTexts,HashMap<String, List<String>> childIds,ExpandableListView listView, TextView adProvider,View topBar,Animation slideInAnimation,
                                  Animation slideOutAnimation,View bottomBar,TextView titleView,ImageView iconOne,ImageView iconTwo) {
        this.context = context;
        this.groups = groups;
        this.childTexts = childTexts;
        this.childIds=childIds;
        this.listView=listView;
        this.adProvider=adProvider;
        this.topBar=topBar;
        this.slideInAnimation=slideInAnimation;
        this.slideOutAnimation=slideOutAnimation;
        this.bottomBar=bottomBar;
        this.titleView=titleView;
        this.iconOne=iconOne;
        this.iconTwo=iconTwo;
        // Each new adapter replaces the shared map, dropping any checks made through an earlier
        // instance.
        checkedItems = new SparseBooleanArray();

    }

    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group key by position and then indexes that key's list; a key missing from
        // childTexts makes this throw NullPointerException.
        return childTexts.get(groups.get(groupPosition)).get(childPosition);
    }
    public Object getChildKey(int groupPosition, int childPosition) {
        // Uses the same group key and index into childIds, so it relies on the two maps staying
        // parallel.
        return childIds.get(groups.get(groupPosition)).get(childPosition);
    }
    public SparseBooleanArray getCheckedItems()
    {
        return checkedItems;
    }
    public void clearCheckedItems()
    {
        try {
            // A new array is assigned to the static field, so a reference obtained earlier from
            // getCheckedItems keeps its old entries.
            checkedItems =new SparseBooleanArray();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the position inside its group, and hasStableIds returns false to
        // match.
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            final String childText = (String) getChild(groupPosition,
                    childPosition);
            final String chldIds=(String) getChildKey(groupPosition,childPosition);

            // Rows are recycled, so every visual property below, such as colors, visibility and
            // the underline flag, is set on both branches of each choice.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item, parent,
                        false);
            }

            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.lblListItem);
            LinearLayout nl=(LinearLayout) convertView.findViewById(R.id.notesLayout);
            View firstView = convertView.findViewById(R.id.firstview);
            txtListChild.setText(childText);
            // Mode 0 gives dark text on white and every other mode gives white text on black; a
            // checked row overrides this text color further down.
            if(AdManager.fontColorMode == 0) {
                txtListChild.setTextColor(Color.parseColor("#030303"));
                nl.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }else {
                txtListChild.setTextColor(Color.parseColor("#ffffff"));
                nl.setBackgroundColor(Color.parseColor("#000000"));
            }
//            show the first view only in the first group
            if(groupPosition == 0) {
                // Only rows in the first group show firstView.
                firstView.setVisibility(View.VISIBLE);
            }else
            {
                firstView.setVisibility(View.GONE);
            }
            txtListChild.setTag(chldIds);
            convertView.setTag(chldIds);
            String listchildTag = (String)txtListChild.getTag();
            //the child tag holds the note id
            int chldTag=Integer.parseInt(listchildTag);
            Log.d(""+childIds,"listChildTag");
            // Checked notes are looked up by note id rather than by position, so the check follows
            // the note even when rows move between groups.
            if(checkedItems.get(chldTag))
            {
                txtListChild.setPaintFlags(txtListChild.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                txtListChild.setTextColor(Color.parseColor("#f08023"));
            }else {
                // The underline is cleared explicitly because a recycled row may still carry it
                // from a checked note.
                txtListChild.setPaintFlags(txtListChild.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Counts children from childTexts, so childIds must hold at least as many entries for each
        // key, or getChildKey throws during binding.
        return childTexts.get(groups.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's root layout parameters are not applied to
            // the group row.
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTextSize(18);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * True stores the id and false removes the key, so the array only ever holds checked ids and
     * its size is the number checked.
     */
    public void setChildChecked(int chkId, boolean chkValue, int grPosition){
        try {
            if (chkValue) {
                checkedItems.put(chkId, chkValue);
            } else {
                checkedItems.delete(chkId);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Only ever adds: a false value changes nothing, so a marked note stays checked until the
     * array is replaced.
     */
    public void markChildChecked(int chkId, boolean chkValue, int grPosition) {
        try {
            if (chkValue) {
                checkedItems.put(chkId, chkValue);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Mode 1 flips the note's state, mode 2 can only add it, and any other mode does nothing. For
     * example, with note 7 already checked in mode 2, the flipped value false is passed to
     * markChildChecked, which ignores it, so note 7 stays checked.
     */
    public void toggleChildChecked(int chkId, int lvChoiceMode, int grPosition){
        try{
            if (lvChoiceMode == 1) {
                setChildChecked(chkId, !checkedItems.get(chkId), grPosition);
            } else if (lvChoiceMode == 2) {
                markChildChecked(chkId, !checkedItems.get(chkId), grPosition);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * The ids array and the views are captured by the Yes listener, so they are used only when the
     * user confirms; No and a back press both just close the dialog.
     */
    public void confirmDelete(int[] ids,ExpandableListView list,TextView textview1 ,TextView textview2,FloatingActionButton button1,FloatingActionButton button2){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Delete this notes?");
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                deleteNotes(ids,list,textview1,textview2,button1,button2);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void deleteNotes(int[] ids, ExpandableListView list,TextView textview1 ,TextView textview2,FloatingActionButton button1,FloatingActionButton button2) {
        try {
            long res;
            // A new BibleDatabase is opened for every id, and one Toast is shown per id, reporting
            // a result of 0 or more as removed.
            for(int selecteditem:ids) {

                int id=selecteditem;
                Log.d(""+id,"GtagId");
                notesDatabase = new BibleDatabase(context);
                res=notesDatabase.deleteNote(id);
                if(res>=0){
                    Toast.makeText(context, "Notes Removed",
                            Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context, "Notes not Removed",
                            Toast.LENGTH_LONG).show();
                }
            }

            // The action buttons and their labels are hidden only after the loop finishes without
            // throwing.
            button2.setVisibility(View.GONE);
            textview2.setVisibility(View.GONE);
            button1.setVisibility(View.GONE);
            textview1.setVisibility(View.GONE);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The reload runs in its own try block, so it still happens when a deletion inside the
        // loop threw.
        try {
            loadNotes();
            // Building the new adapter runs its constructor, which replaces the static
            // checkedItems again.
            adapter=new NotesExpandableAdapter(context,groups,childTexts,childIds,listView,adProvider,topBar,slideInAnimation,slideOutAnimation,bottomBar,titleView,iconOne,iconOne);
            int count = adapter.getGroupCount();
            listView.setAdapter(adapter);
            // Every group is expanded so that all remaining notes are visible without extra taps.
            for( int groupPosition = 0; groupPosition<count;groupPosition++)
                listView.expandGroup(groupPosition);
            // With no groups left, the adProvider view is shown in place of the list.
            if(groups.size()==0)
            {
                adProvider.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }else
            {
                adProvider.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

            }
            // Clearing is done through the new adapter and then again on this instance's static
            // field; both touch the same shared array.
            adapter.clearCheckedItems();
            if (checkedItems != null) {
                checkedItems.clear();
                checkedItems = new SparseBooleanArray();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void loadNotes()
    {
        // The group order follows the key iteration order of the map that getNotesMap returns, not
        // any sorted order.
        groups= new ArrayList<>();
        childTexts = notesDatabase.getNotesMap();
        childIds=notesDatabase.getNotesDetails();
        Set<String> keys_Set = childTexts.keySet();
        Object[] keys = keys_Set.toArray();
        String[] key_Array = new String[keys.length];
        for (int i=0;i<keys.length;i++) {
            key_Array[i]= keys[i].toString();
            groups.add(key_Array[i]);
        }
    }

}
