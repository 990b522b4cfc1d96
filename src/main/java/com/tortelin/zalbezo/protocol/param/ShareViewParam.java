package com.tortelin.zalbezo.protocol.param;

import java.io.Serializable;

/**
 * Arguments of the web page's share commands: what to share (title, text, link, thumbnail, big image, an image to
 * save) and shareType (the content type for the share panel, the channel (ShareTypeEnum) for "share to channel").
 */
public class ShareViewParam implements Serializable {
    private String shareId;
    private int shareType;
    private String title;
    private String content;
    private String linkUrl;
    private String thumbImageUrl;
    private String imageUrl;
    private String saveImg;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSaveImg() {
        return saveImg;
    }

    public void setSaveImg(String saveImg) {
        this.saveImg = saveImg;
    }
}
