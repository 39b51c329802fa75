package com.dortania.newcore.binding.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * ViewModel 基类
 */
public interface ViewModel<T, A extends FragmentActivity, F extends Fragment> {
    /**
     * @param activity 设置当前Activity 给ViewModel
     */
    void setActivity(A activity);

    /**
     * @param fragment 设置当前Fragment 给ViewModel
     */
    void setFragment(F fragment);

    /**
     * 设置ViewModel对象的实体对象 给ViewModel
     *
     * @param model
     */
    void setModel(T model);

    /**
     * 获取ViewModel对象的实体对象
     *
     * @return T
     */
    T getModel();

    /**
     * onCreate 回调
     */
    void onCreateRequst();

    /**
     * OnViewBind 回调
     */
    void onViewBind();

    /**
     * onDestroy 回调
     */
    void recyclerActivity();

    /**
     * onDestroy 回调
     */
    void recyclerFragment();

}
