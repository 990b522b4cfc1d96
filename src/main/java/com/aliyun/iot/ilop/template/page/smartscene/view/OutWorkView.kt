/*
 * Shows a card with a JCZ device row and a washer row that has time and mode fields, and passes
 * taps on to two OutWorkSetConfigListener objects. The constructor inflates the layout, binds the
 * views and attaches the click handlers. Callers must set both listeners with setJCZListener and
 * setWasherListener before any tap, because the lateinit fields throw if read unset.
 * setWasherDataShow and setJCZDataShow fill each row, and each row's DeviceListStateEnum decides
 * whether its hint invites a device change, is hidden, or reports no device.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.OutWorkConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.OutWorkConfigJson2
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class OutWorkView : LinearLayout {

    /**
     * Fields without a suffix belong to the JCZ row; fields ending in 2, plus time and mode,
     * belong to the washer row.
     */
    private lateinit var mTvDevName: TextView
    private lateinit var mTvDevName2: TextView
    private lateinit var mTvDevHint: TextView
    private lateinit var mTvDevHint2: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvMode: TextView

    // JCZ 设备列表状态
    private var jczListStateEnum: DeviceListStateEnum? = null

    // 洗衣机设备列表状态
    private var washerListStateEnum: DeviceListStateEnum? = null

    /**
     * Receives only the JCZ hint's changeDevice tap.
     */
    private lateinit var mListener: OutWorkSetConfigListener

    /**
     * Receives the washer hint, time and mode taps.
     */
    private lateinit var mListener2: OutWorkSetConfigListener

    constructor(context: Context?) : super(context) {
        initView()
    }

    fun initListener() {
        // OnMultiClickListener routes each tap through doClick, which forwards it to the listener
        // for that row.
        mTvTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener2.showTimeSelect()
            }
        })
        mTvMode.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener2.showModeSelect()
            }
        })
        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }
        })
        mTvDevHint2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener2.changeDevice()
            }
        })
    }

    // 小时补零，格式 HH:00
    private fun getTime(paraSmartKeepTime: Int):String{
        // Pads one-digit hours with a leading zero, so 7 gives "07:00" and 14 gives "14:00".
        return if(paraSmartKeepTime<10) "0$paraSmartKeepTime:00" else "$paraSmartKeepTime:00"
    }

    /**
     * 设置洗衣机展示设置
     */
    fun setWasherDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        qjEnable: Boolean,
        json: OutWorkConfigJson) {
        // 洗衣机
        mTvDevName2.text = nickname
        // The hint is set from the argument, so its state is the same whether or not the field
        // below is updated.
        showChangeWasherDevice(deviceListStateEnum)

        this.washerListStateEnum = deviceListStateEnum

        mTvTime.text = getTime(json.paraSmartKeepTime)

        // The mode label shows the name carried in the config; no lookup is done here.
        mTvMode.text = json.paraSmartKeepModeName
    }

    /**
     * 设置 JCZ 设备展示
     */
    fun setJCZDataShow(nickname: String, deviceListStateEnum: DeviceListStateEnum, json: OutWorkConfigJson2) {
        // JCZ 设备
        mTvDevName.text = nickname
        this.jczListStateEnum = deviceListStateEnum

        showChangeJCZDevice(deviceListStateEnum)
    }

    /**
     * 修改时间
     */
    fun setTime(startTime: Int) {
        // Only the hour changes; minutes always read ":00".
        mTvTime.text = getTime(startTime)
    }

    /**
     * 修改模式
     */
    fun setKeepModeName(paraSmartKeepModeName: String) {
        mTvMode.text = paraSmartKeepModeName
    }


    fun setWasherListener(listener: OutWorkSetConfigListener) {
        this.mListener2 = listener
    }


    fun setJCZListener(listener: OutWorkSetConfigListener) {
        this.mListener = listener
    }


    fun initView() {
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.item_onekeyrun_jcz_washer_outwork, this)
        mTvDevName = findViewById(R.id.tv_jcz_devname)
        mTvDevName2 = findViewById(R.id.tv_washer_devname)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        mTvDevHint2 = findViewById(R.id.tv_dev_hint2)
        mTvTime = findViewById(R.id.tv_time)
        mTvMode = findViewById(R.id.tv_mode)
        // This must run after every view is bound, because initListener reads the lateinit view
        // fields.
        initListener()
    }

    fun showChangeWasherDevice(enum: DeviceListStateEnum) {
        // Compares states by value. MULTI shows a blue "change device" prompt, ONLYONE hides the
        // hint so it can't be tapped, and any other state shows an orange "no device" prompt.
        if (enum.value == DeviceListStateEnum.MULTI.value) {
            mTvDevHint2.visibility = VISIBLE
            mTvDevHint2.text = "更换设备"
            mTvDevHint2.setTextColor(context.resources.getColor(R.color.color_4178F5))
        } else if (enum.value == DeviceListStateEnum.ONLYONE.value) {
            mTvDevHint2.visibility = GONE
        } else {
            mTvDevHint2.visibility = VISIBLE
            mTvDevHint2.text = "暂无设备"
            mTvDevHint2.setTextColor(context.resources.getColor(R.color.color_F77317))
        }
    }


    /**
     * Uses the same state-to-hint mapping as the washer row, applied to the JCZ hint.
     */
    fun showChangeJCZDevice(enum: DeviceListStateEnum) {
        if (enum.value == DeviceListStateEnum.MULTI.value) {
            mTvDevHint.visibility = VISIBLE
            mTvDevHint.text = "更换设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_4178F5))
        } else if (enum.value == DeviceListStateEnum.ONLYONE.value) {
            mTvDevHint.visibility = GONE
        } else {
            mTvDevHint.visibility = VISIBLE
            mTvDevHint.text = "暂无设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_F77317))
        }
    }
}
