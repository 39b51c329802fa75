package cn.evmedor.consumerczb.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader.init() needs ApplicationInfo.nativeLibraryDir, which Robolectric leaves null (NPE in
 * ApplicationSoSource). Put SoLoader into its own test mode instead; the Android .so files cannot be loaded on the JVM anyway.
 * Registered for all tests in robolectric.properties (shadows=..., instrumentedPackages=com.facebook.soloader).
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
