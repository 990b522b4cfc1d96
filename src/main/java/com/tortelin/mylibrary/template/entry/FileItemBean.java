/*
 * Plain serializable holder of a template picture: its title, image url, link target, and width
 * and height in pixels. Width and height stay 0 when not set, so a caller that divides them to get
 * an aspect ratio must guard against zero.
 */
package com.tortelin.mylibrary.template.entry;

import java.io.Serializable;

/**
 * A picture of a template with its size and link.
 */
public class FileItemBean implements Serializable {
    private String title;
    private String url;
    private String link;
    private int width;
    private int height;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
