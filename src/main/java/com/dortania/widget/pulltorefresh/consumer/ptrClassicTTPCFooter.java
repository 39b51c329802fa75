/*
 * A View that hosts a WanimationDrawable as the pull-to-refresh footer and relays the layout's
 * events to it. Position changes pass the clamped pull percent and the status text; refresh begin
 * starts the drawable's frame animation; completion stops it and sets the completion text. The
 * drawable also fixes the view's size, and onDraw paints it onto the view's canvas. setUp must run
 * before events arrive, and setmDrawable before anything is shown.
 */
package com.dortania.widget.pulltorefresh.consumer;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;
import com.dortania.widget.pulltorefresh.coreimp.PtrUIHandler;
import com.dortania.widget.pulltorefresh.indicator.PtrIndicator;
import com.dortania.widget.pulltorefresh.indicator.PtrTensionIndicator;

public class ptrClassicTTPCFooter extends View implements PtrUIHandler {

    private PtrTensionIndicator mPtrTensionIndicator;
    private PtrFrameLayout mPtrFrameLayout;
    private WanimationDrawable mDrawable;

    public ptrClassicTTPCFooter(Context context) {
        super(context);
    }

    public ptrClassicTTPCFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ptrClassicTTPCFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the layout and indicator and makes that indicator the layout's own, so getCurrentPosY
     * below reads the same state that the layout updates.
     */
    public void setUp(PtrFrameLayout ptrFrameLayout, PtrTensionIndicator indicator) {
        mPtrFrameLayout = ptrFrameLayout;
        mPtrTensionIndicator = indicator;
        mPtrFrameLayout.setPtrIndicator(mPtrTensionIndicator);
    }

    /**
     * Takes effect at the next measure and draw. A later call replaces the drawable without
     * stopping the old one.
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
        if (mDrawable != null)
            mDrawable.setBounds(0, 0, right - left, bottom - top); // onDraw's canvas is the view's own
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
        // Without a drawable (setmDrawable not called) there is nothing to animate.
        if (mPtrTensionIndicator != null && mDrawable != null) {
            // start switches the drawable to refresh frames and starts its animation on the
            // parent. The begin text and the invalidate then show the first refreshing frame.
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
        // setUp must precede the first completion. The repaint shows the completion text.
        if (mDrawable != null) {
            mDrawable.offsetTopAndBottom(mPtrTensionIndicator.getCurrentPosY());
            // stop recycles the last refresh frame and returns draw to the current pull frame.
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
        // Both checks skip events that arrive before setUp or setmDrawable.
        if (mPtrTensionIndicator != null && mDrawable != null) {
            mDrawable.offsetTopAndBottom(mPtrTensionIndicator.getCurrentPosY());
            invalidate();
            // The indicator percent can exceed 1 on an over-pull. Clamping it, say 1.4 to 1, keeps
            // changeBitmap on the last pull frame.
            mDrawable.setPercent(Math.min(1f, ptrIndicator.getCurrentPercent()));
            // The text changes only in PTR_STATUS_PREPARE. Beyond the keep-while-loading offset it shows the
            // prepare text, otherwise the before text.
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
