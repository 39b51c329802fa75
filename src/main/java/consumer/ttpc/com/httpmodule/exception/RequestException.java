/*
 * BaseHttpException subtype for request failures, built with nothing, a message, or an error code
 * plus message.
 */
package consumer.ttpc.com.httpmodule.exception;

public class RequestException extends BaseHttpException {
    public RequestException() {
    }

    public RequestException(String detailMessage) {
        super(detailMessage);
    }

    public RequestException(int errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
