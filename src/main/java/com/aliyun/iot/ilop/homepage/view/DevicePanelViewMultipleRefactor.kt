/*
 * Builds a device card that shows a device's display name, model line and online or working state
 * on a home page. The view inflates its layout into itself once and keeps the four text views it
 * finds. setRunStateInfo is the single entry point: it combines the run-state entry with the
 * bound-device record looked up by iotId. It then picks between the nickname and a split product
 * name, and finally sets visibility and colours from the smart and online flags.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil

/**
 * A null context fails at once because of the non-null assertion passed to FrameLayout.
 */
class DevicePanelViewMultipleRefactor @JvmOverloads constructor(context: Context?,bean: DeviceInfoBean? = null, attrs: AttributeSet? = null, ) :
    FrameLayout(context!!, attrs) {

    var mNameTv: TextView? = null
    var mDeviceTypeTv: TextView? = null
    var mDevWorkStateTv: TextView? = null
    var mDeviceOfflineTv: TextView? = null


    /**
     * Inflating with this as root attaches the layout to the frame and returns the frame, so the
     * lookups search this view's own children.
     */
    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.device_panel_multiple_layout_refactor, this)
        if (null != inflate) {
            mNameTv = inflate.findViewById(R.id.device_panel_name)
            mDeviceTypeTv = inflate.findViewById(R.id.device_type)
            mDevWorkStateTv = inflate.findViewById(R.id.device_work_state)
            mDeviceOfflineTv = inflate.findViewById(R.id.device_offline_tv)
        }
    }

    /**
     * Reads and writes the name text view directly, so it must not be used before init has found
     * device_panel_name.
     */
    var name: String?
        get() {
            return mNameTv!!.text.toString()
        }
        set(value) {
            mNameTv!!.setText(value)
        }

    /**
     * 转换设备型号显示
     *
     * @param iotId      设备iotid
     * @param productKey 设备productkey
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        // Both branches return the same variable, so the result is always a mapped model string,
        // or empty when the mapping yields null.
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val devicesName = deviceInfo?.deviceInfo?.deviceName ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        var deviceType = ""
        // With no bound device name, the model comes from the product-type enum of the productKey.
        // Otherwise a model lookup by productKey and device name is tried first, and the enum is
        // the fallback.
        if (TextUtils.isEmpty(devicesName)) {
            deviceType = ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        } else {
            val productModel: String =
                HxrDeviceProductModelManage.get().getProductModel(productKey, devicesName)
            if (!TextUtils.isEmpty(productModel)) {
                deviceType = ProductModeTransUtil.transProductMode(productModel) ?: ""
            } else {
                deviceType = ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
            }
            return deviceType
        }
        return deviceType
    }

    fun setRunStateInfo(info: BindDeviceRunStateInfoEntity) {
        val getName =
            BindDeviceHelper.get().getDeviceInfoByIotId(info.iotId)?.deviceInfo?.nickName ?: ""
        // productName is used without a null check, so the entity must supply a non-null value.
        var productName = info.productName


        //通过iotId和productKey获取设备型号，拼接成产品名称
        var productMode = ""
        // A derived name exists only for names longer than three characters that begin with one of
        // the two three-character prefixes. For example, prefix plus "X1" gives the prefix
        // followed by the looked-up model.
        if (!TextUtils.isEmpty(productName) &&
            (productName.startsWith("集成灶") || productName.startsWith("洗碗机")) &&
            productName.length > 3
        ) {
            val productNameCapacity = productName.substring(0, 3)
            productMode =
                productNameCapacity + getHxrDeviceProductModel(info.iotId, info.productKey)
        }
        // A set nickname is shown unless it equals the derived name, in which case the product
        // name is split into a name and a type, or there is no product name.
        if (!TextUtils.isEmpty(getName) && !TextUtils.isEmpty(productMode) && getName != productMode) {
            mNameTv!!.text = getName
            mDeviceTypeTv!!.visibility = View.INVISIBLE
        } else {
            if (!TextUtils.isEmpty(productName)) {
                // For a name made of a prefix plus "X1", the name view shows the prefix and the
                // type view shows checkDeviceShowName("X1").
                if ((productName.startsWith("集成灶") || productName.startsWith("洗碗机") ) && productName.length > 3) {
                    val productNameCapacity = productName.substring(0, 3)
                    val produceNameChangedModel =
                        productName.substring(3, productName.length)

                    mDeviceTypeTv!!.visibility = View.VISIBLE
                    mNameTv!!.text = productNameCapacity
                    mDeviceTypeTv!!.text =
                        DeviceNameShowUtil.checkDeviceShowName(produceNameChangedModel)
                } else {
                    // Names without a known prefix show the nickname when there is one, otherwise
                    // the raw product name.
                    mNameTv!!.text = if (!TextUtils.isEmpty(getName)) getName else productName
                    mDeviceTypeTv!!.visibility = View.INVISIBLE
                }
            } else {
                // Reached only when the product name is empty, so the name view is cleared through
                // the name property.
                name = info.productName
                mDeviceTypeTv!!.visibility = View.INVISIBLE
            }
        }
        // Smart devices show the working state in white when online, or the offline label in grey
        // when offline. Non-smart devices hide both labels and use white text.
        if (info.isSmartDevice) {
            if (info.isOnline) {
                mDevWorkStateTv!!.visibility = View.VISIBLE
                mDevWorkStateTv!!.text = info.showState
                mDeviceOfflineTv?.visibility = View.GONE
                mNameTv?.setTextColor(context.resources.getColor(R.color.color_white))
                mDeviceTypeTv?.setTextColor(context.resources.getColor(R.color.color_white))
            } else {
                mDevWorkStateTv?.visibility = View.GONE
                mDeviceOfflineTv?.visibility = View.VISIBLE
                mNameTv!!.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
                mDeviceTypeTv?.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
            }
        } else {
            mNameTv!!.setTextColor(context.resources.getColor(R.color.color_white))
            mDeviceTypeTv?.setTextColor(context.resources.getColor(R.color.color_white))
            mDevWorkStateTv!!.visibility = View.GONE
            mDeviceOfflineTv!!.visibility = View.GONE
        }
    }
}
