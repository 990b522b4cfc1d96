package com.tortelin.mylibrary.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;

/**
 * A banner of the old home and market screens; localImgUrl is a drawable shown before (or instead of) the remote image.
 */
public class BannerBean extends SimpleBannerInfo implements Serializable {
    private String id;
    private String title;
    private String img;
    private String link;
    private String photo;
    private String file;
    private int localImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(int localImgUrl) {
        this.localImgUrl = localImgUrl;
    }


    /** The picture that an XBanner page of this banner shows (the mall's product pictures). */
    @Override
    public Object getXBannerUrl() {
        return photo;
    }
}
