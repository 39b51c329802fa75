/*
 * Tests CommonDataLoader and the HTTP module end to end against a local backend started once by
 * TestBackend. Recorder turns every SimpleListener callback into a string, so each test can
 * compare the exact order of start, response or error, the keyed variant, and final. Several tests
 * repoint ConsumerApi through pointAt at a refused port or at a socket that never answers, to
 * provoke failures, cancellation and single-task key refusal. Other tests call TestApi methods to
 * cover the plain, Base64, web view and multipart variants. The server's request log is the
 * evidence of what was actually sent.
 */
package com.dortania.newcore.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evmedor.consumerczb.bean.CitysBean;
import cn.evmedor.consumerczb.service.ConsumerApi;

import com.dortania.core.cores.event.CoreEventBusMessage;
import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.newcore.command.Const;

import consumer.ttpc.com.httpmodule.Annotaion.BASE64;
import consumer.ttpc.com.httpmodule.Annotaion.CODE;
import consumer.ttpc.com.httpmodule.Annotaion.NOSECRET;
import consumer.ttpc.com.httpmodule.Annotaion.NOVIEWMODEL;
import consumer.ttpc.com.httpmodule.Annotaion.WEBVIEW;
import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.config.HttpConfig;
import consumer.ttpc.com.httpmodule.httpcore.HttpManager;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Single;
import standin.BackendServer;
import standin.TestBackend;

/** Request transport and coding variants against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommonDataLoaderTest {
    /**
     * Shared by every test; its requests() log holds one line per request, such as the request
     * code followed by the JSON body.
     */
    private static BackendServer server;
    private static String apiUrl;

    /** API methods the app does not declare: the coding variants and an upload */
    public interface TestApi {
        @NOSECRET
        @POST("app")
        Single<CitysBean> getCityListPlain(@Body HttpCoreBaseRequest baseRequest);

        /**
         * Fixed code 1017 and NOVIEWMODEL, checked in
         * base64MethodWithFixedCodeGivesResultBoundToNoViewModel through the BaseResult flags.
         */
        @BASE64
        @CODE(1017)
        @NOVIEWMODEL
        @POST("app")
        Single<CitysBean> getCityListBase64(@Body HttpCoreBaseRequest baseRequest);

        /**
         * A web view call: the result carries HttpConfig.WEBVIEW_SERVICE_CODE, while the server
         * still logs code 1018.
         */
        @WEBVIEW
        @CODE(1018)
        @POST("app")
        Single<String> getHomePageWeb(@Body HttpCoreBaseRequest baseRequest);

        /**
         * Multipart upload whose answer is read as a plain map, from which the test reads
         * fileName.
         */
        @Multipart
        @POST("upload")
        Single<Map<String, Object>> upload(@Part MultipartBody.Part file);
    }

    /**
     * Collects only bus messages whose code matches Const.ERROR as a string, so other traffic on
     * the bus is ignored.
     */
    public static class ErrorEvents {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(CoreEventBusMessage m) {
            if (String.valueOf(Const.ERROR).equals(m.getMessageCode())) messages.add(m.getMessage());
        }
    }

    /**
     * Keyed overloads record the request's key and unkeyed ones record the code or the response.
     * The throwable overload keeps the exception so its type can be checked.
     */
    static class Recorder<T> extends SimpleListener<T> {
        final List<String> events = new ArrayList<>();
        T result;
        Throwable error;

        @Override public void onStart() { events.add("start"); }
        @Override public void onResponse(T r) { result = r; events.add("response"); }
        @Override public void onResponse(String key, T r) { events.add("response:" + key); }
        @Override public void onErrorResponse(int code, Object raw, String msg) { events.add("error:" + code + ":" + msg); }
        @Override public void onErrorResponse(String key, Object raw, String msg) { events.add("error:" + key); }
        @Override public void onErrorResponse(int code, Throwable e) { error = e; events.add("failed:" + code); }
        @Override public void onErrorResponse(String key, Throwable e) { events.add("failed:" + key); }
        @Override public void onCancel() { events.add("cancel"); }
        @Override public void onFinal() { events.add("final"); }
    }

    @BeforeClass
    public static void startServer() {
        server = TestBackend.start();
        // Read after the server starts; it is the base URL that tests point APIs back at and that
        // the web URL is compared against.
        apiUrl = System.getProperty("consumerczb.apiUrl");
    }

    @Before
    public void registerTestApi() {
        // Runs before each test, so TestApi's methods, such as getCityListPlain, can be found by
        // name and are routed to the server.
        ServiceApiHelp.init(TestApi.class);
        pointAt(TestApi.class, apiUrl);
    }

    @Test
    public void answerReachesOnResponseAsDeclaredTypeThenOnFinal() {
        Recorder<CitysBean> rec = new Recorder<>();
        // The third and fourth arguments are the listener key ("cities") and a single-task flag,
        // which is off here.
        CommonDataLoader.getInstance().startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), rec, "cities", false));
        await(() -> rec.events.contains("final"));
        // A success fires the unkeyed onResponse before the keyed one, both between onStart and
        // onFinal.
        assertEquals(Arrays.asList("start", "response", "response:cities", "final"), rec.events);
        CitysBean cities = rec.result;
        assertFalse(cities.getAllcity().isEmpty());
        // Proves the code and the parameters reached the server, logged as the code followed by
        // the JSON body.
        assertTrue(server.requests().contains("1017 {\"city\":\"上海\"}"));
    }

    @Test
    public void errorCodeReachesOnErrorResponseWithServerMessageAndPostsError() {
        ErrorEvents bus = new ErrorEvents();
        CoreEventCenter.register(bus);
        try {
            Recorder<Object> rec = new Recorder<>();
            Map<String, Object> p = params("mobile", "13800000000");
            // HashMap from params() is mutable, so a second field can be added; this city makes
            // the server answer with an error code.
            p.put("city", "火星");
            CommonDataLoader.getInstance().startCacheLoader(1002, "getSellCarResult", CoreRequest.createCoreRequst(p, rec, "sell", false));
            await(() -> rec.events.contains("final"));
            String msg = bus.messages.get(0);
            assertFalse(msg.isEmpty());
            // The server answered code 201. Its message goes both to the bus as an ERROR post and
            // to onErrorResponse(int, ...), followed by the keyed error and then final.
            assertEquals(Arrays.asList("start", "error:201:" + msg, "error:sell", "final"), rec.events);
        } finally {
            CoreEventCenter.unregister(bus);
        }
    }

    @Test
    public void refusedConnectionToastsAndReachesOnErrorResponseThenOnFinal() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so a later connect to that port is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        pointAt(ConsumerApi.class, "http://127.0.0.1:" + closedPort);
        Recorder<CitysBean> rec = new Recorder<>();
        CommonDataLoader.getInstance().startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), rec, "down", false));
        await(() -> rec.events.contains("final"));
        // The number in "failed:1017" is the request code passed to startCacheLoader, not an HTTP
        // status.
        assertEquals(Arrays.asList("start", "failed:1017", "failed:down", "final"), rec.events);
        assertTrue(rec.error instanceof ConnectException);
        // Besides the callbacks, a refused connection shows this exact toast text.
        assertEquals("请打开您的网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelTaskForKeyStopsRequestInFlightAndSingleTaskKeyIsRefusedMeanwhile() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            pointAt(ConsumerApi.class, "http://127.0.0.1:" + silent.getLocalPort());
            Recorder<CitysBean> rec = new Recorder<>();
            Recorder<CitysBean> again = new Recorder<>();
            // Both requests use the key "hang" with the single-task flag on. The second is started
            // while the first is still in flight, so it gets only onCancel.
            CommonDataLoader.getInstance().startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), rec, "hang", true));
            CommonDataLoader.getInstance().startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), again, "hang", true));
            // accept waits at most 10 s for the first request's connection instead of blocking
            // forever.
            silent.setSoTimeout(10000);
            try (Socket client = silent.accept()) {
                // Cancels while the connection is open and unanswered, so the call is stopped
                // mid-flight.
                CommonDataLoader.getInstance().cancelTaskForKey("hang");
                client.setSoTimeout(10000);
                InputStream in = client.getInputStream();
                // Reading to end of stream returns only once the cancelled call closes its
                // connection; the 10 s timeout bounds the wait.
                while (in.read() != -1) {
                    // the request's bytes, then the end when the cancelled call closes its connection
                }
            }
            // Idling the main looper lets any posted callbacks run, so the checks show the
            // cancelled request got no response, error, cancel or final.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("start"), rec.events);
            assertEquals(Arrays.asList("cancel"), again.events);
        }
    }

    @Test
    public void cancelledSingleTaskKeysRunAgainAndCancelByCodeSparesOtherCodes() throws Exception {
        CommonDataLoader loader = CommonDataLoader.getInstance();
        Recorder<CitysBean> other = new Recorder<>();
        try (ServerSocket silent = new ServerSocket(0)) {
            pointAt(ConsumerApi.class, "http://127.0.0.1:" + silent.getLocalPort());
            loader.startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), other, "other", false));
            silent.setSoTimeout(10000);
            try (Socket client = silent.accept()) {
                // 1017 ends in 17, so this also checks that cancelling by code matches the whole
                // code and leaves the 1017 request running.
                loader.cancelTaskForCode(17); // no request has code 17
            } // closed unanswered: the 1017 request fails unless it was cancelled
            // Final arrives because the connection closed unanswered, which shows that the request
            // was not cancelled.
            await(() -> other.events.contains("final"));

            // Two single-task keys against the silent socket: one is cancelled by key, the other
            // by cancelAllTask.
            loader.startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), new Recorder<>(), "byKey", true));
            loader.startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), new Recorder<>(), "byAll", true));
            loader.cancelTaskForKey("byKey");
            loader.cancelAllTask();
        }
        // Points ConsumerApi back at the backend so the retried requests can succeed.
        pointAt(ConsumerApi.class, apiUrl);
        for (String key : Arrays.asList("byKey", "byAll")) {
            Recorder<CitysBean> again = new Recorder<>();
            // Each key is accepted again and completes, so both kinds of cancellation release the
            // single-task key.
            loader.startCacheLoader(1017, "getCityList", CoreRequest.createCoreRequst(params("city", "上海"), again, key, true));
            await(() -> again.events.contains("final"));
            assertEquals(Arrays.asList("start", "response", "response:" + key, "final"), again.events);
        }
    }

    @Test
    public void uploadFileSendsFileAsPartAFile() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // 1234 zero bytes, a size the server echoes in its log line.
        Files.write(file.toPath(), new byte[1234]);
        Recorder<Map<String, Object>> rec = new Recorder<>();
        // No parameters and no key are given, so the keyed response below arrives with an empty
        // key.
        CommonDataLoader.getInstance().uploadFile(file.getPath(), "upload", CoreRequest.createCoreRequst(null, rec));
        await(() -> rec.events.contains("final"));
        assertEquals(Arrays.asList("start", "response", "response:", "final"), rec.events);
        assertEquals(file.getName(), rec.result.get("fileName"));
        // The server logs the part's file name and byte count, showing the file was sent whole.
        assertTrue(server.requests().contains("upload " + file.getName() + " 1234"));
    }

    @Test
    public void noSecretMethodGoesAndComesBackAsPlainJson() {
        Recorder<CitysBean> rec = new Recorder<>();
        // The "+" in the value checks that the plain JSON body reaches the server unaltered.
        CommonDataLoader.getInstance().startCacheLoader(1017, "getCityListPlain", CoreRequest.createCoreRequst(params("city", "上海+"), rec));
        await(() -> rec.events.contains("final"));
        assertEquals(Arrays.asList("start", "response", "response:", "final"), rec.events);
        assertFalse(rec.result.getAllcity().isEmpty());
        // The message shows the whole request log if the match is missed.
        assertTrue(server.requests().toString(), server.requests().contains("1017 {\"city\":\"上海+\"}"));
    }

    @Test
    public void base64MethodWithFixedCodeGivesResultBoundToNoViewModel() {
        // Calls the service from HttpManager directly, so the BaseResult wrapper and its flags can
        // be inspected.
        TestApi api = (TestApi) HttpManager.getHttpService(TestApi.class);
        HttpCoreBaseRequest request = new HttpCoreBaseRequest();
        request.setRequestBody(params("city", "上海"));
        Single single = api.getCityListBase64(request);
        // toBlocking().value() waits for the single result on the test thread.
        BaseResult result = (BaseResult) single.toBlocking().value();
        assertEquals(200, result.getCode());
        assertEquals(1017, result.getServiceCode());
        // NOVIEWMODEL shows up as isBindViewModel() being false, and @CODE(1017) as the service
        // code.
        assertFalse(result.isBindViewModel());
        assertTrue(result.getResult() instanceof CitysBean);
    }

    @Test
    public void webViewMethodFillsWebUrlAndHeadersAndGivesTheRawAnswer() {
        TestApi api = (TestApi) HttpManager.getHttpService(TestApi.class);
        HttpCoreBaseRequest request = new HttpCoreBaseRequest();
        request.setRequestBody(params("city", "上海"));
        BaseResult result = (BaseResult) ((Single) api.getHomePageWeb(request)).toBlocking().value();
        assertEquals(HttpConfig.WEBVIEW_SERVICE_CODE, result.getServiceCode());
        assertTrue(((String) result.getResult()).length() > 0);
        // The web call also stores a URL for a web view, made of the base URL, "/app?info=" and
        // the encoded request; the message shows the actual URL.
        assertTrue(HttpConfig.WEB_URL, HttpConfig.WEB_URL.startsWith(apiUrl + "/app?info="));
        // The Host header comes from the host given to pointAt.
        assertEquals("customer.app.example", HttpConfig.WEB_HEAD_MAP.get("Host"));
        assertFalse(HttpConfig.WEB_HEAD_MAP.get("Ttp").isEmpty());
        assertTrue(server.requests().contains("1018 {\"city\":\"上海\"}"));
    }

    private static void pointAt(Class<?> api, String url) {
        // Replaces the service entry keyed by the interface's class name, so later calls on that
        // API go to url with the fixed host.
        HttpConfig.serviceMap.put(api.getName(), HttpConfig.createServiceInfo(api.getName(), url, "customer.app.example"));
    }

    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> p = new HashMap<>();
        p.put(key, value);
        return p;
    }

    static void await(BooleanSupplier condition) {
        // Polls for up to 10 s. Each round idles the main looper so callbacks posted there get to
        // run, and a timeout reports the server's request log.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; server saw " + server.requests());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
