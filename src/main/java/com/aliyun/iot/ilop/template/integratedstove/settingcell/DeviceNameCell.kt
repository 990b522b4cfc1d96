/*
 * Shows a device's display name in a settings row and lets the user rename it. On bind, it reads
 * the device's iotId from the cell's service manager and shows the locally cached nickname,
 * falling back to a translated product name. It also registers a Tangram bus handler so that each
 * "onResume" event from the settings page fetches the device info through EqShareBusiness and
 * redraws the name. Tapping the row, once a name is shown, opens the rename screen and shows the
 * name that screen returns. The handler is unregistered on unbind.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.activity.ModifyDevNameActivity
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class DeviceNameCell : ConstraintLayout, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this
        // inflation must stay above the two findViewById fields; below them, the lookups would
        // find nothing and fail the non-null types.
        ViewGroup.inflate(getContext(), R.layout.template_view_setting_device_name, this)
    }

    private val mTvShowText: AppCompatTextView = findViewById(R.id.tv_label)
    private val mTvDeviceName: AppCompatTextView = findViewById(R.id.tv_value)

    private fun showDeviceName(name: String) {
        // Clicks are ignored until this flag is set, so the rename screen never opens before a
        // name has been written.
        isShow = true
        UIUtils.setText(mTvDeviceName, name)
    }

    private var isShow: Boolean = false

    private fun showName() {
        var nickName: String
        // A null iotId is looked up as an empty string, and a missing device or nickname yields an
        // empty string.
        nickName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId ?: "")?.deviceInfo?.nickName ?: ""
        if (TextUtils.isEmpty(nickName)) {
            val productName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId ?: "")?.deviceInfo?.productName ?: ""
            // The fallback passes the product name through checkDeviceShowName and then
            // translation, so a device with no nickname still shows a label, possibly empty.
            nickName = DeviceProductNameTranslateUtil.transDeviceProductName(DeviceNameShowUtil.checkDeviceShowName(productName) ?: "")
        }
        showDeviceName(nickName)
    }

    private var iotId: String? = null

    override fun cellInited(cell: BaseCell?) {
        // resumeEvent is looked up by name when the settings page sends "onResume"
        wrapper = BusSupport.wrapEventHandler("onResume", "TemplateSettingActivity", this, "resumeEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            val commonMarsDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            iotId = commonMarsDevice?.iotId
            val serviceManager = cell.serviceManager
            busSupport = serviceManager?.getService(BusSupport::class.java)
            // The !! relies on cellInited having run before postBindView, since the wrapper is
            // built only there.
            busSupport?.register(wrapper!!)
            showName()
        }
    }

    /**
     * This applies the same nickname-then-product-name fallback as showName but skips
     * checkDeviceShowName. Both failure callbacks leave the current text unchanged. The cast
     * throws if success delivers anything other than a DevInfoBean.
     */
    fun resumeEvent(event: Event) {
        val business = EqShareBusiness.getInstance()
        business.getByAccountAndDev(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess(t: Any?) {
                val bean = t as DevInfoBean
                var nickName = bean.nickName ?: ""
                if (TextUtils.isEmpty(nickName)) {
                    val productName = bean.productName ?: ""
                    nickName = DeviceProductNameTranslateUtil.transDeviceProductName(productName)
                }
                showDeviceName(nickName)
            }

            override fun onFailed(code: Int, message: String, localizedMsg: String) {
            }

            override fun onFailed(e: Exception) {
            }

            override fun onSuccess() {
            }
        })


    }

    override fun postUnBindView(cell: BaseCell?) {
        // This unregisters the same wrapper that postBindView registered, so a rebound cell does
        // not keep receiving resume events.
        wrapper?.let { busSupport?.unregister(it) }
    }

    private var wrapper: EventHandlerWrapper? = null

    private var busSupport: BusSupport? = null

    init {
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    // The rename screen receives whatever text is currently displayed as the
                    // starting nickname.
                    bundle.putString("nickName", mTvDeviceName.text?.toString() ?: "")
                    val intent = Intent(context, ModifyDevNameActivity::class.java)
                    intent.putExtras(bundle)
                    // The cast requires the view to be hosted in a FragmentActivity.
                    ActivityResultUtils.startForResult(context as FragmentActivity, intent) { resultCode, data ->
                        if (resultCode == RouterUtil.ModifyDevNameResultCode) {
                            // This runs only for RouterUtil.ModifyDevNameResultCode, which assumes
                            // the result carries an intent with extras. A missing nickname extra
                            // is shown as an empty string.
                            val extras = data!!.extras
                            val nickName = extras!!.getString("nickName")
                            showDeviceName(nickName ?: "")
                        }
                    }
                }
            }
        })
    }

}
