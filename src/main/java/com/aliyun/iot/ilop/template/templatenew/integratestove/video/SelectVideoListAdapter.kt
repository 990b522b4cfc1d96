/*
 * Binds video record entries into list rows and shows each row as generating, not generated or
 * generated, based on the entry's state. A mode field decides how rows react to taps. In modified
 * mode the whole row forwards the item to the listener's onClick. Otherwise the start button asks
 * the listener to generate a video, and the generated area opens the video page. Changing the mode
 * rebinds every row; getSelectIdList collects the ids of selected entries, and getTime formats the
 * duration label.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.VideoRecordEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 选取视频
 */
class SelectVideoListAdapter : BaseQuickAdapter<VideoRecordEntity, BaseViewHolder> {

    /**
     * Rows start in not-modified mode, with the select mark hidden.
     */
    private var mode: Int = TYPE_NOTMODIFIED

    companion object {
        const val TYPE_MODIFIED = 1
        const val TYPE_NOTMODIFIED = 0
    }

    fun getMode(): Int {
        return mode;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the new click listeners and select-mark
     * visibility take effect at once.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    constructor() : super(R.layout.view_video_item_record)

    constructor(data: MutableList<VideoRecordEntity>) : super(R.layout.view_video_item_record, data)


    /**
     * Rows are recycled, so each branch below resets every visibility and listener it handles.
     */
    public override fun convert(helper: BaseViewHolder, item: VideoRecordEntity) {
        val rlItem: RelativeLayout = helper.getView(R.id.rl_layout)
        val ivSelect: AppCompatImageView = helper.getView(R.id.iv_select)
        ivSelect?.isSelected = item.isSelect
        val layoutNotGenerated: RelativeLayout = helper.getView(R.id.layout_not_generated)
        val llGenerating: RelativeLayout = helper.getView(R.id.ll_generating)
        val layoutGenerated: RelativeLayout = helper.getView(R.id.layout_generated)
        val tvPeriod: TextView = helper.getView(R.id.tv_period)
        tvPeriod?.text = getTime(item.videoSeconds)
        val ivImage: ImageView = helper.getView(R.id.iv_image)
        ImageUtils.showImageWithoutPlaceHolder(App.getContext(), ivImage, item.cover)
        val btnStart: AppCompatImageView = helper.getView(R.id.btn_start)
        val tvDate: TextView = helper.getView(R.id.tv_date)
        val tvTime: TextView = helper.getView(R.id.tv_time)
        // createTime is split at spaces: the first part fills the date label and the second part
        // fills the time label.
        val time = item.createTime?.split(" ")
        tvDate.text = time?.get(0)
        tvTime.text = time?.get(1)

        // 0 shows the generating layout, 1 the not-generated one and 2 the generated one; any
        // other state keeps the visibilities left over from the row's previous binding.
        when (item.state) {
            0 -> {
                layoutNotGenerated.visibility = View.GONE
                llGenerating.visibility = View.VISIBLE
                layoutGenerated.visibility = View.GONE
                tvPeriod.visibility = View.GONE
            }

            1 -> {
                layoutNotGenerated.visibility = View.VISIBLE
                llGenerating.visibility = View.GONE
                layoutGenerated.visibility = View.GONE
                tvPeriod.visibility = View.VISIBLE
            }
            2 -> {
                layoutNotGenerated.visibility = View.GONE
                llGenerating.visibility = View.GONE
                layoutGenerated.visibility = View.VISIBLE
                tvPeriod.visibility = View.VISIBLE
            }

        }


        when (mode) {
            // Listeners on the start button and the generated area are removed, so a tap only
            // reaches the row listener.
            TYPE_MODIFIED -> {
                ivSelect.visibility = View.VISIBLE
                btnStart.setOnClickListener(null)
                btnStart.isClickable = false
                layoutGenerated.setOnClickListener(null)
                layoutGenerated.isClickable = false
                rlItem.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View) {
                        mListener?.onClick(item)
                    }
                })
            }

            TYPE_NOTMODIFIED -> {
                ivSelect.visibility = View.GONE
                rlItem.setOnClickListener(null)
                rlItem.isClickable = false
                btnStart.setOnClickListener(object :OnMultiClickListener(){
                    override fun doClick(v: View) {
                        // The position is read when the click happens, and a missing id falls back
                        // to 0.
                        mListener?.generateVideo(helper.adapterPosition, item?.id ?: 0)
                    }
                })
                layoutGenerated.setOnClickListener(object :OnMultiClickListener(){
                    override fun doClick(v: View?) {
                        mListener?.goToVideoPage(item)
                    }
                })
            }
        }


    }


    /**
     * Ids come back in list order; the result is empty when nothing is selected or there is no
     * data.
     */
    fun getSelectIdList(): MutableList<Int> {
        val selectIdList = ArrayList<Int>()
        mData?.forEach { model ->
            if (model.isSelect) {
                selectIdList.add(model.id)
            }
        }
        return selectIdList
    }


    /**
     * 3725 seconds gives 1 hour, 125 remaining seconds, 2 minutes and 5 seconds, shown as 02:05;
     * hours are computed but left out of the result.
     */
    fun getTime(times: Int): String {//秒数  分钟:秒
        val hourNum = times / 3600
        // 计算公式 小时 = 时间 / 3600 秒
        // 剩余秒数
        val minuteStartNum = times - hourNum * 3600
        val minuteNum = minuteStartNum / 60
        // 计算公式 分钟 = （时间 - 小时 x 3600秒）/ 60秒
        //秒
        val secondStartNum = minuteStartNum - minuteNum * 60

        //计算公式 秒 = 时间 - 小时 x 3600 - 分钟 x 60

        var hourStr = if (hourNum >= 10) hourNum.toString() else "0$hourNum"
        //调整小时的展示
        hourStr = ""
        var minuteStr = if (minuteNum >= 10) minuteNum.toString() else "0$minuteNum"
        var secondStr = if (secondStartNum >= 10) secondStartNum.toString() else "0$secondStartNum"

        return "$minuteStr:$secondStr"

    }

    /**
     * Stays null until setListener is called, and taps made before then do nothing because every
     * call uses ?.
     */
    private var mListener: OnVideoListListener? = null
    fun setListener(listener: OnVideoListListener) {
        this.mListener = listener
    }


}
