/*
 * Shows a device switch together with an off time in seconds, and lets the user turn it on through
 * a minute/second picker or turn it off. Tangram calls cellInited first, which reads params and
 * builds the minute list and default picker indexes. It then calls postBindView, which takes the
 * device, creates the switch and off-time properties and registers a listener on each. Both
 * listeners, and the first draw, go through showState, which updates the switch, the time label
 * and the picker indexes kept in mFirstIndex and mSecondIndex. User actions go out through
 * setProperties, and the view follows the device only when a property listener fires.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.uitl.TempControlUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * @description:  托盘炉 移锅关闭小火
 */
class PlatStoveFireControlCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Set in postBindView; while it is null, the safe calls to setProperties send nothing.
     */
    var mDevice: CommonMarsDevice? = null;
    /**
     * Cell configuration read in cellInited; while it is null, postBindView binds nothing and
     * showDefault keeps the current indexes.
     */
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var cornerRadius: Int = 0
    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView

    private val mTvTime: AppCompatTextView

    private val mSwitch: Switch

    /**
     * Picker column values: minutes from minMinute to maxMinute, filled in cellInited, and seconds
     * "00".."59", filled in init.
     */
    private val timerMinutes = ArrayList<String>()
    private val timerSeconds = ArrayList<String>()
    /**
     * Picker start positions. The minute index is the minute value minus minMinute, and the second
     * index equals the second value. The second index starts at 30 until params supply
     * defaultSecond.
     */
    var mFirstIndex: Int = 0
    var mSecondIndex = 30

    var property: BaseProperty<SwitchEnum>? = null
    private var switchListener: OnParamChangeListener<SwitchEnum>? = null
    var propertyName: String = ""

    var timeProperty: BaseProperty<Int>? = null
    private var timeListener: OnParamChangeListener<Int>? = null
    var timePropertyName: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    init {
        inflate(context, R.layout.view_template_smartsetting_fire_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)

        mTvTime = findViewById(R.id.tv_control_time)

        mSwitch = findViewById(R.id.switch_btn)


        this.setBackgroundResource(R.color.hxr_color_white)

        // Builds 60 two-digit entries, so an entry's position equals its second value, which
        // showState and onDateSet rely on.
        for (i in 0..59) {
            if (i < 10) {
                timerSeconds.add("0$i")
            } else {
                timerSeconds.add("$i")
            }
        }
    }

    //  格式化 时间
    private fun getTimerStr(totalSeconds: Int): String {
        // For example, 150 seconds gives "02:30". A minute part below ten gets a leading zero.
        val data = StringBuilder()
        data.append((totalSeconds / 60).let { if (it < 10) "0$it" else "$it" })
        data.append(":")
        data.append((totalSeconds % 60).let {
            if (it < 10) "0$it" else "$it"
        })
        return data.toString()
    }

    /**
     * 展示默认值
     * */
    private fun showDefault() {
        // Resets both indexes to the configured defaults; used when the switch is off or the time
        // is zero.
        params?.let {
            val minTimerValue = it.getIntValue("minMinute")
            mFirstIndex = it.getIntValue("defaultMinute") - minTimerValue
            mSecondIndex = it.getIntValue("defaultSecond")
        }
    }

    /**
     * 展示开关状态和时间
     * */
    private fun showState(isOn: Boolean, time: Int) {
        mSwitch.isChecked = isOn

        // A zero time or an off switch leaves the label empty, so a switch that is on with time 0
        // shows no time.
        mTvTime.text = if (time > 0 && isOn) getTimerStr(time) else ""

        if (time > 0 && isOn) {
            // Maps seconds back to picker indexes, e.g. 150 gives mFirstIndex 1 and mSecondIndex
            // 30 when minMinute is 1. The minute is offset by minMinute, matching the offset used
            // when a value is picked.
            mFirstIndex = time / 60 - (params?.getIntValue("minMinute") ?: 0)
            mSecondIndex = time % 60
        } else {
            showDefault()
        }
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let {

            mProductInfo = it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Without a "params" object in the extras, params stays null and postBindView skips the
            // bind.
            params = it.extras.getJSONObject("params") as JSONObject?
            //  圆角
            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            //  内间距
            if (it.style.extras?.get("margin") == null) {
                // Padding from itemStyle applies only when the style extras carry no margin of
                // their own.
                val itemStyle = params?.getJSONObject("itemStyle")

                itemStyle?.let {
                    val margin =
                        itemStyle.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                            ?: arrayListOf()
                    // The list is read as top, right, bottom, left to fit setPadding(left, top,
                    // right, bottom). For example, [8,12,8,12] gives 12 dp left and right and 8 dp
                    // top and bottom. Lists of any other size are ignored.
                    if (margin.isNotEmpty() && margin.size == 4) {
                        this.setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat())
                        )
                    }
                }
            }

            params?.let {
                val minTimerValue = it.getIntValue("minMinute")
                val maxTimerValue = it.getIntValue("maxMinute")
                val mMinDefault = it.getIntValue("defaultMinute")
                timerMinutes.clear()
                // For example, minMinute 1 and maxMinute 5 give "01".."05", where index 0 is
                // minute 1. If min is above max, the list stays empty.
                if (minTimerValue <= maxTimerValue) {
                    for (i in minTimerValue..maxTimerValue) {
                        if (i < 10) timerMinutes.add("0$i") else timerMinutes.add("$i")
                    }
                }
                // Same default computation as showDefault, done here because showDefault is only
                // reached through showState.
                mFirstIndex = mMinDefault - minTimerValue
                mSecondIndex = it.getIntValue("defaultSecond")
            }
        }
    }

    fun closeSwitch() {
        val mParam = HashMap<String, Any>().apply {
            // Only the switch key is sent, so the stored off time is left as it is.
            put(propertyName, SwitchEnum.OFF.value)
        }

        // A failure shows a toast and turns the switch view back on; otherwise the switch shows the
        // device state through showState when the property listener fires.
        mDevice?.setProperties(mParam) { success, _ ->
            if (!success) {
                mSwitch.isChecked = true
                ToastHelper.toast(R.string.err_operate_failed_time_out);
            }
        }
    }

    fun openSwitch() {
        // The picker opens at the current indexes, which showState keeps in line with the device
        // and onDateSet keeps in line with the last pick.
        val mMinBuilder = DoubleColumnPickerDialog.Builder<String>()
            .setTag("")
            .setFristList(timerMinutes)
            .setFirstUnit("分钟")
            .setFirstIndex(mFirstIndex)
            .setBottomNotice(TempControlUtil.getSettingTips(mDevice?.productKey ?: ""))
            .setLastLabel("后关火")
            .setSecondList(timerSeconds)
            .setSecondUnit("秒")
            .setSecondIndex(mSecondIndex)
            .setCyclic(false)
            .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                override fun cancelDateSet(
                    first: String?,
                    second: String?
                ) {
                }

                override fun onDateSet(
                    fragment: DialogFragment?,
                    firstText: String?,
                    secondText: String?
                ) {
                    try {
                        val firstValue = firstText?.toInt() ?: 0
                        val secondValue = secondText?.toInt() ?: 0

                        // The first column holds minute values from minMinute, so the index is the
                        // value minus minMinute.
                        // The second column runs "00".."59", so a second value is also its index.
                        mFirstIndex = firstValue - (params?.getIntValue("minMinute") ?: 0)
                        mSecondIndex = secondValue

                        val totalTimer = firstValue * 60 + secondValue
                        // Returning here skips setProperties and dismiss, so the dialog stays
                        // open. The indexes above are already updated.
                        if (totalTimer == 0) {
                            ToastHelper.toast("请设置关火时间")
                            return
                        }

                        val mParam = HashMap<String, Any>().apply {
                            put(propertyName, SwitchEnum.ON.value)
                            put(timePropertyName, totalTimer)
                        }

                        // The dialog closes only on success; on failure it stays open so the user
                        // can try again.
                        mDevice?.setProperties(mParam) { success, _ ->
                            if (success) {
                                fragment?.dismiss()
                            } else {
                                ToastHelper.toast(R.string.err_operate_failed_time_out);
                            }
                        }

                    } catch (e: NumberFormatException) {
                    }
                }


            })
            .build()

        // This cast succeeds only when the cell's context is a FragmentActivity.
        mMinBuilder.commitShow(context as FragmentActivity);
    }

    override fun postBindView(cell: BaseCell?) {

        cell?.let {
            params?.let { cellParams ->
                if (mProductInfo != null) {
                    val device =
                        cell.serviceManager?.getService(CommonMarsDevice::class.java)
                    this.mDevice = device
                    device?.let {
                        val title = cellParams.getString("title")
                        val content = cellParams.getString("subTitle")
                        title.let {
                            UIUtils.setText(mTitle, title)
                        }

                        content.let {
                            UIUtils.setText(mContent, content)
                        }

                        // With as?, anything that is not a BaseProperty becomes null. Then no
                        // listener is added, and the state reads below fall back to off and 0.
                        property =
                            ParamCreateUtil.createParamImpl(
                                device,
                                "movePotLowHeatSwitchKey",
                                cellParams
                            ) as? BaseProperty<SwitchEnum>
                        propertyName = ParamCreateUtil.getCellParamKey(cellParams, "movePotLowHeatSwitchKey")
                            ?: ""

                        timeProperty =
                            ParamCreateUtil.createParamImpl(
                                device,
                                "movePotLowHeatOffTimeKey",
                                cellParams
                            ) as? BaseProperty<Int>
                        timePropertyName =
                            ParamCreateUtil.getCellParamKey(cellParams, "movePotLowHeatOffTimeKey") ?: ""

                        // Each listener reads the other property's current state, so showState
                        // always draws the switch and the time together.
                        switchListener = object : OnParamChangeListener<SwitchEnum> {
                            override fun onChange(paramName: String, data: SwitchEnum) {
                                showState(data.businessValue, timeProperty?.state ?: 0)
                            }
                        }
                        property?.addOnParamChangeListener(switchListener!!)

                        timeListener = object : OnParamChangeListener<Int> {
                            override fun onChange(paramName: String, paramData: Int) {
                                showState(
                                    (property?.state as? SwitchEnum)?.businessValue ?: false,
                                    paramData
                                )
                            }
                        }
                        timeProperty?.addOnParamChangeListener(timeListener!!)

                        // CompoundButton toggles its checked state before the click listener runs,
                        // so isChecked here is the new state. When the switch is being turned on,
                        // it is set back to off and the picker opens, so it shows on only after
                        // the device reports ON. When it is being turned off, closeSwitch runs,
                        // and a failure turns the switch back on.
                        mSwitch.setOnClickListener(object : OnMultiClickListener() {
                            override fun doClick(v: View?) {
                                if (mSwitch.isChecked) {
                                    mSwitch.isChecked = false
                                    openSwitch()
                                } else {
                                    closeSwitch()
                                }
                            }
                        })


                        // Tapping the label edits the time only while the switch is on.
                        mTvTime.setOnClickListener(object : OnMultiClickListener() {
                            override fun doClick(v: View?) {
                                if (mSwitch.isChecked) {
                                    openSwitch()
                                }
                            }
                        })

                        // First draw from the properties' current states, before any change event
                        // arrives.
                        showState(
                            (property?.state as? SwitchEnum)?.businessValue ?: false,
                            timeProperty?.state ?: 0
                        )
                    }
                }
            }
        }
    }

    /**
     * Removes the listeners added in postBindView, so the properties stop calling showState on
     * this view after unbind.
     */
    override fun postUnBindView(cell: BaseCell?) {
        switchListener?.let {
            property?.removeOnParamChangeListener(it)
        }

        timeListener?.let {
            timeProperty?.removeOnParamChangeListener(it)
        }
    }

}
