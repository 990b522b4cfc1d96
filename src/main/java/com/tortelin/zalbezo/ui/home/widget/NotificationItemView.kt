/*
 * Renders one notification row inside a swipe layout, where tapping the revealed delete area
 * reports the bound item to a caller-supplied listener. Each constructor inflates the row layout
 * into this view and then runs init, which looks up the child views and wires the delete click. A
 * caller binds an item with setData and must call setListener before the delete area can be
 * tapped. The swipe methods pass straight through to the inner SwipeLayout.
 */
package com.tortelin.zalbezo.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.view.SwipeLayout
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RoundMultiLayout
import com.torsavio.component_mine.entry.NotificationListItemEntry

class NotificationItemView :
    LinearLayout {
    private var isDelete = false
    private var mLlLayout01: RoundMultiLayout? = null
    private lateinit var mSwipeLayout: SwipeLayout

    // 内容区域
    private lateinit var mLlLayout: LinearLayout
    private var isInit = false
    /**
     * Holds the item last passed to setData; onDelete receives this value, so it may be null.
     */
    private var mData: NotificationListItemEntry? = null
    private lateinit var mIvNotification: AppCompatImageView
    private lateinit var mViewNew: View
    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTvTime: AppCompatTextView
    private lateinit var mTvContent: AppCompatTextView
    private lateinit var mLlDelete: FrameLayout
    /**
     * Lateinit: reading it before setListener runs throws, which is why setListener must come
     * before any tap on the delete area.
     */
    private lateinit var mListener: OnClickListener

    interface OnClickListener {
        fun onDelete(item: NotificationListItemEntry?)
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_notification, this)
        init()
    }

    /**
     * Must run after inflate, because every findViewById here resolves against the children that
     * inflate just added.
     */
    private fun init() {
        mLlLayout01 = findViewById(R.id.ll_layout01)
        mSwipeLayout = findViewById(R.id.swipe_layout)
        // Clips the swipe content to the layout's outline, so children draw only within its shape.
        mSwipeLayout.clipToOutline = true
        // 内容区域
        mLlLayout = findViewById(R.id.ll_layout)
        mIvNotification = findViewById(R.id.iv_notification)
        mViewNew = findViewById(R.id.view_new)
        mTvTitle = findViewById(R.id.tv_title)
        mTvTime = findViewById(R.id.tv_time)
        mTvContent = findViewById(R.id.tv_content)
        // 删除区域
        mLlDelete = findViewById(R.id.ll_delete)
        mLlDelete.setOnClickListener {
            isDelete = true
            // The menu closes before the listener runs, so the row is already collapsed when the
            // caller reacts to the deletion.
            mSwipeLayout.close()
            mListener.onDelete(mData)
        }
    }

    fun addSwipeListener(listener: SwipeLayout.SwipeListener) {
        mSwipeLayout.addSwipeListener(listener)
    }

    /**
     * 关闭侧滑菜单
     */
    fun closeSwipeMenu() {
        mSwipeLayout.close()
    }

    val swipeLayout: SwipeLayout
        get() = mSwipeLayout

    fun removeSwipeListener(listener: SwipeLayout.SwipeListener) {
        mSwipeLayout.removeSwipeListener(listener)
    }

    fun setData(data: NotificationListItemEntry?) {
        mData = data
        ImageUtils.showImageWithDefault(context, mIvNotification, data?.image)
        // A null item or a null showNew both count as false, which hides the badge.
        val showNew = data?.showNew ?: false
        if (showNew) {
            mViewNew.visibility = VISIBLE
        } else {
            mViewNew.visibility = GONE
        }
        // With a null item all three texts are set to null, which a TextView shows as empty.
        mTvTitle.text = data?.moduleTitle
        mTvContent.text = data?.htmlContent
        mTvTime.text = data?.timeString
    }

    fun setListener(listener: OnClickListener) {
        mListener = listener
    }

    fun setSwipeEnabled(enabled: Boolean) {
        mSwipeLayout.isSwipeEnabled = enabled
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_notification, this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_item_notification, this)
        init()
    }
}
