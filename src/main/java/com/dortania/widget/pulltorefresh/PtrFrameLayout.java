/*
 * Follows one pull through PtrIndicator and a byte status. dispatchTouchEvent feeds each finger y
 * to the indicator and, once a pull is allowed, moves the views itself instead of passing the move
 * on. movePos is where position changes: it offsets the views, moves the status to PREPARE or back
 * to INIT, and tells every PtrUIHandler. onRelease may begin a refresh or load, then asks
 * ScrollChecker to animate, which calls movePos once a frame. onLayout places the views from the
 * indicator's position, so a relayout keeps the pull.
 */
package com.dortania.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dortania.widget.pulltorefresh.coreimp.PtrHandler;
import com.dortania.widget.pulltorefresh.coreimp.PtrUIHandler;
import com.dortania.widget.pulltorefresh.indicator.PtrIndicator;
import com.dortania.widget.pulltorefresh.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh with a header and a footer around one content view. Pulling the content down
 * while it is at its top shows the header; let go past the keep offset, it starts a refresh.
 * Pulling it up while it is at its end shows the footer and starts a load the same way. The
 * PtrHandler hears each begin and ends it with refreshComplete(); every PtrUIHandler hears each
 * step.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * The status runs INIT, then PREPARE when the content first leaves its start. It becomes
     * LOADING once a release past the keep offset begins a refresh or load, COMPLETE after
     * refreshComplete, and INIT again back at the start.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    /**
     * Milliseconds for the move to the keep offset or back after a release, and for the slower
     * return after refreshComplete. ScrollChecker waits FRAME_DELAY ms between steps.
     */
    private static final int DURATION_TO_KEEP = 200;
    private static final int DURATION_TO_CLOSE = 1000;
    private static final int FRAME_DELAY = 16;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    /**
     * Measured heights including vertical margins. They are refreshed on each measure and passed
     * to the indicator.
     */
    private int mHeaderHeight;
    private int mFooterHeight;

    /**
     * Holds the pull position and which end is pulled. onLayout, movePos and dispatchTouchEvent
     * all read it.
     */
    private PtrIndicator mPtrIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;

    private final ScrollChecker mScrollChecker;
    /**
     * The latest move. Its times and coordinates build the synthetic cancel and down events sent
     * to the children.
     */
    private MotionEvent mLastMoveEvent;
    /**
     * True after the children were sent a cancel for this gesture. It is reset on each down and
     * after a synthetic down.
     */
    private boolean mHasSendCancelEvent;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrLocalDisplay.init(context);
        mScrollChecker = new ScrollChecker();
    }

    public void setHeaderView(View header) {
        mHeaderView = replaceView(mHeaderView, header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footer) {
        mFooterView = replaceView(mFooterView, footer);
    }

    public View getFooterView() {
        return mFooterView;
    }

    private View replaceView(View old, View view) {
        // The old view is removed only if it differs, and the new one is added only if not yet a
        // child, so setting the same view twice keeps one copy. The view must not be null.
        if (old != null && old != view) {
            removeView(old);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (view.getParent() != this) {
            addView(view);
        }
        return view;
    }

    /**
     * The new indicator takes over the position and sizes of the one it replaces.
     */
    public void setPtrIndicator(PtrIndicator indicator) {
        // The conversion is skipped when the same indicator is set again.
        if (mPtrIndicator != null && mPtrIndicator != indicator) {
            indicator.convertFrom(mPtrIndicator);
        }
        mPtrIndicator = indicator;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicates are ignored, so each handler hears each event once.
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mPtrUIHandlers.remove(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * Ends the running refresh or load: the handlers hear of it and the content goes back.
     */
    public void refreshComplete() {
        // Only a running refresh or load can be completed. Calls in any other status do nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        // Handlers are called on a copy of the list, so a callback may add or remove handlers
        // without breaking the loop.
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshComplete(this, mPtrIndicator.isHeader());
        }
        // If the content never left its start, it resets at once. If the finger is still down,
        // nothing moves now, and the release in onRelease takes it back. Otherwise it slides back
        // over DURATION_TO_CLOSE, and movePos resets the status on arrival.
        if (!mPtrIndicator.hasLeftStartPosition()) {
            notifyReset();
        } else if (!mPtrIndicator.isUnderTouch()) {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_CLOSE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        // A content view that is still a child is kept. Otherwise the first child that is neither
        // header nor footer becomes the content, or null if there is none.
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super only sets this view's own size from the specs. The children are measured below
        // with their margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findContent();
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // Margins are included, so the indicator gets the whole space the header takes.
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            mPtrIndicator.setHeaderHeight(mHeaderHeight);
        }
        if (mFooterView != null) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            mFooterHeight = mFooterView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            mPtrIndicator.setFooterHeight(mFooterHeight);
        }
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * The header sits above the top and the footer below the bottom; the pulled end moves in
     * with the content.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = mPtrIndicator.getCurrentPosY();
        boolean isHeader = mPtrIndicator.isHeader();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // At pos 0 the header lies exactly its height above the top, out of sight. Example:
            // with height 100 pulled 40, its top is paddingTop + topMargin - 60.
            int top = paddingTop + lp.topMargin + (isHeader ? pos : 0) - mHeaderHeight;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // A header pull moves the content down by pos, and a footer pull moves it up by pos.
            int top = paddingTop + lp.topMargin + (isHeader ? pos : -pos);
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The footer starts just below the bottom padding and rises by pos during a footer
            // pull.
            int top = getMeasuredHeight() - getPaddingBottom() + lp.topMargin - (isHeader ? 0 : pos);
            mFooterView.layout(left, top, left + mFooterView.getMeasuredWidth(), top + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled, without content, or with neither end view, touches pass through
        // untouched.
        if (!isEnabled() || mContent == null || (mHeaderView == null && mFooterView == null)) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHasSendCancelEvent = false;
                mPtrIndicator.onPressDown(e.getY());
                mScrollChecker.abortIfWorking();
                // The down always reaches the children too. Returning true keeps the rest of the
                // gesture coming here even if no child took it. The abort above lets the finger
                // take over from a moving content at its current position.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                mPtrIndicator.onMove(e.getY());
                // At the start, the move decides whether pulling may begin. When idle, a move down
                // with the content at its top picks the header, and a move up at its end picks the
                // footer. While a refresh runs, only the end already chosen can be pulled. In any
                // other case the children get the move and scroll.
                if (!mPtrIndicator.hasLeftStartPosition()) {
                    float moveY = mPtrIndicator.getMoveY();
                    boolean canHeader = moveY > 0 && mHeaderView != null && !mContent.canScrollVertically(-1);
                    boolean canFooter = moveY < 0 && mFooterView != null && !mContent.canScrollVertically(1);
                    if (mStatus == PTR_STATUS_INIT && (canHeader || canFooter)) {
                        // At the start and idle, the move picks the end to pull.
                        mPtrIndicator.setIsHeader(canHeader);
                    } else if (mStatus == PTR_STATUS_INIT || !(mPtrIndicator.isHeader() ? canHeader : canFooter)) {
                        return super.dispatchTouchEvent(e);
                    }
                }
                // The target position comes from the indicator, and movePos clamps it at the
                // start.
                movePos(mPtrIndicator.getTargetPosY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.onRelease();
                // A release acts only if the content is off its start or a refresh or load is
                // running.
                if (mPtrIndicator.hasLeftStartPosition() || mStatus == PTR_STATUS_LOADING) {
                    onRelease();
                }
                // The children were already sent a cancel, so they must not get this up as well.
                if (mHasSendCancelEvent) {
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    /**
     * Let go past the keep offset, a pull starts its refresh (header) or load (footer) and the
     * content stays at the offset while it runs; otherwise it goes back to the start.
     */
    private void onRelease() {
        // Only a pull in PREPARE can begin a load. Releasing during LOADING just settles back at
        // the keep offset. isHeader picks which PtrHandler method runs.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading()) {
            mStatus = PTR_STATUS_LOADING;
            for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
                handler.onUIRefreshBegin(this);
            }
            if (mPtrHandler != null) {
                if (mPtrIndicator.isHeader()) {
                    mPtrHandler.onRefreshBegin(this);
                } else {
                    mPtrHandler.onLoadMoreBegin(this);
                }
            }
        }
        if (mStatus == PTR_STATUS_LOADING) {
            // The content stays at the keep offset while loading. In any other status it goes back
            // to the start.
            mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_KEEP);
        } else {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, DURATION_TO_KEEP);
        }
    }

    private void movePos(int to) {
        // Positions below the start are clamped, so a target of -15 becomes 0.
        to = Math.max(PtrIndicator.POS_START, to);
        int from = mPtrIndicator.getCurrentPosY();
        if (to == from) {
            return;
        }
        boolean isUnderTouch = mPtrIndicator.isUnderTouch();
        if (from == PtrIndicator.POS_START) {
            // The content leaves its start: it must not also take the drag as its own.
            if (isUnderTouch && !mHasSendCancelEvent) {
                sendCancelEvent();
            }
            // Leaving the start from idle enters PREPARE and tells the handlers once per pull.
            // Leaving it during LOADING or COMPLETE keeps the status.
            if (mStatus == PTR_STATUS_INIT) {
                mStatus = PTR_STATUS_PREPARE;
                for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
                    handler.onUIRefreshPrepare(this);
                }
            }
        }
        mPtrIndicator.setCurrentPos(to);
        // Views move by the change, not to a position. Example: from 30 to 50, a header pull moves
        // the header and content down 20, and a footer pull moves the footer and content up 20.
        int change = to - from;
        if (mPtrIndicator.isHeader()) {
            if (mHeaderView != null) {
                mHeaderView.offsetTopAndBottom(change);
            }
            mContent.offsetTopAndBottom(change);
        } else {
            if (mFooterView != null) {
                mFooterView.offsetTopAndBottom(-change);
            }
            mContent.offsetTopAndBottom(-change);
        }
        invalidate();
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            // isUnderTouch was read before the move, so handlers can tell a finger move from a
            // ScrollChecker step.
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
        if (to == PtrIndicator.POS_START) {
            // Arriving at the start ends a pull that never loaded, or a finished one. During
            // LOADING the status stays as it is.
            if (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE) {
                notifyReset();
            }
            // Back at the start under the finger: the content takes the touch again.
            if (isUnderTouch) {
                sendDownEvent();
            }
        }
    }

    private void notifyReset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIReset(this);
        }
    }

    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        // The cancel keeps the last move's down time and position, with its event time set one
        // long-press timeout later.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        // Calling super sends it straight to the children without going back through this class's
        // pull handling.
        super.dispatchTouchEvent(e);
        e.recycle();
        mHasSendCancelEvent = true;
    }

    private void sendDownEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        // This starts a fresh gesture for the children at the finger's last point, so they can
        // scroll the content again.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
        mHasSendCancelEvent = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending ScrollChecker step, so no move runs after the view leaves the window.
        mScrollChecker.abortIfWorking();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams. Params from
        // outside are therefore converted, and their margins are kept when they have any.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params fills this layout both ways.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Moves the content to a position over a duration, one step a frame.
     */
    private class ScrollChecker implements Runnable {

        /**
         * mScroller only computes positions and moves nothing itself. mTo is the final target, and
         * the last step applies it exactly.
         */
        private final Scroller mScroller = new Scroller(getContext());
        private boolean mIsRunning;
        private int mTo;

        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset() && !mScroller.isFinished();
            // Each step moves to the Scroller's current y. The last step moves to mTo, so the
            // content ends exactly there.
            movePos(more ? mScroller.getCurrY() : mTo);
            if (more) {
                // Steps repeat every FRAME_DELAY ms through this view's message queue. Example:
                // 200 ms gives about 12 or 13 steps.
                postDelayed(this, FRAME_DELAY);
            } else {
                mIsRunning = false;
            }
        }

        void tryToScrollTo(int to, int duration) {
            int from = mPtrIndicator.getCurrentPosY();
            // When already at the target, no step runs, so movePos's arrival handling is skipped
            // too.
            if (from == to) {
                return;
            }
            abortIfWorking();
            mTo = to;
            mIsRunning = true;
            // The scroll runs on y only, from the current position by to - from over duration ms.
            mScroller.startScroll(0, from, 0, to - from, duration);
            postDelayed(this, FRAME_DELAY);
        }

        void abortIfWorking() {
            // forceFinished stops the Scroller and removeCallbacks drops the pending step, so an
            // abort leaves the content where it is.
            if (mIsRunning) {
                mScroller.forceFinished(true);
                removeCallbacks(this);
                mIsRunning = false;
            }
        }
    }
}
