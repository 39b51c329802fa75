package com.dortania.widget.pulltorefresh.indicator;

/**
 * How far the content of a PtrFrameLayout is pulled out, and which way: down to show the header or
 * up to show the footer. A finger move is damped by the resistance: 17px of finger give 10px.
 */
public class PtrIndicator {

    public final static int POS_START = 0;

    private int mCurrentPos = POS_START;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mIsHeader = true;
    private boolean mIsUnderTouch;
    private float mLastY;
    private float mMoveY;
    private float mResistance = 1.7f;

    public void onPressDown(float y) {
        mIsUnderTouch = true;
        mLastY = y;
        mMoveY = 0;
    }

    public void onMove(float y) {
        mMoveY = y - mLastY;
        mLastY = y;
    }

    public void onRelease() {
        mIsUnderTouch = false;
    }

    /**
     * The finger's last move; positive is down.
     */
    public float getMoveY() {
        return mMoveY;
    }

    /**
     * The last move counted outward: down for the header, up for the footer.
     */
    protected float getMoveOut() {
        return mIsHeader ? mMoveY : -mMoveY;
    }

    /**
     * The position the last move asks for, never before the start.
     */
    public int getTargetPosY() {
        return Math.max(POS_START, Math.round(mCurrentPos + getMoveOut() / mResistance));
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public void setIsHeader(boolean isHeader) {
        mIsHeader = isHeader;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int current) {
        mCurrentPos = current;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > POS_START;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public void setFooterHeight(int height) {
        mFooterHeight = height;
    }

    /**
     * Where the content stays while it loads, for the footer too: the header's height, or the
     * footer's when there is no header.
     */
    public int getOffsetToKeepHeaderWhileLoading() {
        return mHeaderHeight > 0 ? mHeaderHeight : mFooterHeight;
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        return mCurrentPos > getOffsetToKeepHeaderWhileLoading();
    }

    /**
     * The position as a share of the keep offset; 1 at the offset, more past it.
     */
    public float getCurrentPercent() {
        int keep = getOffsetToKeepHeaderWhileLoading();
        return keep == 0 ? 0 : mCurrentPos * 1f / keep;
    }

    /**
     * Takes over the state of the indicator it replaces.
     */
    public void convertFrom(PtrIndicator other) {
        mCurrentPos = other.mCurrentPos;
        mHeaderHeight = other.mHeaderHeight;
        mFooterHeight = other.mFooterHeight;
        mIsHeader = other.mIsHeader;
    }
}
