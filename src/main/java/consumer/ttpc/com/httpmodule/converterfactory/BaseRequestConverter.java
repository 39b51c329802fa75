/*
 * Turns a request object into a two-field form body for Retrofit. convert checks that the value is
 * an HttpCoreBaseRequest. getRequestJson then builds a header with a code and a sign from
 * createSign, and serializes both body and header to JSON. The subclass hook disposeJson rewrites
 * both strings in place, and createRequestBodyBuilder posts them as info and Ttp. The sign comes
 * from the sorted top-level scalar values of the body JSON plus the header timestamp, passed to
 * native code in HttpCoreDESUtils.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.bean.HttpCoreRequestHeader;
import consumer.ttpc.com.httpmodule.bean.HttpCoreRequestKVBean;
import consumer.ttpc.com.httpmodule.config.BlueLog;
import consumer.ttpc.com.httpmodule.exception.RequestException;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class BaseRequestConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    protected final Gson gson;
    protected final TypeAdapter<T> adapter;
    /**
     * A nonzero converter code overrides the code carried by each request; 0 defers to the
     * request's own code.
     */
    protected int code = 0;

    public BaseRequestConverter(Gson gson, TypeAdapter<T> adapter, int code) {
        this.gson = gson;
        this.adapter = adapter;
        this.code = code;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        if (value instanceof HttpCoreBaseRequest) {
            String[] jsons = getRequestJson((HttpCoreBaseRequest) value);
            disposeJson(jsons);
            BlueLog.e("request", "request info 处理后 ## ："+jsons[0]);
            BlueLog.e("request", "request header 处理后 ## ："+jsons[1]);
            return createRequestBodyBuilder(jsons).build();
        }
        // Any other type is rejected, so every request parameter must extend HttpCoreBaseRequest.
        throw new RequestException("请求参数需要继承HttpCoreBaseRequest");
    }


    // 收集顶层的非对象、非数组字段值，按键名排序
    private static String[] catString(String json) throws Exception {
        // The TreeMap sorts by key, so values come out in key order whatever order JSONObject
        // iterates in. subscribe runs synchronously here, so the map is full before the method
        // returns. Example: {b:2, a:x, c:{d:1}} yields [x, 2], with the nested object dropped.
        final TreeMap<String, String> treeMap = new TreeMap<String, String>();
        final JSONObject jsonObject = new JSONObject(json);

        flatmap(jsonObject).subscribe(new Action1<HttpCoreRequestKVBean>() {
            @Override
            public void call(HttpCoreRequestKVBean httpCoreRequestKvBean) {
                treeMap.put(httpCoreRequestKvBean.getName(), httpCoreRequestKvBean.getValue());
            }
        });

        return treeMap.values().toArray(new String[treeMap.values().size()]);
    }

    private static Observable<HttpCoreRequestKVBean> flatmap(final JSONObject o) {
        // Emits each key and keeps those whose value is neither a JSONObject nor a JSONArray. Each
        // kept key becomes a name/value pair holding the value's string form, so a JSON null
        // becomes the text null.
        final Iterator<String> iterator = o.keys();
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                while (iterator.hasNext()) {
                    subscriber.onNext(iterator.next());
                }
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                try {
                    return !(o.get(s) instanceof JSONObject)
                            && !(o.get(s) instanceof JSONArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).flatMap(new Func1<String, Observable<HttpCoreRequestKVBean>>() {
            @Override
            public Observable<HttpCoreRequestKVBean> call(String s) {
                try {
                    HttpCoreRequestKVBean p = new HttpCoreRequestKVBean();
                    p.setName(s);
                    p.setValue(o.get(s).toString());
                    return Observable.just(p);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }


    /**
     * 抽象方法 进行细节实现
     */
    protected abstract void disposeJson(String[] jsons);

    /**
     * 构建文件 body
     *
     * @param jsons {@link BaseRequestConverter#getRequestJson(HttpCoreBaseRequest)}
     */
    protected FormBody.Builder createRequestBodyBuilder(String[] jsons) {
        FormBody.Builder builder = new FormBody.Builder();
        // Order matters: info is field 0 and Ttp is field 1, the indexes the interceptors read.
        // add URL-encodes both values.
        builder.add("info", jsons[0])
                .add("Ttp", jsons[1]);
        return builder;
    }

    /**
     * 获取请求的文件信息以及文件头
     */
    protected String[] getRequestJson(HttpCoreBaseRequest httpCoreBaseRequest) {
        String requestBodyJson;
        int requestCode = httpCoreBaseRequest.getCode();

        // Example: converter code 1001 and request code 5 give 1001; converter code 0 gives 5.
        HttpCoreRequestHeader head = new HttpCoreRequestHeader(code != 0 ? code : requestCode);


        // With no requestBody set, the request object itself is serialized, without its transient
        // flag and code.
        Object body = httpCoreBaseRequest.getRequestBody() == null ? httpCoreBaseRequest : httpCoreBaseRequest.getRequestBody();
        // The sign must be set on head before the header is serialized, because it becomes part of
        // the header JSON.
        String sign = createSign(body, head);

        head.setSign(sign);


        requestBodyJson = gson.toJson(body);

        String requestHeaderJson = gson.toJson(head, new TypeToken<HttpCoreRequestHeader>() {
        }.getType());
        BlueLog.e("request", "request body## ： "+requestBodyJson);
        BlueLog.e("request", "request header## ："+requestHeaderJson);

        return new String[]{requestBodyJson, requestHeaderJson};
    }

    /**
     * 建立签名
     * 如有特殊项目，无签名生成则重写即可
     */
    protected String createSign(Object body, HttpCoreRequestHeader head) {
        String md5Sign = "";
        try {
            String signJson = gson.toJson(body);

            String[] strings = new String[]{};
            // A null body or an empty object skips catString and signs an empty value array, still
            // tied to the header timestamp.
            if (body != null && !signJson.equalsIgnoreCase("{}")) {
                strings = catString(signJson);
            }
            // Using this head's timestamp ties the sign to the timestamp sent in the header. Any
            // failure is printed and yields an empty sign.
            md5Sign = HttpCoreDESUtils.encrypt(strings, head.getTimestamp() + "");
            BlueLog.e("md5", md5Sign);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return md5Sign;
    }

    /**
     * Static variant for use outside Retrofit: it builds and signs a header for any object with
     * the given code, using a default Gson. It returns the header JSON without any subclass
     * transformation, and catString failures propagate to the caller.
     */
    public static <T> String getHttpHeader(T httpCoreBaseRequest, int code) throws Exception {
        Gson gson = new Gson();
        String sign = "";
        HttpCoreRequestHeader head = new HttpCoreRequestHeader(code);
        String signJson = gson.toJson(httpCoreBaseRequest);
        String[] strings = new String[]{};
        if (httpCoreBaseRequest != null && !signJson.equalsIgnoreCase("{}")) {
            strings = catString(signJson);
        }

        sign = HttpCoreDESUtils.encrypt(strings, head.getTimestamp() + "");

        BlueLog.e("md5", sign);

        head.setSign(sign);

        return gson.toJson(head);
    }
}
