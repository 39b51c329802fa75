/*
 * Feeds a DotViewPager three TextViews as its data source and puts the indicator at the bottom. It
 * checks that the inner ViewPager's adapter has one page per view, that the dots are visible, and
 * that the selection and click listeners report the page index. Replacing the source with a single
 * view must hide the dots.
 */
package cn.evmedor.consumerczb.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rd.PageIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evmedor.consumerczb.R;

import static com.dortania.widget.pulltorefresh.consumer.WptrAnimationFrameLayoutTest.idle;

/** Pages of views with one dot each; the dots follow the page and hide for a single page. */
@RunWith(RobolectricTestRunner.class)
public class DotViewPagerTest {

    @Test
    public void showsPagesWithTheIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DotViewPager<View> pager = new DotViewPager<>(activity);
        activity.setContentView(pager);
        List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangedLitener(new DotViewPager.OnPageChangedLitener() {
            @Override
            public void onPageScroll(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        List<Integer> clicked = new ArrayList<>();
        pager.setOnItemClickListener(clicked::add);
        pager.setDateSorce(Arrays.asList(new TextView(activity), new TextView(activity), new TextView(activity)));
        pager.setPageIndicatorLocation(DotViewPager.BOTTOM);
        idle(100);

        ViewPager viewPager = pager.findViewById(R.id.viewpage);
        PageIndicatorView dots = pager.findViewById(R.id.piv);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());

        // With smoothScroll false, page 2 is selected straight away, so onPageSelected fires once
        // with 2 without idling.
        viewPager.setCurrentItem(2, false);
        assertEquals("[2]", selected.toString());
        // Clicking the view read back through getDateSorce reports its index, so each source
        // view's click is wired to its position.
        pager.getDateSorce().get(2).performClick();
        assertEquals("[2]", clicked.toString());

        // A single page gets no indicator, so the dots are GONE right after the source is
        // replaced.
        pager.setDateSorce(Arrays.asList(new TextView(activity)));
        assertEquals(View.GONE, dots.getVisibility());
    }
}
