/*
 * Shows one washer settings row for a night-wash scene, with the device name, the start time and
 * the mode. Construction inflates the layout into this view, binds the views and attaches click
 * handlers. Taps on the time, the mode and the device hint are forwarded to a
 * NightWashSetConfigListener, which must be set with setListener before any tap. setDataShow fills
 * every field at once, while setAppointTime and setMode let the owner refresh a single field.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.NightWashConfigJson
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class NightWashView(context: Context?) : LinearLayout(context) {
    private lateinit var mTvDevName : TextView
    private lateinit var mTvDevHint : TextView
    private lateinit var mTvAppointment : TextView
    private lateinit var mTvMode : TextView
    private lateinit var mListener : NightWashSetConfigListener

    init {
        initView()
    }

    fun initView() {


        // The layout is inflated into this LinearLayout itself, so the lookups below find its
        // children.
        inflate(context, R.layout.item_onekeyrun_washer_gudianxiwan, this)

        mTvDevName = findViewById(R.id.tv_washer_devname)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mTvMode = findViewById(R.id.tv_mode)

        initListener()
    }
    fun initListener(){
        // The listener is read only when a tap happens, so a tap before setListener throws
        // UninitializedPropertyAccessException.
        mTvAppointment.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showAppointDialog()
            }
        })

        mTvMode.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showModeSelect()
            }
        })

        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }
        })

    }

    fun setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        isAutomation: Boolean,
        json: NightWashConfigJson,
        attachModeName:String
    ) {


        mTvDevName.text = nickname
        showChangeDevice(deviceListStateEnum)
        // The start time is shown as the order time plus a fixed start suffix, the same format
        // setAppointTime uses, so the two must be kept in step.
        mTvAppointment.setText(json.orderTime + " 启动")
        setMode(json, attachModeName)
    }

    fun setListener(listener: NightWashSetConfigListener){
        mListener = listener
    }

    fun setAppointTime(orderTime: String) {
        mTvAppointment.setText(orderTime + " 启动")
    }

    fun setMode(json: NightWashConfigJson, attachModeName:String) {
        // The attached mode name is joined with a plus sign: mode "A" with attach "B" shows "A+B",
        // while an empty or "--" attach name shows just "A".
        if(TextUtils.isEmpty(attachModeName) || "--".equals(attachModeName)){
            mTvMode.setText(json.modeName)
        }else{
            mTvMode.setText(json.modeName + "+" + attachModeName)
        }

    }

    //显示是否更新设备设备文字
    fun showChangeDevice(enum: DeviceListStateEnum) {
        // The state is matched by value: MULTI shows the blue change-device hint, ONLYONE hides
        // the hint, and any other value shows the orange no-device hint.
        if (enum.value == DeviceListStateEnum.MULTI.value) {
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "更换设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_4178F5))
        } else if (enum.value == DeviceListStateEnum.ONLYONE.value) {
            mTvDevHint.visibility = View.GONE
        } else {
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "暂无设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_F77317))
        }
    }

}
