/*
 * A Button that mirrors the shared CountDownHelper. While time remains it shows the seconds left
 * and stays disabled. At zero it restores its idle text and becomes enabled again. It registers
 * with the helper in init, on attach and in startCountDown, and unregisters on detach.
 */
package com.dortania.widget.countDownButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Observable;
import java.util.Observer;

import weight.ttpc.com.weight.R;

public class WCountDownButton extends Button implements Observer{

    private CountDownHelper countDownHelper;


    private String countDownBeforeText;
    private String countDownText;
    private long millisInFuture;
    private long countDownInterval;

    public WCountDownButton(Context context) {
        super(context);
        init(null);
    }

    public WCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WCountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WCountDownButton);
            // Defaults are 60000 ms and 1000 ms. Without attrs, as with the one-argument
            // constructor, both fields stay 0.
            millisInFuture = typedArray.getInt(R.styleable.WCountDownButton_cdb_millisInFuture, 60 * 1000);
            countDownInterval = typedArray.getInt(R.styleable.WCountDownButton_cdb_countDownInterval, 1000);
            countDownBeforeText = typedArray.getString(R.styleable.WCountDownButton_cdb_countDownBeforeText);
            countDownText = typedArray.getString(R.styleable.WCountDownButton_cdb_countDownText);
            typedArray.recycle();
        }
        // Only the first button ever created sets the shared timer's duration and interval.
        countDownHelper = CountDownHelper.getInstance(millisInFuture, countDownInterval);
        countDownHelper.addObserable(this);
        setText(countDownBeforeText);
    }


    @Override
    public void update(Observable o, Object arg) {
        // The helper passes a boxed long, which is read back from its string form.
        long currentMillis = Long.parseLong(arg.toString());
        // Integer division: 999 ms gives 0 and re-enables the button, while 59999 ms with text
        // "Resend" shows "Resend（59）".
        if (currentMillis / 1000 <= 0) {
            setText(countDownBeforeText);
            setEnabled(true);
        } else {
            setText(countDownText+"（" + currentMillis / 1000 + "）");
            setEnabled(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // java.util.Observable does not add an observer it already holds, so registering again
        // here has no effect.
        countDownHelper.addObserable(this);
    }

    /**
     * The shared timer lets go of a button whose screen is gone; it registers again if attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countDownHelper.deleteObserable(this);
    }

    /**
     * 调用此方法重新开始计时
     */
    public void startCountDown(){
        // Needed because the helper's onFinish removed all observers at the end of the last run.
        countDownHelper.addObserable(this);
        countDownHelper.startCountDown();
    }



}
