/*
 * Shows a bottom-sheet dialog for choosing several DailyEntity rows and reports the chosen integer
 * values back to the caller. showSelect stores the rows, the caller's selection list and the
 * callback, then calls commitShow; initContentView later reads those fields to build the list, so
 * showSelect has to run before the dialog is shown. Each row tap changes selectList in place, and
 * because that field holds the caller's own list object, the caller's list changes as well. Rows
 * are then bound again so that their highlight follows isSelect, and the ensure button hands the
 * list to the listener.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

class DailySelectDialog:BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    interface OnSelectItemBlackListener {
        /**
         * Receives the integer values of the selected entries when the ensure button is clicked.
         */
        fun onSelectTime(selectList:ArrayList<Int>)
    }

    private var titleName: String = ""
    private var showData: ArrayList<DailyEntity>? = null
    private var mTvTitle: AppCompatTextView? = null
    private var selectList: ArrayList<Int>? = null
    private var currentSelect = 0
    private var mRvList: RecyclerView? = null
    private var mTvEnsure: AppCompatTextView? = null
    private var listener: OnSelectItemBlackListener? = null
    private var mAdapter: BaseQuickAdapter<DailyEntity, BaseViewHolder>? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    /**
     * The height is 72dp plus 64dp per row plus 88dp, capped at the base dialog height; for
     * example, 7 rows give 72 + 448 + 88 = 608dp. With null or empty data, the base height is
     * kept.
     */
    override fun getDialogHeight(): Int {
        var maxHeight = super.getDialogHeight()
        if ((showData?.size ?: 0) > 0) {
            val contentHeight = SizeUtils.dp2px(72f) + SizeUtils.dp2px(64f) * (showData?.size
                ?: 0) + SizeUtils.dp2px(88f)
            if (contentHeight < maxHeight) {
                maxHeight = contentHeight
            }
        }
        return maxHeight
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_daily_day_select_black
    }

    override fun initContentView(view: View?) {
        if (view != null) {
            mRvList = view.findViewById(R.id.rv_list)
            mTvEnsure = view.findViewById(R.id.tv_ensure)
            mTvTitle = view.findViewById(R.id.tv_title)
            UIUtils.setText(mTvTitle, "重复日期")

            mAdapter =
                object : BaseQuickAdapter<DailyEntity, BaseViewHolder>(R.layout.view_recycleview_select_item) {
                    override fun convert(helper: BaseViewHolder, item: DailyEntity) {
                        val layoutItem: ConstraintLayout = helper.getView(R.id.layout_item)
                        val ivSelectIcon: ImageView = helper.getView(R.id.iv_select)
                        val line: View = helper.getView(R.id.line_view)
                        // The divider is hidden only on the last row; with no data, the comparison
                        // is against -1, so no row matches.
                        if (helper.absoluteAdapterPosition == (mAdapter?.data?.size ?: 0) - 1) {
                            line.visibility = View.GONE
                        } else {
                            line.visibility = View.VISIBLE
                        }
                        // The row background and the icon are both decided by isSelect, so the
                        // same membership test drives both visuals.
                        if (isSelect(item.value)) {
                            layoutItem.setBackgroundColor(resources.getColor(R.color.hxr_color_line_alpha8_white))
                        } else {
                            layoutItem.setBackgroundColor(resources.getColor(R.color.transparent))
                        }

                        if (isSelect(item.value)) {
                            ivSelectIcon.setImageResource(R.drawable.device_icon_diet_plan_select)
                        } else {
                            ivSelectIcon.setImageResource(R.drawable.device_icon_diet_plan_unselect)
                        }

                        helper.setText(R.id.tv_reason, item.name)
                    }
                }

            mAdapter?.setOnItemClickListener { adapter, view, position ->
                var list = (adapter.data as ArrayList<DailyEntity>)
                var entity = list[position]
                val select = isSelect(entity.value)
                // Choosing "无" replaces every other selected day
                if (entity.name == "无" && !select) {
                    selectList?.clear()
                    selectList?.add(entity.value)
                } else {
                    // Tapping an already selected entry removes it, unless it is the only one
                    // left; in that case a toast is shown instead, so selectList never becomes
                    // empty through a tap.
                    if (select) {
                        if ((selectList?.size ?: 0) == 1) {
                            ToastHelper.toast("至少选择一天")
                        } else {
                            selectList?.remove(entity.value)
                        }
                    } else {
                        // Adding any other entry first drops the value of every "无" row, so "无"
                        // and real days are never selected together.
                        list.filter { it.name == "无" }.forEach { selectList?.remove(it.value) }
                        selectList?.add(entity.value)
                    }
                }

                // The same list is set again so that every row is bound again and reflects the
                // changed selection.
                mAdapter?.setNewData(list)
            }
            mRvList?.adapter = mAdapter
            mRvList?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)

            // If showSelect was not called, showData is null and the list starts with no rows.
            mAdapter?.setNewData(showData)

            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The listener gets the same list object that the taps mutated, or a new empty
                    // list when no selection list was supplied.
                    listener?.onSelectTime(selectList ?: ArrayList<Int>())
                }
            })
        }
    }

    /**
     * Returns true when the value appears anywhere in selectList; a null list means nothing is
     * selected.
     */
    private fun isSelect(value: Int): Boolean {

        var isSelect = false
        selectList?.forEach {
            if (it == value) {
                isSelect = true
            }
        }
        return isSelect
    }

    /**
     * @param datas         Data set
     * @param listener      Callback after successful selection
     */
    fun showSelect(
        activity: FragmentActivity,
        datas: ArrayList<DailyEntity>,
        selectList: ArrayList<Int>,
        listener: OnSelectItemBlackListener
    ) {
        this.titleName = titleName
        // These references are kept as given rather than copied, so the dialog works directly on
        // the caller's lists.
        this.showData = datas
        this.selectList = selectList
        this.listener = listener
        commitShow(activity)
    }


}
