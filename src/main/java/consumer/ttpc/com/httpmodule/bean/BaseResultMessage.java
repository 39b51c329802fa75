/*
 * Pairs a response header with a typed BaseResult body as a Serializable bean; both stay null
 * until set, and nothing ties one to the other.
 */
package consumer.ttpc.com.httpmodule.bean;

import java.io.Serializable;

/**
 * <p>
 * help class ,
 * {@link BaseResult} in this class
 */
public class BaseResultMessage<T, R> implements Serializable {

    private HttpCoreResultHeader  header;

    public HttpCoreResultHeader getHeader() {
        return header;
    }

    public void setHeader(HttpCoreResultHeader header) {
        this.header = header;
    }

    public BaseResult<T,R> getBody() {
        return body;
    }

    public void setBody(BaseResult<T,R> body) {
        this.body = body;
    }

    private BaseResult<T, R> body;
}
