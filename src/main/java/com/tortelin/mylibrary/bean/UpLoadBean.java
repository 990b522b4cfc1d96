/*
 * Carries the reply to a single photo upload: a numeric id, which reads 0 until set, plus the
 * stored picture's url and name as text that stays null until set.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Reply of the old photo upload.
 */
public class UpLoadBean implements Serializable {
    private int id;
    private String url;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
