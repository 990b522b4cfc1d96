/*
 * Holds one headline's title and the link it opens as plain serializable properties, with no
 * checks; either may be null.
 */
package com.tortelin.mylibrary.template.entry;

import java.io.Serializable;

/**
 * A headline of the news-flash template.
 */
public class ArticleItemBean implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
