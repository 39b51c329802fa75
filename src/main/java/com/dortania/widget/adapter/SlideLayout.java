/*
 * Slides one list row horizontally by scrolling the layout's own content, never by moving its
 * children. dispatchTouchEvent works with the adapter on who may take a gesture.
 * onInterceptTouchEvent takes it from the children once a horizontal drag shows. onTouchEvent then
 * follows the finger. On release, open or close starts a Scroller animation that computeScroll
 * applies frame by frame. downX, lastX and isDragging are shared by the intercept and touch
 * handlers, and both reset them on ACTION_DOWN.
 */
package com.dortania.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Row of WbaseRecycleAdapter2.SlidingViewHolder: the item view fills the row and the right view
 * waits past its right edge. Dragging the row left slides the right view in; let go past half its
 * width, the row opens, otherwise it closes. The adapter keeps one row open at a time: touching
 * another row closes the open one, and only one row is dragged at a time.
 */
public class SlideLayout extends FrameLayout {

    /**
     * Milliseconds that each open or close animation started by smoothScrollTo lasts.
     */
    private static final int DURATION = 200;

    private View contentView;
    private View rightView;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Where the current gesture went down. The slop and direction checks measure from this point.
     */
    private float downX;
    private float downY;
    /**
     * X of the previous move. Each move scrolls by the difference from it, so the row follows the
     * finger step by step.
     */
    private float lastX;
    /**
     * While true, onInterceptTouchEvent keeps the gesture away from the children.
     */
    private boolean isDragging;
    /**
     * Target state: it is set when an open or close starts, not when the animation ends.
     */
    private boolean isOpen;

    public SlideLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The row spans the list's width, whatever the layout manager would give a view without params.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addRChilds(View content, View right) {
        contentView = content;
        rightView = right;
        // The item view keeps the height its layout gives it.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, params == null ? LayoutParams.WRAP_CONTENT : params.height));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isOpen() {
        return isOpen;
    }

    private void open() {
        isOpen = true;
        // Opening scrolls the content left by the right view's full width. That brings the right
        // view, which is laid out past the right edge, into sight.
        smoothScrollTo(getRightWidth());
    }

    public void close() {
        isOpen = false;
        smoothScrollTo(0);
    }

    private int getRightWidth() {
        // This is a measured width, so it is 0 before the first measure pass, and a drag then
        // cannot move the row.
        return rightView == null ? 0 : rightView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed by hand rather than by FrameLayout's gravity. The item view spans
        // the row's width from x 0, and the right view starts at x = width and fills the row's
        // height.
        int width = right - left;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        if (rightView != null) {
            rightView.layout(width, 0, width + rightView.getMeasuredWidth(), bottom - top);
        }
    }

    private WbaseRecycleAdapter2 getAdapter() {
        // Only a row that sits directly in a RecyclerView with a WbaseRecycleAdapter2 takes part
        // in the adapter's coordination. Otherwise this returns null and the row works alone.
        if (getParent() instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) getParent()).getAdapter();
            if (adapter instanceof WbaseRecycleAdapter2) {
                return (WbaseRecycleAdapter2) adapter;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        WbaseRecycleAdapter2 adapter = getAdapter();
        if (adapter != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Another row is under a finger already: this one stays as it is.
                if (adapter.getScrollingItem() != null && adapter.getScrollingItem() != this) {
                    // Returning false on ACTION_DOWN means this row gets none of the rest of that
                    // gesture.
                    return false;
                }
                adapter.setScrollingItem(this);
                // A closed row asks the adapter to close the open one. Touching the open row
                // itself skips this, so its own touch handling decides.
                if (!isOpen) {
                    adapter.closeOpenItem();
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Up or cancel frees the claim, so the next gesture may start on any row.
                adapter.setScrollingItem(null);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The origin is set here because a child may consume the down, and onTouchEvent
                // then never sees it.
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // A touch during an animation stops it where it is, so the drag goes on from the
                // current scrollX.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only when the move passes the slop and is more horizontal than
                // vertical. Example: with slop 16, dx -30 and dy 10 start a drag, while dx -30 and
                // dy 40 leave the move to the children and the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                }
                break;
        }
        // Once this returns true, the children get ACTION_CANCEL and the rest of the gesture goes
        // to onTouchEvent.
        return isDragging;
    }

    private void startDrag(MotionEvent ev) {
        isDragging = true;
        // lastX restarts here, so the first scroll step measures from this point and the slop
        // distance is not jumped.
        lastX = ev.getX();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // This keeps the RecyclerView from turning the drag into a vertical scroll.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Taking the down keeps the gesture here when no child claimed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (isDragging) {
                    // Moving the finger left raises scrollX by the same amount, clamped to
                    // 0..right width. Example: with width 120, scrollX 100 and lastX 200, a move
                    // to x 170 gives 130, clamped to 120.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getRightWidth(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Release snaps by position. With a width of 120, scrollX 61 opens and 60
                    // closes.
                    if (getScrollX() > getRightWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (isOpen) {
                    // A tap on an open row closes it.
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // The animation starts from the current scrollX, so a half-dragged row moves only the
        // remaining distance.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        WbaseRecycleAdapter2 adapter = getAdapter();
        // Only an opening row registers itself with the adapter through holdOpenItem.
        if (adapter != null && isOpen) {
            adapter.holdOpenItem(this);
        }
        // Asks for a redraw on the next frame, which makes the framework call computeScroll.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current x and asks for another frame until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
