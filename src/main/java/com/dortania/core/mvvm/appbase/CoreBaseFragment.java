/*
 * Fragment base that holds the ViewModel passed to setViewModel and must implement the success and
 * failure callbacks that the ViewModel delivers.
 */
package com.dortania.core.mvvm.appbase;

import android.support.v4.app.Fragment;

import com.dortania.core.cores.services.CoreServiceResponse;

/**
 * 绑定 ViewModel 的 Fragment 基类，ViewModel 的结果回调到这里
 */
public abstract class CoreBaseFragment extends Fragment {

    protected CoreBaseViewModel coreBaseViewModel;

    public void setViewModel(CoreBaseViewModel viewModel) {
        this.coreBaseViewModel = viewModel;
    }

    public abstract void requestSuccess(CoreServiceResponse response);

    public abstract void requestFailed(CoreServiceResponse response);
}
