/*
 * Contract for a per-product cooking-state adapter. A caller sets the product key, product type
 * and iotid through the setters. It then passes raw JSON device properties to the parse,
 * cooking-check and description methods. The offline check works from an integer status alone.
 */
package com.aliyun.iot.ilop.homepage.cookstate;

import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * transCookState is marked nullable, so callers must check its result. Every other method here
 * that returns an object is declared non-null.
 */
public interface ICookState {
    /**
     * 获取设备key
     */
    @NotNull
    public String getProductKey();

    /**
     * 设置Iotid
     */
    public void setIotid(@NotNull String iotid);

    /**
     * 获取Iotid
     */
    @NotNull
    public String getIotid();

    /**
     * 设置productType
     */
    public void setProductType(@NotNull String type);

    /**
     * 获取ProductType
     */
    @NotNull
    public String getProductType();

    /**
     * 设置productKey
     */
    public void setProductKey(@NotNull String key);

    /**
     * 解析设备返回的数据
     */
    @Nullable
    public DeviceMenuRunInfoEntity transCookState(@NotNull JsonObject res);

    /**
     * 判断设备是否离线
     */
    public boolean isOffLine(int status);

    /**
     * 判断设备是否工作中
     */
    public boolean isCooking(@NotNull JsonObject res);

    /**
     * 获取工作状态描述
     */
    @NotNull
    public String getCookBookName(@NotNull JsonObject res);

}
