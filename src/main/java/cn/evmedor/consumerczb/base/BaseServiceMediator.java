/*
 * Request names kept as string constants, with the integer request codes inherited by name through
 * IBaseServiceMediator. The strings themselves are what callers receive, and several differ from
 * their constant names: NEW_GET_HOME_PAGE_DATA holds getHomePageInfo, NEW_GET_WECHAT_LOGIN_RESULT
 * holds getWeChatLoginManager and NEW_GET_MORE_APP holds getMoreInfo. Changing a value changes the
 * name passed wherever the constant is used, while renaming a constant leaves that name unchanged.
 */
package cn.evmedor.consumerczb.base;

import com.dortania.core.cores.services.CoreServiceMediator;

/**
 * Adds no methods of its own. Extending CoreServiceMediator and implementing IBaseServiceMediator
 * lets subclasses use both the name strings here and the integer codes without qualifying them.
 */
public class BaseServiceMediator extends CoreServiceMediator implements IBaseServiceMediator {
    /**
     * 初始化版本号接口
     */
    public final static String NEW_GET_VERSION_INFO = "getVersionInfo";
    /**
     * 保存绑定设备Token接口
     */
    public final static String NEW_BIND_DEVICE_TOKEN = "bindDeviceToken";
    /**
     * 获取验证码接口
     */
    public final static String NEW_GET_CODE = "getCode";
    /**
     * 判断登录时是否需要图形验证码的接口
     */
    public final static String NEW_IS_NEED_IMAGE = "getCodeIsNeedImageCode";
    /**
     * 判断图形验证码是否正确的接口
     */
    public final static String NEW_IS_IMAGE_CODE_CORRECT = "isImageCodeCorrect";
    /**
     * 登录接口
     */
    public final static String NEW_LOGIN = "login";

    /**
     * 获取城市列表
     */
    public final static String NEW_GET_CITY_LIST = "getCityList";

    /**
     * 获取进度列表
     */
    public final static String NEW_GET_PROGRESS_LIST = "getProgressList";

    /**
     * 获取我的消息类型接口
     */
    public final static String NEW_GET_MESSAGE_LIST = "getMessageList";


    /*****************************************卖车管理start**********************************/

    /**
     * 获取首页数据
     */
    public final static String NEW_GET_HOME_PAGE_DATA = "getHomePageInfo";

    /**
     * 品牌列表
     */
    public final static String NEW_GET_BRAND_LIST = "getCarBrandsResult";

    /**
     * 二级品牌
     */
    public final static String NEW_GET_SECOND_BRAND_LIST = "getCarBrandsSecondResult";

    /**
     * 价值估算
     */
    public final static String NEW_GET_RATE_RESULT = "getBrandsValueRate";

    /**
     * 卖车信息
     */
    public final static String NEW_GET_SELL_CAR_RESULT = "getSellCarResult";

    /**
     * 评估结果
     */
    public final static String NEW_GET_EVLATION_RESULT = "getEvlationResult";

    /**
     * 评估历史
     */
    public final static String NEW_GET_HISTORY_RESULT = "getHistoryResult";

    /**
     * 评估历史数量
     */
    public final static String NEW_GET_EVLUATION_COUNT = "getEvluationCount";

    /***********************卖车管理end*************************************/


    /*******************************微信登录start**************************************/
    /**
     * 发送微信用户信息
     */
    public final static String NEW_GET_WECHAT_LOGIN_RESULT = "getWeChatLoginManager";

    /*******************************微信登录end**************************************/

    /**
     * 退出登录接口
     */
    public final static String NEW_LOGIN_OUT = "loginOut";

    /**
     * 获取更多应用接口
     */
    public final static String NEW_GET_MORE_APP = "getMoreInfo";

}
