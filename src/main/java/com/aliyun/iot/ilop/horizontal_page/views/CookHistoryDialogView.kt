/*
 * Shows a cooking-history list in a dialog and hands row button taps back to the host through an
 * OnCookHistoryListener. Each constructor inflates the same layout, finds the title, the list and
 * the empty placeholder, and binds a BaseQuickAdapter to mDatas with a vertical
 * LinearLayoutManager. Rows appear only after setData, which stores the listener, switches between
 * list and placeholder, and gives the list to the adapter. Taps on a whole row go to the
 * overridable itemClick. Taps on a row's start or appointment button go to the listener.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.tortelin.mylibrary.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// 历史记录
open class CookHistoryDialogView : ConstraintLayout {
    /**
     * Built once per instance in the constructor; every list update goes through its setNewData,
     * never through a new adapter.
     */
    private var mAdapter: BaseQuickAdapter<CookHistoryProp, BaseViewHolder>? = null

    /**
     * Starts as an empty list, so the adapter binds no rows and no listener is needed until
     * setData runs.
     */
    private var mDatas: ArrayList<CookHistoryProp> = arrayListOf()

    private var mLlDeviceEmpty: LinearLayout? = null
    private var mRvContent: RecyclerView? = null
    /**
     * Assigned only in setData; a row button that fires before setData has run would throw
     * UninitializedPropertyAccessException, which the empty initial list prevents.
     */
    private lateinit var mListener: OnCookHistoryListener
    private var mTvTitle: TextView? = null

    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_template_dialog_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)

        // The row binding is written out in all three constructors, so any change to how a row
        // looks or reacts must be made in each copy.
        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(R.layout.item_cook_history_dialog, mDatas) {
            override fun convert(helper: BaseViewHolder, item: CookHistoryProp?) {
                // The adapter position is read once at bind time and captured by both click
                // lambdas below, so the listener gets the index the row had when it was bound.
                val pos = helper.adapterPosition
                val mTvStartCook = helper.getView<TextView>(R.id.tv_cook_start)
                val mTvAppoint = helper.getView<TextView>(R.id.tv_appointment)
                val mTvNumber = helper.getView<TextView>(R.id.tv_number)
                // Numbering is one-based, so the row at position 0 shows "1" and position 4 shows
                // "5".
                mTvNumber?.text = "${pos + 1}"
                val mTvContent = helper.getView<TextView>(R.id.tv_content)
                mTvContent?.text = item?.dishName
                // Only history entries whose recipeType equals NOT_SMART_MENU's value offer the
                // appointment button; a null item compares null with that value and so hides it.
                val isAppoint = item?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                if (isAppoint) {
                    mTvAppoint?.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so rows with and
                    // without it keep the same layout.
                    mTvAppoint?.visibility = View.INVISIBLE
                }
                // Listeners are set again on every bind, replacing the ones from the view's
                // previous item when a holder is recycled.
                mTvStartCook?.setOnClickListener {
                    mListener.startcook(pos)
                }
                mTvAppoint?.setOnClickListener {
                    mListener.setappointment(pos)
                }
            }


        }
        val linearLayoutManager = LinearLayoutManager(getContext())
        // Auto-measure lets the RecyclerView size itself from its rows' measured heights.
        linearLayoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = linearLayoutManager
        // A tap on the row itself is forwarded to itemClick with the adapter's position.
        mRvContent?.adapter = mAdapter
// 设置item点击效果
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }

    /**
     * Same setup as the one-argument constructor; this is the one layout inflation uses.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_template_dialog_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)

        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(R.layout.item_cook_history_dialog, mDatas) {
            override fun convert(helper: BaseViewHolder, item: CookHistoryProp?) {
                val pos = helper.adapterPosition
                val mTvStartCook = helper.getView<TextView>(R.id.tv_cook_start)
                val mTvAppoint = helper.getView<TextView>(R.id.tv_appointment)
                val mTvNumber = helper.getView<TextView>(R.id.tv_number)
                mTvNumber?.text = "${pos + 1}"
                val mTvContent = helper.getView<TextView>(R.id.tv_content)
                mTvContent?.text = item?.dishName

                val isAppoint = item?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                if (isAppoint) {
                    mTvAppoint?.visibility = View.VISIBLE
                } else {
                    mTvAppoint?.visibility = View.INVISIBLE
                }

                mTvStartCook?.setOnClickListener {
                    mListener.startcook(pos)
                }
                mTvAppoint?.setOnClickListener {
                    mListener.setappointment(pos)
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = linearLayoutManager
        mRvContent?.adapter = mAdapter
// 设置item点击效果
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }


    /**
     * Same setup again, for callers passing a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_template_dialog_cook_history, this)
        mTvTitle = findViewById(R.id.tv_title)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)

        mAdapter = object : BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(R.layout.item_cook_history_dialog, mDatas) {
            override fun convert(helper: BaseViewHolder, item: CookHistoryProp?) {
                val pos = helper.adapterPosition
                val mTvStartCook = helper.getView<TextView>(R.id.tv_cook_start)
                val mTvAppoint = helper.getView<TextView>(R.id.tv_appointment)
                val mTvNumber = helper.getView<TextView>(R.id.tv_number)
                mTvNumber?.text = "${pos + 1}"
                val mTvContent = helper.getView<TextView>(R.id.tv_content)
                mTvContent?.text = item?.dishName

                val isAppoint = item?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                if (isAppoint) {
                    mTvAppoint?.visibility = View.VISIBLE
                } else {
                    mTvAppoint?.visibility = View.INVISIBLE
                }

                mTvStartCook?.setOnClickListener {
                    mListener.startcook(pos)
                }
                mTvAppoint?.setOnClickListener {
                    mListener.setappointment(pos)
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = linearLayoutManager
        mRvContent?.adapter = mAdapter
// 设置item点击效果
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }

    /**
     * Empty hook for subclasses; the only caller in this file is the row click set in the
     * constructors.
     */
    open fun itemClick(position: Int) {

    }

    /**
     * hideEmpty and showEmpty always set both views together so that exactly one of list and
     * placeholder is shown.
     */
    fun hideEmpty() {
        mLlDeviceEmpty?.visibility = View.GONE
        mRvContent?.visibility = View.VISIBLE
    }

    /**
     * Must run before any row can be bound, because it is the only place mListener gets a value.
     */
    fun setData(datas: ArrayList<CookHistoryProp>?, listener: OnCookHistoryListener) {
        this.mListener = listener
        // Null and an empty list both show the placeholder; any list with at least one entry shows
        // the RecyclerView.
        if (datas == null || datas.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
        }
        // A non-null argument is kept as the very list object passed in; null becomes a new empty
        // list, so the adapter never receives null.
        this.mDatas = if (datas == null) arrayListOf() else datas
        mAdapter?.setNewData(mDatas)
    }

    fun showEmpty() {
        mLlDeviceEmpty?.visibility = View.VISIBLE
        mRvContent?.visibility = View.GONE
    }


    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }


    /**
     * Both callbacks receive the zero-based row position, not the number shown in the row.
     */
    interface OnCookHistoryListener {
        //开始烹饪
        fun startcook(pos: Int)

        //设为预约菜谱
        fun setappointment(pos: Int)
    }

}
