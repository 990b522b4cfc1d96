package com.tortelin.mylibrary.net.uploadfile;

import java.io.Serializable;

/**
 * A file stored by the upload endpoint: its public url and its path on the server.
 */
public class UploadFileEntry implements Serializable {
    private String url;
    private String path;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
