/*
 * Shows the right-burner delay-timer step of a one-key scene: the device name, a device-change
 * hint and the delay in minutes. The constructor inflates the layout, binds the views and wires
 * the delay and hint clicks to a RightStoveTimeSetConfigListener, which must be set through
 * setListener before any tap. setDataShow fills the rows from a saved RightStoveTimeConfigJson,
 * and setRightStroveTime can refresh the delay on its own.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.RightStoveTimeConfigJson
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class RightStoveTimeView : LinearLayout {

    private lateinit var mTvDevName: TextView
    private lateinit var mTvDevHint: TextView

    private lateinit var mTvDelayTime: TextView
    /**
     * This is lateinit, so tapping the delay or the hint before setListener throws.
     */
    private lateinit var mListener: RightStoveTimeSetConfigListener

    constructor(context: Context?) : super(context) {
        initView()
    }

    fun initListener() {
        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showRightStoveDelayTime()
            }
        })
        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }
        })
    }

    fun initView() {
        inflate(context, R.layout.item_onekeyrun_jcz_youzaodingshi, this)
        mTvDelayTime = findViewById(R.id.tv_delay_time)
        mTvDevName = findViewById(R.id.tv_jcz_devname)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        // This is called last because the click handlers use the text views bound just above.
        initListener()
    }

    fun setDataShow(nickname: String, deviceListStateEnum: DeviceListStateEnum, isMulti: Boolean, json: RightStoveTimeConfigJson) {
        mTvDevName.text = nickname
        showChangeDevice(deviceListStateEnum)
        setRightStroveTime(json.rightStoveTime)
    }


    fun setListener(listener: RightStoveTimeSetConfigListener) {
        this.mListener = listener
    }

    fun setRightStroveTime(rightStoveTime: String) {
        // The string is shown as given with "min" appended, so "15" becomes "15min"; no parsing or
        // range check is done.
        mTvDelayTime.text = "${rightStoveTime}min"
    }

    fun showChangeDevice(dlse: DeviceListStateEnum) {
        // MULTI shows a blue change-device hint, ONLYONE hides it, and any other state shows an
        // orange no-device hint.
        if (dlse.value == DeviceListStateEnum.MULTI.value) {
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "更换设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_4178F5))
        } else if (dlse.value == DeviceListStateEnum.ONLYONE.value) {
            mTvDevHint.visibility = View.GONE
        } else {
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "暂无设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_F77317))
        }
    }
}
