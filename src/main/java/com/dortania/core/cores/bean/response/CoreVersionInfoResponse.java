/*
 * Serializable bean that describes the latest app version. It holds the download URL, a suggestion
 * level and a description, plus endpoints for interfaces, uploads and push, push settings, and an
 * untyped init payload. Each field is read and written only through plain getters and setters,
 * with no checks.
 */
package com.dortania.core.cores.bean.response;

import java.io.Serializable;

public class CoreVersionInfoResponse implements Serializable {
    /**
     * Values for suggestionLevel. The field is not limited to them and starts at 0, which matches
     * none of these constants.
     */
    public static final int LEVEL_MUST = 1;
    public static final int LEVEL_RECOMMEND = 2;
    public static final int LEVEL_CAN_IGNORE = 3;
    public static final int LEVEL_NONE = 4;

    /**
     * version and downloadUrl start as empty strings, while every other String field stays null
     * until it is set.
     */
    private String version = "";
    private String downloadUrl = "";
    private int suggestionLevel;
    private String description;
    private String scoreUrl;
    private String interfaceURL;
    private String uploadURL;
    private String pushURL;
    private int pushSwitch;
    private int pushCycle;
    /**
     * Typed as Object, so callers must cast it. Java serialization of this bean fails unless the
     * stored value is itself Serializable.
     */
    private Object appInitInfo;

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
