/*
 * Drives a single box unit from the UI. initProxy and initListener set it up, and removeListener
 * detaches it. Getters report whether the box is running, whether the voice and oil views show and
 * their states, the top icon, and the stove temperature band with its switch. Commands go out
 * through sendVoiceState and the ensure, cancel, start, pause and continue sends. Changes reach
 * the UI through the voice, center-display, control-view and device-change listeners.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener;
import com.aliyun.iot.ilop.utils.OnDeviceActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has the same members and signatures as ISingleBoxProxy and reports through
 * OnCenterShowChangeListener and OnControlShowStateListener, not the Black listener variants, so
 * one listener implementation can serve both proxies.
 */
public interface IBlackSingleBoxProxy {

    /**
     * 初始化代理类
     */
    void initProxy();

    /**
     * 初始化监听
     */
    void initListener();

    /**
     * 移除监听
     */
    void removeListener();

    /**
     * 底单盒子是否工作
     *
     * @return
     */
    boolean isBoxRunning();

    /**
     * 是否显示语音的视图
     *
     * @return
     */
    boolean isShowVoice();

    /**
     * 是否显示油量的视图
     *
     * @return
     */
    boolean isShowOil();

    /**
     * 获取盒子状态
     *
     * @return
     */
    boolean getStatus();

    /**
     * 获取控制的视图～油量
     *
     * @return
     */
    boolean getOilState();

    /**
     * 获取控制的视图～语音
     *
     * @return
     */
    boolean getVoiceState();

    /**
     * 获取主显示的背景
     *
     * @return
     */
    int getTopDeviceIcon();

    /**
     * 发送语音状态
     */
    void sendVoiceState(int i, @NotNull IPanelCallback iPanelCallback);

    /**
     * 获取温度
     * 0:无温度数据
     * 1:温度-10～～阈值。
     * 2:阈值～～+10。
     * 3:阈值+10～～+20C
     * 4:阈值+20～～+25C
     * 5:阈值~～350C
     * 6:350℃以上
     *
     * @return
     */
    int getStoveTemp();

    /**
     * 获取温度开关
     *
     * @return
     */
    boolean getStoveTempSwitch();


    /**
     * 监听底单数据状态变化～语音提醒
     */
    void listenerVoiceState(@NotNull OnParamChangeListener<SwitchEnum> listener);

    /**
     * 显示主界面
     */
    void notifyShowState(@NotNull OnCenterShowChangeListener listener);

    /**
     * 显示控制界面
     */
    void notifyControlViewState(@NotNull OnControlShowStateListener listener);

    /**
     * 用于双盒子切换出风口
     */
    void setOnDeviceListener(@NotNull OnDeviceChangeListener listener);

    /**
     * 确认按钮～　将灵活模式的数据发送
     *
     * @param listener
     */
    void sendEnsure(@Nullable OnDeviceActionListener listener);

    /**
     * 取消按钮～　将专用模式的数据发送
     */
    void sendCancel(@NotNull Context context, @Nullable OnDeviceActionListener listener);

    /**
     * 左侧开始
     */
    void sendStart(@Nullable OnDeviceActionListener listener);

    /**
     * 右侧暂停
     */
    void sendPause(@Nullable OnDeviceActionListener listener);

    /**
     * 右侧继续
     */
    void sendContinue(@NotNull Context context, @Nullable OnDeviceActionListener listener);
}
