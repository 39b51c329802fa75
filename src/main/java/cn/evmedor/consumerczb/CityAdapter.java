/*
 * Expandable index adapter in which each group is one entry of CitysBean.allcity. Each group has a
 * label header and exactly one child row, a CheckGridLayout holding one FrameTextView per city.
 * Every grid created is registered as an observer of a shared CheckObservable. A city tap notifies
 * all grids, marks the tapped view selected, returns the city name as a RESULT_OK extra and
 * finishes the host Activity. Each bind ends by resetting the grid with the current selectedText.
 */
package cn.evmedor.consumerczb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmedor.consumerczb.bean.CityBean;
import cn.evmedor.consumerczb.bean.CitysBean;
import cn.evmedor.consumerczb.widget.CheckGridLayout;
import cn.evmedor.consumerczb.widget.FrameTextView;

import com.dortania.widget.indexList.adapter.WindexExpandAdapter;

import java.util.Observable;

public class CityAdapter extends WindexExpandAdapter implements View.OnClickListener {
    /**
     * Shared by all grid rows, so one tap can reach every grid that is currently registered.
     */
    private CheckObservable observable;
    private CitysBean citysBean;
    private String selectedText = "--";

    public CityAdapter(Context mContext, CitysBean data) {
        super(mContext);
        citysBean = data;
        observable = new CheckObservable();
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHold groupHold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_group_item, parent, false);
            convertView.setFocusable(true);
            groupHold = new GroupHold();
            groupHold.index = (TextView) convertView.findViewById(R.id.index_city);
            convertView.setTag(groupHold);
        } else {
            groupHold = (GroupHold) convertView.getTag();
        }
        groupHold.index.setText(citysBean.getAllcity().get(groupPosition).getLabel());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHold childHold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridlayout, parent, false);
            childHold = new ChildHold();
            childHold.gridLayout = (CheckGridLayout) convertView.findViewById(R.id.container);
            // Only newly inflated rows are registered, so a recycled grid stays registered once
            // and is not added again.
            observable.addObserver(childHold.gridLayout);
            convertView.setTag(childHold);
        } else {
            childHold = (ChildHold) convertView.getTag();
        }
        //setdata
        setData(childHold.gridLayout,citysBean.getAllcity().get(groupPosition).getCitys().length,citysBean.getAllcity().get(groupPosition).getCitys());
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return citysBean.getAllcity().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All cities of a group sit in a single grid row, so each group has one child.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return citysBean.getAllcity().get(groupPosition).getLabel();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the city name at childPosition in the group's array, not the grid row that
        // getChildView builds.
        return citysBean.getAllcity().get(groupPosition).getCitys()[childPosition];
    }

    static class GroupHold {
        TextView index;
    }

    static class ChildHold {
        CheckGridLayout gridLayout;
    }

    /**
     * Only the FrameTextViews created in initTextView get this listener, which is why the cast is
     * safe. Observers are notified before the tapped view is marked selected, so their update runs
     * first.
     */
    @Override
    public void onClick(View v) {
        observable.notifyChange();
        v.setSelected(true);
        selectedText = ((FrameTextView) v).getText().toString();
        if (mContext instanceof Activity) {
            ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtra(Const.VALUATION_CITY, selectedText));
            ((Activity) mContext).finish();
        }
    }

    static class CheckObservable extends Observable {
        public void notifyChange() {
            // Observable.notifyObservers does nothing unless the changed flag is set, and it
            // clears the flag again after notifying.
            setChanged();
            notifyObservers();
        }
    }

    //添加Textview
    private void initTextView(CheckGridLayout  conatiner, int i, String data, int visibility) {
        // addView appends to the end, so a new view lands at index i only when i equals the child
        // count. setData keeps this true by walking indexes upward from 0.
        if (null == conatiner.getChildAt(i)) {
            FrameTextView textView = new FrameTextView(conatiner.getContext());
            textView.setText(data);
            textView.setOnClickListener(this);
            conatiner.addView(textView);
            conatiner.getChildAt(i).setVisibility(visibility);
        } else {
            conatiner.getChildAt(i).setVisibility(visibility);
            ((TextView) conatiner.getChildAt(i)).setText(data);
        }
    }

    //设置数据
    private void setData(CheckGridLayout  conatiner, int count, String[] data) {

        // Example with count 2 and a grid that holds 5 children from an earlier bind: children 0
        // and 1 show the names. The next loop hides 4, 3 and 2 as GONE. The padding loop then
        // turns child 2 INVISIBLE with empty text. The result is at least three cells' width with
        // 3 and 4 taking no space.
        for (int i = 0; i < count; i++) {
            String info = data[i];
            initTextView(conatiner, i,info, View.VISIBLE);
        }
        if (count < conatiner.getChildCount()) {
            for (int i = conatiner.getChildCount() - 1; i > count - 1; i--) {
                conatiner.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // INVISIBLE cells still take up room, so short groups keep the same cell width as full
        // rows.
        if (count < 3) {
            for (int i = count; i < 3; i++) {
                initTextView(conatiner, i, "", View.INVISIBLE);
            }
        }
        // Passes the current selected name to the grid on every bind, including recycled rows.
        conatiner.reset(selectedText);
    }
}
