/*
 * Serializable bean for a device instruction entry. It holds ids and numeric attributes,
 * descriptive strings such as name, URL, version and file size, several content sections (guide,
 * intelligence, maintenance, after-sales and breakdown), a picture URL, device counts and a list
 * of GuidanceVideos. Every field is plain storage with a getter and setter. Nothing is computed or
 * validated, so callers must handle unset values themselves.
 */
package data;

import java.io.Serializable;
import java.util.List;

public class DevInstructionResponseBean implements Serializable{
    /**
     * Unset int fields read as 0, so 0 cannot be told apart from a missing value.
     */
    private int id;
    private int deviceTypeId;
    private int categoryId;
    private int model;
    private int state;
    private int topFlag;
    private int seriesId;

    /**
     * Unset String fields read as null.
     */
    private String createTime;
    private String name;
    private String tencentVideoId;
    /**
     * Stored independently of topFlag; the class does not keep the two consistent.
     */
    private String topTime;
    private String url;
    private String version;
    private String deviceType;
    /**
     * Kept as text, so any units or formatting come from whoever set the value.
     */
    private String fileSize;
    /**
     * The content sections are free strings with no format enforced here.
     */
    private String guideContent;
    private String intelligenceContent;
    private String maintenanceContent;
    private String aftersalesContent;

    private String updateTime;//更新时间

    private String picUrl;
    private int quantity;// 设备数量
    /**
     * Not tied to quantity by any check; the two counts can differ.
     */
    private int realQuantity;// 真实设备数量

    public String getAftersalesContent() {
        return aftersalesContent;
    }

    /**
     * The getter comes before its field's declaration, which Java allows for instance fields.
     */
    public String getBreakdownContent() {
        return breakdownContent;
    }

    private String breakdownContent;

    /**
     * Null until set.
     */
    private List<GuidanceVideos> guidanceVideos;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getModel() {
        return model;
    }

    public int getState() {
        return state;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getTencentVideoId() {
        return tencentVideoId;
    }

    public String getTopTime() {
        return topTime;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public String getIntelligenceContent() {
        return intelligenceContent;
    }

    public String getMaintenanceContent() {
        return maintenanceContent;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this bean.
     */
    public List<GuidanceVideos> getGuidanceVideos() {
        return guidanceVideos;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public void setAftersalesContent(String aftersalesContent) {
        this.aftersalesContent = aftersalesContent;
    }

    public void setBreakdownContent(String breakdownContent) {
        this.breakdownContent = breakdownContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTencentVideoId(String tencentVideoId) {
        this.tencentVideoId = tencentVideoId;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public void setIntelligenceContent(String intelligenceContent) {
        this.intelligenceContent = intelligenceContent;
    }

    public void setMaintenanceContent(String maintenanceContent) {
        this.maintenanceContent = maintenanceContent;
    }

    /**
     * Stores the reference passed in rather than a copy.
     */
    public void setGuidanceVideos(List<GuidanceVideos> guidanceVideos) {
        this.guidanceVideos = guidanceVideos;
    }

}
