/*
 * Unchecked exception carrying an error code and a message. detailMessage fills both getMessage
 * and getErrorMessage, and the constructors without a code leave it 0.
 */
package consumer.ttpc.com.httpmodule.exception;

/**
 * 网络模块异常：错误码和错误信息
 */
public class BaseHttpException extends RuntimeException {
    private int code;
    private String errorMessage;

    /**
     * Leaves the code at 0 and both messages null.
     */
    public BaseHttpException() {
    }

    public BaseHttpException(String detailMessage) {
        super(detailMessage);
        this.errorMessage = detailMessage;
    }

    public BaseHttpException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.code = errorCode;
        this.errorMessage = detailMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
