/*
 * Shows a titled list of wash-history records, with a "more" link and a placeholder for when there
 * are no records. The constructor inflates the layout, looks up its views and attaches a
 * one-line-per-record adapter. setData stores the product key and device name used to look up mode
 * names, then replaces the rows; addData and removeData change single rows. showEmpty, hideEmpty
 * and showFail switch between the list and the placeholder. Subclasses react to taps by overriding
 * itemClick and moreClick.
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

open class WashHistoryView : ConstraintLayout {
    private var mProductKey = ""
    private var mDeviceName = ""
    /**
     * Only the initial list handed to the adapter; after setData the adapter holds the caller's
     * list, so the rows are read through mAdapter.data.
     */
    private var mDatas = ArrayList<WashHistoryRecord>()
    private var mTvTitle: TextView? = null
    private var mTvMore: TextView? = null
    private var mRvContent: RecyclerView? = null
    private var mDeviceEmptyTv: TextView? = null
    private var mAdapter: BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>? = null

    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mAdapter = object : BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>(R.layout.item_wash_history,
                mDatas) {
            override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
                val adapterPosition = helper.adapterPosition
                val mTvNumber = helper.getView<TextView>(R.id.tv_number)
                if (mTvNumber != null) {
                    // Numbers each row from its adapter position, so position 0 shows "1、 ".
                    mTvNumber.text = StringBuilder().append(adapterPosition + 1).append("、 ").toString()
                }
                val type: String?
                // 主模式 16、17、18 显示智能保管模式
                if (item?.mainModeCode == 16 || item?.mainModeCode == 17 || item?.mainModeCode == 18) {
                    // A null keepMode is looked up as 0.
                    type = "智能保管-" + WasherModeUtil.getHistoryKeepModeName(item?.keepMode ?: 0) + "模式"
                } else {
                    // With no stored name, the label is the part type plus a mode name chosen by
                    // wishType: 0 uses the washer's main and accessory modes with a flag for
                    // region 2, 1 uses the fruit device's main mode, and any other value leaves
                    // the text after "-" empty.
                    type = if (TextUtils.isEmpty(item?.name) || "" == item?.name) {
                        var modeName = ""
                        modeName = (WasherModeUtil.getPartType(item!!.wishType) + "-"
                                + if (item.wishType == 0) {
                            WasherModeUtil.getMainPlusAttachModeName(mProductKey, mDeviceName, item.mainModeCode, item.accessoryModeCode, item.region == 2)
                        } else if (item.wishType == 1) {
                            FruitDeviceModeUtil.getMainModeName(mProductKey, mDeviceName, item.mainModeCode!!)
                        } else {
                            ""
                        })
                        modeName
                    } else {
                        WasherModeUtil.getPartType(item!!.wishType) + "-" + item.name
                    }
                }
                val mTvContent = helper.getView<TextView>(R.id.tv_content)
                if (mTvContent != null) {
                    mTvContent.text = type
                }
                val mTvTime = helper.getView<TextView>(R.id.tv_time)
                if (mTvTime != null) {
                    // Keeps characters 5 to 15, so "2000-01-02 03:04:05" shows "01-02 03:04";
                    // updateTime needs at least 16 characters or substring throws.
                    mTvTime.text = item!!.updateTime.substring(5, 16)
                }
            }

        }

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        // Lets the list measure its height from its rows inside this layout.
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager
        mRvContent?.adapter = mAdapter

        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            itemClick(position)
        }

        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                moreClick()
            }
        })
    }

    /**
     * Empty hooks for subclasses; itemClick gets the tapped row's adapter position.
     */
    open fun itemClick(position: Int) {}
    open fun moreClick() {}

    fun addData(data: WashHistoryRecord) {
        mAdapter?.addData(data)
    }

    fun hideEmpty() {
        mDeviceEmptyTv?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
    }

    fun removeData(data: WashHistoryRecord) {
        // indexOf matches by equals and gives -1 when the record is absent or there is no adapter,
        // which makes the next check return early.
        val index = mAdapter?.data?.indexOf(data)?:-1
        if (index < 0 || index >= (mAdapter?.itemCount ?: 0)) {
            return
        }
        mAdapter?.remove(index)
    }

    /**
     * The key and name are stored before the rows are replaced, so the rows bound by setNewData
     * look up mode names for this device.
     */
    fun setData(productKey: String, deviceName: String, list: ArrayList<WashHistoryRecord>) {
        mProductKey = productKey
        mDeviceName = deviceName
        mAdapter?.setNewData(list)
    }

    fun showEmpty() {
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
    }

    fun showFail() {
        // A failed load shows the placeholder only when no rows are loaded, so rows already on
        // screen stay visible.
        var isNotEmpty = false
        val dataList = mAdapter?.data
        if (dataList != null && dataList.isNotEmpty()) {
            isNotEmpty = true
        }
        // 若無數據，顯示空界面，若有數據則不處理


        if (!isNotEmpty) {
            showEmpty()
        }

    }


    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }

    fun showMoreText(more: String) {
        UIUtils.setText(mTvMore, more)
    }


}
