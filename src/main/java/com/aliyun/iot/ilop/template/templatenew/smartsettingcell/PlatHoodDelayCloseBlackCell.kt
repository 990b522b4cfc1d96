/*
 * A Tangram cell that shows and sets a range hood's delayed power-off time, in minutes, on a bound
 * device. cellInited reads the title, subtitle, default and maximum minutes and the property key
 * from the cell's "params" extra. postBindView then gets the device from the service manager,
 * resolves the timer property by that key and subscribes to it, so the label follows the
 * property's value. postUnBindView removes that subscription. Tapping the label, unless the device
 * is offline, opens a minute picker whose choice is written back through setProperties, with a
 * toast on failure. cellInited has to run before postBindView, because the key it sets is used
 * there.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatHoodDelayCloseBlackCell : FrameLayout,ITangramViewLifeCycle {
    private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null
    private val mTvDelayTime: TextView
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView

    private var params: JSONObject? = null
    private var cornerRadius = 0
    /**
     * Serves both as the property lookup name in postBindView and as the map key sent by
     * setProperties, so both use whatever cellInited configured.
     */
    private var hoodOffTimerKey:String = "HoodOffTimer"
    private var defaultSelectTime:Int = 1
    private var maxDelayTime:Int = 10

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    private var mHoodOffTimerImpl: BaseProperty<Int>? = null
    private var mHoodListener: OnParamChangeListener<Int>? = null

    /**
     * For example, 5 becomes "5分钟".
     */
    private fun getTimerStr(time: Int): String {
        return time.toString() + "分钟"
    }

    private fun showHoodAutoOffDialog() {
        // The dialog is rebuilt on each open, so its default selection comes from the current
        // property state, or the configured default when there is none.
        timerSelectDialog = null
        if (null == timerSelectDialog) {
            // Picker offers 0 to maxDelayTime minutes
            val list = ArrayList<Int>()
            for (i in 0..maxDelayTime) {
                list.add(i)
            }
            // If the bound property reports 3, the picker opens on 3; with no property bound it
            // opens on defaultSelectTime.
            timerSelectDialog = SingleColumnPickerDialog.Builder<Int>()
                .setList(list)
                .setDefaultSelectItem(mHoodOffTimerImpl?.state ?: defaultSelectTime)
                .setCyclic(false)
                .setUnit("分钟")
                .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                    override fun onDateSet(fragment: DialogFragment?, date: Int?) {
                        fragment?.dismiss()

                        val ret = HashMap<String, Any>()
                        // A null selection is sent as 0, which showText renders as the
                        // "immediately" label.
                        ret[hoodOffTimerKey] = date ?: 0
                        // The label is not updated here; it changes only when the property
                        // listener registered in postBindView fires.
                        mDevice?.setProperties(ret, setHoodAutoOffTimeCallBack)
                    }

                    override fun cancelDateSet(date: Int?) {
                    }
                })
                .build()
        }

        // The view's context must be a FragmentActivity, or this cast throws.
        timerSelectDialog?.commitShow(context as FragmentActivity)
    }

    /**
     * 更新界面显示
     */
    private fun showText(data: Int) {
        // A value of 0 shows the "immediately" string, and any other value shows the minute text.
        mTvDelayTime.setText(
            if (data == 0) context.resources.getString(R.string.device_label_immediately) else getTimerStr(
                data.toInt()
            )
        )
    }

    /**
     * 按钮调节状态使能
     */
    private fun statuEnable(): Boolean {
        // Only an OFFLINE status blocks the tap; a null status, for example before any device is
        // bound, counts as enabled.
        return if (mStatusImpl?.state  === StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            false
        } else {
            true
        }
    }

    init {
        inflate(context, R.layout.view_template_smartsetting_hood_delay_close_black, this)
        mTvDelayTime = findViewById(R.id.tv_delay_time)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)

        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(v: View?) {
                if (statuEnable()) {
                    showHoodAutoOffDialog()
                }
            }
        })
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    override fun cellInited(cell: BaseCell?) {
        cell?.let { baseCell ->
            mProductInfo = baseCell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)

            // Without a "params" extra, params stays null and the values below are not read.
            params = baseCell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = baseCell.style.extras?.getInteger("cornerRadius") ?: 0

            // Padding is applied only when the style has no margin of its own and params carry an
            // itemStyle.
            if ((baseCell.style.extras?.get("margin") == null)
                && params?.getJSONObject("itemStyle") != null) {
                val margins = params?.getJSONObject("itemStyle")?.getObject(
                    /* key = */ "margin",
                    /* type = */ object : TypeReference<ArrayList<Int>>() {})
                    ?: ArrayList<Int>()

                // The four margin values are only counted, never read; the padding is fixed at
                // 21dp horizontally and 7dp vertically.
                if (margins.isNotEmpty() && margins.size == 4) {
                    setPadding(
                        SizeUtils.dp2px(21f),
                        SizeUtils.dp2px(7f),
                        SizeUtils.dp2px(21f),
                        SizeUtils.dp2px(7f))
                }
            }
            params?.let { params ->
                UIUtils.setText(mTitle,params.getString("title") ?: "")
                UIUtils.setText(mSubTitle,params .getString("subTitle") ?: "")

                // Missing keys keep the defaults 1 and 10, so the picker then offers 0 to 10.
                defaultSelectTime = params.getInteger("defaultSelectTime") ?: 1
                maxDelayTime = params.getInteger("maxDelayTime") ?: 10
                // Falls back to the default key when the helper returns null.
                hoodOffTimerKey = ParamCreateUtil.getCellParamKey(params, "HoodOffTimerKey") ?: "HoodOffTimer"
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        // Resets the label first, so a recycled view does not keep showing the previous device's
        // value.
        UIUtils.setText(mTvDelayTime, context.resources.getString(R.string.device_label_immediately))

        // 监听
        cell?.let { baseCell ->
            mDevice = baseCell.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let {
                mStatusImpl = it.deviceStatusProperty
                // The safe cast yields null if no property exists under the key or it has another
                // type; then no listener is attached and the label shows 0, the "immediately"
                // text.
                mHoodOffTimerImpl = it.getParamImpl(hoodOffTimerKey) as? BaseProperty<Int>

                // 监听参数变化
                mHoodListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        showText(data)
                    }
                }
                // Each bind attaches a new listener instance, so each bind must be matched by
                // postUnBindView to avoid stacking listeners on the property.
                mHoodListener?.let { mHoodOffTimerImpl?.addOnParamChangeListener(it) }
                showText(mHoodOffTimerImpl?.state ?: 0)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Removes only the listener stored by the latest bind.
        mHoodListener?.let { mHoodOffTimerImpl?.removeOnParamChangeListener(it) }
    }


    /**
     * Declared after the init block, but it is read only when a picker selection is confirmed, so
     * it is initialised by then. Success is not shown here, because the displayed value comes from
     * the property listener.
     */
    private val setHoodAutoOffTimeCallBack = IPanelCallback { success, obj ->
        if (!success) {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

}
