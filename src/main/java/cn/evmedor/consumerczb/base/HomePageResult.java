package cn.evmedor.consumerczb.base;

import java.io.Serializable;

/**
 * 首页数据（getHomePageInfo 的返回）。The home page shows the bundled banner image, so no field of
 * the answer is read.
 */
public class HomePageResult implements Serializable {

    /**
     * 轮播图的一项，MainActivity.setBannerData 的参数类型
     */
    public static class Banner implements Serializable {
    }
}
