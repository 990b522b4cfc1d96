/*
 * Shows a device's display name as a row in a Tangram settings list and lets the user rename it by
 * tapping. When the cell binds, it takes the device id from the cell's service manager and
 * registers for page-resume events. It then shows the nickname held by BindDeviceHelper, or a
 * translated product name if there is none. Each resume re-queries the device info and refreshes
 * the name, while a tap opens ModifyDevNameActivity and applies the nickname it returns.
 * cellInited must run before postBindView, because binding registers the event handler that
 * initialisation creates, and postUnBindView unregisters it.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.activity.ModifyDevNameActivity
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatDeviceNameCell : ConstraintLayout, ITangramViewLifeCycle {
    private var params: JSONObject? = null
    private var busSupport: BusSupport? = null
    private var iotId: String? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private val mTvShowText: AppCompatTextView
    private val mTvDeviceName: AppCompatTextView
    /**
     * Becomes true the first time any name is displayed and is never reset; until then, taps on
     * the row are ignored.
     */
    private var isShow = false
    private var wrapper: EventHandlerWrapper? = null

    //圆角半径
    private var cornerRadius = 0

    constructor(context: Context) : super(context) {
        // Each constructor repeats the same setup: it inflates the label/value layout into this
        // view, caches the two text views, paints the white background and installs the tap
        // handler, so a change here must be copied to all four.
        inflate(
            getContext(),
            R.layout.template_view_setting_device_name,
            this
        )
        mTvShowText = findViewById(R.id.tv_label)
        mTvDeviceName = findViewById(R.id.tv_value)
        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Taps do nothing until showDeviceName has run at least once, so the editor always
                // opens with the name the row is currently displaying.
                if (isShow) {
                    val intent = Intent(
                        getContext(),
                        ModifyDevNameActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    // The current text is passed as the editor's starting value; an empty view
                    // gives an empty string rather than null.
                    bundle.putString("nickName", mTvDeviceName.text?.toString() ?: "")
                    intent.putExtras(bundle)
                    // The host context must be a FragmentActivity; any other context makes this
                    // cast throw.
                    ActivityResultUtils.startForResult(
                        getContext() as FragmentActivity, intent
                    ) { resultCode, dataIntent ->
                        if (resultCode == RouterUtil.ModifyDevNameResultCode) {
                            // With the success code, the result must carry an intent with extras,
                            // otherwise the non-null assertions throw; a missing nickName key
                            // shows an empty name.
                            val extras = dataIntent!!.extras
                            val nickName = extras!!.getString("nickName")
                            showDeviceName(nickName ?: "")
                        }
                    }
                }
            }
        })
    }

    /**
     * Same setup as the one-argument constructor, reached when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(
            getContext(),
            R.layout.template_view_setting_device_name,
            this
        )
        mTvShowText = findViewById(R.id.tv_label)
        mTvDeviceName = findViewById(R.id.tv_value)
        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val intent = Intent(
                        getContext(),
                        ModifyDevNameActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    bundle.putString("nickName", mTvDeviceName.text?.toString() ?: "")
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        getContext() as FragmentActivity, intent
                    ) { resultCode, dataIntent ->
                        if (resultCode == RouterUtil.ModifyDevNameResultCode) {
                            val extras = dataIntent!!.extras
                            val nickName = extras!!.getString("nickName")
                            showDeviceName(nickName ?: "")
                        }
                    }
                }
            }
        })
    }

    /**
     * Same setup again for the style-attribute and style-resource variants; the behaviour is
     * identical to the first constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(
            getContext(),
            R.layout.template_view_setting_device_name,
            this
        )
        mTvShowText = findViewById(R.id.tv_label)
        mTvDeviceName = findViewById(R.id.tv_value)
        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val intent = Intent(
                        getContext(),
                        ModifyDevNameActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    bundle.putString("nickName", mTvDeviceName.text?.toString() ?: "")
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        getContext() as FragmentActivity, intent
                    ) { resultCode, dataIntent ->
                        if (resultCode == RouterUtil.ModifyDevNameResultCode) {
                            val extras = dataIntent!!.extras
                            val nickName = extras!!.getString("nickName")
                            showDeviceName(nickName ?: "")
                        }
                    }
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(
            getContext(),
            R.layout.template_view_setting_device_name,
            this
        )
        mTvShowText = findViewById(R.id.tv_label)
        mTvDeviceName = findViewById(R.id.tv_value)
        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val intent = Intent(
                        getContext(),
                        ModifyDevNameActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    bundle.putString("nickName", mTvDeviceName.text?.toString() ?: "")
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        getContext() as FragmentActivity, intent
                    ) { resultCode, dataIntent ->
                        if (resultCode == RouterUtil.ModifyDevNameResultCode) {
                            val extras = dataIntent!!.extras
                            val nickName = extras!!.getString("nickName")
                            showDeviceName(nickName ?: "")
                        }
                    }
                }
            }
        })
    }

    /**
     * This is the only path through which the value view changes, shared by the cached lookup, the
     * rename result and the resume refresh; it also unlocks tapping.
     */
    private fun showDeviceName(deviceName: String?) {
        isShow = true
        UIUtils.setText(mTvDeviceName, deviceName)
    }

    /**
     * Reads the name from the locally held device list rather than the network, so the row shows
     * something as soon as the cell binds.
     */
    private fun showName() {
        val deviceDataItem = BindDeviceHelper.get()
            .getDeviceInfoByIotId(iotId ?: "")
        var nickName = deviceDataItem?.deviceInfo?.nickName

        // An empty or missing nickname, including a device absent from the list, falls back to the
        // translated product name; for example, a device with nickname "" and product name P shows
        // the translation of P.
        if (TextUtils.isEmpty(nickName)) {
            val deviceDataItem = BindDeviceHelper.get()
                .getDeviceInfoByIotId(iotId ?: "")
            val productName = deviceDataItem?.deviceInfo?.productName
            nickName = DeviceProductNameTranslateUtil.transDeviceProductName(productName ?: "")
        }
        showDeviceName(nickName ?: "")
    }

    /**
     * Runs before binding: it builds the resume handler and applies layout options from the cell's
     * style and params.
     */
    override fun cellInited(cell: BaseCell?) {
        // The handler listens for "onResume" events from the "TemplateSettingActivity" producer
        // and invokes resumeEvent by name, so renaming that method silently stops the refresh.
        wrapper = BusSupport.wrapEventHandler("onResume",
            "TemplateSettingActivity",
            this@PlatDeviceNameCell,
            "resumeEvent")
        cell?.let {
            mProductInfo = it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // The cell's extras may hold a JSON object under "params".
            params = it.extras.getJSONObject("params") as JSONObject?
            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding from params is applied only when the style itself has no margin entry.
            if (it.style.extras?.get("margin") == null) {
                val margin =
                    params?.getJSONObject("itemStyle")?.getObject<ArrayList<Int>>(
                        "margin",
                        object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                // The margin array is read as top, right, bottom, left and converted from dp; for
                // [8, 16, 8, 12] the padding becomes left 12, top 8, right 16, bottom 8 dp. Arrays
                // of any other length are ignored.
                if (!margin.isNullOrEmpty() && margin.size == 4) {
                    setPadding(SizeUtils.dp2px(margin[3].toFloat()),
                        SizeUtils.dp2px(margin[0].toFloat()),
                        SizeUtils.dp2px(margin[1].toFloat()),
                        SizeUtils.dp2px(margin[2].toFloat()))
                }
            }
        }
    }

    /**
     * Runs on each bind: it picks up the device id from the bound device service, subscribes to
     * resume events and shows the cached name.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            iotId =
                it.serviceManager?.getService(CommonMarsDevice::class.java)?.iotId
            busSupport = it.serviceManager?.getService(BusSupport::class.java)
            // Relies on cellInited having created the wrapper; if it has not, this assertion
            // throws.
            busSupport?.register(wrapper!!)
            showName()
        }
    }

    /**
     * 页面 onResume 时重新查询设备信息并刷新显示的设备名称
     *
     * @param event
     */
    fun resumeEvent(event: Event) {
        // Fetches fresh device info for iotId so that a name changed elsewhere appears when the
        // settings page resumes.
        EqShareBusiness.getInstance().getByAccountAndDev(
            iotId,
            object : OnDevCompletedListener<Any?> {
                override fun onSuccess() {}
                override fun onSuccess(anyData: Any?) {
                    // The success payload is assumed to be a DevInfoBean; any other type makes the
                    // cast throw.
                    val devInfoBean = anyData as DevInfoBean
                    var nickName = devInfoBean.nickName
                    // Uses the same fallback as showName: an empty nickname is replaced by the
                    // translated product name.
                    if (TextUtils.isEmpty(nickName)) {
                        nickName =
                            DeviceProductNameTranslateUtil.transDeviceProductName(
                                devInfoBean.productName ?: ""
                            )
                    }
                    showDeviceName(nickName)
                }

                // Errors are swallowed, and the row keeps whatever name it already shows.
                override fun onFailed(errorCode: Int, message: String, localizedMsg: String) {

                }

                override fun onFailed(e: Exception) {
                }
            })
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Undoes the registration from postBindView so that resume events stop reaching a view
        // that is no longer bound.
        wrapper?.let { busSupport?.unregister(it) }
    }
}
