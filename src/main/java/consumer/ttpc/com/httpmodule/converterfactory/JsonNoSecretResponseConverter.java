/*
 * Overrides disposeResponse to return the response text exactly as received, including null or
 * empty input.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class JsonNoSecretResponseConverter<T> extends BaseResponseConverter<T> {
    public JsonNoSecretResponseConverter(Gson gson, TypeAdapter<T> adapter, int type) {
        super(gson, adapter, type);
    }

    @Override
    protected String disposeResponse(String src) {
        return src;
    }
}
