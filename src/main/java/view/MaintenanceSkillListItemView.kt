/*
 * Renders one maintenance-skill video row with a thumbnail, title and play count; the row's inner
 * layout forwards clicks to a listener set from outside. Each constructor inflates the same layout
 * and looks up the same four views, so layout or id changes must be made in all three.
 * setClickListener has to be called before the row can be clicked, since setData's handler reads
 * the lateinit listener.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R
import data.VideoPlayEntity

class MaintenanceSkillListItemView : FrameLayout {

    private val mIvThumb: ImageView
    private val mTvTitle: TextView
    private val mTvPlayCount: TextView
    private val mLayout: LinearLayout
    private var itemInfo: VideoPlayEntity? = null
    /**
     * Reading this before setClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnClickListener: onClickListener

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_maintenanceskill_listitem, this)
        mLayout = findViewById(R.id.ll_layout)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvPlayCount = findViewById(R.id.tv_playcount)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_maintenanceskill_listitem, this)
        mLayout = findViewById(R.id.ll_layout)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvPlayCount = findViewById(R.id.tv_playcount)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_maintenanceskill_listitem, this)
        mLayout = findViewById(R.id.ll_layout)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvPlayCount = findViewById(R.id.tv_playcount)
    }

    fun setClickListener(onClick:onClickListener){
        this.mOnClickListener = onClick
    }

    fun setData(data: VideoPlayEntity, position: Int) {
        itemInfo = data
        // The placeholder drawable shows while the image loads or when data.image gives nothing to
        // load.
        ImageUtils.showImageWithPlaceholder(context, mIvThumb, data.image, R.drawable.hxr_img_placeholder_common_midd)
        // A null title shows as empty text rather than the word null.
        mTvTitle.text = data.title ?: ""
        mTvPlayCount.text = data.playCount.toString()
        // Rebinding replaces the click listener, so a reused row reports the entity from its
        // latest setData call.
        mLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mOnClickListener.onClick(data)
            }
        })
    }

    interface onClickListener{
        fun onClick(entity: VideoPlayEntity)
    }
}
