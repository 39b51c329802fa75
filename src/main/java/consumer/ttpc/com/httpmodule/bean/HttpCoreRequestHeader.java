/*
 * Request header captured once per request. The constructor stamps the current time in
 * milliseconds and copies the token, user id, device type and version from HttpConfig at that
 * moment, so later changes to HttpConfig do not reach a header that is already built.
 */
package consumer.ttpc.com.httpmodule.bean;

import consumer.ttpc.com.httpmodule.config.HttpConfig;

import java.io.Serializable;

/**
 * 请求头（表单外的 Ttp 头）：服务号、时间戳、签名，以及 {@link HttpConfig} 中的 token、用户 id、设备类型和版本。
 * Gson 输出例：{"service":1017,"timestamp":1765970000000,"sign":"...","token":"..","uuUserId":"..","deviceType":"..","version":".."}
 */
public class HttpCoreRequestHeader implements Serializable {
    private int service;
    private long timestamp;
    private String sign;
    private String token;
    private String uuUserId;
    private String deviceType;
    private String version;

    public HttpCoreRequestHeader(int service) {
        this.service = service;
        this.timestamp = System.currentTimeMillis();
        this.token = HttpConfig.getToken();
        this.uuUserId = HttpConfig.getUuUserId();
        this.deviceType = HttpConfig.getDeviceType();
        this.version = HttpConfig.getVersion();
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * sign stays null until this is called.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
