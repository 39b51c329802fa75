/*
 * Centered text cell for a GridLayout, styled with a selector background and a color state list,
 * so its look follows the selected state that CheckGridLayout sets on it.
 */
package cn.evmedor.consumerczb.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.widget.TextView;

import cn.evmedor.consumerczb.R;
import cn.evmedor.consumerczb.utils.Tools;

public class FrameTextView extends TextView {
    public FrameTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setPadding(0, 20, 0, 20);
        setBackgroundResource(R.drawable.city_selecotr);
        setTextColor(getResources().getColorStateList(R.color.tab_ttt));
        setGravity(Gravity.CENTER);
        // A width of 0 with a column weight of 1 makes the cells share each row's width equally;
        // the height is fixed at 45 dp converted to pixels.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1, 1f));
        params.width = 0;
        params.height = Tools.dip2px(context, 45);
        setLayoutParams(params);
    }
}
