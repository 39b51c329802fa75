/*
 * Builds a WquickIndexListView from six names and checks both the grouping and the index bar. The
 * Adapter subclass shows each group as its first letter and each child as its value, every row 200
 * px high. The test reads the groups back through getGroup and getChildrenCount. A touch on the
 * bar then shows the letter overlay and scrolls the list to that group, and the overlay hides some
 * time after the finger lifts.
 */
package com.dortania.widget.indexList.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dortania.widget.indexList.adapter.WindexExpandAdapter;
import com.dortania.widget.indexList.bean.WquickIndexBean;
import com.dortania.widget.indexList.entity.DataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import weight.ttpc.com.weight.R;

/** The index list as CityActivity uses it: beans in, groups by first letter, the bar moves the list. */
@RunWith(RobolectricTestRunner.class)
public class WquickIndexListViewTest {

    /**
     * Minimal bean whose value is the given name; the view groups the beans by their first letter.
     */
    static class Name extends WquickIndexBean {
        final String value;

        Name(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /** Plain rows: the group's letter, the child's name. */
    static class Adapter extends WindexExpandAdapter {
        Adapter(Activity activity) {
            super(activity);
        }

        @Override
        public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
            TextView tv = new TextView(mContext);
            tv.setText(String.valueOf(((DataEntity) getGroup(group)).getChar_First()));
            tv.setHeight(200);
            return tv;
        }

        @Override
        public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
            TextView tv = new TextView(mContext);
            tv.setText(((WquickIndexBean) getChild(group, child)).getValue());
            tv.setHeight(200);
            return tv;
        }
    }

    @Test
    public void groupsByFirstLetterAndTheBarMovesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WquickIndexListView view = new WquickIndexListView(activity);
        activity.setContentView(view);
        Adapter adapter = new Adapter(activity);
        ArrayList<Name> data = new ArrayList<>(Arrays.asList(new Name("上海"), new Name("北京"),
                new Name("abc"), new Name("深圳"), new Name("Zhuhai"), new Name("重庆")));
        view.setAdapterAndData(adapter, data);
        shadowOf(Looper.getMainLooper()).idle();

        // Each group adds its letter and child count. The six names land in four groups: A and B
        // hold one each, S and Z two each, and the lower-case name abc goes to upper-case A.
        StringBuilder groups = new StringBuilder();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.append(((DataEntity) adapter.getGroup(i)).getChar_First()).append(adapter.getChildrenCount(i));
        }
        assertEquals("A1B1S2Z2", groups.toString());

        ExpandableListView list = view.findViewById(R.id.exlv);
        QuickIndexBar bar = view.findViewById(R.id.qib_right);
        TextView letter = view.findViewById(R.id.letter);
        // Before the touch the list starts at its first row.
        assertEquals(0, list.getFirstVisiblePosition());
        // a device draws the bar before it can be touched: that sizes its cells
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The test takes the bar as four equal cells, one per group, and touches the middle of the
        // fourth, which is Z.
        float cell = bar.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, cell * 3.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("Z", letter.getText().toString());
        // group Z starts after A, a, B, b, S, s, s: flat position 7
        assertEquals(7, list.getFirstVisiblePosition());

        // After the up, 1600 ms pass and the letter overlay is gone.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, cell * 3.5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, letter.getVisibility());
    }
}
