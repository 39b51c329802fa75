/*
 * Extends CustomTitleBar so that each constructor pads the title view down by the status-bar
 * height, which places its content below the status bar on KitKat and later. The other methods
 * restyle the view or show and hide it.
 */
package cn.evmedor.consumerczb.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.evmedor.consumerczb.utils.Tools;

import com.dortania.widget.titleBar.CustomTitleBar;

public class TitleBar extends CustomTitleBar {

    public TitleBar(Context context) {
        super(context);
        setPaddingTop();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPaddingTop();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaddingTop();
    }

    private void setPaddingTop() {
        // Skipped in the layout editor preview and on releases before KitKat. The call sets all
        // four paddings, so left, right and bottom become zero.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleView.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    public void setTitleColor(int color) {
        // Colors the whole title view background, including the padded status-bar strip.
        titleView.setBackgroundColor(color);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleTv.setTextColor(color);
    }

    public void setLeftRes(@DrawableRes int id) {
        leftIv.setImageResource(id);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

}
