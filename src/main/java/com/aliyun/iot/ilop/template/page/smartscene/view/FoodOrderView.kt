/*
 * Shows one configured food-order step of a smart scene for one device and forwards taps to a
 * FoodOrderSetConfigListener. The constructor inflates the layout, binds the text views and
 * registers click handlers. setListener has to be called before any tap. setDataShow fills the
 * whole card from a FoodOrderConfigJson. setOrderTime, setModeConfig, setCavity, setCabinetType
 * and showSteamGear can later refresh single parts.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.FoodOrderConfigJson
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class FoodOrderView @JvmOverloads constructor(context: Context?) :
    LinearLayout(context) {
    private lateinit var mTvDevName: TextView
    private lateinit var mTvAppointment: TextView
    private lateinit var mTvSide: TextView
    private lateinit var mTvMode: TextView
    private var mButton: Button? = null
    private lateinit var mTvDevHint: TextView
    private lateinit var mTvSteamGear: TextView
    /**
     * This is lateinit and set only by setListener, so a tap before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: FoodOrderSetConfigListener
    /**
     * Each tappable text asks the listener for its matching picker, and tapping the device hint
     * asks for a device change; OnMultiClickListener routes taps into doClick.
     */
    fun initListener() {
        mTvAppointment.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.showAppointment()
            }
        })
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

    init {
        initView()
    }

    fun initView() {
        // Attaches the layout's children directly to this LinearLayout, which is why findViewById
        // on this view finds them below.
        inflate(context, R.layout.item_onekeyrun_jcz_zaowucanyuyue, this)
        mTvDevName = findViewById<View>(R.id.tv_jcz_devname) as TextView
        mTvDevHint = findViewById<View>(R.id.tv_dev_hint) as TextView
        mTvAppointment = findViewById<View>(R.id.tv_appointment) as TextView
        mTvSide = findViewById<View>(R.id.tv_side) as TextView
        mTvMode = findViewById<View>(R.id.tv_mode) as TextView
        mTvSteamGear = findViewById<View>(R.id.tv_steamGear) as TextView
        // Must come after the lookups, because registering a handler touches each lateinit view.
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
        json: FoodOrderConfigJson
    ){
        mTvDevName.text=nickname
        showChangeDevice(deviceListStateEnum)
        // For example, orderTime "08:30" gives "08:30 完成", the same text setOrderTime builds.
        mTvAppointment.text = json.orderTime + " 完成"
        // Both calls write to mTvSide: the cabinet type sets its visibility and the cavity sets
        // its text.
        setCabinetType(json.cabinetType)
        setCavity(json.cavity)
        showSteamGear(json.steamGear)
        // For example, modeName "Steam", temp 100 and time 30 give "Steam 100℃ 30分钟".
        mTvMode.text = json.modeName + " " + json.temp + "℃ " + json.time + "分钟"
    }
    /**
     * 更新一个多段中的蒸汽档位
     */
    fun showSteamGear(steamGear:Int)
    {
        // A gear of zero or below hides the line; gear 2 shows "2档蒸汽".
        if(steamGear>0) {
            mTvSteamGear.visibility = View.VISIBLE
            mTvSteamGear.text = steamGear.toString() + "档蒸汽"
        }else{
            mTvSteamGear.visibility=View.GONE
        }
    }

    /**
     * 根据设备列表状态显示更换设备或暂无设备提示
     *@param enum 设备列表状态
     */
    fun showChangeDevice(enum:DeviceListStateEnum) {
        // Compares by value: MULTI shows a blue "更换设备" link, ONLYONE hides the hint, and any other
        // state shows an orange "暂无设备" notice.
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

    /**
     * 设置预约完成时间
     */
    fun setOrderTime(orderTime:String){
        mTvAppointment.text = orderTime + " 完成"
    }
    /**
     *显示模式
     *
     */
    fun setModeConfig(iotId:String,productKey:String,entity:MultiStageContentShowEntity){
            // The product model falls back to an empty string when the device, its info or its
            // model is missing. It is passed to ModeUtils with productKey to turn the mode id into
            // a name.
            var name=BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel?:""
            val modeDesc= ModeUtils.getModeDescById(productKey,entity.mode,name)
            val temp=entity.temp.toString() + "℃ "
            // The minutes text is the no_minites string resource formatted with entity.timer.
            val time=context.getString(R.string.no_minites,entity.timer)
        showSteamGear(entity.steamGear)
        // With temp 180 this yields modeDesc, a space, "180℃ ", another space, then the minutes
        // text.
        mTvMode.text =
            modeDesc + " " + temp + " " + time
    }

    fun setCavity(cavity:Int) {
        mTvSide.text = SideEnum.getEnumByValue(cavity).desc
    }
    fun setCabinetType(cabinetType:Int)
    {
        // Types 1 and 3 hide the side row and types 2 and 4 show it; any other value leaves its
        // visibility unchanged.
        when(cabinetType)
        {
            1,3->mTvSide.visibility = View.GONE
            2,4->mTvSide.visibility = View.VISIBLE
        }
    }
    fun setListener(listener: FoodOrderSetConfigListener) {
        mListener = listener
    }
}
