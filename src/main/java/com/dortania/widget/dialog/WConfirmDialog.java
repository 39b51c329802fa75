/*
 * Modal confirm dialog with a title, a message and two text buttons. It is sized from the display
 * in the constructor. A click on either button dismisses it and reports 0 for cancel or 1 for
 * confirm to the IOnClickListener.
 */
package com.dortania.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortania.widget.util.Util;

import weight.ttpc.com.weight.R;

public class WConfirmDialog extends Dialog implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Dismissal happens first and regardless of a listener, so the callback runs with the
        // dialog already closing.
        dismiss();
        if (onClickListener != null) {
            if (v == cancelBtn) {
                onClickListener.onClick(v, 0);
            } else if (v == confirmBtn) {
                onClickListener.onClick(v, 1);
            }
        }
    }

    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView titleDialog;
    private TextView msgDialog;

    public WConfirmDialog(Context context) {
        super(context, R.style.customDailogStyle);
        setContentView(R.layout.dialog_confirm);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: on a 1080×1920 display the window is 788 pixels wide and 480 high.
        lp.width = (int) (Util.getDisplayWidth(context) * 0.73); // 宽度
        lp.height = (int) (Util.getDisplayHeight(context) * 0.25); // 高度
        dialogWindow.setAttributes(lp);

        cancelBtn = (TextView) findViewById(R.id.dialog_cancel);
        confirmBtn = (TextView) findViewById(R.id.dialog_confirm);
        titleDialog = (TextView) findViewById(R.id.dialog_title);
        msgDialog = (TextView) findViewById(R.id.dialog_message);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * A String argument selects this overload over Dialog's setTitle(CharSequence), so it fills
     * the layout's title view.
     */
    public void setTitle(String title) {
        titleDialog.setText(title);
    }

    public void setMessage(String msg) {
        msgDialog.setText(msg);
    }

    public void setCancelBtn(String text) {
        cancelBtn.setText(text);
    }

    public void setConfirmBtn(String text) {
        confirmBtn.setText(text);
    }

    private IOnClickListener onClickListener;

    public void setOnClickListener(IOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Result 0 means cancel and 1 means confirm.
     */
    public static interface IOnClickListener {

        public void onClick(View v, int result);
    }

}
