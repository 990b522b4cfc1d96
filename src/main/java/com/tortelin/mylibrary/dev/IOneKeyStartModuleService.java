/*
 * Declares an ARouter IProvider service for one-key start. Most of its calls return void and
 * report back through a listener or callback argument; getBindDevTypeList returns its list
 * directly.
 */
package com.tortelin.mylibrary.dev;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The two setOneKeyStartRequest overloads differ only in the cookbook type, so a call that passes
 * a bare null there is ambiguous and does not compile. Cast the null to CookBookInfoNew to select
 * the current overload.
 */
public interface IOneKeyStartModuleService extends IProvider {
    /**
     * 判断关联的设备是否在运行
     *
     * @param productKey
     * @param deviceName
     * @param listener
     */
    void isRelatedDevRuning(String productKey, String deviceName,OnDefaultDevResultListener listener);

    /**
     * 一键启动获取可绑定德设备列表
     *
     * @return
     */
    ArrayList<String> getBindDevTypeList();

    /**
     * 获取当前设备的状态
     *
     * @param deviceId
     * @param listener
     */
    void getCurrentDevInfo(String deviceId, OnGetCurrentDevListener listener);

    /**
     * 发送一键控制请求
     */
    void setOneKeyStartRequest(String deviceMac, String iotId,
                               int pid, CookBookInfoNew cookbookId, OneKeyStartCallback oneKeyStartCallback);

    /**
     * 发送一键控制请求
     */
    @Deprecated
    void setOneKeyStartRequest(String deviceMac, String iotId,
                               int pid, CookBookInfo cookbookId, OneKeyStartCallback oneKeyStartCallback);

    /**
     * 收藏菜谱到阿里智能空间
     *
     * @param macList
     * @param collectInfo
     * @param oldItemList
     * @param onSetCollectDevResultListener
     */
    void collectDevMenu(ArrayList<String> macList, CookBookCollection collectInfo, List<CookBookDeleteCollectInfo> oldItemList, OnSetCollectDevResultListener onSetCollectDevResultListener);
}
