/*
 * Holds share content as eight strings with no logic. shareImage and saveImg sit beside photo, so
 * up to three picture references can be set on one instance.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * What a share sheet shares: title, description, link, thumbnail (photo) and picture, with the kind of content (ctype) and its id.
 */
public class ShareBean implements Serializable {
    private String id;
    private String title;
    private String description;
    /**
     * url is stored as given, with no encoding or checking.
     */
    private String url;
    private String photo;
    /**
     * ctype is a string code, so compare it with equals when choosing how to share.
     */
    private String ctype;
    /**
     * shareImage and saveImg are separate from photo. Setting one never fills the others, so each
     * sharer must read the field it needs.
     */
    private String shareImage;
    private String saveImg;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getSaveImg() {
        return saveImg;
    }

    public void setSaveImg(String saveImg) {
        this.saveImg = saveImg;
    }

}
