/*
 * Decides whether a one-key start may go ahead on a device of the X6BC product key. It looks up an
 * X6Device from MarsDeviceManager, checks its online status, then reads its properties. Results go
 * either to the caller's IPanelCallback through getProperties or to the shared
 * OneKeyStartServiceManager: mCommonCallback gets failures with messages, and
 * onDefaultDevResultListener serves the related-device path. mPanelDevice is shared by all calls;
 * getStatus always reloads it, while the other lookups only fill it when it is still null. Both
 * validity checks parse the same property JSON, but checkIfPropsValid reports a message for each
 * failure and checkLogicValid returns only a Boolean.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.bean.OldStatusBean
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.IOneKeyStart
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartServiceManager
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean
import com.aliyun.iot.ilop.page.devop.x6.device.X6Device
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean
import com.aliyun.iot.ilop.utils.DevUtil
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import java.lang.reflect.Type

class X6BC : IOneKeyStart {
    /**
     * Set by the constructor; getIotId asserts it with !!, so it throws if it is ever null.
     */
    var mIotId : String? = null
    var mContext : Context? = null
    /**
     * Filled from MarsDeviceManager; the nullable cast turns a missing device into null, which the
     * !! calls below turn into a NullPointerException.
     */
    var mPanelDevice : X6Device? = null
    constructor(context: Context,iotId: String) : super(){
        mIotId=iotId
        mContext=context
    }

    override fun getIotId(): String {
        return mIotId!!
    }

    override fun getProductKey(): String {
        return DeviceInfoEnum.X6BC.productKey
    }

    override fun getProperties(callback: IPanelCallback) {
        if (mPanelDevice==null)mPanelDevice = MarsDeviceManager.getInstance().getDevice(mIotId,DeviceInfoEnum.X6BC.productKey) as X6Device?
        mPanelDevice!!.getProperties(callback)
    }

    override fun getStatus(callback: IPanelCallback) {
        // Reassigned on every call, unlike the other methods, so each status check uses a freshly
        // looked-up device.
        mPanelDevice = MarsDeviceManager.getInstance().getDevice(mIotId,DeviceInfoEnum.X6BC.productKey) as X6Device?
        mPanelDevice!!.getStatus { args1, args2 ->
            if (args1){
                try {
                    // 1 在线，3 离线
                    val status = GsonUtils.fromJson(args2.toString(), OldStatusBean::class.java).data.status
                    // Only status 1 goes on to read properties. Status 3 reports offline, and any
                    // other status reports a start failure.
                    if (status == 1) getProperties(callback)
                    else if (status == 3) returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"设备已离线，请联网后重试")
                    else returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态")
                } catch (e: Exception) {
                    returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态")
                }
            }
            else returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态")
        }
    }

    /**
     * Same status routing as getStatus, but for a device already running: failures only send false
     * to onDefaultDevResultListener, and a status other than 1 or 3 sends no result at all.
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        if (mPanelDevice==null)mPanelDevice = MarsDeviceManager.getInstance().getDevice(mIotId,DeviceInfoEnum.X6BC.productKey) as X6Device?
        mPanelDevice!!.getStatus { args1, args2 ->
            if (args1){
                try {
                    val status = GsonUtils.fromJson(args2.toString(), OldStatusBean::class.java).data.status
                    if (status == 1) getProperties(callback)
                    else if (status == 3) OneKeyStartServiceManager.getInstance().onDefaultDevResultListener?.OnDefaultDevResult(false)
                } catch (e: Exception) {
                    OneKeyStartServiceManager.getInstance().onDefaultDevResultListener?.OnDefaultDevResult(false)
                }
            } else {
                OneKeyStartServiceManager.getInstance().onDefaultDevResultListener?.OnDefaultDevResult(false)
            }
        }
    }

    override fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }

    override fun unSelectCollection(totalCollectionSize: Int, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }


    override fun startSmartCooking(totalCollectionSize: Int, cookBookInfo: CookBookInfo) {
        if (mPanelDevice==null)mPanelDevice = MarsDeviceManager.getInstance().getDevice(mIotId,DeviceInfoEnum.X6BC.productKey) as X6Device?
        if (mPanelDevice!=null){
            mPanelDevice!!.startSmartCookCooking(totalCollectionSize,cookBookInfo.cookbookName,cookBookInfo.cookbookParam){args1,args2->
                if (args1)returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,true,"")
                else {
                    returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"当前无法启动设备，请确保设备处于正常状态")
                }
            }
        }
    }

    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // X6ResponsePropDataBean inside the response wrapper.
        val parseType: Type? = object : com.google.gson.reflect.TypeToken<DevResponsePropertiesBean<X6ResponsePropDataBean>>() {}.type
        val propsBean = GsonUtils.fromJson<DevResponsePropertiesBean<X6ResponsePropDataBean>>(jsonStr, parseType)
        // Missing JSON or missing data fails early, so the property reads below never run on null
        // data.
        if (propsBean==null||propsBean.data==null){
            returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态")
            return false
        }
        // A door state of 1 is treated as open, and the start is refused.
        val doorState: Int = propsBean.data.stOvDoorState.value
        //检查门是否处于关闭状态
        if (doorState==1){
            returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"请先关闭蒸箱门")
            return false
        }
        //检查设备故障码
        if (!DevUtil.checkIfDevErrorEnable(getProductKey(),123,DevUtil.getErrorCode(propsBean.data.errorCode.value))) {
            returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态")
                return false
            }
            // Only oven state 0 passes. For example, a state of 2 reports that the device is
            // running and returns false.
            if (propsBean.data.stOvState.value!=0){
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"设备正在运行，请停止后重试")
                return false
            }
        return true
    }

    /**
     * Returns true only when the door is not open, the oven state is nonzero, and the running
     * cookbook name equals the manager's cookName. For example, state 0 gives false, and state 1
     * with a matching name gives true.
     */
    override fun checkLogicValid(args: String?): Boolean {
        val parseType: Type? = object : com.google.gson.reflect.TypeToken<DevResponsePropertiesBean<X6ResponsePropDataBean>>() {}.type
        val propsBean = GsonUtils.fromJson<DevResponsePropertiesBean<X6ResponsePropDataBean>>(args, parseType)
        if (propsBean==null||propsBean.data==null)return false
        //1.检查门是否处于关闭状态
        if (propsBean.data.stOvDoorState.value==1){
            return false
        }
        //2.设备是否处于关机状态
        if (propsBean.data.stOvState.value!=0){
            //3.设备当前运行的菜谱是否和用户点击的菜谱一致
            if (OneKeyStartServiceManager.getInstance().cookName!=propsBean.data.cookbookName.value)return false
        }else
        return false
        return true
    }

}
