/*
 * Declares one handle that screens use to read and command a device with left and right sides and
 * a range hood, on top of four inherited proxy interfaces. Query methods return values directly,
 * such as SwitchEnum power and light states, HoodSpeedEnum, StOvStateEnum per side and
 * BoxWorkStateEntity per box. Command methods take an OnDeviceActionListener or IPanelCallback,
 * and many accept null for the listener. Listener lifetimes differ: device-change listeners have
 * add and remove, the left stove order listener has register and unregister, and the other set and
 * listener methods declared here have no matching removal.
 */
package com.aliyun.iot.ilop.horizontal_page.handle;

import android.app.Activity;
import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener;
import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity;
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum;
import com.aliyun.iot.ilop.device.model.StatusEnum;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum;
import com.aliyun.iot.ilop.horizontal_page.dialog.ITimeSelectDialog;
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity;
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity;
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener;
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener;
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.IRightStoveTimerHandler;
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener;
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.ISingleBoxProxy;
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.IStoveStateControl;
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.ICookModeChooseProxy;
import com.aliyun.iot.ilop.utils.OnDeviceActionListener;
import com.tortelin.mylibrary.dev.CookBookInfoNew;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IDeviceHandle extends ICookModeChooseProxy, IStoveStateControl, ISingleBoxProxy,
        IRightStoveTimerHandler {
    void clickPower(@NotNull Context context);

    boolean getSmartSmokeSwitchState();

    boolean getOilTempState();

    boolean getWaterBoxState();

    boolean getGasState();

    int getOilTemp();

    boolean isShowError();

    /**
     * Both error getters are declared non-null: one gives the entry to show, the other the whole
     * list. A missing error therefore cannot be signalled by null.
     */
    @NotNull
    ErrorCodeEntity getErrorCodeShow();

    @NotNull
    ArrayList<ErrorCodeEntity> getErrorInfos();

    @NotNull
    String currentCookBookId();

    /**
     * The matching unRegisterLeftStoveOrderListener takes no argument, so it cannot say which
     * listener to remove.
     */
    void registerLeftStoveOrderListener(@NotNull OnStoveTimerChangeListener listener);

    void unRegisterLeftStoveOrderListener();

    /**
     * The left stove timer is chosen through an ITimeSelectDialog and closed by a separate call.
     * Both report through IPanelCallback rather than OnDeviceActionListener.
     */
    void selectLeftStoveOrderTimer(@NotNull Context context, @NotNull ITimeSelectDialog dialog, @NotNull IPanelCallback callback);

    void closeLeftStoveOrderTimer(@NotNull IPanelCallback callback);

    @NotNull
    SwitchEnum getPowerState();

    @NotNull
    SwitchEnum getLightState();

    @NotNull
    HoodSpeedEnum getRangeHoodState();

    @NotNull
    StOvStateEnum getLeftRunState();

    @NotNull
    StOvStateEnum getRightRunState();

    int getLeftStoveTemp();

    int getRightStoveTemp();

    boolean getLeftStoveStatus();

    int getHoodDelayTime();

    boolean isLeftStoveOrderTimer();

    @NotNull
    String getLeftStoveOrderTimerText();

    int getLeftStoveOrderLeftTime();

    @NotNull
    String getRightStoveOrderLeftText();

    @NotNull
    BoxWorkStateEntity getRightBoxWorkingInfo();

    @NotNull
    BoxWorkStateEntity getLeftBoxWorkingInfo();

    @NotNull
    BoxWorkStateEntity getCurrentWorkInfo();

    void sendProperty(@NotNull Context context, @NotNull SpeechAnalyzeResultEntity result, @NotNull IPanelCallback callback);

    void setLeftBoxStateListener(@NotNull OnParamChangeListener<StOvStateEnum> listener);

    void setRightBoxStateListener(@NotNull OnParamChangeListener<StOvStateEnum> listener);

    void listenerHoodSpeed(@NotNull OnHoodSpeedListener listener);

    /**
     * Two speed senders differ only in their host: this one takes any Context, the Default variant
     * needs an Activity. Both require a non-null listener.
     */
    void sendRangeHoodSpeed(int speed, @NotNull Context context, @NotNull OnDeviceActionListener listener);

    void sendRangeHoodSpeedDefault(int speed, @NotNull Activity activity, @NotNull OnDeviceActionListener listener);

    void listenerStatus(@NotNull OnParamChangeListener<StatusEnum> listener);

    void listenerHoodDelayTime(@NotNull OnDelayTimeListener listener);

    void listenerError(@NotNull OnParamChangeListener<Integer> listener);

    void startOrder(@Nullable OnDeviceActionListener listener);

    void startAppointment(@NotNull Context context, @NotNull ITimeSelectDialog dialog, @NotNull IPanelCallback callback);

    /**
     * Overloaded: this form takes a time dialog, the form below takes only a callback, and
     * setRightStoveOrder passes the time directly as an int.
     */
    void startRightStoveOrder(@NotNull Context context, @NotNull ITimeSelectDialog dialog, @NotNull IPanelCallback callback);

    void setRightStoveOrder(@NotNull Context context, int time, @Nullable OnDeviceActionListener listener);

    void startRightStoveOrder(@NotNull Context context, @NotNull IPanelCallback callback);

    /**
     * Pause and start need no Context, while the cancel and continue calls below do. All of these
     * accept a null listener.
     */
    void sendLeftPause(@Nullable OnDeviceActionListener listener);

    void sendLeftStart(@Nullable OnDeviceActionListener listener);

    void sendRightPause(@Nullable OnDeviceActionListener listener);

    void sendRightStart(@Nullable OnDeviceActionListener listener);

    void cancelOrder(@Nullable OnDeviceActionListener listener);

    void cancelLeftBox(@Nullable OnDeviceActionListener listener);

    void sendLeftCancel(@NotNull Context context, @Nullable OnDeviceActionListener listener);

    void sendRightCancel(@NotNull Context context, @Nullable OnDeviceActionListener listener);

    void sendLeftContinue(@NotNull Context context, @Nullable OnDeviceActionListener listener);

    void sendRightContinue(@NotNull Context context, @Nullable OnDeviceActionListener listener);

    void openMovePot(int state, @Nullable OnDeviceActionListener listener);

    void sendDoubleBoxEnsure(@Nullable OnDeviceActionListener listener);

    void sendLightState(boolean isOn);

    /**
     * The one-argument overload gives the caller no listener to learn the result. The two-argument
     * form does.
     */
    void setSmartSmokeSwitch(boolean isOpen);

    void setSmartSmokeSwitch(boolean isOpen, @Nullable OnDeviceActionListener listener);

    void addDeviceChangeListener(@NotNull OnDevicePropertiesChangeListener listener);

    void removeDeviceChangeListener(@NotNull OnDevicePropertiesChangeListener listener);

    /**
     * Key and value are both strings, so the caller must format any number before passing it.
     */
    void setTempControl(@NotNull Context context, @NotNull String key, @NotNull String value, @Nullable OnDeviceActionListener listener);

    void startMenu(@NotNull CookBookInfoNew cookBookInfo, @Nullable OnDeviceActionListener listener);

    void startLeftMenu(@NotNull CookBookInfoNew cookBookInfo, @Nullable OnDeviceActionListener listener);

    /**
     * Six int arguments sit side by side (mode, temp, cookTime, lowerTemp, steamGear, orderTime),
     * so a swapped pair still compiles. startLeftBoxMode uses the same order, and
     * startRightBoxMode drops modeName but keeps the rest.
     */
    void startMode(@NotNull Context context, int mode, int temp, @NotNull String modeName, int cookTime, int lowerTemp, int steamGear, int orderTime, @Nullable OnDeviceActionListener listener);

    void startLeftBoxMode(@NotNull Context context, int mode, int temp, @NotNull String modeName, int cookTime, int lowerTemp, int steamGear, int orderTime, @Nullable OnDeviceActionListener listener);

    /**
     * Steps are MultiStageContentShowEntity from the template page package, which is a different
     * class from the MultiStageContentShowNewEntity carried by ModifyMultiStepEvent.
     */
    void startMultiMode(@NotNull Context context, int mode, int orderTime, @NotNull ArrayList<MultiStageContentShowEntity> steps, @Nullable OnDeviceActionListener listener);

    void startLeftBoxMultiMode(@NotNull Context context, int mode, int orderTime, @NotNull ArrayList<MultiStageContentShowEntity> steps, @Nullable OnDeviceActionListener listener);

    void startRightBoxMode(@NotNull Context context, int mode, int temp, int cookTime, int lowerTemp, int steamGear, int orderTime, @Nullable OnDeviceActionListener listener);

    void onDestroy();
}
