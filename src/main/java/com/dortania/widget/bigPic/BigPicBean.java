package com.dortania.widget.bigPic;

/**
 * One page of WBigPicView: the picture's url, its title and text, whether the text shows, and
 * whether the view opens on this page.
 */
public class BigPicBean {

    private String url;
    private String title;
    private String content;
    private boolean isShowContent;
    private boolean isCurrentItem;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }

    public boolean isCurrentItem() {
        return isCurrentItem;
    }

    public void setCurrentItem(boolean currentItem) {
        isCurrentItem = currentItem;
    }
}
