/*
 * Request converter that Base64-encodes both the body JSON and the header JSON with NO_WRAP, so no
 * line breaks enter the form fields, and sends an empty sign.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import consumer.ttpc.com.httpmodule.bean.HttpCoreRequestHeader;

public class JsonBase64RequestConverter<T> extends BaseRequestConverter<T> {

    public JsonBase64RequestConverter(Gson gson, TypeAdapter adapter, int code) {
        super(gson, adapter, code);
    }

    @Override
    protected void disposeJson(String[] jsons) {
        // getBytes uses the platform default charset, so the encoded bytes depend on it.
        jsons[0] = new String(Base64.encode(jsons[0].getBytes(), Base64.NO_WRAP));
        jsons[1] = new String(Base64.encode(jsons[1].getBytes(), Base64.NO_WRAP));
    }

    @Override
    protected String createSign(Object body, HttpCoreRequestHeader head) {
        return "";
    }

}
