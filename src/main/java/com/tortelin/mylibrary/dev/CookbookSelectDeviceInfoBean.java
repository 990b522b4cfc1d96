/*
 * Holds one device's data: identity and product keys, names, images, connection and run state, and
 * preformatted strings for time, temperature, mode and wave level. The class has only getters,
 * setters and toString, with JetBrains @Nullable and @NotNull marking which values may be null.
 * Most fields are nullable objects, while owned, status and workState are primitive ints that read
 * 0 until set. Nothing here derives one field from another.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declared final, so it cannot be subclassed to add or override fields.
 */
public final class CookbookSelectDeviceInfoBean implements Serializable {
    @Nullable
    private String appointTimeStr;
    @Nullable
    private String categoryImage;
    /**
     * currentTemp starts as a boxed 0 rather than null, but setCurrentTemp accepts null.
     * getCurrentTemp can therefore return null, and unboxing that result into an int throws
     * NullPointerException.
     */
    @Nullable
    private Integer currentTemp = 0;
    @Nullable
    private String deviceName;
    @Nullable
    private String iotId;
    /**
     * leftTime follows the same rule as currentTemp: it is 0 by default and null only after
     * setLeftTime(null).
     */
    @Nullable
    private Integer leftTime = 0;
    /**
     * 副标题,过程中显示
     */
    @Nullable
    private String menuName;
    @Nullable
    private String modeStr;
    @Nullable
    private String netType;
    @Nullable
    private String nickName;
    /**
     * owned is a primitive int, so it is never null and reads 0 until set.
     */
    private int owned;
    @Nullable
    private String productImage;
    @Nullable
    private String productKey;
    @Nullable
    private String productModel;
    @Nullable
    private String productName;
    @Nullable
    private String setTimeStr;


    /**
     * 显示状态
     */
    @Nullable
    private String showRunState;

    /**
     * 所有设备
     */
    private int status;

    /**
     * 连接状态设备
     */
    private int workState;

    /**
     * The display strings tempStr, waveLevelStr, modeStr, setTimeStr and appointTimeStr are kept
     * apart from the raw values. Setting currentTemp does not touch tempStr, so a caller must set
     * both when they have to agree.
     */
    @Nullable
    private String tempStr;
    @Nullable
    private String waveLevelStr;

    @Nullable
    public final String getAppointTimeStr() {
        return this.appointTimeStr;
    }
    @Nullable
    public final String getCategoryImage() {
        return this.categoryImage;
    }
    @Nullable
    public final Integer getCurrentTemp() {
        return this.currentTemp;
    }
    @Nullable
    public final String getDeviceName() {
        return this.deviceName;
    }
    @Nullable
    public final String getIotId() {
        return this.iotId;
    }
    @Nullable
    public final Integer getLeftTime() {
        return this.leftTime;
    }
    @Nullable
    public final String getMenuName() {
        return this.menuName;
    }
    @Nullable
    public final String getModeStr() {
        return this.modeStr;
    }
    @Nullable

    public final String getNetType() {
        return this.netType;
    }
    @Nullable
    public final String getNickName() {
        return this.nickName;
    }

    public final int getOwned() {
        return this.owned;
    }
    @Nullable
    public final String getProductImage() {
        return this.productImage;
    }
    @Nullable
    public final String getProductKey() {
        return this.productKey;
    }
    @Nullable
    public final String getProductModel() {
        return this.productModel;
    }
    @Nullable
    public final String getProductName() {
        return this.productName;
    }
    @Nullable
    public final String getSetTimeStr() {
        return this.setTimeStr;
    }

    @Nullable
    public final String getShowRunState() {
        return this.showRunState;
    }
    /**
     * status and workState are plain ints that default to 0. Only status, not workState, appears
     * in toString.
     */
    public final int getStatus() {
        return this.status;
    }
    @Nullable
    public final String getTempStr() {
        return this.tempStr;
    }
    @Nullable
    public final String getWaveLevelStr() {
        return this.waveLevelStr;
    }

    public final int getWorkState() {
        return this.workState;
    }

    public final void setAppointTimeStr(@Nullable String appointTimeStr) {
        this.appointTimeStr = appointTimeStr;
    }

    public final void setCategoryImage(@Nullable String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public final void setCurrentTemp(@Nullable Integer currentTemp) {
        this.currentTemp = currentTemp;
    }

    public final void setDeviceName(@Nullable String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setIotId(@Nullable String iotId) {
        this.iotId = iotId;
    }

    public final void setLeftTime(@Nullable Integer leftTime) {
        this.leftTime = leftTime;
    }

    public final void setMenuName(@Nullable String menuName) {
        this.menuName = menuName;
    }

    public final void setModeStr(@Nullable String modeStr) {
        this.modeStr = modeStr;
    }

    public final void setNetType(@Nullable String netType) {
        this.netType = netType;
    }

    public final void setNickName(@Nullable String nickName) {
        this.nickName = nickName;
    }

    public final void setOwned(int owned) {
        this.owned = owned;
    }

    public final void setProductImage(@Nullable String productImage) {
        this.productImage = productImage;
    }

    public final void setProductKey(@Nullable String productKey) {
        this.productKey = productKey;
    }

    public final void setProductModel(@Nullable String productModel) {
        this.productModel = productModel;
    }

    public final void setProductName(@Nullable String productName) {
        this.productName = productName;
    }

    public final void setSetTimeStr(@Nullable String setTimeStr) {
        this.setTimeStr = setTimeStr;
    }

    public final void setShowRunState(@Nullable String showRunState) {
        this.showRunState = showRunState;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTempStr(@Nullable String tempStr) {
        this.tempStr = tempStr;
    }

    public final void setWaveLevelStr(@Nullable String waveLevelStr) {
        this.waveLevelStr = waveLevelStr;
    }

    public final void setWorkState(int workState) {
        this.workState = workState;
    }

    @Override
    @NotNull
    public String toString() {
        // Builds its text from eight fields only: categoryImage, netType, productKey, deviceName,
        // productName, iotId, owned and status. The time, temperature, mode, run-state and menu
        // fields never appear in it. A null string prints as null inside the quotes, for example
        // deviceName='null'.
        return "DeviceInfoNewBean{, categoryImage='" + this.categoryImage + "', netType='" + this.netType + "', productKey='" + this.productKey + "', deviceName='" + this.deviceName + "', productName='" + this.productName + "', iotId='" + this.iotId + "', owned=" + this.owned + ", status=" + this.status + "}";
    }
}
