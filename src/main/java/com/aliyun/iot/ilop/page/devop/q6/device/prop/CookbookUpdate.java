/*
 * Serializable holder for a cookbook update report: an int state, a version string, an int count
 * and a list of CookbookUpdateProp entries. Every field is 0 or null until its setter runs.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;
import java.util.List;

public class CookbookUpdate implements Serializable {

    private int cookbookUpdateState;
    private String cookbookUpdateVersion;
    /**
     * The count is stored separately from the list and nothing here keeps the two equal, so it
     * need not match cookbookUpdateIdList.size().
     */
    private int cookbookUpdateIdListCnt;
    private List<CookbookUpdateProp> cookbookUpdateIdList;

    public int getCookbookUpdateState() {
        return cookbookUpdateState;
    }

    public String getCookbookUpdateVersion() {
        return cookbookUpdateVersion;
    }

    public int getCookbookUpdateIdListCnt() {
        return cookbookUpdateIdListCnt;
    }

    public List<CookbookUpdateProp> getCookbookUpdateIdList() {
        return cookbookUpdateIdList;
    }

    public void setCookbookUpdateState(int cookbookUpdateState) {
        this.cookbookUpdateState = cookbookUpdateState;
    }

    public void setCookbookUpdateVersion(String cookbookUpdateVersion) {
        this.cookbookUpdateVersion = cookbookUpdateVersion;
    }

    public void setCookbookUpdateIdListCnt(int cookbookUpdateIdListCnt) {
        this.cookbookUpdateIdListCnt = cookbookUpdateIdListCnt;
    }

    public void setCookbookUpdateIdList(List<CookbookUpdateProp> cookbookUpdateIdList) {
        this.cookbookUpdateIdList = cookbookUpdateIdList;
    }
}
