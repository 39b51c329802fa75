/*
 * Static helpers for device identifiers, screen sizes and values saved after login or push
 * registration. Device lookups catch any exception and return "" instead. Saved values are read
 * from CorePersistenceUtil with a String default, so these paths give a string rather than null.
 */
package cn.evmedor.consumerczb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dortania.core.cores.utils.CorePersistenceUtil;
import com.dortania.newcore.patchmanager.util.Utils;
import com.dortania.widget.util.Util;

import java.util.regex.Pattern;

/**
 * 工具类。A value the device or the store does not give comes back as "".
 */
public class Tools {

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        // The pattern also accepts zero digits, so an empty string counts as numeric; a null str
        // throws from the matcher.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * 获取IMEI，没有权限或取不到时为""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Any failure, such as a SecurityException when the phone permission is missing, falls to
        // the catch and gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取MAC地址，取不到时为""
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; a missing service or
            // connection info ends in the catch with "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        return Util.dip2px(context, dpValue);
    }

    /**
     * 获取状态栏的高度，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier gives 0 when the platform has no such dimension, so the check keeps result
        // at 0 instead of asking for resource 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 登录后保存的token
     */
    public static String getToken() {
        // The cast holds because the String default makes CorePersistenceUtil read the key as a
        // string.
        return (String) CorePersistenceUtil.getParam("token", "");
    }

    /**
     * 登录后保存的用户id
     */
    public static String getuuUserId(Context context) {
        return (String) CorePersistenceUtil.getParam("uuUserId", "");
    }

    /**
     * 应用版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = Utils.getVersion(context);
        return versionName == null ? "" : versionName;
    }

    /**
     * 推送注册后保存的设备token
     */
    public static String getDeviceTokens(Context context) {
        return (String) CorePersistenceUtil.getParam("deviceTokens", "");
    }
}
