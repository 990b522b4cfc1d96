/*
 * Declares what a device panel calls to read and drive a washer-type appliance, and further units
 * in labelled regions. Reads return primitives or display Strings, while the WithoutDefault
 * getters return @Nullable Integers that callers must null-check before unboxing. Choices go in
 * through select and set methods, and start calls send a mode with a Context and an
 * IPanelCallback. Changes arrive through the set...Listener methods, most of which take an
 * OnParamChangeListener typed by the value; unRegisterListener takes no argument.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener;
import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity;
import com.aliyun.iot.ilop.device.model.DataRunStateEnum;
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum;
import com.aliyun.iot.ilop.device.model.StatusEnum;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.template.dishwasher.data.WashStepEntity;
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IWasherDeviceService {

    /**
     * Returns a non-null list of error entries, while getErrorCodeShow returns one non-null entry
     * for display, and setShowErrorListener reports errors as an Integer instead.
     */
    @NotNull
    ArrayList<ErrorCodeEntity> getErrorInfos();

    @NotNull
    ErrorCodeEntity getErrorCodeShow();

    boolean getSystemPowerState();

    /**
     * Takes a Context but no callback, so the new state has to be read back through
     * getSystemPowerState or the power listener.
     */
    void setPowerState(@NotNull Context context, boolean onOff);

    @kotlin.Deprecated(message = "\u5f53\u524d\u7248\u672c\u6ca1\u6709\u8be5\u529f\u80fd")
    boolean isSmartDehumidification();

    //region 常用功能
    /** 餐具门状态 */
    boolean getWasherDoorState();

    boolean getDeviceStatus();

    /** 当前菜单下洗涤运行时间 */
    int getSetTime();

    int getSelectTime();

    /** 洗涤时间 */
    @NotNull
    String getShowLeftRunTime();

    /** 预约时间 */
    @NotNull
    String getShowLeftAppointTime();

    /** 洗涤名称 */
    @NotNull
    String getShowMode();

    /** 温度 */
    @NotNull
    String getSelectTemp();

    /** 半程 */
    boolean isOpenHalf();

    boolean getKeepStatus();
    int getKeepMode();
    //endregion

    @kotlin.Deprecated(message = "D75\u6ca1\u6709\u9ed8\u8ba4\u9009\u4e2d\uff0c\u8be5\u65b9\u6cd5\u4e0d\u9002\u7528")
    int getShowModeValue();

    /**
     * A null return means there is no value to show, and unboxing it straight into an int would
     * throw NullPointerException.
     */
    @Nullable
    Integer getShowModeWithoutDefault();

    @Nullable
    Integer getSelectModeWithoutDefault();

    void selectMainMode(int selectMode);

    int getSelectDryingTime();

    @Nullable
    Integer getSelectDryingTimeWithoutDefault();

    int getSelectAttachMode();

    @Nullable
    Integer getSelectAttachModeWithoutDefault();

    /**
     * Starts from a mode alone and reports through the non-null IPanelCallback; the later overload
     * passes temperature, half bit and drying values explicitly.
     */
    void startWasher(@NotNull Context context, int mode, @NotNull IPanelCallback callback);

    /**
     * Adds an appointment time after the mode; the later overload takes a history record in place
     * of a mode.
     */
    void startAppointWasher(@NotNull Context context, int mode, int time, @NotNull IPanelCallback callback);

    /** 设置半程 */
    void setHalfState(boolean open);

    /**
     * pause, pauseToStart, pauseToStartAi and runNow return nothing and take no callback, so
     * callers learn the outcome only by reading state afterwards, for example through getRunState
     * or the run-state listener.
     */
    void pause(@NotNull Context context);

    void pauseToStart(@NotNull Context context);

    void pauseToStartAi(@NotNull Context context);

    void runNow(@NotNull Context context);

    int getRSYState();

    int getXWYState();

    int getLDJState();

    /**
     * Numeric run state: getRunStateText gives its display string, and the run-state listener
     * delivers DataRunStateEnum rather than this int.
     */
    int getRunState();

    @NotNull
    String getRunStateText();

    int getRunMode();

    @NotNull
    String getRunModeText();

    @Nullable
    Integer getRunDryTime();

    @NotNull
    String getSetTemp();

    //region 微电脑烘干机
    boolean isOpenDegerming();

    boolean isOpenAttachDrying();

    void setAttachDegermingState(boolean open);

    void setAttachDryingState(boolean open);

    void setDryingTime(int time);

    void setAttachMode(int mode);

    /** 消毒状态 */
    int getRunAttachMode();

    @NotNull
    String getRunAttachModeText();

    @NotNull
    String getShowAttachMode();

    int getCurrentStep();

    /**
     * Takes step, run status and temperature as arguments instead of reading them, so a caller can
     * pass getCurrentStep and getRunState values or any others. The returned list is never null.
     */
    @NotNull
    ArrayList<WashStepEntity> getWashCurrentStepList(int currentStep, int runStatus, int temp);

    /**
     * This is the only setter in this region that takes an IPanelCallback, so its success or
     * failure comes back to the caller.
     */
    void setAttachTableWearState(boolean open, @NotNull IPanelCallback callback);

    boolean isOpenTableWear();

    //endregion

    //region 餐厨垃圾
    /**
     * 获取食物垃圾处理机运行状态
     */
    int getGarbageDisposerState();

    boolean fruiterIsRunning();

    void putFruitHistoryToProperty(@NotNull WashHistoryRecord washHistoryRecord);


    //endRegion


    void unRegisterListener();

    /**
     * Each of these setters takes one listener typed by the value it reports: SwitchEnum for
     * on-off values, Integer for times and modes, and ParaHalfWashEnum for half wash.
     */
    void setOnWasherDoorStateChangeListener(@NotNull OnParamChangeListener<SwitchEnum> listener);

    void setOnDeviceStatusChangeListener(@NotNull OnParamChangeListener<StatusEnum> listener);

    void setOnSystemPowerChangeListener(@NotNull OnParamChangeListener<SwitchEnum> listener);

    void setOnDryingTimeChangeListener(@NotNull OnParamChangeListener<Integer> listener);

    void setOnDataLeftRunTimeChangeListener(@NotNull OnParamChangeListener<Integer> listener);

    void setOnParaKeepStatusChangeListener(@NotNull OnParamChangeListener<SwitchEnum> listener);

    void setOnParaSmartKeepModeChangeListener(@NotNull OnParamChangeListener<Integer> listener);

    void setOnAttachModeChangeListener(@NotNull OnParamChangeListener<Integer> listener);

    void setOnHalfChangeListener(@NotNull OnParamChangeListener<ParaHalfWashEnum> listener);

    void setOnMainModeChangeListener(@NotNull OnParamChangeListener<Integer> listener);

    void setOnFruitDoorStateChangeListener(@NotNull OnParamChangeListener<SwitchEnum> listener);

    void setOnRunStateChangeListener(@NotNull OnParamChangeListener<DataRunStateEnum> listener);

    void setShowErrorListener(@NotNull OnParamChangeListener<Integer> listener);

    /**
     * Takes OnDevicePropertiesChangeListener rather than a typed OnParamChangeListener, unlike the
     * other listener setters here.
     */
    void setOnDeviceChangeListener(@NotNull OnDevicePropertiesChangeListener listener);

    void putWasherHistoryToProperty(@NotNull WashHistoryRecord washHistoryRecord, boolean isHalf);

    /**
     * Every argument is a nullable Integer, so one call may leave any of mode, temperature, time
     * and half bit as null.
     */
    void putWasherSelect(@Nullable Integer mode, @Nullable Integer temp, @Nullable Integer time, @Nullable Integer halfBit);

    //region 花园物料机
    void cleanSelectFruitMode();

    void cleanCurrentSelect(boolean cleanAll);

    void selectFruitMode(int mode);

    void gardenStuffRunNow(@NotNull Context context);

    void gardenStuffPause(@NotNull Context context);

    void gardenStuffPauseToStart(@NotNull Context context);

    void gardenStuffPauseToStartAi(@NotNull Context context);

    void setGardenStuffOnModeChangeListener(@NotNull OnParamChangeListener<Integer> listener);

    void setGardenStuffOnRunStateChangeListener(@NotNull OnParamChangeListener<DataRunStateEnum> listener);

    @Nullable
    Integer getGardenStuffModeWithOutDefault();

    boolean getFruitDoorState();

    @NotNull
    String getGardenStuffShowMode();

    @NotNull
    String getGardenStuffShowLeftRunTime();

    @NotNull
    String getGardenStuffShowLeftAppointTime();

    @NotNull
    String getGardenStuffRunStateText();

    @NotNull
    String getGardenStuffRunModeText();

    @Nullable
    Integer getGardenStuffLocalModeWithOutDefault();

    void startGardenStuff(@NotNull Context context, int mode, @NotNull IPanelCallback callback);

    void confirmGardenStuff(@NotNull Context context, @Nullable IPanelCallback callback);

    void cancelGardenStuff(@NotNull Context context, @Nullable IPanelCallback callback);

    int getGardenStuffRunMode();

    int getGardenStuffRunState();

    int getGardenStuffSetTime();

    int getGardenStuffSelectTime();

    /**
     * Unlike startAppointWasher, this takes no callback, so the result must be read back through
     * the garden stuff getters or listeners.
     */
    void startAppointGardenStuff(@NotNull Context context, int mode, int time);
    //endregion

    void startWasher(@NotNull Context context, int mainMode, int temp, int halfBit, int dryMode, int dryTime, @NotNull IPanelCallback callBack);

    void startWasherHistory(@NotNull Context context, @NotNull WashHistoryRecord wishHistoryRecord, @NotNull IPanelCallback iPanelCallback);

    void startAppointWasher(@NotNull Context context, int appointTime, @NotNull WashHistoryRecord wishHistoryRecord, @NotNull IPanelCallback iPanelCallback);

    /**
     * Cancel and confirm accept a null callback, unlike the start calls.
     */
    void cancelWasher(@NotNull Context context, @Nullable IPanelCallback panelCallback);

    void confirmCompleteWasher(@NotNull Context context, @Nullable IPanelCallback panelCallback);

    void selectQuickAction();

    boolean washerIsRunning();

    @NotNull
    ArrayList<WasherModeEntity> getWasherModes();

}
