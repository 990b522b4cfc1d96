/*
 * Binds each wash history record to a row of item_wash_history_list inside a BaseQuickAdapter
 * list. convert fills in a 1-based row number, a label built from the record's mode codes or name,
 * and a trimmed createTime, then shows either the check box or the detail arrow according to mode.
 * setMode switches between these two row layouts and redraws every row. Taps on the check box go
 * to the listener registered through onItemCheckClickListener. The product key and device name
 * passed to the constructor feed the mode-name lookups.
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

class WashHistoryListAdapter :BaseQuickAdapter<WashHistoryRecord,BaseViewHolder> {

    /**
     * Both view fields are reassigned on every convert call, so they only hold the views of the
     * most recently bound row.
     */
    private var mCbImageView: ImageView? = null
    private var mLLDetail: LinearLayout? = null

    /**
     * Stays null until onItemCheckClickListener is called; until then check box taps do nothing.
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
    @JvmField
    var mode = TYPE_NOTMODIFIED


    constructor(productKey:String,deviceName:String,data: MutableList<WashHistoryRecord>): super(R.layout.item_wash_history_list, data) {
        mProductKey = productKey
        this.deviceName = deviceName
    }

    fun getMode(): Int{
        return mode
    }

    /**
     * Accepts any int, but convert only changes visibility for TYPE_MODIFIED and TYPE_NOTMODIFIED;
     * notifyDataSetChanged rebinds all rows so they pick up the new mode.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    private var mProductKey: String = ""
    private var deviceName: String = ""


    public override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
        val position = helper.adapterPosition
        // adapterPosition starts at 0, so the first row shows "1、".
        helper.getView<TextView>(R.id.tv_number)?.text = (position + 1).toString() + "、"

        // Mode codes 16, 17 and 18 take the keep-mode label, with keepMode falling back to 0 when
        // it is null.
        val content = if (item!=null && item.mainModeCode == 16
                || item!=null && item.mainModeCode == 17
                || item!=null && item.mainModeCode == 18) {
            "智能保管" + "-" + WasherModeUtil.getHistoryKeepModeName(item?.keepMode ?: 0) + "模式"
        } else {
            // With no name, the suffix depends on wishType: 0 asks for main plus accessory mode
            // names, with region 2 passed as true; 1 asks the fruit device lookup; any other value
            // leaves the suffix empty.
            if(TextUtils.isEmpty(item?.name) || "" == item?.name) {
                WasherModeUtil.getPartType(item!!.wishType) + "-" + if (item.wishType == 0) {
                    WasherModeUtil.getMainPlusAttachModeName(mProductKey, item.mainModeCode,
                            item.accessoryModeCode,
                            item.region == 2)
                } else if (item.wishType == 1) {
                    FruitDeviceModeUtil.getMainModeName(mProductKey, deviceName, item.mainModeCode)
                } else {
                    ""
                }
            }
            else{
                WasherModeUtil.getPartType(item!!.wishType) + "-" + item.name
            }
        }
        helper.getView<TextView>(R.id.tv_content)?.text = content
        // substring(5, 16) keeps characters 5 through 15, so "yyyy-MM-dd HH:mm:ss" becomes "MM-dd
        // HH:mm"; a null createTime or one shorter than 16 characters throws here.
        helper.getView<TextView>(R.id.tv_time)?.text = item?.createTime!!.substring(5, 16)
        mLLDetail = helper.getView(R.id.ll_right_arrow)
        mLLDetail?.setOnClickListener {

        }
        mCbImageView = helper.getView(R.id.check_cb)
        mCbImageView?.isSelected = item?.isSelect ?: false
        // The lambda captures this row's item, so the listener gets the tapped record rather than
        // whatever the shared field holds.
        mCbImageView?.setOnClickListener {
            //执行用户定义的点击事件
            mOnItemCheckClickListener?.onClick(it, item!!)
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
        // Multiplies by 1000 because the input is taken as seconds while formatDate is given
        // milliseconds.
        return TimeUtils.formatDate(currentTime*1000, format)
    }


    interface OnItemCheckClickListener {
        fun onClick(view: View, record: WashHistoryRecord)
    }
}
