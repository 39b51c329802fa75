/*
 * Every count and item is read straight from mDataEntities. A group position indexes that list,
 * and a group's getDatas list holds its children. setData swaps in the caller's list by reference
 * and then calls notifyDataSetChanged, so the list redraws.
 */
package com.dortania.widget.indexList.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.dortania.widget.indexList.entity.DataEntity;

import java.util.ArrayList;

/**
 * Adapter of WquickIndexListView: one group per first letter, the beans of that letter as its
 * children. Subclasses draw the rows and may count groups their own way.
 */
public abstract class WindexExpandAdapter extends BaseExpandableListAdapter {

    protected Context mContext;

    protected ArrayList<DataEntity> mDataEntities = new ArrayList<>();

    public WindexExpandAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<DataEntity> dataEntities) {
        // The list is kept as given, not copied, so changes the caller makes to it show after the
        // next notify.
        mDataEntities = dataEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDataEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position out of range throws IndexOutOfBoundsException from ArrayList.get.
        return mDataEntities.get(groupPosition).getDatas().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataEntities.get(groupPosition).getDatas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when the data changes, so hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected or clicked.
        return true;
    }
}
