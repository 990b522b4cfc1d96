package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A picture uploaded with an equipment registration (also passed in intents).
 */
public class FileuploadBean implements Serializable {
    private String id;
    private String name;
    private String url;
    private String ptype;
    private String pmodel;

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

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getPmodel() {
        return pmodel;
    }

    public void setPmodel(String pmodel) {
        this.pmodel = pmodel;
    }

}
