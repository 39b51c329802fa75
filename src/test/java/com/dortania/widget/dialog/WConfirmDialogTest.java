/*
 * Shows a WConfirmDialog with a title, a message and a confirm label, and checks that its layout
 * spans the dialog window. It then clicks each button and records the result the listener gets, in
 * click order.
 */
package com.dortania.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import weight.ttpc.com.weight.R;

/** The dialog fills its window; the two buttons close it and report 0 (cancel) or 1 (confirm). */
@RunWith(RobolectricTestRunner.class)
public class WConfirmDialogTest {

    @Test
    public void buttonsDismissAndReportTheirResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        WConfirmDialog dialog = new WConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("确定删除吗？");
        dialog.setConfirmBtn("删除");
        dialog.setOnClickListener((v, result) -> results.add(result));
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // the layout fills the window the dialog sizes, so both buttons lie whole inside it
        shadowOf(Looper.getMainLooper()).idle();
        View window = dialog.getWindow().getDecorView();
        View confirm = dialog.findViewById(R.id.dialog_confirm);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        // The content root is as wide as the decor view, and the confirm button's right and bottom
        // edges meet the window's, which puts it in the bottom right corner.
        assertEquals(window.getWidth(), ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getWidth());
        assertEquals(window.getWidth(), at[0] + confirm.getWidth());
        assertEquals(window.getHeight(), at[1] + confirm.getHeight());

        // Confirm dismisses and reports 1. The dialog is shown again so cancel can be clicked,
        // which reports 0 and gives [1, 0].
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[1, 0]", results.toString());
    }
}
