/*
 * A home-page card for one bound device. The constructor inflates the card layout and caches its
 * child views. Each call to setRunStateInfo then fills the card in three steps: the name and type
 * labels, then the online or offline styling, then the category image. For the name, it reads the
 * nickname from BindDeviceHelper's bound-device info and may build a default name from the
 * product-name prefix plus a model string from getHxrDeviceProductModel.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.renlano.huofen.util.SizeUtils

import kotlin.jvm.JvmOverloads

/**
 * A null context throws at once because of the non-null assertion passed to FrameLayout.
 */
class DevicePanelViewMultiple @JvmOverloads constructor(context: Context?, bean: DeviceInfoBean? = null, attrs: AttributeSet? = null) :
    FrameLayout(context!!, attrs) {

    /**
     * These fields are assigned once in init and dereferenced later with !!, so the layout must
     * contain every one of these ids.
     */
    var mNameTv: TextView? = null
    var mDeviceTypeTv: TextView? = null
    var mDevWorkStateTv: TextView? = null
    var mDeviceOfflineTv: TextView? = null
    var mImageView: ImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.device_panel_multiple_layout, this)
        if(view != null) {
            mNameTv = view.findViewById(R.id.device_panel_name)
            mDeviceTypeTv = view.findViewById(R.id.device_type)
            mDevWorkStateTv = view.findViewById(R.id.device_work_state)
            mImageView = view.findViewById(R.id.iv_image)
            mDeviceOfflineTv = view.findViewById(R.id.device_offline_tv)
        }
    }

    /**
     * Resolves a model label for the card's default name, with empty string as the fallback for a
     * null result at every step. If the bound device has no device name, the enum's product type
     * is translated. Otherwise the model registered for productKey plus deviceName is translated.
     * If none is registered, it falls back to the enum's product type.
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        var deviceName = bindDeviceInfo?.deviceInfo?.deviceName
        deviceName = if(deviceName == null) "" else deviceName
        val enumByValue = DeviceInfoEnum.getEnumByValue(productKey)
        var productModel = ""
        if(TextUtils.isEmpty(deviceName)) {
            productModel = ProductModeTransUtil.transProductMode(enumByValue.productType) ?: ""
        } else {
            val hxrDeviceProductModel =
                HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName);
            if(!TextUtils.isEmpty(hxrDeviceProductModel)) {
                val transProductMode = ProductModeTransUtil.transProductMode(hxrDeviceProductModel)
                productModel = transProductMode ?: ""
            } else {
                val transProductMode = ProductModeTransUtil.transProductMode(enumByValue.productType)
                productModel = transProductMode ?: ""
            }
        }
        return productModel
    }

    /**
     * Returns the name label's current text, which setName or setRunStateInfo set last.
     */
    fun getName(): String? {
        return mNameTv!!.text.toString()
    }

    fun setName(name: String?) {
        this.mNameTv!!.text = name
    }

    /**
     * Can be called repeatedly on the same card. Every branch sets the visibility of the views it
     * touches, so no state from the previous call remains.
     */
    fun setRunStateInfo(info: BindDeviceRunStateInfoEntity) {
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(info.iotId)
        val bean = bindDeviceInfo?.deviceInfo
        var nickName = ""
        if(bean != null) {
            nickName = bean.nickName ?: ""
        }
        val productName = info.productName
        var sNameType = ""
        // sNameType is built only when the product name starts with one of the two three-character
        // prefixes and has more characters after it. In every other case it stays empty, which
        // forces the branch below.
        if(!TextUtils.isEmpty(productName)
            && (productName.startsWith("集成灶") || productName.startsWith("洗碗机"))
            && productName.length > 3) {
            // The prefix is exactly three characters, so substring(0, 3) keeps just the prefix.
            // The default name is that prefix followed by the resolved model.
            val sName = productName.substring(0, 3)
            val hxrDeviceProductModel = getHxrDeviceProductModel(info.iotId, info.productKey)
            sNameType = sName + hxrDeviceProductModel
        }
        // A set nickname is shown unless it equals the default name built from the product name
        // or there is no product name.
        if(TextUtils.isEmpty(nickName)
            || TextUtils.isEmpty(sNameType) || nickName == sNameType) { // 没有设置别名时候的名称显示
            if (!TextUtils.isEmpty(productName)) {
                // Without a nickname override, a prefixed product name is split: the first three
                // characters go to the name label and the remainder goes to the shown type label.
                if((productName.startsWith("集成灶") || productName.startsWith("洗碗机"))
                    && productName.length > 3) {
                    val sName = productName.substring(0, 3)
                    val sType = productName.substring(3, productName.length)
                    mDeviceTypeTv!!.visibility = VISIBLE
                    mNameTv!!.text = sName
                    mDeviceTypeTv!!.text = sType
                } else {
                    // On this path sNameType is empty, so any set nickname still wins over the
                    // product name.
                    mNameTv!!.text = if (!TextUtils.isEmpty(nickName)) nickName else productName
                    mDeviceTypeTv!!.visibility = INVISIBLE
                }
            } else {
                // The product name is empty here, so the name label is cleared.
                setName(info.productName)
                mDeviceTypeTv!!.visibility = INVISIBLE
            }
        } else{
            mNameTv!!.text = nickName
            mDeviceTypeTv!!.visibility = INVISIBLE
        }
        // There are three styles: a smart device online, a smart device offline, and a non-smart
        // device with no state or offline labels.
        if (info.isSmartDevice) {
            if (info.isOnline) {
                mDevWorkStateTv!!.visibility = VISIBLE
                mDevWorkStateTv!!.text = info.showState
                val pDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_device_idle)
                val mDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_device_running)
                // setCompoundDrawables draws with the drawable's own bounds. Both icons are
                // therefore given a 16 by 8 dp size before use.
                pDrawable!!.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(8f))
                mDrawable!!.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(8f))
                // Only the exact standby string selects the idle icon. Any other state text shows
                // the running icon.
                if (info.showState == "待机中") {
                    mDevWorkStateTv!!.setCompoundDrawables(pDrawable, null, null, null)
                } else {
                    mDevWorkStateTv!!.setCompoundDrawables(mDrawable, null, null, null)
                }
                mDeviceOfflineTv!!.visibility = GONE
                mNameTv!!.setTextColor(getContext().getResources().getColor(R.color.color_white))
                mImageView!!.alpha = 1f
            } else {
                mDevWorkStateTv!!.visibility = GONE
                mDeviceOfflineTv!!.visibility = VISIBLE
                // Offline cards grey the name and draw the image at half opacity. The online and
                // non-smart branches restore full opacity and white text.
                mNameTv!!.setTextColor(getContext().getResources().getColor(R.color.color_A5A5A5))
                mImageView!!.alpha = 0.5f
            }
        } else {
            mNameTv!!.setTextColor(getContext().getResources().getColor(R.color.color_white))
            mImageView!!.alpha = 1f
            mDevWorkStateTv!!.visibility = GONE
            mDeviceOfflineTv!!.visibility = GONE
        }
        // Any category other than the two matched falls back to the first image.
        if (info.category == "集成灶") {
            mImageView!!.setImageResource(R.mipmap.img_device_jcz_multiple)
        } else if (info.category == "洗碗机") {
            mImageView!!.setImageResource(R.mipmap.img_device_xwj_multiple)
        } else {
            mImageView!!.setImageResource(R.mipmap.img_device_jcz_multiple)
        }
    }
}
