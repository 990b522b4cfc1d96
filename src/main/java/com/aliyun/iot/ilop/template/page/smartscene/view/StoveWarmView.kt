/*
 * Builds a card that puts the device nickname into two name labels and forwards taps on a hint
 * label to a StoveWarmSetConfigListener as a change-device request. The init block inflates the
 * layout into this LinearLayout, finds the three text views and attaches the handler. Because the
 * handler reads the lateinit listener only when clicked, setListener must come before the first
 * tap. setDataShow fills both names and sets the hint from the device-list state.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.StoveWarmConfigJson
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class StoveWarmView(context: Context?) : LinearLayout(context) {
    private lateinit var mTvDevName: TextView
    private lateinit var mTvDevName2: TextView
    private lateinit var mTvDevHint: TextView
    /**
     * Only setListener assigns this, so a tap on the hint before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: StoveWarmSetConfigListener


    init {
        initView()
    }

    fun initListener() {
        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mListener.changeDevice()
            }
        })
    }

    fun initView() {
        LinearLayout.inflate(context, R.layout.item_onekeyrun_jcz_zaonuanliandong, this)
        mTvDevName = findViewById(R.id.tv_jcz_devname)
        mTvDevName2 = findViewById(R.id.tv_jcz_devname2)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        // Must run after the findViewById calls above, since initListener uses mTvDevHint.
        initListener()
    }

    fun setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        deviceOnline: Boolean,
        json: StoveWarmConfigJson
    ) {
        mTvDevName.text = nickname
        // Both name labels show the same nickname.
        mTvDevName2.text = nickname
        showChangeDevice(deviceListStateEnum)
    }

    fun setListener(listener: StoveWarmSetConfigListener) {
        mListener = listener
    }

    fun showChangeDevice(enum: DeviceListStateEnum) {
        // With MULTI the hint shows a change-device prompt, and with ONLYONE it is hidden. Any
        // other state shows a no-device prompt in another color.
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
