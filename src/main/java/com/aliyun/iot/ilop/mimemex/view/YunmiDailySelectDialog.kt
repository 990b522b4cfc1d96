/*
 * Shows a bottom dialog that lists repeat-day options as rows with a selection icon, and lets the
 * user toggle each one on or off. showSelect stores the rows, the caller's list of selected values
 * and a listener, then calls commitShow. initContentView builds the adapter over those rows, and
 * getDialogHeight sizes the sheet from how many there are. Each tap edits the caller's list in
 * place and rebinds every row from it, and the ensure button hands that same list to the listener.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.DailyEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

/**
 * 重复日期选择dialog
 */
class YunmiDailySelectDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var mRvList: RecyclerView? = null

    private var mTvEnsure: AppCompatTextView? = null

    private var mTvTitle: AppCompatTextView? = null

    private var titleName = ""

    private var currentSelect: Int = 0

    /**
     * Holds the caller's own list object rather than a copy, so every toggle is visible to the
     * caller even before ensure is pressed.
     */
    private var selectList: ArrayList<Int>? = null

    private var listener: OnSelectItemBlackListener? = null

    private var mAdapter: BaseQuickAdapter<DailyEntity, BaseViewHolder>? = null

    private var showData: ArrayList<DailyEntity>? = null

    /**
     * Scans the selected values one by one; a null list counts as nothing selected, and a
     * duplicate value still gives true.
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

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getDialogHeight(): Int {
        var dialogHeight = super.getDialogHeight()
        // With no rows, or no data at all, the base class height is used unchanged.
        if ((showData?.size ?: 0) > 0) {
            // Allows 72dp above the rows, 64dp per row and 88dp below. Seven rows give 72 + 448 +
            // 88 = 608dp, and the result is then capped at the base height.
            val showHeight = SizeUtils.dp2px(72f) + (showData?.size ?: 0) * SizeUtils.dp2px(64f) + SizeUtils.dp2px(
                88f
            )
            dialogHeight =
                if (showHeight < dialogHeight) showHeight else dialogHeight
        }
        return dialogHeight
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_daily_day_select_black
    }

    override fun initContentView(view: View?) {
        view?.let {
            mRvList = it.findViewById(R.id.rv_list);
            mTvEnsure = it.findViewById(R.id.tv_ensure);
            mTvTitle = it.findViewById(R.id.tv_title);

            UIUtils.setText(mTvTitle, "重复日期")

            mAdapter =
                object : BaseQuickAdapter<DailyEntity, BaseViewHolder>(R.layout.view_recycleview_select_item) {
                    override fun convert(helper: BaseViewHolder, item: DailyEntity) {
                        val layoutItem = helper.getView<ConstraintLayout>(R.id.layout_item)
                        val ivSelct = helper.getView<ImageView>(R.id.iv_select)
                        val lineView = helper.getView<View>(R.id.line_view)

                        val adapterPosition = helper.absoluteAdapterPosition

                        // Hides the divider only under the last row.
                        if (adapterPosition == (mAdapter?.data?.size ?: 0) - 1) {
                            lineView.visibility = View.GONE
                        } else {
                            lineView.visibility = View.VISIBLE
                        }

                        // The row's colour and icon come from membership in selectList, so a row
                        // shows a changed selection only after it is rebound.
                        if (isSelect(item.value)) {
                            layoutItem.setBackgroundColor(resources.getColor(R.color.hxr_color_line_alpha8_white))
                            ivSelct.setImageResource(R.drawable.device_icon_diet_plan_select)
                        } else {
                            layoutItem.setBackgroundColor(resources.getColor(R.color.transparent))
                            ivSelct.setImageResource(R.drawable.device_icon_diet_plan_unselect)
                        }

                        helper.setText(R.id.tv_reason, item.name)
                    }

                }.apply {
                    setOnItemClickListener { adapter, view, position ->
                        val data = adapter.data as ArrayList<DailyEntity>
                        val selectList = selectList
                        // Choosing the entry named "无" while it is unselected clears every other
                        // choice and keeps only its value. Tapping it again while selected falls
                        // through to the plain remove branch.
                        if (data[position].name == "无" && !isSelect(data[position].value)) {
                            selectList?.clear()
                            selectList?.add(data[position].value)
                        } else {
                            //添加移除
                            if (isSelect(data[position].value)) {
                                //移除
                                selectList?.remove(data[position].value)
                            } else {
                                selectList?.add(data[position].value)
                            }
                        }
                        // Rebinds all rows with the same data, so every row's highlight matches
                        // the edited list and not only the tapped row.
                        mAdapter?.setNewData(data)
                    }
                }
            mRvList?.adapter = mAdapter
            mRvList?.layoutManager = LinearLayoutManager(context)

            mAdapter?.setNewData(showData);

            //确定
            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Reports the current list, or a fresh empty list when none was given. This
                    // handler does not dismiss the dialog.
                    listener?.onSelectTime(selectList ?: ArrayList<Int>())
                }
            })
        }
    }

    fun showSelect(
        activity: FragmentActivity,
        datas: ArrayList<DailyEntity>,
        selectList: ArrayList<Int>,
        listener: OnSelectItemBlackListener
    ) {
        titleName = titleName;
        // The rows, list and listener are stored before commitShow because both the height and the
        // content view read them.
        showData = datas
        this.selectList = selectList
        this.listener = listener
        commitShow(activity)
    }


    interface OnSelectItemBlackListener {
        fun onSelectTime(liste: ArrayList<Int>)
    }
}
