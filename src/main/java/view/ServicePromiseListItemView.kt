/*
 * Shows one VideoPlayEntity as a card with a 16:9 thumbnail, a title, a content hint and a
 * creation time, and reports taps on the card to a caller-supplied onClickListener. Each of the
 * three constructors inflates the same layout and looks up the same views, so setData works on any
 * instance however it was created. setClickListener has to be called before the card is tapped.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import data.VideoPlayEntity

class ServicePromiseListItemView : FrameLayout {

    private val mLayout: RelativeLayout
    private val mIvThumb: ImageView
    private val mTvTitle: TextView
    private val mTvHint: TextView

    private val mTvTime: TextView
    /**
     * This is lateinit, so tapping the card before setClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnClickListener: onClickListener //点击事件
    private var itemInfo: VideoPlayEntity? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_service_promise_listitem, this)
        mLayout = findViewById(R.id.top_rl)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvHint = findViewById(R.id.tv_hint)
        mTvTime = findViewById(R.id.tv_time)
    }

    fun setClickListener(onClick: onClickListener) {
        mOnClickListener = onClick
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_service_promise_listitem, this)
        mLayout = findViewById(R.id.top_rl)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvHint = findViewById(R.id.tv_hint)
        mTvTime = findViewById(R.id.tv_time)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_service_promise_listitem, this)
        mLayout = findViewById(R.id.top_rl)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvHint = findViewById(R.id.tv_hint)
        mTvTime = findViewById(R.id.tv_time)
    }

    fun setData(item: VideoPlayEntity, position: Int) {
        itemInfo = item
        // The thumbnail spans the screen width minus 40dp at a 16:9 ratio. On a 1080px-wide screen
        // where 40dp is 120px, the width is 960 and the height is 540.
        val width: Int = PhoneUtils.displayWidth(context) - SizeUtils.dp2px(40f)
        val height: Int = width * 9 / 16
        val params: LayoutParams = LayoutParams(width, height)
        mIvThumb.layoutParams = params
        ImageUtils.showImageWithPlaceholder(
            context, mIvThumb, item.image, R.drawable.hxr_img_placeholder_common_midd)
        mTvTitle.text = item.title ?: ""
        mTvHint.text = item.content ?: ""
        mTvTime.text = item.createTime
        // Every setData call sets a new listener that replaces the previous one, so a recycled
        // view reports the entity it was last bound to.
        mLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mOnClickListener.onClick(item)
            }
        })
    }

    interface onClickListener {
        fun onClick(item: VideoPlayEntity)
    }
}
