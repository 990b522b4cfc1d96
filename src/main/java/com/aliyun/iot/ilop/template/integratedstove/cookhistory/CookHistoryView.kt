/*
 * Shows a titled list of cook history records, with a "more" link and an empty-state text that
 * replaces the list. Each constructor inflates the layout, finds the child views and builds an
 * adapter that fills each row with a 1-based number, the dish name, the mode info and a formatted
 * time. The list gets a vertical layout manager and a 1dp divider. Row clicks go to itemClick and
 * clicks on the "more" text go to moreClick, both empty hooks for subclasses. Callers fill the
 * list through setData, addData and removeData, and must switch views themselves with showEmpty,
 * hideEmpty or showFail, because the data calls never change visibility.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.TimeUtils

open class CookHistoryView : ConstraintLayout {

    private var mTvTitle: TextView? = null
    private var mTvMore: TextView? = null

    /**
     * Only serves as the adapter's starting list; removeData and showFail read mAdapter.data
     * instead of this field.
     */
    private var mDatas: ArrayList<CookHistoryProp> = arrayListOf()

    private var mAdapter: BaseQuickAdapter<CookHistoryProp, BaseViewHolder>? = null
    private var mRvContent: RecyclerView? = null
    private var mDeviceEmptyTv: TextView? = null


    /**
     * The three constructors run identical setup, so a change to one must be copied into the other
     * two or views built from XML will behave differently from views built in code.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)

        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(R.layout.item_cook_history_new,mDatas){
            override fun convert(helper: BaseViewHolder, item: CookHistoryProp?) {
                // adapterPosition is 0-based, so the first row shows "1" and the third shows "3".
                helper.adapterPosition.run {
                    helper.getView<TextView>(R.id.tv_number)?.text = (this + 1).toString()
                }
                helper.getView<TextView>(R.id.tv_content)?.text = item?.dishName.toString()
                helper.getView<TextView>(R.id.tv_mode_info)?.text = item?.showModeInfo.toString()
                // The elvis binds tighter than the comparison, so a null or non-positive timestamp
                // shows "---" and any positive value is formatted by getShowTimes.
                helper.getView<TextView>(R.id.tv_time)?.text = if(item?.timestamp ?: 0 > 0) getShowTimes(item?.timestamp ?: 0) else  "---"
            }
        }

        val layoutManager = LinearLayoutManager(context)
        // Auto-measure lets the RecyclerView size itself to its rows when it sits inside this
        // wrap-content card.
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager

        // dp2px converts the 1dp divider height to pixels for the current screen density before it
        // is passed to the decoration.
        val divider = DividerItemWidthDecoration(context, DividerItemDecoration.VERTICAL, SizeUtils.dp2px(1f), R.color.hxr_color_bg_default)
        divider.setNeedBottomLine(false)

        mRvContent?.addItemDecoration(divider)
        mRvContent?.adapter = mAdapter
        // The adapter position is passed through unchanged, so overrides of itemClick can index
        // mAdapter.data with it.
        mAdapter?.setOnItemClickListener{ _, _, position ->
            itemClick(position)
        }


        // The !! throws at construction if the inflated layout has no tv_more view.
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
    }

    /**
     * Android uses this two-argument constructor when the view is declared in an XML layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)

        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(R.layout.item_cook_history_new,mDatas){
            override fun convert(helper: BaseViewHolder, item: CookHistoryProp?) {
                helper.adapterPosition.run {
                    helper.getView<TextView>(R.id.tv_number)?.text = (this + 1).toString()
                }
                helper.getView<TextView>(R.id.tv_content)?.text = item?.dishName.toString()
                helper.getView<TextView>(R.id.tv_mode_info)?.text = item?.showModeInfo.toString()
                helper.getView<TextView>(R.id.tv_time)?.text = if(item?.timestamp ?: 0 > 0) getShowTimes(item?.timestamp ?: 0) else  "---"
            }
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager

        val divider = DividerItemWidthDecoration(context, DividerItemDecoration.VERTICAL, SizeUtils.dp2px(1f), R.color.hxr_color_bg_default)
        divider.setNeedBottomLine(false)

        mRvContent?.addItemDecoration(divider)
        mRvContent?.adapter = mAdapter
        mAdapter?.setOnItemClickListener{ _, _, position ->
            itemClick(position)
        }


        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvMore = findViewById(R.id.tv_more)

        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById(R.id.device_empty_tv)
        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(R.layout.item_cook_history_new,mDatas){
            override fun convert(helper: BaseViewHolder, item: CookHistoryProp?) {
                helper.adapterPosition.run {
                    helper.getView<TextView>(R.id.tv_number)?.text = (this + 1).toString()
                }
                helper.getView<TextView>(R.id.tv_content)?.text = item?.dishName.toString()
                helper.getView<TextView>(R.id.tv_mode_info)?.text = item?.showModeInfo.toString()
                helper.getView<TextView>(R.id.tv_time)?.text = if(item?.timestamp ?: 0 > 0) getShowTimes(item?.timestamp ?: 0) else  "---"
            }
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = layoutManager

        val divider = DividerItemWidthDecoration(context, DividerItemDecoration.VERTICAL, SizeUtils.dp2px(1f), R.color.hxr_color_bg_default)
        divider.setNeedBottomLine(false)

        mRvContent?.addItemDecoration(divider)
        mRvContent?.adapter = mAdapter
        mAdapter?.setOnItemClickListener{ _, _, position ->
            itemClick(position)
        }


        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
    }

    // timestamp is in seconds
    private fun getShowTimes(time: Long): String {
        // Converts seconds to the milliseconds formatDate expects; for example, 90 becomes 90000.
        return TimeUtils.formatDate(time * 1000,TimeUtils.DateFormats.DATE_MM_DD_HH_mm)
    }

    /**
     * Appends one record at the end of the list; the empty text stays visible until hideEmpty is
     * called.
     */
    fun addData(data : CookHistoryProp){
        mAdapter?.addData(data)
    }


    /**
     * Empty by default; subclasses override it to react to the "more" text.
     */
    open fun moreClick(){

    }

    /**
     * Empty by default; receives the 0-based position of the tapped row.
     */
    open fun itemClick(position: Int){

    }

    fun hideEmpty() {
        mDeviceEmptyTv?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
    }

    fun removeData(data: CookHistoryProp) {
        // indexOf matches by equals, so only the first equal record is removed; a missing record
        // or a null adapter gives -1.
        val position = mAdapter?.data?.indexOf(data) ?: -1
        // The bounds check makes a record that is not in the list a no-op instead of a call to
        // remove with an invalid index.
        if(position >= 0 && position < (mAdapter?.itemCount ?: 0)){
            mAdapter?.remove(position)
        }
    }

    fun setData(list: ArrayList<CookHistoryProp>) {
        // Replaces the whole list at once; pair it with hideEmpty or showEmpty, since visibility
        // is left as it was.
        mAdapter?.setNewData(list)
    }

    fun showEmpty() {
        mDeviceEmptyTv?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
    }

    fun showFail() {
        // A failed load only switches to the empty text when nothing is loaded yet, so rows that
        // are already shown stay on screen.
        if(mAdapter?.data.isNullOrEmpty()){
            showEmpty()
        }
    }

    fun showMoreText(more: String) {
        UIUtils.setText(mTvMore, more)
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }


}
