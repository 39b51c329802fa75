/*
 * Checked exception for bad arguments; methodError puts the method name before a fixed message.
 */
package com.dortania.newcore.exception;

/**
 * 参数异常类
 */
public class ArgsException extends Exception {

    public ArgsException(String detailMessage) {
        super(detailMessage);
    }

    public static ArgsException methodError(String methodName) {
        return new ArgsException(String.format("%s 参数错误请检查", methodName));
    }
}
