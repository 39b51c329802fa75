/*
 * Turns any web-view response body into a BaseResult without parsing it: the raw text becomes the
 * result, marked as a success from the web-view service and tagged with the type given at
 * construction.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.config.BlueLog;
import consumer.ttpc.com.httpmodule.config.HttpConfig;
import consumer.ttpc.com.httpmodule.config.HttpCoreCode;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WebViewResponseConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;
    private final Gson mGson;
    private final int type;

    public WebViewResponseConverter(Gson gson, TypeAdapter<T> adapter, int type) {
        mGson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads and consumes the whole body, so it can be read only once per response.
        String result = value.string();
        BlueLog.e("result","result ##："+result);
        BaseResult<String, Object> baseResult = new BaseResult<>();
        baseResult.setResult(result);
        baseResult.setCode(HttpCoreCode.SUCCESS);
        baseResult.setService(HttpConfig.WEBVIEW_SERVICE_CODE);
        baseResult.setType(type);
        // Unchecked cast: callers receive a BaseResult whatever T is declared as, so a mismatched
        // T fails with ClassCastException where the caller uses it.
        return (T) baseResult;

    }
}
