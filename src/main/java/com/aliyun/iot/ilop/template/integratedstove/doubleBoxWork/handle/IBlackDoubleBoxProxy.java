/*
 * Proxy for a stove with two boxes. It offers setup calls, getters for each side's run state and
 * the stove temperatures, and voice toggling. It also has commands that start, continue, cancel or
 * pause either side, or confirm. Display changes reach callers through the listeners passed to
 * notifyShowState, initStoveShow, listenerVoiceState and setOnDeviceListener. It declares the same
 * methods as IDoubleBoxProxy, but neither type extends the other, so one cannot be used where the
 * other is expected.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum;
import com.aliyun.iot.ilop.utils.OnDeviceActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IBlackDoubleBoxProxy {
    boolean hasInit();

    void initProxy();

    void initListener();

    boolean isShowAllTemp();

    /**
     * Takes OnCenterShowChangeListener, not OnBlackCenterShowChangeListener, just as
     * IDoubleBoxProxy does.
     */
    void notifyShowState(@NotNull final OnCenterShowChangeListener listener);

    void initStoveShow(@NotNull final OnStoveTempInitListener listener);

    int getTopDeviceIcon();

    @NotNull
    StOvStateEnum getLeftRunState();

    @NotNull
    StOvStateEnum getRightRunState();

    void listenerVoiceState(@NotNull final OnParamChangeListener<SwitchEnum> listener);

    boolean getVoiceState();

    /**
     * Reports through the panel SDK's IPanelCallback rather than the OnDeviceActionListener that
     * the side commands use.
     */
    void sendVoiceState(final int state, @NotNull final IPanelCallback listener);

    boolean getStoveTempSwitch();

    boolean getOilState();

    boolean getStatus();

    int getStoveTemp();

    int getLeftStoveTemp();

    void sendLeftStart(@Nullable final OnDeviceActionListener listener);

    /**
     * Continue and cancel need a Context, while start and pause do not.
     */
    void sendLeftContinue(@NotNull Context ctx, @Nullable OnDeviceActionListener listener);

    void sendLeftCancel(@NotNull Context ctx, @Nullable final OnDeviceActionListener listener);

    void sendLeftPause(@Nullable final OnDeviceActionListener listener);

    void sendRightStart(@Nullable OnDeviceActionListener listener);

    void sendRightContinue(@NotNull Context ctx, @Nullable OnDeviceActionListener listener);

    void sendRightCancel(@NotNull Context ctx, @Nullable final OnDeviceActionListener listener);

    void sendRightPause(@Nullable final OnDeviceActionListener listener);

    void sendEnsure(@Nullable final OnDeviceActionListener listener);

    boolean isShowVoice();

    void removeListener();

    boolean isLeftRunning();

    boolean isRightRunning();

    boolean isLeftWaiting();

    boolean isRightWaiting();

    void setOnDeviceListener(@NotNull OnDeviceChangeListener listener);

}
