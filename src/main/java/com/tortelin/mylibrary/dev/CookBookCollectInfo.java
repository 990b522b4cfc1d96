/*
 * Carries one collected cookbook entry as a serializable bean: its identifiers, name, image and
 * menu strings, and the per-step parameters as a list of CollectCbParams. The class only stores
 * and returns values and never checks or copies them. getCollectCbParams therefore returns the
 * same list object the setter received, and any change to that list shows through here.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;
import java.util.List;

/**
 * 菜谱收藏信息
 */
public class CookBookCollectInfo implements Serializable {

    /**
     * cbid : 1
     * collectCbId : 1
     * collectCbName : 香辣虾
     * collectCbParams : [{"fanTime":20,"mode":2,"paused":1,"remindText":"","steamTime":0,"temp":120,"timer":600,"valid":1,"waterTime":0}]
     * vd : 0
     */

    private String cbid;
    /**
     * cbid and vd are held as Strings, although the sample above shows them as numbers, while
     * collectCbId is an int. Unset ints read 0 and unset strings read null.
     */
    private int collectCbId;
    private String collectCbName;
    private List<CollectCbParams> collectCbParams;
    private String headImg;
    private String menuUrl;
    private String middleImg;
    private String vd;

    public String getCbid() {
        return cbid;
    }

    public int getCollectCbId() {
        return collectCbId;
    }

    public String getCollectCbName() {
        return collectCbName;
    }

    public List<CollectCbParams> getCollectCbParams() {
        return collectCbParams;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public String getVd() {
        return vd;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public void setCollectCbId(int collectCbId) {
        this.collectCbId = collectCbId;
    }

    public void setCollectCbName(String collectCbName) {
        this.collectCbName = collectCbName;
    }

    public void setCollectCbParams(List<CollectCbParams> collectCbParams) {
        this.collectCbParams = collectCbParams;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }
}
