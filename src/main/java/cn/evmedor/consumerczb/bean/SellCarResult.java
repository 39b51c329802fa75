package cn.evmedor.consumerczb.bean;

import java.io.Serializable;

/**
 * 卖车请求（getSellCarResult）的返回。A success code is all the caller needs, so no field is read.
 */
public class SellCarResult implements Serializable {
}
