package com.dortania.core.cores.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件中心：greenrobot EventBus 默认实例的封装
 * 订阅者以 @Subscribe 方法接收 CoreEventBusMessage。
 */
public class CoreEventCenter {

    /**
     * 注册订阅者，已注册的不重复注册
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发送带附带对象的事件
     * @param code   事件码
     * @param object 附带对象（文字即提示信息）
     */
    public static void postMessage(int code, Object object) {
        EventBus.getDefault().post(new CoreEventBusMessage(String.valueOf(code), object));
    }

    /**
     * 发送请求失败类的事件
     * @param code        事件码
     * @param requestCode 请求码
     * @param message     提示信息
     * @param methodName  请求方法名
     */
    public static void postMessage(int code, int requestCode, String message, String methodName) {
        EventBus.getDefault().post(new CoreEventBusMessage(String.valueOf(code), requestCode, message, methodName));
    }
}
