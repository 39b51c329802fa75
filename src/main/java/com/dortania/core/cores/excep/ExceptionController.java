/*
 * Wraps a failed response's code and message in a RequestException.
 */
package com.dortania.core.cores.excep;

import consumer.ttpc.com.httpmodule.exception.BaseHttpException;
import consumer.ttpc.com.httpmodule.exception.RequestException;

/**
 * 把失败的响应码和信息转为异常对象，交给 ViewModel
 */
public class ExceptionController {

    /**
     * @param code    响应码（数字字符串）
     * @param message 服务端的错误信息
     */
    public BaseHttpException throwException(String code, String message) {
        // A non-numeric or null code throws NumberFormatException here.
        return new RequestException(Integer.parseInt(code), message);
    }
}
