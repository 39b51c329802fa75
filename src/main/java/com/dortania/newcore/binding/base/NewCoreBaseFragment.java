/*
 * Support Fragment base that mirrors the activity base. It reads the event-bus flag from its
 * arguments, builds a view model through initViewModel, and offers the same startActivity and
 * startActivityForResult overloads. Unlike the activity, it registers with CoreEventCenter before
 * super.onCreate and gives the view model both this fragment and getActivity(). On destroy it
 * clears both references by calling recyclerActivity and then recyclerFragment. Intents it
 * launches use getActivity() as their context.
 */
package com.dortania.newcore.binding.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.newcore.command.Const;

public abstract class NewCoreBaseFragment<T extends ViewModel> extends Fragment {

    protected T viewModel;
    private boolean isRegisterEventBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getBoolean defaults to false when the key is absent, so a fragment created without
        // arguments, or without the flag, skips registration.
        if (null != getArguments() && getArguments().getBoolean(Const.IS_REGISTER_EVENT_BUS)) {
            isRegisterEventBus = true;
            CoreEventCenter.register(this);
        }
        super.onCreate(savedInstanceState);
        // A null view model is allowed; every later view model call is guarded by the null check.
        viewModel = initViewModel();
        if (viewModel != null) {
            viewModel.setFragment(this);
            // setFragment runs first, so a subclass's onFragmentSet hook sees the fragment set
            // while activity is still unset.
            viewModel.setActivity(getActivity());
            viewModel.onCreateRequst();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus) {
            CoreEventCenter.unregister(this);
        }
        if (null != viewModel) {
            // The fragment's view model also received the activity in onCreate, so both references
            // are released here, the activity first.
            viewModel.recyclerActivity();
            viewModel.recyclerFragment();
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
            // The Intent's context is the host activity, not the fragment; otherwise this matches
            // the activity version.
            intent = new Intent(getActivity(), targetClass);
        } else {
            intent.setClass(getActivity(), targetClass);
        }
        // A fragment or activity opened this way reads this extra to decide whether it registers
        // for events.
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
        if (null == intent) {
            intent = new Intent(getActivity(), targetClass);
        } else {
            intent.setClass(getActivity(), targetClass);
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
