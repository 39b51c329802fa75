/*
 * Request converter that sends the body and header JSON unchanged. It overrides createSign to
 * return an empty string, so the native signer is not called for these requests.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import consumer.ttpc.com.httpmodule.bean.HttpCoreRequestHeader;

public class JsonNoSecretRequestConverter<T> extends BaseRequestConverter<T> {

    public JsonNoSecretRequestConverter(Gson gson, TypeAdapter adapter, int code) {
        super(gson, adapter, code);
    }

    @Override
    protected void disposeJson(String[] jsons) {
        //doNothing
    }


    @Override
    protected String createSign(Object body, HttpCoreRequestHeader head) {
        return "";
    }
}
