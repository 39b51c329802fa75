/*
 * Drives a minimal subclass of the app's base activity under Robolectric to check the frame it
 * provides. The title text lands in the title bar's text view, and the no-network overlay shows
 * and hides with the connectivity callbacks unless the page opts out. On a home page, back shows a
 * toast instead of finishing, and fragmentStart keeps the first fragment added to a container.
 */
package cn.evmedor.consumerczb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.evmedor.consumerczb.R;

import com.dortania.newcore.binding.base.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The base frame's features on a page with no layout of its own. */
@RunWith(RobolectricTestRunner.class)
public class ConsuemerBaseActivityTest {

    /**
     * Returns layout 0 so the page shows only the frame the base class builds; quiet feeds
     * disableNetDisConnetedShow so a test can switch the overlay off mid-run.
     */
    public static class FramePage extends ConsuemerBaseActivity<BaseViewModel> {
        boolean quiet;

        @Override
        protected int getLayoutRes() {
            return 0;
        }

        @Override
        protected boolean disableNetDisConnetedShow() {
            return quiet;
        }
    }

    @Test
    public void titleNoNetworkOverlayAndDoubleBackExit() {
        FramePage page = Robolectric.buildActivity(FramePage.class).setup().get();
        page.setTitleText("卖车");
        assertEquals("卖车", ((TextView) page.findViewById(weight.ttpc.com.weight.R.id.title_tv)).getText().toString());

        View overlay = page.findViewById(R.id.no_net_rl);
        boolean[] reloaded = {false};
        page.setReloadListener(v -> reloaded[0] = true);
        page.onNetDisConnected();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        page.findViewById(R.id.no_net_bt).performClick();
        assertTrue(reloaded[0]);
        page.onNetConneted();
        assertEquals(View.GONE, overlay.getVisibility());
        // With the opt-out set, a later disconnect must leave the overlay hidden, as onNetConneted
        // left it.
        page.quiet = true;
        page.onNetDisConnected();
        assertEquals(View.GONE, overlay.getVisibility());

        page.setHome(true);
        // On a home page the first back press only shows the toast, so the activity must not be
        // finishing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void fragmentStartAddsOnceThenShowsTheAddedOne() {
        FramePage page = Robolectric.buildActivity(FramePage.class).setup().get();
        Fragment first = new Fragment();
        page.fragmentStart(R.id.title_bar, first);
        // Idling commits the transaction, so the second fragmentStart finds the first fragment
        // already in the container and leaves it there.
        shadowOf(Looper.getMainLooper()).idle();
        page.fragmentStart(R.id.title_bar, new Fragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, page.getSupportFragmentManager().findFragmentById(R.id.title_bar));
        assertTrue(first.isAdded());
    }
}
