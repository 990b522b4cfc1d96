/*
 * Shows a dishwasher's extra wash options as a Tangram card: a boosted drying-time picker, a
 * degerming switch, a half-load switch, and a section with a standalone drying-time picker. Every
 * read and write goes through an IWasherDeviceService. initView inflates the layout and caches the
 * child views when the view is constructed. postBindView builds the proxy from the cell's
 * CommonMarsDevice, can seed it from a recent wash record, registers change listeners and draws
 * the current state. The listeners send proxy changes back into the show* methods, and the
 * handlers set in cellInited write user choices to the proxy; postUnBindView drops the listeners,
 * and refreshUi draws a given snapshot without the proxy.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

class AdditionalRequireViewCell : LinearLayout, ITangramViewLifeCycle {

    private val TAG = AdditionalRequireViewCell::class.java.simpleName

    constructor (context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private var mDevice: CommonMarsDevice? = null
    private var mCardView: CardView? = null
    private lateinit var mLlfjxq: LinearLayout
    private lateinit var mRljqhg: RelativeLayout

    lateinit var mTvjqhgState: TextView
    private lateinit var mTvjqhg: TextView

    private lateinit var mTvjqcj: TextView

    private lateinit var mRlslcj: RelativeLayout
    private lateinit var mTvslcj: TextView

    /**
     * Assigned only in postBindView, and only when the cell supplies a CommonMarsDevice. Any show*
     * method, click handler or postUnBindView that runs before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mWasherProxy : IWasherDeviceService

    private lateinit var mTvdlhg: TextView
    private lateinit var mTvdlhgState: TextView
    private lateinit var mLldlhg: LinearLayout

    private lateinit var mTbjqcj: Switch
    /**
     * Mirrors the degerming switch's last known value. The change listener compares against it, so
     * a programmatic isChecked that matches the mirror is not sent to the device again.
     */
    private var mTbjqcjState: Boolean = false

    private lateinit var mTbslcj: Switch
    private var mTbslcjState: Boolean = false

    private lateinit var mRljqcj: RelativeLayout


    /**
     * A positive time gives the minutes text, for example 90 gives "90分钟". Zero or a negative time
     * gives "关闭".
     */
    private fun getDryingText(time: Int): String {
        return if(time> 0) {
            "${time}分钟"
        } else {
            "关闭"
        }

    }

    /**
     * The mirror fields are updated before isChecked. The checked-change listeners then see equal
     * values and do not echo the device's own state back to it.
     */
    private fun showAttachState() {
        //加强除菌
        mTbjqcjState = mWasherProxy.isOpenDegerming()
        mTbslcjState = mWasherProxy.isOpenHalf()
        mTbjqcj.isChecked = mTbjqcjState
        mTbslcj.isChecked = mTbslcjState
    }

    /**
     * Puts the value on exactly one of the two labels and shows "关闭" on the other. For example, in
     * DRYING mode a value of 90 shows "90分钟" on mTvdlhgState and "关闭" on mTvjqhgState. When the
     * proxy reports no mode, both labels are left unchanged.
     */
    private fun showTimeValue(value : Int) {
        val mainMode = mWasherProxy.showModeWithoutDefault
        if (mainMode != null) {
            if (mainMode == D75ParaWashModeEnum.DRYING.value) {
                mTvdlhgState.text = getDryingText(value)
                mTvjqhgState.text = getDryingText(0)
            } else {
                mTvdlhgState.text = getDryingText(0)
                mTvjqhgState.text = getDryingText(value)
            }
        }
    }

    /**
     * A null mode hides both sections. DRYING shows only the mLldlhg section and always pushes a
     * drying time to the proxy, 60 when mainTime is null. Other modes show the mLlfjxq section and
     * reset its label. They clear the drying time to 0 only when mainTime is null, which is the
     * case for a mode change from the listener.
     */
    private fun showWithMainMode(mainMode:Int?, mainTime: Int?) {
        if (mainMode  == null) {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.GONE
        } else {
            if (mainMode == D75ParaWashModeEnum.DRYING.value) {
                mLlfjxq.visibility = View.GONE
                mLldlhg.visibility = View.VISIBLE
                if(mainTime == null) {
                    mTvdlhgState.text = "60分钟"
                    mWasherProxy.setDryingTime(60)
                } else {
                    mTvdlhgState.text = "${mainTime}分钟"
                    mWasherProxy.setDryingTime(mainTime)
                }
            } else {
                mLlfjxq.visibility = View.VISIBLE
                mLldlhg.visibility = View.GONE
                // The label is reset even when a time is known. postBindView calls showTimeValue
                // right after this method to put the real value back.
                mTvjqhgState.text = "关闭"
                if(mainTime == null) {
                    mWasherProxy.setDryingTime(0)
                }
            }


            // The three option rows are shown or hidden from the per-mode support flags. This only
            // happens when mainMode is non-null.
            val mode = D75ParaWashModeEnum.getEnumByValue(mainMode)
            mRljqhg.visibility = getVisibleState(mode.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(mode.isSuperDegermingSupport)
            mRlslcj.visibility = getVisibleState(mode.isHalfCleaningSupport)
        }
    }

    /**
     * The card is interactive only when the device is online and the run state is AWAIT or
     * COMPLETE. For example, an online device in any other run state disables every control.
     */
    private fun showWithStatusAndRunstate() {
        val isDeviceOnline = mWasherProxy.deviceStatus
        val runState = mWasherProxy.runState
        val isOff = (runState == DataRunStateEnum.AWAIT.value) || (runState == DataRunStateEnum.COMPLETE.value)
        this.isEnabled = isDeviceOnline && isOff
        // Disabling a ViewGroup does not disable its children, so each clickable control is
        // switched separately.
        mTvjqhgState.isEnabled = isEnabled
        mTvdlhgState.isEnabled = isEnabled
        mTbjqcj.isEnabled = isEnabled
        mTbslcj.isEnabled = isEnabled
    }

    override fun cellInited(cell: BaseCell?) {
        // This picker offers 0 as a choice, and choosing it shows "关闭" and sends 0 to the proxy. A
        // picked value is shown on the label at once; the proxy's drying-time listener then
        // redraws it through showTimeValue.
        mTvjqhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val mDialog = SingleColumnPickerDialog.Builder<Int>()
                    .setTag("DryTime")
                    .setType(Type.UI_BOTTOM_BUTTON_TYPE)
                    .setTitle("加强烘干时长")
                    .setList(arrayListOf(0,60,90,120))
                    .setUnit("分钟")
                    .setCyclic(false)
                    .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                        override fun onDateSet(fragment: DialogFragment?, value: Int?) {
                            fragment?.dismiss()
                            if(value == 0) {
                                mTvjqhgState.text = "关闭"
                            }else {
                                mTvjqhgState.text = "${value}分钟"
                            }
                            // A null selection is sent as 0.
                            mWasherProxy.setDryingTime(value ?: 0)
                        }

                        override fun cancelDateSet(value: Int?) {
                        }
                    })
                    .build()
                // The cast requires the hosting context to be a FragmentActivity; any other
                // context throws ClassCastException on click.
                mDialog.commitShow(context as FragmentActivity)
            }
        })
        // This picker only offers 60, 90 and 120 minutes and writes to the same drying-time
        // setting as the boosted picker.
        mTvdlhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val mDialog = SingleColumnPickerDialog.Builder<Int>()
                    .setTag("DryTime")
                    .setType(Type.UI_BOTTOM_BUTTON_TYPE)
                    .setTitle("独立烘干时长")
                    .setList(arrayListOf(60,90,120))
                    .setUnit("分钟")
                    .setCyclic(false)
                    .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                        override fun onDateSet(fragment: DialogFragment?, value: Int?) {
                            fragment?.dismiss()
                            if(value == 0) {
                                mTvdlhgState.text = "关闭"
                            }else {
                                mTvdlhgState.text = "${value}分钟"
                            }
                            mWasherProxy.setDryingTime(value ?: 0)
                        }

                        override fun cancelDateSet(value: Int?) {
                        }
                    })
                    .build()
                mDialog.commitShow(context as FragmentActivity)
            }

        })
        // Only a real change from the mirrored state reaches the proxy. Programmatic updates made
        // by showAttachState or refreshUi are filtered out here.
        mTbjqcj.setOnCheckedChangeListener { buttonView, isChecked ->
            if(mTbjqcjState != isChecked) {
                mTbjqcjState = isChecked
                mWasherProxy.setAttachDegermingState(isChecked)
                mTbjqcj.isChecked = isChecked
            }
        }
        // Works the same way for the half-load switch, writing through setHalfState.
        mTbslcj.setOnCheckedChangeListener { buttonView, isChecked ->
            if(mTbslcjState != isChecked) {
                mTbslcjState = isChecked
                mWasherProxy.setHalfState(isChecked)
                mTbslcj.isChecked = isChecked
            }
        }
    }

    /**
     * Returns "关闭" unless isOpen is true and the time is non-zero. For example, (true, 0) gives
     * "关闭", (false, 90) gives "关闭" and (true, 90) gives "90分钟".
     */
    fun getStringByDryTime(isOpen:Boolean, time:Int) : String {
        return if(isOpen && time!= 0) {
            "${time}分钟"
        }else {
            "关闭"
        }
    }

    fun getVisibleState(value : Boolean) : Int {
        return  if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Called from every constructor, so all lateinit views are set before any other method runs.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_template_dev_wash_additional_require, this)


        // Forces the card to the full display width and lets its height wrap the inflated content.
        layoutParams = LayoutParams(
            PhoneUtils.displayWidth(
                context
            ), LayoutParams.WRAP_CONTENT
        )
        mCardView = this.findViewById(R.id.cardview)
        mLlfjxq = this.findViewById(R.id.ll_fjxq)
        mRljqhg = this.findViewById(R.id.rl_jqhg)
        mTvjqhg = this.findViewById(R.id.tv_jqhg)
        mTvjqhgState = this.findViewById(R.id.tv_jqhg_state)

        mRljqcj = this.findViewById(R.id.rl_jqcj)
        mTbjqcj = this.findViewById(R.id.tb_jqcj)
        mTvjqcj = this.findViewById(R.id.tv_jqcj)

        mRlslcj = this.findViewById(R.id.rl_slcj)
        mTbslcj = this.findViewById(R.id.tb_slcj)
        mTvslcj = this.findViewById(R.id.tv_slcj)

        mLldlhg = this.findViewById(R.id.ll_dlhg)
        mTvdlhg = this.findViewById(R.id.tv_dlhg)
        mTvdlhgState = this.findViewById(R.id.tv_dlhg_state)
    }

    override fun postBindView(cell: BaseCell?) {
        try {
            background = context.resources.getDrawable(R.drawable.template_cell_bg)
            mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let {
                mWasherProxy = WasherServiceImpl(it.productKey,it)
            }

            // The cell's service manager is looked up by the HashMap class to reach a shared
            // key-value map.
            val map = (cell?.serviceManager?.getService(HashMap::class.java)) as HashMap<String, Any>?
            try {
                // If the entry is missing or has another type, the cast throws. The inner catch
                // then skips seeding, and the rest of binding still runs.
                val record = map?.get("RecentWashRecord") as WashHistoryRecord
                mWasherProxy.selectMainMode(record.mainModeCode)
                mWasherProxy.setAttachMode(record.accessoryModeCode)
                mWasherProxy.setDryingTime(record.accessoryModeTime)
                // A region value of 2 turns half-load on; any other value turns it off.
                mWasherProxy.setHalfState(record.region == 2)
            } catch (e:Exception) {
            }
            mWasherProxy.setOnAttachModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showAttachState()
                }
            })

            mWasherProxy.setOnHalfChangeListener(object : OnParamChangeListener<ParaHalfWashEnum> {
                override fun onChange(paramName: String, data: ParaHalfWashEnum) {
                    showAttachState()
                }
            })
            mWasherProxy.setOnDryingTimeChangeListener(object :OnParamChangeListener<Int>{
                override fun onChange(paramName: String, data: Int) {
                    showTimeValue(data)
                }
            })

            mWasherProxy.setOnMainModeChangeListener(object :OnParamChangeListener<Int>{
                override fun onChange(paramName: String, data: Int) {
                    // Passing a null time makes showWithMainMode apply its default drying times
                    // for the new mode.
                    showWithMainMode(data, null)
                }
            })

            mWasherProxy.setOnDeviceStatusChangeListener(object :
                OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showWithStatusAndRunstate()
                }
            })
            mWasherProxy.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                override fun onChange(paramName: String, data: DataRunStateEnum) {
                    showWithStatusAndRunstate()
                }
            })

            // The initial draw order matters. First the enabled state is set. Then the sections
            // are drawn, which may push a default drying time. Next the drying label is redrawn,
            // overwriting the reset made by showWithMainMode. Last come the switch states.
            showWithStatusAndRunstate()
            val mainMode = mWasherProxy.showModeWithoutDefault
            val mainTime = mWasherProxy.selectDryingTime
            showWithMainMode(mainMode,mainTime)
            showTimeValue(mWasherProxy.selectDryingTime)
            showAttachState()
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Releases the listeners registered in postBindView.
        mWasherProxy.unRegisterListener()
    }


    /**
     * Draws a given snapshot without reading or writing the proxy. Both drying labels get the same
     * text from getStringByDryTime, for example (isOpen=true, value=60) gives "60分钟" on each.
     */
    public fun refreshUi(mainMode: Int, value: Int, isOpen: Boolean, isDrying: Boolean, region: Boolean) {
        mCardView?.visibility = View.VISIBLE
        val modeEnum = D75ParaWashModeEnum.getEnumByValue(mainMode)
        val dryTime = getStringByDryTime(isOpen, value)
        mTvdlhgState.setText(dryTime)
        mTvjqhgState.setText(dryTime)
        // Mode value 7 shows only the mLldlhg section. In that branch the switches and row colors
        // are left as they were.
        if(mainMode == 7) {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.VISIBLE
        } else {
            mLlfjxq.visibility = View.VISIBLE
            mLldlhg.visibility = View.GONE
            mRljqhg.visibility = getVisibleState(modeEnum.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(modeEnum.isSuperDegermingSupport)

            mRlslcj.visibility = getVisibleState(modeEnum.isHalfCleaningSupport)
            mTvjqhg.setTextColor(getContext().resources.getColor(R.color.hxr_font_color_3))
            mTvjqcj.setTextColor(getContext().resources.getColor(R.color.hxr_font_color_3))
            mTvslcj.setTextColor(getContext().resources.getColor(R.color.hxr_font_color_3))
            // The mirrors are set before isChecked, so the checked-change listeners from
            // cellInited, if installed, do not send these values to the device.
            mTbjqcjState = isDrying
            mTbslcjState = region
            mTbjqcj.isChecked = isDrying
            mTbslcj.isChecked = region
        }
    }
}
