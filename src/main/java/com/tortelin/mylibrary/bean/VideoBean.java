/*
 * All six fields are filled at once by the constructor and can be changed afterwards through their
 * setters. There is no no-argument constructor, so any code that builds a VideoBean must pass
 * every value up front.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A video to play in CommonVideoPlayActivity (extra "video"): title, cover picture, address,
 * size or length, where it comes from (VideoSourceTypeEnum index, -1 for none) and its id.
 */
public class VideoBean implements Serializable {
    private String title;
    private String picUrl;
    private String url;
    private int size;
    private int sourceType;
    private int id;

    /**
     * Arguments come in field order: title, picUrl, url, size, sourceType, id. Three of them are
     * ints, so swapping size, sourceType or id compiles without error and silently stores the
     * wrong value.
     */
    public VideoBean(String title, String picUrl, String url, int size, int sourceType, int id) {
        this.title = title;
        this.picUrl = picUrl;
        this.url = url;
        this.size = size;
        this.sourceType = sourceType;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
