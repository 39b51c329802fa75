/*
 * Drives WptrAnimationFrameLayout with touch drags and records every callback through one
 * Recorder, set as both PtrHandler and PtrUIHandler. drag sends a down, moves in 10 px steps and
 * an up, all stamped with one time. idle advances the paused main looper so the release and return
 * animations run. The first test checks a short pull that springs back, a pull down that refreshes
 * through the header drawable and a pull up that loads through the footer drawable. The second
 * test checks a pull down with only a header drawable set and no UI handler added.
 */
package com.dortania.widget.pulltorefresh.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;
import com.dortania.widget.pulltorefresh.coreimp.PtrHandler;
import com.dortania.widget.pulltorefresh.coreimp.PtrUIHandler;
import com.dortania.widget.pulltorefresh.indicator.PtrIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.evmedor.consumerczb.widget.RefreshHeaderDrawable;

/** A pull down refreshes through the header, a pull up loads through the footer; each ends on refreshComplete. */
@RunWith(RobolectricTestRunner.class)
public class WptrAnimationFrameLayoutTest {

    /** Records what the frame tells its caller and its UI handlers. */
    static class Recorder implements PtrHandler, PtrUIHandler {
        /**
         * Callback names in arrival order, compared as one list string.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set if any position change reports the prepare status while past the keep offset with a
         * current percent above 1.
         */
        boolean prepareTextShown;

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            calls.add("refresh");
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            calls.add("load");
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            calls.add("reset");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            calls.add("prepare");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            calls.add("begin");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
            calls.add("complete:" + (isHeader ? "header" : "footer"));
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            // Or-assigned, so it stays true once seen even when later moves report other states.
            prepareTextShown |= status == PtrFrameLayout.PTR_STATUS_PREPARE && indicator.isOverOffsetToKeepHeaderWhileLoading()
                    && indicator.getCurrentPercent() > 1;
        }
    }

    public static void drag(View frame, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        int step = fromY < toY ? 10 : -10;
        // The loop stops one step past toY, so toY is the last move: from 10 to 200 the moves fall
        // at 20, 30 and so on up to 200.
        for (int y = fromY + step; y != toY + step; y += step) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pullsHeaderAndFooterThroughBeginAndComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WptrAnimationFrameLayout frame = new WptrAnimationFrameLayout(activity);
        RefreshHeaderDrawable headerDrawable = new RefreshHeaderDrawable(activity, frame.getHeaderView());
        RefreshHeaderDrawable footerDrawable = new RefreshHeaderDrawable(activity, frame.getFooterView());
        frame.setHeaderDrawable(headerDrawable);
        frame.setFooterDrawable(footerDrawable);
        View content = new View(activity);
        frame.addView(content);
        Recorder recorder = new Recorder();
        frame.setPtrHandler(recorder);
        frame.addPtrUIHandler(recorder);
        activity.setContentView(frame);
        idle(100);
        // keep is the header view's laid-out height, which matches the drawable's height; the
        // content rests at this offset while refreshing.
        int keep = frame.getHeaderView().getHeight();
        assertEquals(headerDrawable.getHeight(), keep);

        // a short pull goes back without a refresh
        drag(frame, 10, 200);
        // The drag from 10 to 200 gives only prepare and reset, and the content returns to top 0.
        idle(500);
        assertEquals("[prepare, reset]", recorder.calls.toString());
        assertEquals(0, content.getTop());
        recorder.calls.clear();

        // The drag from 10 to 400 reaches refresh: the prepare text is shown and the header
        // drawable starts running.
        drag(frame, 10, 400);
        assertTrue(recorder.prepareTextShown);
        assertTrue(headerDrawable.isRunning());
        idle(500);
        // After 500 ms the content rests at the header height while the refresh runs.
        assertEquals(keep, content.getTop());
        // Clearing the invalidate flag first lets the next check see that refreshComplete itself
        // redraws the header.
        shadowOf(frame.getHeaderView()).clearWasInvalidated();
        frame.refreshComplete();
        assertFalse(headerDrawable.isRunning());
        assertTrue("the completion frame is drawn", shadowOf(frame.getHeaderView()).wasInvalidated());
        idle(1500);
        assertEquals(0, content.getTop());
        // The full order for a header refresh is prepare, begin, the handler's refresh, complete
        // for the header, then reset once the content is back at 0.
        assertEquals("[prepare, begin, refresh, complete:header, reset]", recorder.calls.toString());
        recorder.calls.clear();

        // Dragging upward pulls the footer: the content moves up by the same keep height, and the
        // handler gets load instead of refresh.
        drag(frame, 400, 10);
        assertTrue(footerDrawable.isRunning());
        idle(500);
        assertEquals(-keep, content.getTop());
        frame.refreshComplete();
        assertFalse(footerDrawable.isRunning());
        idle(1500);
        assertEquals(0, content.getTop());
        // The same order as the header case, with load and complete for the footer.
        assertEquals("[prepare, begin, load, complete:footer, reset]", recorder.calls.toString());
    }

    @Test
    public void pullsDownWithNoFooterDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WptrAnimationFrameLayout frame = new WptrAnimationFrameLayout(activity);
        // Only a header drawable and no UI handler, so the recorder sees just its handler call,
        // refresh.
        frame.setHeaderDrawable(new RefreshHeaderDrawable(activity, frame.getHeaderView()));
        frame.addView(new View(activity));
        Recorder recorder = new Recorder();
        frame.setPtrHandler(recorder);
        activity.setContentView(frame);
        idle(100);

        drag(frame, 10, 400);
        idle(500);
        frame.refreshComplete();
        idle(1500);
        assertEquals("[refresh]", recorder.calls.toString());
    }
}
