/*
 * Shows one quick-warm step of a one-key scene: the device name, a device-change hint, the side
 * (cavity), a mode line and the steam gear. The constructor inflates the layout, binds the text
 * views and wires their clicks to a QuickWarmSetConfigListener, so setListener must be called
 * before any tap. setDataShow fills every row from a saved QuickWarmConfigJson. setModeConfig
 * later refreshes only the mode and steam-gear rows from a chosen MultiStageContentShowEntity.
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
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.QuickWarmConfigJson
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class QuickWarmView: LinearLayout {

    private lateinit var mTvDevName: TextView
    private lateinit var mTvDevHint: TextView
    private lateinit var mTvSide: TextView
    private lateinit var mTvMode: TextView
    private lateinit var mTvSteamGear: TextView
    /**
     * This is only assigned by setListener, so a click that arrives before that throws because the
     * lateinit property is still unset.
     */
    private lateinit var mListener: QuickWarmSetConfigListener

    constructor(context: Context?) : super(context) {
        initView()
    }

    /**
     * Each handler only forwards to the listener, which chooses the new value and is expected to
     * call back into the setters here.
     */
    fun initListener() {
        mTvSide.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showSide()
            }
        })

        mTvMode.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showModeSelect()
            }
        })

        mTvSteamGear.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showSteamGear()
            }
        })

        mTvDevHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.changeDevice()
            }
        })
    }

    fun initView() {
        inflate(context, R.layout.item_onekeyrun_jcz_kuaisufure, this)
        mTvDevName = findViewById(R.id.tv_jcz_devname)
        mTvDevHint = findViewById(R.id.tv_dev_hint)
        mTvSide = findViewById(R.id.tv_side)
        mTvMode = findViewById(R.id.tv_mode)
        mTvSteamGear = findViewById(R.id.tv_steamGear)
        // This runs after the findViewById calls because the handlers use those lateinit views.
        initListener()
    }

    /**
     * 设置柜体类型
     */
    fun setCabinetType(cabinetType: Int) {
        // Types 1 and 3 hide the side selector and types 2 and 4 show it; any other value leaves
        // the current visibility as it is.
        if (cabinetType == 1 || cabinetType == 3) {
            mTvSide.visibility = View.GONE
        } else if (cabinetType == 2 || cabinetType == 4) {
            mTvSide.visibility = View.VISIBLE
        }
    }

    /**
     * 设置腔体
     */
    fun setCavity(mCavity: Int) {
        mTvSide.text = SideEnum.getEnumByValue(mCavity).desc
    }

    fun setDataShow(
        nickname: String,
        deviceListStateEnum: DeviceListStateEnum,
        isMulti: Boolean,
        json: QuickWarmConfigJson
    ) {
        mTvDevName.text = nickname
        showChangeDevice(deviceListStateEnum)
        setCabinetType(json.cabinetType)
        setCavity(json.cavity)
        showSteamGear(json.steamGear)
        // The minute suffix here is fixed text, unlike setModeConfig, which formats the minutes
        // through a string resource.
        mTvMode.text = "${json.modeName} ${json.temp}℃ ${json.time}分钟"
    }


    fun setListener(listener: QuickWarmSetConfigListener) {
        this.mListener = listener
    }

    fun setModeConfig(iotId: String, productKey: String, entity: MultiStageContentShowEntity) {
        val info = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        // The bound device's product model helps ModeUtils pick the mode name; if no bound device
        // matches the iotId, an empty model is passed.
        val productType = info?.deviceInfo?.productModel ?: ""
        val modeName = ModeUtils.getModeDescById(productKey, entity.mode, productType)
        val modeTempText = "${entity.temp}℃ "
        val timeText = context.getString(R.string.no_minites, entity.timer)
        showSteamGear(entity.steamGear)
        // The temperature part already ends with a space, so temp 100 and timer 30 give the mode
        // name, "100℃", two spaces, then the formatted 30-minute text.
        mTvMode.text = "$modeName $modeTempText $timeText"
    }

    /**
     * Compares by value: MULTI shows a blue "change device" hint, ONLYONE hides it, and any other
     * state shows an orange "no device" hint, which stays clickable.
     */
    fun showChangeDevice(dlse: DeviceListStateEnum) {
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

    fun showSteamGear(steamGear: Int) {
        // For example, gear 2 shows "2档蒸汽", while zero or a negative gear hides the row.
        if (steamGear > 0) {
            mTvSteamGear.visibility = View.VISIBLE
            mTvSteamGear.text = "${steamGear}档蒸汽"
        } else {
            mTvSteamGear.visibility = View.GONE
        }
    }
}
