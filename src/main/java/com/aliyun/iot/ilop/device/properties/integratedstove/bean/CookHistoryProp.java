/*
 * Mutable, serializable bean for one cooking history record, with only getters and setters and no
 * logic. Most fields are nullable boxed values that start at 0, 0L or an empty string. collect and
 * isRunning are primitives that start at 0 and false.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * 烹饪历史记录的模型
 */
public final class CookHistoryProp implements Serializable {

    // 编码
    @Nullable
    private Integer id = 0;

    /**
     * Primitive, so it cannot hold null and defaults to 0, unlike the boxed fields.
     */
    private int collect;

    @Nullable
    private String dishName = "";


    public final int getCollect() {
        return this.collect;
    }

    @Nullable
    public final Integer getCookPos() {
        return cookPos;
    }

    /**
     * Typed as Object and starts as an empty String, so a caller must check the runtime type
     * before casting it to any other shape.
     */
    @Nullable
    public final Object getCookSteps() {
        return cookSteps;
    }

    @Nullable
    public final Integer getCookTime() {
        return this.cookTime;
    }

    @Nullable
    public final Integer getCookType() {
        return this.cookType;
    }

    @Nullable
    public final String getDetails() {
        return this.details;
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
    public final String getImgUrl() {
        return this.imgUrl;
    }

    @Nullable
    public final Integer getRecipeType() {
        return this.recipeType;
    }

    @Nullable
    public final Integer getRecipeid() {
        return this.recipeid;
    }

    @Nullable
    public final Integer getSeqid() {
        return this.seqid;
    }

    @Nullable
    public final String getShowModeInfo() {
        return this.showModeInfo;
    }

    @Nullable
    public final Long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Its accessors are isRunning() and setRunning(); the field itself keeps the is prefix.
     */
    private boolean isRunning;
    @Nullable
    private Integer seqid = 0;

    @Nullable
    private String imgUrl = "";

    @Nullable
    private String details = "";

    @Nullable
    private Object cookSteps = "";

    /**
     * Long here, while UpdateHistoryProp holds its timestamp as Integer, so moving a value across
     * needs a narrowing conversion that cannot carry values above Integer.MAX_VALUE.
     */
    @Nullable
    private Long timestamp = 0L;

    @Nullable
    private Integer cookTime = 0;

    @Nullable
    private Integer cookType = 0;

    @Nullable
    private Integer recipeid = 0;

    @Nullable
    private Integer recipeType = 0;

    @Nullable
    private Integer cookPos = 0;

    @Nullable
    private String showModeInfo = "";


    public final boolean isRunning() {
        return this.isRunning;
    }

    public final void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Setters for the boxed fields accept null, which replaces the default; after
     * setCookPos(null), getCookPos() returns null rather than 0.
     */
    public final void setCookPos(@Nullable Integer cookPos) {
        this.cookPos = cookPos;
    }

    public final void setCookSteps(@Nullable Object cookSteps) {
        this.cookSteps = cookSteps;
    }

    public final void setCookTime(@Nullable Integer cookTime) {
        this.cookTime = cookTime;
    }

    public final void setCookType(@Nullable Integer cookType) {
        this.cookType = cookType;
    }

    public final void setDetails(@Nullable String details) {
        this.details = details;
    }

    public final void setDishName(@Nullable String dishName) {
        this.dishName = dishName;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setImgUrl(@Nullable String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setRecipeType(@Nullable Integer recipeType) {
        this.recipeType = recipeType;
    }

    public final void setRecipeid(@Nullable Integer recipeid) {
        this.recipeid = recipeid;
    }

    public final void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public final void setSeqid(@Nullable Integer seqid) {
        this.seqid = seqid;
    }

    public final void setShowModeInfo(@Nullable String showModeInfo) {
        this.showModeInfo = showModeInfo;
    }

    public final void setTimestamp(@Nullable Long timestamp) {
        this.timestamp = timestamp;
    }
}
