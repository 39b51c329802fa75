/*
 * A process-wide singleton that builds and caches one Retrofit implementation per service
 * interface, keyed by the interface's class name and pointed at the base URL HttpConfig.serviceMap
 * holds for that name. Each implementation gets its own OkHttp client with the custom DNS, the
 * HttpCoreUtils trust manager and a TtpInterceptor named after the interface. getHttpService also
 * stores the caller's BaseEntity on the singleton, and doHttpDeal later reads it, so a service
 * should be fetched before its observable is scheduled.
 */
package consumer.ttpc.com.httpmodule.httpcore;

import consumer.ttpc.com.httpmodule.Interceptor.TtpInterceptor;
import consumer.ttpc.com.httpmodule.config.HttpConfig;
import consumer.ttpc.com.httpmodule.converterfactory.JsonConverterFactory;
import consumer.ttpc.com.httpmodule.converterfactory.SSLSocketFactoryCompat;
import consumer.ttpc.com.httpmodule.entity.BaseEntity;
import consumer.ttpc.com.httpmodule.utils.HttpCoreUtils;
import consumer.ttpc.com.httpmodule.utils.HttpDns;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager<Service> {

    protected static final int DEFAULT_TIMEOUT = 6;    //默认超时

    private static volatile HttpManager INSTANCE = null;

    /**
     * Shared by all callers; each getHttpService call overwrites it, including with null, so
     * doHttpDeal uses the entity from the most recent call.
     */
    private BaseEntity entity;

    /**
     * Cache of created service implementations by interface class name; nothing here removes
     * entries.
     */
    private HashMap<String, Service> serviceMap = new HashMap<>();

    protected HttpManager() {
    }

    private OkHttpClient initOkHttpClient(String serviceName) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Only the connect timeout is set, in seconds from HttpConfig; read and write timeouts
        // keep OkHttp's defaults.
        okHttpBuilder.connectTimeout(HttpConfig.getTimeOut(), TimeUnit.SECONDS);  //超时

        //设置Dns
        okHttpBuilder.dns(new HttpDns());

        //支持https
        X509TrustManager x509TrustManager = HttpCoreUtils.getX509TrustManager();
        SSLSocketFactory sslSocket = new SSLSocketFactoryCompat(x509TrustManager);
        okHttpBuilder.sslSocketFactory(sslSocket, x509TrustManager);
        //公共头添加
        okHttpBuilder.addInterceptor(new TtpInterceptor(serviceName));

        return okHttpBuilder.build();
    }

    public Service createService(String url, Class<Service> aClass) {
        // A new Retrofit and client are built on every call, so caching is left to getHttpService;
        // the RxJava adapter subscribes calls on the io scheduler by default.
        Retrofit retrofit = new Retrofit.Builder()
                .client(initOkHttpClient(aClass.getName()))
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .baseUrl(url)
                .build();
        return retrofit.create(aClass);
    }

    /***
     * 调用入口
     */
    public static HttpManager getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // threads that pass the unsynchronized first check.
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    public Observable doHttpDeal(Observable observable) {
        /*由于启用了RxJava，这里可以随意线程调度了*/
        Observable scheduled = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The Func1 is applied after observeOn, so the mapping runs on the main thread for every
        // emitted item.
        return entity != null ? scheduled.map(entity.getFunc1()) : scheduled;
    }

    /**
     * @param aClass 某一具体service接口类
     * @return 获取该service接口的实现对象
     */
    public static Object getHttpService(Class aClass, BaseEntity entity) {
        getInstance().entity = entity;
        // If HttpConfig.serviceMap has no entry for the class name, nothing is created and the
        // lookup below returns null.
        if (!isContainHttpService(aClass)
                && HttpConfig.serviceMap.get(aClass.getName()) != null) {
            getInstance().serviceMap.put(aClass.getName(), getInstance().createService(HttpConfig.serviceMap.get(aClass.getName()).getUrl(), aClass));
        }
        return getInstance().serviceMap.get(aClass.getName());
    }

    /**
     * @param aClass 某一具体service接口类
     * @return 获取该service接口的实现对象
     */
    public static Object getHttpService(Class aClass) {
        // Passing null clears any stored entity, so a following doHttpDeal applies no mapping.
        return getHttpService(aClass, null);
    }


    public static HashMap getHttpServiceMap() {
        // Returns the live cache, so changes made by the caller affect later lookups.
        return getInstance().serviceMap;
    }


    public static boolean isContainHttpService(Class serviceClass) {
        return getInstance().serviceMap.containsKey(serviceClass.getName());
    }


}
