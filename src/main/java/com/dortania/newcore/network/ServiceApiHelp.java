/*
 * Maps each public method name of the registered API classes to its RequestInfo and looks methods
 * up by that name.
 */
package com.dortania.newcore.network;

import com.dortania.newcore.exception.ArgsException;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登记 api 接口类，按方法名找接口方法（方法名在所有 api 中应唯一）
 */
public class ServiceApiHelp {

    private static Map<String, RequestInfo> methodMap = new ConcurrentHashMap<>();

    public static void init(Class... apiClasses) {
        for (Class apiClass : apiClasses) {
            for (Method method : apiClass.getMethods()) {
                // A later method with the same name, from an overload or another class, replaces
                // the earlier entry, so only one survives per name.
                methodMap.put(method.getName(), new RequestInfo(apiClass, method));
            }
        }
    }

    public static RequestInfo getApiClassNameForMethodName(String methodName) throws ArgsException {
        RequestInfo requestInfo = methodMap.get(methodName);
        if (requestInfo == null) {
            // An unknown name throws ArgsException rather than returning null.
            throw ArgsException.methodError(methodName);
        }
        return requestInfo;
    }
}
