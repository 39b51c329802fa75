/*
 * Shows text as a centered toast with a rounded black background, using one static Toast that each
 * call replaces, so a new message cancels any toast still showing.
 */
package cn.evmedor.consumerczb.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.evmedor.consumerczb.R;
import cn.evmedor.consumerczb.base.ConsumerApplicationLike;

/**
 * toast提示
 *
 */
public class ToastUtil {

    private  static Toast mToast;

    public static void showToast(String content){
        showToast(content,Toast.LENGTH_LONG);
    }
    /**show toast with the given duration. default -> Toast.LENGTH_LONG*/
    public static void showToast(String content,int duration){
        // Null or empty content shows nothing.
        if(!TextUtils.isEmpty(content)){
            getToast();
            mToast.setText(content);
            mToast.setDuration(duration);
            ViewGroup layout = (ViewGroup)mToast.getView();
            layout.setBackgroundResource(R.drawable.shape_round_black);
            // Horizontal padding is half the top padding; a top padding of 20 px gives 10 px on
            // the left and right, and top and bottom stay as they were.
            int padLR = layout.getPaddingTop()/2;
            layout.setPadding(padLR,layout.getPaddingTop(),padLR,layout.getPaddingBottom());
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }

    }

    /**
     * Cancels the previous toast before creating a new one from the application context; showToast
     * relies on this call to replace mToast.
     */
    public static Toast getToast() {
        if(mToast != null){
            mToast.cancel();
        }
        mToast = null;
        mToast=Toast.makeText(ConsumerApplicationLike.appContext,"",Toast.LENGTH_SHORT);
        return mToast;
    }

}
