/*
 * FragmentActivity base that ties a ViewModel to the activity lifecycle and adds startActivity
 * helpers that carry an event-bus flag. onCreate reads the flag from the launching Intent and
 * registers with CoreEventCenter if it is true. It then asks the subclass for a view model through
 * initViewModel and hands it this activity before calling onCreateRequst. onDestroy undoes both
 * steps: it unregisters only if it registered, and it calls recyclerActivity. Every overload
 * funnels into the full startActivity or startActivityForResult form, and those without a flag
 * argument pass false.
 */
package com.dortania.newcore.binding.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.newcore.command.Const;

/**
 * Activity集成了ViewModle实现
 * 所有使用ViewModle的Activity需继承该类
 */
public abstract class NewCoreBaseActivity<T extends ViewModel> extends FragmentActivity {

    protected T viewModel;
    private boolean isRegisterEventBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so an activity launched by a plain Intent never joins the
        // event bus; getIntent is checked for null before it is read.
        if (null != getIntent() && getIntent().getBooleanExtra(Const.IS_REGISTER_EVENT_BUS, false)) {
            isRegisterEventBus = true;
            CoreEventCenter.register(this);
        }
        // initViewModel may return null, and then no view model callback runs here or in
        // onDestroy.
        viewModel = initViewModel();
        if (viewModel != null) {
            // setActivity comes before onCreateRequst, so the activity field is already set when
            // the request hook runs.
            viewModel.setActivity(this);
            viewModel.onCreateRequst();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored field, not the Intent, decides whether to unregister, so this matches exactly
        // what onCreate did.
        if (isRegisterEventBus) {
            CoreEventCenter.unregister(this);
        }
        if (viewModel != null) {
            viewModel.recyclerActivity();
        }
    }

    /**
     * 带Intent 是否注册EventBus
     *
     * @param targetClass
     * @param intent
     * @param isRegisterEventBus
     */
    public void startActivity(Class targetClass, Intent intent, boolean isRegisterEventBus) {
        if (null == intent) {
            intent = new Intent(this, targetClass);
        } else {
            // setClass replaces any component already on the caller's Intent and keeps its extras;
            // the flag extra below overwrites any existing value under the same key.
            intent.setClass(this, targetClass);
        }
        // The started activity reads this extra in its own onCreate, which is how the flag passes
        // from one screen to the next.
        intent.putExtra(Const.IS_REGISTER_EVENT_BUS, isRegisterEventBus);
        startActivity(intent);
    }

    /**
     * 跳转不带Intent，不接收到事件
     *
     * @param aClass
     */
    public void startActivity(Class aClass) {
        startActivity(aClass, null, false);
    }

    /**
     * 跳转不带Intent，是否接收到事件
     *
     * @param aClass
     * @param isRegisterEventBus 是否注册eventbus
     */
    public void startActivity(Class aClass, boolean isRegisterEventBus) {
        startActivity(aClass, null, isRegisterEventBus);
    }

    /**
     * 有Intent不接收事件
     *
     * @param aClass
     * @param intent
     */
    public void startActivity(Class aClass, Intent intent) {
        startActivity(aClass, intent, false);
    }

    /**
     * 带Intent 是否注册EventBus
     *
     * @param targetClass
     * @param intent
     * @param isRegisterEventBus
     */
    public void startActivityForResult(Class targetClass, Intent intent, boolean isRegisterEventBus, int requestCode) {
        // Same steps as startActivity, but the result comes back through onActivityResult with
        // requestCode.
        if (null == intent) {
            intent = new Intent(this, targetClass);
        } else {
            intent.setClass(this, targetClass);
        }
        intent.putExtra(Const.IS_REGISTER_EVENT_BUS, isRegisterEventBus);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转不带Intent，不接收到事件
     *
     * @param aClass
     */
    public void startActivityForResult(Class aClass, int requestCode) {
        startActivityForResult(aClass, null, false, requestCode);
    }

    /**
     * 跳转不带Intent，是否接收到事件
     *
     * @param aClass
     * @param isRegisterEventBus 是否注册eventbus
     */
    public void startActivityForResult(Class aClass, boolean isRegisterEventBus, int requestCode) {
        startActivityForResult(aClass, null, isRegisterEventBus, requestCode);
    }

    /**
     * 有Intent不接收事件
     *
     * @param aClass
     * @param intent
     */
    public void startActivityForResult(Class aClass, Intent intent, int requestCode) {
        startActivityForResult(aClass, intent, false, requestCode);
    }

    protected abstract T initViewModel();
}
