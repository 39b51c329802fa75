/*
 * Shared keys: the event-bus extra name and the posted error message id.
 */
package com.dortania.newcore.command;

public interface Const {

    /**
     * 控制是否注册Eventbus
     */
    String IS_REGISTER_EVENT_BUS = "isRegisterEventBus";

    int ERROR  = 8738;

}
