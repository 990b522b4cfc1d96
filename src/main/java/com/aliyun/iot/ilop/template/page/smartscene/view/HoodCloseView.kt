/*
 * Shows the delayed-off step for a range hood in a smart scene and forwards taps to a
 * HoodCloseSetConfigListener. The constructor inflates the layout, binds four text views and
 * registers click handlers. setListener must follow before any tap, since the handlers read the
 * lateinit listener. setDataShow fills the card from a HoodCloseConfigJson, and setTime later
 * refreshes just the delay.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.HoodCloseConfigJson
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 抽油烟机延时关闭
 */
open class HoodCloseView @JvmOverloads constructor(context: Context?) :
    LinearLayout(context) {
    private lateinit var mTvDevName: TextView
    private lateinit var mTvDevName2: TextView
    private lateinit var mTvDelayTime: TextView
    private lateinit var mTvDevHint: TextView
    /**
     * This is set only by setListener, so a tap on the delay or on the device hint before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener:HoodCloseSetConfigListener
    fun initListener() {
        // Tapping the delay asks the listener for a time picker; tapping the device hint asks it
        // for a device change.
        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showDelayTime()
            }
        })
        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }

        })

    }

    init {
        initView()
    }
    fun initView() {
        // Inflated into this LinearLayout so the lookups below search its own children.
        inflate(context, R.layout.item_onekeyrun_jcz_yanjiyanshiguanbi, this)
        mTvDevName = findViewById<View>(R.id.tv_jcz_devname) as TextView
        mTvDevName2 =  findViewById<View>(R.id.tv_jcz_devname2) as TextView
        mTvDevHint = findViewById<View>(R.id.tv_dev_hint) as TextView
        mTvDelayTime = findViewById<View>(R.id.tv_delay_time) as TextView
        initListener()
    }
    /**
     *根据配置的json数据显示界面提示
     * @param nickname
     * @param deviceListStateEnum
     * @param isOffline
     * @param json
     */
    fun  setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        isOffline: Boolean,
        json: HoodCloseConfigJson
    ){
        mTvDevName.text=nickname
        // The layout shows the nickname in two views, so both get the same text.
        mTvDevName2.text =nickname
        showChangeDevice(deviceListStateEnum)
        // For example, orderOpenVal 5 shows "5min", the same format setTime uses.
        mTvDelayTime.text = json.orderOpenVal.toString()+"min"
    }

    fun showChangeDevice(enum:DeviceListStateEnum){
        // MULTI shows a blue "更换设备" link, ONLYONE hides the hint, and any other state shows an
        // orange "暂无设备" notice.
        if (enum.value==DeviceListStateEnum.MULTI.value) {
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "更换设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_4178F5))
        }else if(enum.value==DeviceListStateEnum.ONLYONE.value){
            mTvDevHint.visibility = View.GONE
        }else{
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "暂无设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_F77317))
        }
    }

    fun  setTime(curSeekbarTimes: Int)
    {
        mTvDelayTime.text = curSeekbarTimes.toString()+"min"
    }

    fun setListener(listener: HoodCloseSetConfigListener) {
        mListener = listener
    }
}
