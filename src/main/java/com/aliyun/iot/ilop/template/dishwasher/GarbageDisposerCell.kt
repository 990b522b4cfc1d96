/*
 * Shows the trash-can status of a washer device inside a Tangram cell, and hides itself for status
 * value 0. Each constructor inflates the layout and cellInited then looks up its views, so
 * cellInited must run before postBindView or showGarbageDisposerState touch them. postBindView
 * reads the iotId and the CommonMarsDevice from the cell's service manager and wraps the device in
 * a WasherServiceImpl. It renders the current state once and again on every property change the
 * proxy reports.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.ParaTrashCanStatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.logger.Logger
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 干湿垃圾桶状态
 */
class GarbageDisposerCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = GarbageDisposerCell::class.java.simpleName

    private var iotId: String? = null

    /**
     * Replaced on every postBindView, together with the change listener registered on it.
     */
    private var mWasherProxy: IWasherDeviceService? = null

    private var mStatusProperty: StatusPropertyImpl? = null

    private var mRunStateProperty: DataRunStateImpl? = null

    private  var mDevice: CommonMarsDevice? = null

    /**
     * Lateinit: assigned in cellInited, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLlLayout: LinearLayout

    private lateinit var mTvGarbageDisposerState: TextView


     /**
      * Views are looked up here rather than in the constructor; the layout itself was already
      * inflated by initView.
      */
     override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
         mLlLayout = findViewById(R.id.ll_layout)
         mTvGarbageDisposerState = findViewById(R.id.tv_garbage_disposer_state)
    }

     override fun postUnBindView(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {

        Logger.d("$TAG===")
        // If the cell has no service manager or no DeviceInfoSupport, this is null and iotId keeps
        // its previous value.
        val deviceInfoSupport = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===${deviceInfoSupport}")
        deviceInfoSupport?.run {
            this@GarbageDisposerCell.iotId = deviceInfoSupport.iotId
        }
        if (cell != null) {
            // A ParamUnInitException thrown anywhere in this block is only logged, and the cell is
            // left unrendered for this bind.
            try {
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                // Inside run the device is the receiver, so productKey is the device's own key.
                mDevice?.run {
                    val washerProxy: IWasherDeviceService = WasherServiceImpl(productKey, this)
                    mWasherProxy = washerProxy

                    washerProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                        override fun onChange() {
                            // Reads the state again from the proxy rather than caching it, so each
                            // change shows the latest value.
                            showGarbageDisposerState(washerProxy.getGarbageDisposerState())
                        }
                    })

                    // Initial render, so the cell does not wait for the first property change to
                    // show the status.
                    showGarbageDisposerState(washerProxy.getGarbageDisposerState())
                }
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }

    }

    /**
     * For example, a state whose enum value is 0 sets the row to GONE; any other value makes it
     * VISIBLE and shows that enum's desc text.
     */
    fun  showGarbageDisposerState(garbageDisposerState:Int){
        val model = ParaTrashCanStatusEnum.getEnumByValue(garbageDisposerState)
        when(model.value){
            0->mLlLayout.visibility = View.GONE
            else->{
                mLlLayout.visibility = View.VISIBLE
                mTvGarbageDisposerState.text = model?.desc
            }
        }
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

     constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView()
    }

      /**
       * Each constructor inflates the layout and sets the rounded foreground; cellInited
       * looks its views up in that layout.
       */
      constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        // Passing this as root attaches the inflated children directly to this LinearLayout.
        ViewGroup.inflate(context, R.layout.view_template_dev_wash_parts, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
    }




}
