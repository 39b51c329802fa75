/*
 * Points a Fresco image view at a network URL, or at a local resource id turned into a resource
 * URI.
 */
package com.dortania.core.cores.fres;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载（Fresco）
 */
public class CoreImageLoader {

    /**
     * 加载网络图片
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }

    /**
     * 加载本地资源图片
     */
    public static void loadDrawable(SimpleDraweeView view, int resId) {
        view.setImageURI(UriUtil.getUriForResourceId(resId));
    }
}
