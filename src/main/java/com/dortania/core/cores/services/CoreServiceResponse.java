/*
 * Mutable holder that the core layer fills with a result code, typed data and message, plus the
 * request code and token of the task that produced it.
 */
package com.dortania.core.cores.services;

/**
 * 核心层的响应对象：响应码、数据、信息，以及所属任务的请求码和令牌
 */
public class CoreServiceResponse<T> {

    /**
     * The task's request code, kept apart from resultCode, which carries the outcome.
     */
    private int requestCode;
    private int resultCode;
    private T response;
    private String message;
    private Object tokenObj;
    private boolean noViewModel;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public T getResponse() {
        return response;
    }

    /**
     * The cast is unchecked, so a value of the wrong type is stored without error and fails only
     * where getResponse's result is used as T.
     */
    @SuppressWarnings("unchecked")
    public void setResponse(Object response) {
        this.response = (T) response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getTokenObj() {
        return tokenObj;
    }

    public void setTokenObj(Object tokenObj) {
        this.tokenObj = tokenObj;
    }

    public boolean isNoViewModel() {
        return noViewModel;
    }

    public void setNoViewModel(boolean noViewModel) {
        this.noViewModel = noViewModel;
    }

    @Override
    public String toString() {
        return "CoreServiceResponse{" +
                "requestCode=" + requestCode +
                ", resultCode=" + resultCode +
                ", response=" + response +
                ", message='" + message + '\'' +
                ", tokenObj=" + tokenObj +
                ", noViewModel=" + noViewModel +
                '}';
    }
}
