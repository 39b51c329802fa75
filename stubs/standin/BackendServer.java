// Stands in for the app's backend (the consumer API, the version checker, the patch download) and for the
// HTTPDNS service that HttpDns asks: neither can be had here. A small HTTP server on a loopback port.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's protocol (see {@link WireCodec}): a POST whose form field info carries the request body and whose Ttp
 * header carries the request header; the header's service code picks the call. Also a multipart upload (part aFile),
 * GET /d?dn=HOST (HTTPDNS) and GET /patch/NAME (the patch file the version answer names).
 */
public class BackendServer {
    /** the version the stand-in backend holds as the newest (the app's versionName) */
    static final String LATEST_VERSION = "2.3.5";
    static final int SUCCESS = 200;
    static final int CHECK_FAILED = 201;
    static final int NO_SUCH_SERVICE = 404;

    private final int port;
    private ServerSocket server;
    private final Cities cities = Cities.load();
    private final Gson gson = new Gson();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> leads = Collections.synchronizedList(new ArrayList<String>());

    public BackendServer(int port) {
        this.port = port;
    }

    public synchronized void start() {
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket listening = server;
        executor.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    executor.execute(() -> serve(socket));
                } catch (IOException e) {
                    // this connection failed; go on listening
                }
            }
        });
    }

    public int getPort() {
        return server != null ? server.getLocalPort() : port;
    }

    /** one line per request: the service code and the decoded request body; "dns HOST" for HTTPDNS,
     * "GET /patch/NAME" for a patch download and "upload NAME SIZE" for a file upload */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** the recorded sell-car leads: "mobile city source" */
    public List<String> leads() {
        synchronized (leads) {
            return new ArrayList<>(leads);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = new BackendServer(port);
        s.start();
        String base = "http://127.0.0.1:" + s.getPort();
        System.out.println("stand-in backend listening on " + base + "/");
        System.out.println("  -Dconsumerczb.apiUrl=" + base + " -Dconsumerczb.httpDnsUrl=" + base
                + "/d?dn= -Dconsumerczb.versionUrl=" + base + "/checker/");
        new CountDownLatch(1).await();
    }

    private void log(String line) {
        requests.add(line);
        System.out.println("[standin] " + line);
    }

    // ---------------------------------------------------------------- HTTPDNS

    private void dns(Exchange ex) throws IOException {
        String query = ex.query;
        String host = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("dn=")) {
                    host = WireCodec.percentDecode(pair.substring(3));
                }
            }
        }
        log("dns " + host);
        // every host the app asks for is this loopback server
        send(ex, 200, "text/plain", "127.0.0.1".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- patch file

    private void patch(Exchange ex) throws IOException {
        String path = ex.path;
        log("GET " + path);
        if (!path.endsWith(".apk")) {
            send(ex, 404, "text/plain", "no such patch".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("assets/patch_meta.txt"));
            for (int i = 0; i < 64; i++) {
                zip.write(("patch " + path + " for version " + LATEST_VERSION + "\n").getBytes(StandardCharsets.UTF_8));
            }
            zip.closeEntry();
        }
        send(ex, 200, "application/octet-stream", bytes.toByteArray());
    }

    static String patchName() {
        return "patch_" + LATEST_VERSION + ".apk";
    }

    // ---------------------------------------------------------------- the API

    private void api(Exchange ex) throws IOException {
        if (!"POST".equals(ex.method)) {
            send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = ex.headers.get("content-type");
        if (type != null && type.startsWith("multipart/")) {
            upload(ex, type);
            return;
        }
        String form = new String(ex.body, StandardCharsets.UTF_8);
        WireCodec.Request req;
        try {
            req = WireCodec.decode(form, ex.headers.get("ttp"));
        } catch (Exception e) {
            log("? undecodable request: " + e);
            send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        log(req.service + " " + req.body);
        Answer answer;
        if (!req.signOk) {
            answer = Answer.error(CHECK_FAILED, "签名校验失败");
        } else {
            answer = handle(req.service, req.body);
        }
        String text = WireCodec.encode(req, answer.code, answer.message, answer.result);
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** CommonDataLoader.uploadFile: a multipart POST with the part aFile; answered in the DES coding */
    private void upload(Exchange ex, String type) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String raw = new String(ex.body, StandardCharsets.ISO_8859_1);
        String fileName = "";
        int size = -1;
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"aFile\"")) {
                continue;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            fileName = m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "";
            size = part.length() - head - 4 - 2; // the part's data ends with CRLF before the next boundary
        }
        log("upload " + fileName + " " + size);
        WireCodec.Request req = new WireCodec.Request();
        req.coding = WireCodec.Coding.DES;
        String text;
        if (size < 0) {
            text = WireCodec.encode(req, CHECK_FAILED, "没有上传文件", null);
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("fileName", fileName);
            result.addProperty("size", size);
            text = WireCodec.encode(req, SUCCESS, "", result);
        }
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Answer handle(int service, JsonObject body) {
        switch (service) {
            case 1017:
                return cityList(str(body, "city"));
            case 1018:
                return homePage(str(body, "city"));
            case 1002:
                return sellCar(body);
            case 100001:
                return versionInfo();
            default:
                return Answer.error(NO_SUCH_SERVICE, "未知的服务: " + service);
        }
    }

    private Answer cityList(String city) {
        JsonObject result = new JsonObject();
        result.add("allcity", gson.toJsonTree(cities.groups()));
        String served = cities.served(city);
        result.add("nearbycity", gson.toJsonTree(served == null ? new String[0] : cities.nearby(served)));
        result.addProperty("gpsCity", served == null ? "" : served);
        return Answer.ok(result);
    }

    private Answer homePage(String city) {
        String served = cities.served(city);
        if (served == null) {
            return Answer.error(CHECK_FAILED, "该城市暂未开通服务");
        }
        JsonObject result = new JsonObject();
        result.addProperty("city", served);
        List<JsonObject> banners = new ArrayList<>();
        JsonObject banner = new JsonObject();
        banner.addProperty("title", served + "卖车，当天成交");
        banner.addProperty("imgUrl", "");
        banner.addProperty("linkUrl", "");
        banners.add(banner);
        result.add("banners", gson.toJsonTree(banners));
        result.addProperty("leadCount", countLeads(served));
        return Answer.ok(result);
    }

    private int countLeads(String city) {
        int n = 0;
        for (String lead : leads()) {
            if (lead.split(" ")[1].equals(city)) {
                n++;
            }
        }
        return n;
    }

    private Answer sellCar(JsonObject body) {
        String mobile = str(body, "mobile");
        if (!mobile.matches("\\d{11}")) {
            return Answer.error(CHECK_FAILED, "手机号格式不正确");
        }
        String served = cities.served(str(body, "city"));
        if (served == null) {
            return Answer.error(CHECK_FAILED, "该城市暂未开通卖车服务");
        }
        String source = str(body, "source");
        leads.add(mobile + " " + served + " " + source);
        JsonObject result = new JsonObject();
        result.addProperty("mobile", mobile);
        result.addProperty("city", served);
        result.addProperty("message", "提交成功，我们会尽快与您联系");
        return Answer.ok(result);
    }

    private Answer versionInfo() {
        String base = "http://" + hostOf() + "/";
        JsonObject result = new JsonObject();
        result.addProperty("version", LATEST_VERSION);
        result.addProperty("downloadUrl", base + "patch/" + patchName());
        result.addProperty("suggestionLevel", 4);
        result.addProperty("description", "当前已是最新版本");
        JsonObject patch = new JsonObject();
        patch.addProperty("isOpen", 1);
        patch.addProperty("version", LATEST_VERSION);
        patch.addProperty("downUrl", base + "patch/" + patchName());
        patch.addProperty("appInitInfo", "all");
        result.add("appInitInfo", patch);
        return Answer.ok(result);
    }

    /** this server's own loopback address (not the Host header, which names the app's service host) */
    private String hostOf() {
        return "127.0.0.1:" + getPort();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(Exchange ex, int status, String type, byte[] bytes) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        ex.out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        ex.out.write(bytes);
        ex.out.flush();
    }

    // ---------------------------------------------------------------- HTTP/1.1, one request per connection

    /** a request as read from the socket, and the stream its answer goes to */
    static final class Exchange {
        String method;
        String path;
        String query;
        final Map<String, String> headers = new TreeMap<>();
        byte[] body;
        OutputStream out;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Exchange ex = new Exchange();
            ex.out = s.getOutputStream();
            String[] request = readLine(in).split(" ");
            ex.method = request[0];
            String target = request.length > 1 ? request[1] : "/";
            int q = target.indexOf('?');
            ex.query = q >= 0 ? target.substring(q + 1) : null;
            ex.path = q >= 0 ? target.substring(0, q) : target;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                ex.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String length = ex.headers.get("content-length");
            ex.body = new byte[length == null ? 0 : Integer.parseInt(length)];
            for (int n = 0; n < ex.body.length; ) {
                int r = in.read(ex.body, n, ex.body.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            if (ex.path.equals("/d")) {
                dns(ex);
            } else if (ex.path.startsWith("/patch/")) {
                patch(ex);
            } else {
                api(ex);
            }
        } catch (Exception e) {
            System.out.println("[standin] connection failed: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** a call's outcome: code 200 with a result, or an error code with its message */
    static final class Answer {
        final int code;
        final String message;
        final JsonElement result;

        private Answer(int code, String message, JsonElement result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }

        static Answer ok(JsonElement result) {
            return new Answer(SUCCESS, "", result);
        }

        static Answer error(int code, String message) {
            return new Answer(code, message, null);
        }
    }

    static JsonObject parseObject(String json) {
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
