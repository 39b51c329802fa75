package consumer.ttpc.com.httpmodule.httpcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evmedor.consumerczb.bean.VersionJson;
import cn.evmedor.consumerczb.service.ConsumerApi;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;
import standin.BackendServer;
import standin.TestBackend;

/** Version service: VersionHttpManager's request goes through MobileInterceptor to the version URL. */
@RunWith(RobolectricTestRunner.class)
public class VersionHttpManagerTest {
    /**
     * Held so the assertions and the timeout message can read the server's request log.
     */
    private static BackendServer server;

    /** a second service interface on the same manager */
    public interface OtherApi {
    }

    @BeforeClass
    public static void startServer() {
        server = TestBackend.start();
    }

    @Test
    public void versionRequestReachesServerAndEntitySubscriberGetsVersion() throws Exception {
        // Both onNext values and onError throwables land here, so an error also ends the wait; the
        // cast to BaseResult below then fails on the throwable.
        final List<Object> answers = new ArrayList<>();
        BaseEntity entity = new BaseEntity() {
        };
        entity.setmSubscriber(new Subscriber<Object>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { answers.add(e); }
            @Override public void onNext(Object o) { answers.add(o); }
        });
        ConsumerApi api = (ConsumerApi) VersionHttpManager.getHttpService(ConsumerApi.class, entity);
        HttpCoreBaseRequest request = new HttpCoreBaseRequest();
        request.setCode(100001);
        VersionHttpManager.getInstance(ConsumerApi.class).doHttpDeal(api.getVersionInfo(request).toObservable());
        // Ten-second deadline; on timeout the failure message lists what the server saw, which
        // shows whether the request arrived at all.
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty()) {
            if (System.currentTimeMillis() > end) fail("no answer; server saw " + server.requests());
            // Runs callbacks queued on the Robolectric main looper, which would otherwise stay
            // pending; the sleep gives the network thread time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BaseResult result = (BaseResult) answers.get(0);
        assertEquals(200, result.getCode());
        assertTrue(((VersionJson) result.getResult()).getVersion().length() > 0);
        assertTrue(server.requests().contains("100001 {}"));

        // Same entity, different interface, then the first one again: each call must return a
        // proxy of the interface it was asked for.
        assertTrue(VersionHttpManager.getHttpService(OtherApi.class, entity) instanceof OtherApi);
        assertTrue(VersionHttpManager.getHttpService(ConsumerApi.class, entity) instanceof ConsumerApi);
    }
}
