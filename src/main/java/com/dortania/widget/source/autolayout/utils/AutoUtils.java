package com.dortania.widget.source.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales a size given in design units (a 720 x 1280 design) to pixels of this screen.
 */
public class AutoUtils {

    public static final int DESIGN_WIDTH = 720;
    public static final int DESIGN_HEIGHT = 1280;

    /**
     * 150 design units on a 1080 px wide screen give 225 px.
     */
    public static int getPercentWidthSize(int val) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) (val * 1.0f / DESIGN_WIDTH * dm.widthPixels);
    }

    public static int getPercentHeightSize(int val) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) (val * 1.0f / DESIGN_HEIGHT * dm.heightPixels);
    }
}
