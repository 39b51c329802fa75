/*
 * Overrides disposeResponse to Base64-decode the raw response text with NO_WRAP; malformed input
 * makes Base64.decode throw IllegalArgumentException.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class JsonBase64ResponseConverter<T> extends BaseResponseConverter<T> {
    public JsonBase64ResponseConverter(Gson gson, TypeAdapter<T> adapter, int type) {
        super(gson, adapter, type);
    }

    @Override
    protected String disposeResponse(String src) {
        return new String(Base64.decode(src, Base64.NO_WRAP));
    }
}
