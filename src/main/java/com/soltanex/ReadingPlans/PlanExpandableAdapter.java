package com.soltanex.ReadingPlans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The month-grouped plan of ReadingPlanStart: one group per month header, its children the rows
 * "d/M/yyyy-book~ch-book~ch…" of that month, each shown and tapped as in ReadingPlanDateAdapter.
 */
class PlanExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<String> months;
    private final HashMap<String, List<String>> monthRows;

    PlanExpandableAdapter(Context context, ReadingPlanStart activity, ArrayList<String> months, HashMap<String, List<String>> monthRows, int planMode) {
        this.context = context;
        this.months = months;
        this.monthRows = monthRows;
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return monthRows.get(months.get(group)).size();
    }

    @Override
    public Object getGroup(int group) {
        return months.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return monthRows.get(months.get(group)).get(child);
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        header.setText(months.get(group));
        return header;
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        return new ReadingPlanDateAdapter(context, new ArrayList<>(monthRows.get(months.get(group)))).getView(child, null, parent);
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
