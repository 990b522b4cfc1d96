/*
 * Holds one text page as id, title and content strings with plain accessors; content is stored as
 * given, and nothing here formats, trims or checks it.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * An introduction text page.
 */
public class IntroduceBean implements Serializable {
    private String id;
    private String title;
    private String content;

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

}
