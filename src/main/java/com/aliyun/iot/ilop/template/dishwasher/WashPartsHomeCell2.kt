/*
 * Shows a card with the states of a washer's three parts, labelled rsy, ldj and xwy, and opens a
 * detail page when one of them is tapped. The constructors inflate the views. cellInited looks the
 * views up and adds click handlers, and postBindView fills them in once the cell's service manager
 * yields the device. The text views are lateinit and set in cellInited, so the show methods must
 * not run before it. On bind, a WasherServiceImpl wraps the device and repaints all three states
 * on each property change, and a status listener toggles the cell's enabled state; postUnBindView
 * detaches both.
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

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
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

/**
 * Implements Tangram's view lifecycle, so the card framework drives it through cellInited,
 * postBindView and postUnBindView.
 */
class WashPartsHomeCell2: ConstraintLayout, ITangramViewLifeCycle {

    private val TAG = WashPartsHomeCell2::class.java.simpleName
    private lateinit var mLlLayout: LinearLayout
    private lateinit var mRlxwyState: RelativeLayout
    private lateinit var mRlrsyState: RelativeLayout
    private lateinit var mRlvldjState: RelativeLayout
    private lateinit var mTvxwyState: TextView
    private lateinit var mTvldjState: TextView
    private lateinit var mTvrsyState: TextView

    /**
     * Assigned only in postBindView when a DeviceInfoSupport service is present, and read by all
     * three click handlers.
     */
    private lateinit var iotId:String
    /**
     * Replaced on every bind and null when the service manager has no CommonMarsDevice; the click
     * handlers then look up an empty product key.
     */
    private  var mDevice: CommonMarsDevice? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    // Added to the status property on bind and removed again before the next bind and on unbind.
    private val mStatusListener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            showWithStatus(data)
        }
    }
    /**
     * Kept in a field so postUnBindView can call unRegisterListener on the proxy from the latest
     * bind.
     */
    private var mWasherProxy: IWasherDeviceService? = null
    private var deviceType: String? = null

    constructor ( context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    /**
     * Only the enabled flag of the cell itself follows the status; the child views and their texts
     * are left unchanged.
     */
    private fun showWithStatus(se: StatusEnum) {
        //view是否可点击
        this.isEnabled = se.enable
    }

    /**
     * Finds the layout's views and wires the three tap targets. Each target sends the same
     * analytics event with a different fromId and opens TemplateWasherSmartSettingDetailActivity
     * with the cell's iotId and a type number.
     */
    override fun cellInited(cell: BaseCell?) {
        Logger.d(TAG+"===init")
        mLlLayout = findViewById(R.id.ll_layout)
        mRlrsyState = findViewById(R.id.rl_rsy)
        mRlxwyState = findViewById(R.id.rl_xwy)
        mRlvldjState = findViewById(R.id.rl_ldj)
        mTvrsyState = findViewById(R.id.tv_rsy_state)
        mTvxwyState = findViewById(R.id.tv_xwy_state)
        mTvldjState = findViewById(R.id.tv_ldj_state)
        mRlrsyState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map: HashMap<String, String> = HashMap()
                // A missing device or product key falls back to an empty string before the product
                // type lookup.
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey?:"")
                map.put("fromId","1")
                MarsBuriedUtil
                    .instance
                    .onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_PARTS_ENTER", map)
                val bundle = Bundle()
                bundle.putString("iotId", iotId)
                bundle.putInt("type", 1)
                val intent = Intent(context, TemplateWasherSmartSettingDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })

        mRlvldjState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map: HashMap<String, String> = HashMap()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey?:"")
                map.put("fromId","3")
                MarsBuriedUtil
                    .instance
                    .onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_PARTS_ENTER", map)
                val bundle = Bundle()
                bundle.putString("iotId", iotId)
                // Here the detail type is 2 while fromId above is 3. For xwy the two values are
                // swapped, and for rsy both are 1.
                bundle.putInt("type", 2)
                val intent = Intent(context, TemplateWasherSmartSettingDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })

        mRlxwyState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map: HashMap<String, String> = HashMap()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey?:"")
                map.put("fromId","2")
                MarsBuriedUtil
                    .instance
                    .onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_PARTS_ENTER", map)
                val bundle = Bundle()
                bundle.putString("iotId", iotId)
                bundle.putInt("type", 3)
                val intent = Intent(context, TemplateWasherSmartSettingDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })
    }

    /**
     * Called from every constructor, so the child views exist before cellInited looks them up.
     * Passing this as the root attaches the inflated layout directly under the cell.
     */
    fun initView() {
        ViewGroup.inflate(context, R.layout.view_template_dev_wash_parts2, this)
        // A foreground drawable is drawn over the card's children.
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
    }

    /**
     * Reads iotId and the device from the cell's service manager, repaints the three part states
     * and moves the status listener to the current status property. With a null cell the iotId
     * lookup finds nothing and the rest is skipped.
     */
    override fun postBindView(cell: BaseCell?) {
        Logger.d(TAG+ "===")

        val serviceManager = cell?.serviceManager
        val deviceInfoSupport = serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d(TAG+ "==="+deviceInfoSupport)
        // If DeviceInfoSupport is missing, iotId keeps whatever value an earlier bind set.
        if (deviceInfoSupport != null) {
            iotId = deviceInfoSupport.iotId
        }

        if (cell != null) {
            try {
                val deviceSuport = cell.serviceManager?.getService(CommonMarsDevice::class.java)

                mDevice = deviceSuport

                if (deviceSuport != null) {
                    // A new proxy is created on every bind for the device's product key.
                    val washerProxy = WasherServiceImpl(deviceSuport.productKey, deviceSuport)
                    mWasherProxy = washerProxy
                    // Any property change repaints all three states together, not only the one
                    // that changed.
                    washerProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                        override fun onChange() {
                            //rsy状态明细
                            showRSYState(washerProxy.rsyState)
                            //ldj状态明细
                            showLDJState(washerProxy.ldjState)
                            //xwy状态明细
                            showXWYState(washerProxy.xwyState)
                        }
                    })

                    //rsy状态明细
                    showRSYState(mWasherProxy!!.rsyState)
                    //ldj状态明细
                    showLDJState(mWasherProxy!!.ldjState)
                    //xwy状态明细
                    showXWYState(mWasherProxy!!.xwyState)
                }

                //view是否可点击
                mStatusProperty?.removeOnParamChangeListener(mStatusListener)
                // Assigned before the null check, so a null device or a missing status property
                // leaves the field null and the next removal does nothing.
                mStatusProperty = mDevice?.getDeviceStatusProperty()
                if (null != mStatusProperty) {
                    mStatusProperty!!.addOnParamChangeListener(mStatusListener)

                    //设置初始化状态
                    showWithStatus(mStatusProperty!!.state)
                }
            } catch (e: ParamUnInitException) {
                // A ParamUnInitException from anywhere in the block ends it early and is only
                // logged. mDevice may already hold the new device while the states or the listener
                // were not updated.
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * Undoes the two listeners postBindView set up. The fields are kept, so the next bind removes
     * the status listener once more before adding it again.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mStatusProperty?.removeOnParamChangeListener(mStatusListener)
        mWasherProxy?.unRegisterListener()
    }

    /**
     * State 1 shows 充足 in hxr_font_color_3. Any other value, including 0 or an unexpected code,
     * shows 缺失 in color_F59A41. showRSYState and showXWYState follow the same rule for their own
     * text views.
     */
    fun showLDJState(state: Int) {
        if (state == 1) {
            mTvldjState.setText("充足")
            mTvldjState.setTextColor(context.getResources().getColor(R.color.hxr_font_color_3))
        } else {
            mTvldjState.setText("缺失")
            mTvldjState.setTextColor(context.getResources().getColor(R.color.color_F59A41))
        }
    }

    fun showRSYState(state: Int) {
        if (state == 1) {
            mTvrsyState.setText("充足")
            mTvrsyState.setTextColor(context.getResources().getColor(R.color.hxr_font_color_3))
        } else {
            mTvrsyState.setText("缺失")
            mTvrsyState.setTextColor(context.getResources().getColor(R.color.color_F59A41))
        }
    }

    fun showXWYState(state: Int) {
        if (state == 1) {
            mTvxwyState.setText("充足")
            mTvxwyState.setTextColor(context.getResources().getColor(R.color.hxr_font_color_3))
        } else {
            mTvxwyState.setText("缺失")
            mTvxwyState.setTextColor(context.getResources().getColor(R.color.color_F59A41))
        }
    }

}
