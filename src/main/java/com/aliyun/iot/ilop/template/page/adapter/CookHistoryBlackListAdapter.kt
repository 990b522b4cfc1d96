/*
 * Binds cook-history rows for a list that switches between a normal mode, which shows the time
 * with an arrow, and a selection mode, which shows a checkbox. Each row shows the dish name, with
 * a heart when the entry is collected, and a condensed mode string built by getModeStr. Setting
 * mode rebinds every row, and check clicks go to the listener registered through
 * onItemCheckClickListener. The m-prefixed view fields are overwritten on each convert call, so
 * they refer only to the last bound row.
 */
package com.aliyun.iot.ilop.template.page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.CollectEnum
import com.aliyun.iot.ilop.template.page.x50.HistoryShowData
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.TimeUtils

class CookHistoryBlackListAdapter(data: MutableList<HistoryShowData>) :
    BaseQuickAdapter<HistoryShowData, BaseViewHolder>(R.layout.item_cook_history_list_black, data) {

    private var mLllayout: LinearLayout? = null
    private var mTvMode: AppCompatTextView? = null
    private var mTvTime: AppCompatTextView? = null
    private var mCbImageView: ImageView? = null
    private var mViewDivider: View? = null
    private var mOnItemCheckClickListener: OnItemCheckClickListener? = null

    /**
     * 重新设置Mode
     */
    var mode: Int = TYPE_NOTMODIFIED
        set(value) {
            field = value
            // Rebinds every row so that convert can reapply checkbox and time visibility.
            notifyDataSetChanged()
        }

    /**
     * 模式拼接
     * @param modeInfo 模式
     * @return
     */
    private fun getModeStr(modeInfo: String): String {
        // Picks up to three parts out of modeInfo and joins them with " | ". For "180℃/30分钟/2档",
        // the temperature is everything before ℃, the minutes lie between the first "/" and 分钟 and
        // become "30min", and the gear lies after the last "/" before 档. The result is "180℃ |
        // 30min | 2档". Input that contains none of the markers yields an empty string.
        var modes = ""
        if (modeInfo.contains("℃")) {
            val temp = modeInfo.split("℃")[0]
            modes = "${modes}${temp}℃"
        }
        if (modeInfo.contains("分钟")) {
            var time = modeInfo.substring(modeInfo.indexOf("/") + 1, modeInfo.indexOf("分钟"))
            time = "${time}min"
            modes = if (!TextUtils.isEmpty(modes)) {
                "$modes | $time"
            } else {
                modes + time
            }
        }
        if (modeInfo.contains("档")) {
            // With no "/", lastIndexOf returns -1, so the substring starts at 0 and "3档" stays
            // "3档".
            var time = modeInfo.substring(modeInfo.lastIndexOf("/") + 1, modeInfo.indexOf("档"))
            time = "${time}档"
            modes = if (!TextUtils.isEmpty(modes)) {
                "$modes | $time"
            } else {
                modes + time
            }
        }
        return modes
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

        mLllayout = helper.getView(R.id.ll_layout)
        mLllayout?.isSelected = item?.isSelect ?: false
        //配方名
        val tvContent: TextView? = helper.getView(R.id.tv_content)
        tvContent?.text = item?.dishText ?: ""

        val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_collect_heart_s)
        // setCompoundDrawables draws at these bounds, so the heart is fixed at 18dp square.
        drawable!!.setBounds(
            0,
            0,SizeUtils.dp2px(18f),
            SizeUtils.dp2px(18f)
        )
        tvContent?.compoundDrawablePadding = Utils.dp2px(4f)

        // A null item or a null collect falls back to 0. Clearing the drawable in the else branch
        // keeps a recycled row from showing a stale heart.
        if (item?.collect ?: 0 == CollectEnum.COLLECTED.value){
            tvContent?.setCompoundDrawables(null, null,drawable, null);
        }else{
            tvContent?.setCompoundDrawables(null, null,null, null);
        }

        //时间
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        if (tvTime != null) {
            // Missing, zero or negative times show "---".
            tvTime.text = if ( item?.time ?: 0L > 0L) getShowTimes(
                item?.time!!
            ) else "---"
        }
        //模式和温度
        mTvMode = helper.getView(R.id.tv_mode_info)
        UIUtils.setText(mTvMode, getModeStr(item?.modeInfo ?: ""))

        // This is the same tv_time view as above, and here it also gets the 6 by 11 dp right
        // arrow.
        mTvTime = helper.getView(R.id.tv_time)
        val drawableTime = ContextCompat.getDrawable(
            mContext,
            R.drawable.template_icon_right_arrow_unselect
        )
        drawableTime!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(6f),
            SizeUtils.dp2px(11f)
        )
        mTvTime?.setCompoundDrawables(null, null, drawableTime, null);


        mCbImageView = helper.getView(R.id.check_cb)
        mCbImageView?.isSelected = item?.isSelect ?: false
        // The handler captures this row's item, and with no listener registered the click does
        // nothing.
        mCbImageView?.setOnClickListener { v ->
            if (null != mOnItemCheckClickListener) {
                mOnItemCheckClickListener?.onClick(v, item!!)
            }
        }
        // Selection mode shows the checkbox and hides the time, and normal mode does the reverse.
        if (mode == TYPE_MODIFIED) {
            mCbImageView?.visibility = View.VISIBLE
            mTvTime?.visibility = View.GONE
        } else if (mode == TYPE_NOTMODIFIED) {
            mCbImageView?.visibility = View.GONE
            mTvTime?.visibility = View.VISIBLE
        }

        mViewDivider = helper.getView(R.id.view_divider)
        // Only the last row hides its divider.
        if (helper.adapterPosition == data.size - 1){
            mViewDivider?.visibility= View.GONE
        }else{
            mViewDivider?.visibility= View.VISIBLE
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
