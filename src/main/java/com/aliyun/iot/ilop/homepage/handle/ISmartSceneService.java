/*
 * Operations for smart scenes. Each scene-specific method takes a scene entity and reports its
 * outcome through an OnDeviceActionListener; clean is the exception and takes nothing. Other
 * methods save a new scene into the scene being edited and switch a scene on or off.
 */
package com.aliyun.iot.ilop.homepage.handle;

import com.aliyun.iot.ilop.utils.OnDeviceActionListener;
import com.tortelin.mylibrary.dev.SmartSceneEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Two setAutoSceneSwitch overloads exist. One takes a local role id and has no listener; the other
 * reports through a listener instead. saveNewScene and clean also take no listener, so their
 * callers get no callback from this interface.
 */
public interface ISmartSceneService {
    /**
     * 清洁场景
     */
    public void clean();

    /**
     * 右炉自动单面煎
     */
    public void rightStoveOrder(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 预约洗碗
     */
    public void appointWash(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 旅行者类型
     */
    public void travelType(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 快速蒸淆菜
     */
    public void fastSteamFood(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 自动保温
     */
    public void autoHoldTemp(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 解冻
     */
    public void degassing(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 食材智能预约
     */
    public void foodAppoint(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);

    /**
     * 快速蒸馒头
     */
    public void steamBread(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);


    /**
     * 合并本地已有的设备，并保存新增的智能场景 到 编辑中 的智能场景
     */
    public void saveNewScene(@NotNull SmartSceneEntity smartScene);

    /**
     * 开关智能场景
     */
    public void setAutoSceneSwitch(@NotNull SmartSceneEntity smartScene, int localRoleId) ;

    /**
     * 设置智能场景开关状态
     */
    public void setAutoSceneSwitch(@NotNull SmartSceneEntity smartScene, @NotNull OnDeviceActionListener listener);
}
