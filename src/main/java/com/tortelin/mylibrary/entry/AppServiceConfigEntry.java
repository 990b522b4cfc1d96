/*
 * Serializable holder for service switches, with getters, setters and three helpers that turn the
 * raw codes into booleans.
 */
package com.tortelin.mylibrary.entry;

import java.io.Serializable;
import java.util.HashMap;

public class AppServiceConfigEntry implements Serializable {
    private String rankingStatus;   //排行榜功能开关 0关 1开
    private int reserveState;       //	预约开关 1-开 2-关
    private int isShowNewUserGift;  //	1：开启  0:关闭
    private ParameterDtoMap parameterDtoMap;    //是否显示饮食csp(true:显示)

    public String getRankingStatus() {
        return rankingStatus;
    }

    public void setRankingStatus(String rankingStatus) {
        this.rankingStatus = rankingStatus;
    }

    public int getReserveState() {
        return reserveState;
    }

    public void setReserveState(int reserveState) {
        this.reserveState = reserveState;
    }

    public int getIsShowNewUserGift() {
        return isShowNewUserGift;
    }

    public void setIsShowNewUserGift(int isShowNewUserGift) {
        this.isShowNewUserGift = isShowNewUserGift;
    }

    public ParameterDtoMap getParameterDtoMap() {
        return parameterDtoMap;
    }

    public void setParameterDtoMap(ParameterDtoMap parameterDtoMap) {
        this.parameterDtoMap = parameterDtoMap;
    }

    //预约开关 1-开 2-关
    public boolean needJumpServe() {
        // True only when reserveState is 2; the default 0 and the value 1 both give false.
        return reserveState == 2 ? true : false;
    }

    //1：开启  0:关闭
    public boolean needShowNewUserGift() {
        // Only 1 counts as on; the default 0 gives false.
        return isShowNewUserGift == 1 ? true : false;
    }

    public boolean showRankListable() {
        // equals is called on the literal, so a null rankingStatus gives false instead of
        // throwing.
        return "1".equals(rankingStatus);
    }

    /**
     * Java serialization of this object succeeds only if every value stored in isShowDietary is
     * itself serializable.
     */
    public static class ParameterDtoMap implements Serializable {
        //true:显示  false:不显示
        public HashMap<String,Object> isShowDietary;

    }
}
