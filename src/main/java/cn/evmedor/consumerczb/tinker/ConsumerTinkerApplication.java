/*
 * Tinker entry application that enables every patchable content type and delegates app logic to
 * ConsumerApplicationLike.
 */
package cn.evmedor.consumerczb.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class ConsumerTinkerApplication extends TinkerApplication {

    /**
     * The delegate is named by its full class name as a string, so renaming or moving
     * ConsumerApplicationLike requires updating this text.
     */
    public ConsumerTinkerApplication() {
        // tinkerFlags 标志 决定哪些内容参与热更新
        super(ShareConstants.TINKER_ENABLE_ALL
                , "cn.evmedor.consumerczb" +
                ".base.ConsumerApplicationLike"
                , "com.tencent.tinker.loader.TinkerLoader"
                , false);
    }
}
