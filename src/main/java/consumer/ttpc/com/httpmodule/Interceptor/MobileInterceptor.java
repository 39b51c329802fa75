/*
 * Rewrites each outgoing form request so that the second form field becomes a Ttp header and only
 * the first field is posted again, as info. It then logs the URL and continues the chain.
 */
package consumer.ttpc.com.httpmodule.Interceptor;

import consumer.ttpc.com.httpmodule.config.BlueLog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MobileInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        FormBody body = (FormBody) oldRequest.body();
        // Index 1 matches the Ttp field that BaseRequestConverter writes second. value() gives the
        // decoded text for the header, while encodedValue(0) and addEncoded carry info over
        // without encoding it twice.
        String header = body.size() > 1 ? body.value(1) : "";

        FormBody newBody = new FormBody.Builder()
                .addEncoded("info", body.size() > 0 ? body.encodedValue(0) : "")
                .build();

        Request.Builder requestBuilder = oldRequest.newBuilder()
                .addHeader("Ttp", header)
                .post(newBody);

        Request newRequest = requestBuilder.build();
        BlueLog.e("request_url",newRequest.url() + "");
        return chain.proceed(newRequest);
    }
}
