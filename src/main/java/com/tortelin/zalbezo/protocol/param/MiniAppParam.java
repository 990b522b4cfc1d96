package com.tortelin.zalbezo.protocol.param;

import java.io.Serializable;

/**
 * Arguments of the web page's "open mini program" command: the mini program's original id (userName) and the page
 * path inside it.
 */
public class MiniAppParam implements Serializable {
    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
