/*
 * Base Tinker application delegate that, once the patch loader has attached it, publishes the
 * Application into shared static fields and then runs a fixed chain of startup hooks supplied by
 * subclasses. onBaseContextAttached runs first: it installs MultiDex and hands this delegate to
 * PatchManager. onCreate follows and fills the static Context fields before any hook runs. The
 * hooks then run in order, ending with sendReport, which does nothing unless overridden.
 */
package com.dortania.newcore.patchmanager.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.dortania.newcore.patchmanager.PatchManager;
import com.dortania.newcore.patchmanager.util.SampleApplicationContext;

public abstract class CommonApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.CommonApplicationLike";
    /**
     * Assigned from getApplication() in onCreate and shared as a static, so it holds the same
     * object as the SampleApplicationContext fields.
     */
    public static Context context;


    public CommonApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The shared fields are filled before the first init hook, so every hook below can rely on
        // them.
        context = getApplication();
        SampleApplicationContext.application = getApplication();
        SampleApplicationContext.context = getApplication();
        initMVVM();
        initGlobleEnvConfig();
        initHttp();
        initFresco();
        initLogUtil();
        initHttpApis();
        initAppServicesMediators();
        initToast();
        initDB();
        sendReport();
    }

    /**
     * 初始化自定义
     * 1、全局请求头
     * 2、全局请求参数
     * 3、接口域名
     */
    public abstract void initGlobleEnvConfig();

    /**
     * 初始化网络请求框架
     */
    public abstract void initHttp();

    /**
     * 发送错误日志（默认不发送；需要请重写后设置）
     */
    protected void sendReport() {
    }

    /**
     * 初始化数据库配置
     */
    protected abstract void initDB();

    /**
     * 初始化图片加载框架
     */
    public abstract void initFresco();

    /**
     * 初始化MVVM框架
     */
    public abstract void initMVVM();

    /**
     * 初始化Service
     */
    public abstract void initAppServicesMediators();

    /**
     * 初始化自定义控制台输出(导出日志)
     */
    public abstract void initLogUtil();

    /**
     * 初始化配置全局AOP方法hook的请求头
     */
    public abstract void initHttpApis();



    /**
     * 初始化Toast
     */
    private void initToast() {

    }



    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed after the base attach and before initTinker, so classes outside
        // the primary dex can load while the patch setup runs.
        MultiDex.install(base);
        PatchManager.initTinker(this);


    }

    /**
     * The delegate is not itself an Application, so lifecycle callbacks are forwarded to the real
     * one that getApplication() returns.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
