/*
 * A Tangram cell view for a dishwasher start screen that packs the washer's current selections
 * into a bus event when its right button is pressed. Every constructor inflates the layout and
 * looks up the child views, cellInited attaches the click handlers, and postBindView pulls the
 * bus, device and appointment flag from the cell and builds the washer service. Clicks are ignored
 * until postBindView has created that service. Unbinding unregisters the service's listener if one
 * was created. The supportAppointment extra picks which of the two button layouts is visible.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.collection.ArrayMap
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import android.widget.LinearLayout
import java.util.HashMap

class WashStartViewShowCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG: String = WashStartViewShowCell::class.java.simpleName
    private lateinit var mRightBtn: AppCompatTextView
    private lateinit var mWasherProxy: IWasherDeviceService
    private var mDevice: CommonMarsDevice? = null
    private var currentType: Int = DataRunStateEnum.AWAIT.value
    private var mCurrentTime: Long = 0
    private lateinit var mLeftLayout: LinearLayoutCompat
    private lateinit var mIvLeft: AppCompatImageView
    private lateinit var mTvLeft: AppCompatTextView
    private var busSupport: BusSupport? = null
    private lateinit var mLlLeftLayout: LinearLayoutCompat
    private lateinit var mLlRightLayout: LinearLayoutCompat
    private var supportAppointment: Int = 0

    constructor(context: Context?,
                attrs: AttributeSet?,
                defStyle: Int,
                defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?) : super(context) {
        initView()
    }



    private fun clickRight() {
        // mWasherProxy is assigned only in postBindView, so this guard stops a click that arrives
        // before binding from throwing UninitializedPropertyAccessException.
        if (!::mWasherProxy.isInitialized) return
        sendSaveWasherConfigEvent()
    }


    private fun sendSaveWasherConfigEvent() {
        // Every value is sent as a string: numeric selections go through toString, and the
        // half-load flag becomes "2" when open and "0" otherwise.
        val args1 = ArrayMap<String, String>()
        args1["modeName"] = mWasherProxy.showMode
        args1["mode"] = mWasherProxy.showModeWithoutDefault.toString()
        args1["paraAttachMode"] = mWasherProxy.selectAttachMode.toString()
        args1["dryTime"] = mWasherProxy.selectDryingTimeWithoutDefault.toString()
        args1["region"] = if (mWasherProxy.isOpenHalf) "2" else "0"

        // The event is named "saveWasherConfig" with source "cell". If the bus service was not
        // found at bind time, busSupport is null and nothing is posted.
        busSupport?.post(BusSupport.obtainEvent("saveWasherConfig", "cell", args1, null))
    }

    private fun showCellIsEnable() {
        mRightBtn.isEnabled = (true)
        mLeftLayout.isEnabled = (true)
        mIvLeft.isEnabled = (true)
        mTvLeft.isEnabled = (true)
        isEnabled = (true)
    }


    override fun cellInited(cell: BaseCell?) {

        // An empty listener still marks the whole cell as clickable, so taps on it are consumed
        // here rather than passed on.
        setOnClickListener {
        }
        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickRight()
            }
        })


    }

    fun initView() {
        inflate(context, R.layout.view_template_wash_start_with_appointment_btn, this)
        // The cell is sized to the full display width with wrap-content height, whatever the
        // parent would offer.
        layoutParams = LayoutParams(PhoneUtils.displayWidth(context), LayoutParams.WRAP_CONTENT)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
        mLlLeftLayout = findViewById(R.id.ll_left_layout)
        mLlRightLayout = findViewById(R.id.ll_right_layout)
        mIvLeft = findViewById(R.id.iv_left_icon)
        mTvLeft = findViewById(R.id.tv_left_text)
        mLeftLayout = findViewById(R.id.ll_left)
        mRightBtn = findViewById(R.id.tv_right_btn)
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // A ParamUnInitException raised anywhere in this block is logged under the
            // "DEVICE_INFO" tag, and the remaining binding steps are skipped.
            try {

                // If the extra is missing or the extras are null, the value defaults to 0, which
                // selects the right-hand layout below.
                supportAppointment = cell.extras?.getInteger("supportAppointment") ?: 0
                busSupport = cell.serviceManager?.getService(BusSupport::class.java)
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java) as CommonMarsDevice
                mDevice?.let {
                    // A new washer service is built on each bind from the device's product key and
                    // the device itself.
                    mWasherProxy = WasherServiceImpl(it.productKey, it)
                    val cancelSharedService = cell.serviceManager?.getService(HashMap::class.java)
                    showCellIsEnable()

                    // Only the value 1 shows the left (appointment) layout. Any other value, for
                    // example 0 or 2, hides it and shows the right layout instead.
                    if (supportAppointment == 1) {
                        mLlLeftLayout.visibility = View.VISIBLE
                        mLlRightLayout.visibility = View.GONE
                    } else {
                        mLlLeftLayout.visibility = View.GONE
                        mLlRightLayout.visibility = View.VISIBLE
                    }
                    showBtnState(DataRunStateEnum.AWAIT.value)
                }

            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Without this check, a cell that is unbound before a device was bound would touch an
        // uninitialized lateinit property.
        if (::mWasherProxy.isInitialized) mWasherProxy.unRegisterListener()
    }

    fun showBtnState(type: Int) {
        // The state is only recorded here. The button text is set to the same fixed label whatever
        // type is passed.
        currentType = type
        mRightBtn.text="确定"

    }
}
