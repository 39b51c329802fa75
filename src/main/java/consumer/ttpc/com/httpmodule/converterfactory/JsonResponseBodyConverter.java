/*
 * Overrides disposeResponse to return null for null or empty text and otherwise pass the text to
 * HttpCoreDES.decryptDESwithBase64, whose exceptions propagate to the caller.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class JsonResponseBodyConverter<T> extends BaseResponseConverter<T> {

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, int type) {
        super(gson, adapter, type);
    }

    @Override
    protected String disposeResponse(String src) throws Exception {
        return TextUtils.isEmpty(src) ? null : HttpCoreDES.decryptDESwithBase64(src);
    }
}
