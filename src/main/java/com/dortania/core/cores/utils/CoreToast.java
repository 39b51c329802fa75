/*
 * Shows a Toast built from the context and message, short by default or for the given duration.
 */
package com.dortania.core.cores.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class CoreToast {

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
