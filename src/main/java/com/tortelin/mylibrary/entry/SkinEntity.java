package com.tortelin.mylibrary.entry;

import java.io.Serializable;

/**
 * The app skin as the server stores it: content is the JSON of an HxrSkinEntity, empty when there is none.
 */
public class SkinEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
