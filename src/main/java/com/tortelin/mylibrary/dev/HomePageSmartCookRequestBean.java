/*
 * Carries the parameters of one paged request as a serializable bean: a code id, a user id, a
 * device list, device types, a page and a page size.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * 智慧烹饪大屏请求
 */
public class HomePageSmartCookRequestBean implements Serializable {



    /**
     * codeId : 1
     * userId : 用户ID
     * deviceMacList : 设备MAC列表，逗号分隔
     * deviceType : X6,X6,X5,Q6
     * page : 1
     * pageSize : 10
     */

    private int codeId;
    private String userId;
    /**
     * deviceMacList is one comma-separated string, not a list, so the caller joins the MACs into
     * it. deviceType uses the same form and may repeat a type, as in the sample X6,X6,X5,Q6.
     */
    private String deviceMacList;
    private String deviceType;
    /**
     * page and pageSize are ints that read 0 until set. The sample uses page 1 and pageSize 10.
     */
    private int page;
    private int pageSize;

    public int getCodeId() {
        return codeId;
    }

    public String getDeviceMacList() {
        return deviceMacList;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public void setDeviceMacList(String deviceMacList) {
        this.deviceMacList = deviceMacList;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
