/*
 * Keeps two static registries: the API interface classes passed to initAppAPIs, and each mediator
 * instance keyed by its class as it is constructed. Lookups by method name go through them.
 * getApiMethodByName scans the API classes in registration order and returns the first match,
 * getHttpServiceApiByMethod asks HttpManager for a service of that method's declaring interface,
 * and getServiceMediatorAndMethodByMethod collects same-named annotated methods on the registered
 * mediators.
 */
package com.dortania.core.cores.services;

import consumer.ttpc.com.httpmodule.httpcore.HttpManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务中介基类
 * 子类以静态方法构建请求（HttpCoreBaseRequest），方法名与接口方法同名，并以
 * Field_Method_Parameter_Annotation 标注参数名；TaskManager 调用这些方法时不传实例。
 * 创建的中介实例按类登记（同一类以最后创建的为准）。
 */
public class CoreServiceMediator {

    //接口类集合
    private static final Set<Class> apiClasses = Collections.synchronizedSet(new LinkedHashSet<Class>());
    //已创建的业务中介
    private static final Map<Class, CoreServiceMediator> serviceMediators = new ConcurrentHashMap<>();

    /**
     * Registering in the constructor means a subclass can be found only once an instance of it
     * exists, and a later instance replaces an earlier one.
     */
    public CoreServiceMediator() {
        serviceMediators.put(getClass(), this);
    }

    /**
     * 登记接口类
     */
    public static void initAppAPIs(Class... apis) {
        Collections.addAll(apiClasses, apis);
    }

    /**
     * 根据方法名在已登记的接口类中取接口方法
     */
    public static Method getApiMethodByName(String methodName) {
        // Iterating a synchronized set needs a manual lock on it, so a concurrent registration
        // cannot change the set mid-scan.
        synchronized (apiClasses) {
            for (Class api : apiClasses) {
                for (Method method : api.getMethods()) {
                    if (method.getName().equals(methodName)) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据方法名取其接口类的服务实现对象
     */
    public static Object getHttpServiceApiByMethod(String methodName) {
        Method method = getApiMethodByName(methodName);
        return method == null ? null : HttpManager.getHttpService(method.getDeclaringClass());
    }

    /**
     * 根据方法名取带参数注解的同名中介方法，及其所属的中介
     */
    public static HashMap<CoreServiceMediator, Method> getServiceMediatorAndMethodByMethod(String methodName) {
        HashMap<CoreServiceMediator, Method> result = new HashMap<>();
        for (CoreServiceMediator mediator : serviceMediators.values()) {
            for (Method method : mediator.getClass().getMethods()) {
                if (method.getName().equals(methodName)
                        && method.isAnnotationPresent(Field_Method_Parameter_Annotation.class)) {
                    result.put(mediator, method);
                }
            }
        }
        return result;
    }
}
