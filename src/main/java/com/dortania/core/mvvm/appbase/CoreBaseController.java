package com.dortania.core.mvvm.appbase;

import com.dortania.core.cores.services.CoreServiceResponse;

/**
 * ViewModel 回调页面的接口
 */
public interface CoreBaseController {

    /**
     * 请求成功（ViewModel 已 doPackData）
     */
    void requestSuccess(CoreServiceResponse response);

    /**
     * 请求失败
     */
    void requestFailed(CoreServiceResponse response);

    /**
     * 页面已绑定 ViewModel
     */
    void alreadyBindBaseViewModel();

    /**
     * 取消页面正在显示的 Toast（返回键时调用）
     */
    void cancelToast();
}
