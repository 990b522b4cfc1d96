/*
 * A Tangram setting cell that shows a device's display name and lets the user rename it through a
 * text-input dialog. cellInited builds an event wrapper and reads cell config; postBindView then
 * takes the device iotId and the BusSupport from the cell's service manager, registers the wrapper
 * and shows the locally cached name. A tap opens InputTextDialogBlack, and a valid name is sent to
 * DevSettingBusiness, which updates the label and posts ChangeDeviceNameEvent on success. Each
 * "onResume" event from TemplateSettingActivity refetches the name from the server, and
 * postUnBindView removes the registration.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import org.greenrobot.eventbus.EventBus

class PlatDeviceNameBlackCell : LinearLayout, ITangramViewLifeCycle {
    private val mTvShowText: AppCompatTextView

    /**
     * Holds the shown name, which also pre-fills the rename dialog; modifyDevName writes it
     * directly on success.
     */
    val mTvDeviceName: AppCompatTextView

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var cornerRadius = 0

    /**
     * Created in cellInited, registered on the bus in postBindView and unregistered in
     * postUnBindView.
     */
    private var wrapper: EventHandlerWrapper? = null

    /**
     * Set in postBindView; a null value is passed to lookups as "".
     */
    private var iotId: String? = null

    private var busSupport: BusSupport? = null
    private var params: JSONObject? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        inflate(getContext(), R.layout.template_view_setting_device_name_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvDeviceName = findViewById<AppCompatTextView>(R.id.tv_value)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Taps do nothing until showDeviceName has run once, so the dialog never opens
                // before a name has been shown.
                if (!isShow) {
                    return
                }
                val black = InputTextDialogBlack()
                black.onItemClickListener = object : OnBlackItemClickListener {
                    override fun onSave(name: String) {
                        // An invalid name leaves the dialog open; only a name passing
                        // Utils.isModifiedNameValidNew dismisses it and starts the request.
                        if (Utils.isModifiedNameValidNew(name)) {
                            black.dismiss()
                            modifyDevName(name)
                        }
                    }

                    override fun onCancel() {

                    }
                }
                // Pre-fills the input with the current label text, or "" when the label has no
                // text.
                black.showInput(context as FragmentActivity, mTvDeviceName.text?.toString() ?: "", "自定义名称")
            }
        })
    }

    /**
     * Becomes true in showDeviceName and is never reset here.
     */
    private var isShow: Boolean = false

    override fun cellInited(cell: BaseCell?) {
        // Routes "onResume" events aimed at "TemplateSettingActivity" to the method named
        // "resumeEvent" on this view, so renaming resumeEvent cuts this link.
        wrapper = BusSupport.wrapEventHandler(
            "onResume",
            "TemplateSettingActivity",
            this, "resumeEvent"
        )
        cell?.apply {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = extras?.getJSONObject("params")
            // A missing cornerRadius becomes 0.
            cornerRadius = style.extras?.getInteger("cornerRadius") ?: 0
            if (style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                itemStyle?.run {
                    val margin = getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                    if (margin.isNotEmpty()) {
                        margin.size
                    }
                }
            }
        }
    }

    /**
     * Uses the cached nickname. If it is empty, it uses the translated product name instead, e.g.
     * nickname "" and productName null give transDeviceProductName("").
     */
    private fun showName() {
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(
            iotId ?: "")
        var mDeviceNickName = deviceInfo?.deviceInfo?.nickName ?: ""
        if (TextUtils.isEmpty(mDeviceNickName)) {
            var productName: String? =
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId ?: "")?.deviceInfo?.productName
            if (productName == null) {
                productName = ""
            }
            mDeviceNickName =
                DeviceProductNameTranslateUtil.transDeviceProductName(productName)
        }
        showDeviceName(mDeviceNickName)
    }

    /**
     * Sends the new nickname for iotId and reports the result by toast.
     */
    fun modifyDevName(name: String) {
        DevSettingBusiness.setDeviceNickName(iotId, name,
            object : OnDevCompletedListener<Any?> {
                override fun onSuccess(o: Any?) {

                }

                override fun onFailed(code: Int, message: String, localizedMsg: String) {
                    // Code 28882 shows the server's localized message; every other code shows the
                    // generic save-failed text.
                    when (code) {
                        401 -> ToastHelper.toast(R.string.save_failed)
                        28882 -> ToastHelper.toast(localizedMsg)
                        else -> ToastHelper.toast(R.string.save_failed)
                    }
                }

                override fun onFailed(e: Exception) {
                    ToastHelper.toast(R.string.save_failed)
                }

                // Only this no-argument success callback acts. It toasts, posts
                // ChangeDeviceNameEvent for a non-empty name, and sets the label without calling
                // showDeviceName.
                override fun onSuccess() {
                    ToastHelper.toast(R.string.save_success)
                    if (!TextUtils.isEmpty(name)) {
                        EventBus.getDefault().post(ChangeDeviceNameEvent(name))
                    }
                    mTvDeviceName.text = name
                }
            })
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            iotId =
                serviceManager?.getService(CommonMarsDevice::class.java)?.iotId
            busSupport = serviceManager?.getService(BusSupport::class.java)
            // Relies on cellInited having already built the wrapper; otherwise the non-null
            // assertion throws.
            busSupport?.register(wrapper!!)
            showName()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregisters only when both the wrapper and the bus exist.
        wrapper?.let { busSupport?.unregister(it) }
    }

    /**
     * Fetches device info from the server and shows its nickname, falling back to the translated
     * product name when the nickname is empty. Both failure callbacks are empty, so the label
     * keeps its old text if the fetch fails.
     */
    fun resumeEvent(event: Event) {
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
            override fun onSuccess(o: Any?) {
                (o as DevInfoBean).run {
                        var mDeviceNickName = nickName ?: ""
                        if (TextUtils.isEmpty(mDeviceNickName)) {
                            val productName = this.productName
                            mDeviceNickName =
                                DeviceProductNameTranslateUtil.transDeviceProductName(productName ?: "")
                        }
                        showDeviceName(mDeviceNickName)
                }

            }

            override fun onFailed(code: Int, message: String, localizedMsg: String) {

            }

            override fun onFailed(e: Exception) {

            }

            override fun onSuccess() {

            }
        })
    }

    /**
     * Sets isShow so later taps can open the rename dialog, then writes the name through
     * UIUtils.setText.
     */
    private fun showDeviceName(name: String) {
        isShow = true
        UIUtils.setText(mTvDeviceName, name)
    }
}
