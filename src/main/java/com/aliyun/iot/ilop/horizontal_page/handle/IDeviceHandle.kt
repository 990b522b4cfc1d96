/*
 * Defines one device-control contract that also inherits the cook-mode, stove-state, single-box
 * and right-stove-timer interfaces, so a single implementation must serve all of them. Members
 * fall into synchronous getters for temperatures, switches, run states, errors and timers, and
 * listener registration for properties, status, errors, hood speed and delay, with paired
 * add/remove and register/unRegister calls. Commands report results through an IPanelCallback or
 * an OnDeviceActionListener, and the listener is nullable in most of them. Left and right work
 * have parallel start, pause, continue and cancel calls.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import android.app.Activity
import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.ITimeSelectDialog
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.IRightStoveTimerHandler
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.ISingleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.IStoveStateControl
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.ICookModeChooseProxy
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.CookBookInfoNew

import java.util.ArrayList

/**
 * 设备处理对象，处理与设备相关的操作
 */
interface IDeviceHandle : ICookModeChooseProxy,IStoveStateControl,ISingleBoxProxy, IRightStoveTimerHandler{

    /**
     * Takes only a Context and reports no result, so the resulting power state has to be read back
     * through getPowerState.
     */
    fun clickPower(context: Context)
    /**
     * 发送语音解析结果对应的属性
     */
    fun sendProperty(
        context: Context,
        result: SpeechAnalyzeResultEntity,
        iPanelCallback: IPanelCallback
    )

    /**
     * 添加属性变化监听
     */
    fun addDeviceChangeListener(listener: OnDevicePropertiesChangeListener)

    /**
     * 移除属性变化监听
     */
    fun removeDeviceChangeListener(listener: OnDevicePropertiesChangeListener)

    /**
     * 设备副柜命令入口
     */
    fun sendDoubleBoxEnsure(listener: OnDeviceActionListener?)

    //获取当前程序选择的内容
    fun getCurrentWorkInfo() : BoxWorkStateEntity


    /**
     * 油温
     */
    fun getOilTemp(): Int


    /**
     * A Boolean companion to the Int from getOilTemp, so callers that need the temperature value
     * must still call getOilTemp.
     */
    fun getOilTempState(): Boolean


    /**
     * 左灶身温度
     */
    fun getLeftStoveTemp(): Int

    /**
     * 右灶身温度
     */
    fun getRightStoveTemp():Int

    /**
     * 灯
     */
    fun getLightState(): SwitchEnum

    /**
     * 电源状态
     */
    fun getPowerState(): SwitchEnum


    /**
     * 左口状态
     */
    fun getLeftStoveStatus(): Boolean

    /**
     * 水箱状态
     */
    fun getWaterBoxState(): Boolean

    /**
     * An overload without a listener; the two-argument setSmartSmokeSwitch below also accepts a
     * nullable OnDeviceActionListener, and getSmartSmokeSwitchState reads the current value.
     */
    fun setSmartSmokeSwitch(state: Boolean)
    /**
     * 设置左灶头单独预约时间
     */
    fun selectLeftStoveOrderTimer(
        context: Context,
        dialog: ITimeSelectDialog,
        callBack: IPanelCallback
    )

    /**
     * 关闭左灶单独预约
     */
    fun closeLeftStoveOrderTimer(callBack: IPanelCallback)


    /**连续炉灶定时器**/

    /**
     * 获取左灶头单独预约剩余时间
     */
    fun getLeftStoveOrderLeftTime(): Int

    /**
     * 是否开启左灶单独预约
     */
    fun isLeftStoveOrderTimer(): Boolean

    /**
     * 获取左灶定时器时间剩余
     */
    fun getLeftStoveOrderTimerText(): String

    //设置连续灶注册回调
    fun registerLeftStoveOrderListener(listener: OnStoveTimerChangeListener)

    //注销连续灶回调
    fun unRegisterLeftStoveOrderListener()

    /**
     * 设置烟机Speed
     */
    fun sendRangeHoodSpeed(speed: Int, context: Context, listener: OnDeviceActionListener)

    /**
     * Unlike sendRangeHoodSpeed, this requires an Activity rather than any Context, so an
     * application context cannot be passed, and its listener is non-null.
     */
    fun sendRangeHoodSpeedDefault(speed: Int, context: Activity, listener: OnDeviceActionListener)

    /**
     * 智能烟感开关
     */

    fun getSmartSmokeSwitchState(): Boolean

    /**
     * 设置智能烟感开关
     */
    fun setSmartSmokeSwitch(state: Boolean, listener: OnDeviceActionListener?)

    /**
     * 开启推杆
     */
    fun openMovePot(value: Int, listener: OnDeviceActionListener?)

    /**
     * 获取左箱体工作信息
     */
    fun getLeftBoxWorkingInfo(): BoxWorkStateEntity

    /**
     * 获取右箱体工作信息
     */
    fun getRightBoxWorkingInfo(): BoxWorkStateEntity


    /**
     * 右灶单独预约调档器
     */
    fun startRightStoveOrder(context: Context, dialog: ITimeSelectDialog, callBack: IPanelCallback)

    /**
     * 右灶头预约
     */
    fun startRightStoveOrder(context: Context, callBack: IPanelCallback)

    /**
     * 获取右灶头单独预约剩余时间text
     */
    fun getRightStoveOrderLeftText(): String

    /**
     * Takes a Boolean while getLightState returns a SwitchEnum, so callers convert between the
     * two, and no callback reports the outcome.
     */
    fun sendLightState(state: Boolean)

    /**选择预约时间**/
    fun startAppointment(context: Context, dialog: ITimeSelectDialog, callBack: IPanelCallback)

    /**
     * 启动菜谱
     */
    fun startMenu(params: CookBookInfoNew, listener: OnDeviceActionListener?)

    /**
     * The left-side counterpart of startMenu, taking the same CookBookInfoNew parameters and a
     * nullable listener.
     */
    fun startLeftMenu(params: CookBookInfoNew, listener: OnDeviceActionListener?)

    /**
     * 左侧继续工作
     */
    fun sendLeftContinue(context: Context, listener: OnDeviceActionListener?)

    /**
     * 左箱体按模式启动
     */
    fun startLeftBoxMode(
        context: Context,
        fromId: Int,
        appointTime: Int,
        mode: Int,
        modeLevel: Int,
        setTemp: Int,
        setTime: Int,
        listener: OnDeviceActionListener?
    )

    /**
     * The left-box version of startMultiMode with an identical parameter list. Its steps are
     * MultiStageContentShowEntity, not the MultiStageContentShowNewEntity carried by
     * ModifyMultiStepEvent, so edited steps must be converted before this call.
     */
    fun startLeftBoxMultiMode(
        context: Context,
        fromId: Int,
        appointTime: Int,
        multiSteps: ArrayList<MultiStageContentShowEntity>,
        listener: OnDeviceActionListener?
    )
    /**
     * 设置右侧预约
     */
    fun setRightStoveOrder(context: Context, time: Int, listener: OnDeviceActionListener?)

    /**
     * 左侧开始工作
     */
    fun sendLeftStart(listener: OnDeviceActionListener?)

    /**
     * 根据菜谱开始预约入口
     */
    fun startOrder(listener: OnDeviceActionListener?)

    /**
     * 左侧取消工作
     */
    fun sendLeftCancel(
        context: Context,
        listener: OnDeviceActionListener?
    )

    /**
     * 状态监听
     */
    fun listenerStatus(listener: OnParamChangeListener<StatusEnum?>)

    /**
     * 错误码监听
     */
    fun listenerError(listener: OnParamChangeListener<Int?>)

    /**
     * 查询当前是否有错误信息
     */
    fun isShowError(): Boolean

    /**
     * 左边口工作状态
     */
    fun getLeftRunState(): StOvStateEnum

    /**
     * 右边口工作状态
     */
    fun getRightRunState(): StOvStateEnum


    /**
     * 当前错误信息列表
     */
    fun getErrorInfos(): ArrayList<ErrorCodeEntity>


    /**
     * Returns one non-null ErrorCodeEntity, whereas getErrorInfos returns the whole list and
     * isShowError tells whether any error exists.
     */
    fun getErrorCodeShow(): ErrorCodeEntity

    /**注册左灶状态监听*/
    fun setLeftBoxStateListener(listener: OnParamChangeListener<StOvStateEnum?>)


    /**注册右灶状态监听*/
    fun setRightBoxStateListener(listener: OnParamChangeListener<StOvStateEnum?>)


    /**
     * 监听烟机档位
     */
    fun listenerHoodSpeed(listener: OnHoodSpeedListener)

    /**
     * 监听烟机延时
     */
    fun listenerHoodDelayTime(listener: OnDelayTimeListener)


    /**
     * 取消运行订单
     */
    fun cancelOrder(listener: OnDeviceActionListener?)

    /**
     * A read-only Boolean gas state, with no setter for it declared in this body.
     */
    fun getGasState(): Boolean

    /**
     * 获取当前烟机档位
     * speed
     */
    fun getRangeHoodState(): HoodSpeedEnum

    /**
     * 获取烟机延时
     * delay time
     */
    fun getHoodDelayTime(): Int

    /**
     * 当前的菜谱id
     * this cook book id
     */
    fun currentCookBookId(): String


    /**
     * Takes no arguments and returns nothing; removeDeviceChangeListener and
     * unRegisterLeftStoveOrderListener remain the declared calls for detaching listeners.
     */
    fun onDestroy()


    //副柜取消
    fun cancelLeftBox(listener: OnDeviceActionListener?)

    /**
     * 左侧暂停工作
     */
    fun sendLeftPause(listener: OnDeviceActionListener?)

    /**
     * 右暂停工作
     */
    fun sendRightPause(listener: OnDeviceActionListener?)

    /**
     * Mirrors sendLeftCancel in needing a Context, whereas sendRightPause and sendRightStart take
     * only a listener.
     */
    fun sendRightCancel(context: Context, listener: OnDeviceActionListener?)
    /**
     * 右继续工作
     */
    fun sendRightContinue(context: Context, listener: OnDeviceActionListener?)

    /**
     * 多段模式启动
     */
    fun startMultiMode(
        context: Context,
        fromId: Int,
        appointTime: Int,
        multiSteps: ArrayList<MultiStageContentShowEntity>,
        listener: OnDeviceActionListener?
    )

    /**
     * 按模式启动
     */
    fun startMode(
        context: Context,
        fromId: Int,
        appointTime: Int,
        mode: Int,
        modeLevel: Int,
        setTemp: Int,
        setTime: Int,
        listener: OnDeviceActionListener?
    )

    /**
     * The right-box version of startMode and startLeftBoxMode, with the same eight parameters in
     * the same order. Six Int parameters sit in a row, so swapped arguments still compile, and
     * named arguments guard against that.
     */
    fun startRightBoxMode(
        context: Context,
        fromId: Int,
        appointTime: Int,
        mode: Int,
        modeLevel: Int,
        setTemp: Int,
        setTime: Int,
        listener: OnDeviceActionListener?
    )

    /**
     * 右灶开始工作
     */
    fun sendRightStart(listener: OnDeviceActionListener?)

    /**
     * Sends one setting as a String key and a String value, unlike the typed commands, so the
     * value's format is not checked at compile time.
     */
    fun setTempControl(
        context: Context,
        key: String,
        value: String,
        listener: OnDeviceActionListener?
    )

}
