/*
 * A Tangram cell view that shows three part-state labels for one device and opens a detail screen
 * when one of three regions is tapped. At construction the layout is inflated. cellInited looks up
 * the child views and attaches the click handlers. postBindView takes the iotId and the
 * CommonMarsDevice from the cell's service manager and wraps the device in a WasherServiceImpl,
 * whose three state values drive the labels now and on every later property change. It also
 * follows the device status property to switch the whole cell's enabled flag. The show methods
 * write to views that cellInited assigns, so cellInited has to run before postBindView;
 * postUnBindView detaches both listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.page.washer.TemplateWasherSmartSettingDetailActivity
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WashPartsHomeCell : ConstraintLayout, ITangramViewLifeCycle {
    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle)

    /**
     * Prefix for every log line written by this cell.
     */
    private val TAG = WashPartsHomeCell::class.java.simpleName
    private lateinit var mLlLayout: LinearLayout
    private lateinit var mRlrsyState: RelativeLayout
    private lateinit var mRlxwyState: RelativeLayout
    private lateinit var mRlvldjState: RelativeLayout
    private lateinit var mTvrsyState: TextView
    private lateinit var mTvxwyState: TextView
    private lateinit var mTvldjState: TextView
    private lateinit var iotId: String
    /**
     * Replaced on each bind and read by the click handlers for the product key; it is null when
     * the cell's service manager has no CommonMarsDevice.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Kept so the status listener can be removed from the same property object it was added to.
     */
    private var mStatusProperty:StatusPropertyImpl?=null
    // Added to the status property on bind and removed again before the next bind and on unbind.
    private val mStatusListener = object : OnParamChangeListener<StatusEnum>{
        override fun onChange(paramName: String, data: StatusEnum) {
            // Hands the view update to MainTaskHandler rather than changing the view inside the
            // callback.
            MainTaskHandler.post(Runnable {
                showWithStatus(data)
            })
        }
    }
    private var mRunStateProperty :DataRunStateImpl?=null
    private lateinit var deviceType: String
    /**
     * The whole cell's enabled flag follows the status's enable value, so a status with enable
     * false disables the cell.
     */
    private fun showWithStatus(se: StatusEnum) {
        isEnabled = se.enable
    }
    /**
     * Inflating here means the child views already exist when cellInited looks them up by id.
     */
    init {
        initView()
    }
    /**
     * 洗碗机配件信息
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        mLlLayout = findViewById(R.id.ll_layout)
        mRlrsyState = findViewById(R.id.rl_rsy)
        mRlxwyState = findViewById(R.id.rl_xwy)
        mRlvldjState = findViewById(R.id.rl_ldj)
        mTvrsyState = findViewById(R.id.tv_rsy_state)
        mTvxwyState = findViewById(R.id.tv_xwy_state)
        mTvldjState = findViewById(R.id.tv_ldj_state)
        // Records a DEV_WASHER_CNTL_WASH_PARTS_ENTER event, then opens
        // TemplateWasherSmartSettingDetailActivity with iotId and type in the extras; this region
        // sends fromId 1 and type 1.
        mRlrsyState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String,String>()
                // With no bound device the product key falls back to an empty string before the
                // type lookup.
                val pk = mDevice?.productKey?:""
                val type = DeviceInfoEnum.getProductTypeByProductKey(pk)
                map.put("DevType"
                    , type)
                map.put("fromId"
                    , "1")
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext()
                    ,"DEV_WASHER_CNTL_WASH_PARTS_ENTER"
                    ,map)
                val bundle = Bundle()
                bundle.putString("iotId", iotId)
                bundle.putInt("type", 1)
                val intent = Intent(context, TemplateWasherSmartSettingDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })
        // This region sends fromId 3 but type 2, so the two numbers differ for the same tap.
        mRlvldjState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String,String>()
                val pk = mDevice?.productKey?:""
                val type = DeviceInfoEnum.getProductTypeByProductKey(pk)
                map.put("DevType"
                    , type)
                map.put("fromId"
                    , "3")
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext()
                    ,"DEV_WASHER_CNTL_WASH_PARTS_ENTER"
                    ,map)
                val bundle = Bundle()
                bundle.putString("iotId", iotId)
                bundle.putInt("type", 2)
                val intent = Intent(context, TemplateWasherSmartSettingDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })
        // This region sends fromId 2 and type 3.
        mRlxwyState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String,String>()
                val pk = mDevice?.productKey?:""
                val type = DeviceInfoEnum.getProductTypeByProductKey(pk)
                map.put("DevType"
                    , type)
                map.put("fromId"
                    , "2")
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext()
                    ,"DEV_WASHER_CNTL_WASH_PARTS_ENTER"
                    ,map)
                val bundle = Bundle()
                bundle.putString("iotId", iotId)
                bundle.putInt("type", 3)
                val intent = Intent(context, TemplateWasherSmartSettingDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })
    }

    fun initView() {
        // Passing this as the parent attaches the inflated layout as children of this
        // ConstraintLayout.
        ViewGroup.inflate(context, R.layout.view_template_dev_wash_parts, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")
        val deviceInfoSupport = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$deviceInfoSupport")
        // When the cell has no DeviceInfoSupport, iotId is left unassigned on this bind and keeps
        // any value from an earlier bind.
        if (null != deviceInfoSupport) {
            iotId = deviceInfoSupport.iotId
        }
        if (cell != null) {
            try {
                val device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                mDevice=device
                if (null!=device){
                    val pk = device.productKey
                    // The proxy is kept in mWasherProxy so postUnBindView can unregister it.
                    val proxy = WasherServiceImpl(pk,device)
                    mWasherProxy = proxy
                    // Every device property change redraws all three labels from the proxy's
                    // current values.
                    proxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener{
                        override fun onChange() {
                            showRSYState(proxy.rsyState)
                            showLDJState(proxy.ldjState)
                            showXWYState(proxy.xwyState)
                        }

                    })
                    // Drawn once here with the current values, so the labels are right before any
                    // change arrives.
                    showRSYState(proxy.rsyState)
                    showLDJState(proxy.ldjState)
                    showXWYState(proxy.xwyState)
                }
                // Detaching from the previous property first stops a reused cell from still
                // reacting to status changes of a device it showed earlier.
                mStatusProperty?.removeOnParamChangeListener(mStatusListener)
                // If no device was found, this sets the property to null and no status listener is
                // attached.
                mStatusProperty = mDevice?.deviceStatusProperty
                if (null!=mStatusProperty){
                    mStatusProperty?.addOnParamChangeListener(mStatusListener)
                    showWithStatus(mStatusProperty?.state!!)
                }
            }catch (e: ParamUnInitException){
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * Detaches the status listener and the proxy's listener. The isInitialized check is needed
     * because the proxy is set only when a bind found a device.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mStatusProperty?.removeOnParamChangeListener(mStatusListener)
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }
    /**
     * Exactly 1 gives the first text in hxr_font_color_3. Any other value, for example 0 or -1,
     * gives the second text in color_F59A41.
     */
    fun showRSYState(state: Int) {
        if(state==1) {
            mTvrsyState.text="充足"
            mTvrsyState.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            mTvrsyState.text="缺失"
            mTvrsyState.setTextColor(context.resources.getColor(R.color.color_F59A41))
        }
    }
    /**
     * Uses the same rule as showRSYState: 1 gives the first text and colour, anything else the
     * second.
     */
    fun showXWYState(state: Int) {
        if(state==1) {
            mTvxwyState.text="充足"
            mTvxwyState.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            mTvxwyState.text="缺失"
            mTvxwyState.setTextColor(context.resources.getColor(R.color.color_F59A41))
        }
    }
    /**
     * Uses the same rule as showRSYState, applied to mTvldjState.
     */
    fun showLDJState(state: Int) {
        if(state==1) {
            mTvldjState.text="充足"
            mTvldjState.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            mTvldjState.text="缺失"
            mTvldjState.setTextColor(context.resources.getColor(R.color.color_F59A41))
        }
    }
}
