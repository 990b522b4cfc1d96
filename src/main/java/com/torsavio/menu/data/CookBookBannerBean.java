/*
 * Holds one banner page: getXBannerUrl tells XBanner what to load, either a remote URL string or a
 * local resource id, and the other fields only store the tap target.
 */
package com.torsavio.menu.data;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One page of a recipe banner (XBanner): a remote image or a local drawable, and where a tap
 * leads (linkType 3 H5 content, 4 WeChat mini program, else jumpUrl as a route).
 */
public class CookBookBannerBean extends SimpleBannerInfo {
    private String imgUrl;
    /**
     * An int resource id despite its name; it is used only when imgUrl is null or empty.
     */
    private int localImgUrl;
    private String jumpUrl;
    /**
     * Defaults to 0, which is neither 3 nor 4.
     */
    private int linkType;
    private String content;
    private String link;
    private String miniId;
    private String miniName;
    private String miniPath;

    @Override
    public Object getXBannerUrl() {
        // A non-empty imgUrl wins; null or "" falls back to localImgUrl, returned boxed as an
        // Integer, so the banner gets either a String or an Integer.
        if (imgUrl == null || imgUrl.isEmpty()) {
            return localImgUrl;
        }
        return imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(int localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMiniId() {
        return miniId;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public String getMiniName() {
        return miniName;
    }

    public void setMiniName(String miniName) {
        this.miniName = miniName;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }
}
