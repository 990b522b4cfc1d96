/*
 * Builds one card of a smart-scene setup that shows a device name, a device-switch hint, a side
 * label, a mode summary and a steam-gear label, and passes taps on those labels to a
 * SteamBreadSetConfigListener. Construction inflates the layout and wires the click handlers at
 * once. setListener must therefore run before the user can tap, because each handler reads the
 * lateinit listener only when clicked. setDataShow fills every label from a SteamBreadConfigJson.
 * setModeConfig later rewrites only the mode summary and the steam gear from a
 * MultiStageContentShowEntity, looking up the product model through BindDeviceHelper and
 * ModeUtils.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.SteamBreadConfigJson
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 蒸面包
 * */
class SteamBreadView(context: Context?) : LinearLayout(context) {
    /**
     * The view fields are lateinit and get their values in initView, which init calls, so they are
     * set before any public method can run.
     */
    private lateinit var mTvDevName: TextView
    private lateinit var mTvDevHint: TextView
    /**
     * Assigned only by setListener, and read only inside the click handlers, so a tap before
     * setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: SteamBreadSetConfigListener
    private lateinit var mTvSide: TextView
    private lateinit var mTvMode: TextView
    private lateinit var mTvSteamGear: TextView

    init {
        // Runs while the object is being built, so the layout and views exist before a caller can
        // use any setter.
        initView()
    }

    fun initListener() {
        mTvSide.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mListener.showSide()
            }
        })

        mTvMode.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mListener.showModeSelect()
            }
        })

        mTvSteamGear.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mListener.showSteamGear()
            }
        })

        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mListener.changeDevice()
            }
        })
    }

    fun initView() {
        // Inflating with this as the root adds the layout's children to this LinearLayout, which
        // is why the findViewById calls below can find them.
        LinearLayout.inflate(context, R.layout.item_onekeyrun_jcz_zhengmantou, this)
        mTvDevName = findViewById(R.id.tv_jcz_devname)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        mTvSide = findViewById(R.id.tv_side)
        mTvMode = findViewById(R.id.tv_mode)
        mTvSteamGear = findViewById(R.id.tv_steamGear)
        // This must follow the lookups above, because initListener reads the lateinit text views.
        initListener()
    }

    fun setCabinetType(cabinetType: Int) {
        // Values 1 and 3 hide the side label and 2 and 4 show it; any other value matches no
        // branch and leaves the current visibility as it is.
        when (cabinetType) {
            1, 3 -> {
                //单发平发 ，单发并发
                mTvSide.visibility = View.GONE
            }

            2, 4 -> {
                //双发平发 ，双发并发
                mTvSide.visibility = View.VISIBLE
            }
        }
    }

    fun setCavity(cavity: Int) {
        // The cavity value is mapped to a SideEnum whose desc becomes the side label's text.
        val sideEnum = SideEnum.getEnumByValue(cavity)
        mTvSide.text = sideEnum.desc
    }

    fun setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        deviceOnline: Boolean,
        json: SteamBreadConfigJson
    ) {
        mTvDevName.text = nickname
        showChangeDevice(deviceListStateEnum)
        setCabinetType(json.cabinetType)
        setCavity(json.cavity)
        showSteamGear(json.steamGear)
        // For example, temp 180 and time 30 with mode name M produce the text "M 180℃ 30分钟".
        val tempStr = json.temp.toString() + "℃ "
        val timeStr = json.time.toString() + "分钟"
        mTvMode.text = json.modeName + " " + tempStr + timeStr
    }

    fun setListener(listener: SteamBreadSetConfigListener) {
        mListener = listener
    }

    fun setModeConfig(iotId: String, productKey: String, entity: MultiStageContentShowEntity) {
        // When no bound device matches iotId, the safe calls fall through and productModel becomes
        // an empty string.
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val productModel = bindDeviceInfo?.deviceInfo?.productModel ?: ""
        val modeNameStr = ModeUtils.getModeDescById(productKey, entity.mode, productModel)
        val tempText = entity.temp.toString() + "℃ "
        // The minutes text comes from a string resource formatted with the timer, whereas
        // setDataShow appends a literal unit.
        val timeText = context.getString(R.string.no_minites, entity.timer)
        showSteamGear(entity.steamGear)
        // This join adds a second space between the temperature and the time, which the string
        // built in setDataShow does not have.
        mTvMode.text = modeNameStr + " " + tempText + " " + timeText
    }

    fun showChangeDevice(enum: DeviceListStateEnum) {
        // States are compared by their value field. MULTI shows a change-device prompt, ONLYONE
        // hides the hint, and any other state shows a no-device prompt in a different color.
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

    fun showSteamGear(steamGear: Int) {
        // Zero or a negative gear hides the label, and a positive gear such as 2 shows "2档蒸汽".
        if (steamGear > 0) {
            mTvSteamGear.visibility = View.VISIBLE
            mTvSteamGear.text = "${steamGear}档蒸汽"
        } else {
            mTvSteamGear.visibility = View.GONE
        }
    }

}
