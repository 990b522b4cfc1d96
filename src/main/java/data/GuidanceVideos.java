/*
 * Holds one guidance video of a device's after-sales detail. Its fields match the entries of the
 * guidanceVideos array that the device-type manual answer holds in the tests (id, name, url). Each
 * field has a plain getter and setter, with no checks.
 */
package data;

import java.io.Serializable;

/**
 * A guidance video of a device's after-sales detail.
 */
public class GuidanceVideos implements Serializable {
    private int id;
    private String name;
    private String url;
    private String picUrl;
    /**
     * A string, as in DevInstructionEntity, not a parsed number.
     */
    private String fileSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
