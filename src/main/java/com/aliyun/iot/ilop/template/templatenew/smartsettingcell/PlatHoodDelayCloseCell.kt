/*
 * Shows and sets a range hood's delayed-off timer in minutes, as a Tangram cell view. cellInited
 * reads the cell's params for the title, subtitle, default and maximum minutes, the property key
 * and optional padding. postBindView gets the device from the cell's service manager, subscribes
 * to the timer property and shows its value, and postUnBindView removes that subscription. Tapping
 * the time text opens a picker from 0 to maxDelayTime unless the device is offline, and the chosen
 * minute is written to the device under hoodOffTimerKey, so cellInited must set that key before
 * postBindView looks the property up.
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

class PlatHoodDelayCloseCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attr, defStyle, defStyleRes), ITangramViewLifeCycle {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the layout has to
     * be inflated here, before the findViewById initializers below run.
     */
    init {
        inflate(getContext(), R.layout.view_template_smartsetting_hood_delay_close, this)
    }

    private val mTvDelayTime: TextView = findViewById(R.id.tv_delay_time)
    private val mTitle: AppCompatTextView = findViewById(R.id.tv_cell_title)
    private val mSubTitle: AppCompatTextView = findViewById(R.id.tv_cell_tips)
    private var mDevice: CommonMarsDevice? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    private var mHoodOffTimerImpl: BaseProperty<Int>? = null
    private var mHoodListener: OnParamChangeListener<Int>? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var params: JSONObject? = null
    private var cornerRadius: Int = 0
    /**
     * Property name used both to find the timer property on the device and to write the picked
     * value; cellInited may replace it from params.
     */
    private var hoodOffTimerKey = "HoodOffTimer"
    /**
     * Preselected minute, used only when the timer property has no state yet.
     */
    private var defaultSelectTime: Int = 1
    /**
     * Last picker entry, so the default of 10 gives 11 entries, 0 through 10.
     */
    private var maxDelayTime: Int = 10


    init {
        setBackgroundResource(R.color.hxr_color_white)
        // A tap does nothing but show the offline toast while statuEnable returns false.
        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable())
                    showHoodAutoOffDialog()
            }
        })

    }

    private fun getTimerStr(second: Int): String {
        return "$second" + "分钟"
    }


    private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null

    /**
     * Only failure is reported here; the shown text is not touched and changes only when the
     * property listener reports a new value.
     */
    private val setHoodAutoOffTimeCallBack = IPanelCallback { isSuccess, result ->
        if (!isSuccess) {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    private fun showHoodAutoOffDialog() {
        // The dialog is rebuilt on each open, so its default selection comes from the current timer
        // state, or the configured default when there is none.
        timerSelectDialog = null
        if (timerSelectDialog == null) {
            // The entries are 0 to maxDelayTime minutes and each value equals its index. That lets onDateSet
            // send curPosition as the minute value, e.g. position 5 sends 5.
            val list = ArrayList<Int>()
            for (i in 0..maxDelayTime) {
                list.add(i)
            }
            timerSelectDialog = SingleColumnPickerDialog.Builder<Int>().setList(list)
                .setDefaultSelectItem(mHoodOffTimerImpl?.state ?: defaultSelectTime)
                .setCyclic(false)
                .setUnit("分钟")
                .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                    override fun onDateSet(
                        baseSingleColumnPickerDialog: DialogFragment?,
                        curPosition: Int?
                    ) {
                        baseSingleColumnPickerDialog?.dismiss()
                        val map = HashMap<String, Any>()
                        // A null position is sent as 0, which showText displays as the immediate
                        // label.
                        map.put(hoodOffTimerKey, curPosition ?: 0)
                        mDevice?.setProperties(map, setHoodAutoOffTimeCallBack)
                    }

                    override fun cancelDateSet(curPosition: Int?) {

                    }

                }).build()
        }
        // The view's context must be a FragmentActivity, or this cast throws.
        timerSelectDialog?.commitShow(context as FragmentActivity)
    }

    /**
     * 0 shows the immediate label; any other value, e.g. 5, shows "5分钟".
     */
    private fun showText(pos: Int) {
        mTvDelayTime.text = if (pos == 0) {
            context.resources.getString(R.string.device_label_immediately)
        } else {
            getTimerStr(pos)
        }
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
        // Without params every field below keeps its default.
        params = cell.extras.getJSONObject("params") as? JSONObject
        cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
        // Padding from itemStyle is applied only when the style extras carry no margin, and only
        // for exactly four values; other lengths are ignored.
        if (cell.style.extras?.get("margin") == null) {
            val style = params?.getJSONObject("itemStyle")
            if (style != null) {
                val margin = style.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                    ?: ArrayList()
                if (margin.isNotEmpty()) {
                    if (margin.size == 4) {
                        // margin is given as [top, right, bottom, left]
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat())
                        )
                    }
                }
            }
        }
        params?.let {
            val title = it.getString("title") ?: ""
            UIUtils.setText(mTitle, title)
            val subTitle = it.getString("subTitle") ?: ""
            UIUtils.setText(mSubTitle, subTitle)
            // getInteger gives null for a missing key, so the defaults of 1 and 10 apply.
            defaultSelectTime = it.getInteger("defaultSelectTime")?:1
            maxDelayTime = it.getInteger("maxDelayTime")?:10
            hoodOffTimerKey =
                ParamCreateUtil.getCellParamKey(it, "HoodOffTimerKey") ?: "HoodOffTimer"
        }
    }

    override fun postBindView(cell: BaseCell?) {
        // Reset first so a cell with no device, or no timer property, still shows the immediate
        // label.
        UIUtils.setText(mTvDelayTime, context.resources.getString(R.string.device_label_immediately))
        val mCmCell = cell ?: return
        mDevice = mCmCell.serviceManager?.getService(CommonMarsDevice::class.java)
        if (mDevice == null) return
        mStatusImpl = mDevice?.deviceStatusProperty
        // If the key has no property or it is not a BaseProperty, this is null, so no listener is
        // attached and the picker falls back to defaultSelectTime.
        mHoodOffTimerImpl =  mDevice?.getParamImpl(hoodOffTimerKey) as? BaseProperty<Int>
        mHoodListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                showText(value.toInt())
            }
        }
        // A new listener is made on each bind; postUnBindView detaches it from the same property.
        mHoodOffTimerImpl?.addOnParamChangeListener(mHoodListener!!)

        showText(mHoodOffTimerImpl?.state ?: 0)
    }

    private fun statuEnable(): Boolean {
        // Only OFFLINE blocks; a null status, as when no device was bound, counts as enabled.
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaches from the property found in the last postBindView; the fields are left set.
        if (mHoodListener != null) {
            mHoodOffTimerImpl?.removeOnParamChangeListener(mHoodListener!!)
        }
    }
}
