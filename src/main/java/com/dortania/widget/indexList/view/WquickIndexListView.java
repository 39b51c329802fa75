/*
 * Composite view that inflates a layout holding an expandable list, a side index bar and a centred
 * letter overlay, then styles the bar from XML attributes. setAdapterAndData groups the raw data
 * into buckets through a DataDao and gives the same bucket list to the adapter and the bar. It
 * also expands the groups and wires the listeners. Touching bar row i selects list group i and
 * shows that letter in the overlay. This view, acting as its own Runnable, hides the overlay 1500
 * ms after release, and group and child clicks are forwarded to optional caller listeners.
 */
package com.dortania.widget.indexList.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortania.widget.indexList.adapter.WindexExpandAdapter;
import com.dortania.widget.indexList.entity.DataDao;

import java.util.ArrayList;

import weight.ttpc.com.weight.R;

/**
 * As a Runnable, this view is the delayed hide task for the letter overlay and also the token
 * passed to removeCallbacks.
 */
public class WquickIndexListView extends FrameLayout implements Runnable {

    private TextView letterTv;
    private QuickIndexBar mQuickIndexBar;
    private ExpandableListView mExlv;

    /**
     * Buckets accumulate across calls, so calling setAdapterAndData twice merges both data sets
     * into one list.
     */
    private DataDao mDataDao = new DataDao();
    /**
     * When false, the bar still moves the list but the centred letter is never shown.
     */
    private boolean isShowLetterCenter = true;

    public WquickIndexListView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public WquickIndexListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WquickIndexListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Defaults apply when no attrs are given or an attribute is absent: white letters, black
        // when pressed, transparent background, and zero margins and padding.
        int qibLetterDefaultColor = 0xffffffff;
        int qibLetterPressColor = 0xff000000;
        int qibBackgroundColor = 0;

        float qibMarginTop = 0;
        float qibMarginBottom = 0;
        float qibMarginRight = 0;
        float qibMarginLeft = 0;

        float qibPaddingTop = 0;
        float qibPaddingBottom = 0;

        // Default letter size in pixels, read from a dimension resource; the XML attribute can
        // override it.
        float qibLetterSize = getResources().getDimensionPixelSize(R.dimen.paint_size);

        if (attrs != null) {
            TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.WquickIndexListView);
            qibLetterDefaultColor = attr.getColor(R.styleable.WquickIndexListView_qib_letterDefaultColor, qibLetterDefaultColor);
            qibLetterPressColor = attr.getColor(R.styleable.WquickIndexListView_qib_letterPressColor, qibLetterPressColor);
            qibBackgroundColor = attr.getColor(R.styleable.WquickIndexListView_qib_backgroundColor, qibBackgroundColor);
            // getDimension returns pixels as a float; the values are truncated to int when applied
            // below.
            qibMarginTop = attr.getDimension(R.styleable.WquickIndexListView_qib_marginTop, qibMarginTop);
            qibMarginBottom = attr.getDimension(R.styleable.WquickIndexListView_qib_marginBottom, qibMarginBottom);
            qibMarginRight = attr.getDimension(R.styleable.WquickIndexListView_qib_marginRight, qibMarginRight);
            qibMarginLeft = attr.getDimension(R.styleable.WquickIndexListView_qib_marginLeft, qibMarginLeft);

            qibPaddingTop = attr.getDimension(R.styleable.WquickIndexListView_qib_paddingTop, qibPaddingTop);
            qibPaddingBottom = attr.getDimension(R.styleable.WquickIndexListView_qib_paddingBottom, qibPaddingBottom);
            qibLetterSize = attr.getDimension(R.styleable.WquickIndexListView_qib_letterSize, qibLetterSize);

            isShowLetterCenter = attr.getBoolean(R.styleable.WquickIndexListView_qib_isShowLetterCenter, isShowLetterCenter);
            // TypedArray instances are pooled, so it is recycled once every attribute has been
            // read.
            attr.recycle();
        }

        // Inflating with this as root attaches the layout's children to this FrameLayout and
        // returns this view, so the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quick_index_layout, this);
        mExlv = (ExpandableListView) view.findViewById(R.id.exlv);
        mQuickIndexBar = (QuickIndexBar) view.findViewById(R.id.qib_right);
        letterTv = ((TextView) view.findViewById(R.id.letter));

        mQuickIndexBar.setColorDefault(qibLetterDefaultColor);
        mQuickIndexBar.setColorPressed(qibLetterPressColor);
        mQuickIndexBar.setBackgroundColor(qibBackgroundColor);
        // Only vertical padding is applied; QuickIndexBar subtracts it when sizing cells and when
        // mapping touches to rows.
        mQuickIndexBar.setPadding(0, (int) qibPaddingTop, 0, (int) qibPaddingBottom);
        mQuickIndexBar.setLetterSize(qibLetterSize);
        // The cast requires the bar's parent in the layout to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mQuickIndexBar.getLayoutParams();
        layoutParams.topMargin = (int) qibMarginTop;
        layoutParams.bottomMargin = (int) qibMarginBottom;
        layoutParams.rightMargin = (int) qibMarginRight;
        layoutParams.leftMargin = (int) qibMarginLeft;

        // Setting the params again makes the new margins take effect on the next layout.
        mQuickIndexBar.setLayoutParams(layoutParams);

    }


    public void setAdapterAndData(WindexExpandAdapter adapter, ArrayList data) {

        mDataDao.add(data);
        // The adapter gets the same live bucket list that the bar gets below, so group i and bar
        // row i refer to the same bucket.
        adapter.setData(mDataDao.getDataEntities());

        mExlv.setAdapter(adapter);

        // Expands every group of the adapter (it may count more groups than buckets), so every
        // child is shown from the start.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mExlv.expandGroup(i);//根据group的索引展开
        }

        // 通知字母使用的
        mQuickIndexBar.setDataEntities(mDataDao.getDataEntities());

        // 当字母改变时候的监听
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            // position is the bar row, which matches the group index because both views share one
            // bucket list.
            @Override
            public void onLetterChange(int position, String letter) {
                // 移动listView到指定item
                mExlv.setSelectedGroup(position);

                if (isShowLetterCenter) {
                    // Cancels any hide still pending from an earlier release, so the overlay stays
                    // visible while the finger is down.
                    letterTv.removeCallbacks(WquickIndexListView.this);
                    letterTv.setVisibility(View.VISIBLE);
                    letterTv.setText(letter);
                }
            }

            @Override
            public void onRelease() {
                if (isShowLetterCenter) {
                    letterTv.removeCallbacks(WquickIndexListView.this);
                    // Schedules run() to hide the overlay after 1500 ms; cancelling first keeps at
                    // most one hide pending.
                    letterTv.postDelayed(WquickIndexListView.this, 1500);
                }
            }
        });

        mExlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                if (onChildClickListener != null) {
                    onChildClickListener.onChildClick(parent, view, groupPosition, childPosition, id);
                }
                // Returning true consumes the click, so the list does no default child handling.
                return true;
            }
        });
        mExlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long l) {
                if (onGroupClickListener != null) {
                    onGroupClickListener.onGroupClick(parent, view, groupPosition, l);
                }
                // Returning true consumes group clicks, so tapping a header never collapses it and
                // the groups expanded above stay open.
                return true;
            }
        });

    }

    @Override
    public void run() {
        // Posted through letterTv, so it runs on the UI thread and may change visibility directly.
        letterTv.setVisibility(View.GONE);
    }

    /**
     * The internal click listeners read this field at click time, so it may be set before or after
     * setAdapterAndData.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    private OnGroupClickListener onGroupClickListener;
    private OnChildClickListener onChildClickListener;

    public interface OnGroupClickListener {
        void onGroupClick(ExpandableListView parent, View view, int groupPosition, long l);
    }

    public interface OnChildClickListener {
        void onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);
    }
}
