/*
 * Application delegate built on a Tinker-patching base. onCreate stores the Application in a
 * static field for global access and registers ConsumerApi with ServiceApiHelp. The remaining
 * overrides are setup hooks: environment config, logging, HTTP service info and Fresco, while the
 * database, mediator and MVVM hooks are left empty. When the base class calls each hook is decided
 * outside this class.
 */
package cn.evmedor.consumerczb.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.evmedor.consumerczb.common.AppInfo;
import cn.evmedor.consumerczb.service.ConsumerApi;
import cn.evmedor.consumerczb.utils.Tools;

import com.dortania.core.cores.fres.CoreFresco;
import com.dortania.core.cores.services.CoreServiceMediator;
import com.dortania.core.cores.utils.CoreAppUtil;
import com.dortania.core.cores.utils.CoreENVConfig;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.newcore.network.ServiceApiHelp;
import com.dortania.newcore.patchmanager.base.CommonApplicationLike;

import consumer.ttpc.com.httpmodule.config.HttpConfig;

import java.text.SimpleDateFormat;

public class ConsumerApplicationLike extends CommonApplicationLike {
    private static final String TAG = "Tinker.ConsumerApplicationLike";
    /**
     * Null until onCreate runs. getAppContext returns this field.
     */
    public static Context appContext;

    public ConsumerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplication();
        initServiceApi();
    }

    private void initServiceApi() {
        try {
            // Any exception is printed and swallowed, so startup continues even if ServiceApiHelp
            // registration fails.
            ServiceApiHelp.init(ConsumerApi.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDB() {
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
    }

    @Override
    public void initHttpApis() {
        CoreServiceMediator.initAppAPIs(ConsumerApi.class);
    }

    @Override
    public void initAppServicesMediators() {

    }

    @Override
    public void initGlobleEnvConfig() {
        CoreENVConfig.configurationEnvironment(getApplication());
    }

    @Override
    public void initLogUtil() {
        // Reads the IS_DEBUG manifest meta-data. Only the exact text YES turns debug on; any other
        // value turns it off.
        String isDebug = CoreAppUtil.getMetaData(getApplication(), "IS_DEBUG");
        LogUtil.e("---isDebug---", isDebug);
        LogUtil.Builder builder = new LogUtil.Builder();
        boolean debug;


        if (isDebug.contentEquals("YES")) {
            debug = true;
        } else {
            debug = false;
        }
        // The general and file-writer switches follow debug, while error logging is always on. Log
        // output goes to Log.txt under /sdcard/, with line timestamps to the second and file dates
        // by day.
        builder.allSwitch(debug).errorSwitch(true).writerSwitch(debug)
                .logType('e').pathDir("/sdcard/").logFileSaveDays(0).logFileName("Log.txt")
                .myLogSdf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                .logfile(new SimpleDateFormat("yyyy-MM-dd")).build();
        LogUtil.e("---isDebug---", isDebug);
    }

    @Override
    public void initHttp() {
        HttpConfig.Builder builder = new HttpConfig.Builder();
        // Registers ConsumerApi under its class name, with the base URL resolved through
        // CoreENVConfig. The token, user id, device type and version are read once, when this hook
        // runs.
        builder.addServiceInfos(HttpConfig.createServiceInfo(ConsumerApi.class.getName(), CoreENVConfig.getApiUrl("https://api.example"), "customer.app.example"))
                .setToken(Tools.getToken())
                .setUuUserId(Tools.getuuUserId(getApplication()))
                .setDeviceType(AppInfo.getDeviceType())
                .setVersion(Tools.getAppVersionName(getApplication()))
                .build();
    }

    @Override
    public void initMVVM() {

    }

    @Override
    public void initFresco() {
        CoreFresco.init(getApplication());
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
