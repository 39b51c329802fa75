/*
 * Request converter that keeps the default sign and passes both JSON strings through
 * HttpCoreDES.encryptDESwithBase64. A failure is printed and swallowed, so any string not yet
 * converted is sent as it was.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class JsonRequestBodyConverter<T> extends BaseRequestConverter<T> {

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, int code) {
        super(gson, adapter, code);
    }

    @Override
    protected void disposeJson(String[] jsons) {
        try {
            jsons[0] = HttpCoreDES.encryptDESwithBase64(jsons[0]);
            jsons[1] = HttpCoreDES.encryptDESwithBase64(jsons[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
