package com.dortania.core.mvvm.appbase;

/**
 * 页面跳转约定
 */
public class AppRoute {
    /**
     * Intent extras 中 ViewModel id 的键，CoreBaseFragmentActivity 用它绑定已有的 ViewModel
     */
    public static final String ACTIVITY_TOKEN_KEY = "activity_token_key";
}
