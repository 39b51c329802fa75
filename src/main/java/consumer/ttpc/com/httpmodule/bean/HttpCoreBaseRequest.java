/*
 * Base for request objects given to BaseRequestConverter, which serializes requestBody, or the
 * object itself when requestBody is null.
 */
package consumer.ttpc.com.httpmodule.bean;

import java.io.Serializable;

public class HttpCoreBaseRequest<T> implements Serializable{
    /**
     * Transient fields are skipped by Gson and by Java serialization, so neither the web-view flag
     * nor the code reaches the JSON.
     */
    private transient boolean isWebView;

    //这个作为程序用
    private transient int ttpcode;

    public boolean isWebView() {
        return isWebView;
    }

    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    /**
     * getCode/setCode and getTtpcode/setTtpcode read and write the same field.
     */
    public int getCode() {
        return ttpcode;
    }

    public void setCode(int code) {
        this.ttpcode = code;
    }

    public int getTtpcode() {
        return ttpcode;
    }

    public void setTtpcode(int ttpcode) {
        this.ttpcode = ttpcode;
    }

    private T requestBody;

    public T getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(T requestBody) {
        this.requestBody = requestBody;
    }

}
