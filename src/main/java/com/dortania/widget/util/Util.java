package com.dortania.widget.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helpers for the widgets: dp to px and the display size in pixels.
 */
public class Util {

    /**
     * Rounds to the nearest pixel: 4dp at density 2.0 gives 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
