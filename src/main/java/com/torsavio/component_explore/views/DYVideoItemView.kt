/*
 * Binds one short-video feed item (avatar, author, caption, an optional outside-action button, a
 * like counter and the video player) and forwards clicks to an OnDYVideoItemListener by list
 * position. Besides setData, the view listens on the default EventBus for two broadcast events:
 * one shows or hides the top bar and caption, and the other restyles the like counter.
 * Registration starts in init, is undone on detach and is restored on attach. Because the events
 * carry no position, every registered item applies them at once.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.ui.OnDYVideoItemListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DYVideoItemView : RelativeLayout {

    private val mTvOutSideBtn: TextView
    private val mRlTop: RelativeLayout
    private val mTvContent: TextView
    private val mIvAvatar: ImageView
    private val mTvUsername: TextView
    private val mLikeView: IconTextView2
    private val mGsyVideo: CustomGsyVideo

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.item_dyvideo_view, this)

        // Registered during construction, before the view is attached, so the first
        // onAttachedToWindow finds the subscriber already known.
        EventBus.getDefault().register(this)

        mTvOutSideBtn = findViewById(R.id.tv_outside_btn)
        mRlTop = findViewById(R.id.rl_top)
        mTvContent = findViewById(R.id.tv_content)

        mIvAvatar = findViewById(R.id.iv_avatar)
        mTvUsername = findViewById(R.id.tv_username)
        mLikeView = findViewById(R.id.view_like)

        mGsyVideo = findViewById(R.id.gsyVideo)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check matters on the first attach because init already registered. After a detach it
        // is false, and registration is restored for the reused view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Delivered on the main thread because it changes view visibility. GONE rather than INVISIBLE
     * lets the top bar and caption give up their layout space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType(event: DYVideoViewVisibleEvent) {
        event.apply {
            if (isVisible) {
                mRlTop.visibility = View.VISIBLE
                mTvContent.visibility = View.VISIBLE
            } else {
                mRlTop.visibility = View.GONE
                mTvContent.visibility = View.GONE
            }
        }
    }

    /**
     * Applies the same like styling as setData: selected state, the count as text, and the accent
     * colour when liked or white otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType2(event: DYVideoViewLikeEvent) {
        event.apply {
            mLikeView.isSelected = isLike
            mLikeView.text = "$likeCount"
            if (isLike) {
                mLikeView.setTextColor(getContext().resources.getColor(R.color.color_4178F5))
            } else {
                mLikeView.setTextColor(getContext().resources.getColor(R.color.white))
            }
        }
    }

    fun setData(position: Int, item: ChosenItemEntity, listener: OnDYVideoItemListener) {

        ImageUtils.showImageWithCycle(context, mIvAvatar, item.avatar, R.drawable.base_icon_avater_gray)
        mTvUsername.text = item.author
        mTvContent.text = item.content
        // Only the values 0 to 3 are handled, and 2 and 3 get the same label. Any other value
        // leaves the button's visibility and text as they were.
        if (item.drainagePath == 0) {
            mTvOutSideBtn.visibility = View.GONE
        } else if (item.drainagePath == 1) {
            mTvOutSideBtn.visibility = View.VISIBLE
            mTvOutSideBtn.text = "到店预约"
        } else if (item.drainagePath == 2) {
            mTvOutSideBtn.visibility = View.VISIBLE
            mTvOutSideBtn.text = "发现好物"
        } else if (item.drainagePath == 3) {
            mTvOutSideBtn.visibility = View.VISIBLE
            mTvOutSideBtn.text = "发现好物"
        }

        mLikeView.isSelected = item.isLike
        mLikeView.text = "${item.likeCount}"
        if (item.isLike) {
            mLikeView.setTextColor(getContext().resources.getColor(R.color.color_4178F5))
        } else {
            mLikeView.setTextColor(getContext().resources.getColor(R.color.white))
        }

        // Both listeners are replaced on every bind and capture this position, so a reused view
        // reports the item it was last bound to.
        mTvOutSideBtn.setOnClickListener {
            listener.outSideClick(position)
        }

        mLikeView.setOnClickListener {
            listener.like(position)
        }

        val videoCover = ImageView(context)
        videoCover.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageUtils.showImageWithDefault(context, videoCover, item.videoCover)
        mGsyVideo.setPlayPosition(position)
        mGsyVideo.setLooping(true)
        mGsyVideo.setUp(item.file, true, "")
    }

}
