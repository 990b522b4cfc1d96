/*
 * Shows a horizontal strip of quick-menu entries inside a card, with a title and a "more" control.
 * Each constructor inflates the same layout and wires a BaseQuickAdapter over mDatas into a
 * horizontal RecyclerView. Item taps go to showSelectModeDialog and the "more" tap goes to
 * showModeDialog. Both are empty open hooks here, so taps do nothing until a subclass such as
 * ConvenientModeCell overrides them. After construction, callers use setData, showTitle and
 * setConner.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

open class ConvenientModeView : LinearLayoutCompat {
    private var mAdapter: BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>? = null
    private var mDatas = ArrayList<QuickMenuEntity>()
    var rv_list:RecyclerView? = null
    private var tv_more:TextView? = null
    /**
     * mCardView and mTvTitle are non-null vals with no initializer, so every constructor must
     * assign them from the inflated layout.
     */
    private val mCardView: CardView
    private val mTvTitle: TextView
    constructor(context: Context) : super(context) {
        // Views are looked up only after inflate attaches the layout to this view; an earlier
        // findViewById would find nothing for the non-null fields.
        inflate(context, R.layout.layout_convenientmode_view, this)
        mCardView = findViewById(R.id.cv)
        mTvTitle = findViewById(R.id.tv_label_4)
        rv_list = findViewById(R.id.rv_list)
        tv_more = findViewById(R.id.tv_more)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so entries scroll sideways rather than
        // stacking.
        rv_list?.layoutManager = LinearLayoutManager(context,0,false)
        val decoration = DividerItemWidthDecoration(context, 0,SizeUtils.dp2px(8f),R.color.transparent)
        // The adapter starts on the initial empty mDatas list; later lists arrive through setData.
        mAdapter  = object:BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.view_item_convenient_mode,mDatas){
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val card_layout = helper.getView<CardView>(R.id.card_layout)
                val img_icon = helper.getView<ImageView>(R.id.iv_thumb_pic)
                val textView = helper.getView<TextView>(R.id.tv_title)
                // The listener is set on every bind and replaces the previous one, so a recycled
                // row always opens the dialog for the item it now shows.
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View) {
                        showSelectModeDialog(item)
                    }
                })
                ImageUtils.showImageWithPlaceholder(context, img_icon, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                textView?.text = item.menuName
            }
        }
        rv_list?.adapter  = mAdapter
        rv_list?.addItemDecoration(decoration)
        // Turning off nested scrolling keeps the list from taking part in its parent's nested
        // scroll.
        rv_list?.isNestedScrollingEnabled = false

        tv_more?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                showModeDialog()
            }
        })
    }

    fun setConner(value: Int) {
        // Only positive values change the card; 0 or a negative value keeps the radius from the
        // layout. A value of 6 becomes dp2px(6) pixels.
        if (value > 0)
            mCardView.radius = SizeUtils.dp2px(value.toFloat()).toFloat()
    }

    fun setData(datas: ArrayList<QuickMenuEntity>) {
        // Both the field and the adapter end up referring to the given list, and setNewData makes
        // the adapter show it.
        mDatas = datas
        mAdapter?.setNewData(datas)
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_convenientmode_view, this)
        mCardView = findViewById(R.id.cv)
        mTvTitle = findViewById(R.id.tv_label_4)
        rv_list = findViewById(R.id.rv_list)
        tv_more = findViewById(R.id.tv_more)
        rv_list?.layoutManager = LinearLayoutManager(context,0,false)
        val decoration = DividerItemWidthDecoration(context, 0,SizeUtils.dp2px(8f),R.color.transparent)
        // Item binding matches the first constructor: an image with a placeholder, the menu name,
        // and a tap that calls showSelectModeDialog.
        mAdapter  = object:BaseQuickAdapter<QuickMenuEntity,BaseViewHolder>(R.layout.view_item_convenient_mode,mDatas){
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val card_layout = helper.getView<CardView>(R.id.card_layout)
                val img_icon = helper.getView<ImageView>(R.id.iv_thumb_pic)
                val textView = helper.getView<TextView>(R.id.tv_title)
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View) {
                        showSelectModeDialog(item)
                    }
                })
                ImageUtils.showImageWithPlaceholder(context, img_icon, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                textView?.text = item.menuName
            }
        }
        rv_list?.adapter  = mAdapter
        rv_list?.addItemDecoration(decoration)
        rv_list?.isNestedScrollingEnabled = false

        // The "more" control opens the full mode dialog through the showModeDialog hook.
        tv_more?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                showModeDialog()
            }
        })
    }
    /**
     * Mirrors the first constructor and also passes the default style attribute to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_convenientmode_view, this)
        mCardView = findViewById(R.id.cv)
        mTvTitle = findViewById(R.id.tv_label_4)
        rv_list = findViewById(R.id.rv_list)
        tv_more = findViewById(R.id.tv_more)
        rv_list?.layoutManager = LinearLayoutManager(context,0,false)
        val decoration = DividerItemWidthDecoration(context, 0,SizeUtils.dp2px(8f),R.color.transparent)
        mAdapter  = object:BaseQuickAdapter<QuickMenuEntity,BaseViewHolder>(R.layout.view_item_convenient_mode,mDatas){
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
                val card_layout = helper.getView<CardView>(R.id.card_layout)
                val img_icon = helper.getView<ImageView>(R.id.iv_thumb_pic)
                val textView = helper.getView<TextView>(R.id.tv_title)
                helper.itemView.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View) {
                        showSelectModeDialog(item)
                    }
                })
                ImageUtils.showImageWithPlaceholder(context, img_icon, item.icon, R.drawable.hxr_img_placeholder_common_midd)
                textView?.text = item.menuName
            }
        }
        rv_list?.adapter  = mAdapter
        rv_list?.addItemDecoration(decoration)
        rv_list?.isNestedScrollingEnabled = false

        tv_more?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
            showModeDialog()
        }
        })
    }

    /**
     * Hook for the "more" control; a no-op in this class.
     */
    open fun showModeDialog() {

    }

    /**
     * Hook for a tapped entry, receiving the bound item; a no-op in this class.
     */
    open fun showSelectModeDialog(item: QuickMenuEntity){
    }

}
