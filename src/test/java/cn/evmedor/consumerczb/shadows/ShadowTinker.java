package cn.evmedor.consumerczb.shadows;

import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric builds a new Application for every test but keeps static state inside one sandbox, so the
 * second test's TinkerInstaller.install() would throw "Tinker instance is already set." (Tinker.create).
 * Robolectric does not call @Resetter methods of shadows registered through robolectric.properties, so
 * make create() replace the singleton instead.
 */
@Implements(value = Tinker.class, isInAndroidSdk = false)
public class ShadowTinker {
    @Implementation
    protected static void create(Tinker tinker) {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", tinker);
    }
}
