/*
 * Temperature-control contract for a stove page. It starts control at a given temperature or
 * cancels it through an IPanelCallback, reports the current switch state and temperature, and
 * supplies hint text, both burner states and the auxiliary cook list as an Observable.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public interface ITempControl {

    @NotNull
    String getHintText();

    void startControl(int temp, @NotNull IPanelCallback panelCallback);

    void cancelControl(@NotNull IPanelCallback panelCallback);

    /**
     * The listener type comes from the integratedstove.tempcontrol package, not from the
     * same-named interface in this package.
     */
    void listenerRightAssistTemp(@NotNull com.aliyun.iot.ilop.template.integratedstove.tempcontrol.OnAssistTempListener listener);

    boolean getTempControlSwitchState();// 当前控温开关的状态

    int getTemp();// 当前控温温度

    @NotNull
    Observable<CookBookResultBean<DevCookBookListEntity<TempControlCookListEntity>>> getAuxiliaryList();

    boolean getLeftStoveState(); //获取左灶状态

    boolean getRightStoveState();//获取右灶状态

}
