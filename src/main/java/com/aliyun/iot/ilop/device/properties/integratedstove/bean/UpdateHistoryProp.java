/*
 * Mutable, serializable bean with four nullable fields and plain accessors; no field has an
 * initializer, so every getter returns null until its setter runs.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * 更新到设备中的历史记录模型
 */
public final class UpdateHistoryProp implements Serializable {

    /*
    * id 编码
    * */

    @Nullable
    private Integer id;

    /**
     * Boxed Integer here, whereas CookHistoryProp keeps collect as a primitive int.
     */
    @Nullable
    private Integer collect;

    @Nullable
    private String dishName;

    /**
     * Integer here, while CookHistoryProp stores timestamp as Long.
     */
    @Nullable
    private Integer timestamp;

    @Nullable
    public final Integer getCollect() {
        return this.collect;
    }

    @Nullable
    public final String getDishName() {
        return this.dishName;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final Integer getTimestamp() {
        return this.timestamp;
    }

    public final void setCollect(@Nullable Integer collect) {
        this.collect = collect;
    }

    public final void setDishName(@Nullable String dishName) {
        this.dishName = dishName;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setTimestamp(@Nullable Integer timestamp) {
        this.timestamp = timestamp;
    }
}
