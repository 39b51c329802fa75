/*
 * Builds TitleBar both from an attribute set, as when inflated from a layout, and from code. From
 * attributes, the back icon shows, the centre text is set and the right panel is hidden. Content
 * and title hide and show separately, and the back icon finishes the activity with
 * RESULT_CANCELED. Built from code, the back icon and title start hidden until text is set.
 */
package cn.evmedor.consumerczb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import weight.ttpc.com.weight.R;

/** CustomTitleBar through TitleBar, as the base frame uses it from a layout. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void showsAndHidesItsPartsAndBackFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctbCenterTvText, "选择城市")
                .addAttribute(R.attr.ctbRightIvVisible, "false").build());
        View page = new View(activity);
        // The added view becomes the bar's content, while child 0 stays the title part, as the
        // content and title toggles below check.
        bar.addView(page);
        activity.setContentView(bar);

        View left = bar.findViewById(R.id.left_iv);
        TextView title = bar.findViewById(R.id.title_tv);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("选择城市", title.getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.riight_panel).getVisibility());

        bar.hideContent();
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        bar.showContent();
        assertEquals(View.VISIBLE, page.getVisibility());

        bar.hideTitle();
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        bar.showTitle();
        bar.hideLeftIv();
        assertEquals(View.GONE, left.getVisibility());
        bar.showLeftIv();

        // The left icon's click finishes the host activity without setting a result, so the shadow
        // reads RESULT_CANCELED.
        left.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void builtFromCodeStartsBare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        assertEquals(View.GONE, bar.findViewById(R.id.left_iv).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_tv).getVisibility());
        // setCenterText also makes the hidden title view visible.
        bar.setCenterText("首页");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_tv).getVisibility());
        assertEquals("首页", bar.getCenterText());
    }
}
