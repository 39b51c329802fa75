/*
 * Patch description from the server, exposed only through getters; the class comment gives the
 * meaning of each field.
 */
package com.dortania.newcore.patchmanager.model;

import java.io.Serializable;

/**
 * 补丁信息（服务端下发）
 * isOpen 为 1 时启用；version 为适用的应用版本名；downUrl 为补丁下载地址；
 * appInitInfo 为适用的设备（"all" 或空为全部设备，否则为设备 uuid）。
 */
public class MobilePatch implements Serializable {

    private int isOpen;
    private String version;
    private String downUrl;
    private String appInitInfo;

    public int getIsOpen() {
        return isOpen;
    }

    public String getVersion() {
        return version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getAppInitInfo() {
        return appInitInfo;
    }
}
