package consumer.ttpc.com.httpmodule.config;

import android.util.Log;

/**
 * 网络模块日志
 */
public class BlueLog {

    /**
     * String.valueOf turns a null msg into "null" before Log.e.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
