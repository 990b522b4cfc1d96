/*
 * Holds a cookbook's id, name, intro and step list in the same shape as the deprecated
 * CookBookInfo, but its steps are CookbookParamNew. Those steps also carry a steam gear value and
 * turn into CookbookParam through getCookParam. The current overload of setOneKeyStartRequest
 * takes this type.
 */
package com.tortelin.mylibrary.dev;

import java.util.List;

/**
 * It does not implement Serializable, unlike CookbookIntro and CookbookParamNew, so Java
 * serialization cannot write an instance of this class.
 */
public class CookBookInfoNew {

    /**
     * CookbookID : 12
     * CookbookName : 菜谱测试1
     * CookbookIntro : {"Intro":"测试数据dadasgf","Materials":"暂无描述","Steps":"暂无描述"}
     * CookbookParam : [{"Mode":1,"Temp":120,"SteamTime":1,"FanTime":1,"WaterTime":1,"Timer":600,"Paused":0,"RemindText":"4444444","Valid":1,"ParamSort":1},{"Mode":1,"Temp":120,"SteamTime":1,"FanTime":1,"WaterTime":1,"Timer":600,"Paused":0,"RemindText":"4444444","Valid":1,"ParamSort":2},{"Mode":1,"Temp":120,"SteamTime":0,"FanTime":0,"WaterTime":0,"Timer":0,"Paused":0,"RemindText":"111","Valid":1,"ParamSort":3},{"Mode":1,"Temp":120,"SteamTime":0,"FanTime":0,"WaterTime":0,"Timer":0,"Paused":0,"RemindText":"222","Valid":1,"ParamSort":4},{"Mode":1,"Temp":120,"SteamTime":0,"FanTime":0,"WaterTime":0,"Timer":0,"Paused":0,"RemindText":"33333","Valid":1,"ParamSort":5}]
     */

    private int CookbookID;
    private String CookbookName;
    private CookbookIntro CookbookIntro;
    /**
     * The sample's step entries include ParamSort, which CookbookParamNew has no field for, so the
     * order of this list is the only step order kept.
     */
    private List<CookbookParamNew> CookbookParam;

    public int getCookbookID() {
        return CookbookID;
    }

    public CookbookIntro getCookbookIntro() {
        return CookbookIntro;
    }

    public String getCookbookName() {
        return CookbookName;
    }

    public List<CookbookParamNew> getCookbookParam() {
        return CookbookParam;
    }

    public void setCookbookID(int CookbookID) {
        this.CookbookID = CookbookID;
    }

    public void setCookbookIntro(CookbookIntro CookbookIntro) {
        this.CookbookIntro = CookbookIntro;
    }

    public void setCookbookName(String CookbookName) {
        this.CookbookName = CookbookName;
    }

    public void setCookbookParam(List<CookbookParamNew> CookbookParam) {
        this.CookbookParam = CookbookParam;
    }
}
