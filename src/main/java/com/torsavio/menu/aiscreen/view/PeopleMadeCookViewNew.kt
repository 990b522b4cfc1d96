/*
 * A horizontal strip of recipe cards with a "more" link, exposing two open hooks that a subclass
 * overrides to navigate. Each constructor inflates the layout, gives the RecyclerView a horizontal
 * LinearLayoutManager, a 12dp transparent divider and a BaseQuickAdapter over mDatas, then wires
 * tv_more to gotoMenuList. The adapter's convert binds each card and routes its tap to
 * gotoMenuDetail with the entity's menuId and isIntelligence. setData swaps in a new list. The
 * base hooks are empty, so taps have no visible effect unless a subclass overrides them.
 */
package com.torsavio.menu.aiscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils

/**
 * 他们的爱作食谱布局（新版）
 */
open class PeopleMadeCookViewNew : FrameLayout {

    /**
     * Public, so code outside this class can reach the RecyclerView after construction.
     */
    var rv_list: RecyclerView? = null
    private var tv_more: TextView? = null

    /**
     * This list is handed to the adapter at construction. setData replaces the reference and
     * passes the same list to setNewData, so the field and the adapter keep pointing at one list.
     */
    private var mDatas = ArrayList<MenuEntity>()
    private var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>? = null

    /**
     * Invoked from the tv_more click; it does nothing unless overridden.
     */
    open fun gotoMenuList() {}

    /**
     * menuId arrives as "" when the bound entity's menuId is null.
     */
    open fun gotoMenuDetail(menuId: String, intelligence: Boolean) {}

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_people_made_cook_view_new, this)
        val fl_layout = findViewById<FrameLayout>(R.id.fl_layout)
        rv_list = findViewById<RecyclerView>(R.id.rv_list)
        tv_more = findViewById<TextView>(R.id.tv_more)
        rv_list?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val decoration = DividerItemWidthDecoration(
            context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent
        )
        // Computed once per constructor as half the display height minus dp2px(85f). For example,
        // a display height of 2400 with dp2px(85f) returning 255 gives 1200 - 255 = 945.
        val itemHeight = PhoneUtils.displayHeight(context) / 2 - SizeUtils.dp2px(85f)
        // Uses the same item layout as PeopleMadeCookListItemViewNew but binds its views directly
        // in convert instead of going through that class.
        mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_item_people_made_cook_new, mDatas) {
            override fun convert(holder: BaseViewHolder, entity: MenuEntity?) {
                val card_layout = holder.getView<CardView>(R.id.card_layout)
                val iv_thumb = holder.getView<ImageView>(R.id.iv_thumb_pic)
                val tv_name = holder.getView<TextView>(R.id.tv_file_name)
                // A new listener is set on every bind, replacing the one left on a recycled
                // holder, so a tap always reports the entity currently bound to that holder.
                holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        gotoMenuDetail(entity?.menuId?.toString() ?: "", entity!!.isIntelligence)
                    }
                })
                ImageUtils.showImageWithPlaceholder(context, iv_thumb, entity?.headImg, R.drawable.hxr_img_placeholder_common_midd)
                tv_name?.text = entity?.title
                // Integer arithmetic keeps the card at a 60:81 width-to-height ratio. With
                // itemHeight 945, 945 * 60 = 56700, and 56700 / 81 = 700.
                val itemWidth = itemHeight * 60 / 81
                // Fresh params are assigned on every bind, so recycled cards are resized to the
                // same fixed size.
                val params = FrameLayout.LayoutParams(itemWidth, itemHeight)
                card_layout?.layoutParams = params
            }
        }
        rv_list?.adapter = mAdapter
        rv_list?.addItemDecoration(decoration)
        // Stops the horizontal list from taking part in nested scrolling with its parent.
        rv_list?.isNestedScrollingEnabled = false
        tv_more?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                gotoMenuList()
            }
        })
    }

    /**
     * Performs the same setup as the single-argument constructor, additionally passing attrs to
     * the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_people_made_cook_view_new, this)
        val fl_layout = findViewById<FrameLayout>(R.id.fl_layout)
        rv_list = findViewById<RecyclerView>(R.id.rv_list)
        tv_more = findViewById<TextView>(R.id.tv_more)
        rv_list?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val decoration = DividerItemWidthDecoration(
            context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent
        )
        val itemHeight = PhoneUtils.displayHeight(context) / 2 - SizeUtils.dp2px(85f)
        mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_item_people_made_cook_new, mDatas) {
            override fun convert(holder: BaseViewHolder, entity: MenuEntity?) {
                val card_layout = holder.getView<CardView>(R.id.card_layout)
                val iv_thumb = holder.getView<ImageView>(R.id.iv_thumb_pic)
                val tv_name = holder.getView<TextView>(R.id.tv_file_name)
                holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        gotoMenuDetail(entity?.menuId?.toString() ?: "", entity!!.isIntelligence)
                    }
                })
                ImageUtils.showImageWithPlaceholder(context, iv_thumb, entity?.headImg, R.drawable.hxr_img_placeholder_common_midd)
                tv_name?.text = entity?.title
                val itemWidth = itemHeight * 60 / 81
                val params = FrameLayout.LayoutParams(itemWidth, itemHeight)
                card_layout?.layoutParams = params
            }
        }
        rv_list?.adapter = mAdapter
        rv_list?.addItemDecoration(decoration)
        rv_list?.isNestedScrollingEnabled = false
        tv_more?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                gotoMenuList()
            }
        })
    }

    /**
     * Performs the same setup again, passing attrs and defStyleAttr to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_people_made_cook_view_new, this)
        val fl_layout = findViewById<FrameLayout>(R.id.fl_layout)
        rv_list = findViewById<RecyclerView>(R.id.rv_list)
        tv_more = findViewById<TextView>(R.id.tv_more)
        rv_list?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val decoration = DividerItemWidthDecoration(
            context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent
        )
        val itemHeight = PhoneUtils.displayHeight(context) / 2 - SizeUtils.dp2px(85f)
        mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_item_people_made_cook_new, mDatas) {
            override fun convert(holder: BaseViewHolder, entity: MenuEntity?) {
                val card_layout = holder.getView<CardView>(R.id.card_layout)
                val iv_thumb = holder.getView<ImageView>(R.id.iv_thumb_pic)
                val tv_name = holder.getView<TextView>(R.id.tv_file_name)
                holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        gotoMenuDetail(entity?.menuId?.toString() ?: "", entity!!.isIntelligence)
                    }
                })
                ImageUtils.showImageWithPlaceholder(context, iv_thumb, entity?.headImg, R.drawable.hxr_img_placeholder_common_midd)
                tv_name?.text = entity?.title
                val itemWidth = itemHeight * 60 / 81
                val params = FrameLayout.LayoutParams(itemWidth, itemHeight)
                card_layout?.layoutParams = params
            }
        }
        rv_list?.adapter = mAdapter
        rv_list?.addItemDecoration(decoration)
        rv_list?.isNestedScrollingEnabled = false
        tv_more?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                gotoMenuList()
            }
        })
    }

    /**
     * The adapter is fed the same list that the caller passes in, so later changes the caller
     * makes to that list are visible to the adapter.
     */
    fun setData(datas: ArrayList<MenuEntity>) {
        mDatas = datas
        mAdapter?.setNewData(mDatas)
    }
}
