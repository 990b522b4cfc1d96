/*
 * Shows one dishwasher wash mode as a selectable Tangram list row and writes the user's choice
 * into the device's parameters. postBindView reads the mode type from the cell extras, fetches the
 * device's wash-mode, attach-mode, half-wash, dry-time, status and run-state parameters, and
 * registers a listener on each; postUnBindView removes those same listeners. Parameter changes are
 * posted through MainTaskHandler to selectItem, showSelectText or showWithStatusAndRunstate, which
 * redraw the icon, text colour, summary text and enabled state. cellInited wires two clicks: the
 * row click writes local states for mode, attach mode and half wash, and the arrow click opens a
 * dry-time picker for drying or routes to a selection page for other modes.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.router.RouterUtil
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * description: 这个布局作为listCell使用，本身具有点击选择洗涤模式的作用和一个右侧的箭头。
 * 点击这个单元，可以更改洗碗机洗涤模式的属性；点击右侧箭头可以跳转到具体的选择洗涤模式的页面，烘干模式下则弹出烘干时间选择框
 */
class SelectedJumpLineCell : LinearLayout, ITangramViewLifeCycle {

    private val TAG: String = "DEVICE_INFO:" + SelectedJumpLineCell::class.java.simpleName

    /**
     * Bound in initView, which every constructor calls, so these are set before cellInited or
     * postBindView use them.
     */
    private lateinit var mTextView: TextView
    private lateinit var mIconView: ImageView
    private lateinit var mJumpIcon: ImageView
    /**
     * Device service taken from the cell's service manager in postBindView; used for parameter
     * lookups and for the iotId in the route.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * The wash mode this row represents, resolved from the "type" extra; when the type matches no
     * enum value it stays null and the row only shows the "text" extra.
     */
    private var mWashMode: ParaWashModeEnum? = null
    private var jumpUrl: String? = null
    /**
     * Parameter objects and their listeners are kept in fields so postUnBindView can remove the
     * same listener instances that postBindView added.
     */
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var modeProperty: ParaWashModeImpl? = null
    private var mAttachModeProperty: ParaAttachModeImpl? = null
    private var mHalfWashProperty: ParaHalfWashImpl? = null
    private var mDryTimeProperty: ParaDryTimeImpl? = null
    private var mAttachModeListener: OnParamChangeListener<Int>? = null
    private var mHalfWashListener: OnParamChangeListener<ParaHalfWashEnum>? = null
    private var mDryTimeListener: OnParamChangeListener<Int>? = null
    private var mModeListener: OnParamChangeListener<Int>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null

    private var iconImg: String = ""
    /**
     * True while the device's wash mode equals mWashMode; a click on a selected row does nothing.
     */
    private var isSelect: Boolean = false

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?) : super(context) {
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

    override fun cellInited(cell: BaseCell?) {
        mJumpIcon.isSelected = true
        setOnClickListener {
            // Copied to locals so the null checks hold as smart casts inside the lambda.
            val localMode = modeProperty
            val tempMode = mWashMode

            if (!isSelect && localMode != null && tempMode != null) {
                // The shown mode is already this row's mode, so there is nothing to write.
                if (tempMode.value == localMode.getShowState()) {
                    return@setOnClickListener
                }
                localMode.setLocalState(tempMode.value)
                // Keeps only bit 0x04 of the current attach-mode state and clears the others, e.g.
                // state 0x06 becomes 0x04 and 0x03 becomes 0; with no attach property nothing is
                // written, because the following call is null-safe.
                val mAttachMode = mAttachModeProperty?.let {
                    it.state and 0x04
                } ?: 0
                mAttachModeProperty?.setLocalState(mAttachMode)

                // Switching to another mode also resets half wash to ALL_WASH.
                mHalfWashProperty?.setLocalState(ParaHalfWashEnum.ALL_WASH)
            }
        }

        mJumpIcon.setOnClickListener {
            // After postBindView jumpUrl is at least the empty string, so in practice this branch
            // depends on mWashMode being set.
            if (jumpUrl != null && mWashMode != null) {
                if (mWashMode!! == ParaWashModeEnum.DRYING) {
                    // Drying rows pick a dry time from 60, 90 or 120 minutes instead of
                    // navigating.
                    val dialog = SingleColumnPickerDialog.Builder<Int>()
                        .setTag("DryTime")
                        .setTitle("选择烘干时间")
                        .setList(arrayListOf(60, 90, 120))
                        .setUnit("分")
                        .setCyclic(false)
                        .setSelectListener(object : OnSingleColumnSelectListener<Int>{
                            override fun onDateSet(fragment: DialogFragment?, integer: Int?) {
                                fragment?.dismiss()
                                // A null selection falls back to 60 before being written as the
                                // dry time's local state.
                                mDryTimeProperty?.setLocalState(integer ?: 60)
                            }

                            override fun cancelDateSet(integer: Int?) {

                            }

                        })
                        .build()
                    // Requires the view's context to be a FragmentActivity; any other context
                    // makes this cast throw ClassCastException.
                    dialog.commitShow(context as FragmentActivity)
                } else {
                    // Other modes open the wash-selection route, passing the device's iotId.
                    RouterUtil.excuter("huofen://dev/d50/selectwash?iotId=${mDevice?.iotId}")
                }
            }
        }
        // Resets the selection look; if mWashMode is not yet set, selectItem only records isSelect
        // = false and returns.
        selectItem(false)
    }

    /**
     * Applies the selected or unselected look: the arrow is visible only when selected, icon and
     * text colour switch, then the summary text is rebuilt and the view's own selected flag
     * follows isSelect.
     */
    private fun selectItem(isSelect: Boolean) {
        this.isSelect = isSelect
        // Without a mode there is no icon to show, so only the flag is updated.
        val mode = mWashMode ?: return
        if (isSelect) {
            mJumpIcon.visibility = View.VISIBLE
            mIconView.setImageResource(mode.selectIcon)
            mTextView.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
        } else {
            mJumpIcon.visibility = View.GONE
            mIconView.setImageResource(mode.unSelectIcon)
            mTextView.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
        }
        showSelectText()
        this.isSelected = this.isSelect
    }

    /**
     * Only the row whose mode equals the shown wash-mode state gets the detailed summary; every
     * other row shows just its mode's desc.
     */
    private fun showSelectText() {
        val modeTemp = modeProperty ?: return
        // The shown state is read as a Number and converted to Int so it can be compared with the
        // enum value.
        val currentMode = (modeTemp.getShowState() as Number).toInt()
        val temp = mWashMode ?: return
        if (currentMode == temp.value) {
            val strBuilder = StringBuilder()
            strBuilder.append(temp.desc)
            if (temp.value == ParaWashModeEnum.DRYING.value) {
                // A missing dry-time parameter defaults to 60.
                val dryTime = mDryTimeProperty?.let {
                    (it.getShowState() as Number).toInt()
                } ?: 60

                // Values below 60 are shown as 60, e.g. 30 shows 60分钟 and 90 shows 90分钟.
                strBuilder.append("${Math.max(dryTime, 60)}分钟")
                // In drying, only the STORE_TABLEWARE flag of the attach mode is appended.
                mAttachModeProperty?.let {
                    val state = (it.getShowState() as Number).toInt()
                    val attach = it.getValue(state)
                    if (attach[ParaAttachModeEnum.STORE_TABLEWARE] == true) {
                        strBuilder.append("+${ParaAttachModeEnum.STORE_TABLEWARE.desc}")
                    }
                }
            } else {
                // Appends every flag that getValue reports true, in the map's iteration order,
                // e.g. two set flags give desc+descA+descB.
                mAttachModeProperty?.let {
                    val state = (it.getShowState() as Number).toInt()
                    val attach = it.getValue(state)
                    for ((k, v) in attach.entries) {
                        if (v) {
                            strBuilder.append("+${k.desc}")
                        }
                    }
                } ?: run {
                    mDryTimeProperty?.setLocalState(60)
                }

                // Half wash adds its desc only when HALF_WASH; ALL_WASH adds nothing.
                mHalfWashProperty?.let {
                    if (it.getShowState() == ParaHalfWashEnum.HALF_WASH) {
                        strBuilder.append("+${it.getShowState()?.desc}")
                    }
                }
            }
            mTextView.text = strBuilder.toString()
        } else {
            mTextView.text = temp.desc
        }
    }

    private fun showWithRunState(drse: DataRunStateEnum) {
        val isEnable = mStatusProperty?.state?.enable ?: false
        val canNotSelectedStatus =
            (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
        this.isEnabled = isEnable && canNotSelectedStatus
        mJumpIcon.isEnabled = isEnable && canNotSelectedStatus
    }

    private fun showWithStatus(se: StatusEnum) {
        this.isEnabled = se.enable
        mJumpIcon.isEnabled = se.enable
    }

    /**
     * Enables the row and arrow only when the device status is enabled and the run state is AWAIT
     * or COMPLETE. With no run state it returns without touching the enabled flags; with no status
     * both are disabled.
     */
    private fun showWithStatusAndRunstate() {
        val se = mStatusProperty?.state
        val drse = mRunStateProperty?.state ?: return
        val isEnable = se?.enable ?: false
        val canNotSelectedStatus =
            (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
        this.isEnabled = isEnable && canNotSelectedStatus
        mJumpIcon.isEnabled = isEnable && canNotSelectedStatus
    }


    /**
     * Inflates the row layout into this LinearLayout, binds the three child views and sets the
     * cell foreground.
     */
    fun initView() {
        inflate(context, R.layout.view_template_selectedline, this)
        mTextView = findViewById(R.id.tv_template_title)
        mIconView = findViewById(R.id.iv_icon)
        mJumpIcon = findViewById(R.id.tv_template_next)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    override fun postBindView(cell: BaseCell?) {
        // A missing cell or type extra gives an empty type; if getEnumByType finds no mode, all
        // parameter wiring is skipped and the row shows the "text" extra.
        val mType = cell?.extras?.getString("type") ?: ""
        Logger.d("SelectedJumpLineCell hase init type=$mType--class=$this")
        val washMode = ParaWashModeEnum.getEnumByType(mType)
        mWashMode = washMode
        if (washMode != null) {
            // A ParamUnInitException from any lookup ends the whole block, so parameters after the
            // failing one are neither fetched nor listened to.
            try {
                background = context.resources.getDrawable(R.drawable.template_cell_bg)
                mWashMode = washMode
                mDevice = cell?.serviceManager?.getService<CommonMarsDevice>(CommonMarsDevice::class.java)
                mAttachModeProperty = mDevice?.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                mAttachModeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        // Listener callbacks only post the redraw through MainTaskHandler instead
                        // of touching views inside onChange.
                        MainTaskHandler.post {
                            showSelectText()
                        }
                    }
                }
                mAttachModeProperty?.addOnParamChangeListener(mAttachModeListener!!)

                mHalfWashProperty = mDevice?.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
                mHalfWashListener = object : OnParamChangeListener<ParaHalfWashEnum> {
                    override fun onChange(paramName: String, data: ParaHalfWashEnum) {
                        MainTaskHandler.post {
                            showSelectText()
                        }
                    }
                }
                mHalfWashProperty?.addOnParamChangeListener(mHalfWashListener!!)

                mDryTimeProperty = mDevice?.getParamImpl("ParaDryTime") as ParaDryTimeImpl
                mDryTimeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post {
                            showSelectText()
                        }
                    }
                }
                mDryTimeProperty?.addOnParamChangeListener(mDryTimeListener!!)

                modeProperty = mDevice?.getParamImpl("ParaWashMode") as ParaWashModeImpl
                modeProperty?.let {
                    mModeListener = object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, data: Int) {
                            MainTaskHandler.post {
                                // Each wash-mode change selects or deselects this row by comparing
                                // the new value with its own mode value.
                                selectItem(washMode.value == data)
                            }
                        }
                    }
                    it.addOnParamChangeListener(mModeListener!!)

                    // Initial selection comes from the current state; a null state counts as 0.
                    val iSelect = (modeProperty?.state ?: 0) == washMode.value
                    selectItem(iSelect)
                }

                mStatusProperty = mDevice?.deviceStatusProperty
                mStatusProperty?.let {
                    mStatusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            MainTaskHandler.post {
                                showWithStatusAndRunstate()
                            }
                        }
                    }
                    it.addOnParamChangeListener(mStatusListener!!)
                    // Run once at bind time so the enabled state matches current values before any
                    // change arrives.
                    showWithStatusAndRunstate()
                }

                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                mRunStateProperty?.let {
                    mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(paramName: String, data: DataRunStateEnum) {
                            MainTaskHandler.post {
                                showWithStatusAndRunstate()
                            }
                        }
                    }
                    it.addOnParamChangeListener(mRunStateListener!!)
                    showWithStatusAndRunstate()
                }
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
            }
        }

        // Also runs when the try block stopped early, using whichever parameters were already set.
        if (mWashMode != null) {
            showSelectText()
        } else {
            // Rows without a wash mode show the plain "text" extra, if present.
            val temp = cell?.extras?.getString("text")
            temp?.let {
                mTextView.text = it
            }
        }

        // A missing linkUrl is stored as an empty string.
        jumpUrl = cell?.extras?.getString("linkUrl") ?: ""
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mAttachModeListener?.let { mAttachModeProperty?.removeOnParamChangeListener(it) }
        mHalfWashListener?.let { mHalfWashProperty?.removeOnParamChangeListener(it) }
        mDryTimeListener?.let { mDryTimeProperty?.removeOnParamChangeListener(it) }
        mModeListener?.let { modeProperty?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }

}
