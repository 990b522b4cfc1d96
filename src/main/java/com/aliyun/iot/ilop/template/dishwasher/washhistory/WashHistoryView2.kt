/*
 * Shows a titled list of wash history records with a "more" link and an empty-state text. Each
 * constructor inflates the same layout, finds the four child views and builds a BaseQuickAdapter
 * whose convert turns a WashHistoryRecord into a numbered row with a mode label and a shortened
 * time. Callers fill the list through setData, addData and removeData, and switch between the list
 * and the empty text with showEmpty, hideEmpty or showFail. Taps on rows and on "more" go to the
 * open hooks itemClick and moreClick, and convert reads the product key stored by setData to pick
 * mode names.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Open so a subclass can override moreClick and itemClick, whose base versions do nothing.
 */
open class WashHistoryView2 : ConstraintLayout {
    /**
     * Passed to the mode-name lookups in convert; stays empty until setData is called, so rows
     * bound earlier use an empty key.
     */
    private var mProductKey = ""
    /**
     * Starting list given to the adapter in each constructor; the adapter's own data is what later
     * calls read and change.
     */
    private var mDatas = ArrayList<WashHistoryRecord>()
    /**
     * Has no initializer because every constructor assigns it before it is used.
     */
    private var mAdapter: BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>
    private var mTvTitle: TextView? = null
    private var mTvMore: TextView? = null
    private var mRvContent: RecyclerView? = null
    private var mDeviceEmptyTv: TextView? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        // Binds one record to a row of item_wash_history; convert runs each time a row is shown or
        // reused.
        mAdapter = object :
            BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>(R.layout.item_wash_history, mDatas) {
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                // The row number comes from the adapter position, so position 0 shows "1、 " and
                // numbers move when rows are added or removed.
                val position = helper.adapterPosition
                val numberTv = helper.getView<TextView>(R.id.tv_number)
                numberTv?.text = (position + 1).toString() + "、 "
                // Main mode codes 16, 17 or 18 take the fixed keep-mode label plus the keep-mode
                // name; a null keepMode is looked up as 0.
                val content: String = if (item?.mainModeCode == 16 || item?.mainModeCode == 17||item?.mainModeCode ==18) {
                    "智能保管" + "-" + WasherModeUtil.getHistoryKeepModeName(item?.keepMode ?: 0) + "模式"
                } else {
                    // With no name, the label is the part type, a dash and a mode name chosen by
                    // wishType: 0 uses the washer main and accessory lookup, passing true only
                    // when region is 2; 1 uses the fruit-device lookup; any other value leaves
                    // nothing after the dash. A record with a name shows the part type, a dash and
                    // that name.
                    if (TextUtils.isEmpty(item?.name) || "" == item?.name) WasherModeUtil.getPartType(
                        item!!.wishType
                    ) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(
                        mProductKey,
                        item.mainModeCode,
                        item.accessoryModeCode,
                        item.region==2
                    )
                    else if (item.wishType == 1) FruitDeviceModeUtil.getMainModeName(mProductKey,item.mainModeCode)
                    else "" else WasherModeUtil.getPartType(item!!.wishType) + "-" + item?.name
                }
                helper.getView<TextView>(R.id.tv_content)?.text = content
                // Shows characters 5 to 15 of updateTime, 11 characters in all, so the string must
                // be at least 16 characters long; a null time clears the text.
                helper.getView<TextView>(R.id.tv_time)?.text =
                    if (item?.updateTime != null) item.updateTime!!.substring(5, 16) else null
            }
        }

        val layoutManager = LinearLayoutManager(getContext())
        // Lets the list measure itself from its rows when the RecyclerView wraps its content.
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager
        mRvContent?.adapter = mAdapter
        // The position passed on is the adapter index, so it can be used with the adapter's data
        // list.
        mAdapter.setOnItemClickListener { _, _, position ->
            itemClick(position)
        }
        // The "more" text forwards to moreClick through OnMultiClickListener's doClick.
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                moreClick()
            }
        })
    }

    /**
     * Does the same setup as the one-argument constructor, for a view inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        mAdapter = object :
            BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>(R.layout.item_wash_history, mDatas) {
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                val position = helper.adapterPosition
                val numberTv = helper.getView<TextView>(R.id.tv_number)
                numberTv?.text = (position + 1).toString() + "、 "
                val content: String = if (item?.mainModeCode == 16 || item?.mainModeCode == 17||item?.mainModeCode ==18) {
                    "智能保管" + "-" + WasherModeUtil.getHistoryKeepModeName(item?.keepMode ?: 0) + "模式"
                } else {
                    if (TextUtils.isEmpty(item?.name) || "" == item?.name) WasherModeUtil.getPartType(
                        item!!.wishType
                    ) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(
                        mProductKey,
                        item.mainModeCode,
                        item.accessoryModeCode,
                        item.region==2
                    )
                    else if (item.wishType == 1) FruitDeviceModeUtil.getMainModeName(mProductKey,item.mainModeCode)
                    else "" else WasherModeUtil.getPartType(item!!.wishType) + "-" + item?.name
                }
                helper.getView<TextView>(R.id.tv_content)?.text = content
                helper.getView<TextView>(R.id.tv_time)?.text =
                    if (item?.updateTime != null) item.updateTime!!.substring(5, 16) else null
            }
        }

        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager
        mRvContent?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            itemClick(position)
        }
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                moreClick()
            }
        })
    }

    /**
     * Does the same setup again, with a default style attribute as well.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)

        mAdapter = object :
            BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>(R.layout.item_wash_history, mDatas) {
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                val position = helper.adapterPosition
                val numberTv = helper.getView<TextView>(R.id.tv_number)
                numberTv?.text = (position + 1).toString() + "、 "
                val content: String = if (item?.mainModeCode == 16 || item?.mainModeCode == 17||item?.mainModeCode ==18) {
                    "智能保管" + "-" + WasherModeUtil.getHistoryKeepModeName(item?.keepMode ?: 0) + "模式"
                } else {
                    if (TextUtils.isEmpty(item?.name) || "" == item?.name) WasherModeUtil.getPartType(
                        item!!.wishType
                    ) + "-" + if (item.wishType == 0) WasherModeUtil.getMainPlusAttachModeName(
                        mProductKey,
                        item.mainModeCode,
                        item.accessoryModeCode,
                        item.region==2
                    )
                    else if (item.wishType == 1) FruitDeviceModeUtil.getMainModeName(mProductKey,item.mainModeCode)
                    else "" else WasherModeUtil.getPartType(item!!.wishType) + "-" + item?.name
                }
                helper.getView<TextView>(R.id.tv_content)?.text = content
                helper.getView<TextView>(R.id.tv_time)?.text =
                    if (item?.updateTime != null) item.updateTime!!.substring(5, 16) else null
            }
        }

        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager
        mRvContent?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            itemClick(position)
        }
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                moreClick()
            }
        })
    }

    open fun moreClick() {}

    open fun itemClick(position: Int) {}

    /**
     * The key is stored before the new list is set, so the rows bound for that list read the
     * matching product key. This call does not change whether the empty text shows.
     */
    fun setData(productKey:String, list: ArrayList<WashHistoryRecord>) {
        this.mProductKey = productKey
        mAdapter.setNewData(list)
    }
    /**
     * Adds the record to the end of the adapter's data and shows the new row.
     */
    fun addData(data: WashHistoryRecord) {
        mAdapter.addData(data);
    }

    /**
     * indexOf matches by equals and gives -1 when the record is absent, so a missing record is
     * ignored; only the first match is removed.
     */
    fun removeData(data: WashHistoryRecord) {
        val id = mAdapter.data.indexOf(data)
        if (id >= 0 && id < mAdapter.itemCount) mAdapter.remove(id)
    }
    /**
     * Shows the empty text only when no rows are loaded, so rows loaded earlier stay visible after
     * a failure.
     */
    fun showFail(){
        if (mAdapter.data==null || mAdapter.data.isEmpty()){
            showEmpty()
        }
    }
    /**
     * The empty text and the list are always switched in opposite directions, so one of the two is
     * shown at a time.
     */
    fun hideEmpty() {
        mDeviceEmptyTv?.visibility = View.GONE
        mRvContent?.visibility=View.VISIBLE
    }
    fun showEmpty() {
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mRvContent?.visibility=View.GONE
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }

    fun showMoreText(more: String) {
        UIUtils.setText(mTvMore, more)
    }
}
