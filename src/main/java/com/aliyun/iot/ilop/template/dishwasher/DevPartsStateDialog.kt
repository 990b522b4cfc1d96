/*
 * Shows a bottom dialog with a count heading and two lists of parts. Each row gives a part name
 * and a normal or abnormal label, coloured by the part's state. The caller passes the number and
 * both lists to showDialog, which stores them and then shows the dialog. When the content view is
 * set up, initContentView wires the confirm button and initData builds one adapter per list from
 * the stored fields, so those fields must be set before commitShow runs.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.constant.errorcode.d75.PartsStateListEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

//设备机器各部件状态对话框
class DevPartsStateDialog : BottomDialog<ViewPresenter<BaseView, BaseModel?>>(){
    private lateinit var mTvErrorPartNum:AppCompatTextView   //异常故障的数量

    /**
     * initData replaces this with a new adapter, so an adapter given to setDishWasherAdapter
     * before the content view is built never reaches the list.
     */
    private var mDishWasherAdapter: BaseQuickAdapter<PartsStateListEntity, BaseViewHolder> ?= null //洗碗机适配器
    private var mVegetableDryerAdapter: BaseQuickAdapter<PartsStateListEntity, BaseViewHolder> ?= null //果蔬干适配器


    private lateinit var mRvDishWasher:RecyclerView    //洗碗机部件rv
    private lateinit var mRvVegetableDryer:RecyclerView    //果蔬干部件rv

    private lateinit var mTvEnsure: AppCompatTextView //确定

    private var titleText:String = "" //标题

    /**
     * This list stays empty until showDialog swaps in the caller's list. The adapter keeps the
     * list object it was built with, so assigning this field again after initData does not change
     * the rows.
     */
    private var dishWasherStateDatas:ArrayList<PartsStateListEntity> = arrayListOf()
    private var vegetableDryerStateDatas:ArrayList<PartsStateListEntity> = arrayListOf()

    fun getDishWasherAdapter(): BaseQuickAdapter<PartsStateListEntity, BaseViewHolder>?{
        return mDishWasherAdapter
    }

    fun setDishWasherAdapter(adapter: BaseQuickAdapter<PartsStateListEntity, BaseViewHolder>?){
        mDishWasherAdapter = adapter
    }



    fun getVegetableDryerAdapter(): BaseQuickAdapter<PartsStateListEntity, BaseViewHolder>?{
        return mVegetableDryerAdapter
    }

    fun setVegetableDryerAdapter(adapter: BaseQuickAdapter<PartsStateListEntity, BaseViewHolder>?){
        mVegetableDryerAdapter = adapter
    }



    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_dev_parts_state
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel?> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        return super.getDialogHeight()
    }

    /**
     * The four views are looked up before initData runs, because initData writes to the heading
     * and both lists, and reading a lateinit field before it is assigned throws.
     */
    override fun initContentView(view: View?) {
        mTvErrorPartNum = findViewById(R.id.tv_error_partnum)
        mRvDishWasher = findViewById(R.id.dishwasher_rv)
        mRvVegetableDryer = findViewById(R.id.vegetable_dryer_rv)
        mTvEnsure = findViewById(R.id.tv_ensure)

        // doClick only closes the dialog and hands no result back.
        mTvEnsure.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                dismiss()
            }

        })
        initData()
    }

    private fun initData() {
        mTvErrorPartNum.text = titleText
        // Rows use view_item_dev_part_state. A false state shows 正常 in hxr_font_color_3 and a true
        // state shows 异常 in color_F59A41, so a true state marks the part as abnormal.
        mDishWasherAdapter = object : BaseQuickAdapter<PartsStateListEntity, BaseViewHolder>(R.layout.view_item_dev_part_state, dishWasherStateDatas) {
            override fun convert(helper: BaseViewHolder, item: PartsStateListEntity?) {
                val tv = helper.getView<TextView>(R.id.tv_part_name)
                val tv_part_state = helper.getView<TextView>(R.id.tv_part_state)
                // For a null item nothing is written, and the row keeps whatever its views already
                // held.
                if (item != null) {
                    tv?.text = item.name
                    if (!item.state) {
                        tv_part_state?.text = "正常"
                        // context!! throws if the dialog has no context when a row is bound.
                        tv_part_state?.setTextColor(this@DevPartsStateDialog.context!!.resources.getColor(R.color.hxr_font_color_3))
                    } else {
                        tv_part_state?.text = "异常"
                        tv_part_state?.setTextColor(this@DevPartsStateDialog.context!!.resources.getColor(R.color.color_F59A41))
                    }
                }
            }
        }
        // The dryer list is bound with the same row rules as the dishwasher list, using the list
        // held in vegetableDryerStateDatas at this moment.
        mVegetableDryerAdapter = object : BaseQuickAdapter<PartsStateListEntity,BaseViewHolder>(R.layout.view_item_dev_part_state, vegetableDryerStateDatas) {
            override fun convert(helper: BaseViewHolder, item: PartsStateListEntity?) {
                val tv = helper.getView<TextView>(R.id.tv_part_name)
                val tv_part_state = helper.getView<TextView>(R.id.tv_part_state)
                if(item != null){
                    tv?.text = item.name
                    if (!item.state) {
                        tv_part_state?.text = "正常"
                        tv_part_state?.setTextColor(this@DevPartsStateDialog.context!!.resources.getColor(R.color.hxr_font_color_3))
                    } else {
                        tv_part_state?.text = "异常"
                        tv_part_state?.setTextColor(this@DevPartsStateDialog.context!!.resources.getColor(R.color.color_F59A41))
                    }
                }
            }
        }
        mRvDishWasher.layoutManager = LinearLayoutManager(context)
        mRvVegetableDryer.layoutManager = LinearLayoutManager(context)
        mRvDishWasher.adapter = mDishWasherAdapter
        mRvVegetableDryer.adapter = mVegetableDryerAdapter
        // One divider instance is shared by both lists, and its bottom line is turned off before
        // either list is drawn.
        val divider = DividerItemWidthDecoration(context, 1,1,R.color.hxr_color_line_alpha8)
        divider.setNeedBottomLine(false)
        mRvDishWasher.addItemDecoration(divider)
        mRvVegetableDryer.addItemDecoration(divider)
    }

    fun showDialog(activity: FragmentActivity, partNum: Int, dishWasherStateDatas:ArrayList<PartsStateListEntity> ,vegetableDryerStateDatas:ArrayList<PartsStateListEntity>) {
        // For a partNum of 3 the heading reads "3项". The number is shown as given and is not
        // counted from the lists.
        this.titleText = partNum.toString() + "项"
        this.dishWasherStateDatas = dishWasherStateDatas
        this.vegetableDryerStateDatas = vegetableDryerStateDatas
        // The fields are assigned before commitShow so that initData, which runs when the content
        // view is created, binds these values.
        commitShow(activity)
    }
}
