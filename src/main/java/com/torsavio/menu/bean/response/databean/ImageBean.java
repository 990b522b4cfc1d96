package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;

/**
 * Details for one image file: where it is stored, its size in bytes, and its pixel dimensions.
 */
public class ImageBean implements Serializable{

    /**
     * fileAPUrl
     * fileBucket
     * fileSize
     * fileSuffix
     * folder
     * height
     * oldName
     * webUrl
     * width
     */

    private String fileAPUrl;
    private String fileBucket;
    /**
     * fileSize is a long, so sizes above 2147483647 bytes still fit. width and height are ints.
     */
    private long fileSize;
    /**
     * fileSuffix and oldName are kept as given. Nothing joins them or checks for a leading dot.
     */
    private String fileSuffix;
    private String folder;
    /**
     * height and width read 0 when never set, so guard against zero before dividing by either.
     */
    private int height;
    private String oldName;
    /**
     * webUrl and fileAPUrl are stored independently, and neither falls back to the other when
     * null.
     */
    private String webUrl;
    private int width;

    public String getFileAPUrl() {
        return fileAPUrl;
    }


    //定义 输出 fileBucket 的方法getFileBucket
    public String getFileBucket() {
        return fileBucket;
    }
    //定义 输出 fileSize 的方法getFileSize
    public long getFileSize() {
        return fileSize;
    }
    //定义 输出 fileSuffix 的方法getFileSuffix

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getFolder() {
        return folder;
    }

    public int getHeight() {
        return height;
    }
    //定义 输出 oldName 的方法getOldName
    public String getOldName() {
        return oldName;
    }
    //定义 输出 webUrl 的方法getWebUrl
     public String getWebUrl() {
        return webUrl;
    }
    //定义 输出 width 的方法getWidth
    public int getWidth() {
        return width;
    }
    //定义 输入 fileAPUrl 的方法setFileAPUrl
    public void setFileAPUrl(String fileAPUrl) {

        this.fileAPUrl = fileAPUrl;
    }

    //定义 输入 fileBucket 的方法setFileBucket
    public void setFileBucket(String fileBucket) {

        this.fileBucket = fileBucket;
    }
    //定义 输入 fileSize 的方法setFileSize
    public void setFileSize(long fileSize) {

        this.fileSize = fileSize;
    }
    //定义 输入 fileSuffix 的方法setFileSuffix
    public void setFileSuffix(String fileSuffix) {

        this.fileSuffix = fileSuffix;
    }


    public void setFolder(String folder) {

        this.folder = folder;
    }

    public void setHeight(int height) {

        this.height = height;
    }
    //定义 输入 oldName 的方法setOldName
      public void setOldName(String oldName) {

        this.oldName = oldName;
    }
    //定义 输入 webUrl 的方法setWebUrl
     public void setWebUrl(String webUrl) {

        this.webUrl = webUrl;
    }
    //定义 输入 width 的方法setWidth
     public void setWidth(int width) {

        this.width = width;
    }

}
