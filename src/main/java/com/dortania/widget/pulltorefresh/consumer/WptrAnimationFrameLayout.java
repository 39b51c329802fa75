/*
 * A PtrFrameLayout subclass whose constructors each build a ptrClassicTTPCHeader and a
 * ptrClassicTTPCFooter. It gives them margins read from XML attributes and a single shared
 * PtrTensionIndicator, and registers both as UI handlers so they receive position and refresh
 * events. The animation drawables are passed in afterwards through setHeaderDrawable and
 * setFooterDrawable. Until then both views keep the default measure and paint nothing.
 */
package com.dortania.widget.pulltorefresh.consumer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;
import com.dortania.widget.pulltorefresh.indicator.PtrTensionIndicator;

import weight.ttpc.com.weight.R;

public class WptrAnimationFrameLayout extends PtrFrameLayout {

    private float headerMarginTop;
    private float headerMarginBottom;
    private float footerMarginTop;
    private float footerMarginBottom;

    public WptrAnimationFrameLayout(Context context) {
        super(context);
        // With no attributes all four margins stay 0.
        setUp(null);
    }

    public WptrAnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(attrs);
    }

    public WptrAnimationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp(attrs);
    }

    private void setUp(AttributeSet attrs) {

        //检索自定义属性
        if (attrs != null) {
            // Every margin defaults to 0 when its attribute is absent. The TypedArray must be
            // recycled once read.
            TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.WptrAnimationFrameLayout);
            headerMarginTop = attr.getDimension(R.styleable.WptrAnimationFrameLayout_afl_headerMarginTop, 0);
            headerMarginBottom = attr.getDimension(R.styleable.WptrAnimationFrameLayout_afl_headerMarginBottom, 0);
            footerMarginTop = attr.getDimension(R.styleable.WptrAnimationFrameLayout_afl_footerMarginTop, 0);
            footerMarginBottom = attr.getDimension(R.styleable.WptrAnimationFrameLayout_afl_footerMarginBottom, 0);
            attr.recycle();
        }

        // Both views receive this same indicator and each installs it on the layout, so the second
        // setUp leaves the same object in place.
        PtrTensionIndicator indicator = new PtrTensionIndicator();

        //初始化头部
        ptrClassicTTPCHeader header = new ptrClassicTTPCHeader(getContext());
        // Margins are truncated to whole pixels.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = (int) headerMarginTop;
        headerParams.bottomMargin = (int) headerMarginBottom;
        header.setLayoutParams(headerParams);
        header.setUp(this, indicator);

        //初始化尾部
        ptrClassicTTPCFooter footer = new ptrClassicTTPCFooter(getContext());
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.topMargin = (int) footerMarginTop;
        footerParams.bottomMargin = (int) footerMarginBottom;
        footer.setLayoutParams(footerParams);
        footer.setUp(this, indicator);

        // The views become the layout's header and footer here, after their margins and indicator
        // are set.
        setHeaderView(header);
        setFooterView(footer);

        // Without these registrations, neither view would be told about pulls, refresh start or
        // completion.
        addPtrUIHandler(header);
        addPtrUIHandler(footer);
    }

    /**
     * 设置刷新动画
     *
     * @param drawable
     */
    public void setHeaderDrawable(WanimationDrawable drawable) {
        // Does nothing if the header is not a ptrClassicTTPCHeader. Without a drawable the
        // header draws and animates nothing.
        if (getHeaderView() instanceof ptrClassicTTPCHeader) {
            ((ptrClassicTTPCHeader) getHeaderView()).setmDrawable(drawable);
        }
    }

    /**
     * 设置刷新动画
     *
     * @param drawable
     */
    public void setFooterDrawable(WanimationDrawable drawable) {
        // Mirrors setHeaderDrawable: only a ptrClassicTTPCFooter takes the drawable, and any other
        // footer is left untouched.
        if (getFooterView() instanceof ptrClassicTTPCFooter) {
            ((ptrClassicTTPCFooter) getFooterView()).setmDrawable(drawable);
        }
    }
}
