/*
 * Renders one device tile on the home page, filling its name, type and state labels from a
 * BindDeviceRunStateInfoEntity. setRunStateInfo reads the bound device's nickname through
 * BindDeviceHelper by iotId, then picks between that nickname and the product name. For the two
 * category prefixes, it either splits the product name into a name part and a type part or builds
 * a type from the prefix plus a translated model. It then colours the labels and switches the
 * work-state and offline views by the smart and online flags. The child views are bound once in
 * the constructor, and every later method writes to them.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil

/**
 * description 首页单个设备的展示
 */

class DevicePanelViewSingleRefactor : FrameLayout {
    private var devInfoListBean: DevInfoListBean? = null
    var mNameTv: TextView? = null
    var mDeviceTypeTv: TextView? = null
    var mIvInviteFamily: AppCompatImageView? = null
    var mDeviceOfflineTv: TextView? = null
    var mDevWorkStateTv: TextView? = null

    @JvmOverloads
    constructor(context: Context?, bean: DeviceInfoBean? = null, attrs: AttributeSet? = null) : super(
        context!!, attrs
    ) {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.device_panel_single_layout_refactor, this)
        // Inflating with this as the root attaches the layout and returns this view, so the
        // lookups below search the panel's own children.
        if (null != view) {
            mNameTv = view.findViewById(R.id.device_panel_name)
            mDeviceTypeTv = view.findViewById(R.id.device_type)
            mDeviceOfflineTv = view.findViewById(R.id.device_offline_tv)
            mDevWorkStateTv = view.findViewById(R.id.device_work_state)
            mIvInviteFamily = view.findViewById(R.id.iv_invite_family)
        }
    }

    /**
     * Returns the display model for a device. It prefers a model looked up by product key and the
     * bound device name, and otherwise uses the enum's product type; a null translation becomes
     * "".
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val bindDeviceInfo: BindDeviceInfo? = BindDeviceHelper.get().getDeviceInfoByIotId(
            iotId
        )
        val deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        val infoEnum: DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        // Without a device name there is no key for the model lookup, so the enum's product type
        // is used directly.
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(infoEnum.productType) ?: ""
        }
        val productModel: String? = HxrDeviceProductModelManage.get().getProductModel(
            productKey,
            deviceName
        )
        return if (!TextUtils.isEmpty(productModel)) {
            ProductModeTransUtil.transProductMode(productModel) ?: ""
        } else ProductModeTransUtil.transProductMode(infoEnum.productType) ?: ""
    }

    /**
     * Requires mNameTv to be bound, or the `!!` throws.
     */
    fun getName(): String? {
        return mNameTv!!.text.toString()
    }

    fun setName(name: String?) {
        mNameTv!!.text = name
    }

    /**
     * 根据运行状态信息刷新设备名称、类型和状态显示
     * @param info
     */
    fun setRunStateInfo(info: BindDeviceRunStateInfoEntity) {
        val bindDeviceInfo: BindDeviceInfo? =
            BindDeviceHelper.get().getDeviceInfoByIotId(info.iotId)
        val nickName: String = bindDeviceInfo?.deviceInfo?.nickName ?: ""
        var type =""
        val productName: String = info.productName

        // 集成灶、洗碗机：取productName前3个字拼接机型
        if (!TextUtils.isEmpty(productName) && (productName.startsWith("集成灶") || productName.startsWith(
                "洗碗机"
            )) && productName.length > 3) {
            // Example: a category product name of five characters keeps its first three
            // characters, followed by the translated model from getHxrDeviceProductModel.
            type = productName.substring(0, 3) + getHxrDeviceProductModel(
                info.iotId,
                info.productKey
            )
        }
        // A set nickname replaces the product name unless it equals the composed type, the
        // product name is a bare category, or there is no product name.
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(type) && nickName != type) {
            // The type label is hidden here, so the nickname stands alone.
            if (null != mNameTv) {
                mNameTv!!.text = nickName
            }
            hideDeviceType()
        } else if (!TextUtils.isEmpty(productName)) {
            // Example: a category prefix followed by "W30" shows the prefix as the name and passes
            // "W30" through checkDeviceShowName for the type label.
            if (productName.startsWith("集成灶") || productName.startsWith("洗碗机")) {
                if (productName.length > 3) {
                    val name =
                        productName.substring(0, 3)
                    val type = productName.substring(3, productName.length)
                    if (null != mDeviceTypeTv) mDeviceTypeTv!!.visibility = VISIBLE
                    if (null != mNameTv) mNameTv!!.text = name
                    if (null != mDeviceTypeTv) mDeviceTypeTv!!.text =
                        DeviceNameShowUtil.checkDeviceShowName(type)
                } else {
                    // A product name that is exactly the prefix has no type part to split off.
                    if (null != mNameTv) {
                        mNameTv!!.text = productName
                    }
                    hideDeviceType()
                }
            } else {
                if (null != mNameTv) {
                    // For other product names, a non-empty nickname still wins.
                    mNameTv!!.text = if (!TextUtils.isEmpty(nickName)) nickName else productName
                }
                hideDeviceType()
            }
        } else {
            // The product name is empty here, so the name label is cleared.
            setName(info.productName)
            hideDeviceType()
        }
        // Only smart devices show a work state or offline marker; other devices get white labels
        // with both markers removed.
        if (info.isSmartDevice) {
            if (info.isOnline) {
                // mDevWorkStateTv is dereferenced without a null check here, unlike the views
                // around it.
                mDevWorkStateTv!!.visibility = VISIBLE
                mDevWorkStateTv!!.text = info.showState
                if (null != mDeviceOfflineTv) mDeviceOfflineTv!!.visibility = GONE
                if (null != mNameTv) {
                    mNameTv!!.setTextColor(context.resources.getColor(R.color.color_white))
                }
                if (null != mDeviceTypeTv) {
                    mDeviceTypeTv!!.setTextColor(context.resources.getColor(R.color.color_white))
                }
            } else {
                if (null != mDevWorkStateTv) mDevWorkStateTv!!.visibility = GONE
                if (null != mDeviceOfflineTv) mDeviceOfflineTv!!.visibility = VISIBLE
                // Grey text marks the offline state on both labels.
                mNameTv!!.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
                if (null != mDeviceTypeTv) {
                    mDeviceTypeTv!!.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
                }
            }
        } else {
            mNameTv!!.setTextColor(context.resources.getColor(R.color.color_white))
            if (null != mDeviceTypeTv) {
                mDeviceTypeTv!!.setTextColor(context.resources.getColor(R.color.color_white))
            }
            mDevWorkStateTv!!.visibility = GONE
            mDeviceOfflineTv!!.visibility = GONE
        }
    }

    /**
     * INVISIBLE keeps the type label's space in the layout, where GONE would let the other views
     * shift.
     */
    private fun hideDeviceType() {
        if (null != mDeviceTypeTv) {
            mDeviceTypeTv!!.visibility = INVISIBLE
        }
    }
}
