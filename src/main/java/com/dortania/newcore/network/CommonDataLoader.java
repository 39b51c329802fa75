/*
 * Singleton that runs API calls looked up by method name and routes their results to a CoreRequest
 * listener. It keeps each live subscription in a map so callers can cancel by key, by code or all
 * at once. startCacheLoader resolves the API interface and method through ServiceApiHelp and
 * invokes that method reflectively with an HttpCoreBaseRequest. It subscribes to the returned
 * Single and reports onStart, then onResponse or onErrorResponse, then onFinal. Requests marked
 * single-task are de-duplicated by key through singleTaskList until they finish or are cancelled.
 * uploadFile follows the same path, but with a multipart body and without the de-duplication.
 */
package com.dortania.newcore.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.core.cores.utils.CoreToast;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.newcore.command.Const;
import com.dortania.newcore.patchmanager.util.Utils;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.config.HttpCoreCode;
import consumer.ttpc.com.httpmodule.exception.RetryWhenNetworkException;
import consumer.ttpc.com.httpmodule.httpcore.HttpManager;

import java.io.File;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CommonDataLoader implements ResultCode {

    /**
     * Keys have the form "<code or methodName>-<request key>-<millis>", e.g.
     * "1001-orderList-123456". The millis suffix keeps two calls with the same request distinct,
     * and the cancel methods parse this shape.
     */
    private ConcurrentMap<String, Subscription> map = new ConcurrentHashMap<>();
    /**
     * Request keys of single-task calls still in flight; while a key is listed, any new
     * single-task call with that key is rejected.
     */
    private List<String> singleTaskList = Collections.synchronizedList(new ArrayList<String>());

    private static CommonDataLoader mInstance = null;

    private CommonDataLoader() {
    }

    public static CommonDataLoader getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (mInstance == null) synchronized (CommonDataLoader.class) {
            if (mInstance == null) mInstance = new CommonDataLoader();
        }
        return mInstance;
    }

    /**
     * 通用网络请求
     */
    public void startCacheLoader(final int code, String methodName, final CoreRequest request) {
        try {
            if (request.isSingeTask()) {
                // A rejected duplicate gets only onCancel, with no onStart or onFinal.
                if (singleTaskList.contains(request.getKey())) {
                    request.getListener().onCancel();
                    return;
                }
                // The key is reserved before the request is built, and it is released by whichever
                // exit path runs: onSuccess, onError or the catch block.
                singleTaskList.add(request.getKey());
            }
            RequestInfo requestInfo = ServiceApiHelp.getApiClassNameForMethodName(methodName);
            Object apiService = HttpManager.getHttpService(requestInfo.getApiClass());
            HttpCoreBaseRequest httpCoreBaseRequest = new HttpCoreBaseRequest();
            httpCoreBaseRequest.setRequestBody(request.getRequest());
            httpCoreBaseRequest.setCode(code);
            // The resolved API method must take one HttpCoreBaseRequest argument; failures in
            // lookup or invocation fall into the catch block below.
            Object apiResult = requestInfo.getRequestMethod().invoke(apiService, httpCoreBaseRequest);
            // The exception thrown here is caught below, so the listener sees onFinal without
            // onStart.
            if (!(apiResult instanceof Single)) {
                throw new IllegalArgumentException("api定义返回参数必须是Single类型");
            }
            Single single = (Single) apiResult;
            request.getListener().onStart();
            // The code comes first so that cancelTaskForCode can match on the prefix.
            final String subscriptionKey = code + "-" + request.getKey() + "-" + System.currentTimeMillis();
            // retryWhen resubscribes according to the RetryWhenNetworkException handler before an
            // error reaches onError, and observeOn delivers both callbacks on the Android main
            // thread, so listeners and toasts run on the UI thread.
            Subscription subscription = single
                    .retryWhen(new RetryWhenNetworkException())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            // Cleanup happens before any listener call, so a listener that starts
                            // the same single-task request again is not rejected.
                            map.remove(subscriptionKey);
                            singleTaskList.remove(request.getKey());
                            // A result that is not a BaseResult triggers neither onResponse nor
                            // onErrorResponse, only onFinal.
                            if (o instanceof BaseResult) {
                                if (((BaseResult) o).getCode() == HttpCoreCode.SUCCESS) {
                                    // Both overloads fire, one with the bare result and one with
                                    // the request key added, so a listener can implement either.
                                    request.getListener().onResponse(((BaseResult) o).getResult());
                                    request.getListener().onResponse(request.getKey(), ((BaseResult) o).getResult());
                                } else {
                                    // CHECK_FAILED also broadcasts the error message under
                                    // Const.ERROR through CoreEventCenter, reaching screens that
                                    // registered through the event-bus flag, before the listener's
                                    // own error callbacks run.
                                    if (((BaseResult) o).getCode() == HttpCoreCode.CHECK_FAILED) {
                                        CoreEventCenter.postMessage(Const.ERROR, ((BaseResult) o).getErrorMessage());
                                    }
                                    request.getListener().onErrorResponse(((BaseResult) o).getCode(), ((BaseResult) o).getErrorResult(), ((BaseResult) o).getErrorMessage());
                                    request.getListener().onErrorResponse(request.getKey(), ((BaseResult) o).getErrorResult(), ((BaseResult) o).getErrorMessage());
                                }
                            }
                            request.getListener().onFinal();
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.e("retrofit_onError", null != error ? error.getMessage() + "" : "error信息为空");
                            // The toast is picked by exception type: unknown host, protocol or
                            // connect failures; JSON parsing; SSL; socket or connect timeouts; and
                            // anything else. A throwable with no message gets the generic
                            // server-error toast.
                            if (null != error.getMessage()) {
                                //根据异常类型给出不同提示
                                if ((error instanceof UnknownHostException) || (error instanceof ProtocolException)
                                        || (error instanceof ConnectException)) {
                                    //网络连接异常
                                    LogUtil.e("-Throwable-UnknownHostException-", error.getMessage());
                                    CoreToast.showToast(Utils.getApplication(), "请打开您的网络！");
                                } else if (error instanceof JSONException) {
                                    //数据解析异常
                                    LogUtil.e("-Throwable-JSONException-", error.getMessage());
                                    CoreToast.showToast(Utils.getApplication(), "服务器异常，请稍后再试！");
                                } else if (error instanceof SSLException) {
                                    //安全证书异常
                                    LogUtil.e("-Throwable-SSLException-", error.getMessage());
                                    CoreToast.showToast(Utils.getApplication(), "连接异常或者服务器异常，请稍后再试！");
                                } else if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
                                    //超时异常
                                    LogUtil.e("-Throwable-TimeoutException-", error.getMessage());
                                    CoreToast.showToast(Utils.getApplication(), "连接服务器超时，请检查网络环境");
                                } else {
                                    //业务其他异常
                                    LogUtil.e("-Throwable-业务异常-", error.getMessage());
                                    CoreToast.showToast(Utils.getApplication(), "请求失败，请稍后再试");
                                }
                            } else {
                                CoreToast.showToast(Utils.getApplication(), "服务器异常，请稍后再试！");
                            }
                            // As in onSuccess, the map entry and the single-task reservation are
                            // released here as well.
                            map.remove(subscriptionKey);
                            singleTaskList.remove(request.getKey());
                            // Both error overloads fire: one with the request code, one with the
                            // request key.
                            request.getListener().onErrorResponse(code, error);
                            request.getListener().onErrorResponse(request.getKey(), error);
                            request.getListener().onFinal();
                            error.printStackTrace();
                        }
                    });
            // Stored under the same key the callbacks remove, so the cancel methods can find the
            // call only while it is running.
            map.put(subscriptionKey, subscription);
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the single-task reservation so the same key can be tried again, then closes
            // with onFinal.
            if (request.isSingeTask()) {
                singleTaskList.remove(request.getKey());
            }
            request.getListener().onFinal();
        }
    }

    public void uploadFile(String path, String methodName, final CoreRequest request) {
        File file = new File(path);
        // A missing file returns without any listener callback, not even onFinal.
        if (!file.exists()) {
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field name is "aFile", and the file's own name is sent as the filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
        try {
            RequestInfo requestInfo = ServiceApiHelp.getApiClassNameForMethodName(methodName);
            Object apiService = HttpManager.getHttpService(requestInfo.getApiClass());
            // Here the API method must take the MultipartBody.Part as its single argument.
            Object apiResult = requestInfo.getRequestMethod().invoke(apiService, body);
            if (!(apiResult instanceof Single)) {
                throw new IllegalArgumentException("api定义返回参数必须是Single类型");
            }
            Single single = (Single) apiResult;
            request.getListener().onStart();
            // Upload keys start with the method name instead of a code, so cancelTaskForCode
            // matches them only when that name equals the code's text; cancelTaskForKey and
            // cancelAllTask always reach them.
            final String subscriptionKey = methodName + "-" + request.getKey() + "-" + System.currentTimeMillis();
            Subscription subscription = single
                    .retryWhen(new RetryWhenNetworkException())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            // Uploads never touch singleTaskList, so only the map entry is
                            // dropped.
                            map.remove(subscriptionKey);
                            if (o instanceof BaseResult) {
                                if (((BaseResult) o).getCode() == HttpCoreCode.SUCCESS) {
                                    request.getListener().onResponse(((BaseResult) o).getResult());
                                    request.getListener().onResponse(request.getKey(), ((BaseResult) o).getResult());
                                } else {
                                    // A non-success result reports only the key-based
                                    // onErrorResponse, and no CHECK_FAILED broadcast is made.
                                    request.getListener().onErrorResponse(request.getKey(), ((BaseResult) o).getErrorResult(), ((BaseResult) o).getErrorMessage());
                                }
                            }
                            request.getListener().onFinal();
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Upload errors show no toast; only the key-based error callback and
                            // onFinal fire.
                            Log.e("retrofit_onError", error.getMessage() + "");
                            map.remove(subscriptionKey);
                            request.getListener().onErrorResponse(request.getKey(), error);
                            request.getListener().onFinal();
                            error.printStackTrace();
                        }
                    });
            map.put(subscriptionKey, subscription);
        } catch (Exception e) {
            e.printStackTrace();
            request.getListener().onFinal();
        }
    }

    //==========================图片加载部分===========================//
    // 以下图片加载方法均为空实现

    public void startImageLoader(ImageView image, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "null";
        }
    }

    public void startImageLoaderWithDefaultImg(ImageView image, String url) {
    }

    public void startImageLoaderWithDefaultImg(ImageView image, String url, int defaultImg, int errorImg) {
    }

    public void startImageLoader(ImageView image, String url, int width, int height) {
    }

    public void startImageLoader(ImageView image, String url, int defaultRes, int errorRes, int width, int height) {
    }

    public void startImageLoader(String url, final Listener<Bitmap, Object> listener) {
    }

    /**
     * Throws when map is empty. Otherwise unsubscribes and drops every entry whose composite key
     * contains key, so the code and timestamp parts can match too, and frees key for single tasks.
     */
    public void cancelTaskForKey(String key) throws Exception {
        if (map.size() == 0) {
            throw new Exception("当前没有任务");
        }
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            if (entry.getKey().contains(key)) {
                entry.getValue().unsubscribe();
                // ConcurrentHashMap iterators tolerate removal during the loop, so entries can be
                // dropped while iterating.
                map.remove(entry.getKey());
            }
        }
        singleTaskList.remove(key);
    }

    /**
     * Matches the code part of the key only, so code 10 does not match keys of code 1001.
     */
    public void cancelTaskForCode(int code) throws Exception {
        if (map.size() == 0) {
            throw new Exception("当前没有任务");
        }
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            if (entry.getKey().startsWith(code + "-")) {
                entry.getValue().unsubscribe();
                map.remove(entry.getKey());
                // Recovers the request key from between the first and last dash, e.g.
                // "1001-order-list-123456" gives "order-list", so request keys that contain dashes
                // are freed intact.
                singleTaskList.remove(entry.getKey().substring(entry.getKey().indexOf('-') + 1, entry.getKey().lastIndexOf('-')));
            }
        }
    }

    public void cancelAllTask() throws Exception {
        // Like the other cancel methods, this throws when no subscription is stored.
        if (map.size() == 0) {
            throw new Exception("当前没有任务");
        }
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            entry.getValue().unsubscribe();
        }
        map.clear();
        // Clearing the list after the unsubscribe loop frees every single-task key, including one
        // whose subscription was not yet stored in the map.
        singleTaskList.clear();
    }
}
