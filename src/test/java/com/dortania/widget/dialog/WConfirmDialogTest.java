package com.dortania.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import weight.ttpc.com.weight.R;

/** The two buttons close the dialog and report 0 (cancel) or 1 (confirm). */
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

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[1, 0]", results.toString());
    }
}
