/*
 * Carries one entry of the manual and video lists that getGuidanceList and getListByDeviceTypes of
 * IAfterSalesService return inside a CommonPageDTO page. Every field is a plain value with a
 * getter and a setter, and nothing is checked or derived here. Besides its own name, address and
 * cover, each entry names the category, series and device type it sits under, both by id and by
 * name. These are the same three levels that the LeftList, FirstSubList and SecondSubList tree of
 * getClassifyTree describes.
 */
package data;

import java.io.Serializable;

/**
 * A manual (model 0) or guidance video (model 1) of the after-sales category tree.
 */
public class DevInstructionEntity implements Serializable {
    private int id;
    private String name;
    private String url;
    private String picUrl;
    /**
     * Kept as a string, as the server sends it (the video test answers with "300"); no unit is
     * parsed or checked here.
     */
    private String fileSize;
    private String version;
    /**
     * 0 marks a manual and 1 a guidance video. The tests expect the same values as the model query
     * parameter of the guidance request: 0 on the manual screen, 1 on the video screen.
     */
    private int model;
    /**
     * These three ids match the ids of the three tree levels. The category test expects 3 and 13
     * from its tree to come back as categoryId and seriesId.
     */
    private int categoryId;
    private String categoryName;
    private int seriesId;
    private String seriesName;
    private int deviceTypeId;
    private String deviceTypeName;
    private int quantity;
    private int realQuantity;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRealQuantity() {
        return realQuantity;
    }

    public void setRealQuantity(int realQuantity) {
        this.realQuantity = realQuantity;
    }
}
