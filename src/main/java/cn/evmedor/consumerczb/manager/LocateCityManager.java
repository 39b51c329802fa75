/*
 * Persists the located city name under the key "cityname" and reads it back, defaulting to 上海 when
 * nothing has been stored.
 */
package cn.evmedor.consumerczb.manager;

import android.text.TextUtils;

import com.dortania.core.cores.utils.CorePersistenceUtil;

public class LocateCityManager {
    /**
     * 保存定位信息
     * @param locateCity
     */
    public static void saveLocateCity(String locateCity) {
        // A trailing 市 is stripped before saving, so "上海市" becomes "上海"; empty input is stored
        // unchanged.
        CorePersistenceUtil.setParam(
                "cityname",
                !TextUtils.isEmpty(locateCity) &&
                        locateCity.endsWith("市") ? locateCity.substring(0, locateCity.length() - 1) : locateCity);
    }

    /**
     * 获取locateCity
     */
    public static String getLocateCity() {

        String city = (String) CorePersistenceUtil.getParam(
                "cityname","上海");
        // A stored empty value or the literal text "null" comes back as "".
        if (TextUtils.isEmpty(city)||"null".equals(city)) {
            city = "";
        }
        return city;
    }

}
