/*
 * Plain bean for the header part of a response message, held next to BaseResult in
 * BaseResultMessage. It has no logic: each property is whatever a deserializer or setter put
 * there. When the source omits a field, int fields read 0 and String fields read null.
 */
package consumer.ttpc.com.httpmodule.bean;

import java.io.Serializable;

/**
 * <p>
 * help class ,
 * {@link BaseResultMessage} in this class
 * <p>
 */
public class HttpCoreResultHeader implements Serializable {
    /**
     * errorCode is text, so comparing it with the int constants in HttpCoreCode needs a conversion
     * first.
     */
    private String errorCode;
    private String errorMsg;
    private String responseTime;
    private int processStatus;
    private int service;
    /**
     * ext is kept as a raw string, unlike the Ext bean, so any structure inside it is left to the
     * caller to parse.
     */
    private String ext;

    /**
     * When the source omits this field it reads 0, so only an explicit 1 signals the condition the
     * note describes.
     */
    private int isSessionExpire;//1为存在异常或过期
    private String sessionExpireDesc;
    private String uuUserId;

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    /**
     * @return 如果是200则为没有问题，反之则是有问题
     */

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getIsSessionExpire() {
        return isSessionExpire;
    }

    public void setIsSessionExpire(int isSessionExpire) {
        this.isSessionExpire = isSessionExpire;
    }

    public String getSessionExpireDesc() {
        return sessionExpireDesc;
    }

    public void setSessionExpireDesc(String sessionExpireDesc) {
        this.sessionExpireDesc = sessionExpireDesc;
    }

    public String getUuUserId() {
        return uuUserId;
    }

    public void setUuUserId(String uuUserId) {
        this.uuUserId = uuUserId;
    }

}
