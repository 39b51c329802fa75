/*
 * Pull-to-refresh frame that, from every constructor, installs a RefreshHeaderDrawable over the
 * base header view and swaps the default footer for the home_footer layout.
 */
package cn.evmedor.consumerczb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmedor.consumerczb.R;

import com.dortania.widget.pulltorefresh.consumer.WptrAnimationFrameLayout;
import com.dortania.widget.pulltorefresh.coreimp.PtrUIHandler;

public class ConsumerRefreshLayout extends WptrAnimationFrameLayout {
    public ConsumerRefreshLayout(Context context) {
        super(context);
        init();
    }

    public ConsumerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConsumerRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        RefreshHeaderDrawable refreshHeaderDrawable = new RefreshHeaderDrawable(getContext(), getHeaderView());
        setHeaderDrawable(refreshHeaderDrawable);

        // Inflated with no parent, so the inflater applies no layout params from the XML; they are
        // set to match the parent by hand before the view is attached.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.home_footer, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(layoutParams);
        // The existing footer is unregistered as a UI handler before setFooterView replaces it.
        removePtrUIHandler((PtrUIHandler) getFooterView());
        setFooterView(footerView);
    }


}
