/*
 * Static store of app-wide request info: init reads the version name, a user id and device tokens
 * once through Tools, and the getters fall back to ConsumerApplicationLike.context while their
 * value is still empty. Constants give the API base URL, the host and a fixed device type string.
 */
package cn.evmedor.consumerczb.common;

import android.content.Context;
import android.text.TextUtils;

import cn.evmedor.consumerczb.base.ConsumerApplicationLike;
import cn.evmedor.consumerczb.utils.Tools;

public class AppInfo {
    public static boolean  isDebug=false;

    public final static String APP_URL ="https://api.example";
    public static final String APP_HOST = "dealer.app.example";

    private static String version;
    private static String uuUserId;
    private static String deviceType = "android_bid_hall";



    private static String deviceTokens;
    /**
     * 应用是否初始化
     */
    public static boolean hasInit=false;
    public static final String UTF8="UTF-8";

    /**
     * Must run at most once per process: while hasInit is true, a further call throws.
     */
    public static void  init(Context context) throws Exception {
        if(hasInit){
            throw new Exception("AppInfo has been init");
        }
        version =Tools.getAppVersionName(context);
        uuUserId=Tools.getuuUserId(context);
        deviceTokens = Tools.getDeviceTokens(context);
        hasInit=true;
    };

    public static String getDeviceType(){
        return deviceType;
    }
    public static String getVersion() throws Exception {
        if(TextUtils.isEmpty(version)){
            init(ConsumerApplicationLike.context);
        }
        return version;
    }
    public static String getUuUserId() throws Exception {
        if(TextUtils.isEmpty(version)){
            init(ConsumerApplicationLike.context);
        }
        return uuUserId;
    }
    /**
     * Unlike the other getters, this one retries only the token lookup and not the whole init, so
     * it can refill deviceTokens without reaching the one-time check.
     */
    public static String getDeviceTokens() throws Exception {
        if(TextUtils.isEmpty(deviceTokens))
            deviceTokens  = Tools.getDeviceTokens(ConsumerApplicationLike.context);
        return deviceTokens;
    }
}
