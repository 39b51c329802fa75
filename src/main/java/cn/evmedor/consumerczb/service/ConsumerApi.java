/*
 * Retrofit service interface whose four calls each POST an HttpCoreBaseRequest body to the
 * relative path "app" and return an RxJava Single of the converted response.
 */
package cn.evmedor.consumerczb.service;

import cn.evmedor.consumerczb.base.HomePageResult;
import cn.evmedor.consumerczb.bean.CitysBean;
import cn.evmedor.consumerczb.bean.SellCarResult;
import cn.evmedor.consumerczb.bean.VersionJson;

import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

public interface ConsumerApi {
    /**
     * The path is identical for all four methods; they differ only in the declared response type.
     */
    @POST("app")
    Single<VersionJson> getVersionInfo(@Body HttpCoreBaseRequest baseRequest);

    @POST("app")
    Single<CitysBean> getCityList(@Body HttpCoreBaseRequest baseRequest);

    @POST("app")
    Single<HomePageResult> getHomePageInfo(@Body HttpCoreBaseRequest baseRequest);

    @POST("app")
    Single<SellCarResult> getSellCarResult(@Body HttpCoreBaseRequest baseRequest);
}
