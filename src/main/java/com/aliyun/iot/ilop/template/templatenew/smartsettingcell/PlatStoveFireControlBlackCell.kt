/*
 * A Tangram card that switches a stove setting on with a chosen delay, or off, and writes the
 * result to the device. cellInited reads the minute range and defaults from the cell's params and
 * builds the minute list. postBindView then gets the device, creates the switch and time
 * properties, and registers listeners that redraw through showState. Taps go to openSwitch, a
 * minute/second picker that sends ON plus the total seconds, or to closeSwitch, which sends OFF.
 * mFirstIndex and mSecondIndex are shared by showState, showDefault and the picker, and cellInited
 * must run before postBindView, which returns early without params.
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

import java.util.ArrayList
import java.util.HashMap

/**
 * 移锅小火开关 + 关火时间设置卡片
 */
public class PlatStoveFireControlBlackCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Read from the cell's service manager; postBindView only checks it for null before binding.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Minute labels from minMinute to maxMinute, so index 0 stands for minMinute rather than zero
     * minutes.
     */
    private val timerMinutes: ArrayList<String> = ArrayList<String>()
    /**
     * Labels "00" to "59", filled by each constructor; an index here equals the seconds value.
     */
    private val timerSeconds: ArrayList<String> = ArrayList<String>()
    /**
     * Picker index into timerMinutes, i.e. chosen minute minus minMinute: with minMinute 1, five
     * minutes gives index 4.
     */
    public var mFirstIndex = 0
    public var mSecondIndex = 30
    public var mDevice: CommonMarsDevice? = null
    /**
     * Cell configuration holding the texts, property keys, minute range and defaults.
     */
    private var params: JSONObject? = null
    private var mTitle: AppCompatTextView
    private var mContent: AppCompatTextView
    private var mTvTime: AppCompatTextView
    private var mSwitch: Switch
    /**
     * Switch property; propertyName is the key used for it in setProperties requests.
     */
    public var property: BaseProperty<SwitchEnum>? = null
    private var switchListener: OnParamChangeListener<SwitchEnum>? = null
    public var propertyName: String = ""
    /**
     * Off time in total seconds; timePropertyName is its request key.
     */
    public var timeProperty: BaseProperty<Int>? = null
    private var timeListener: OnParamChangeListener<Int>? = null
    public var timePropertyName: String = ""
    private var cornerRadius: Int = 0

    /**
     * Each constructor inflates the same layout, binds the four views and fills timerSeconds the
     * same way.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_fire_control_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        // Two-digit labels still parse back with toInt in onDateSet, e.g. "05" gives 5.
        for (i in 0..59) {
            if (i < 10) {
                timerSeconds.add("0" + i)
            } else {
                timerSeconds.add("" + i)
            }
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_fire_control_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        for (i in 0..59) {
            if (i < 10) {
                timerSeconds.add("0" + i)
            } else {
                timerSeconds.add("" + i)
            }
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_smartsetting_fire_control_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        for (i in 0..59) {
            if (i < 10) {
                timerSeconds.add("0" + i)
            } else {
                timerSeconds.add("" + i)
            }
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_smartsetting_fire_control_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        for (i in 0..59) {
            if (i < 10) {
                timerSeconds.add("0" + i)
            } else {
                timerSeconds.add("" + i)
            }
        }
    }

    /**
     * Formats seconds as minutes and seconds, e.g. 150 becomes "02:30"; a minute part below ten
     * gets a leading "0".
     */
    private fun getTimerStr(seconds: Int): String {
        val sb = StringBuilder()
        val m = seconds / 60
        sb.append(if (m < 10) "0" + m else "" + m).append(":")
        val s = seconds % 60
        if (s < 10) {
            sb.append("0" + s)
        } else {
            sb.append(s)
        }
        return sb.toString()
    }

    /**
     * Resets the picker indices to the configured defaults and changes nothing when params is
     * null; with minMinute 1 and defaultMinute 3, mFirstIndex becomes 2.
     */
    private fun showDefault() {
        params?.apply {
            val minTime = params!!.getIntValue("minMinute")
            mFirstIndex = params!!.getIntValue("defaultMinute") - minTime
            mSecondIndex = params!!.getIntValue("defaultSecond")
        }
    }

    /**
     * Redraws the switch and time label, then aligns the picker indices with the current time so
     * the picker reopens on it; time 150 with minMinute 1 shows "02:30" and gives indices 1 and
     * 30.
     */
    private fun showState(switch: Boolean, time: Int) {
        mSwitch.isChecked = switch
        mTvTime.text = if (time > 0 && switch) getTimerStr(time) else ""
        if (time > 0 && switch) {
            // Uses 1 as the minimum minute when params is null.
            mFirstIndex = time / 60 - (params?.getIntValue("minMinute") ?: 1)
            mSecondIndex = time % 60
        } else {
            // When the switch is off or the time is not positive, the picker falls back to the
            // defaults.
            showDefault()
        }
    }

    /**
     * Reads params, corner radius and padding from the cell and prepares the minute list and
     * default indices.
     */
    override fun cellInited(cell: BaseCell?) {
        if (cell == null) return
        mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
        params = cell.extras.getJSONObject("params")
        val extras = cell.style.extras
        cornerRadius = extras?.getInteger("cornerRadius") ?: 0
        if (cell.style.extras?.get("margin") == null) {
            // 样式未配置margin时，若itemStyle配置了4个margin值，则使用固定内边距
            params?.getJSONObject("itemStyle")?.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})?.let {
                if (it.isNotEmpty() && it.size == 4) {
                    val padding21 = SizeUtils.dp2px(21F)
                    val padding7 = SizeUtils.dp2px(7F)
                    setPadding(padding21, padding7, padding21, padding7)
                }
            }
        }

        params?.apply {
            val minTime = params!!.getIntValue("minMinute")
            val maxTime = params!!.getIntValue("maxMinute")
            val defaultTime = params!!.getIntValue("defaultMinute")
            timerMinutes.clear()
            // When minMinute exceeds maxMinute the list stays empty; minMinute 1 and maxMinute 3
            // give "01", "02", "03".
            if (minTime <= maxTime) {
                for (i in minTime..maxTime) {
                    if (i < 10) {
                        timerMinutes.add("0" + i)
                    } else {
                        timerMinutes.add("" + i)
                    }
                }
            }
           // Index is relative to minMinute, matching how timerMinutes is built.
           mFirstIndex = defaultTime - minTime
            mSecondIndex = params!!.getIntValue("defaultSecond")
        }
    }

    /**
     * Sends OFF for the switch key; on failure it turns the switch back on and shows a toast, and
     * on success it does nothing more.
     */
    fun closeSwitch() {
        val props = HashMap<String, Any>()
        props[propertyName] = SwitchEnum.OFF.value
        mDevice?.setProperties(props) { isSuccess, exception ->
            if (!isSuccess) {
                mSwitch.isChecked = true
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
        }
    }

    /**
     * Opens the picker at the current indices, seeded by showState or the defaults; choosing a
     * value sends ON together with the delay.
     */
    fun openSwitch() {
        var dialog = DoubleColumnPickerDialog.Builder<String>()
                .setTag("")
                .setFristList(timerMinutes)
                .setFirstUnit("分钟")
                .setFirstIndex(mFirstIndex)
                .setBottomNotice(TempControlUtil.getSettingTips(mDevice?.productKey ?: ""))
                .setSecondList(timerSeconds)
                .setSecondUnit("秒")
                .setSecondIndex(mSecondIndex)
                .setLastLabel("后关火")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(dialog: DialogFragment?, firstValue: String?, secondValue: String?) {
                        try {
                            // Null labels count as zero; a label that is not a number lands in the
                            // NumberFormatException catch and nothing is sent.
                            val first = if (firstValue != null) firstValue.toInt() else 0
                            val second = if (secondValue != null) secondValue.toInt() else 0
                            // Kept as an index so the picker reopens on the last choice even if
                            // the request fails.
                            mFirstIndex = first - (params?.getIntValue("minMinute") ?: 1)
                            mSecondIndex = second
                            // "02" and "30" give 2 * 60 + 30 = 150 seconds.
                            val time = first * 60 + second
                            // A zero delay is refused with a toast and the dialog stays open.
                            if (time == 0) {
                                ToastHelper.toast("请设置关火时间")
                                return
                            }
                            val props = HashMap<String, Any>()
                            props[propertyName] = SwitchEnum.ON.value
                            props[timePropertyName] = time
                            // Switch and time go in one request; the dialog closes only on
                            // success, otherwise a toast appears and it stays open.
                            mDevice?.setProperties(props) { isSuccess, exception ->
                                if (isSuccess) {
                                    dialog?.dismiss()
                                } else {
                                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                                }
                            }
                        } catch (e: NumberFormatException) {
                            // 非数字选项时忽略
                        }
                    }

                    override fun cancelDateSet(firstValue: String?, secondValue: String?) {

                    }
                })
                .build()
        // The view's context must be a FragmentActivity, or this cast throws.
        dialog!!.commitShow(context as FragmentActivity)
    }

    /**
     * Binds texts, properties, listeners and click handlers once the device is available, then
     * draws the current state.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        // Without params from cellInited, or without product info, the card is left unbound.
        if (params == null || mProductInfo == null) return
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice?.let { device ->
            params?.apply {
                // 文案
                val title = getString("title")
                val subTitle = getString("subTitle")
                UIUtils.setText(mTitle, title)
                UIUtils.setText(mContent, subTitle)
                // Property objects and request keys both come from the key names in params; a
                // missing key leaves the property null or the name empty.
                property = ParamCreateUtil.createParamImpl(device, "movePotLowHeatSwitchKey", this) as? BaseProperty<SwitchEnum>
                propertyName = ParamCreateUtil.getCellParamKey(this, "movePotLowHeatSwitchKey") ?: ""
                timeProperty = ParamCreateUtil.createParamImpl(device, "movePotLowHeatOffTimeKey", this) as? BaseProperty<Int>
                timePropertyName = ParamCreateUtil.getCellParamKey(this, "movePotLowHeatOffTimeKey") ?: ""

                switchListener = object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        // A switch change is drawn together with the current time state, and a
                        // time change with the current switch state.
                        showState(data.businessValue, timeProperty?.getState() ?: 0)
                    }
                }
                property?.addOnParamChangeListener(switchListener!!)

                timeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        showState(property?.getState()?.businessValue ?: false, data)
                    }
                }
                timeProperty?.addOnParamChangeListener(timeListener!!)
                // 点击监听
                mSwitch.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // A Switch toggles itself before the listener runs, so being checked here
                        // means it was off: it is unchecked again and only a successful picker
                        // request turns it on.
                        if (mSwitch.isChecked) {
                            mSwitch.isChecked = false
                            openSwitch()
                        } else {
                            // The Switch already shows off here; a failed request shows a toast
                            // and turns it back on.
                            closeSwitch()
                        }
                    }
                })
                mTvTime.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // The time label opens the picker only while the switch is on.
                        if (mSwitch.isChecked) {
                            openSwitch()
                        }
                    }
                })

                // Initial draw from the properties' current states, treating missing values as off
                // and zero.
                showState(property?.getState()?.businessValue ?: false, timeProperty?.getState() ?: 0)
            }
        }
    }

    /**
     * Removes both listeners so the properties no longer call into this view after unbinding.
     */
    override fun postUnBindView(cell: BaseCell?) {
        switchListener?.apply {
            property?.removeOnParamChangeListener(this)
        }
        timeListener?.apply {
            timeProperty?.removeOnParamChangeListener(this)
        }
    }
}
