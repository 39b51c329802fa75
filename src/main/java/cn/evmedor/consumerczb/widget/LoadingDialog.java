/*
 * Shows a full-width, centered modal built from the dialog_loading layout, with a message that
 * setContent can change. The constructor inflates the layout and keeps its last direct TextView
 * child. It stops outside touches from closing the dialog and sets the window height to the host
 * activity's visible frame height minus a scaled 140 units.
 */
package cn.evmedor.consumerczb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evmedor.consumerczb.R;

import com.dortania.widget.source.autolayout.utils.AutoUtils;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView content;

    public LoadingDialog(Context context) {
        super(context, R.style.customDailogStyle);
        ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(viewRoot);
        // Only direct children are scanned: with several TextViews the last one wins, and with
        // none the field stays null.
        for (int i = 0; i < viewRoot.getChildCount(); i++) {
            View view = viewRoot.getChildAt(i);
            if (view instanceof TextView) {
                content = (TextView) view;
            }
        }
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The context must be an Activity, or this cast throws ClassCastException.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = frame.height() - AutoUtils.getPercentHeightSize(140);

        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void setContent(String content) {
        // Does nothing when the layout had no direct TextView child.
        if (this.content != null)
            this.content.setText(content);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // From the first dismissal on, later shows of this dialog ignore back-key cancellation.
        setCancelable(false);
    }
}
