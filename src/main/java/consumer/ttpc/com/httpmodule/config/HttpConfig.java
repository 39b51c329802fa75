/*
 * Process-wide static settings. A Builder collects service entries and header values, and build()
 * copies them into the static fields that request code reads through the getters and serviceMap.
 * Because everything is static, the last build() wins for the token, user id, device type and
 * version, and any code can also change serviceMap directly.
 */
package consumer.ttpc.com.httpmodule.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络配置：各 service 接口类对应的地址（serviceMap，键为接口类名），以及请求头用到的 token、用户 id、设备类型、版本。
 * 由 {@link Builder} 在应用启动时设置。
 */
public class HttpConfig {

    /**
     * WebView 请求在表单中附带的标志字段名（TtpInterceptor 读取后去掉）
     */
    public static final String IS_WEBVIEW = "isWebView";

    /**
     * WebView 结果的服务号
     */
    public static final int WEBVIEW_SERVICE_CODE = -1;

    /**
     * 最近一次 WebView 请求的地址和请求头，供 WebView 加载
     */
    public static String WEB_URL;
    public static Map<String, String> WEB_HEAD_MAP;

    /**
     * Keyed by the service name given to createServiceInfo; looking up a name that was never added
     * returns null.
     */
    public static Map<String, ServiceInfo> serviceMap = new HashMap<>();

    /**
     * Fixed at 6; nothing here changes it.
     */
    private static int timeOut = 6;
    private static String token;
    private static String uuUserId;
    private static String deviceType;
    private static String version;

    public static ServiceInfo createServiceInfo(String serviceName, String url, String host) {
        return new ServiceInfo(serviceName, url, host);
    }

    public static int getTimeOut() {
        return timeOut;
    }

    public static String getToken() {
        return token;
    }

    public static String getUuUserId() {
        return uuUserId;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static String getVersion() {
        return version;
    }

    public static class ServiceInfo {
        private String serviceName;
        private String url;
        private String host;

        public ServiceInfo(String serviceName, String url, String host) {
            this.serviceName = serviceName;
            this.url = url;
            this.host = host;
        }

        public String getUrl() {
            return url;
        }

        public String getHost() {
            return host;
        }
    }

    public static class Builder {
        private Map<String, ServiceInfo> services = new HashMap<>();
        private String token;
        private String uuUserId;
        private String deviceType;
        private String version;

        /**
         * Keyed by each info's serviceName. If two infos share a name, the later one replaces the
         * earlier.
         */
        public Builder addServiceInfos(ServiceInfo... serviceInfos) {
            for (ServiceInfo info : serviceInfos) {
                services.put(info.serviceName, info);
            }
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setUuUserId(String uuUserId) {
            this.uuUserId = uuUserId;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * putAll merges into serviceMap, so entries from earlier builds stay unless a name is
         * reused. The four header values are copied as they are, so any value not set on this
         * Builder becomes null.
         */
        public void build() {
            serviceMap.putAll(services);
            HttpConfig.token = token;
            HttpConfig.uuUserId = uuUserId;
            HttpConfig.deviceType = deviceType;
            HttpConfig.version = version;
        }
    }
}
