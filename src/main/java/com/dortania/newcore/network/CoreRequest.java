/*
 * One request for the data loader: the request body, its listener, a key used for cancelling, and
 * a single-task flag.
 */
package com.dortania.newcore.network;

/**
 * 一次 {@link CommonDataLoader} 请求：请求体、回调，以及用于取消的 key；单任务请求在完成前不能以同一 key 再发。
 */
public class CoreRequest {
    private Object request;
    private Listener listener;
    private String key = "";
    private boolean singeTask;

    /**
     * Builds a request with the empty default key and singeTask false, so it is not treated as a
     * single task.
     */
    public static CoreRequest createCoreRequst(Object request, Listener listener) {
        CoreRequest coreRequest = new CoreRequest();
        coreRequest.request = request;
        coreRequest.listener = listener;
        return coreRequest;
    }

    /**
     * Reuses the two-argument factory, then sets the key and the flag.
     */
    public static CoreRequest createCoreRequst(Object request, Listener listener, String key, boolean singeTask) {
        CoreRequest coreRequest = createCoreRequst(request, listener);
        coreRequest.key = key;
        coreRequest.singeTask = singeTask;
        return coreRequest;
    }

    public Object getRequest() {
        return request;
    }

    public Listener getListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }

    public boolean isSingeTask() {
        return singeTask;
    }
}
