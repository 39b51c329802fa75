package com.dortania.widget.source.autolayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout of the auto layout family. Layouts in this tree give their sizes in dp and sizes made
 * in code come already scaled from AutoUtils, so nothing is scaled again here.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    /**
     * FrameLayout params (gravity and margins), so any FrameLayout parent accepts them too.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
