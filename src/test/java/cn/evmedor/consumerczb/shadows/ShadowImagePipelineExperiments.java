package cn.evmedor.consumerczb.shadows;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** No Fresco native code on the JVM (JPEG transcoder, native filters): take the Java paths. */
@Implements(value = ImagePipelineExperiments.class, isInAndroidSdk = false)
public class ShadowImagePipelineExperiments {
    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
