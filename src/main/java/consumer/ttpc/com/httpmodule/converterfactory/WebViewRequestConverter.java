/*
 * Adapts the base request converter for web-view calls: both JSON strings are DES-encrypted and
 * Base64-encoded before the form body is built, and the form gains a web-view flag.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import consumer.ttpc.com.httpmodule.config.HttpConfig;

import okhttp3.FormBody;

public class WebViewRequestConverter<T> extends BaseRequestConverter<T> {
    public WebViewRequestConverter(Gson gson, TypeAdapter adapter, int code) {
        super(gson, adapter, code);
    }

    @Override
    protected void disposeJson(String[] json) {
        try {
            // If encrypting the second element throws, the first is already replaced, and the
            // exception is only printed.
            json[0] = HttpCoreDES.encryptDESwithBase64(json[0]);
            json[1] = HttpCoreDES.encryptDESwithBase64(json[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected FormBody.Builder createRequestBodyBuilder(String[] json) {
        return super.createRequestBodyBuilder(json).addEncoded(HttpConfig.IS_WEBVIEW, "true");
    }
}
