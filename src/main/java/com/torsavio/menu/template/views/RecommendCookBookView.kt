/*
 * Shows recipes in a two-column vertical staggered grid under a title bar with an "all" link. Init
 * calls the open getLayoutContent and getItemDecoration, so subclasses can change layout and
 * spacing; these overrides run before the subclass's own properties are set. setData creates the
 * adapter once and replaces its data on later calls, while loadMore appends to it. The title bar
 * is hidden whenever setData receives an empty list.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

/**
 * 菜谱菜单页推荐的内容
 */
open class RecommendCookBookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>? = null
    private val mTvAll: TextView by lazy { findViewById<TextView>(R.id.tv_more) }
    private val mTvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    val mRvList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    val layoutTitle : ConstraintLayout by lazy { findViewById(R.id.layout_title) }
    var fromId = ""


    init {
        View.inflate(getContext(), getLayoutContent(), this)
        // Two spans, matching the span count given to the default decoration; an override of
        // either should keep them the same.
        mRvList.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        mRvList.addItemDecoration(getItemDecoration())
        mTvAll.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/category", getContext())
            }
        })
    }

    open fun getItemDecoration(): RecyclerView.ItemDecoration {
        return StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
    }

    open fun getLayoutContent(): Int {
        return R.layout.view_recommend_cookbook
    }

    /**
     * 若无数据，不显示标题
     */
    fun isShowTitle(show: Boolean) {
        layoutTitle.visibility = if(show) View.VISIBLE else View.GONE
    }

    fun loadMore(cookbooks: ArrayList<MenuEntity>) {
        // Does nothing until setData has created the adapter, so load more only after a first
        // setData.
        mAdapter?.addData(cookbooks)
    }

    fun setData(cookbooks: ArrayList<MenuEntity>) {
        if (mAdapter == null) {
            // Rows are inflated from view_cookbook_quick_listitem, and each bind gives the row's
            // CookbookListItemView the current collectListener and the entity.
            mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_cookbook_quick_listitem, cookbooks) {
                override fun convert(helper: BaseViewHolder, entity: MenuEntity?) {
                    if (entity != null) {
                        helper.getView<CookbookListItemView>(R.id.view_item)?.mOnCollectListener = collectListener
                        helper.getView<CookbookListItemView>(R.id.view_item)?.setData(entity)
                    }
                }
            }
            mRvList.adapter = mAdapter
        } else {
            // Later calls reuse the adapter and swap in the new list rather than appending to it.
            mAdapter?.setNewData(cookbooks)
        }
        // For example, setData(arrayListOf()) hides layoutTitle, and any non-empty list shows it
        // again.
        isShowTitle(cookbooks.isNotEmpty())
    }


    fun setTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }

    fun setRvListBg(resId: Int) {
        mRvList.setBackgroundResource(resId)
    }

    fun setRvPadding(pad: Int) {
        // Only left and right get the padding; top and bottom are set to 0.
        mRvList.setPadding(pad, 0, pad, 0)
    }

    fun setTitlePaddingLeftRight(pad: Int) {
       // Despite the name, the bottom also gets pad; only the top stays 0.
       layoutTitle.setPadding(pad, 0, pad, pad)
    }

    fun setTitleBg(resId: Int) {
        layoutTitle.setBackgroundResource(resId);
    }

    /**
     * Read on every bind, so a listener set after setData reaches only rows bound from then on.
     */
    var collectListener: CookbookListItemView.OnCollectListener? = null
}
