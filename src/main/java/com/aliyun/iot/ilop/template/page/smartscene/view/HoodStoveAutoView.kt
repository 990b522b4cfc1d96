/*
 * Shows one settings row for a hood-stove auto-link scene. On construction it inflates its layout
 * into itself, binds four text views and wires click handlers that forward taps to a
 * HoodStoveAutoSetConfigListener. The owner calls setListener before the user can tap, fills the
 * row once with setDataShow, and can later refresh only the hood text through changeHood.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.HoodStoveAutoConfigJson
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HoodStoveAutoView(context: Context?) : LinearLayout(context) {

    private lateinit var mTvDevName : TextView
    private lateinit var mTvDevName2 : TextView
    private lateinit var mTvDevHint : TextView
    private lateinit var mTvHood : TextView
    private lateinit var mListener : HoodStoveAutoSetConfigListener

    /**
     * Every lateinit view field is assigned here during construction, so the setters below can be
     * used as soon as the object exists.
     */
    init {
        initView()
    }

    fun initView() {


        // The layout's children are attached directly to this LinearLayout, so the findViewById
        // calls below search inside this view.
        inflate(context, R.layout.item_onekeyrun_jcz_yanzaoliandong, this)

        mTvDevName = findViewById(R.id.tv_jcz_devname)
        mTvDevName2 = findViewById(R.id.tv_jcz_devname2)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        mTvHood = findViewById(R.id.tv_hood)

        // Listeners are wired only after the views are bound, because they are set on those
        // fields.
        initListener()
    }

    fun initListener(){
        // mListener is read when the tap happens, not now, so setListener may come after
        // construction; a tap before it throws UninitializedPropertyAccessException.
        mTvHood.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showHoodStoveAutoSelect()
            }
        })

        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }
        })
    }

    /**
     * Both name views get the same nickname, the hint follows the device-list state, and the hood
     * view shows the config's hood speed name.
     */
    fun setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        isAutomation: Boolean,
        json: HoodStoveAutoConfigJson
    ) {


        mTvDevName.text = nickname
        mTvDevName2.text = nickname
        showChangeDevice(deviceListStateEnum)
        mTvHood.setText(json.hoodSpeedName)

    }

    fun setListener(listener: HoodStoveAutoSetConfigListener){
        mListener = listener
    }

    fun changeHood(hoodSpeedName: String) {
        mTvHood.setText(hoodSpeedName)
    }

    //显示是否更新设备设备文字
    fun showChangeDevice(enum: DeviceListStateEnum) {
        // States are compared by their value: MULTI shows the hint in blue as a tappable
        // change-device link, ONLYONE hides it, and every other state shows it in orange.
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
