/*
 * Shows cookbook topics as a horizontally scrolling row of cards, plus a tv_all text that opens
 * the full topic list. Each constructor inflates view_cookbook_topic, gives the RecyclerView a
 * horizontal LinearLayoutManager, a spacing decoration and a BaseQuickAdapter, then wires the
 * tv_all click. Callers then push data through setData, which keeps at most three entries before
 * handing them to the adapter. Each bound card is resized to itemWidth, which is computed once
 * from the screen width when the view is created.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookTopicEntity
import com.torsavio.menu.view.CookBookTopicItemView
import com.renlano.huofen.util.SizeUtils

/**
 * There are four secondary constructors and no primary one, so each constructor must assign the
 * three val fields itself; the Kotlin compiler rejects any path that leaves one unset.
 */
open class CookBookTopicView : FrameLayout {
    private val mTvAll: TextView
    private val mRvList: RecyclerView
    /**
     * This initializer runs after the superclass constructor and before any constructor body, so
     * the value is fixed for the life of the view. Example: on a 1080 px wide screen where
     * dp2px(60f) returns 180, each card is 900 px wide.
     */
    private var itemWidth = PhoneUtils.displayWidth(context) - SizeUtils.dp2px(60f)
    /**
     * Whichever constructor runs creates this adapter; setData replaces its list and convert binds
     * each row.
     */
    private val mAdapter: BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>

    constructor(context: Context) : super(context){
        inflate(getContext(), R.layout.view_cookbook_topic, this)
        mTvAll = findViewById<TextView>(R.id.tv_all)
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        // The layout is horizontal and not reversed, so topics run from the start edge in list
        // order.
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // DividerItemWidthDecoration gets 0, 5dp converted to pixels and the transparent system
        // color, in that order; the 15dp start margin is set on the next line.
        val itemDecoration = DividerItemWidthDecoration(context, 0,
                SizeUtils.dp2px(5f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(15f))
        mRvList.addItemDecoration(itemDecoration)
        // RecyclerView calls convert for each row it binds, including recycled holders, so the
        // width is reapplied on every bind and not only when a holder is created.
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem) {
            public override fun convert(holder: BaseViewHolder, entity: CookBookTopicEntity?) {
                var view: CookBookTopicItemView? = null
                // This finds the card inside view_cookbook_topic_listitem. Each later step checks
                // it for null, so a row without that id is left unchanged.
                view = holder.getView<CookBookTopicItemView>(R.id.view_cookbook_topic_item)
                var params: ViewGroup.LayoutParams? = null
                if (view != null) {
                    params = view.getLayoutParams()
                }
                if (params != null) {
                    // This overrides whatever width the item layout declared, so all cards share
                    // itemWidth whatever their content.
                    params.width = itemWidth
                }
                if (view != null) {
                    // Assigning the params again is what makes the card request a new layout with
                    // the changed width.
                    view.setLayoutParams(params)
                }
                // Data is pushed only when both the entity and the card exist; a null entity still
                // gets the width set above.
                if (entity != null && view != null) {
                    view.setData(entity)
                }
            }
        }
        mRvList.adapter = mAdapter
        // Clicks reach this code through OnMultiClickListener's doClick override, not through
        // onClick.
        mTvAll.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // This opens the topic route through RouterUtil.excuter with the view's own
                // context, then records SMARTCOOK_TOPIC_MORE_CLICK through MarsBuriedUtil.
                RouterUtil.excuter("huofen://menu/topic", this@CookBookTopicView.context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(this@CookBookTopicView.context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    // Only the first three topics are shown
    fun setData(topicDatas: ArrayList<CookBookTopicEntity>) {
        // Example: with five topics, only indices 0 to 2 pass. Three or fewer, including an empty
        // list, go through unchanged.
        if (topicDatas.size > 3) {
            // subList returns a view backed by topicDatas, so later changes to the caller's list
            // show up in the adapter's data. A structural change to the original list can make
            // access to the sublist throw ConcurrentModificationException.
            mAdapter.setNewData(topicDatas.subList(0, 3))
        } else {
            mAdapter.setNewData(topicDatas)
        }
    }

    /**
     * This constructor is used when the view is inflated from XML. attrs go to FrameLayout, but
     * the body repeats the single-argument setup step for step, so a change to one constructor
     * must be made in all four.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.view_cookbook_topic, this)
        mTvAll = findViewById<TextView>(R.id.tv_all)
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(context, 0,
                SizeUtils.dp2px(5f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(15f))
        mRvList.addItemDecoration(itemDecoration)
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem) {
            public override fun convert(holder: BaseViewHolder, entity: CookBookTopicEntity?) {
                var view: CookBookTopicItemView? = null
                view = holder.getView<CookBookTopicItemView>(R.id.view_cookbook_topic_item)
                var params: ViewGroup.LayoutParams? = null
                if (view != null) {
                    params = view.getLayoutParams()
                }
                if (params != null) {
                    params.width = itemWidth
                }
                if (view != null) {
                    view.setLayoutParams(params)
                }
                if (entity != null && view != null) {
                    view.setData(entity)
                }
            }
        }
        mRvList.adapter = mAdapter
        mTvAll.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/topic", this@CookBookTopicView.context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(this@CookBookTopicView.context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    /**
     * The setup is the same as in the other constructors; defStyleAttr is passed on to FrameLayout
     * only.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.view_cookbook_topic, this)
        mTvAll = findViewById<TextView>(R.id.tv_all)
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(context, 0,
                SizeUtils.dp2px(5f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(15f))
        mRvList.addItemDecoration(itemDecoration)
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem) {
            public override fun convert(holder: BaseViewHolder, entity: CookBookTopicEntity?) {
                var view: CookBookTopicItemView? = null
                view = holder.getView<CookBookTopicItemView>(R.id.view_cookbook_topic_item)
                var params: ViewGroup.LayoutParams? = null
                if (view != null) {
                    params = view.getLayoutParams()
                }
                if (params != null) {
                    params.width = itemWidth
                }
                if (view != null) {
                    view.setLayoutParams(params)
                }
                if (entity != null && view != null) {
                    view.setData(entity)
                }
            }
        }
        mRvList.adapter = mAdapter
        mTvAll.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/topic", this@CookBookTopicView.context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(this@CookBookTopicView.context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    /**
     * This four-argument FrameLayout constructor needs API 21 or higher; its body matches the
     * others.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        inflate(getContext(), R.layout.view_cookbook_topic, this)
        mTvAll = findViewById<TextView>(R.id.tv_all)
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(context, 0,
                SizeUtils.dp2px(5f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(15f))
        mRvList.addItemDecoration(itemDecoration)
        // As in every constructor, this builds a separate adapter instance bound to the itemWidth
        // field shared by the whole view.
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem) {
            public override fun convert(holder: BaseViewHolder, entity: CookBookTopicEntity?) {
                var view: CookBookTopicItemView? = null
                view = holder.getView<CookBookTopicItemView>(R.id.view_cookbook_topic_item)
                var params: ViewGroup.LayoutParams? = null
                if (view != null) {
                    params = view.getLayoutParams()
                }
                if (params != null) {
                    params.width = itemWidth
                }
                if (view != null) {
                    view.setLayoutParams(params)
                }
                if (entity != null && view != null) {
                    view.setData(entity)
                }
            }
        }
        mRvList.adapter = mAdapter
        mTvAll.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // The route and event name here must stay the same as in the other three
                // constructors, since each one sets up its own click listener.
                RouterUtil.excuter("huofen://menu/topic", this@CookBookTopicView.context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(this@CookBookTopicView.context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }
}
