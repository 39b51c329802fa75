/*
 * Integer request codes shared with BaseServiceMediator. As interface fields, each is implicitly
 * public static final. Every value is distinct, and the values are not listed in numeric order;
 * 1009, 1012, 1016 and 1027 are unused. A new code must avoid all existing values so that the
 * codes stay distinct.
 */
package cn.evmedor.consumerczb.base;

public interface IBaseServiceMediator {
    /**
     * 绑定token标志的code
     */
    int BIND_TOKEN_CODE = 100002;
    /**
     * Sits in the 100000 range alongside BIND_TOKEN_CODE rather than in the 1000 range used by the
     * other codes.
     */
    int VERSION_CODE = 100001;

    /**
     * 获取更多应用标志的code
     */
    int GET_MORE_APP_CODE = 1003;
    /**
     * 判断登录是否需要图形验证码标志的code
     */
    int IS_NEED_IMAGE_CODE = 1004;
    /**
     * 判断登录时图形验证码是否正确标志的code
     */
    int IS_IMAGE_CODE_CORRECT_CODE = 1005;
    /**
     * 获取验证码标识的code
     */
    int GET_CODE_RESULT_CODE = 1006;
    /**
     * 登录接口码
     */
    int LOGIN_CODE = 1007;
    /**
     * 登出接口码
     */
    int LOGIN_OUT_CODE = 1008;

    /**
     * 分享接口码
     */
    int SHARE_CODE = 1025;

    /**
     * Placed directly after SHARE_CODE (1025). SHARE_NEW_CODE skips 1027 and takes 1028.
     */
    int BANK_CODE = 1026;

    /**
     * 品牌接口码
     */
    int CAR_BRAND = 1013;

    /**
     * 二级品牌接口码
     */
    int CAR_SECOND = 1014;

    /**
     * 品牌历史接口码
     */
    int CAR_HISTORY = 1015;

    /**
     * 城市列表
     */
    int CITY_LIST = 1017;

    /**
     * 首页
     */
    int HOME_PAGE = 1018;

    /**
     * 估值
     */
    int VALUE_RATE = 1019;

    /**
     * 微信登录码
     */
    int WX_LOGIN_CODE = 1020;

    /**
     * 估值数量
     */
    int EVLUATION_COUNT = 1021;

    /**
     * 估值详情
     */
    int EVLUATION_CODE = 1022;

    /**
     * 消息
     */
    int MESSAGE_CODE = 1023;

    /**
     * 确认交易
     */
    int CONFIRM_DEAL_CODE = 1024;

    /**
     * 新进度列表
     */
    int GET_PROGRESS_LIST_CODE = 1010;

    /**
     * 新进度详情
     */
    int GET_PROGRESS_DETAIL_CODE = 1011;

    /**
     * 分享二期
     */
    int SHARE_NEW_CODE = 1028;

}
