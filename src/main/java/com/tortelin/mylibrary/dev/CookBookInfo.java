/*
 * Holds a cookbook's id, name, intro text and a list of CookbookParam steps, and is marked
 * @Deprecated. CookBookInfoNew has the same shape but uses CookbookParamNew for its steps. In this
 * code only the deprecated overload of setOneKeyStartRequest takes this type.
 */
package com.tortelin.mylibrary.dev;

import java.util.List;

/**
 * 菜谱信息
 *
 *  废弃
 */
@Deprecated
public class CookBookInfo {

    /**
     * CookbookID : 12
     * CookbookName : 菜谱测试1
     * CookbookIntro : {"Intro":"测试数据dadasgf","Materials":"暂无描述","Steps":"暂无描述"}
     * CookbookParam : [{"Mode":1,"Temp":120,"SteamTime":1,"FanTime":1,"WaterTime":1,"Timer":600,"Paused":0,"RemindText":"4444444","Valid":1,"ParamSort":1},{"Mode":1,"Temp":120,"SteamTime":1,"FanTime":1,"WaterTime":1,"Timer":600,"Paused":0,"RemindText":"4444444","Valid":1,"ParamSort":2},{"Mode":1,"Temp":120,"SteamTime":0,"FanTime":0,"WaterTime":0,"Timer":0,"Paused":0,"RemindText":"111","Valid":1,"ParamSort":3},{"Mode":1,"Temp":120,"SteamTime":0,"FanTime":0,"WaterTime":0,"Timer":0,"Paused":0,"RemindText":"222","Valid":1,"ParamSort":4},{"Mode":1,"Temp":120,"SteamTime":0,"FanTime":0,"WaterTime":0,"Timer":0,"Paused":0,"RemindText":"33333","Valid":1,"ParamSort":5}]
     */

    private int CookbookID;
    /**
     * The field names spell the sample's keys exactly, capitals included.
     */
    private String CookbookName;
    /**
     * The intro and param fields share their names with their types, which Java allows. Inside
     * this class, however, a bare CookbookIntro or CookbookParam used in an expression resolves to
     * the field, not the type, so static members of those types need a qualified name here.
     */
    private CookbookIntro CookbookIntro;
    private List<CookbookParam> CookbookParam;

    public int getCookbookID() {
        return CookbookID;
    }

    public String getCookbookName() {
        return CookbookName;
    }

    public CookbookIntro getCookbookIntro() {
        return CookbookIntro;
    }

    public List<CookbookParam> getCookbookParam() {
        return CookbookParam;
    }

    public void setCookbookID(int CookbookID) {
        this.CookbookID = CookbookID;
    }

    public void setCookbookName(String CookbookName) {
        this.CookbookName = CookbookName;
    }

    public void setCookbookIntro(CookbookIntro CookbookIntro) {
        this.CookbookIntro = CookbookIntro;
    }

    public void setCookbookParam(List<CookbookParam> CookbookParam) {
        this.CookbookParam = CookbookParam;
    }
}
