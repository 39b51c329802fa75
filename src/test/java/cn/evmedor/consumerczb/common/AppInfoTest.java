/*
 * Resets AppInfo's init flag, stores a user id and initializes, then changes the stored id to show
 * that the getters return the value captured at init rather than rereading persistence; a repeated
 * init must throw with a fixed message.
 */
package cn.evmedor.consumerczb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dortania.core.cores.utils.CorePersistenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppInfo reads its values once; a second init throws. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void initReadsOnceAndSecondInitThrows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // hasInit is static and kept across tests in the sandbox, so it is cleared first or this
        // first init would already throw.
        AppInfo.hasInit = false;
        CorePersistenceUtil.setParam("uuUserId", "u1");
        AppInfo.init(app);
        CorePersistenceUtil.setParam("uuUserId", "u2");

        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, AppInfo.getVersion());
        assertEquals("u1", AppInfo.getUuUserId());
        try {
            AppInfo.init(app);
            fail("second init");
        } catch (Exception e) {
            assertEquals("AppInfo has been init", e.getMessage());
        }
    }
}
