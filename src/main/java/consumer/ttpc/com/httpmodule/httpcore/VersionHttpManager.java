/*
 * A singleton holding one Retrofit service for a version endpoint whose base URL comes from a
 * system property with a built-in default. Its clients use a fixed connect timeout and a
 * MobileInterceptor. getHttpService stores the caller's BaseEntity and swaps the service if the
 * requested interface differs from the one held; doHttpDeal then subscribes that entity's
 * Subscriber, with RetryWhenNetworkException deciding retries.
 */
package consumer.ttpc.com.httpmodule.httpcore;

import consumer.ttpc.com.httpmodule.Interceptor.MobileInterceptor;
import consumer.ttpc.com.httpmodule.converterfactory.JsonConverterFactory;
import consumer.ttpc.com.httpmodule.entity.BaseEntity;
import consumer.ttpc.com.httpmodule.exception.RetryWhenNetworkException;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 特殊线程管理器
 */
public class VersionHttpManager<Service> {
    private static volatile VersionHttpManager INSTANCE = null;
    protected static final int DEFAULT_TIMEOUT = 6;    //默认超时
    protected String url = System.getProperty("consumerczb.versionUrl", "http://10.10.3.122/checker/");

    private BaseEntity entity;

    private Service httpService;
    protected VersionHttpManager(Class<Service> aClass) {
        // Field initialisers run before the constructor body, so url is already set when the
        // service is built here.
        httpService = createService(url, aClass);
    }
    public Service createService(String url, Class<Service> aClass) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new MobileInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .build();
        return retrofit.create(aClass);
    }

    /***
     * 调用入口
     */
    public static VersionHttpManager getInstance(Class aClass) {
        // Only the first call's class builds the instance; later calls ignore their argument here,
        // and getHttpService replaces the service when the class differs.
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VersionHttpManager(aClass);
                }
            }
        }
        return INSTANCE;
    }

    public void doHttpDeal(Observable observable) {
        // entity must have been set non-null by an earlier getHttpService call, or this throws
        // NullPointerException; subscribing starts the request immediately and delivers results on
        // the main thread.
        observable.retryWhen(new RetryWhenNetworkException()).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity.getSubscirber());
    }

    /**
     * @param aClass 某一具体service接口类
     * @return 获取该service接口的实现对象
     */
    public static Object getHttpService(Class aClass, BaseEntity entity) {
        getInstance(aClass).entity = entity;
        // Example: with a service built for interface A, requesting B finds the A proxy is not a
        // B, so a new B service replaces it, and a later request for A rebuilds again.
        if (!aClass.isInstance(getInstance(aClass).httpService)) {
            getInstance(aClass).httpService = getInstance(aClass).createService(getInstance(aClass).url, aClass);
        }
        return getInstance(aClass).httpService;
    }

}
