/*
 * A list item card for a DevInstructionEntity. The constructors inflate the item layout at full
 * width and wrapping height and cache its child views. setData fills in the title, up to two
 * version tags, the thumbnail and the play count, and setClickListener supplies the callback that
 * a tap reports the entry to. The click handler installed by setData reads mOnClickListener only
 * when tapped, so the listener may be set before or after setData; with none set, taps do nothing.
 * Calling setData again on a reused view replaces the handler, so a tap always reports the most
 * recently bound entry.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.component_service.R

import data.DevInstructionEntity

class DevVideoItemView : FrameLayout {

    private var mOnClickListener: onClickListener? = null

    private val mTvName: TextView
    private val mIvThumbPic: ImageView
    private val mTvTab1: TextView
    private val mTvTab2: TextView
    private val mTvPlayCount: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_dev_video_listitem, this)
        layoutParams = LayoutParams(-1, -2)

        mTvName = findViewById(R.id.tv_title)
        mIvThumbPic = findViewById(R.id.iv_thumb_pic)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvPlayCount = findViewById(R.id.tv_playcount)
    }

    fun setClickListener(onClick: onClickListener) {
        mOnClickListener = onClick
    }

    fun setData(position: Int, entry: DevInstructionEntity) {
        mTvName.setText(entry.name)

        // A null or empty version hides both tags. Otherwise the text is split at its first comma
        // only: "A,B" shows "A" and "B", "A,B,C" shows "A" and "B,C", and "A," shows "A" with a
        // visible but empty second tag.
        if (entry.version != null && !"" .equals(entry.version)){
            if (!entry.version!!.contains(",")){
                mTvTab1.visibility = View.VISIBLE
                mTvTab2.visibility = View.GONE
                mTvTab1.text = entry.version
            }else{
                mTvTab1.visibility = View.VISIBLE
                mTvTab2.visibility = View.VISIBLE
                val tab1 = entry.version!!.substring(0,entry.version!!.indexOf(","))
                val tab2 = entry.version!!.substring(entry.version!!.indexOf(",")+1,entry.version!!.length)
                mTvTab1.text = tab1
                mTvTab2.text = tab2
            }
        }else{
            mTvTab1.visibility = View.GONE
            mTvTab2.visibility = View.GONE
        }

        ImageUtils.showImageWithDefault(context,mIvThumbPic,entry.picUrl)
        // The shown count is quantity plus realQuantity, recomputed on every bind.
        mTvPlayCount.text = "${entry.quantity + entry.realQuantity}"
        setOnClickListener { mOnClickListener?.onClick(entry) }
    }

    interface onClickListener {
        fun onClick(entity: DevInstructionEntity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_dev_video_listitem, this)
        layoutParams = LayoutParams(-1, -2)

        mTvName = findViewById(R.id.tv_title)
        mIvThumbPic = findViewById(R.id.iv_thumb_pic)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvPlayCount = findViewById(R.id.tv_playcount)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_dev_video_listitem, this)
        layoutParams = LayoutParams(-1, -2)

        mTvName = findViewById(R.id.tv_title)
        mIvThumbPic = findViewById(R.id.iv_thumb_pic)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvPlayCount = findViewById(R.id.tv_playcount)
    }
}
