/*
 * Runs the one-key start checks and the start command for the X7BC product. Status is read first,
 * and properties are read only when status is 1. The properties JSON is then judged before
 * startSmartCooking sends the cookbook. The X7Device handle is looked up through MarsDeviceManager
 * by iotId and the X7BC product key, then cached in mPanelDevice. getProperties,
 * getStatusForRelatedDevRuning and startSmartCooking reuse that cached handle, while getStatus
 * always looks it up again. Most failures and the final start result go through returnResult to
 * the mCommonCallback held by the OneKeyStartServiceManager singleton.
 * getStatusForRelatedDevRuning instead reports failure to onDefaultDevResultListener.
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
import com.aliyun.iot.ilop.page.devop.x7.device.X7Device
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean
import com.aliyun.iot.ilop.utils.DevUtil
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.google.gson.reflect.TypeToken

class X7BC(context: Context, iotId: String) : IOneKeyStart {

    var mContext: Context? = context
    var mIotId: String? = iotId

    /**
     * Device handle, null until the first lookup; if a lookup returns null, the following !! call
     * throws a NullPointerException.
     */
    var mPanelDevice: X7Device? = null

    /**
     * Checks run in a fixed order and stop at the first failure, each reporting its own message
     * before returning false: door open (stOvDoorState 1), then fault codes the error check
     * rejects, then any stOvState other than 0. For example, a closed door, an accepted error list
     * and stOvState 0 return true with no callback, so the caller gets only the Boolean.
     */
    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {
        val dataBeans =
            GsonUtils.fromJson<DevResponsePropertiesBean<X7ResponsePropDataBean>>(
                jsonStr,
                object :
                    TypeToken<DevResponsePropertiesBean<X7ResponsePropDataBean?>?>() {}.type
            )
        // A parse that yields no bean or no data counts as a failure and reports the generic
        // start-failure message.
        if (dataBeans != null && dataBeans.data != null) {
            //门开不能启动
            if (dataBeans.data!!.stOvDoorState.value == 1) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "请先关闭蒸箱门"
                )
                return false
            }

            //有故障不能启动
            val errList = DevUtil.getErrorCode(dataBeans.data!!.errorCode.value)
            if (!DevUtil.checkIfDevErrorEnable(
                    getProductKey(),
                    123,
                    errList
                )
            ) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "启动失败，请确保APP和设备处于正常状态"
                )

                return false
            }

            //不在关机不能启动
            if (dataBeans.data!!.stOvState.value != 0) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "设备正在运行，请停止后重试"
                )
                return false
            }

            return true
        } else {
            returnResult(
                OneKeyStartServiceManager.getInstance().mCommonCallback,
                false,
                "启动失败，请确保APP和设备处于正常状态"
            )

            return false
        }
    }

    /**
     * Unlike checkIfPropsValid, this sends no callback and returns true only for a running device:
     * door not open, stOvState non-zero, and cookbookName equal to the manager's cookName. For
     * example, stOvState 2 with matching names gives true, while stOvState 0 gives false even when
     * the names match.
     */
    override fun checkLogicValid(json: String?): Boolean {
        val dataBeans =
            GsonUtils.fromJson<DevResponsePropertiesBean<X7ResponsePropDataBean>>(
                json,
                object :
                    TypeToken<DevResponsePropertiesBean<X7ResponsePropDataBean?>?>() {}.type
            )
        if (dataBeans != null && dataBeans.data != null) {
            //门开不能启动
            if (dataBeans.data!!.stOvDoorState.value == 1) {
                return false
            }

            //运行中且菜谱名一致才算有效
            if (dataBeans.data!!.stOvState.value != 0) {
                val name: String? = OneKeyStartServiceManager.getInstance().cookName
                // Equality is Kotlin ==, so two null names count as equal.
                if (name == dataBeans.data!!.cookbookName.value) {
                    return true
                }
            }
        }

        return false
    }

    override fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }

    override fun getIotId(): String {
        return mIotId!!
    }

    /**
     * Fixed product key used for every device lookup in this class and for the error check.
     */
    override fun getProductKey(): String {
        return DeviceInfoEnum.X7BC.productKey
    }

    /**
     * Looks the device up only when none is cached, then delegates; the callback receives the
     * device's own reply.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(
                    this.mIotId,
                    DeviceInfoEnum.X7BC.productKey
                ) as X7Device?
        }
        mPanelDevice!!.getProperties(callback)
    }

    /**
     * Always replaces mPanelDevice with a fresh lookup before asking for status, so a cached
     * handle is never reused here.
     */
    override fun getStatus(callback: IPanelCallback) {
        mPanelDevice =
            MarsDeviceManager.getInstance().getDevice(
                mIotId,
                DeviceInfoEnum.X7BC.productKey
            ) as X7Device?
        mPanelDevice!!.getStatus { isSuccess, data ->
            if (isSuccess) {
                // Any exception while parsing the reply or reading its status lands in the catch
                // and reports the generic failure message.
                try {
                    val bean = GsonUtils.fromJson<OldStatusBean>(
                        data.toString(),
                        OldStatusBean::class.java
                    )
                    // Only status 1 goes on to read properties, and status 3 reports the offline
                    // message. Any other status reports a start failure.
                    if (bean.data.status == 1) {
                        getProperties(callback)
                    } else if (bean.data.status == 3) {
                        returnResult(
                            OneKeyStartServiceManager.getInstance().mCommonCallback,
                            false,
                            "设备已离线，请联网后重试"
                        )
                    } else {
                        returnResult(
                            OneKeyStartServiceManager.getInstance().mCommonCallback,
                            false,
                            "启动失败，请确保APP和设备处于正常状态"
                        )
                    }
                } catch (e: Exception) {
                    returnResult(
                        OneKeyStartServiceManager.getInstance().mCommonCallback,
                        false,
                        "启动失败，请确保APP和设备处于正常状态"
                    )
                }
            } else {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "启动失败，请确保APP和设备处于正常状态"
                )
            }
        }
    }

    /**
     * Same status flow as getStatus, but reuses a cached device and sends failures only to
     * onDefaultDevResultListener with false. When that listener is null, nothing is reported.
     * Status 1 still continues to getProperties with the caller's callback.
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(
                    mIotId,
                    DeviceInfoEnum.X7BC.productKey
                ) as X7Device?
        }
        mPanelDevice!!.getStatus { isSuccess, data ->
            if (isSuccess) {
                try {
                    val bean = GsonUtils.fromJson<OldStatusBean>(
                        data.toString(),
                        OldStatusBean::class.java
                    )
                    if (bean.data.status == 1) {
                        getProperties(callback)
                    } else if (bean.data.status == 3) {
                        if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null)
                            OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                                false
                            )
                    }
                } catch (e: Exception) {
                    if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null)
                        OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                            false
                        )
                }
            } else {
                if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null)
                    OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                        false
                    )
            }
        }
    }

    override fun startSmartCooking(
        cookbookId: Int,
        cookBookInfo: CookBookInfo
    ) {
        if (mPanelDevice == null) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(
                    mIotId,
                    DeviceInfoEnum.X7BC.productKey
                ) as X7Device?
        }
        // The safe call means a null device sends no command and no result at all. Otherwise,
        // success reports true with an empty message, and failure reports the cannot-start message
        // to the shared callback.
        mPanelDevice?.startSmartCookCooking(
            cookbookId,
            cookBookInfo.cookbookName,
            cookBookInfo.cookbookParam
        ) { isSuccess, data ->
            if (isSuccess) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    true,
                    ""
                )

            } else {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "当前无法启动设备，请确保设备处于正常状态"
                )

            }
        }
    }

    override fun unSelectCollection(collectionIndex: Int, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }
}
