/*
 * Carries the RxJava pieces a request needs: HttpManager applies the Func1 to emitted items, and
 * VersionHttpManager subscribes the Subscriber.
 */
package consumer.ttpc.com.httpmodule.entity;

import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseEntity<T> {

    protected Subscriber mSubscriber;
    protected Func1 func1;

    public Subscriber getSubscirber() {
        return mSubscriber;
    }

    public void setmSubscriber(Subscriber mSubscriber) {
        this.mSubscriber = mSubscriber;
    }

    /**
     * Returns the same field as getSubscirber.
     */
    public Subscriber getmSubscriber() {
        return mSubscriber;
    }

    public Func1 getFunc1() {
        return func1;
    }

    public void setFunc1(Func1 func1) {
        this.func1 = func1;
    }
}
