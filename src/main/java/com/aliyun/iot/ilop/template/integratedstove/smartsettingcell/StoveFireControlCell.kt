/*
 * Shows one Tangram smart-setting cell that holds a switch and an off-timer for a
 * CommonMarsDevice, and keeps both in step with two device properties. postBindView reads the
 * title, content and side from the cell extras, picks the switch and time properties, attaches
 * change listeners that redraw through showState, and wires clicks on the switch and the time
 * text. Turning the switch on opens a two-column picker, and the chosen time and ON are sent
 * together through setProperties; turning it off sends only OFF. The view shows the on state only
 * when the device reports the new values back, and postUnBindView detaches the listeners added at
 * bind.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.RMovePotLowHeatOffTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMovePotLowHeatSwitchImpl
import com.aliyun.iot.ilop.template.uitl.TempControlUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.ArrayList
import java.util.HashMap

class StoveFireControlCell : FrameLayout, ITangramViewLifeCycle {
    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mTvTime: AppCompatTextView
    private val mSwitch: Switch
    var property: BaseProperty<SwitchEnum>? = null
    var propertyName = ""
    var timeProperty: BaseProperty<Int>? = null
    var timePropertyName = ""
    var mFirstIndex = 0
    /**
     * Picker positions last shown or chosen. 0 and 30 select "01" and "30", the defaults used
     * whenever no running timer is known.
     */
    var mSecondIndex = 30
    /**
     * First picker column. Its value counts as minutes, so index i stands for i + 1.
     */
    private val timerHours = arrayListOf("01", "02", "03", "04")
    /**
     * Second picker column, filled by each constructor with "00" to "59" and read as seconds.
     */
    private val timerMins = ArrayList<String>()
    private var switchListener: OnParamChangeListener<SwitchEnum>? = null
    private var timeListener: OnParamChangeListener<Int>? = null
    var mDevice: CommonMarsDevice? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_fire_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        // Zero-pads values below ten so all 60 entries have two characters, e.g. 5 gives "05" and
        // 42 gives "42".
        for (index in 0..59) {
            if (index < 10) {
                timerMins.add("0$index")
            } else {
                timerMins.add("$index")
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_fire_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        for (index in 0..59) {
            if (index < 10) {
                timerMins.add("0$index")
            } else {
                timerMins.add("$index")
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_smartsetting_fire_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        for (index in 0..59) {
            if (index < 10) {
                timerMins.add("0$index")
            } else {
                timerMins.add("$index")
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_smartsetting_fire_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mTvTime = findViewById(R.id.tv_control_time)
        mSwitch = findViewById(R.id.switch_btn)
        for (index in 0..59) {
            if (index < 10) {
                timerMins.add("0$index")
            } else {
                timerMins.add("$index")
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
    }

    /**
     * Formats a count of seconds as minutes:seconds, with the minutes always prefixed by one zero,
     * e.g. 150 gives "02:30" and 65 gives "01:05".
     */
    private fun getTimerStr(time: Int): String {
        val sb = StringBuilder()
        sb.append("0${time / 60}")
        sb.append(":")
        val value = time % 60
        if (value < 10) {
            sb.append("0$value")
        } else {
            //整数
            sb.append(value)
        }
        return sb.toString()
    }

    /**
     * @param switchState 开关状态
     * @param time 开关时间
     */
    private fun showState(switchState: Boolean, time: Int) {
        mSwitch.isChecked = switchState
        // The time label is filled only while the switch is on and a positive time is known. For
        // example, on with 150 shows "02:30", and off shows nothing whatever the time.
        if (time > 0 && switchState) {
            mTvTime.text = getTimerStr(time)
        } else {
            mTvTime.text = ""
        }
        if (time > 0 && switchState) {
            // Turns the time back into picker positions. 150 gives index 1 ("02", since the list
            // starts at "01") and index 30.
            mFirstIndex = time / 60 - 1
            mSecondIndex = time % 60
        } else {
            mFirstIndex = 0
            mSecondIndex = 30
        }
    }

    /**
     * 关闭开关
     */
    fun closeSwitch() {
        val map = HashMap<String, Any>()
        // Only the switch property is sent, so the time property keeps its value.
        map[propertyName] = SwitchEnum.OFF.value
        // A failure shows a toast and turns the switch view back on.
        mDevice?.setProperties(map) { isSuccess, _ ->
            if (!isSuccess) {
                mSwitch.isChecked = true
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
        }
    }

    /**
     * 打开开关前需要设置时间
     */
    fun openSwitch() {
        // Opens the time picker at the stored positions. Nothing is sent until a value is
        // confirmed in onDateSet.
        DoubleColumnPickerDialog.Builder<String>()
            .setTag("")
            .setFristList(timerHours)
            .setFirstUnit("分钟")
            .setFirstIndex(mFirstIndex)
            .setBottomNotice(TempControlUtil.getSettingTips(mDevice?.productKey ?: ""))
            .setSecondList(timerMins)
            .setSecondUnit("秒")
            .setSecondIndex(mSecondIndex)
            .setLastLabel("后关火")
            .setCyclic(false)
            .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                override fun onDateSet(picker: DialogFragment?, left: String?, right: String?) {
                    // A value that fails to parse ends the handler without sending anything.
                    try {
                        // A null column counts as 0. The total in seconds is minutes * 60 +
                        // seconds, e.g. "02" and "30" give 150.
                        var leftVal = 0;
                        if (left != null) {
                            leftVal = Integer.parseInt(left)
                        }
                        var rightVal = 0
                        if (right != null) {
                            rightVal = Integer.parseInt(right)
                        }
                        // Positions are stored before the zero check, so the next picker opens at
                        // the last choice even when nothing is sent.
                        mFirstIndex = leftVal - 1
                        mSecondIndex = rightVal
                        var timeVal = rightVal + leftVal * 60
                        // Zero is refused with a toast, and the picker stays open.
                        if (timeVal == 0) {
                            ToastHelper.toast("请设置关火时间")
                            return
                        }
                        // ON and the time go in one call, so the device gets both together.
                        val map = HashMap<String, Any>()
                        map[propertyName] = SwitchEnum.ON.value
                        map[timePropertyName] = timeVal
                        // The picker closes only on success. On failure it stays open with a toast
                        // so the user can retry.
                        mDevice?.setProperties(map) { isSuccess, _ ->
                            if (isSuccess) {
                                picker?.dismiss()
                            } else {
                                ToastHelper.toast(R.string.err_operate_failed_time_out)
                            }
                        }
                    } catch (e: NumberFormatException) {
                    }
                }

                override fun cancelDateSet(left: String?, right: String?) {

                }
            })
            .build().commitShow(context as FragmentActivity)

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        // The device comes from the cell's service manager and may be null; every later call on it
        // is null-safe.
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        val title = cell.extras?.getString("title")
        val content = cell.extras?.getString("content")
        // side defaults to 1 when the extra is missing.
        val side = cell.extras?.getInteger("side") ?: 1

        UIUtils.setText(mTitle, title)
        UIUtils.setText(mContent, content)
        //默认是左灶 side == 1 表示 左灶，不做赋值操作
        if (side != 1) {//右灶
            // Only a side other than 1 assigns the RMovePotLowHeat properties and their names.
            // With side 1 the four fields keep their current values, and a null property simply
            // gets no listener.
            property =
                mDevice?.getParamImpl("RMovePotLowHeatSwitch") as RMovePotLowHeatSwitchImpl
            propertyName = "RMovePotLowHeatSwitch"
            timeProperty = mDevice?.getParamImpl("RMovePotLowHeatOffTime") as RMovePotLowHeatOffTimeImpl
            timePropertyName = "RMovePotLowHeatOffTime"
        }
        //开关监听
        switchListener = object : OnParamChangeListener<SwitchEnum> {
            // Redraws from the new switch value and the time property's current state, using 0
            // when it is absent.
            override fun onChange(paramName: String, data: SwitchEnum) {
                showState(
                    data.businessValue,
                    timeProperty?.state?.toInt() ?: 0
                )
            }
        }
        property?.addOnParamChangeListener(switchListener!!)
        //时间监听
        timeListener = object : OnParamChangeListener<Int> {
            // Redraws from the new time and the switch's current state, treated as off when it is
            // absent.
            override fun onChange(paramName: String, data: Int) {
                showState(
                    property?.state?.businessValue ?: false,
                    data
                )
            }
        }
        timeProperty?.addOnParamChangeListener(timeListener!!)

        // A Switch flips its checked state before click listeners run, so a checked switch here
        // means the user just turned it on.
        mSwitch.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                if (mSwitch.isChecked) {
                    // The switch is put back to off until the device confirms; the on state then
                    // arrives through switchListener.
                    mSwitch.isChecked = false
                    openSwitch()
                } else {
                    // The switch was just turned off, so the view already shows off, and
                    // closeSwitch turns it back on if sending fails.
                    closeSwitch()
                }
            }

        })

        mTvTime.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Tapping the time edits it only while the switch is on.
                if (mSwitch.isChecked) {
                    openSwitch()
                }
            }

        })
        // Draws the values the properties hold at bind time, without waiting for a change event.
        showState(
            property?.state?.businessValue ?: false,
            timeProperty?.state?.toInt() ?: 0
        )

    }

    /**
     * Removes the listeners added in postBindView. Each bind creates new listener objects, so this
     * keeps the properties from holding listeners from earlier binds.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (switchListener != null) {
            property?.removeOnParamChangeListener(switchListener!!)
        }
        if (timeListener != null) {
            timeProperty?.removeOnParamChangeListener(timeListener!!)
        }
    }
}
