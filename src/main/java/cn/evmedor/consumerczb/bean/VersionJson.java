/*
 * Serializable bean for the version and app-setup data returned by ConsumerApi.getVersionInfo: a
 * version string, download link, suggestion level, description, and several URL and push settings,
 * all held as plain fields behind getters and setters. The LEVEL_ constants name the four
 * suggestionLevel values, so callers can compare against them rather than against raw numbers.
 */
package cn.evmedor.consumerczb.bean;

import java.io.Serializable;

public class VersionJson implements Serializable {

    /**
     * version and downloadUrl start as empty strings rather than null, so reading them before a
     * response fills them yields ""; the other object fields start as null.
     */
    private String version = "";
    private String downloadUrl = "";
    private int suggestionLevel;//建议等级 1.必须2：推荐：3：可忽略新版本 4：无新版本
    private String description;
    private String scoreUrl;
    private String interfaceURL;
    private String uploadURL;
    private String pushURL;
    private int pushSwitch;
    private int pushCycle;
    /**
     * Kept as a plain Object, so callers must cast or convert it themselves.
     */
    private Object appInitInfo;
    /**
     * Nothing in this class checks that a received suggestionLevel lies in 1..4; an absent field
     * leaves the int at 0, which matches none of these constants.
     */
    public static final int LEVEL_MUST = 1;
    public static final int LEVEL_RECOMMEND = 2;
    public static final int LEVEL_CAN_IGNORE = 3;
    public static final int LEVEL_NONE = 4;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getSuggestionLevel() {
        return suggestionLevel;
    }

    public void setSuggestionLevel(int suggestionLevel) {
        this.suggestionLevel = suggestionLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public void setScoreUrl(String scoreUrl) {
        this.scoreUrl = scoreUrl;
    }

    public String getInterfaceURL() {
        return interfaceURL;
    }

    public void setInterfaceURL(String interfaceURL) {
        this.interfaceURL = interfaceURL;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public String getPushURL() {
        return pushURL;
    }

    public void setPushURL(String pushURL) {
        this.pushURL = pushURL;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public int getPushCycle() {
        return pushCycle;
    }

    public void setPushCycle(int pushCycle) {
        this.pushCycle = pushCycle;
    }

    public Object getAppInitInfo() {
        return appInitInfo;
    }

    public void setAppInitInfo(Object appInitInfo) {
        this.appInitInfo = appInitInfo;
    }
}
