/*
 * Installs Tinker with its default reporters, listener, result service and UpgradePatch, and adds
 * an uncaught-exception handler that removes a loaded patch after an early crash.
 * setTinkerApplicationLike must come before setUpgradeRetryEnable, which dereferences the stored
 * ApplicationLike, and before the crash handler can act.
 */
package com.dortania.newcore.patchmanager.util;

import android.os.SystemClock;

import com.dortania.core.cores.utils.LogUtil;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Tinker 的安装与配置（Tinker 1.9.6，默认的上报、补丁监听与合成）
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    /** 启动后这段时间内的崩溃视为补丁引起 */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike applicationLike;
    private static Thread.UncaughtExceptionHandler crashProtectHandler;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * 快速崩溃保护：已加载补丁且启动后很快崩溃时清除补丁，再交给原来的处理器（每个进程设置一次）
     */
    public static void initFastCrashProtect() {
        // The check keeps a second call from wrapping the handler around itself.
        if (crashProtectHandler != null) {
            return;
        }
        // The earlier default handler is kept so that the crash still reaches it after the patch
        // check.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        crashProtectHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Read into a local once, since the static applicationLike may still be null when
                // the crash happens.
                ApplicationLike like = applicationLike;
                // Example: a crash 4 seconds after start with a loaded patch cleans the patch,
                // since 4000 ms is below the 10000 ms QUICK_CRASH_ELAPSE; a crash at 12 seconds
                // leaves it.
                if (like != null && TinkerApplicationHelper.isTinkerLoadSuccess(like)
                        && SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                    LogUtil.e(TAG, "quick crash after start with a patch loaded, clean patch");
                    TinkerApplicationHelper.cleanPatch(like);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(crashProtectHandler);
    }

    /**
     * 补丁合成失败后是否重试
     */
    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        TinkerInstaller.install(appLike,
                new DefaultLoadReporter(appLike.getApplication()),
                new DefaultPatchReporter(appLike.getApplication()),
                new DefaultPatchListener(appLike.getApplication()),
                DefaultTinkerResultService.class,
                new UpgradePatch());
    }
}
