/*
 * Shows a read-only list of nutrition entries that the caller passes in. startIntent puts the list
 * into a Bundle under the key "list". initContentView reads it back, sets the title bar, and binds
 * the list to a RecyclerView through an inline BaseQuickAdapter that shows a name and an amount
 * with its unit on each row. The presenter is a plain ViewPresenter, and this screen makes no
 * requests.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.NutritionEntry
import com.renlano.huofen.util.SizeUtils

/**
 *Describe: 营养成分列表
 */
class NutritionListActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {


    /**
     * Starts empty and is replaced in initContentView. The adapter is built on the replaced list,
     * so both share that one reference.
     */
    private var mNutritionList: ArrayList<NutritionEntry> = arrayListOf()
    private lateinit var mRvList: RecyclerView
    lateinit var mAdapter: BaseQuickAdapter<NutritionEntry, BaseViewHolder>

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_nutrition_list

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // Needs the "list" extra that startIntent sets. If the extra is missing,
        // getSerializableExtra returns null and this cast to a non-null type throws.
        mNutritionList = intent.getSerializableExtra("list") as ArrayList<NutritionEntry>
        // The id is resolved from the library's R class, so the layout must contain a view with
        // the library's rv_list id.
        mRvList = findViewById(com.tortelin.mylibrary.R.id.rv_list)

        viewExtras.titleBar.setDefaultTitleBarStyle("营养分析")
        mRvList.layoutManager = LinearLayoutManager(this)
        // The transparent divider is 1dp, starts 10dp in from the edge, and has no line after the
        // last item.
        mRvList.addItemDecoration(
            DividerItemWidthDecoration(
                this,
                1,
                SizeUtils.dp2px(1f),
                R.color.transparent
            ).also {
                it.setStartMargin(SizeUtils.dp2px(10f))
                it.setNeedBottomLine(false)
            }
        )
        // Adds 10dp of left and right padding, which matches the divider's 10dp start margin.
        mRvList.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
        mAdapter = object : BaseQuickAdapter<NutritionEntry, BaseViewHolder>(
                R.layout.view_nutrition_item, mNutritionList) {
            override fun convert(helper: BaseViewHolder, item: NutritionEntry?) {
                helper.setText(R.id.tv_name, item?.title ?: "")
                // For example, amount 12.5 and unit "g" show as "12.5 g". A null field becomes an
                // empty string, so if both are null the row shows a single space.
                helper.setText(R.id.tv_weight, "${ (item?.amount ?: "") } ${ (item?.unitCode ?: "") }")
            }
        }

        mRvList.adapter = mAdapter
    }

    companion object {
        /**
         * The "list" key must match the key that initContentView reads.
         */
        fun startIntent(list: ArrayList<NutritionEntry>, context: Context) {
            val intent = Intent(context, NutritionListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


}
