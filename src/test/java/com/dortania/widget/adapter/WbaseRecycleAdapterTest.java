/*
 * Checks which rows the two recycler adapters lay out as pages of data arrive. It also checks that
 * the sliding rows of WbaseRecycleAdapter2 open only on a long enough swipe and that they close
 * one another. The rows helper asks an adapter for a holder at every position and turns each
 * holder's class into one letter, so a whole layout becomes a string such as HRRRF to compare. The
 * swipe helper feeds the list a down, five moves and an up at one row's middle height.
 */
package com.dortania.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortania.widget.adapter.bean.FooterBean;
import com.dortania.widget.adapter.bean.HeaderBean;
import com.dortania.widget.adapter.bean.NoDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evmedor.consumerczb.R;

/** Header, footer and no-data rows of both adapters, and the sliding rows of WbaseRecycleAdapter2. */
@RunWith(RobolectricTestRunner.class)
public class WbaseRecycleAdapterTest {

    /**
     * Builds a plain text row 100 px high in the parent's context. Adapter uses it for real rows,
     * and Adapter2 uses it for its header, footer and no-data rows.
     */
    private static RecyclerView.ViewHolder row(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        tv.setHeight(100);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    /**
     * Minimal WbaseRecycleAdapter: binding does nothing and all three extra rows use one layout.
     * The rows helper tells the rows apart by holder class, not by content.
     */
    static class Adapter extends WbaseRecycleAdapter {
        Adapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder wOnCreateViewHolder(ViewGroup parent, int viewType) {
            return row(parent);
        }

        @Override
        public void wOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.home_footer;
        }

        @Override
        public int getFooterLayoutId() {
            return R.layout.home_footer;
        }

        @Override
        public int getNoDataLayoutId() {
            return R.layout.home_footer;
        }
    }

    /** Sliding rows: an item layout of a fixed height and a 100 px wide delete button behind each item. */
    static class Adapter2 extends WbaseRecycleAdapter2 {
        Adapter2(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder wOnCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the item keeps the height from its own layout
            // params, which oneSlidingRowOpenAtATime compares with the laid-out height.
            View item = LayoutInflater.from(mContext).inflate(R.layout.city_group_item, parent, false);
            TextView delete = new TextView(mContext);
            // The delete view is 100 px wide. The sliding test expects a 50 px swipe to leave the
            // row shut and a 150 px swipe to open it.
            delete.setWidth(100);
            return new SlidingViewHolder(item, delete);
        }

        @Override
        public HeaderViewHolder wOnCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new HeaderViewHolder(row(parent).itemView);
        }

        @Override
        public FooterViewHolder wOnCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return new FooterViewHolder(row(parent).itemView);
        }

        @Override
        public NoDataViewHolder wOnCreateNoDataViewHolder(ViewGroup parent, int viewType) {
            return new NoDataViewHolder(row(parent).itemView);
        }

        @Override
        public void wOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void wOnBindHeaderViewHolder(HeaderViewHolder holder, HeaderBean bean) {
        }

        @Override
        public void wOnBindFooterViewHolder(FooterViewHolder holder, FooterBean bean) {
        }

        @Override
        public void wOnBindNoDataViewHolder(NoDataViewHolder holder, NoDataBean bean) {
        }

        /**
         * Each extra bean carries layout id 1, while the holders for these rows are built by the
         * wOnCreate methods above from row.
         */
        @Override
        public HeaderBean wCreateHeaderBean() {
            HeaderBean bean = new HeaderBean();
            bean.setLayoutId(1);
            return bean;
        }

        @Override
        public FooterBean wCreateFooterBean() {
            FooterBean bean = new FooterBean();
            bean.setLayoutId(1);
            return bean;
        }

        @Override
        public NoDataBean wCreateNoDataBean() {
            NoDataBean bean = new NoDataBean();
            bean.setLayoutId(1);
            return bean;
        }
    }

    /** H header, F footer, N no data, R real row, as the holders the adapter makes. */
    private static String rows(RecyclerView.Adapter adapter, ViewGroup parent) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position's view type is used only to create a holder, with no bind, so only the
            // holder class counts. Checking both adapters' nested classes lets one helper serve
            // both adapters.
            Object holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            sb.append(holder instanceof WbaseRecycleAdapter.HeaderViewHolder || holder instanceof WbaseRecycleAdapter2.HeaderViewHolder ? "H"
                    : holder instanceof WbaseRecycleAdapter.FooterViewHolder || holder instanceof WbaseRecycleAdapter2.FooterViewHolder ? "F"
                    : holder instanceof WbaseRecycleAdapter.NoDataViewHolder || holder instanceof WbaseRecycleAdapter2.NoDataViewHolder ? "N"
                    : "R");
        }
        return sb.toString();
    }

    @Test
    public void addsAndDropsHeaderFooterAndNoDataRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));

        Adapter adapter = new Adapter(activity);
        // With page size 2 an empty first page shows only the no-data row, and a full page of two
        // shows two plain rows. A page of one is short, so it is appended to make three rows and
        // the footer closes the list.
        adapter.setPageSize(2);
        adapter.setData(new ArrayList());
        assertEquals("N", rows(adapter, parent));
        adapter.setData(Arrays.asList("a", "b"));
        assertEquals("RR", rows(adapter, parent));
        adapter.setData(Arrays.asList("c"));
        assertEquals("RRRF", rows(adapter, parent));

        // Without setPageSize a single item brings no footer, unlike adapter1 below, where the
        // same one item on a page of two does.
        Adapter unpaged = new Adapter(activity); // no setPageSize
        unpaged.setData(Arrays.asList("a"));
        assertEquals("R", rows(unpaged, parent));

        Adapter adapter1 = new Adapter(activity);
        adapter1.setPageSize(2);
        // With the header on, the header leads: one short item gives HRF.
        adapter1.setNeedHeader(true);
        adapter1.setData(Arrays.asList("a"));
        assertEquals("HRF", rows(adapter1, parent));

        Adapter2 adapter2 = new Adapter2(activity);
        adapter2.setPageSize(2);
        adapter2.setNeedHeader(true);
        // A null first page gives the same as an empty one: the header plus the no-data row.
        adapter2.setData(null);
        assertEquals("HN", rows(adapter2, parent));
        adapter2.setData(Arrays.asList("a", "b"));
        assertEquals("HRR", rows(adapter2, parent));
        // a short page: the last one, so the footer comes
        adapter2.setData(Arrays.asList("c"));
        assertEquals("HRRRF", rows(adapter2, parent));
        // Counts only data rows: three, with header and footer left out.
        assertEquals(3, adapter2.getRealDataCount());
        // Once the footer has come, an empty page changes nothing, and the rows stay HRRRF.
        adapter2.setData(new ArrayList());
        assertEquals("HRRRF", rows(adapter2, parent));
    }

    /** A swipe on the list, at the row's middle height, as a finger gives it. */
    private static void swipe(RecyclerView list, View row, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The row's vertical middle in list coordinates, so every event lands on that row. The x
        // path runs in five equal steps 10 ms apart, with the up at 60 ms: from 710 to 560 the
        // moves fall at 680, 650, 620, 590 and 560.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void oneSlidingRowOpenAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Adapter2 adapter = new Adapter2(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setData(Arrays.asList("a", "b", "c"));
        // Idling the main looper lets the list lay out its children after setData, so getChildAt
        // returns the first rows.
        shadowOf(Looper.getMainLooper()).idle();

        // Each list child is a SlideLayout whose first child is the item view from Adapter2.
        SlideLayout first = (SlideLayout) list.getChildAt(0);
        SlideLayout second = (SlideLayout) list.getChildAt(1);
        // each row spans the list, and the item view keeps its layout's height
        View item = first.getChildAt(0);
        assertEquals(list.getWidth(), first.getWidth());
        assertEquals(item.getLayoutParams().height, item.getHeight());
        // swipes start near the row's right edge
        float edge = list.getWidth() - 10;
        // 50 px leaves the row shut, and 150 px opens it.
        swipe(list, first, edge, edge - 50);
        assertFalse(first.isOpen());
        swipe(list, first, edge, edge - 150);
        assertTrue(first.isOpen());

        // Opening the second row closes the first, so only one row stays open.
        swipe(list, second, edge, edge - 150);
        assertFalse(first.isOpen());
        assertTrue(second.isOpen());

        // a tap on another row closes the open one
        swipe(list, first, 100, 100);
        assertFalse(second.isOpen());
        // The close is animated. After 300 ms pass and the list is drawn, the closing row's
        // scrollX must be back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, second.getScrollX());
    }
}
