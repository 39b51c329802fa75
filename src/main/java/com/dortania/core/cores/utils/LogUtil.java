/*
 * Routes d and e calls to Android's Log and, when file writing is on, appends the same line to a
 * dated file. All settings are static fields that Builder.build() overwrites together, so the last
 * build applies to every caller.
 */
package com.dortania.core.cores.utils;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 控制台输出与日志文件
 * allSwitch 控制全部级别的输出，errorSwitch 单独控制 e 级；writerSwitch 打开时，
 * logType 级别（'v' 为全部级别）的日志同时写入 pathDir 下按日期命名的文件。
 * 由 Builder.build() 设置，未设置前全部输出、不写文件；logFileSaveDays 天之前那一天的文件在设置时删除。
 */
public class LogUtil {

    /**
     * Turns d and e output on or off; when it is off, e level still prints if LOG_ERROR_SWITCH is
     * true.
     */
    private static boolean LOG_SWITCH = true;
    private static boolean LOG_ERROR_SWITCH = true;
    private static boolean LOG_WRITE_TO_FILE = false;
    private static char LOG_TYPE = 'v';
    private static String LOG_PATH_DIR = "/sdcard/";
    private static String LOG_FILE_NAME = "Log.txt";
    /**
     * Formats the time on each file line; SimpleDateFormat is not thread-safe, and the
     * synchronized writeLogToFile keeps its own uses of both formatters from overlapping.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    public static void e(String tag, Object msg) {
        log(tag, String.valueOf(msg), 'e');
    }

    public static void d(String tag, Object msg) {
        log(tag, String.valueOf(msg), 'd');
    }

    /**
     * 是否写日志文件
     */
    public static boolean getLogType() {
        return LOG_WRITE_TO_FILE;
    }

    private static void log(String tag, String msg, char level) {
        // Example: with allSwitch false and errorSwitch true, e() still prints and may be written
        // to file, while d() is dropped entirely.
        if (LOG_SWITCH || (level == 'e' && LOG_ERROR_SWITCH)) {
            if (level == 'e') {
                Log.e(tag, msg);
            } else {
                Log.d(tag, msg);
            }
            // A LOG_TYPE of 'v' writes every level; 'e' or 'd' writes only that level.
            if (LOG_WRITE_TO_FILE && (LOG_TYPE == 'v' || LOG_TYPE == level)) {
                writeLogToFile(level, tag, msg);
            }
        }
    }

    private static synchronized void writeLogToFile(char level, String tag, String msg) {
        Date now = new Date();
        // The file name is the day's date followed by LOG_FILE_NAME, so each day gets its own file
        // under LOG_PATH_DIR; fields on a line are separated by four spaces.
        CoreFileUtil.appendLine(new File(LOG_PATH_DIR, logfile.format(now) + LOG_FILE_NAME),
                myLogSdf.format(now) + "    " + level + "    " + tag + "    " + msg);
    }

    public static class Builder {
        private boolean allSwitch = true;
        private boolean errorSwitch = true;
        private boolean writerSwitch = false;
        private char logType = 'v';
        /**
         * pathDir, logFileName and the formatters start from the current settings, while the
         * switches start from fixed defaults, so a build that leaves them unset resets them.
         */
        private String pathDir = LOG_PATH_DIR;
        private int logFileSaveDays = 0;
        private String logFileName = LOG_FILE_NAME;
        private SimpleDateFormat myLogSdf = LogUtil.myLogSdf;
        private SimpleDateFormat logfile = LogUtil.logfile;

        public Builder allSwitch(boolean allSwitch) {
            this.allSwitch = allSwitch;
            return this;
        }

        public Builder errorSwitch(boolean errorSwitch) {
            this.errorSwitch = errorSwitch;
            return this;
        }

        public Builder writerSwitch(boolean writerSwitch) {
            this.writerSwitch = writerSwitch;
            return this;
        }

        public Builder logType(char logType) {
            this.logType = logType;
            return this;
        }

        public Builder pathDir(String pathDir) {
            this.pathDir = pathDir;
            return this;
        }

        public Builder logFileSaveDays(int logFileSaveDays) {
            this.logFileSaveDays = logFileSaveDays;
            return this;
        }

        public Builder logFileName(String logFileName) {
            this.logFileName = logFileName;
            return this;
        }

        public Builder myLogSdf(SimpleDateFormat myLogSdf) {
            this.myLogSdf = myLogSdf;
            return this;
        }

        public Builder logfile(SimpleDateFormat logfile) {
            this.logfile = logfile;
            return this;
        }

        public void build() {
            LOG_SWITCH = allSwitch;
            LOG_ERROR_SWITCH = errorSwitch;
            LOG_WRITE_TO_FILE = writerSwitch;
            LOG_TYPE = logType;
            LOG_PATH_DIR = pathDir;
            LOG_FILE_NAME = logFileName;
            LogUtil.myLogSdf = myLogSdf;
            LogUtil.logfile = logfile;
            // 删除保存天数之前那一天的日志文件（0 为全部保留）
            if (writerSwitch && logFileSaveDays > 0) {
                // Only the one file dated exactly logFileSaveDays before now is deleted per build,
                // e.g. with 7 the file of seven days ago. 24L keeps the product in long
                // arithmetic, so large day counts do not overflow int.
                Date day = new Date(System.currentTimeMillis() - logFileSaveDays * 24L * 60 * 60 * 1000);
                new File(pathDir, logfile.format(day) + logFileName).delete();
            }
        }
    }
}
