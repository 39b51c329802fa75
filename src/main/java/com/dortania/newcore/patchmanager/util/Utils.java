/*
 * Static helpers for the patch module that read the app's own version name and return the
 * Application instance held in SampleApplicationContext.
 */
package com.dortania.newcore.patchmanager.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 补丁模块工具
 */
public class Utils {

    /**
     * 应用版本名，取不到为空字符串
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details. Only versionName of this app's own package
            // is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用实例（SampleApplicationContext 所存）
     */
    public static Application getApplication() {
        return SampleApplicationContext.application;
    }
}
