/*
 * Shows a bottom dialog where the user picks body-condition labels from a list and passes the
 * choice back through a listener. showSelect stores the labels, the caller's list of selected
 * labels and the listener, then shows the dialog. initContentView binds the views and initView
 * builds an adapter that draws each row from the shared selectList. Row taps change selectList in
 * place and redraw the list, and the ensure button hands selectList to the listener. The dialog
 * height follows the number of labels, capped at the base height.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.renlano.huofen.util.SizeUtils

class HealthSelectDialog: BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var titleName: String = ""

    private var mRvList: RecyclerView? = null
    private var mTvEnsure : AppCompatTextView? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mAdapter: BaseQuickAdapter<DietaryLabelsVo, BaseViewHolder>? = null

    /**
     * Labels to display; also read by getDialogHeight to size the dialog.
     */
    private var showData: ArrayList<DietaryLabelsVo>? = null
    /**
     * The caller's own list, so taps change it in place and the caller sees the edits even without
     * pressing ensure.
     */
    private var selectList: ArrayList<DietaryLabelsVo>? = null
    private var currentSelect = 0
    interface OnSelectItemBlackListener {
        //传递选中结果
        fun onSelectTime(list: ArrayList<DietaryLabelsVo>)
    }
    private var listener: OnSelectItemBlackListener?= null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_health_select_black
    }

    /**
     * The views must be found before initView, which uses them to attach the adapter and click
     * listener.
     */
    override fun initContentView(view: View?) {
        view?.apply {
            mRvList = findViewById(R.id.rv_list)
            mTvEnsure = findViewById(R.id.tv_ensure)
            mTvTitle = findViewById(R.id.tv_title)
            initView()
        }
    }

    private fun initView() {
        UIUtils.setText(mTvTitle, "身体状况")
        mAdapter = object : BaseQuickAdapter<DietaryLabelsVo, BaseViewHolder>(
            R.layout.view_recycleview_select_item
        ) {
            // Each bind asks isSelect for the item id, so rows redraw correctly after any change
            // to selectList.
            override fun convert(helper: BaseViewHolder, item: DietaryLabelsVo) {
                val layoutItem = helper.getView<ConstraintLayout>(R.id.layout_item)
                val select = helper.getView<ImageView>(R.id.iv_select)
                val lineView = helper.getView<View>(R.id.line_view)
                // Compares against the adapter's current data size; with 3 rows only position 2
                // hides its divider.
                if (helper.absoluteAdapterPosition == (mAdapter?.data?.size ?: 0) - 1){
                    //最后一行无分割线
                    lineView.visibility = View.GONE
                }else{
                    lineView.visibility = View.VISIBLE
                }
                if (isSelect(item.id)){
                    layoutItem.setBackgroundColor(resources!!.getColor(R.color.hxr_color_line_alpha8_white))
                    select.setImageResource(R.drawable.device_icon_diet_plan_select)
                }else {
                    layoutItem.setBackgroundColor(resources!!.getColor(R.color.transparent))
                    select.setImageResource(R.drawable.device_icon_diet_plan_unselect)
                }
                helper.setText(R.id.tv_reason,item.name)
            }
        }
        // "无" works as an exclusive choice. With [A] selected, tapping an unselected "无" gives
        // [无]. Tapping B then adds B and removes "无", leaving [B]. Tapping a selected "无" takes
        // the else branch and just removes it.
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, itemView, position ->
            val selectListNew = adapter.data as ArrayList<DietaryLabelsVo>
            val selectItem = selectListNew[position]
            val isSelect = isSelect(selectItem.id)
            if ("无" == selectItem.name && !isSelect){
                //选中无则清除所有
                selectList?.clear()
                selectList?.add(selectItem)
            }else{
                if (isSelect){
                    selectList?.remove(selectItem)
                }else{
                    selectList?.add(selectItem)
                    //取消已选中无
                    selectList?.removeIf { item -> item.name == "无" }
                }
            }
            // Sets the same data again so every row rebinds and shows its new highlight.
            mAdapter?.setNewData(selectListNew)
        }
        mRvList?.adapter = mAdapter
        mRvList?.layoutManager = LinearLayoutManager(context)
        mAdapter?.setNewData(showData)
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A null selection is sent as an empty list so the listener never gets null.
                listener?.onSelectTime(selectList ?: ArrayList())
            }
        })
    }

    /**
     * Linear scan by id. It returns false when selectList is null or empty.
     */
    private fun isSelect(serial: Int): Boolean {
        var status = false
        selectList?.forEach {
            if (it.id == serial){
                status = true
            }
        }
        return status
    }

    /**
     * Height is 72dp + 64dp per row + 88dp. For 3 rows that is 72 + 192 + 88 = 352dp, used only if
     * it is smaller than the base height. An empty or null list keeps the base height.
     */
    override fun getDialogHeight(): Int {
        var height = super.getDialogHeight()
        if ((showData?.size ?: 0) > 0){
            //不是全部的弹框高度 按列表算
            val contentHeight = SizeUtils.dp2px(72f)+(showData?.size ?: 0)*SizeUtils.dp2px(64f)+SizeUtils.dp2px(88f)
            if (contentHeight<height){
                height = contentHeight
            }
        }
        return height
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }

    /**
     * Must be called instead of showing the dialog directly, because the fields it sets are read
     * when the content view and height are built.
     */
    fun showSelect(
        activity: FragmentActivity,
        datas : ArrayList<DietaryLabelsVo>,
        selectList: ArrayList<DietaryLabelsVo>,
        listener: OnSelectItemBlackListener
    ){
        // The fields are stored before commitShow so they are already set when the dialog is
        // shown.
        this.titleName = titleName
        this.showData = datas
        this.selectList = selectList
        this.listener = listener
        commitShow(activity)
    }
}
