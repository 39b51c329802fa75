/*
 * Adapts Tinker's logger to LogUtil: e and stack traces go to LogUtil.e, and v, i, w and d all go
 * to LogUtil.d, so all of them follow LogUtil's switches and file settings.
 */
package com.dortania.newcore.patchmanager.Log;

import android.util.Log;

import com.dortania.core.cores.utils.LogUtil;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker 的日志输出，转到 LogUtil
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String format, Object... params) {
        LogUtil.d(tag, format(format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        LogUtil.d(tag, format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        LogUtil.d(tag, format(format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        LogUtil.d(tag, format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        LogUtil.e(tag, format(format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        // The stack trace text follows the formatted message after two spaces.
        LogUtil.e(tag, format(format, params) + "  " + Log.getStackTraceString(tr));
    }

    private static String format(String format, Object... params) {
        // With no params the format is used as it is, so a literal % in a plain message does not
        // make String.format throw.
        return (params == null || params.length == 0) ? format : String.format(format, params);
    }
}
