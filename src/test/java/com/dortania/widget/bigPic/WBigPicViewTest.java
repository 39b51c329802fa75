/*
 * Checks that WBigPicView opens on the bean marked current and keeps its count, title, content and
 * content panel in step with the visible page. The bean helper builds a bean whose url, title and
 * content all end in the same tag, so each text can be matched to its page. The loader lambda only
 * records the urls it is asked to load.
 */
package com.dortania.widget.bigPic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weight.ttpc.com.weight.R;

/** Count, title and text follow the page; the opening page is the bean marked current. */
@RunWith(RobolectricTestRunner.class)
public class WBigPicViewTest {

    private static BigPicBean bean(String n, boolean showContent, boolean current) {
        BigPicBean bean = new BigPicBean();
        bean.setUrl("http://127.0.0.1/" + n + ".png");
        bean.setTitle("标题" + n);
        bean.setContent("内容" + n);
        bean.setShowContent(showContent);
        bean.setCurrentItem(current);
        return bean;
    }

    @Test
    public void showsCountTitleAndContentPerPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WBigPicView view = new WBigPicView(activity);
        activity.setContentView(view);
        List<String> urls = new ArrayList<>();
        view.setData(Arrays.asList(bean("1", true, false), bean("2", true, true), bean("3", false, false)),
                (imageView, progressBar, url) -> urls.add(url));
        // Idling lets the view settle on its opening page before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView count = view.findViewById(R.id.big_pic_count);
        TextView title = view.findViewById(R.id.big_pic_title);
        TextView content = view.findViewById(R.id.big_pic_content);
        // The second bean is marked current, so the view opens on index 1, shown as 2/3.
        assertEquals("2/3", count.getText().toString());
        assertEquals("标题2", title.getText().toString());
        assertEquals("内容2", content.getText().toString());
        assertEquals(true, urls.contains("http://127.0.0.1/2.png"));

        ((ViewPager) view.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        assertEquals("3/3", count.getText().toString());
        assertEquals("标题3", title.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.big_pic_sv).getVisibility());

        // opening on page 0, marked or not, follows that bean too
        view.setData(Arrays.asList(bean("4", false, false), bean("5", true, false)), (imageView, progressBar, url) -> { });
        // With no bean marked, the view stays on index 0, and that bean's false showContent hides
        // the panel.
        assertEquals("1/2", count.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.big_pic_sv).getVisibility());
        // Index 0 is marked and has showContent true, so its title shows and the panel is visible.
        view.setData(Arrays.asList(bean("6", true, true), bean("7", false, false)), (imageView, progressBar, url) -> { });
        assertEquals("标题6", title.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.big_pic_sv).getVisibility());
    }
}
