/*
 * Used with RxJava's retryWhen. Errors are numbered by zipping them with 1 to count+1, and each
 * one either becomes a delayed signal to resubscribe or is passed on as the final error.
 */
package consumer.ttpc.com.httpmodule.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * retryWhen 用：连接失败或超时时隔一段时间重试，最多 count 次，之后把错误交给订阅者。
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int count = 3;
    private long delay = 500;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.zipWith(Observable.range(1, count + 1), new Func2<Throwable, Integer, Object[]>() {
            @Override
            public Object[] call(Throwable throwable, Integer index) {
                return new Object[]{throwable, index};
            }
        }).flatMap(new Func1<Object[], Observable<?>>() {
            @Override
            public Observable<?> call(Object[] attempt) {
                Throwable throwable = (Throwable) attempt[0];
                // With count 3 and delay 500, connect failures or timeouts numbered 1, 2 and 3
                // each wait 500 ms and then retry. A fourth one fails the stream, and so does any
                // other exception type on its first occurrence.
                if ((throwable instanceof ConnectException || throwable instanceof SocketTimeoutException)
                        && (Integer) attempt[1] <= count) {
                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
