/*
 * Header view for a feed item detail. It inflates its own layout and shows the author's avatar and
 * nickname, the text content, and a square image pager with a page indicator. setData has to run
 * before any paging, because onPageSelected reads the stored entity to build the indicator text.
 * Taps are reported through the nested OnClickListener: an image tap passes the image list and its
 * position, and a tap on the content area passes the whole entity.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.bean.FeedItemDetailEntity
import com.tortelin.mylibrary.photopicker.ImageViewAdapter
import com.tortelin.mylibrary.photopicker.MyViewPager
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareImageView
import com.torsavio.component_explore.R
import com.renlano.huofen.util.ScreenUtils

class DetailVPView : ConstraintLayout, ViewPager.OnPageChangeListener {
    private var iv_avater: SquareImageView? = null
    private var tv_name: TextView? = null
    private var tv_content: TextView? = null
    private var rl_vp: RelativeLayout? = null

    var mPager: MyViewPager? = null


    private var clickListener: OnClickListener? = null
    private var content_cl: ConstraintLayout? = null
    var mAdapter: ImageViewAdapter? = null
    var mIndicator_tv: TextView? = null
    /**
     * This value stays 0, so every setData call shows the first image and the indicator starts at
     * 1.
     */
    private var mCurrentPosition: Int = 0
    private var mEntity: FeedItemDetailEntity? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.activity_people_made_cook_detail_top, this)
        content_cl = findViewById(R.id.content_cl)
        iv_avater = findViewById(R.id.iv_avater)
        tv_name = findViewById(R.id.tv_name)
        tv_content = findViewById(R.id.tv_content)
        rl_vp = findViewById(R.id.rl_vp)
        mIndicator_tv = findViewById(R.id.tv_indicator)
        mPager = findViewById(R.id.pager)
        // The view listens to its own pager so the indicator text follows the selected page.
        mPager?.addOnPageChangeListener(this)
    }

    fun setClickListener(centerPagerClickListener: OnClickListener?) {
        clickListener = centerPagerClickListener
    }

    fun setData(entity: FeedItemDetailEntity) {
        mEntity = entity
        val screenW = ScreenUtils.getScreenWidth(context)
        // The pager is sized as a square of the screen width, for example 1080 by 1080 on a screen
        // 1080 pixels wide.
        mPager?.layoutParams = RelativeLayout.LayoutParams(
            screenW,
            screenW
        )

        ImageUtils.showImageWithCycle(
            context,
            iv_avater,
            entity.user.avatar,
            R.drawable.base_icon_avater_gray
        )
        tv_name?.text = entity.user.nickname
        tv_content?.text = entity.content
        // The adapter's tap callback is forwarded only when a listener has been set; position is
        // the page that was tapped.
        mAdapter = ImageViewAdapter(context, false, entity.images) { position ->
            if (clickListener != null) {
                clickListener?.onClick(entity.images, position)
            }
        }
        mPager?.adapter = mAdapter
        // The indicator is 1-based: the first of 4 images shows 1/4.
        mIndicator_tv?.text = "${(mCurrentPosition + 1)}/${entity.images.size}"
        mPager?.currentItem = mCurrentPosition

        // A tap anywhere on the content area reports the whole entity, not a single image.
        content_cl?.setOnClickListener {
            if (clickListener != null) {
                clickListener?.onCommentClick(entity)
            }
        }

    }


    fun getData(): FeedItemDetailEntity? {
        return mEntity
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Rebuilds the indicator for the newly selected page, so position 2 of 5 images gives 3/5;
        // mEntity must already have been set by setData.
        mIndicator_tv?.text = "${(position + 1)}/${mEntity!!.images.size}"
    }


    /**
     * Callbacks that DetailVPView sends to its host: image taps from the pager and taps on the
     * content area.
     */
    interface OnClickListener {
        fun onClick(images: ArrayList<String>, position: Int)

        fun onCommentClick(data: FeedItemDetailEntity)

    }

}
