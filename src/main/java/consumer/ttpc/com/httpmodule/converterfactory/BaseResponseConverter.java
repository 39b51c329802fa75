/*
 * Turns a Retrofit response body into a BaseResult. A subclass undoes the body's encoding in
 * disposeResponse, and the plain json is read as a header/body message. The header fills the code,
 * the message and the service number, while the body's result is parsed with the adapter for the
 * method's declared type. The type given at construction only passes through to BaseResult.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.BaseResultMessage;
import consumer.ttpc.com.httpmodule.bean.HttpCoreResultHeader;
import consumer.ttpc.com.httpmodule.config.BlueLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 返回体经 {@link #disposeResponse(String)} 还原为 json：
 * {"header":{"errorCode":"200","errorMsg":"","service":1017,...},"body":{"result":{...},"errorResult":...}}
 * （{@link BaseResultMessage}）。转为 {@link BaseResult}：code/errorMessage/服务号取自 header，
 * result 按接口方法声明的类型（adapter）解析。
 */
public abstract class BaseResponseConverter<T> implements Converter<ResponseBody, T> {

    /**
     * result stays a JsonElement tree so the method's own adapter can parse it afterwards.
     * errorResult, typed as Object, comes out of Gson as maps, lists, strings, numbers or
     * booleans.
     */
    private static final Type MESSAGE_TYPE = new TypeToken<BaseResultMessage<JsonElement, Object>>() {
    }.getType();

    protected final Gson gson;
    protected final TypeAdapter<T> adapter;
    protected final int type;

    public BaseResponseConverter(Gson gson, TypeAdapter<T> adapter, int type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    /**
     * 解密/解码返回体
     */
    protected abstract String disposeResponse(String src) throws Exception;

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json;
        // An IOException passes through unchanged. Any other failure of disposeResponse is
        // wrapped, because convert may only throw IOException.
        try {
            json = disposeResponse(value.string());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        BlueLog.e("result", "result ##：" + json);
        BaseResultMessage<JsonElement, Object> message = gson.fromJson(json, MESSAGE_TYPE);
        HttpCoreResultHeader header = message.getHeader();
        BaseResult<T, Object> baseResult = new BaseResult<>();
        // errorCode arrives as a decimal string; "200" gives 200.
        baseResult.setCode(Integer.parseInt(header.getErrorCode()));
        baseResult.setErrorMessage(header.getErrorMsg());
        baseResult.setService(header.getService());
        baseResult.setType(type);
        // A missing body leaves errorResult and result null; a body without a result only copies
        // errorResult.
        if (message.getBody() != null) {
            baseResult.setErrorResult(message.getBody().getErrorResult());
            if (message.getBody().getResult() != null) {
                baseResult.setResult(adapter.fromJsonTree(message.getBody().getResult()));
            }
        }
        // Unchecked cast: the BaseResult itself is what the call hands back.
        return (T) baseResult;
    }
}
