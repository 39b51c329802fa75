package com.dortania.widget.pulltorefresh.coreimp;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;
import com.dortania.widget.pulltorefresh.indicator.PtrIndicator;

/**
 * Told by PtrFrameLayout of every step of a pull, for the header and for the footer.
 */
public interface PtrUIHandler {

    /**
     * The content is back at its start and the layout is idle again.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * The content has just left its start position while the layout was idle.
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * isHeader tells a refresh (header) from a load (footer).
     */
    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);

    /**
     * status is one of PtrFrameLayout's PTR_STATUS_* values.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
