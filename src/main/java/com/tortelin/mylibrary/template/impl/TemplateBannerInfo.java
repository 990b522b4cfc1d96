/*
 * Describes one banner slide with an image address, a destination url, a title, a link type,
 * content, optional mini program fields and two drainage ints. It extends the XBanner library's
 * SimpleBannerInfo, and getXBannerUrl reports the image field as the picture to load. The url
 * field stays the click target that TemplateBannerView routes to. Title, url, image, linkType and
 * content are set only by the constructors, while the other fields also have setters.
 */
package com.tortelin.mylibrary.template.impl;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class TemplateBannerInfo extends SimpleBannerInfo {

    private String title;
    private String url;
    private String image;
    /**
     * 1：公众号文章
     * 2：h5页面
     * 3：自定义图文
     * 4：回答
     */
    private int linkType;
    private String content;

    private String miniId;//小程序assetid
    private String link;//跳转地址
    private String miniName;//小程序名称
    private String miniPath;//小程序页面路径

    /**
     * drainagePath and drainageId are stored as given and exposed only through getters and
     * setters.
     */
    private int drainagePath;
    private int drainageId;


    /**
     * Full form without the mini program fields, which stay null.
     */
    public TemplateBannerInfo(String title, String url, String image, int linkType, String content, int drainagePath, int drainageId) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.linkType = linkType;
        this.content = content;
        this.drainagePath = drainagePath;
        this.drainageId = drainageId;
    }


    /**
     * Full form that also sets the mini program id, link, name and path.
     */
    public TemplateBannerInfo(String title, String url, String image, int linkType, String content, String miniId, String link, String miniName, String miniPath, int drainagePath, int drainageId) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.miniId = miniId;
        this.link = link;
        this.linkType = linkType;
        this.content = content;
        this.miniName = miniName;
        this.miniPath = miniPath;
        this.drainagePath = drainagePath;
        this.drainageId = drainageId;
    }

    /**
     * Short form: linkType defaults to 1 and content to an empty string, and TemplateBannerView
     * calls it with both drainage values set to 0.
     */
    public TemplateBannerInfo(String title, String url, String image, int drainagePath, int drainageId) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.linkType = 1;
        this.content = "";
        this.drainagePath = drainagePath;
        this.drainageId = drainageId;
    }

    public String getContent() {
        return content;
    }

    public int getDrainageId() {
        return drainageId;
    }

    public int getDrainagePath() {
        return drainagePath;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getMiniId() {
        return miniId;
    }

    public String getMiniName() {
        return miniName;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Adds nothing and returns whatever SimpleBannerInfo supplies.
     */
    @Override
    public String getXBannerTitle() {
        return super.getXBannerTitle();
    }

    public void setDrainageId(int drainageId) {
        this.drainageId = drainageId;
    }

    public void setDrainagePath(int drainagePath) {
        this.drainagePath = drainagePath;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public void setMiniName(String miniName) {
        this.miniName = miniName;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    /**
     * Returns image, not url, so adapters that call this load the picture while clicks use getUrl.
     */
    @Override
    public String getXBannerUrl() {
        return image;
    }
}
