/*
 * Callback given each successful result of type T.
 */
package consumer.ttpc.com.httpmodule.listener;

public interface HttpOnNextListener<T> {
    void onNext(T t);
}
