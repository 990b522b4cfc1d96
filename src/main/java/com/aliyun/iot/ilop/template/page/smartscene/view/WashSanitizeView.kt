/*
 * Shows one device row with a nickname, a mode label and a hint, and passes taps on the mode and
 * the hint to a WashSanitizeSetConfigListener. The constructor inflates the layout and attaches
 * the click handlers; the caller then sets the listener and calls setDataShow, which fills the
 * name, then the hint through showChangeDevice, then the mode through setMode.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.WashSanitizeConfigJson
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class WashSanitizeView : LinearLayout {
    private lateinit var mTvMode: TextView
    private lateinit var mTvDevName: TextView
    /**
     * Read only when a tap happens, so setListener must run before the first tap on the mode or
     * the hint.
     */
    private lateinit var mListener: WashSanitizeSetConfigListener
    private lateinit var mTvDevHint: TextView

    constructor(context: Context?) : super(context) {
        initView()
    }

    fun initListener() {
        mTvMode.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                mListener.showModeSelect()
            }
        })

        mTvDevHint.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }
        })
    }

    fun initView() {
        inflate(context, R.layout.item_onekeyrun_washer_canjuxiaodu, this)
        mTvDevName = findViewById(R.id.tv_washer_devname)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        mTvMode = findViewById(R.id.tv_mode)
        // Runs after the findViewById calls because the handlers attach to those fields.
        initListener()
    }

    fun setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        isOnline: Boolean,
        json: WashSanitizeConfigJson,
        attachModeName: String
    ) {
        mTvDevName.text = nickname
        showChangeDevice(deviceListStateEnum)
        setMode(json,attachModeName)
    }

    fun setListener(listener: WashSanitizeSetConfigListener) {
        this.mListener = listener
    }

    fun setMode(json: WashSanitizeConfigJson,attachModeName: String){
        // With modeName "A" and attachModeName "B" the label reads "A+B"; an empty name or "--"
        // leaves just "A".
        if (TextUtils.isEmpty(attachModeName) || "--" == attachModeName){
            mTvMode.text = json.modeName
        }else{
            mTvMode.text = json.modeName + "+" + attachModeName
        }
    }

    fun showChangeDevice(enum: DeviceListStateEnum){
        // States are matched by their value field. MULTI shows the hint, ONLYONE hides it and
        // frees its space, and any other state shows the other text and color.
        if (enum.value == DeviceListStateEnum.MULTI.value){
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "更换设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_4178F5))
        }else if(enum.value == DeviceListStateEnum.ONLYONE.value){
            mTvDevHint.visibility = View.GONE
        }else{
            mTvDevHint.visibility = View.VISIBLE
            mTvDevHint.text = "暂无设备"
            mTvDevHint.setTextColor(context.resources.getColor(R.color.color_F77317))
        }
    }

}
