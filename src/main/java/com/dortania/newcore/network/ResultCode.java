package com.dortania.newcore.network;

/**
 * 请求结果码：200 成功，201 校验失败（另发 Const.ERROR），其余为错误
 */
public interface ResultCode {
}
