/*
 * Reports whether the app is missing runtime permissions or app-op permissions. Each list method
 * returns true at the first missing entry, and false when none is missing or the list is empty.
 */
package com.dortania.widget.PermissionManager;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept, so the checker does not hold on to an Activity that is
        // passed in.
        mContext = context.getApplicationContext();
    }

    public boolean lacksRunTimePermissions(String... runtimePermissions) {
        for (String permission : runtimePermissions) {
            if (lacksRunTimePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断运行时权限是否授权
    private boolean lacksRunTimePermission(String runtimePermission) {
        return ContextCompat.checkSelfPermission(mContext, runtimePermission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean lacksOpsPermissions(String... opsPermissions) {
        for (String permission : opsPermissions) {
            if (lacksOpsPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksOpsPermission(String permission) {
        try {
            // Before API 23 app-ops are not checked and the permission counts as granted. Only
            // MODE_IGNORED counts as lacking, so any other mode, and any exception caught below,
            // gives false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }

            AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOp(permission, Process.myUid(), mContext.getPackageName());

            if (mode == AppOpsManager.MODE_IGNORED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        }
        return false;
    }

}
