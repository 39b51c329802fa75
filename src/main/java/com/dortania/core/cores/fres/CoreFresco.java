/*
 * Initializes Fresco with the given context; call it before any Fresco view loads images.
 */
package com.dortania.core.cores.fres;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Fresco 初始化
 */
public class CoreFresco {

    public static void init(Context context) {
        Fresco.initialize(context);
    }
}
