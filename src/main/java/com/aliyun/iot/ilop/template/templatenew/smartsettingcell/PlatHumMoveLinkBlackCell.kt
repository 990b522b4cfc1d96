/*
 * Shows a Tangram card for a device: a title, a subtitle, one master switch, and a row that opens
 * a management screen for linked functions. cellInited reads the cell's "params" JSON into the
 * texts, the property key names, a default sensitivity and a list of HumMoveLinkData entries.
 * postBindView then takes the device from the cell's service manager, builds the master-switch
 * property from params and subscribes to its changes; postUnBindView unsubscribes. Tapping the
 * switch sends one property map to the device, and the switch's checked state is then set from the
 * property rather than from the tap. Tapping the row forwards params to
 * HumMoveLinkManageBlackActivity while the device status is enabled, and otherwise shows an
 * offline toast.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * The four constructors repeat the same inflate, view lookup and listener setup, so a change to
 * one has to be copied to all four.
 */
class PlatHumMoveLinkBlackCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Read from the style extras in cellInited, and 0 when the key is absent.
     */
    private var cornerRadius = 0
    /**
     * Null until postBindView runs, so a tap on the row before binding sends an empty iotId.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mTitle: AppCompatTextView?
    private var mSubTitle: AppCompatTextView?
    private var mLlSensi: LinearLayout?
    private val mSwitch: Switch
    private val mRlInductionManager: RelativeLayout
    /**
     * Holds one entry per element of the functionArray parameter and is rebuilt on each
     * cellInited; doSwitch writes 1 to each entry's switchKey when it turns the master switch on.
     */
    private var mDataList: ArrayList<HumMoveLinkData>? = null
    /**
     * These key names come from params and become the empty string when params has no such entry.
     */
    private var mSwitchKeyStr: String? = ""
    private var mJsonArrayStr: String? = ""   // 联动设置
    private var mRadarSensiKey: String? = ""  // 联动感应器灵敏度
    private var mRadarSensiDefault: Int = 0
    /**
     * Set in cellInited; postBindView creates the switch property only when this is non-null, so
     * the cell must be initialised before it is bound.
     */
    private var params: JSONObject? = null
    /**
     * A state of 1 shows the switch as on; 0, any other value or a null property shows it as off.
     */
    private var mTotalSwitchImpl: BaseProperty<Int>? = null  // 雷达总开关
    private var mStatusProperty : StatusPropertyImpl? = null

    /**
     * Kept as one instance per view so that postUnBindView removes the same object that
     * postBindView added.
     */
    private val onTotalSwitchListener: OnParamChangeListener<Int>

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_smartsetting_millimeter_wave_radar_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mLlSensi = findViewById(R.id.ll_sensi)
        mSwitch = findViewById(R.id.switch_btn)
        mRlInductionManager = findViewById(R.id.hint_dev_induction_management_rl)


        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doSwitch()
            }
        })

        mRlInductionManager.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Navigation is allowed only when the device status property reports enable as
                // true.
                if (mStatusProperty?.state?.enable!!){
                    val intent = Intent(getContext(), HumMoveLinkManageBlackActivity::class.java)
                    val bundle = Bundle()

                    var iotId:String=""
                    if (mDevice!=null){
                        // When no device is bound yet, iotId stays the empty string.
                        iotId = (mDevice as CommonMarsDevice).iotId ?: ""
                    }
                    bundle.putString("iotId", iotId)
                    bundle.putString("title", params?.getString("title") ?: "")
                    bundle.putString("subTitle", params?.getString("subTitle") ?: "")
                    bundle.putString("switchKey", params?.getString("switchKey") ?: "")
                    bundle.putString("RadarSensiKey", params?.getString("RadarSensiKey") ?: "")
                    // A missing RadarSensiDefault is sent as 0, which matches the fallback in
                    // cellInited.
                    bundle.putInt("RadarSensiDefault", params?.getInteger("RadarSensiDefault") ?: 0)
                    // functionArray is passed as JSON text, or as null when params lacks it; the
                    // activity receives the raw array rather than mDataList.
                    bundle.putString("functionArray", params?.getJSONArray("functionArray")?.toString())
                    intent.putExtras(bundle)

                    getContext()?.startActivity(intent)
                }else{
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                }
            }
        })
        onTotalSwitchListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                refreshSwitchView()
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
        if (null == cell) return
        mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)

        // Every later read of title, keys and functionArray goes through this object.
        params = cell.extras.getJSONObject("params") as JSONObject?
        cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
        // The padding override runs only when the style itself defines no margin.
        if (cell.style.extras?.get("margin") == null) {  //tangram 框架突破cellmargin
            val itemStyle = if (params == null) null else params!!.getJSONObject("itemStyle")
            if (itemStyle != null) {
                val listMargin = (itemStyle.getObject("margin", object : TypeReference<ArrayList<Int>>() {})
                        ?: ArrayList<Int>()) as ArrayList<Int>
                // Only the entry count is checked. For example, a margin of [10,5,10,5] applies
                // padding of 21dp left and right and 7dp top and bottom, converted to pixels,
                // while [10,5] leaves the padding unchanged.
                if (listMargin.size != 4) {
                } else {
                    setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(7f), SizeUtils.dp2px(21f), SizeUtils.dp2px(7f))
                }
            }
        }
        params?.let {
            UIUtils.setText(mTitle, it.getString("title") ?: "")
            UIUtils.setText(mSubTitle, it.getString("subTitle") ?: "")
            mSwitchKeyStr = it.getString("switchKey") ?: ""
            mJsonArrayStr = it.getString("functionArray") ?: ""  // 联动功能
            mRadarSensiKey = it.getString("RadarSensiKey") ?: ""
            mRadarSensiDefault = it.getInteger("RadarSensiDefault") ?: 0
            val parser = JsonParser()  //创建JSON解析器
            // functionArray is stored as a string and parsed with Gson here, so the same text is
            // treated as a JSON array of link entries.
            val element = parser.parse(mJsonArrayStr)  //创建JsonElement
            val jsonArray = element.asJsonArray  // 联动功能json解析

            mDataList = ArrayList()
            // Each array element maps to one HumMoveLinkData in array order; duplicates are kept.
            for (element in jsonArray) {
                var bean: HumMoveLinkData = Gson().fromJson(element, HumMoveLinkData::class.java)
                mDataList!!.add(bean)
            }

        }

    }


    fun doSwitch() {
        // The new state is the opposite of the property state, not the Switch's own checked flag.
        // A null property counts as 0, so the tap turns the switch on.
        val mSwitchStatus = (mTotalSwitchImpl?.state ?: 0) == 0
        var paramMap: MutableMap<String, Int> = HashMap()

        // For example, with the property at 0, switchKey "A", RadarSensiKey "S", a default of 3
        // and two entries keyed "L1" and "L2", the map becomes {A:1, S:3, L1:1, L2:1}. Turning off
        // sends only {A:0}. Keys that resolve to the same string overwrite each other, and the
        // last write wins.
        paramMap[mSwitchKeyStr ?: ""] = if (mSwitchStatus) 1 else 0
        if (mSwitchStatus) {
            paramMap[mRadarSensiKey ?: ""] = mRadarSensiDefault ?: 0   // 默认感应灵敏度

            // Linked functions are switched on only together with the master switch; turning the
            // master off does not write them.
            mDataList?.let {
                for (data in mDataList!!) {
                    paramMap[data.switchKey ?: ""] = 1
                }
            }
        }

        // All keys go to the device in one call. On success nothing is redrawn here, because the
        // switch follows the property through onTotalSwitchListener.
        mDevice?.setProperties(paramMap) { success, data ->
            if (!success) {
                // The Switch has already flipped itself on the tap, so a failed write redraws it
                // from the unchanged property. The post runs the redraw on the view's UI thread,
                // since the callback thread is not fixed here.
                mSwitch.post { refreshSwitchView() }
                if (data is AError) {

                }
            }
        }


    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        // The device and its status property are fetched again on every bind, so a recycled view
        // takes the new cell's device.
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        mStatusProperty = mDevice?.getDeviceStatusProperty()

        params?.let {
            mTotalSwitchImpl =
                    ParamCreateUtil.createParamImpl(mDevice, "switchKey", it) as? BaseProperty<Int>
            mTotalSwitchImpl?.addOnParamChangeListener(onTotalSwitchListener)
            // Syncs the switch once at bind time, before any change notification arrives.
            refreshSwitchView()
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // The listener is never null, so this always detaches it from the current property. The
        // device and the property references stay set until the next bind.
        onTotalSwitchListener?.let {
            mTotalSwitchImpl?.removeOnParamChangeListener(it)
        }
    }


    /**
     * 根据总开关状态刷新开关
     */
    fun refreshSwitchView() {
        // Only a state of exactly 1 checks the switch.
        mSwitch.isChecked = (mTotalSwitchImpl?.state ?: 0) == 1

    }

    /**
     * This constructor is used when the view is inflated from XML with attributes; its body
     * matches the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_smartsetting_millimeter_wave_radar_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mLlSensi = findViewById(R.id.ll_sensi)
        mSwitch = findViewById(R.id.switch_btn)
        mRlInductionManager = findViewById(R.id.hint_dev_induction_management_rl)


        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doSwitch()
            }
        })

        mRlInductionManager.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mStatusProperty?.state?.enable!!){
                    val intent = Intent(getContext(), HumMoveLinkManageBlackActivity::class.java)
                    val bundle = Bundle()

                    var iotId:String=""
                    if (mDevice!=null){
                        iotId = (mDevice as CommonMarsDevice).iotId ?: ""
                    }
                    bundle.putString("iotId", iotId)
                    bundle.putString("title", params?.getString("title") ?: "")
                    bundle.putString("subTitle", params?.getString("subTitle") ?: "")
                    bundle.putString("switchKey", params?.getString("switchKey") ?: "")
                    bundle.putString("RadarSensiKey", params?.getString("RadarSensiKey") ?: "")
                    bundle.putInt("RadarSensiDefault", params?.getInteger("RadarSensiDefault") ?: 0)
                    bundle.putString("functionArray", params?.getJSONArray("functionArray")?.toString())
                    intent.putExtras(bundle)

                    getContext()?.startActivity(intent)
                }else{
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                }
            }
        })
        onTotalSwitchListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                refreshSwitchView()
            }
        }
    }

    /**
     * Passes a default style attribute to LinearLayout and then runs the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_smartsetting_millimeter_wave_radar_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mLlSensi = findViewById(R.id.ll_sensi)
        mSwitch = findViewById(R.id.switch_btn)
        mRlInductionManager = findViewById(R.id.hint_dev_induction_management_rl)


        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doSwitch()
            }
        })

        mRlInductionManager.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mStatusProperty?.state?.enable!!){
                    val intent = Intent(getContext(), HumMoveLinkManageBlackActivity::class.java)
                    val bundle = Bundle()

                    var iotId:String=""
                    if (mDevice!=null){
                        iotId = (mDevice as CommonMarsDevice).iotId ?: ""
                    }
                    bundle.putString("iotId", iotId)
                    bundle.putString("title", params?.getString("title") ?: "")
                    bundle.putString("subTitle", params?.getString("subTitle") ?: "")
                    bundle.putString("switchKey", params?.getString("switchKey") ?: "")
                    bundle.putString("RadarSensiKey", params?.getString("RadarSensiKey") ?: "")
                    bundle.putInt("RadarSensiDefault", params?.getInteger("RadarSensiDefault") ?: 0)
                    bundle.putString("functionArray", params?.getJSONArray("functionArray")?.toString())
                    intent.putExtras(bundle)

                    getContext()?.startActivity(intent)
                }else{
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                }
            }
        })
        onTotalSwitchListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                refreshSwitchView()
            }
        }
    }

    /**
     * Also passes a default style resource to LinearLayout; the setup after the super call is
     * unchanged.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_smartsetting_millimeter_wave_radar_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mLlSensi = findViewById(R.id.ll_sensi)
        mSwitch = findViewById(R.id.switch_btn)
        mRlInductionManager = findViewById(R.id.hint_dev_induction_management_rl)


        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doSwitch()
            }
        })

        mRlInductionManager.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mStatusProperty?.state?.enable!!){
                    val intent = Intent(getContext(), HumMoveLinkManageBlackActivity::class.java)
                    val bundle = Bundle()

                    var iotId:String=""
                    if (mDevice!=null){
                        iotId = (mDevice as CommonMarsDevice).iotId ?: ""
                    }
                    bundle.putString("iotId", iotId)
                    bundle.putString("title", params?.getString("title") ?: "")
                    bundle.putString("subTitle", params?.getString("subTitle") ?: "")
                    bundle.putString("switchKey", params?.getString("switchKey") ?: "")
                    bundle.putString("RadarSensiKey", params?.getString("RadarSensiKey") ?: "")
                    bundle.putInt("RadarSensiDefault", params?.getInteger("RadarSensiDefault") ?: 0)
                    bundle.putString("functionArray", params?.getJSONArray("functionArray")?.toString())
                    intent.putExtras(bundle)

                    getContext()?.startActivity(intent)
                }else{
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                }
            }
        })
        onTotalSwitchListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                refreshSwitchView()
            }
        }
    }

}
