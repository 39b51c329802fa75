/*
 * Retrofit asks this factory once per interface method for a body converter in each direction. The
 * factory reads the method's annotations and returns a converter that shares the factory's single
 * Gson and an adapter for the declared type. Response converters get a result type from
 * @NOVIEWMODEL; request converters get the service number from @CODE.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import consumer.ttpc.com.httpmodule.Annotaion.BASE64;
import consumer.ttpc.com.httpmodule.Annotaion.CODE;
import consumer.ttpc.com.httpmodule.Annotaion.NOSECRET;
import consumer.ttpc.com.httpmodule.Annotaion.NOVIEWMODEL;
import consumer.ttpc.com.httpmodule.Annotaion.WEBVIEW;
import consumer.ttpc.com.httpmodule.bean.BaseResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 按接口方法的注解选转换器：@NOSECRET 明文 json，@BASE64 Base64，@WEBVIEW WebView，无注解为 DES 加密；
 * \@CODE 指定服务号，@NOVIEWMODEL 的结果不绑定 ViewModel。
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * The only way to build one, and it always uses a default Gson.
     */
    public static JsonConverterFactory create() {
        return new JsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every converter below receives this adapter together with the shared Gson.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Here annotations are the interface method's annotations; TYPE_NO_VIEW_MODEL is chosen
        // only when @NOVIEWMODEL is among them.
        int resultType = find(annotations, NOVIEWMODEL.class) != null ? BaseResult.TYPE_NO_VIEW_MODEL : BaseResult.TYPE_VIEW_MODEL;
        if (find(annotations, NOSECRET.class) != null) {
            return new JsonNoSecretResponseConverter<>(gson, adapter, resultType);
        }
        if (find(annotations, BASE64.class) != null) {
            return new JsonBase64ResponseConverter<>(gson, adapter, resultType);
        }
        if (find(annotations, WEBVIEW.class) != null) {
            return new WebViewResponseConverter<>(gson, adapter, resultType);
        }
        return new JsonResponseBodyConverter<>(gson, adapter, resultType);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Read from the method's annotations, not the parameter's; without @CODE the service
        // number is 0.
        CODE code = find(methodAnnotations, CODE.class);
        int serviceCode = code != null ? code.value() : 0;
        // Same precedence as for responses, so one method's request and response use the same kind
        // of converter.
        if (find(methodAnnotations, NOSECRET.class) != null) {
            return new JsonNoSecretRequestConverter<>(gson, adapter, serviceCode);
        }
        if (find(methodAnnotations, BASE64.class) != null) {
            return new JsonBase64RequestConverter<>(gson, adapter, serviceCode);
        }
        if (find(methodAnnotations, WEBVIEW.class) != null) {
            return new WebViewRequestConverter<>(gson, adapter, serviceCode);
        }
        return new JsonRequestBodyConverter<>(gson, adapter, serviceCode);
    }

    /**
     * Returns the first annotation of that class, or null when none matches; an empty array gives
     * null.
     */
    private static <A extends Annotation> A find(Annotation[] annotations, Class<A> annotationClass) {
        for (Annotation annotation : annotations) {
            if (annotationClass.isInstance(annotation)) {
                return annotationClass.cast(annotation);
            }
        }
        return null;
    }
}
