/*
 * Holds one decoded reply. The response converter fills in the code, the error message, the
 * service number and the type from the reply's header and body, and the caller then reads them
 * back through the getters.
 */
package consumer.ttpc.com.httpmodule.bean;

import java.io.Serializable;

/**
 * 网络请求结果：code 为 200 时 result 有值（接口方法声明的类型），否则 errorResult/errorMessage 说明错误。
 * type 由 {@link consumer.ttpc.com.httpmodule.converterfactory.JsonConverterFactory} 给出（是否绑定 ViewModel）。
 */
public class BaseResult<T, R> implements Serializable {

    /**
     * type 的取值：结果交给 ViewModel / 接口方法标注了 @NOVIEWMODEL
     */
    public static final int TYPE_VIEW_MODEL = 0;
    public static final int TYPE_NO_VIEW_MODEL = 1;

    private int code;
    private T result;
    private R errorResult;
    private String errorMessage;
    private int serviceCode;
    private int type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public R getErrorResult() {
        return errorResult;
    }

    public void setErrorResult(R errorResult) {
        this.errorResult = errorResult;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    /**
     * Named setService, but it fills serviceCode, which is what getServiceCode returns.
     */
    public void setService(int service) {
        this.serviceCode = service;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only type 1 turns binding off. The default 0 and any other value give true, so a result
     * whose type was never set still binds.
     */
    public boolean isBindViewModel() {
        return type != TYPE_NO_VIEW_MODEL;
    }
}
