/*
 * Runs the core MVVM request path end to end against a local HTTP backend. An activity's doTask
 * looks up the mediator's static request builder by method name, and TaskManager sends the request
 * through the registered Retrofit API. The answer goes to the view model's doPackData and then to
 * the activity's requestSuccess, while server errors and refused connections reach requestFailed
 * with their codes and messages. setUp registers service addresses, APIs, the mediator and the
 * activity-to-view-model table before each test. The last test shortens TaskMonitor's timeout to
 * see a hanging task removed and unsubscribed.
 */
package com.dortania.core.mvvm.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evmedor.consumerczb.base.HomePageResult;

import com.dortania.core.cores.excep.ExceptionController;
import com.dortania.core.cores.services.CoreServiceMediator;
import com.dortania.core.cores.services.CoreServiceResponse;
import com.dortania.core.cores.services.Field_Method_Parameter_Annotation;
import com.dortania.core.mvvm.apptask.TaskManager;
import com.dortania.core.mvvm.apptask.TaskMonitor;
import com.dortania.core.mvvm.apptask.TaskToken;
import com.dortania.core.mvvm.apptask.ViewModelManager;

import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.config.HttpConfig;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import standin.BackendServer;
import standin.TestBackend;

/** doTask goes mediator -> TaskManager -> API -> view model -> activity, and failures reach requestFailed. */
@RunWith(RobolectricTestRunner.class)
public class CoreBaseFragmentActivityTest {
    /**
     * One backend serves every test in the class; it is started once in startServer.
     */
    private static BackendServer server;

    /**
     * API method names match the mediator builder names, since doTask uses one name to find both.
     */
    public interface ExampleApi {
        @POST("app")
        Observable<HomePageResult> getExampleHomePage(@Body HttpCoreBaseRequest request);
    }

    /** served from a port nobody listens on */
    public interface DownApi {
        @POST("app")
        Observable<HomePageResult> getExampleDownPage(@Body HttpCoreBaseRequest request);
    }

    /** Builds the requests; TaskManager calls these without an instance, so they are static. */
    public static class ExampleMediator extends CoreServiceMediator {
        /**
         * args names the params key each builder argument is taken from, so the map made by city()
         * supplies the city parameter.
         */
        @Field_Method_Parameter_Annotation(args = {"city"})
        public static HttpCoreBaseRequest getExampleHomePage(String city) {
            // Codes 1018 and 1017 come back as the response's request code, which the tests check
            // to tell the calls apart.
            return request(1018, city);
        }

        @Field_Method_Parameter_Annotation(args = {"city"})
        public static HttpCoreBaseRequest getExampleDownPage(String city) {
            return request(1017, city);
        }

        /** no API declares this method, so doTask fails after setBaseRequest */
        @Field_Method_Parameter_Annotation(args = {"city"})
        public static HttpCoreBaseRequest getExampleMissingPage(String city) {
            return request(1002, city);
        }

        /**
         * Puts the city in the body map so the backend receives it in the posted request, which
         * the success test checks through server.requests().
         */
        private static HttpCoreBaseRequest request(int code, String city) {
            HashMap<String, Object> body = new HashMap<>();
            body.put("city", city);
            HttpCoreBaseRequest<HashMap<String, Object>> request = new HttpCoreBaseRequest<>();
            request.setCode(code);
            request.setRequestBody(body);
            return request;
        }
    }

    /**
     * doPackData keeps the parsed answer so the test can check it is the same object later passed
     * to requestSuccess.
     */
    public static class ExampleVM extends CoreBaseViewModel {
        Object packed;
        @Override public void doPackData(Object data) { packed = data; }
        @Override public boolean isFragment() { return false; }
    }

    /**
     * Records each callback instead of acting on it; bound shows that the base activity created
     * and bound its view model from the table built in setUp.
     */
    public static class ExampleActivity extends CoreBaseFragmentActivity {
        final List<CoreServiceResponse> successes = new ArrayList<>();
        final List<CoreServiceResponse> failures = new ArrayList<>();
        boolean bound;
        @Override public void requestSuccess(CoreServiceResponse response) { successes.add(response); }
        @Override public void requestFailed(CoreServiceResponse response) { failures.add(response); }
        @Override public void alreadyBindBaseViewModel() { bound = true; }
        @Override public void cancelToast() { }
    }

    @BeforeClass
    public static void startServer() {
        server = TestBackend.start();
    }

    /** the app's part: service addresses, API and mediator registration, view model table, error controller */
    @Before
    public void setUp() throws Exception {
        // Binding port 0 and then closing the socket yields a free port with no listener, so calls
        // to DownApi are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String name = ExampleApi.class.getName();
        HttpConfig.serviceMap.put(name, HttpConfig.createServiceInfo(name, "http://127.0.0.1:" + server.getPort(), "customer.app.example"));
        name = DownApi.class.getName();
        HttpConfig.serviceMap.put(name, HttpConfig.createServiceInfo(name, "http://127.0.0.1:" + closedPort, "customer.app.example"));
        CoreServiceMediator.initAppAPIs(ExampleApi.class, DownApi.class);
        // Creating an instance is what registers the mediator's builders; the object itself is not
        // kept.
        new ExampleMediator();
        HashMap<String, String> plist = new HashMap<>();
        plist.put(ExampleActivity.class.getName(), ExampleVM.class.getName());
        // Maps the activity class name to its view model class name so setup builds an ExampleVM
        // for the activity.
        ViewModelManager.getInstance().addViewModelPlist(plist);
        ViewModelManager.getInstance().setController(new ExceptionController());
    }

    /**
     * Alternates draining the main looper with 100 ms sleeps for up to 100 rounds, about ten
     * seconds, because answers arrive from network threads before reaching the main thread; fails
     * if the list never reaches size.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(size, list.size());
    }

    private static HashMap<String, Object> city(String city) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city", city);
        return params;
    }

    @Test
    public void doTaskAnswerReachesDoPackDataThenRequestSuccess() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertTrue(activity.bound);
        ExampleVM vm = (ExampleVM) activity.coreBaseViewModel;

        activity.doTask("getExampleHomePage", city("上海"));
        waitFor(activity.successes, 1);

        CoreServiceResponse response = activity.successes.get(0);
        assertEquals(200, response.getResultCode());
        assertEquals(1018, response.getRequestCode());
        assertTrue(vm.packed instanceof HomePageResult);
        assertSame(vm.packed, response.getResponse());
        assertTrue(server.requests().toString().contains("上海"));
    }

    @Test
    public void serverErrorAndRefusedConnectionReachRequestFailed() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ExampleVM vm = (ExampleVM) activity.coreBaseViewModel;

        // The backend answers this city with an error, and its code and message reach both the
        // activity's failure list and the view model's exception.
        activity.doTask("getExampleHomePage", city("火星"));
        waitFor(activity.failures, 1);
        CoreServiceResponse refused = activity.failures.get(0);
        assertNotEquals(200, refused.getResultCode());
        assertEquals("该城市暂未开通服务", refused.getMessage());
        assertEquals(refused.getResultCode(), vm.exception.getCode());
        assertEquals("该城市暂未开通服务", vm.exception.getErrorMessage());

        // The refused connection maps to code 999998 and a fixed network message, keeping request
        // code 1017.
        activity.doTask("getExampleDownPage", city("上海"));
        waitFor(activity.failures, 2);
        CoreServiceResponse down = activity.failures.get(1);
        assertEquals(999998, down.getResultCode());
        assertEquals(1017, down.getRequestCode());
        assertEquals("请打开您的网络！", down.getMessage());
        assertTrue(activity.successes.isEmpty());
    }

    @Test
    public void answerStillArrivesAfterAFailedSetupAndFailureSkipsAPlainActivity() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.doTask("getExampleMissingPage", city("上海")); // leaves an entry with no task token
        // The earlier failed setup for another method must not block this call's answer.
        activity.doTask("getExampleHomePage", city("上海"));
        waitFor(activity.successes, 1);

        ExampleVM vm = new ExampleVM();
        vm.setActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // Must return without throwing even though the bound activity is not a CoreBaseController.
        vm.requestFailed(new CoreServiceResponse()); // a bound activity that is no CoreBaseController
    }

    @Test
    public void taskMonitorStopsATaskOlderThanItsTimeout() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // TASK_TIMEOUT is lowered to 500 ms so the monitor acts within the five-second polling
        // loop; finally restores 30 seconds for later tests.
        ReflectionHelpers.setField(TaskMonitor.getInstance(), "TASK_TIMEOUT", 500);
        try (ServerSocket silent = new ServerSocket(0)) { // takes the connection, never answers
            String name = DownApi.class.getName();
            HttpConfig.serviceMap.put(name, HttpConfig.createServiceInfo(name, "http://127.0.0.1:" + silent.getLocalPort(), "customer.app.example"));
            activity.doTask("getExampleDownPage", city("上海"));
            // The token is read right after doTask, while the request still hangs on the silent
            // socket.
            TaskToken token = activity.coreBaseViewModel.getTaskTokenByMethodName("getExampleDownPage");
            assertTrue(TaskManager.getInstance().isContains(token));
            for (int i = 0; i < 50 && TaskManager.getInstance().isContains(token); i++) {
                Thread.sleep(100);
            }
            assertFalse(TaskManager.getInstance().isContains(token));
            // Removal also unsubscribes the token's socket subscription, which cancels the network
            // call.
            assertTrue(token.socketToken.isUnsubscribed());
        } finally {
            ReflectionHelpers.setField(TaskMonitor.getInstance(), "TASK_TIMEOUT", 30 * 1000);
        }
        // After the timeout, idling the main looper shows that neither callback fired for the
        // stopped task.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.failures.isEmpty() && activity.successes.isEmpty());
    }
}
