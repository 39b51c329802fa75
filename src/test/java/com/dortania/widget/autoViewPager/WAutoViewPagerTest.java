/*
 * Drives a WAutoViewPager banner on Robolectric's paused main looper. idleAndDraw both advances
 * the clock and draws, so the delayed page turns and their scroll animations run. loadingInto
 * supplies image views and records each load as its position followed by its url, so the tests can
 * see which pages were filled. One test checks the timed turn and the pause while a touch is held;
 * the other checks the opening page and an empty list.
 */
package com.dortania.widget.autoViewPager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weight.ttpc.com.weight.R;

/** A banner of three urls: it pages every 5 s by itself and holds still while touched. */
@RunWith(RobolectricTestRunner.class)
public class WAutoViewPagerTest {

    /** Time passes and the screen is drawn, which lets the pager finish its page turn. */
    private static void idleAndDraw(View view, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Each loadItemData call records position then url, so position 1 with u1 gives 1u1. Clicks
     * are ignored.
     */
    private static WAutoViewPager.MyAdapter.ItemCallback<ImageView> loadingInto(Activity activity, List<String> loaded) {
        return new WAutoViewPager.MyAdapter.ItemCallback<ImageView>() {
            @Override
            public ImageView getItemView() {
                return new ImageView(activity);
            }

            @Override
            public void loadItemData(ImageView view, String url, int position) {
                loaded.add(position + url);
            }

            @Override
            public void onItemClick(ImageView view, String url, int position) {
            }
        };
    }

    @Test
    public void pagesOnItsOwnAndPausesWhileTouched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WAutoViewPager banner = new WAutoViewPager(activity);
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> loaded = new ArrayList<>();
        banner.setData(Arrays.asList("u0", "u1", "u2"), loadingInto(activity, loaded));
        ViewPager pager = banner.findViewById(R.id.auto_viewpager);
        // The tests compare against the start item and reduce positions modulo the list size, so
        // they hold wherever the pager opens.
        int start = pager.getCurrentItem();

        // 5600 ms covers one 5 s interval plus time for the turn to finish, so exactly one page
        // passes.
        idleAndDraw(banner, 5600);
        assertEquals(start + 1, pager.getCurrentItem());
        // Position modulo 3 picks the url: from start 0 the next page is position 1 and loads 1u1.
        assertEquals(true, loaded.contains((start + 1) % 3 + "u" + (start + 1) % 3));

        long t = SystemClock.uptimeMillis();
        // A held down stops the timer: 6000 ms, more than one interval, pass with the page
        // unchanged.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(start + 1, pager.getCurrentItem());

        // The up resumes paging, and another 5600 ms moves one more page.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 50, 50, 0));
        idleAndDraw(banner, 5600);
        assertEquals(start + 2, pager.getCurrentItem());
    }

    @Test
    public void opensOnTheFirstUrlAndTakesAnEmptyList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WAutoViewPager banner = new WAutoViewPager(activity);
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> loaded = new ArrayList<>();
        banner.setData(Arrays.asList("u0", "u1", "u2", "u3", "u4"), loadingInto(activity, loaded));
        ViewPager pager = banner.findViewById(R.id.auto_viewpager);
        // With five urls the opening item, taken modulo 5, is the first url.
        assertEquals(0, pager.getCurrentItem() % 5);

        // An empty list followed by a full interval must pass without throwing; no assertion
        // follows.
        banner.setData(new ArrayList<>(), loadingInto(activity, loaded));
        idleAndDraw(banner, 5600);
    }
}
