/*
 * Abstract base that keeps the model, data binding, activity and fragment a view model works with,
 * and implements the ViewModel callbacks as no-ops. The host screen calls setActivity or
 * setFragment, which fire onActivitySet or onFragmentSet only for non-null values, then
 * onCreateRequst. On destroy, recyclerActivity and recyclerFragment null the reference before
 * calling onActivityRecycler or onFragmentRecycler, so those hooks already see activity or
 * fragment as null.
 */
package com.dortania.newcore.binding.base;

import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 继承，实现ViewModle
 * 封装了ViewModle的实现
 * 如果不继承BaseViewModel可以实现ViewModle接口，更加灵活
 */
public abstract class BaseViewModel<T, R extends ViewDataBinding, A extends FragmentActivity, F extends Fragment> implements ViewModel<T, A, F> {
    protected T model;
    protected R viewDataBinding;
    protected A activity;
    protected F fragment;

    public void setActivity(A activity) {
        this.activity = activity;
        if (this.activity != null) {
            onActivitySet();
        }
    }

    public void setFragment(F fragment) {
        this.fragment = fragment;
        if (this.fragment != null) {
            onFragmentSet();
        }

    }

    protected void onActivitySet() {
    }

    protected void onFragmentSet() {
    }

    /**
     * Only this setter assigns the binding, so viewDataBinding stays null until a subclass or
     * caller sets it.
     */
    public void setViewDataBinding(R viewDataBinding) {
        this.viewDataBinding = viewDataBinding;
    }

    public T getModel() {
        return model;
    }

    @Override
    public void setModel(T model) {
        this.model = model;
    }

    @Override
    public void onCreateRequst() {
    }

    @Override
    public void recyclerActivity() {
        activity = null;
        onActivityRecycler();
    }

    @Override
    public void recyclerFragment() {
        fragment = null;
        onFragmentRecycler();
    }

    @Override
    public void onViewBind() {
    }

    protected void onActivityRecycler() {
    }

    protected void onFragmentRecycler() {
    }

}
