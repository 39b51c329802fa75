/*
 * Builds a ConsumerRefreshLayout with one plain content view and a handler that logs which
 * callback fires. It then drags down to refresh and up to load more, checking where the header and
 * footer sit and how long the header animation lasts. After each refreshComplete the content must
 * return to top 0. drag and idle are shared helpers from the pull-to-refresh library's test.
 */
package cn.evmedor.consumerczb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;
import com.dortania.widget.pulltorefresh.coreimp.PtrHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.dortania.widget.pulltorefresh.consumer.WptrAnimationFrameLayoutTest.drag;
import static com.dortania.widget.pulltorefresh.consumer.WptrAnimationFrameLayoutTest.idle;

/** The app's refresh layout: the car animation in the header, the home_footer text as the footer. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerRefreshLayoutTest {

    @Test
    public void refreshesWithTheCarAndLoadsWithTheFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsumerRefreshLayout frame = new ConsumerRefreshLayout(activity);
        View content = new View(activity);
        frame.addView(content);
        List<String> calls = new ArrayList<>();
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout f) {
                calls.add("load");
            }
        });
        // The frame is attached before idling so layout runs and the footer text and header height
        // can be read.
        activity.setContentView(frame);
        idle(100);
        assertEquals("加载更多", ((TextView) frame.getFooterView()).getText().toString());
        View header = frame.getHeaderView();
        // RefreshHeaderDrawable: 150dp high, half the screen wide
        assertEquals(150 * activity.getResources().getDisplayMetrics().density, header.getHeight(), 1);

        // Dragging from y 10 to 400 starts a refresh, and the header animation runs while it
        // lasts.
        drag(frame, 10, 400);
        assertNotNull(header.getAnimation());
        idle(500);
        // While refreshing, the content sits exactly one header height down.
        assertEquals(header.getHeight(), content.getTop());
        assertTrue(header.getBottom() > 0);
        frame.refreshComplete();
        // refreshComplete clears the header animation at once, before the scroll back finishes.
        assertNull(header.getAnimation());
        idle(1500);
        assertEquals(0, content.getTop());

        // The reverse drag pulls up, so the content moves up by the header height and the footer
        // sits right below it.
        drag(frame, 400, 10);
        idle(500);
        assertEquals(-header.getHeight(), content.getTop());
        assertEquals(content.getBottom(), frame.getFooterView().getTop());
        frame.refreshComplete();
        idle(1500);
        assertEquals(0, content.getTop());
        // Each gesture fires its handler exactly once, in order.
        assertEquals("[refresh, load]", calls.toString());
    }
}
