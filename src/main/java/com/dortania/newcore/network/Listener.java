package com.dortania.newcore.network;

/**
 * {@link CommonDataLoader} 的请求回调。T 为结果类型，E 为错误结果类型。
 * 顺序：onStart，然后 onResponse 或 onErrorResponse（各两个重载，不带 key 的先调；上传的错误只调带 key 的），最后 onFinal；
 * 单任务请求重复发起时只调 onCancel。
 */
public interface Listener<T, E> {

    void onStart();

    void onResponse(T result);

    void onResponse(String key, T result);

    /**
     * 服务端返回的错误（code 不是 200）
     */
    void onErrorResponse(int errorCode, E rawResult, String errorMsg);

    void onErrorResponse(String key, E rawResult, String errorMsg);

    /**
     * 请求失败（网络、解析等异常）
     */
    void onErrorResponse(int errorCode, Throwable e);

    void onErrorResponse(String key, Throwable e);

    void onCancel();

    void onFinal();
}
