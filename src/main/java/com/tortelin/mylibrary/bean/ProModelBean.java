package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A product model (product/models): its id and display title.
 */
public class ProModelBean implements Serializable {
    private String id;
    private String mtitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

}
