/*
 * Holds a voice note's id, name and url as strings plus an int duration.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A recorded voice note.
 */
public class MediaBean implements Serializable {
    private String id;
    private String name;
    private String url;
    /**
     * duration is the only numeric field. It defaults to 0 when unset, which looks the same as a
     * zero-length note.
     */
    private int duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
