/*
 * Binds each wash history record to one row of item_quick_history_list. The row title joins the
 * record's part type with its name, or, when the name is empty, with a mode name looked up from
 * the product key. The row also shows a shortened update time. Every row hides its checkbox image
 * and shows its detail arrow.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuickSoftwareListAdapter(productKey: String, data: MutableList<WashHistoryRecord> ):
        BaseQuickAdapter<WashHistoryRecord, BaseViewHolder>(R.layout.item_quick_history_list, data) {

    /**
     * Holds only the view of the row bound last, because convert overwrites it for every row.
     */
    private var mCbImageView: ImageView? = null
    private var mLLDetail: LinearLayout? = null
    private var mProductKey = productKey

    override fun convert(helper: BaseViewHolder, item: WashHistoryRecord?) {
        // A non-empty name is used as it is; otherwise the mode name comes from the product key,
        // both mode codes and whether region equals 2. Both branches throw if the item is null.
        var titleStr: String = if (TextUtils.isEmpty(item?.name)){
            WasherModeUtil.getPartType(item!!.wishType)+"-"+ WasherModeUtil.getMainPlusAttachModeName(mProductKey,
                    item!!.mainModeCode,item!!.accessoryModeCode,item.region==2)
        }else{
            WasherModeUtil.getPartType(item!!.wishType)+"-"+item!!.name
        }
        helper.getView<TextView>(R.id.tv_content)?.text = titleStr
        // Keeps the characters at indices 5 through 15 of updateTime; a value shorter than 16
        // characters throws.
        helper.getView<TextView>(R.id.tv_time)?.text = item!!.updateTime.substring(5,16)
        //查看详情处
        mLLDetail = (helper.getView<LinearLayout>(R.id.ll_right_arrow))
        mLLDetail?.setOnClickListener { }

        //checkbox
        mCbImageView=(helper.getView<ImageView>(R.id.check_cb))
        // The selected state is still set from isSelect even though the image is hidden just
        // below.
        mCbImageView?.isSelected=item!!.isSelect
        mCbImageView?.setOnClickListener { }
        mCbImageView?.visibility=View.GONE
        mLLDetail?.visibility=View.VISIBLE
    }
}
