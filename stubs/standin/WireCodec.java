// Stands in for the app's backend (and the HTTPDNS service, see BackendServer): the backend's side of the app's
// protocol, decoding and encoding with the app's own HttpCoreDES and HttpCoreDESUtils (the JNI library JniModule).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import consumer.ttpc.com.httpmodule.converterfactory.HttpCoreDES;
import consumer.ttpc.com.httpmodule.converterfactory.HttpCoreDESUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request: form field info (the body JSON) and header Ttp (the header JSON with service, timestamp and sign),
 * both DES+Base64 (or Base64 only, or plain JSON for the @BASE64 and @NOSECRET methods). The answer goes back in the
 * request's coding: {"header":{"errorCode":"200","errorMsg":"","service":S,"responseTime":".."},"body":{"result":..}}.
 */
final class WireCodec {
    enum Coding { DES, BASE64, PLAIN }

    /** a decoded request */
    static final class Request {
        Coding coding;
        int service;
        JsonObject header;
        JsonObject body;
        boolean signOk;
    }

    private WireCodec() {
    }

    static Request decode(String form, String ttp) throws Exception {
        String info = "";
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("info")) {
                info = percentDecode(pair.substring(eq + 1));
            } else if (eq > 0 && pair.substring(0, eq).equals("Ttp") && ttp == null) {
                ttp = percentDecode(pair.substring(eq + 1));
            }
        }
        Request r = new Request();
        String bodyJson;
        String headerJson;
        if (info.startsWith("{")) {
            r.coding = Coding.PLAIN;
            bodyJson = info;
            headerJson = ttp;
        } else if (isJson(base64Text(info))) {
            r.coding = Coding.BASE64;
            bodyJson = base64Text(info);
            headerJson = new String(Base64.getDecoder().decode(ttp), StandardCharsets.UTF_8);
        } else {
            r.coding = Coding.DES;
            bodyJson = HttpCoreDES.decryptDESwithBase64(info);
            headerJson = HttpCoreDES.decryptDESwithBase64(ttp);
        }
        r.body = BackendServer.parseObject(bodyJson);
        r.header = BackendServer.parseObject(headerJson);
        r.service = r.header.has("service") ? r.header.get("service").getAsInt() : 0;
        // only the DES coding is signed (the others send an empty sign)
        r.signOk = r.coding != Coding.DES || sign(r.body, r.header).equals(BackendServer.str(r.header, "sign"));
        return r;
    }

    private static String base64Text(String s) {
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static boolean isJson(String s) {
        try {
            return s.startsWith("{") && s.endsWith("}") && BackendServer.parseObject(s) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** the app's sign rule: the body's top-level plain values ordered by key name, then the timestamp */
    private static String sign(JsonObject body, JsonObject header) {
        TreeMap<String, String> values = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonObject() && !v.isJsonArray()) {
                values.put(e.getKey(), v.isJsonNull() ? "null" : v.getAsString());
            }
        }
        return HttpCoreDESUtils.encrypt(values.values().toArray(new String[0]), BackendServer.str(header, "timestamp"));
    }

    static String encode(Request r, int code, String message, JsonElement result) {
        JsonObject header = new JsonObject();
        header.addProperty("errorCode", String.valueOf(code));
        header.addProperty("errorMsg", message);
        header.addProperty("service", r.service);
        header.addProperty("responseTime", BackendServer.now());
        JsonObject body = new JsonObject();
        if (result != null) {
            body.add("result", result);
        }
        JsonObject envelope = new JsonObject();
        envelope.add("header", header);
        envelope.add("body", body);
        return encode(r.coding, envelope.toString());
    }

    static String encode(Coding coding, String json) {
        switch (coding) {
            case PLAIN:
                return json;
            case BASE64:
                return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
            default:
                try {
                    return HttpCoreDES.encryptDESwithBase64(json);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
        }
    }

    /** form decoding: %XX escapes, and a '+' is a space */
    static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && isHex(in[i + 1]) && isHex(in[i + 2])) {
                out.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else if (in[i] == '+') { // a form's space
                out.write(' ');
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }
}
