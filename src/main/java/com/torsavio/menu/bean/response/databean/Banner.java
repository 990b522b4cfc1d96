package com.torsavio.menu.bean.response.databean;

/**
 * One banner entry. Both times are kept as unparsed strings. publishStatus and sequence are plain
 * ints with no range checks.
 */
public class Banner {

    private String createTime;
    private int id;
    private int publishStatus;
    /**
     * sequence is stored as given, and this class does no sorting by it.
     */
    private int sequence;
    private String updateTime;
    /**
     * viewLink and viewUrl are separate fields. Neither is checked or defaulted, so either may be
     * null.
     */
    private String viewLink;
    private String viewUrl;

    //定义 输出 createTime 的方法getCreateTime
    public String getCreateTime() {
        return createTime;
    }

    //定义 输出 id 的方法getId
    public int getId() {
        return id;
    }

    //定义 输出 publishStatus 的方法getPublishStatus
    public int getPublishStatus() {
        return publishStatus;
    }

    //定义 输出 sequence 的方法getSequence
    public int getSequence() {
        return sequence;
    }

    //定义 输出 updateTime 的方法getUpdateTime
    public String getUpdateTime() {
        return updateTime;
    }

    //定义 输出 viewLink 的方法getViewLink
    public String getViewLink() {
        return viewLink;
    }

    //定义 输出 viewUrl 的方法getViewUrl
    public String getViewUrl() {
        return viewUrl;
    }

    //定义 输入 createTime 的方法setCreateTime
    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    //定义 输入 id 的方法setId
    public void setId(int id) {

        this.id = id;
    }

    //定义 输入 publishStatus 的方法setPublishStatus
    public void setPublishStatus(int publishStatus) {

        this.publishStatus = publishStatus;
    }

    //定义 输入 sequence 的方法setSequence
    public void setSequence(int sequence) {

        this.sequence = sequence;
    }

    //定义 输入 updateTime 的方法setUpdateTime
    public void setUpdateTime(String updateTime) {

        this.updateTime = updateTime;
    }

    //定义 输入 viewLink 的方法setViewLink
    public void setViewLink(String viewLink) {

        this.viewLink = viewLink;
    }

    //定义 输入 viewUrl 的方法setViewUrl
    public void setViewUrl(String viewUrl) {

        this.viewUrl = viewUrl;
    }

}
