/*
 * Holds an API address override read from a system property; getApiUrl returns the caller's
 * default until configurationEnvironment finds one.
 */
package com.dortania.core.cores.utils;

import android.content.Context;

/**
 * 运行环境配置，在网络配置（initHttp）之前调用。
 * API 地址取系统属性 consumerczb.apiUrl，未设置时用代码中写的地址。
 */
public class CoreENVConfig {

    private static String apiUrl;

    public static void configurationEnvironment(Context context) {
        apiUrl = System.getProperty("consumerczb.apiUrl");
    }

    public static String getApiUrl(String defaultUrl) {
        return apiUrl != null ? apiUrl : defaultUrl;
    }
}
