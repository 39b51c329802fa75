/*
 * Checks PermissionsChecker. A list of runtime permissions counts as lacking when any one of them
 * is not granted, and a list of app ops counts as lacking when any op is set to MODE_IGNORED. Only
 * READ_PHONE_STATE is granted through the Robolectric shadow, so adding CAMERA makes the pair
 * lacking. The camera op counts as allowed until its mode is set to ignored, after which the pair
 * with fine location counts as lacking.
 */
package com.dortania.widget.PermissionManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Any one denied permission, or an op set to ignored, counts as lacking. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {

    @Test
    public void lacksWhenAnyIsDeniedOrIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionsChecker checker = new PermissionsChecker(app);
        assertFalse(checker.lacksRunTimePermissions(Manifest.permission.READ_PHONE_STATE));
        assertTrue(checker.lacksRunTimePermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA));

        assertFalse(checker.lacksOpsPermissions(AppOpsManager.OPSTR_CAMERA));
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertTrue(checker.lacksOpsPermissions(AppOpsManager.OPSTR_FINE_LOCATION, AppOpsManager.OPSTR_CAMERA));
    }
}
