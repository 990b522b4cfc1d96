/*
 * Renders wash history records as numbered rows in item_wash_history_list through a
 * BaseQuickAdapter. Each convert call writes the row number, a mode or name label, and the
 * month-to-minute part of createTime, then shows the check box in edit mode or the arrow
 * otherwise. mode is private and changes only through setMode, which refreshes the whole list.
 * Check box taps reach the registered OnItemCheckClickListener together with that row's record.
 * Product key and device name from the constructor are passed to every mode-name lookup.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.TimeUtils

class WashHistoryListAdapter2 :BaseQuickAdapter<WashHistoryRecord,BaseViewHolder> {

    /**
     * Overwritten on each bind, so after a scroll these refer to whichever row was bound last.
     */
    private var mCbImageView: ImageView? = null
    private var mLLDetail: LinearLayout? = null

    /**
     * Null until a listener is registered, in which case taps are ignored.
     */
    private var mOnItemCheckClickListener: OnItemCheckClickListener? = null

    fun onItemCheckClickListener(onItemClickListener: OnItemCheckClickListener) {
        mOnItemCheckClickListener = onItemClickListener
    }

    companion object {
        const val TYPE_NOTMODIFIED = 0 //不修改
        const val TYPE_MODIFIED = 1//修改
    }

    //用于将记录是否为编辑模式，其中0和1分别表示是否显示
    private var mode = TYPE_NOTMODIFIED


    constructor(productKey:String,deviceName:String,data: MutableList<WashHistoryRecord>):super(R.layout.item_wash_history_list, data){
        mProductKey = productKey
        this.deviceName = deviceName
    }

    fun getMode(): Int{
        return mode
    }

    /**
     * Only the two companion constants affect what convert shows; the full refresh applies the new
     * mode to rows already on screen.
     */
    fun setMode(mode: Int){
        this.mode = mode
        notifyDataSetChanged()
    }

    private var mProductKey: String = ""
    private var deviceName: String = ""

    public override fun convert(helper: BaseViewHolder, record: WashHistoryRecord?) {

        val position = helper.adapterPosition
        // Row numbers are one more than the adapter position, starting at "1、".
        helper.getView<TextView>(R.id.tv_number)?.text = (position + 1).toString() + "、"

        // Records whose mainModeCode is 16, 17 or 18 get the keep-mode label, and a null keepMode
        // is looked up as 0.
        val content = if (record!=null && record.mainModeCode == 16
                || record!=null && record.mainModeCode == 17
                || record!=null && record.mainModeCode == 18) {
            "智能保管" + "-" + WasherModeUtil.getHistoryKeepModeName(record?.keepMode ?: 0) + "模式"
        } else {
            if(TextUtils.isEmpty(record?.name) || "" == record?.name) {
                // An empty or null name builds the suffix from wishType: 0 uses the main plus
                // accessory lookup, which also takes deviceName and a region == 2 flag; 1 uses the
                // fruit device lookup; anything else adds nothing.
                WasherModeUtil.getPartType(record!!.wishType) + "-" + if (record!!.wishType == 0) {
                    WasherModeUtil.getMainPlusAttachModeName(mProductKey, deviceName, record!!.mainModeCode,
                            record!!.accessoryModeCode,
                            record!!.region == 2)
                } else if (record!!.wishType == 1) {
                    FruitDeviceModeUtil.getMainModeName(mProductKey, deviceName, record!!.mainModeCode)
                } else {
                    ""
                }
            }
            else{
                // A non-empty name replaces the looked-up mode name after the part type.
                WasherModeUtil.getPartType(record!!.wishType) + "-" + record!!.name
            }
        }
        helper.getView<TextView>(R.id.tv_content)?.text = content
        // A null createTime leaves the text null, while a string shorter than 16 characters
        // throws; "yyyy-MM-dd HH:mm:ss" is shown as "MM-dd HH:mm".
        helper.getView<TextView>(R.id.tv_time)?.text = record?.createTime?.substring(5, 16)
        mLLDetail = helper.getView(R.id.ll_right_arrow)
        mLLDetail?.setOnClickListener {
        }
        mCbImageView = helper.getView(R.id.check_cb)
        mCbImageView?.isSelected = record?.isSelect ?: false
        // The click lambda holds its own record, so the callback is tied to the tapped row.
        mCbImageView?.setOnClickListener {
            //执行用户定义的点击事件
            mOnItemCheckClickListener?.onClick(it, record!!)
        }

        if (mode == TYPE_MODIFIED) {
            mCbImageView?.visibility = View.VISIBLE
            mLLDetail?.visibility = View.GONE
        } else if (mode == TYPE_NOTMODIFIED) {
            mCbImageView?.visibility = View.GONE
            mLLDetail?.visibility = View.VISIBLE
        }
    }

    private fun getShowTimes(currentTime: Long): String {
        val format: String = TimeUtils.DateFormats.DATE_MM_DD_HH_mm
        // The seconds value is turned into milliseconds before formatting as month, day, hour and
        // minute.
        return TimeUtils.formatDate(currentTime*1000, format)
    }

    interface OnItemCheckClickListener {
        fun onClick(view: View, record: WashHistoryRecord)
    }
}
