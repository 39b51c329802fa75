package com.dortania.widget.pulltorefresh.coreimp;

import com.dortania.widget.pulltorefresh.PtrFrameLayout;

/**
 * The caller of PtrFrameLayout: hears that a refresh or a load has begun, and ends it with
 * PtrFrameLayout.refreshComplete().
 */
public interface PtrHandler {

    void onRefreshBegin(PtrFrameLayout frame);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
