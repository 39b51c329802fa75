/*
 * Appends text lines to files, with a timestamped variant that writes under the external storage
 * root.
 */
package com.dortania.core.cores.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具：异常日志写入外部存储
 */
public class CoreFileUtil {

    /** 网络/服务端异常日志文件名 */
    public static final String LOG_FILE_FOR_SERVER_REPORT = "server_report_log.txt";
    /** 业务异常日志文件名 */
    public static final String LOG_FILE_FOR_CRASH_REPORT = "crash_report_log.txt";

    /**
     * 在外部存储根目录的该文件末尾追加一行（带时间）
     */
    public static void writeFileToPath(String fileName, String content) {
        // The timestamp uses a new formatter per call with the default locale and a 24-hour clock,
        // and one space separates it from the content.
        appendLine(new File(Environment.getExternalStorageDirectory(), fileName),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + content);
    }

    /**
     * 在文件末尾追加一行
     */
    static void appendLine(File file, String line) {
        FileWriter writer = null;
        try {
            // Append mode keeps earlier lines; a missing parent directory makes FileWriter throw
            // an IOException, which is only logged.
            writer = new FileWriter(file, true);
            writer.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the writer even after a failed write; a failed open leaves
            // it null, so nothing is closed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
