/*
 * Reads string values from the application's manifest meta-data.
 */
package com.dortania.core.cores.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class CoreAppUtil {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     * @return 该键的字符串值，没有则为 null
     */
    public static String getMetaData(Context context, String key) {
        // A missing meta-data block or key yields null, and so does a NameNotFoundException for
        // the app's own package name, which is logged.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
