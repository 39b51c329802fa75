/*
 * Sends HTTP requests chosen by a method name and a parameter map, tracks each running request
 * through a token keyed by its request code, and routes each result or error back to the view
 * models. A doTask call first builds a request object by reflectively invoking an annotated
 * factory method. It then invokes the matching service API method to get an RxJava Observable,
 * passes that through HttpManager, and subscribes a Subscriber whose token is stored both in
 * requestCodeAndTokenMap and in TaskMonitor. Before subscribing, it cancels any earlier task with
 * the same request code, so each code has at most one live task. A result removes the token and
 * goes to ViewModelManager, while any error posts a CoreEventCenter event and then cancels every
 * tracked task.
 */
package com.dortania.core.mvvm.apptask;

import android.os.Message;

import com.google.gson.Gson;
import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.core.cores.services.CoreServiceMediator;
import com.dortania.core.cores.services.CoreServiceResponse;
import com.dortania.core.cores.services.Field_Method_Parameter_Annotation;
import com.dortania.core.cores.utils.CoreFileUtil;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.core.mvvm.appbase.CoreBaseViewModel;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.httpcore.HttpManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class TaskManager {

    /**
     * Created lazily by getInstance. It is public and not final, so other code can read or replace
     * it directly.
     */
    public static TaskManager taskManager = null;

    // 单例
    public static TaskManager getInstance() {
        // Locking on the class object means two threads calling getInstance first still create
        // only one instance. The lock is taken on every call, even once the instance exists.
        synchronized (TaskManager.class) {
            if (taskManager == null) {
                taskManager = new TaskManager();
            }
        }
        return taskManager;
    }

    /**
     * Maps the decimal text of a request code to the token of its live task. Keys are always
     * String.valueOf of the int code, so lookups must use the same form. A second put for the same
     * code replaces the earlier token, which is why doTask cancels the earlier one first.
     */
    private ConcurrentMap<String, TaskToken> requestCodeAndTokenMap = new ConcurrentHashMap<>();

    //全局任务线程token集合
    private List<TaskToken> tokenList;

    /**
     * Returns the new task's token, or null when a step before the token is created throws. In
     * that case removeTask(null) returns at once. Because the method is synchronized, building,
     * registering and subscribing for two calls never interleave, but the subscriber callbacks run
     * later, outside this lock.
     */
    public synchronized <T> TaskToken doTask(final CoreBaseViewModel viewModel, final String methodName, final HashMap<String, Object> params) {
        TaskToken taskToken = null;
        try {
            //1.根据方法和参数从核心层构建请求对象
            final HttpCoreBaseRequest baseRequest = getHttpCoreBaseRequest(params, methodName);

            // getHttpCoreBaseRequest returns null when the name maps to no factory or to more than
            // one. Throwing here lands in the IllegalArgumentException catch below, so the call
            // logs and returns null without contacting the server.
            if (baseRequest == null)
                throw new IllegalArgumentException("doTask() your baseRequest should not be null, check your params!");

            LogUtil.e("baseRequest", baseRequest);
            // viewModel may be null. The request is still sent, but the token gets no viewModelId
            // and no view model keeps a reference to the request.
            if (viewModel != null)
                viewModel.setBaseRequest(baseRequest, methodName);

            //2.获取接口方法
            final Method requestMethod = CoreServiceMediator.getApiMethodByName(methodName);

            // A null method means CoreServiceMediator knows no API method under methodName. Like
            // the null request above, this ends the call with a null token.
            if (requestMethod == null)
                throw new IllegalArgumentException("doTask() your request method should not be null, check your apis !");

            //3.从父接口中取方法执行
            Object service = CoreServiceMediator.getHttpServiceApiByMethod(methodName);

            //4.核心层处理后得到可响应观察者
            Observable observable = (Observable) requestMethod.invoke(service,
                    baseRequest);

            // The API method was invoked with the single request object and must return an rx
            // Observable. An exception thrown inside it arrives wrapped as
            // InvocationTargetException and is caught below. The Observable returned by doHttpDeal
            // replaces the raw one, so the mapping and the subscription below both use the chain
            // that HttpManager produces.
            observable = HttpManager.getInstance().doHttpDeal(observable);

            LogUtil.e("observable", observable);

            //5.生成订阅观察者
            final Subscriber<CoreServiceResponse<T>> mSubscriber = new Subscriber<CoreServiceResponse<T>>() {
                // The code and method name are captured when the subscriber is created, so onError
                // can still report them after the token has left the map.
                private int mSubscriberRequestCode = baseRequest.getCode();
                private String mSubscriberRequestMethod = methodName;

                /**
                 * 1.1 请求成功
                 */
                @Override
                public void onCompleted() {
                }

                /**
                 * 1.2 请求失败
                 */
                @Override
                public void onError(Throwable e) {
                    // A throwable with a null message skips classification and posts code 999995.
                    // Otherwise the exception type picks the text and the code. Unknown host,
                    // protocol, connect, JSON, SSL and timeout failures post 999998 and write to
                    // the server-report log. Anything else posts 999999 and writes to the
                    // crash-report log. File writes happen only when LogUtil.getLogType() is true.
                    if (e.getMessage() != null) {
                        e.printStackTrace();
                        LogUtil.e("-Throwable-type-", e);
                        LogUtil.e("-Throwable-requestCode-", mSubscriberRequestCode);
                        LogUtil.e("-Throwable-onError-", e.getMessage());
                        if (e instanceof UnknownHostException
                                || e instanceof ProtocolException
                                || e instanceof ConnectException) {
                            LogUtil.e("-Throwable-UnknownHostException-", e.getMessage());
                            // Matching is by method name, not by request code. Any other live task
                            // with the same method name therefore lets the event through, while a
                            // failing task whose name has no token left in the map posts nothing.
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "请打开您的网络！", mSubscriberRequestMethod);

                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else if (e instanceof JSONException) {
                            LogUtil.e("-Throwable-JSONException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "服务器异常，请稍后再试！", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else if (e instanceof SSLException) {
                            LogUtil.e("-Throwable-SSLException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "连接异常或者服务器异常，请稍后再试！", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                            LogUtil.e("-Throwable-TimeoutException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "连接服务器超时，请检查网络环境", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else {
                            LogUtil.e("-Throwable-业务异常-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999999, mSubscriberRequestCode, "请求失败，请稍后再试", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_CRASH_REPORT, e.getMessage());
                        }
                    } else {
                        // After either branch, cancelAllTask removes and unsubscribes every
                        // tracked task, not only this one. This holds even when no event was
                        // posted.
                        if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                            CoreEventCenter.postMessage(999995, mSubscriberRequestCode, "服务器异常，请稍后再试！", mSubscriberRequestMethod);
                    }

                    //失败之后取消所有的线程
                    cancelAllTask();
                }


                @Override
                public void onNext(CoreServiceResponse<T> response) {
                    //由于有多个请求共用handler，所以要由request去区分
                    LogUtil.e("onNext--before--token size--", requestCodeAndTokenMap.size());
                    // The token is removed before notifying the view model. A request started from
                    // inside notifyViewModel with the same code is therefore registered after this
                    // removal and is not dropped by it. The code used here is the one the map step
                    // copied from the token it found.
                    clearRequestCodeAndTaskTokenByRequestCode(String.valueOf(response.getRequestCode()));
                    LogUtil.e("onNext--after---token size--", requestCodeAndTokenMap.size());
                    LogUtil.e("onNext--after---token left--", requestCodeAndTokenMap);

                    ViewModelManager.getInstance().notifyViewModel(response);
                }
            };

            LogUtil.e("mSubscriber", mSubscriber);

            //6.生成令牌并返回给ViewModel层
            taskToken = getTaskToken(methodName, viewModel, baseRequest.getCode(), mSubscriber);
            LogUtil.e("taskToken", taskToken);
            //7.清空同一请求码的未完成任务
            final String requestCode = String.valueOf(baseRequest.getCode());

            LogUtil.e("requestCode", requestCode);
            // This must run before the put below. It finds the previous token under this code,
            // unsubscribes it and removes it. Run after the put, it would find and cancel the new
            // token instead.
            cancelUnDoTaskBySameRequest(requestCode);

            // The view model gets the token before the request starts, so it can cancel the task
            // through cancelTask or stopTask.
            if (viewModel != null)
                viewModel.setTaskToken(taskToken);

            // The token is registered before subscribing, so the map step and onNext, which both
            // look it up by code, can find it as soon as the Observable emits.
            requestCodeAndTokenMap.put(requestCode, taskToken);
            // TaskMonitor keeps a second record of the token. removeTask and
            // clearRequestCodeAndTaskTokenByRequestCode both remove it from there as well as from
            // the map.
            TaskMonitor.getInstance().addTask(taskToken);
            // In RxJava 1, delaySubscription with a time runs on the computation scheduler by
            // default. Even with a zero delay, subscribing to the upstream is handed to another
            // thread, so subscribe returns before the request starts.
            observable.delaySubscription(0, TimeUnit.SECONDS)
                    //8.网络请求获取数据
                    //将网络响应服务对象转为网络响应基础类对象
                    .map(new Func1<BaseResult, CoreServiceResponse>() {
                        @Override
                        public CoreServiceResponse call(BaseResult baseResultMessage) {
                            //转换响应数据对象结构
                            LogUtil.e("core:<<call>>", "call");
                            // The token is looked up by the service code the server returns, not
                            // by the code captured in this method. It is attached only when that
                            // code is still in the map. Example: a request sent with code 1001
                            // whose result carries service code 1001 gets the token and request
                            // code 1001. A result with a different code, or with one already
                            // cancelled, leaves the token unset.
                            CoreServiceResponse<T> response = new CoreServiceResponse<>();
                            String requestCode = String.valueOf(baseResultMessage.getServiceCode());
                            response.setResultCode(baseResultMessage.getCode());
                            response.setResponse(baseResultMessage.getResult());
                            response.setMessage(baseResultMessage.getErrorMessage());
                            // The flag is inverted, so a result that is not bound to a view model
                            // is marked noViewModel = true.
                            response.setNoViewModel(!baseResultMessage.isBindViewModel());
                            //按服务码查找对应的令牌
                            TaskToken tokenObjByRequest = getTaskTokenByRequestCode(requestCode);
                            if (tokenObjByRequest != null) {
                                response.setTokenObj(tokenObjByRequest);
                                response.setRequestCode(tokenObjByRequest.requestCode);
                            }
                            LogUtil.e("core:<<response>>", response.toString());
                            return response;
                        }
                    })
                    .flatMap(new Func1<CoreServiceResponse, Observable>() {
                        @Override
                        public Observable call(CoreServiceResponse response) {
                            // Each response is wrapped in Observable.just, so the stream emits it
                            // unchanged, one item per result.
                            return Observable.just(response);
                        }
                    })
                    .subscribe(mSubscriber);
        } catch (IllegalArgumentException e) {
            // Every catch logs and removes the token. If the failure came before the token was
            // created, taskToken is still null, so removeTask does nothing and the method returns
            // null. Otherwise the token is unregistered and unsubscribed but still returned.
            LogUtil.e("IllegalArgumentException", e);
            removeTask(taskToken);
        } catch (IllegalAccessException e) {
            LogUtil.e("IllegalAccessException", e);
            removeTask(taskToken);
        } catch (InvocationTargetException e) {
            LogUtil.e("InvocationTargetException", e);
            removeTask(taskToken);
        } catch (Exception e) {
            LogUtil.e("Exception", e);
            removeTask(taskToken);
            LogUtil.e("doTask", "请求发生异常!");
        }
        return taskToken;
    }

    /**
     * Uploads a file. The flow matches the first doTask, except that the API method is invoked
     * with four arguments: a multipart part holding the request as JSON, the file part, and the
     * header and host strings.
     */
    public synchronized <T> TaskToken doTask(final CoreBaseViewModel viewModel,
                                             final String methodName, final HashMap<String, Object> params, String
                                                     path, String header, String host) {
        TaskToken taskToken = null;
        try {
            //1.根据方法和参数从核心层构建请求对象
            final HttpCoreBaseRequest baseRequest = getHttpCoreBaseRequest(params, methodName);

            if (baseRequest == null)
                throw new IllegalArgumentException("doTask() your baseRequest should not be null, check your params!");

            LogUtil.e("baseRequest", baseRequest);
            if (viewModel != null)
                viewModel.setBaseRequest(baseRequest, methodName);


            //构建服务核心文件请求对象
            File mFile = new File(path);
            // A missing file throws a plain Exception that the last catch handles. The call then
            // returns null before any token exists or any request is sent.
            if (!mFile.exists()) {
                throw new Exception("文件不存在请确认路径");
            }
            //构建服务核心文件对象
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            // The file is sent under the form field name "aFile" with its own file name. The file
            // part and the JSON part both use the multipart/form-data media type.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("aFile", mFile.getName(), requestFile);
            Gson gson = new Gson();
            // Here Gson serializes the request object into its own part, instead of passing it to
            // the API method as an object as the first doTask does.
            RequestBody requestJsonPart = RequestBody.create(MediaType.parse("multipart/form-data"), gson.toJson(baseRequest));



            //2.获取接口方法
            final Method requestMethod = CoreServiceMediator.getApiMethodByName(methodName);

            if (requestMethod == null)
                throw new IllegalArgumentException("doTask() your request method should not be null, check your apis !");

            //3.从父接口中取方法执行
            Object service = CoreServiceMediator.getHttpServiceApiByMethod(methodName);

            //4.核心层处理后得到可响应观察者
            Observable observable = (Observable) requestMethod.invoke(service,
                    requestJsonPart, filePart, header, host);

            // As in the first doTask, every step below uses the Observable that HttpManager
            // returns.
            observable = HttpManager.getInstance().doHttpDeal(observable);

            LogUtil.e("observable", observable);

            //5.生成订阅观察者
            final Subscriber<CoreServiceResponse<T>> mSubscriber = new Subscriber<CoreServiceResponse<T>>() {
                private int mSubscriberRequestCode = baseRequest.getCode();
                private String mSubscriberRequestMethod = methodName;

                /**
                 * 1.1 请求成功
                 */
                @Override
                public void onCompleted() {
                }

                /**
                 * 1.2 请求失败
                 */
                @Override
                public void onError(Throwable e) {
                    // Errors are classified exactly as in the first doTask, and every failure ends
                    // with cancelAllTask.
                    if (e.getMessage() != null) {
                        e.printStackTrace();
                        LogUtil.e("-Throwable-type-", e);
                        LogUtil.e("-Throwable-requestCode-", mSubscriberRequestCode);
                        LogUtil.e("-Throwable-onError-", e.getMessage());
                        if (e instanceof UnknownHostException
                                || e instanceof ProtocolException
                                || e instanceof ConnectException) {
                            LogUtil.e("-Throwable-UnknownHostException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "请打开您的网络！", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else if (e instanceof JSONException) {
                            LogUtil.e("-Throwable-JSONException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "服务器异常，请稍后再试！", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else if (e instanceof SSLException) {
                            LogUtil.e("-Throwable-SSLException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "连接异常或者服务器异常，请稍后再试！", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                            LogUtil.e("-Throwable-TimeoutException-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999998, mSubscriberRequestCode, "连接服务器超时，请检查网络环境", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_SERVER_REPORT, e.getMessage());

                        } else {
                            LogUtil.e("-Throwable-业务异常-", e.getMessage());
                            if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                                CoreEventCenter.postMessage(999999, mSubscriberRequestCode, "请求失败，请稍后再试", mSubscriberRequestMethod);
                            if (LogUtil.getLogType())
                                CoreFileUtil.writeFileToPath(CoreFileUtil.LOG_FILE_FOR_CRASH_REPORT, e.getMessage());
                        }
                    } else {
                        if (isContainTaskTokenByRequest(mSubscriberRequestMethod))
                            CoreEventCenter.postMessage(999995, mSubscriberRequestCode, "服务器异常，请稍后再试！", mSubscriberRequestMethod);
                    }

                    //失败之后取消所有的线程
                    cancelAllTask();
                }


                @Override
                public void onNext(CoreServiceResponse<T> response) {
                    //由于有多个请求共用handler，所以要由request去区分
                    LogUtil.e("onNext--before--token size--", requestCodeAndTokenMap.size());
                    // The token is removed before the view model is notified, for the same reason
                    // as in the first doTask.
                    clearRequestCodeAndTaskTokenByRequestCode(String.valueOf(response.getRequestCode()));
                    LogUtil.e("onNext--after---token size--", requestCodeAndTokenMap.size());
                    LogUtil.e("onNext--after---token left--", requestCodeAndTokenMap);

                    ViewModelManager.getInstance().notifyViewModel(response);
                }
            };

            LogUtil.e("mSubscriber", mSubscriber);

            //6.生成令牌并返回给ViewModel层
            taskToken = getTaskToken(methodName, viewModel, baseRequest.getCode(), mSubscriber);
            LogUtil.e("taskToken", taskToken);
            //7.清空同一请求码的未完成任务
            final String requestCode = String.valueOf(baseRequest.getCode());

            LogUtil.e("requestCode", requestCode);
            // Cancelling the earlier task with this code must come before the put below.
            cancelUnDoTaskBySameRequest(requestCode);

            if (viewModel != null)
                viewModel.setTaskToken(taskToken);

            requestCodeAndTokenMap.put(requestCode, taskToken);
            TaskMonitor.getInstance().addTask(taskToken);
            // Registration and the zero delay happen in the same order as in the first doTask, so
            // lookups by code succeed once the result arrives.
            observable.delaySubscription(0, TimeUnit.SECONDS)
                    //8.网络请求获取数据
                    //将网络响应服务对象转为网络响应基础类对象
                    .map(new Func1<BaseResult, CoreServiceResponse>() {
                        @Override
                        public CoreServiceResponse call(BaseResult baseResultMessage) {
                            //转换响应数据对象结构
                            LogUtil.e("core:<<call>>", "call");
                            CoreServiceResponse<T> response = new CoreServiceResponse<>();
                            String requestCode = String.valueOf(baseResultMessage.getServiceCode());
                            response.setResultCode(baseResultMessage.getCode());
                            response.setResponse(baseResultMessage.getResult());
                            response.setMessage(baseResultMessage.getErrorMessage());
                            response.setNoViewModel(!baseResultMessage.isBindViewModel());
                            //按服务码查找对应的令牌
                            TaskToken tokenObjByRequest = getTaskTokenByRequestCode(requestCode);
                            if (tokenObjByRequest != null) {
                                response.setTokenObj(tokenObjByRequest);
                                response.setRequestCode(tokenObjByRequest.requestCode);
                            }
                            LogUtil.e("core:<<response>>", response.toString());
                            return response;
                        }
                    })
                    .flatMap(new Func1<CoreServiceResponse, Observable>() {
                        @Override
                        public Observable call(CoreServiceResponse response) {
                            return Observable.just(response);
                        }
                    })
                    .subscribe(mSubscriber);
        } catch (IllegalArgumentException e) {
            LogUtil.e("IllegalArgumentException", e);
            removeTask(taskToken);
        } catch (IllegalAccessException e) {
            LogUtil.e("IllegalAccessException", e);
            removeTask(taskToken);
        } catch (InvocationTargetException e) {
            LogUtil.e("InvocationTargetException", e);
            removeTask(taskToken);
        } catch (Exception e) {
            LogUtil.e("Exception", e);
            removeTask(taskToken);
            LogUtil.e("doTask", "请求发生异常!");
        }
        return taskToken;
    }

    /**
     * 根据服务方法名和参数构建业务核心请求基础对象
     */
    private HttpCoreBaseRequest getHttpCoreBaseRequest(HashMap<String, Object> params, String methodName) throws Exception {
        // Needs exactly one (mediator, method) pair; zero or several pairs give null. Argument
        // values come from params in the order of the annotation's args names, and a name missing
        // from params gives a null argument. Example: args {"id","page"} with params {id=5} gives
        // [5, null]. Without params or without the annotation, invoke gets an empty array, so the
        // factory must take no arguments or invoke throws.
        HttpCoreBaseRequest httpCoreBaseRequest = null;
        //获取该Method映射的接口方法和实体类，只能对应一个实体类
        HashMap<CoreServiceMediator, Method> serviceMediators = CoreServiceMediator.getServiceMediatorAndMethodByMethod(methodName);

        if (serviceMediators == null)
            return null;
        // The size check alone also covers the empty case. Either way the caller receives null.
        if (serviceMediators.isEmpty() || serviceMediators.size() != 1)
            return null;

        //返回请求实例对象，调用Method的invoke方法，不同的method需要的参数可能不一样
        for (CoreServiceMediator mediator : serviceMediators.keySet()) {

            //返回了该对象和接口方法
            Method method = serviceMediators.get(mediator);
            LogUtil.e("getHttpCoreBaseRequest===key== ", mediator);
            LogUtil.e("getHttpCoreBaseRequest===value== ", serviceMediators.get(mediator));

            //构建请求参数集合
            Object[] requestParams;
            //参数初始化
            if (params != null) {
                //按注解中声明的参数名取值
                if (method.isAnnotationPresent(Field_Method_Parameter_Annotation.class)) {
                    Field_Method_Parameter_Annotation fieldMethodParameterAnnotation = method.getAnnotation(Field_Method_Parameter_Annotation.class);
                    if (fieldMethodParameterAnnotation.args() != null) {
                        requestParams = new Object[fieldMethodParameterAnnotation.args().length];
                        for (int i = 0; i < fieldMethodParameterAnnotation.args().length; i++) {
                            String strParam = fieldMethodParameterAnnotation.args()[i];
                            // HashMap.get returns null for absent keys, so a missing parameter
                            // becomes a null argument instead of failing here.
                            requestParams[i] = params.get(strParam);
                        }
                    } else {
                        //无需参数
                        requestParams = new Object[]{};
                    }
                } else {
                    //无注解，无需参数
                    requestParams = new Object[]{};
                }
            } else {
                //无需参数
                requestParams = new Object[]{};
            }
            LogUtil.e("requestParams", Arrays.toString(requestParams));

            //requestParams转为Object，然后转为HttpCoreBaseRequest
            //没有会抛出异常，就会被上一级捕获
            httpCoreBaseRequest = (HttpCoreBaseRequest) method.invoke(serviceMediators, requestParams);
        }
        // A factory that returns some other type fails the cast with ClassCastException, which
        // reaches the general catch in doTask.
        return httpCoreBaseRequest;
    }

    /**
     * 1.结束同一请求码的未完成任务，避免相同任务做多次
     */
    private synchronized void cancelUnDoTaskBySameRequest(String requestCode) {
        // cancelTask checks again through isContains, then removeTask clears the map entry, the
        // TaskMonitor entry and the view model record, and unsubscribes the task.
        TaskToken taskToken = getTaskTokenByRequestCode(requestCode);
        if (taskToken != null) {
            LogUtil.e("---cancelUnDoTaskBySameRequest---", taskToken);
            cancelTask(taskToken);
        }
    }

    private <T> void cancelTaskHandle(TaskToken taskToken) {

    }

    /**
     * Builds a response with result code 90001 and sends it through ViewModelManager's shared
     * handler. msg.what is set to the same code so the handler can dispatch on it.
     */
    private <T> void taskFailedHandle(TaskToken taskToken) {
        CoreServiceResponse<T> response = new CoreServiceResponse();
        response.setTokenObj(taskToken);
        response.setResultCode(90001);
        response.setMessage("请求失败");
        Message msg = new Message();
        msg.what = response.getResultCode();
        msg.obj = response;
        ViewModelManager.getInstance().getHandler().sendMessage(msg);
    }

    /**
     * Scans the map for the first token whose methodName matches. A null argument makes
     * contentEquals throw NullPointerException, and an empty map gives false.
     */
    public Boolean isContainTaskTokenByRequest(String tokenMethodName) {
        for (Map.Entry<String, TaskToken> entry : requestCodeAndTokenMap.entrySet()) {
            TaskToken tempToken = entry.getValue();
            if (tempToken.methodName.contentEquals(tokenMethodName)) {
                LogUtil.e("-Throwable-业务异常--isContainTaskTokenByRequest--", tempToken);
                return true;
            }
        }
        LogUtil.e("-Throwable-业务异常--isContainTaskTokenByRequest--", tokenMethodName + "不包含在业务对象中");
        return false;
    }


    /**
     * 判断是否包含TaskToken
     */
    public Boolean isContains(TaskToken tToken) {
        if (tToken == null)
            return false;
        // Only the request code is compared. Any other token registered under the same code also
        // makes this true.
        TaskToken token = requestCodeAndTokenMap.get(String.valueOf(tToken.requestCode));
        return token != null;
    }


    /**
     * 结束某一个请求的任务
     */
    private void removeTask(TaskToken taskToken) {
        // The records are cleared before unsubscribing, so a callback still in flight finds no
        // token. Unsubscribing stops this subscriber from receiving further results; a
        // subscription already unsubscribed is left alone.
        if (taskToken == null)
            return;

        //删除该请求码对应的记录
        clearRequestCodeAndTaskTokenByRequestCode(String.valueOf(taskToken.requestCode));
        TaskMonitor.getInstance().removeTask(taskToken);
        LogUtil.e("---removeTask---token取消后---", requestCodeAndTokenMap);
        LogUtil.e("---要取消线程的对象---isUnsubscribed---", taskToken);
        LogUtil.e("---isUnsubscribed---", taskToken.socketToken.isUnsubscribed());
        if (!taskToken.socketToken.isUnsubscribed())
            taskToken.socketToken.unsubscribe();

        LogUtil.e("---取消线程后---isUnsubscribed---", taskToken.socketToken.isUnsubscribed());


        LogUtil.e("tokenRemove", taskToken);
        LogUtil.e("tokenRemove left", requestCodeAndTokenMap.size());
        LogUtil.e("tokenRemove left", requestCodeAndTokenMap);
    }

    /**
     * tToken取消任务
     */
    public synchronized void cancelTask(TaskToken tToken) {
        // A token that is null or whose code is not in the map is ignored.
        if (isContains(tToken)) {
            removeTask(tToken);
        }
    }


    /**
     * 关闭所有任务
     */
    public synchronized void cancelAllTask() {
        // The loop runs over a snapshot taken now, so removeTask can delete map entries while the
        // loop runs. Since the method is synchronized, a synchronized doTask cannot add tokens
        // during the loop.
        getAllCurrentTask();
        for (TaskToken tToken : tokenList) {
            removeTask(tToken);
        }
    }


    /**
     * 获取所有运行的任务
     */
    public synchronized List<TaskToken> getAllCurrentTask() {
        // Each call replaces the tokenList field with a fresh list and returns it. A list returned
        // earlier is not cleared or refilled by later calls.
        Iterator<Map.Entry<String, TaskToken>> iter = requestCodeAndTokenMap.entrySet().iterator();
        tokenList = Collections.synchronizedList(new ArrayList<TaskToken>());
        Map.Entry<String, TaskToken> entry;
        TaskToken tToken;
        while (iter.hasNext()) {
            entry = iter.next();
            tToken = entry.getValue();
            tokenList.add(tToken);
        }
        LogUtil.e("--getAllCurrentTask--", tokenList);
        return tokenList;
    }


    /**
     * 生成TaskToken
     */
    private synchronized <T> TaskToken getTaskToken(String method, CoreBaseViewModel viewModel, int requestCode, Subscription subscription) {
        // The subscription passed in is the Subscriber itself, so unsubscribing the token stops
        // that subscriber. viewModelId stays at its default when viewModel is null.
        TaskToken tToken = new TaskToken();
        tToken.methodName = method;
        tToken.socketToken = subscription;
        tToken.requestCode = requestCode;
        if (viewModel != null) {
            tToken.viewModelId = viewModel.getViewModelId();
        }
        LogUtil.e("----getTaskToken----", tToken);
        return tToken;
    }

    /**
     * 根据请求码在requestCodeAndTokenMap获取相应的TaskToken
     */
    private synchronized <T> TaskToken getTaskTokenByRequestCode(String requestCode) {
        LogUtil.e("---getTaskTokenByRequestCode---是否包含了这个请求code--", requestCodeAndTokenMap.containsKey(requestCode));
        // Returns null when the code is not registered.
        return requestCodeAndTokenMap.containsKey(requestCode) ? requestCodeAndTokenMap.get(requestCode) : null;
    }

    /**
     * 删除请求码对应的记录和所属vM对应记录
     */
    private synchronized void clearRequestCodeAndTaskTokenByRequestCode(String requestCode) {
        LogUtil.e("---getTaskTokenByRequestCode---requestCode--", requestCode);
        TaskToken tokenByRequestCode = getTaskTokenByRequestCode(requestCode);
        // A token created with a null view model has no viewModelId; it is removed all the same,
        // and viewModelForKey finds no view model for it.
        if (tokenByRequestCode != null) {
            // The entry is removed under the token's own code, which equals the argument, because
            // the token was found under it.
            requestCodeAndTokenMap.remove(String.valueOf(tokenByRequestCode.requestCode));
            TaskMonitor.getInstance().removeTask(tokenByRequestCode);
            // The view model is found by the token's viewModelId, and that same id, not the
            // request code, is passed to removeRequestToken.
            CoreBaseViewModel viewModel = ViewModelManager.getInstance().viewModelForKey(tokenByRequestCode.viewModelId);
            if (viewModel != null)
                viewModel.removeRequestToken(tokenByRequestCode.viewModelId);
        }
    }


    // 初始化唯一id记录数
    private static long activityCounter = 0;

    // 获得ID
    public long getActivityCounter() {
        // Pre-increment, so the first call after startup or after a reset returns 1. Example:
        // reset, then two calls return 1 and 2. The counter is static, so every caller shares the
        // same sequence.
        ++activityCounter;
        return activityCounter;
    }

    // 重置id计数器
    public void resetActivityCounter() {
        // The next getActivityCounter call returns 1 again, so ids handed out before the reset may
        // be repeated.
        activityCounter = 0;
    }


    //请求超时处理
    private <T> void taskTimeoutHandle(TaskToken taskToken) {
        // A null token sends nothing. Otherwise this follows the same handler path as
        // taskFailedHandle, with result code 90003.
        if (taskToken == null)
            return;
        CoreServiceResponse<T> response = new CoreServiceResponse();
        response.setTokenObj(taskToken);
        response.setResultCode(90003);
        response.setMessage("请求超时");
        Message msg = new Message();
        msg.what = response.getResultCode();
        msg.obj = response;
        ViewModelManager.getInstance().getHandler().sendMessage(msg);
    }

    //结束指定任务
    public synchronized void stopTask(TaskToken taskToken) {
        // Behaves like cancelTask: a token that is null or whose code is not registered is
        // ignored, and a registered one is unsubscribed and cleared from all records.
        if (isContains(taskToken))
            removeTask(taskToken);
    }


}
