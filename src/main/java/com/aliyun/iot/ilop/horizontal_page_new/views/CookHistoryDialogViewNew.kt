/*
 * Shows a cooking-history list in a dialog-style layout made of a title, a cook-data entry row, a
 * RecyclerView of recipes and an empty-state panel. Each constructor inflates the same layout,
 * looks up those views and builds a BaseQuickAdapter whose rows show a 1-based number, the dish
 * name, a start button and an appointment button. The host calls setData with the records and an
 * OnCookHistoryListener. That call decides whether the list or the empty panel is visible and
 * gives the records to the adapter. Button taps and the cook-data row report to that listener,
 * while plain row taps go to the open itemClick hook.
 */
package com.aliyun.iot.ilop.horizontal_page_new.views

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
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

open class CookHistoryDialogViewNew : ConstraintLayout {

    private var mTvTitle: TextView? = null
    private var mLLCookData: LinearLayout? = null
    private var mRvContent: RecyclerView? = null
    private var mLlDeviceEmpty: LinearLayout? = null
    /**
     * Binds one CookHistoryProp per row. It is created in each constructor over the initial mDatas
     * list.
     */
    private var mAdapter: BaseQuickAdapter<CookHistoryProp, BaseViewHolder>? = null
    /**
     * Starts empty so the adapter has a list at construction. setData later swaps in a new list
     * reference instead of filling this one.
     */
    private var mDatas: ArrayList<CookHistoryProp> = ArrayList()
    private var currentMenuId: String = ""
    /**
     * Assigned only in setData and read by every click handler, so setData must run before any tap
     * or the lateinit read throws.
     */
    private lateinit var mListener: OnCookHistoryListener
    private var mCookDataEntry: CookDataEntry? = null

    /**
     * Used when the view is created from code. The wiring below is repeated unchanged in the other
     * two constructors.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_template_dialog_cook_history_new, this)
        mTvTitle = findViewById(R.id.tv_title)
        mLLCookData = findViewById(R.id.ll_cook_data)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)
        // Taps on the cook-data row go through doClick to the listener's showCookDataDialog.
        mLLCookData?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.showCookDataDialog()
            }
        })
        mAdapter = object :
            BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(
                R.layout.item_cook_history_dialog,
                mDatas
            ) {
            override fun convert(
                helper: BaseViewHolder,
                item: CookHistoryProp?
            ) {
                // Read while the row is being bound. Both button closures capture this value, so
                // the callbacks receive the index the row had at that moment.
                val adapterPosition: Int = helper.adapterPosition
                val tvCookStart = helper.getView<TextView>(R.id.tv_cook_start)//启动烹饪
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)//开启预约
                val tvNumber = helper.getView<TextView>(R.id.tv_number)
                // Turns the zero-based position into a 1-based label; for example, position 0
                // shows "1". The appended empty string does not change the text.
                tvNumber?.text = (adapterPosition + 1).toString() + ""
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                tvContent?.text = item?.dishName
                // True only when the record's recipeType equals
                // RecipeTypeEnum.NOT_SMART_MENU.value. A null item compares null against that
                // value.
                val isPrivate: Boolean = item?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or
                // not it is shown.
                if (!isPrivate) {
                    tvAppointment?.visibility = View.INVISIBLE
                } else {
                    tvAppointment?.visibility = View.VISIBLE
                }
                // The label and background are set again on every bind because row views are
                // recycled between records.
                tvCookStart?.text = "启动"
                tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                // Setting the listeners on each bind replaces the ones left over from the row's
                // previous record.
                tvCookStart?.setOnClickListener(OnClickListener { mListener.startcook(adapterPosition) })
                tvAppointment?.setOnClickListener(OnClickListener { mListener.setappointment(adapterPosition) })
            }
        }
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        // Lets the list size itself from its rows inside the dialog layout.
        manager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = manager
        mRvContent?.adapter = mAdapter
        // Taps on the row body go to itemClick. The two buttons handle their own taps through the
        // listeners set in convert.
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            itemClick(position)
        })
    }

    /**
     * Empty by default. Subclasses override it to react to a row tap at the given adapter
     * position.
     */
    open fun itemClick(position: Int) {}
    /**
     * Shows the list and removes the empty panel from layout. The null checks cover views missing
     * from the inflated layout.
     */
    fun hideEmpty() {
        if (mLlDeviceEmpty != null) {
            mLlDeviceEmpty!!.visibility = View.GONE
        }
        if (mRvContent != null) {
            mRvContent!!.visibility = View.VISIBLE
        }
    }

    /**
     * Entry point for the host. It stores the listener and menu id, then picks list or empty state
     * and refreshes the adapter.
     */
    fun setData(
        mcurrentMenuId: String,
        mDatas: ArrayList<CookHistoryProp>?,
        listener: OnCookHistoryListener
    ) {
        this.mListener = listener
        currentMenuId = mcurrentMenuId
        // The parameter shadows the field here. A null list and an empty list both lead to
        // showEmpty.
        if (mDatas == null || mDatas.size == 0) {
            showEmpty()
        } else {
            hideEmpty()
        }
        // Null is replaced with a fresh empty list, so the adapter and the field never hold null.
        // For example, setData("x", null, l) shows the empty panel and binds zero rows.
        var dataList = mDatas
        if (dataList == null) {
            dataList = ArrayList()
        }
        this.mDatas = dataList
        if (mAdapter != null) {
            // Hands the new list to the adapter, which redraws every row from it.
            mAdapter!!.setNewData(this.mDatas)
        }
    }

    /**
     * Opposite of hideEmpty: the empty panel becomes visible and the list is removed from layout.
     */
    fun showEmpty() {
        if (mLlDeviceEmpty != null) {
            mLlDeviceEmpty!!.visibility = View.VISIBLE
        }
        if (mRvContent != null) {
            mRvContent!!.visibility = View.GONE
        }
    }

    /**
     * Callbacks raised by this view. Positions are the adapter positions captured when the row was
     * bound.
     */
    interface OnCookHistoryListener {
        fun showCookDataDialog()
        fun startcook(positon: Int)
        fun setappointment(positon: Int)
    }

    /**
     * Forwards the text to the title view through UIUtils.
     */
    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }

    /**
     * Used when the view is inflated from XML with attributes. The setup matches the
     * single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_template_dialog_cook_history_new, this)
        mTvTitle = findViewById(R.id.tv_title)
        mLLCookData = findViewById(R.id.ll_cook_data)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)
        mLLCookData?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.showCookDataDialog()
            }
        })
        mAdapter = object :
            BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(
                R.layout.item_cook_history_dialog,
                mDatas
            ) {
            override fun convert(
                helper: BaseViewHolder,
                item: CookHistoryProp?
            ) {
                val adapterPosition: Int = helper.adapterPosition
                val tvCookStart = helper.getView<TextView>(R.id.tv_cook_start)//启动烹饪
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)//开启预约
                val tvNumber = helper.getView<TextView>(R.id.tv_number)
                tvNumber?.text = (adapterPosition + 1).toString() + ""
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                tvContent?.text = item?.dishName
                // The same rule as the other constructors: the appointment button is visible only
                // for NOT_SMART_MENU recipes.
                val isPrivate: Boolean = item?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                if (!isPrivate) {
                    tvAppointment?.visibility = View.INVISIBLE
                } else {
                    tvAppointment?.visibility = View.VISIBLE
                }
                tvCookStart?.text = "启动"
                tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                tvCookStart?.setOnClickListener(OnClickListener { mListener.startcook(adapterPosition) })
                tvAppointment?.setOnClickListener(OnClickListener { mListener.setappointment(adapterPosition) })
            }
        }
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        manager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = manager
        mRvContent?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            itemClick(position)
        })
    }

    /**
     * Used when a default style attribute is also supplied. Its setup is identical to the other
     * two constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_template_dialog_cook_history_new, this)
        mTvTitle = findViewById(R.id.tv_title)
        mLLCookData = findViewById(R.id.ll_cook_data)
        mRvContent = findViewById(R.id.rv_content)
        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)
        mLLCookData?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.showCookDataDialog()
            }
        })
        mAdapter = object :
            BaseQuickAdapter<CookHistoryProp, BaseViewHolder>(
                R.layout.item_cook_history_dialog,
                mDatas
            ) {
            override fun convert(
                helper: BaseViewHolder,
                item: CookHistoryProp?
            ) {
                val adapterPosition: Int = helper.adapterPosition
                val tvCookStart = helper.getView<TextView>(R.id.tv_cook_start)//启动烹饪
                val tvAppointment = helper.getView<TextView>(R.id.tv_appointment)//开启预约
                val tvNumber = helper.getView<TextView>(R.id.tv_number)
                tvNumber?.text = (adapterPosition + 1).toString() + ""
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                tvContent?.text = item?.dishName
                val isPrivate: Boolean = item?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                if (!isPrivate) {
                    tvAppointment?.visibility = View.INVISIBLE
                } else {
                    tvAppointment?.visibility = View.VISIBLE
                }
                tvCookStart?.text = "启动"
                tvCookStart?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_blue_btn))
                tvCookStart?.setOnClickListener(OnClickListener { mListener.startcook(adapterPosition) })
                tvAppointment?.setOnClickListener(OnClickListener { mListener.setappointment(adapterPosition) })
            }
        }
        // A vertical LinearLayoutManager gives the history its single-column list.
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        manager.isAutoMeasureEnabled = true
        mRvContent?.layoutManager = manager
        mRvContent?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            itemClick(position)
        })
    }
}
