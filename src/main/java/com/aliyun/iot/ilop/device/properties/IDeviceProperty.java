/*
 * Contract for a device property holding one state of type T: read, set and send it, turn it into
 * an Object, give its parameter name and update from JSON.
 */
package com.aliyun.iot.ilop.device.properties;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

/**
 * 数据层接口
 * 实现了这个接口的，说明本身会持有一个状态，能存取状态，发送指令等等
 * T为状态的数据类型，如String/Integer/Boolean等等
 */
public interface IDeviceProperty<T> {
    //操作状态变量用的方法
    T getState();

    void setState(T t);

    /**
     * 发送指定值
     */
    void sendState(T t);


    /**
     * 根据变量状态的类型，将其转换成 Object类型
     */
    @NotNull
    Object getValue(T t);

    @NotNull
    String getParamName();

    // set属性值，然后互传
    void parseData(@NotNull JsonObject jsonObject);
}
