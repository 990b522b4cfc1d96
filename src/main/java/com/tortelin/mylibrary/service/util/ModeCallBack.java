package com.tortelin.mylibrary.service.util;

/**
 * Passes the mode, rotation and both camera values as raw ints; nothing here checks their ranges.
 */
public interface  ModeCallBack {

    /**
     *
     * @param type:2 正常 6巡航 8直播 9合成
     * @param ro : 0正常 1横屏 2旋转
     * @param left :左摄像头的值
     * @param right ：右摄像头的值
     */
    void startMode(int type,int ro,int left,int right);
}
