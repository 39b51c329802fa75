/*
 * Checks that the application Robolectric builds from the manifest is the Tinker application and
 * that startup ran the whole delegate chain. Tinker is installed with the app as its context and
 * the custom log implementation, followed by service addresses, Fresco, LogUtil, both API
 * registries and the static application references. The test calls nothing itself; each assertion
 * reads a global that the start chain set.
 */
package cn.evmedor.consumerczb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.evmedor.consumerczb.service.ConsumerApi;
import cn.evmedor.consumerczb.tinker.ConsumerTinkerApplication;

import com.dortania.core.cores.services.CoreServiceMediator;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.newcore.network.ServiceApiHelp;
import com.dortania.newcore.patchmanager.Log.MyLogImp;
import com.dortania.newcore.patchmanager.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

import consumer.ttpc.com.httpmodule.config.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Tinker application hands over to ConsumerApplicationLike and its whole start chain runs. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerApplicationLikeTest {

    @Test
    public void tinkerApplicationRunsTheWholeStartChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ConsumerTinkerApplication);

        // onBaseContextAttached: Tinker installed by PatchManager.initTinker through TinkerManager
        assertTrue(Tinker.isTinkerInstalled());
        assertSame(app, Tinker.with(app).getContext());
        assertTrue(Tinker.with(app).isTinkerEnabled());
        assertTrue(TinkerLog.getImpl() instanceof MyLogImp);

        // onCreate: http service info, Fresco, LogUtil (release: no log file), both API registries, contexts
        assertEquals("customer.app.example", HttpConfig.serviceMap.get(ConsumerApi.class.getName()).getHost());
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(LogUtil.getLogType());
        // Each registry must resolve a method name back to ConsumerApi: CoreServiceMediator
        // through the declaring class of the looked-up method, and ServiceApiHelp through an entry
        // holding its API class.
        assertEquals(ConsumerApi.class, CoreServiceMediator.getApiMethodByName("getHomePageInfo").getDeclaringClass());
        assertEquals(ConsumerApi.class, ServiceApiHelp.getApiClassNameForMethodName("getCityList").getApiClass());
        assertSame(app, ConsumerApplicationLike.getAppContext());
        assertSame(app, Utils.getApplication());
    }
}
