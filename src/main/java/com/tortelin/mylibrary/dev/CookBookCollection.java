/*
 * Describes a cookbook to collect as a serializable bean holding an id, a number, a name and the
 * step parameters. IOneKeyStartModuleService.collectDevMenu takes it as the item to collect.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;
import java.util.List;

/**
 * 菜谱收藏信息
 */
public class CookBookCollection implements Serializable {

    /**
     * {"cbid":1,"collectCbNo":102,"collectCbName":"菜谱名称","collectCbParams":[{"mode":2,"temp":120,"steamTime":0,"fanTime":0,"waterTime":0,"timer":600,"paused":0,"remindText":"","collectCbStepNo":1,"valid":1}]}
     */

    private int cbid;
    /**
     * Unlike CookBookCollectInfo, cbid is an int here and the number field is collectCbNo. The
     * sample's step entries also carry collectCbStepNo, for which CollectCbParams declares no
     * field.
     */
    private String collectCbName;
    private int collectCbNo;
    private List<CollectCbParams> collectCbParams;

    public int getCbid() {
        return cbid;
    }

    public String getCollectCbName() {
        return collectCbName;
    }

    public int getCollectCbNo() {
        return collectCbNo;
    }

    public List<CollectCbParams> getCollectCbParams() {
        return collectCbParams;
    }

    public void setCbid(int cbid) {
        this.cbid = cbid;
    }

    public void setCollectCbName(String collectCbName) {
        this.collectCbName = collectCbName;
    }

    public void setCollectCbNo(int collectCbNo) {
        this.collectCbNo = collectCbNo;
    }

    public void setCollectCbParams(List<CollectCbParams> collectCbParams) {
        this.collectCbParams = collectCbParams;
    }
}
