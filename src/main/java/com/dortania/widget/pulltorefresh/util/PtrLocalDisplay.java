package com.dortania.widget.pulltorefresh.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen width and density for the pull-to-refresh views. PtrFrameLayout calls init when it is
 * built, so the values are set before a header drawable reads them.
 */
public class PtrLocalDisplay {

    public static int SCREEN_WIDTH_PIXELS;
    public static float SCREEN_DENSITY = 1f;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_DENSITY = dm.density;
    }

    /**
     * Rounds to the nearest pixel: 150dp at density 2.0 gives 300.
     */
    public static int dp2px(float dp) {
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }
}
