/*
 * A View that shows a WanimationDrawable as the pull-to-refresh header and passes the layout's UI
 * events to it. A pull in progress chooses the pull frame and the status text; the start of a
 * refresh launches the drawable's looping animation; completion ends it and shows the completion
 * text. The view's measured size is the drawable's size plus padding. Call setUp before the layout
 * dispatches events, and setmDrawable before the header is expected to draw.
 */
package com.dortania.widget.pulltorefresh.consumer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;
import com.dortania.widget.pulltorefresh.coreimp.PtrUIHandler;
import com.dortania.widget.pulltorefresh.indicator.PtrIndicator;
import com.dortania.widget.pulltorefresh.indicator.PtrTensionIndicator;

public class ptrClassicTTPCHeader extends View implements PtrUIHandler {

    private PtrTensionIndicator mPtrTensionIndicator;
    private PtrFrameLayout mPtrFrameLayout;
    private WanimationDrawable mDrawable;

    public ptrClassicTTPCHeader(Context context) {
        super(context);
    }

    public ptrClassicTTPCHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ptrClassicTTPCHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installs the shared indicator on the layout; the event handlers below then read its
     * position.
     */
    public void setUp(PtrFrameLayout ptrFrameLayout, PtrTensionIndicator indicator) {
        mPtrFrameLayout = ptrFrameLayout;
        mPtrTensionIndicator = indicator;
        mPtrFrameLayout.setPtrIndicator(mPtrTensionIndicator);
    }

    /**
     * Passed in by WptrAnimationFrameLayout.setHeaderDrawable. The size it sets applies from the
     * next measure pass.
     */
    public void setmDrawable(WanimationDrawable mDrawable) {
        this.mDrawable = mDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable != null)
            mDrawable.draw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact spec built from the drawable's size overrides whatever the parent offered, so
        // the header is always as large as the drawable. Without a drawable, the normal View
        // measuring applies.
        if (mDrawable != null) {
            int originalHeightMeasure = mDrawable.getHeight();
            int originalWidthMeasure = mDrawable.getWidth();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getPaddingTop() + originalHeightMeasure + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getPaddingLeft() + originalWidthMeasure + getPaddingRight(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, right - left, bottom - top); // onDraw's canvas is the view's own
        }
    }

    /**
     * 初态
     *
     * @param frame
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    /**
     * 初始化刷新时
     *
     * @param frame
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    /**
     * 开始刷新时
     *
     * @param frame
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (mPtrTensionIndicator != null && mDrawable != null) {
            // The offset is recorded before start. refreshBegin sets the text that the invalidate
            // at the end shows beside the refresh frames.
            mDrawable.offsetTopAndBottom(mPtrTensionIndicator.getCurrentPosY());
            mDrawable.start();
            mDrawable.refreshBegin();
            invalidate();
        }
    }

    /**
     * 刷新完成
     *
     * @param frame
     * @param isHeader
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
        // mPtrTensionIndicator is used without a null check here, so setUp must come first. The
        // repaint shows the completion text once the animation has stopped.
        if (mDrawable != null) {
            mDrawable.offsetTopAndBottom(mPtrTensionIndicator.getCurrentPosY());
            // stop cancels the looping animation, frees the last refresh bitmap and resets
            // progress, so the next refresh starts over.
            mDrawable.stop();
            mDrawable.refreshComplete();
            invalidate();
        }
    }

    /**
     * 实时变化的位置，位移变化时调用
     *
     * @param frame
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Events arriving before setUp or setmDrawable are ignored.
        if (mPtrTensionIndicator != null && mDrawable != null) {
            mDrawable.offsetTopAndBottom(mPtrTensionIndicator.getCurrentPosY());
            invalidate();
            // getCurrentPercent can exceed 1 when pulled past the refresh point. The min caps it,
            // so the frame index never goes past the last pull frame.
            mDrawable.setPercent(Math.min(1f, ptrIndicator.getCurrentPercent()));
            // Only in PTR_STATUS_PREPARE does the text follow the pull. Other statuses keep the text that
            // was last set.
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (ptrIndicator.isOverOffsetToKeepHeaderWhileLoading()) {
                    mDrawable.refreshPrepare();
                } else {
                    mDrawable.refreshBefore();
                }
            }
        }
    }
}
