/*
 * Mutable record for one request tracked in a CoreBaseViewModel's Vector. It holds the method
 * name, request code, TaskToken, HTTP request, response and exception, plus three AtomicBoolean
 * status flags that start false. The view model creates these entries, looks them up by method
 * name or request code, and may attach the TaskToken later.
 */
package com.dortania.core.mvvm.appbase;

import com.dortania.core.cores.services.CoreServiceResponse;
import com.dortania.core.mvvm.apptask.TaskToken;

import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.exception.BaseHttpException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通信任务信息数据实体类
 */
public class CoreBaseVectorToken {

    /* 请求的方法名*/
    private String requestMethodName;
    /*请求任务码*/
    private int requestCode;
    /*请求任务TaskToken*/
    private TaskToken taskToken;
    /*请求基类*/
    private HttpCoreBaseRequest baseRequest;
    /**响应信息 */
    private CoreServiceResponse response;
    /*异常信息*/
    private BaseHttpException exception;
    /**数据是否准备完成 */
    private AtomicBoolean isDataReady = new AtomicBoolean(false);
    /**是否已刷新 */
    private AtomicBoolean isRefreshed= new AtomicBoolean(false);
    /**请求是否失败 */
    private AtomicBoolean isFailed = new AtomicBoolean(false);

    public String getRequestMethodName() {
        return requestMethodName;
    }

    public void setRequestMethodName(String requestMethodName) {
        this.requestMethodName = requestMethodName;
    }

    /**
     * Request codes are the lookup key for CoreBaseViewModel.setTaskToken, and entries built
     * without setRequestCode keep the int default 0.
     */
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * This stays null until a TaskToken is attached, which is the case for entries made only from
     * a request object.
     */
    public TaskToken getTaskToken() {
        return taskToken;
    }

    public void setTaskToken(TaskToken taskToken) {
        this.taskToken = taskToken;
    }

    public HttpCoreBaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(HttpCoreBaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public CoreServiceResponse getResponse() {
        return response;
    }

    public void setResponse(CoreServiceResponse response) {
        this.response = response;
    }

    public BaseHttpException getException() {
        return exception;
    }

    public void setException(BaseHttpException exception) {
        this.exception = exception;
    }

    /**
     * Returns the live AtomicBoolean, so callers flip the flag in place with set or compareAndSet;
     * the same holds for the other two flag getters.
     */
    public AtomicBoolean getIsDataReady() {
        return isDataReady;
    }

    /**
     * Replaces the flag object itself, so anyone still holding the one from an earlier
     * getIsDataReady no longer sees changes made through the new one.
     */
    public void setIsDataReady(AtomicBoolean isDataReady) {
        this.isDataReady = isDataReady;
    }

    public AtomicBoolean getIsRefreshed() {
        return isRefreshed;
    }

    public void setIsRefreshed(AtomicBoolean isRefreshed) {
        this.isRefreshed = isRefreshed;
    }

    public AtomicBoolean getIsFailed() {
        return isFailed;
    }

    public void setIsFailed(AtomicBoolean isFailed) {
        this.isFailed = isFailed;
    }

    @Override
    public String toString() {
        // Includes the request, response and exception, so the text is as large as their own
        // toString output.
        return "CoreBaseVectorToken{" +
                "requestMethodName='" + requestMethodName + '\'' +
                ", requestCode=" + requestCode +
                ", taskToken=" + taskToken +
                ", baseRequest=" + baseRequest +
                ", response=" + response +
                ", exception=" + exception +
                ", isDataReady=" + isDataReady +
                ", isRefreshed=" + isRefreshed +
                ", isFailed=" + isFailed +
                '}';
    }
}
