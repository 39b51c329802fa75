/*
 * Checks WCountDownButton against one timer shared by the buttons. Starting it on one button
 * disables and relabels every registered button, and at the end each button is enabled again with
 * its own before-text. The attributes give the first button a 3000 ms run with 1000 ms ticks; the
 * second sets only its before-text.
 */
package com.dortania.widget.countDownButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import weight.ttpc.com.weight.R;

/** Two buttons on the one shared timer: both count down together and come back at the end. */
@RunWith(RobolectricTestRunner.class)
public class WCountDownButtonTest {

    @Test
    public void countsDownSharedAndComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WCountDownButton first = new WCountDownButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cdb_millisInFuture, "3000")
                .addAttribute(R.attr.cdb_countDownInterval, "1000")
                .addAttribute(R.attr.cdb_countDownBeforeText, "获取验证码")
                .addAttribute(R.attr.cdb_countDownText, "重新发送").build());
        WCountDownButton second = new WCountDownButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cdb_countDownBeforeText, "发送").build());
        assertEquals("获取验证码", first.getText().toString());

        // After the start both buttons are disabled, and the first one's text begins with its
        // countdown text and an opening bracket.
        first.startCountDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isEnabled());
        assertFalse(second.isEnabled());
        assertTrue(first.getText().toString().startsWith("重新发送（"));

        // 1100 ms into a 3000 ms run with 1000 ms ticks, two seconds remain, so the label shows 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("重新发送（2）", first.getText().toString());

        // Another 2500 ms passes the 3000 ms end: both buttons are enabled and show their
        // before-texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(first.isEnabled());
        assertTrue(second.isEnabled());
        assertEquals("获取验证码", first.getText().toString());
        assertEquals("发送", second.getText().toString());

        // observers were dropped at the end: a new start registers the button again
        first.startCountDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isEnabled());
        // The second button stays enabled because it was not registered again.
        assertTrue(second.isEnabled());

        // a button on a closed screen is let go: it no longer follows the timer
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        WCountDownButton gone = new WCountDownButton(closed.get());
        closed.get().setContentView(gone);
        // The activity runs through pause, stop and destroy in lifecycle order before the timer
        // starts again.
        closed.pause().stop().destroy();
        first.startCountDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gone.isEnabled());
    }
}
