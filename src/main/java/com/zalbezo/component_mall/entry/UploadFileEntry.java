package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * An uploaded image: the path to send with a request, and its URL.
 */
public class UploadFileEntry implements Serializable {
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
