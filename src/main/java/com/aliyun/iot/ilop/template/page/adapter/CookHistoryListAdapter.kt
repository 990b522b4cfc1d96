/*
 * Binds numbered cook-history rows, each showing a 1-based index, the dish name, the mode text
 * unchanged and a formatted time. The index is badged when the entry is collected. Setting mode
 * rebinds every row and switches between showing the time with an arrow and showing a checkbox,
 * and check clicks go to the registered listener. The view fields are reassigned on each bind and
 * refer only to the last bound row.
 */
package com.aliyun.iot.ilop.template.page.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.CollectEnum
import com.aliyun.iot.ilop.template.page.x50.HistoryShowData
import com.tortelin.mylibrary.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.TimeUtils

class CookHistoryListAdapter(data: MutableList<HistoryShowData>) :
    BaseQuickAdapter<HistoryShowData, BaseViewHolder>(R.layout.item_cook_history_list, data) {

    private var mTvNumber: AppCompatTextView? = null
    private var mTvMode: AppCompatTextView? = null
    private var mTvTime: AppCompatTextView? = null
    private var mCbImageView: ImageView? = null
    private var mOnItemCheckClickListener: OnItemCheckClickListener? = null

    /**
     * 重新设置Mode
     */
    var mode: Int = TYPE_NOTMODIFIED
        set(value) {
            field = value
            // Rebinds every row so that convert reapplies checkbox and time visibility.
            notifyDataSetChanged()
        }

    /**
     * 时间格式化
     * @param time
     * @return
     */
    private fun getShowTimes(time: Long): String {
        // Treats time as seconds and scales it to milliseconds before formatting.
        return TimeUtils.formatDate(
            time * 1000,
            TimeUtils.DateFormats.DATE_MM_DD_HH_mm
        )
    }

    override fun convert(helper: BaseViewHolder, item: HistoryShowData?) {
        //序号
        val tvNumber = helper.getView<TextView>(R.id.tv_number)
        // Position 0 shows "1、", but this text on tv_number is replaced further down by the plain
        // index.
        tvNumber?.text = (helper.adapterPosition + 1).toString() + "、"
        //配方名
        val tvContent: TextView? = helper.getView(R.id.tv_content)
        tvContent?.text = item?.dishText ?: ""
        //时间
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        if (tvTime != null) {
            // Missing, zero or negative times show "---".
            tvTime.text = if (item?.time ?: 0L > 0L) getShowTimes(
                item?.time!!
            ) else "---"
        }

        mTvNumber = helper.getView(R.id.tv_number)

        // Collected rows draw the index in white on a 24dp square badge. Both branches set size,
        // color and background, so a recycled row never keeps the other state's look.
        if (item?.collect ?: 0 == CollectEnum.COLLECTED.value) {
            val drawable = ContextCompat.getDrawable(
                mContext,
                R.drawable.device_icon_cookhistory_collect
            )
            drawable!!.setBounds(
                0,
                0,
                SizeUtils.dp2px(24f),
                SizeUtils.dp2px(24f)
            )

            mTvNumber?.background = drawable
            mTvNumber?.setTextColor(mContext.resources.getColor(R.color.hxr_font_color_white))
            mTvNumber?.layoutParams?.width = SizeUtils.dp2px(24f)
            mTvNumber?.layoutParams?.height = SizeUtils.dp2px(24f)
        } else {

            mTvNumber?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mTvNumber?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mTvNumber?.setTextColor(mContext.resources.getColor(R.color.hxr_font_color_3))
            mTvNumber?.background = null
        }
        // Sets the index again without the 、 suffix, so this is the value that shows.
        UIUtils.setText(mTvNumber, (helper.adapterPosition + 1).toString())

        //模式和温度
        mTvMode = helper.getView(R.id.tv_mode_info)
        // Unlike the black-list adapter, the mode text is shown as given, without being condensed.
        UIUtils.setText(mTvMode, item?.modeInfo)

        mTvTime = helper.getView(R.id.tv_time)
        val drawable = ContextCompat.getDrawable(
            mContext,
            R.drawable.template_icon_right_arrow_unselect
        )
        drawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(6f),
            SizeUtils.dp2px(11f)
        )
        mTvTime?.setCompoundDrawables(null, null, drawable, null);


        mCbImageView = helper.getView(R.id.check_cb)
        mCbImageView?.isSelected = item?.isSelect ?: false
        // The handler captures this row's item, and with no listener set the click is ignored.
        mCbImageView?.setOnClickListener { v ->
            if (null != mOnItemCheckClickListener) {
                mOnItemCheckClickListener!!.onClick(v, item!!)
            }
        }
        // Selection mode shows the checkbox in place of the time, and normal mode does the
        // reverse.
        if (mode == TYPE_MODIFIED) {
            mCbImageView?.visibility = View.VISIBLE
            mTvTime?.visibility = View.GONE
        } else if (mode == TYPE_NOTMODIFIED) {
            mCbImageView?.visibility = View.GONE
            mTvTime?.visibility = View.VISIBLE
        }
    }

    fun onItemCheckClickListener(listener: OnItemCheckClickListener) {
        mOnItemCheckClickListener = listener
    }

    interface OnItemCheckClickListener {
        fun onClick(view: View, item: HistoryShowData)
    }

    companion object {
        const val TYPE_MODIFIED = 1
        const val TYPE_NOTMODIFIED = 0
    }
}
