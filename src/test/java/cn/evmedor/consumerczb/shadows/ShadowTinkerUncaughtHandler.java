package cn.evmedor.consumerczb.shadows;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * TinkerApplication.attachBaseContext() installs a TinkerUncaughtHandler as the JVM-wide default handler,
 * chaining to the previous default handler. On a plain JVM that is null, so any uncaught exception in a
 * background thread ends in "NullPointerException thrown from the UncaughtExceptionHandler" and the real
 * stack trace is lost; and every test's Application would stay reachable through the chain. Keep nothing, print the error.
 */
@Implements(className = "com.tencent.tinker.loader.TinkerUncaughtHandler", isInAndroidSdk = false)
public class ShadowTinkerUncaughtHandler {
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void uncaughtException(Thread thread, Throwable ex) {
        System.err.println("Exception in thread \"" + thread.getName() + "\" (TinkerUncaughtHandler under Robolectric)");
        ex.printStackTrace();
    }
}
