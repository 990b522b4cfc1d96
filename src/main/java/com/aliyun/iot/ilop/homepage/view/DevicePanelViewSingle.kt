/*
 * Fills a single-device panel card with a name line, an optional model line, a work-state or
 * offline label, a product image and an invite-family icon. The constructor inflates the layout
 * into this FrameLayout and caches its child views. setRunStateInfo then fills them from a
 * run-state entity, reading the nickname and ownership from BindDeviceHelper's cache. For "集成灶"
 * and "洗碗机" products the model text comes from getHxrDeviceProductModel. For owners, an
 * asynchronous DevSettingBusiness.getDevInfo call later wires the invite icon's click on the UI
 * thread.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * The context is force-unwrapped for the superclass, so a null context throws at construction.
 */
class DevicePanelViewSingle @JvmOverloads constructor(
    context: Context?,
    deviceInfoBean: DeviceInfoBean? = null,
    attrs: AttributeSet? = null
) : FrameLayout(
    context!!, attrs
) {
    /**
     * These are filled by init, and setRunStateInfo and name dereference them with !!, so the
     * layout must contain every id looked up there.
     */
    var mNameTv: TextView? = null
    var mDeviceTypeTv: TextView? = null
    var mDeviceOfflineTv: TextView? = null
    var mDevWorkStateTv: TextView? = null
    var mImageView: ImageView? = null
    /**
     * Holds the latest getDevInfo result, which the invite click hands to the share screen.
     */
    private var devInfoListBean: DevInfoListBean? = null

    /**
     * Shown only to owners, and its click action is attached only after getDevInfo succeeds.
     */
    var mIvInviteFamily: AppCompatImageView? = null

    init {
        // Inflating with this as root attaches the layout to the card and returns the card itself,
        // so the lookups below search its new children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.device_panel_single_layout, this)
        if (null != view) {
            mNameTv = view.findViewById(R.id.device_panel_name)
            mDeviceTypeTv = view.findViewById(R.id.device_type)
            mDeviceOfflineTv = view.findViewById(R.id.device_offline_tv)
            mDevWorkStateTv = view.findViewById(R.id.device_work_state)
            mImageView = view.findViewById(R.id.iv_image)
            mIvInviteFamily = view.findViewById(R.id.iv_invite_family)
        }
    }

    /**
     * 获取设备型号
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        // Both an empty device name and an empty model from HxrDeviceProductModelManage fall back
        // to the enum's productType for productKey. Every path goes through transProductMode and
        // maps a null result to "".
        val deviceInfoBean = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = if (deviceInfoBean?.deviceInfo != null) {
            deviceInfoBean.deviceInfo?.deviceName ?: ""
        } else {
            ""
        }
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }
        val productMode = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
        if (!TextUtils.isEmpty(productMode)) {
            return ProductModeTransUtil.transProductMode(
                productMode
            ) ?: ""
        }

        return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
    }

    /**
     * Proxies the name TextView's text, and the getter returns it as a String.
     */
    var name: String?
        get() = mNameTv!!.text.toString()
        set(name) {
            mNameTv!!.text = name
        }

    /**
     * 设置名称，在线状态，类型
     */
    fun setRunStateInfo(info: BindDeviceRunStateInfoEntity) {
        // owned stays 0 unless the cached device info reports owned == 1, and it decides the
        // invite icon at the end.
        var nickName = ""
        val deviceInfoBean = BindDeviceHelper.get().getDeviceInfoByIotId(info.iotId)
        var productName: String
        var owned = 0
        if (deviceInfoBean?.deviceInfo != null) {
            nickName = deviceInfoBean.deviceInfo?.nickName ?: ""
            //是否为设备所有者
            owned = if (deviceInfoBean.deviceInfo?.owned == 1) 1 else 0

        }

        // productName is first built as a comparison key. For a product name longer than three
        // characters that starts with "集成灶" or "洗碗机", it is that three-character prefix plus the
        // resolved model; otherwise it stays "".
        productName = ""
        val productType = info.productName
        if (!TextUtils.isEmpty(productType)) {
            if (productType.startsWith("集成灶") || productType.startsWith("洗碗机")) {
                if (productType.length > 3) {
                    productName = productType.substring(0, 3)
                    productName += getHxrDeviceProductModel(info.iotId, info.productKey)
                }
            }
        }
        // When both a nickname and a key exist, a nickname equal to the key is replaced by the
        // split product name, and any other nickname is shown alone with the model line hidden.
        if (!TextUtils.isEmpty(nickName) && !(TextUtils.isEmpty(productName))) {
            if (nickName == productName) {
                if (TextUtils.isEmpty(productType)) {
                    name = info.productName
                    mDeviceTypeTv!!.visibility = INVISIBLE
                } else {
                    if (productType.startsWith("集成灶") || productType.startsWith("洗碗机")) {
                        if (productType.length > 3) {
                            // For example, a five-character product name starting with "集成灶"
                            // splits so that substring(0, 3) gives the prefix for the name line
                            // and substring(3) gives the last two characters for the model line.
                            productName = productType.substring(0, 3)
                            val deviceType = productType.substring(3, productType.length)
                            mDeviceTypeTv!!.visibility = VISIBLE
                            mNameTv!!.text = productName
                            mDeviceTypeTv!!.text = deviceType
                        } else {
                            productName = productType
                            mNameTv!!.text = productName
                            mDeviceTypeTv!!.visibility = INVISIBLE
                        }
                    } else {
                        productName = productType
                        mNameTv!!.text = productName
                        mDeviceTypeTv!!.visibility = INVISIBLE
                    }
                }
            } else {
                mNameTv!!.text = nickName
                mDeviceTypeTv!!.visibility = INVISIBLE
            }
        } else {
            if (!TextUtils.isEmpty(productType)) {
                if (productType.startsWith("集成灶") || productType.startsWith("洗碗机")) {
                    if (productType.length > 3) {
                        productName = productType.substring(0, 3)
                        val deviceType = productType.substring(3, productType.length)
                        mDeviceTypeTv!!.visibility = VISIBLE
                        mNameTv!!.text = productName
                        mDeviceTypeTv!!.text = deviceType
                    } else {
                        // productName is still "" here, because the key is only built for names
                        // longer than three characters, so this shows productType unchanged.
                        productName += productType
                        mNameTv!!.text = productName
                        mDeviceTypeTv!!.visibility = INVISIBLE
                    }
                } else {
                    // The key is empty for unprefixed product names, so a non-empty nickname takes
                    // precedence over productType.
                    mNameTv!!.text = if (!TextUtils.isEmpty(nickName)) nickName else productType
                    mDeviceTypeTv!!.visibility = INVISIBLE
                }
            } else {
                // productType is empty here, so the name line receives that same empty product
                // name.
                name = info.productName
                mDeviceTypeTv!!.visibility = INVISIBLE
            }
        }
        // Only smart devices show a state. Online ones show showState with an icon and a
        // full-opacity image, while offline ones show the offline label, a grey name and a
        // half-transparent image. Non-smart devices hide both labels.
        if (info.isSmartDevice) {
            if (info.isOnline) {
                mDevWorkStateTv!!.visibility = VISIBLE
                mDevWorkStateTv!!.text = info.showState
                val tophomeIdleIcon =
                    ContextCompat.getDrawable(context, R.mipmap.icon_device_idle)
                val tophomeRunningIcon =
                    ContextCompat.getDrawable(context, R.mipmap.icon_device_running)
                // setCompoundDrawables draws with each drawable's own bounds, and a freshly loaded
                // drawable has empty bounds, so both icons are sized to 16 x 8 dp before use.
                tophomeIdleIcon!!.setBounds(
                    0,
                    0,
                    SizeUtils.dp2px(16.0f),
                    SizeUtils.dp2px(8.0f)
                )
                tophomeRunningIcon!!.setBounds(
                    0,
                    0,
                    SizeUtils.dp2px(16.0f),
                    SizeUtils.dp2px(8.0f)
                )
                // Only the exact state text "待机中" gets the idle icon, and every other text,
                // including an empty one, gets the running icon.
                if (info.showState == "待机中") {
                    mDevWorkStateTv!!.setCompoundDrawables(tophomeIdleIcon, null, null, null)
                } else {
                    mDevWorkStateTv!!.setCompoundDrawables(tophomeRunningIcon, null, null, null)
                }
                mDeviceOfflineTv!!.visibility = GONE
                mNameTv!!.setTextColor(context.resources.getColor(R.color.color_white))
                mImageView!!.alpha = 1.0f
            } else {
                mDevWorkStateTv!!.visibility = GONE
                mDeviceOfflineTv!!.visibility = VISIBLE
                mNameTv!!.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
                mImageView!!.alpha = 0.5f
            }
        } else {
            mNameTv!!.setTextColor(context.resources.getColor(R.color.color_white))
            mImageView!!.alpha = 1.0f
            mDevWorkStateTv!!.visibility = GONE
            mDeviceOfflineTv!!.visibility = GONE
        }
        // Any category other than "洗碗机" uses the same image as "集成灶".
        if (info.category == "集成灶") {
            mImageView!!.setImageResource(R.mipmap.img_device_jcz_single)
        } else if (info.category == "洗碗机") {
            mImageView!!.setImageResource(R.mipmap.img_device_xwj_single)
        } else {
            mImageView!!.setImageResource(R.mipmap.img_device_jcz_single)
        }
        // Owners see the icon at once, but this call adds its click action only when getDevInfo
        // succeeds. Both failure callbacks leave it without one.
        if (owned == 1) {
            mIvInviteFamily?.visibility = VISIBLE
            DevSettingBusiness.getDevInfo(
                info.iotId,
                object : OnDevCompletedListener<Any?> {
                    override fun onSuccess(t: Any?) {
                        // post queues the work on the view's message queue, so the field and
                        // listener are set on the UI thread. A result that is not a
                        // DevInfoListBean fails the cast, which is swallowed, and no listener is
                        // set.
                        post {
                            try {
                                devInfoListBean = t as DevInfoListBean
                                mIvInviteFamily?.setOnClickListener(object : OnMultiClickListener() {
                                    override fun doClick(v: View?) {
                                        // The click requires the view's context to be a
                                        // FragmentActivity, and it passes whatever devInfoListBean
                                        // holds at click time.
                                        val activity = context as FragmentActivity
                                        RouterUtil.goToDevShareBlackActivity(
                                            activity,
                                            info.iotId,
                                            devInfoListBean
                                        )
                                    }
                                })
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFailed(code: Int, message: String, localizedMsg: String) {
                    }

                    override fun onFailed(e: Exception) {}
                    override fun onSuccess() {}
                })
        } else {
            mIvInviteFamily?.visibility = GONE
        }
    }



}
