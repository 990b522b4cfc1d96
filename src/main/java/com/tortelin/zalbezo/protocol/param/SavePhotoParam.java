/*
 * Serializable holder for a single saveImg string, which is null until its setter is called.
 */
package com.tortelin.zalbezo.protocol.param;

import java.io.Serializable;

public class SavePhotoParam implements Serializable {
    private String saveImg;

    public String getSaveImg() {
        return saveImg;
    }

    public void setSaveImg(String saveImg) {
        this.saveImg = saveImg;
    }
}
