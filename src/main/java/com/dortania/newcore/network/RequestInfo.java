/*
 * Pairs an API method with the interface class it was registered under, as ServiceApiHelp stores
 * it per method name.
 */
package com.dortania.newcore.network;

import java.lang.reflect.Method;

/**
 * 接口方法及其所在的 api 接口类
 */
public class RequestInfo {
    private Class apiClass;
    private Method requestMethod;

    public RequestInfo(Class apiClass, Method requestMethod) {
        this.apiClass = apiClass;
        this.requestMethod = requestMethod;
    }

    public Class getApiClass() {
        return apiClass;
    }

    public Method getRequestMethod() {
        return requestMethod;
    }
}
