/*
 * Holds a model's id, title and mtitle as strings, with no logic.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A product model of the equipment registration.
 */
public class ProModelBean implements Serializable {
    private String id;
    private String title;
    /**
     * mtitle is a second title kept beside title, and neither is derived from the other.
     */
    private String mtitle;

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

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }
}
