/*
 * Serializable holder of five strings: id, title, content, image and link address. The accessors
 * store and return them unchanged, and each stays null until set.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Share data of an article or activity detail.
 */
public class DetailAllShareBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String img;
    /**
     * Kept as plain text; this class never checks or encodes it.
     */
    private String url;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
