/*
 * Acts as a front for hood control. The initializer picks device-specific implementations once
 * from the product key, and each call is forwarded to one of them. Two delegates exist:
 * rangeHoodImpl, of the IDefaultRangeHood type, serves only setHoodSpeed, while rangeHoodImplNew,
 * of the IRangeHood type, serves every other method. When a delegate is absent, actions do nothing
 * and getters return fixed defaults: empty text, zero speed or delay, and a false smart state. The
 * choice is made at construction, so a different productKey or mDevice needs a new instance.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class RangeHoodImpl(val productKey: String = "", val mDevice: CommonMarsDevice? = null) : IDefaultRangeHood, IRangeHood {
    /**
     * Set only for X5BCZ02, X50BCZ and unlisted product keys, and null for every other listed key.
     */
    private var rangeHoodImpl: IDefaultRangeHood? = null
    /**
     * Needs a non-null mDevice. When mDevice is null this stays null and every IRangeHood call
     * below becomes a no-op.
     */
    private var rangeHoodImplNew: IRangeHood? = null
    /**
     * Each branch builds its delegate with the same product key. The E70 and F59 models share
     * RangeHoodImplTypeTwoImpl, and the eight X5/Q-series keys share X503RangeHoodImpl.
     */
    init {
        when (productKey) {
            DeviceInfoEnum.X5BCZ02.productKey -> {
                rangeHoodImpl = X50RangHoodImpl()
            }
            DeviceInfoEnum.X50BCZ.productKey -> {
                rangeHoodImpl = X50RangHoodImpl()
            }
            DeviceInfoEnum.X8BC01.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = X8BC01RangHoodImpl(productKey,mDevice)
                }
            }
            DeviceInfoEnum.E70BCZ01.productKey,DeviceInfoEnum.E70BC01.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = RangeHoodImplTypeTwoImpl(productKey,mDevice)
                }
            }
            DeviceInfoEnum.X8GCZ01.productKey,DeviceInfoEnum.X8GCZ02.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = RangeHoodImplTypeThreeImpl(productKey,mDevice)
                }
            }
            DeviceInfoEnum.T70BC01.productKey,DeviceInfoEnum.T70BCZ01.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = RangeHoodImplTypeFourImpl(productKey,mDevice)
                }
            }
            DeviceInfoEnum.X5BCZ03.productKey,DeviceInfoEnum.X5BC03.productKey,DeviceInfoEnum.Q50BC01.productKey,DeviceInfoEnum.X5BW03.productKey,DeviceInfoEnum.Q36BC01.productKey,DeviceInfoEnum.Q36BCZ01.productKey,DeviceInfoEnum.Q60BC01.productKey,DeviceInfoEnum.Q60BCZ01.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = X503RangeHoodImpl(productKey,mDevice)
                }
            }
            DeviceInfoEnum.F59BCZ01.productKey,DeviceInfoEnum.F59BC01.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = RangeHoodImplTypeTwoImpl(productKey,mDevice)
                }
            }
            DeviceInfoEnum.ET70BCZ.productKey,DeviceInfoEnum.ET70BC.productKey -> {
                if (mDevice != null) {
                    rangeHoodImplNew = RangeHoodImplTypeFiveImpl(productKey,mDevice)
                }
            }
            else -> {
                // Other product keys get both the legacy and the newer implementation
                rangeHoodImpl = X50RangHoodImpl()
                // Without a device the legacy delegate is still set, so setHoodSpeed works while
                // the IRangeHood calls do nothing.
                if (mDevice != null) {
                    rangeHoodImplNew = RangeHoodImplTypeTwoImpl(productKey,mDevice)
                }
            }
        }
    }
    /**
     * Forwards only to the IRangeHood delegate, so for X5BCZ02 or X50BCZ, which have none, the
     * speed is silently dropped.
     */
    override fun sendSpeed(speed: Int, context: Context, iPanelCallback: IPanelCallback) {
        rangeHoodImplNew?.sendSpeed(speed, context, iPanelCallback)
    }

    /**
     * The mDevice argument goes only to the legacy delegate. The fallback uses the device captured
     * at construction instead.
     */
    override fun setHoodSpeed(mDevice: CommonMarsDevice, speed: Int, context: Context, iPanelCallback: IPanelCallback) {
        // setHoodSpeed returns Unit, so the elvis branch runs only when rangeHoodImpl is null. For
        // example, X8BC01 with a device sends through rangeHoodImplNew.sendSpeed, while an
        // unlisted key takes the legacy path only.
        rangeHoodImpl?.setHoodSpeed(mDevice, speed, context, iPanelCallback)?: let {
            rangeHoodImplNew?.sendSpeed(speed, context, iPanelCallback)
        }
    }

    override fun sendSmartState(enabled: Boolean) {
        rangeHoodImplNew?.sendSmartState(enabled)
    }

    override fun initProxy() {
        rangeHoodImplNew?.initProxy()
    }

    /**
     * Empty text marks the case with no delegate, and the same holds for the middle, high and auto
     * texts.
     */
    override fun getLowSpeedText(): String {
        return rangeHoodImplNew?.getLowSpeedText()?: ""
    }

    override fun getMiddSpeedText(): String {
        return rangeHoodImplNew?.getMiddSpeedText()?: ""
    }

    override fun getHighSpeedText(): String {
        return rangeHoodImplNew?.getHighSpeedText() ?:""
    }

    override fun sendSpeed(speed: Int, context: Context, listener: OnDeviceActionListener?) {
        rangeHoodImplNew?.sendSpeed(speed, context, listener)
    }

    /**
     * Zero also comes back when no delegate exists, so callers cannot tell that case apart from a
     * reported zero speed.
     */
    override fun getHoodSpeed(): Int {
        return rangeHoodImplNew?.getHoodSpeed()?:0
    }

    override fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        rangeHoodImplNew?.listenerHoodSpeed(listener)
    }

    override fun getAutoSpeedText(): String {
        return rangeHoodImplNew?.getAutoSpeedText()?:""
    }

    override fun getHoodDelayTime(): Int {
        return rangeHoodImplNew?.getHoodDelayTime()?:0
    }

    override fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        rangeHoodImplNew?.listenerHoodDelayTime(listener)
    }

    override fun getSmartState(): Boolean {
        return rangeHoodImplNew?.getSmartState()?:false
    }

    override fun listenerSmartState(listener: OnSmartStateListener) {
        rangeHoodImplNew?.listenerSmartState(listener)
    }

    override fun sendSmartState(enabled: Boolean, listener: OnDeviceActionListener?) {
        rangeHoodImplNew?.sendSmartState(enabled, listener)
    }

    /**
     * Listeners are registered only through rangeHoodImplNew, so release goes only there.
     */
    override fun releaseListener() {
        rangeHoodImplNew?.releaseListener()
    }

}
