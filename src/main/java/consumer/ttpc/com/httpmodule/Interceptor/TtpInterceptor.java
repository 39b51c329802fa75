/*
 * Sends each request to the base URL and Host stored in HttpConfig.serviceMap under the name given
 * at construction. For form bodies, it posts field 0 alone as info and turns field 1 into the Ttp
 * header. When a form body's third field parses as true, it also stores the final URL, with info
 * as a query, and the Host and Ttp headers in the static HttpConfig.WEB_URL and WEB_HEAD_MAP.
 * Those statics are shared by all instances and keep only the latest such request.
 */
package consumer.ttpc.com.httpmodule.Interceptor;

import android.text.TextUtils;

import consumer.ttpc.com.httpmodule.config.BlueLog;
import consumer.ttpc.com.httpmodule.config.HttpConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于向请求中添加Host
 */

public class TtpInterceptor implements Interceptor {
    private String serviceName;

    public TtpInterceptor(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String httpHost = "";
        String httpHostUrl = "";
        // A missing service entry leaves both host and base URL empty, so no Host header is added
        // below.
        if (HttpConfig.serviceMap.get(serviceName) != null) {
            httpHost = HttpConfig.serviceMap.get(serviceName).getHost();
        }

        if (HttpConfig.serviceMap.get(serviceName) != null) {
            httpHostUrl = HttpConfig.serviceMap.get(serviceName).getUrl();
        }

        Request oldRequest = chain.request();

        String oldUrl = oldRequest.url().toString();

        String newUrl = replaceUrl(oldUrl, httpHostUrl);


        // Stays null for bodies that are not forms, which skips the Ttp header below.
        String header = null;
        Request.Builder requestBuilder = oldRequest.newBuilder().url(newUrl);

        if (oldRequest.body() instanceof FormBody) {
            FormBody body = (FormBody) oldRequest.body();
            header = body.size() > 1 ? body.value(1) : "";
            BlueLog.e("request", "request header## ："+header);
            String isWebView = body.size() > 2 ?
                    body.value(2) : "";
            BlueLog.e("Interceptor isWebView",isWebView);
            // An empty or absent third field counts as false, and any text other than a
            // case-insensitive true also counts as false.
            if (Boolean.parseBoolean(TextUtils.isEmpty(isWebView) ? "false" : isWebView)) {
                HttpConfig.WEB_URL= newUrl + "?info=" + (body.size() > 0 ? body.encodedValue(0) : "");
                Map<String, String> map = new HashMap<>();
                map.put("Host", httpHost);
                map.put("Ttp", header);
                HttpConfig.WEB_HEAD_MAP=map;
            }
            FormBody newBody = new FormBody.Builder()
                    .addEncoded("info", body.size() > 0 ? body.encodedValue(0) : "")
                    .build();
            requestBuilder.post(newBody);
        }

        if (!TextUtils.isEmpty(header)) {
            requestBuilder.addHeader("Ttp", header);
        }

        if (!TextUtils.isEmpty(httpHost)) {
            requestBuilder.addHeader("Host", httpHost);
        }

        Request newRequest = requestBuilder.build();
        BlueLog.e("http_host",newRequest.headers().get("Host"));
        BlueLog.e("request_url",newRequest.url() + "");
        return chain.proceed(newRequest);
    }

    /**
     * 替换url
     *
     * @param srcUrl http://203.0.113.8:29084/test1/test1
     * @param desUrl http://203.0.113.8:28083/api
     */
    public String replaceUrl(String srcUrl, String desUrl) {
        String result = srcUrl;
        try {
            String[] s = srcUrl.split("/");
            if (s != null && s.length > 3) {
                for (int i = 3; i < s.length; i++) {
                    desUrl = desUrl + "/" + s[i];
                }
            }
            if (!desUrl.startsWith("http://") && !desUrl.startsWith("https://")) {
                result = srcUrl.split(":")[0] + "://" + desUrl;
            } else {
                result = desUrl;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
