/*
 * Shows a row of at most three cookbook topic cards in a horizontally scrolling list, plus a
 * tv_all text whose click opens a route and logs an event. Each constructor runs the same setup
 * after its super call: inflate the layout into this view, find the two child views, work out the
 * card width, then attach a horizontal layout manager, a decoration, the adapter and the click
 * listener. Callers then pass entities to setData, which hands a capped list to the adapter. The
 * adapter's convert reads itemWidth for each card it binds, so the width is set in the constructor
 * before any data can arrive.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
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
import com.torsavio.menu.view.CookBookTopicItemViewRefactor
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

/**
 * The four constructors match the platform View constructors, so the view can be built from code
 * or inflated from XML with or without style attributes; each one must assign all three val
 * fields.
 */
class CookBookTopicViewRefactor : FrameLayout{

    private val mTvAll: TextView
    private val mRvList: RecyclerView
    /**
     * Built in each constructor as an anonymous subclass tied to the list item layout; setData
     * replaces its data.
     */
    private val mAdapter: BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>
    /**
     * Card width in pixels, set only in the constructors and never updated afterwards.
     */
    private var itemWidth : Int = 0

    constructor(context: Context) : super(context) {
        FrameLayout.inflate(context, R.layout.view_cookbook_topic_refactor, this)
        mTvAll = findViewById(R.id.tv_all)
        mRvList = findViewById(R.id.rv_list)
        // Screen width minus 60dp: on a 1080px-wide display where 1dp is 3px, 1080 - 180 = 900px
        // per card, leaving 180px of the row for spacing and the next card.
        itemWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f * 3)
        // Horizontal and not reversed, so cards run from the start edge in list order.
        mRvList.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(6f), android.R.color.transparent)
        // The decoration is built with a transparent color and a 6dp value, and its start margin
        // is set to 2dp before it is attached to the list.
        itemDecoration.setStartMargin(SizeUtils.dp2px(2f))
        mRvList.addItemDecoration(itemDecoration)
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem_refactor) {
            // Called by the adapter for each card it binds. When item is null the width is still
            // applied, but no data is set.
            override fun convert(helper: BaseViewHolder, item: CookBookTopicEntity?) {
                val ivTopic = helper.getView<CookBookTopicItemViewRefactor>(R.id.view_cookbook_topic_item)
                // getView may return null, so the view and its layout params are read through safe
                // calls; if there are no params, the card keeps the width from its layout.
                val layoutParams = ivTopic?.layoutParams
                if(layoutParams != null) {
                    // Applied before setData, so each card gets the same width whichever entity it
                    // shows.
                    layoutParams!!.width = itemWidth
                }
                // Setting the params back makes the view request a new layout, so the changed
                // width also takes effect on reused item views.
                ivTopic?.layoutParams = layoutParams
                if (ivTopic != null && item != null) {
                    ivTopic.setData(item)
                }
            }
        }
        mRvList.adapter = mAdapter
        // doClick holds the action; when a tap reaches it is up to the listener class.
        mTvAll.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Opens the topic route first, then records the tap event with the same context.
                RouterUtil.excuter("huofen://menu/topic", context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    /**
     * setNewData replaces what the adapter shows rather than appending to it, whether it gets the
     * whole list or a sublist.
     */
    fun setData(topicDatas: ArrayList<CookBookTopicEntity>){
        // Caps the row at three cards: a list of five shows indices 0, 1 and 2, while three or
        // fewer items, including an empty list, pass through unchanged.
        if(topicDatas.size > 3){
            mAdapter.setNewData(topicDatas.subList(0, 3))
        }else{
            mAdapter.setNewData(topicDatas)
        }
    }

    /**
     * XML inflation constructor; attrs go only to FrameLayout, and the setup below is the same as
     * in the first constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.view_cookbook_topic_refactor, this)
        mTvAll = findViewById(R.id.tv_all)
        mRvList = findViewById(R.id.rv_list)
        itemWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f * 3)
        mRvList.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(6f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(2f))
        mRvList.addItemDecoration(itemDecoration)
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem_refactor) {
            override fun convert(helper: BaseViewHolder, item: CookBookTopicEntity?) {
                val ivTopic = helper.getView<CookBookTopicItemViewRefactor>(R.id.view_cookbook_topic_item)
                val layoutParams = ivTopic?.layoutParams
                if(layoutParams != null) {
                    layoutParams!!.width = itemWidth
                }
                ivTopic?.layoutParams = layoutParams
                if (ivTopic != null && item != null) {
                    ivTopic.setData(item)
                }
            }
        }
        mRvList.adapter = mAdapter
        mTvAll.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/topic", context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    /**
     * Same setup, with a default style attribute forwarded to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.view_cookbook_topic_refactor, this)
        mTvAll = findViewById(R.id.tv_all)
        mRvList = findViewById(R.id.rv_list)
        itemWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f * 3)
        mRvList.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(6f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(2f))
        mRvList.addItemDecoration(itemDecoration)
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem_refactor) {
            override fun convert(helper: BaseViewHolder, item: CookBookTopicEntity?) {
                val ivTopic = helper.getView<CookBookTopicItemViewRefactor>(R.id.view_cookbook_topic_item)
                val layoutParams = ivTopic?.layoutParams
                if(layoutParams != null) {
                    layoutParams!!.width = itemWidth
                }
                ivTopic?.layoutParams = layoutParams
                if (ivTopic != null && item != null) {
                    ivTopic.setData(item)
                }
            }
        }
        mRvList.adapter = mAdapter
        mTvAll.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/topic", context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    /**
     * Same setup again; this four-argument FrameLayout constructor needs API level 21 or higher.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        FrameLayout.inflate(context, R.layout.view_cookbook_topic_refactor, this)
        mTvAll = findViewById(R.id.tv_all)
        mRvList = findViewById(R.id.rv_list)
        itemWidth = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(20f * 3)
        mRvList.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        val itemDecoration = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(6f), android.R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(2f))
        mRvList.addItemDecoration(itemDecoration)
        mAdapter = object : BaseQuickAdapter<CookBookTopicEntity, BaseViewHolder>(R.layout.view_cookbook_topic_listitem_refactor) {
            override fun convert(helper: BaseViewHolder, item: CookBookTopicEntity?) {
                val ivTopic = helper.getView<CookBookTopicItemViewRefactor>(R.id.view_cookbook_topic_item)
                val layoutParams = ivTopic?.layoutParams
                if(layoutParams != null) {
                    layoutParams!!.width = itemWidth
                }
                ivTopic?.layoutParams = layoutParams
                if (ivTopic != null && item != null) {
                    ivTopic.setData(item)
                }
            }
        }
        mRvList.adapter = mAdapter
        mTvAll.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/topic", context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }
}
