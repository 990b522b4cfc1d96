/*
 * Bottom-sheet dialog that lists dietary labels with check marks. showSelect supplies the rows,
 * the selected list and a callback, then shows the dialog, so it must be called before
 * initContentView reads those fields. Row taps edit the caller's selection list in place, because
 * the dialog keeps the same reference, and then rebind the rows. An item named "无" excludes all
 * others. The confirm button hands the current selection to the listener.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.DietaryLabelsVo
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FoodAllergySelectDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var mRvList: RecyclerView? = null
    private var mTvEnsure: AppCompatTextView? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mAdapter: BaseQuickAdapter<DietaryLabelsVo, BaseViewHolder>? = null

    private var showData: ArrayList<DietaryLabelsVo>? = null
    /**
     * This is the same list object the caller passed to showSelect, and every click mutates it
     * directly. A row counts as selected when an entry in this list shares its id.
     */
    private var selectList: ArrayList<DietaryLabelsVo>? = null
    private var listener: OnSelectItemBlackListener? = null

    private var titleName: String = ""
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_health_select_black
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun initContentView(view: View?) {
        view?.apply {
            mRvList = findViewById(R.id.rv_list)
            mTvEnsure = findViewById(R.id.tv_ensure)
            mTvTitle = findViewById(R.id.tv_title)
            UIUtils.setText(mTvTitle, "过敏食材")


            mAdapter =
                object : BaseQuickAdapter<DietaryLabelsVo, BaseViewHolder>(R.layout.view_recycleview_select_item) {
                    override fun convert(
                        helper: BaseViewHolder,
                        it: DietaryLabelsVo
                    ) {
                        val layoutItem = helper.getView<ViewGroup>(R.id.layout_item)
                        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
                        val lineView = helper.getView<View>(R.id.line_view)
                        val absoluteAdapterPosition = helper.absoluteAdapterPosition
                        // The divider is hidden only on the last row: with five items, position 4
                        // equals 5 - 1.
                        val listSize = mAdapter?.data?.size ?: 0
                        if (absoluteAdapterPosition == listSize - 1) {
                            lineView.visibility = View.GONE
                        } else {
                            lineView.visibility = View.VISIBLE
                        }

                        // Selected rows get the tinted background and filled icon. Other rows are
                        // reset explicitly because RecyclerView reuses view holders.
                        if (isSelect(it.id)) {
                            layoutItem.setBackgroundColor(
                                this@FoodAllergySelectDialog.resources.getColor(
                                    R.color.hxr_color_line_alpha8_white
                                )
                            )
                            ivSelect.setImageResource(R.drawable.device_icon_diet_plan_select)
                        } else {
                            layoutItem.setBackgroundColor(this@FoodAllergySelectDialog.resources.getColor(R.color.transparent))
                            ivSelect.setImageResource(R.drawable.device_icon_diet_plan_unselect)
                        }
                        helper.setText(R.id.tv_reason, it.name)
                    }
                }

            mAdapter?.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data as ArrayList<DietaryLabelsVo>
                val clickItem = data.get(position)
                val isSelect = isSelect(clickItem.id)
                // Choosing "无" while it is unselected replaces the whole selection with it, and
                // choosing any other item drops "无". For example, selection [A, B] becomes [无]
                // after tapping 无; tapping A then gives [无, A], and removeIf leaves [A]. Tapping 无
                // while it is selected falls to the else branch and deselects it.
                if (clickItem.name == "无" && !isSelect) {
                    selectList?.clear()
                    selectList?.add(clickItem)
                } else {
                    if (isSelect) {
                        selectList?.remove(clickItem)
                    } else {
                        selectList?.add(clickItem)
                        selectList?.removeIf {
                            it.name == "无"
                        }
                    }
                }
                // Resubmitting the same list rebinds every row, so backgrounds, icons and dividers
                // reflect the new selection.
                mAdapter?.setNewData(data)
            }

            mRvList?.adapter = mAdapter
            mRvList?.layoutManager = LinearLayoutManager(this@FoodAllergySelectDialog.context)
            mAdapter?.setNewData(showData)

            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Passes a fresh empty list when no selection list was set.
                    listener?.onSelectTime(selectList ?: ArrayList())
                }
            })
        }
    }


    /**
     * Linear scan by id over the selection. It returns false when selectList is null or empty, and
     * duplicate entries for one id do not change the result.
     */
    private fun isSelect(id: Int): Boolean {
        var select = false
        selectList?.forEach {
            if (it.id == id) {
                select = true
            }
        }
        return select
    }

    /**
     * Stores the arguments in fields and then shows the dialog through commitShow. Both lists are
     * kept by reference, not copied.
     */
    fun showSelect(
        activity: FragmentActivity,
        datas: ArrayList<DietaryLabelsVo>,
        selectList: ArrayList<DietaryLabelsVo>,
        listener: OnSelectItemBlackListener
    ) {
        titleName = titleName
        showData = datas
        this.selectList = selectList
        this.listener = listener
        commitShow(activity)
    }

    /**
     * Receives the selection when the confirm button is tapped.
     */
    interface OnSelectItemBlackListener {
        fun onSelectTime(
            selectList: ArrayList<DietaryLabelsVo>
        )
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }
}
