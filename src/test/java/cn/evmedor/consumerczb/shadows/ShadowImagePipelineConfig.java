package cn.evmedor.consumerczb.shadows;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Fresco's default NATIVE_MEMORY chunks need libimagepipeline.so (UnsatisfiedLinkError on the JVM): use Java buffers. */
@Implements(value = ImagePipelineConfig.class, isInAndroidSdk = false)
public class ShadowImagePipelineConfig {
    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
