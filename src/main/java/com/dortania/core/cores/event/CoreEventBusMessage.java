/*
 * Carries one event-bus event in one of two shapes: a code with an attached object, or a
 * failed-request event with request code, message and method name. Only the constructors set
 * fields, so an instance does not change after it is posted.
 */
package com.dortania.core.cores.event;

/**
 * 事件总线消息
 * messageCode 为事件码的字符串形式；请求失败的事件还带有请求码、提示信息和请求方法名。
 */
public class CoreEventBusMessage {

    private String messageCode;
    /**
     * Stays 0 for events built with the object constructor.
     */
    private int requestCode;
    private String message;
    private String methodName;
    private Object object;

    public CoreEventBusMessage(String messageCode, Object object) {
        this.messageCode = messageCode;
        this.object = object;
        // 文字类的附带对象同时作为提示信息
        if (object instanceof String) {
            this.message = (String) object;
        }
    }

    public CoreEventBusMessage(String messageCode, int requestCode, String message, String methodName) {
        this.messageCode = messageCode;
        this.requestCode = requestCode;
        this.message = message;
        this.methodName = methodName;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMethodName() {
        return methodName;
    }

    @Override
    public String toString() {
        // Includes the attached object, which no getter exposes.
        return "CoreEventBusMessage{" +
                "messageCode='" + messageCode + '\'' +
                ", requestCode=" + requestCode +
                ", message='" + message + '\'' +
                ", methodName='" + methodName + '\'' +
                ", object=" + object +
                '}';
    }
}
