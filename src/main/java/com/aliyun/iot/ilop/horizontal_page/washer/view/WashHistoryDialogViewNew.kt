package com.aliyun.iot.ilop.horizontal_page.washer.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 历史洗 弹窗 view
 */
open class WashHistoryDialogViewNew : ConstraintLayout {
    
    /**
     * Backing list for the adapter. It starts as an empty list and setData later points it at the
     * caller's list, or at a fresh empty list when null is passed.
     */
    private var mDatas = ArrayList<WashHistoryRecord>()
    private var mTvTitle: TextView? = null
    private var mLLHistoryMore: LinearLayout? = null
    private var mRvContent: RecyclerView? = null
    /**
     * Binds each WashHistoryRecord to an item_cook_history_dialog row. It is built in the
     * constructor, and setData replaces the list it shows.
     */
    private var mAdapter: BaseQuickAdapter<WashHistoryRecord,BaseViewHolder>? = null
    private var mLlDeviceEmpty: LinearLayout? = null
    /**
     * Every click handler in this view calls through this lateinit field, and only setData assigns
     * it, so setData must run before any button or "more" tap is delivered.
     */
    private lateinit var mListener: OnWashHistoryListener

    /**
     * Inflates view_template_dialog_wash_history into this view, looks up the title, the "more"
     * link, the list and the empty-state panel, and then builds the row adapter over mDatas and
     * attaches it. The other two constructors repeat this setup and differ only in the arguments
     * they pass to super, so a change here must be copied to both of them.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(this.context, R.layout.view_template_dialog_wash_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mLLHistoryMore = findViewById(R.id.ll_history_more)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)
        // A tap on the "more" row is forwarded unchanged to the listener's goToWashHistoryFrg.
        mLLHistoryMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.goToWashHistoryFrg()
            }
        })
        mAdapter = object :BaseQuickAdapter<WashHistoryRecord,BaseViewHolder>(R.layout.item_cook_history_dialog,mDatas) {
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                // This position is captured once per bind and is used both for the row number and
                // for the start and appointment callbacks. The row number is 1-based, so position
                // 0 shows "1".
                val position = helper.adapterPosition
                val tvStart = helper.getView<TextView>(R.id.tv_cook_start)
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)
                val tvNum = helper.getView<TextView>(R.id.tv_number)
                tvNum?.text = (position + 1).toString()
                // When the record has no name, the label is getPartType(wishType) + "-" + a mode
                // name chosen by wishType. For 0 it is the main plus accessory mode name, with
                // region == 2 passed as the last flag; for 1 it is the FruitDeviceModeUtil main
                // mode name; for any other value it is "", so the label ends in "-". For example,
                // wishType 1 with an empty name gives getPartType(1) + "-" + getMainModeName(D75
                // key, mainModeCode).
                val str = if (TextUtils.isEmpty(item?.name) || ("" == item?.name)) {
                    item!!.let { WasherModeUtil.getPartType(it.wishType) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(DeviceInfoEnum.D75.productKey, item.mainModeCode,item.accessoryModeCode,item.region == 2) else if (item.wishType == 1) {
                        FruitDeviceModeUtil.getMainModeName(DeviceInfoEnum.D75.productKey, item.mainModeCode)
                    } else {
                        ""
                    } }
                } else {
                    // When the record has a name, the label is the part type, a hyphen, and that
                    // name, and no mode lookup is done.
                    item!!.let { WasherModeUtil.getPartType(it.wishType) + "-" + item.name }
                }
                helper.getView<TextView>(R.id.tv_content)?.text = str
                // For wishType 1 the appointment button is set to INVISIBLE rather than GONE, so
                // it keeps its space and the row layout does not shift. For any other wishType it
                // is made visible again, which matters because rows are recycled.
                if (item?.wishType == 1) {
                    tvAppointment?.visibility = View.INVISIBLE
                } else {
                    tvAppointment?.visibility = View.VISIBLE
                }
                // The start button's text and background are set again on every bind, so a
                // recycled row always shows the same start button.
                tvStart?.text = "启动"
                tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                // The click handlers are replaced on each bind, so a reused row reports the
                // position of the record it now shows, not the one it showed before.
                tvStart?.setOnClickListener {
                    mListener.startWash(position)
                }
                tvAppointment?.setOnClickListener {
                    mListener.startWashAppointment(position)
                }
            }
        }
        // Vertical list with auto-measure turned on, so the RecyclerView can size itself to its
        // rows inside the dialog layout.
        val manager = LinearLayoutManager(context)
        manager.setAutoMeasureEnabled(true)
        mRvContent?.layoutManager = manager
        mRvContent?.adapter = mAdapter
        // A tap on the whole row, outside the two buttons, goes to itemClick with the adapter's
        // position rather than to the listener.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }

    /**
     * Constructor used when the view is inflated from XML; attrs go to super, and the body does
     * the same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(this.context, R.layout.view_template_dialog_wash_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mLLHistoryMore = findViewById(R.id.ll_history_more)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)
        mLLHistoryMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.goToWashHistoryFrg()
            }
        })
        mAdapter = object :BaseQuickAdapter<WashHistoryRecord,BaseViewHolder>(R.layout.item_cook_history_dialog,mDatas){
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                val position = helper.adapterPosition
                val tvStart = helper.getView<TextView>(R.id.tv_cook_start)
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)
                val tvNum = helper.getView<TextView>(R.id.tv_number)
                tvNum?.text = (position + 1).toString()
                val str = if (TextUtils.isEmpty(item?.name) || ("" == item?.name)) {
                    item!!.let { WasherModeUtil.getPartType(it.wishType) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(DeviceInfoEnum.D75.productKey, item.mainModeCode,item.accessoryModeCode,item.region == 2) else if (item.wishType == 1) {
                        FruitDeviceModeUtil.getMainModeName(DeviceInfoEnum.D75.productKey, item.mainModeCode)
                    } else {
                        ""
                    } }
                } else {
                    item!!.let { WasherModeUtil.getPartType(it.wishType) + "-" + item.name }
                }
                helper.getView<TextView>(R.id.tv_content)?.text = str
                if (item?.wishType == 1) {
                    tvAppointment?.visibility = View.INVISIBLE
                } else {
                    tvAppointment?.visibility = View.VISIBLE
                }
                tvStart?.text = "启动"
                tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                tvStart?.setOnClickListener {
                    mListener.startWash(position)
                }
                tvAppointment?.setOnClickListener {
                    mListener.startWashAppointment(position)
                }
            }
        }
        val manager = LinearLayoutManager(context)
        manager.setAutoMeasureEnabled(true)
        mRvContent?.layoutManager = manager
        mRvContent?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }

    /**
     * Constructor that also takes a default style attribute; the body does the same setup as the
     * other two.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(this.context, R.layout.view_template_dialog_wash_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mLLHistoryMore = findViewById(R.id.ll_history_more)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)
        mLLHistoryMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.goToWashHistoryFrg()
            }
        })
        mAdapter = object :BaseQuickAdapter<WashHistoryRecord,BaseViewHolder>(R.layout.item_cook_history_dialog,mDatas){
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                val position = helper.adapterPosition
                val tvStart = helper.getView<TextView>(R.id.tv_cook_start)
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)
                val tvNum = helper.getView<TextView>(R.id.tv_number)
                tvNum?.text = (position + 1).toString()
                val str = if (TextUtils.isEmpty(item?.name) || ("" == item?.name)) {
                    item!!.let { WasherModeUtil.getPartType(it.wishType) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(DeviceInfoEnum.D75.productKey, item.mainModeCode,item.accessoryModeCode,item.region == 2) else if (item.wishType == 1) {
                        FruitDeviceModeUtil.getMainModeName(DeviceInfoEnum.D75.productKey, item.mainModeCode)
                    } else {
                        ""
                    } }
                } else {
                    item!!.let { WasherModeUtil.getPartType(it.wishType) + "-" + item.name }
                }
                helper.getView<TextView>(R.id.tv_content)?.text = str
                if (item?.wishType == 1) {
                    tvAppointment?.visibility = View.INVISIBLE
                } else {
                    tvAppointment?.visibility = View.VISIBLE
                }
                tvStart?.text = "启动"
                tvStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                tvStart?.setOnClickListener {
                    mListener.startWash(position)
                }
                tvAppointment?.setOnClickListener {
                    mListener.startWashAppointment(position)
                }
            }
        }
        val manager = LinearLayoutManager(context)
        manager.setAutoMeasureEnabled(true)
        mRvContent?.layoutManager = manager
        mRvContent?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }

    /**
     * Hook for row taps, which does nothing by default; subclasses override it to react to a tap
     * on a whole row.
     */
    open fun itemClick(position: Int) {

    }


    /**
     * Shows the list and hides the empty panel; showEmpty does the reverse, so exactly one of the
     * two is visible after either call.
     */
    fun hideEmpty() {
        mLlDeviceEmpty?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
    }

    /**
     * Stores the listener first, then picks empty or list mode: null or a list of size 0 shows the
     * empty panel, any other list shows the rows. A null input is swapped for a new empty list, so
     * mDatas and the adapter never get null.
     */
    fun setData(datas: ArrayList<WashHistoryRecord>?, listener: OnWashHistoryListener) {
        this.mListener = listener
        if (null == datas || datas.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
        }
        (datas ?: ArrayList()).apply {
            // The field takes the caller's list object itself, not a copy, so this view and the
            // caller then refer to the same list.
            this@WashHistoryDialogViewNew.mDatas = this
        }
        // Hands the stored list to the adapter, which replaces the rows it shows and rebinds them;
        // each rebinding calls convert again and sets new positions and click handlers.
        mAdapter?.setNewData(this@WashHistoryDialogViewNew.mDatas)
    }

    fun showEmpty() {
        mLlDeviceEmpty?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
    }

    /**
     * Sets the dialog title through UIUtils.setText on the title view found in the constructor.
     */
    fun showTitle(title: String) {
        title.apply {
            UIUtils.setText(mTvTitle, this)
        }
    }

    /**
     * Callbacks this view makes toward its host. The position arguments are adapter positions
     * taken when the row was bound, and they match indexes into the list passed to setData.
     */
    interface OnWashHistoryListener {
        fun goToWashHistoryFrg()
        fun startWash(position: Int)
        fun startWashAppointment(position: Int)
    }
}
