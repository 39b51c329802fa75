/*
 * One process-wide countdown shared by every observer. getInstance builds it once, and the
 * arguments of later calls are ignored. Each tick sends the remaining milliseconds to observers
 * through CountDownObservable. startCountDown cancels any run, broadcasts the full duration and
 * restarts. onFinish broadcasts 0 and then drops every observer, so observers must register again
 * before the next run.
 */
package com.dortania.widget.countDownButton;

import android.os.CountDownTimer;

import java.util.Observable;
import java.util.Observer;

public class CountDownHelper extends CountDownTimer {

    /**
     * Static so startCountDown can broadcast the full duration stored by the first getInstance
     * call.
     */
    private static long countDownTime;

    private static CountDownHelper countDownHelper;

    private CountDownObservable observable = new CountDownObservable();


    public static synchronized CountDownHelper getInstance(long millisInFuture, long countDownInterval){
        if(countDownHelper==null){
            countDownTime = millisInFuture;
            countDownHelper = new CountDownHelper(millisInFuture, countDownInterval);
        }
        return countDownHelper;
    }

    private CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        observable.setChange(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // The final 0 is sent before observers are removed, so each one sees the finished state.
        observable.setChange(0);
        observable.deleteObservers();
    }

    public void startCountDown(){
        cancel();
        observable.setChange(countDownTime);
        start();
    }

    public void addObserable(Observer observer){
        observable.addObserver(observer);
    }

    public void deleteObserable(Observer observer){
        observable.deleteObserver(observer);
    }

    public static class CountDownObservable extends Observable {
        /**
         * notifyObservers delivers only when the changed flag is set, so it is set first.
         */
        public void setChange(long countDownTime){
            setChanged();//记录值是否发生改变，没有则不会被通知
            notifyObservers(countDownTime);
        }
    }


}
