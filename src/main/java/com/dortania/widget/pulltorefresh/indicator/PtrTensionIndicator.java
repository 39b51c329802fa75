package com.dortania.widget.pulltorefresh.indicator;

/**
 * Indicator whose pull stiffens past the keep offset. Up to the offset the content follows half
 * the finger's travel; past it, the extra pull e moves it only h * e / (e + h) further (h the keep
 * offset), so the content never goes beyond twice the offset.
 */
public class PtrTensionIndicator extends PtrIndicator {

    private static final float DRAG_RATE = 0.5f;

    /**
     * The undamped pull that gives the current position.
     */
    private float mRaw;

    @Override
    public void onPressDown(float y) {
        super.onPressDown(y);
        mRaw = rawOf(getCurrentPosY());
    }

    @Override
    public void setIsHeader(boolean isHeader) {
        super.setIsHeader(isHeader);
        mRaw = rawOf(getCurrentPosY());
    }

    @Override
    public int getTargetPosY() {
        mRaw = Math.max(0, mRaw + getMoveOut() * DRAG_RATE);
        return posOf(mRaw);
    }

    private int posOf(float raw) {
        float h = getOffsetToKeepHeaderWhileLoading();
        if (h <= 0 || raw <= h) {
            return Math.round(raw);
        }
        float e = raw - h;
        return Math.round(h + h * e / (e + h));
    }

    private float rawOf(int pos) {
        float h = getOffsetToKeepHeaderWhileLoading();
        if (h <= 0 || pos <= h) {
            return pos;
        }
        float q = Math.min(pos - h, h - 1);
        return h + q * h / (h - q);
    }
}
