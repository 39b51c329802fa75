/*
 * Intent extra keys shared by the home screen and the city picker.
 */
package cn.evmedor.consumerczb;

/**
 * 说明:常量类
 */

public class Const {

    public static final String VALUATION_DATA = "data";
    public static final String VALUATION_CITY = "city";
}
