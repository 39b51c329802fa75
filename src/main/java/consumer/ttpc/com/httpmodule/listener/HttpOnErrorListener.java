/*
 * Callback given the Throwable when a request fails.
 */
package consumer.ttpc.com.httpmodule.listener;

public interface  HttpOnErrorListener {
    void onError(Throwable e);
}
