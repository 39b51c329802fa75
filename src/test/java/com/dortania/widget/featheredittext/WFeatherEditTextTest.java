/*
 * Checks WFeatherEditText's right clear icon, which is absent while the field is empty and appears
 * once text is set. The field is measured and laid out at 600 by 80, so a tap's x position falls
 * on or off the icon.
 */
package com.dortania.widget.featheredittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clear icon shows with text, and a tap on it clears the text or calls the listener. */
@RunWith(RobolectricTestRunner.class)
public class WFeatherEditTextTest {

    /**
     * Sends a down and, 50 ms later, an up at height 10 straight to onTouchEvent, so no parent
     * handles them.
     */
    private static void tapAt(WFeatherEditText edit, float x) {
        long t = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        edit.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void clearIconClearsTextOrCallsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WFeatherEditText edit = new WFeatherEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(weight.ttpc.com.weight.R.attr.deletedrawable, "@mipmap/car0")
                .addAttribute(weight.ttpc.com.weight.R.attr.isvisible, "true").build());
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("13800138000");
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.setLayoutParams(new ViewGroup.LayoutParams(600, 80));
        edit.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 600, 80);

        // x 100 lies far from the right edge, so the text stays. x 595 is 5 px inside the right
        // edge, on the icon, and clears the text, which also hides the icon.
        tapAt(edit, 100);
        assertEquals("13800138000", edit.getText().toString());
        tapAt(edit, 595);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        int[] clicks = {0};
        // With a right-icon listener set, the tap calls the listener once and the text is kept.
        edit.setOnRightIconClickListener(() -> clicks[0]++);
        edit.setText("abc");
        tapAt(edit, 595);
        assertEquals(1, clicks[0]);
        assertEquals("abc", edit.getText().toString());
    }
}
