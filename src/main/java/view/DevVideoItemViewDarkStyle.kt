/*
 * A dark-styled variant of the video list item. It binds the same title, version tags, thumbnail
 * and play count as DevVideoItemView, from a different layout. Unlike that class, each constructor
 * attaches one click handler to the inflated root once. The handler reads the entry stored by
 * setData and the listener stored by setClickListener at tap time. Both fields are lateinit, so
 * setData and setClickListener must both have run before the first tap, or the access throws
 * UninitializedPropertyAccessException. Calling setData again only changes which entry later taps
 * report.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R

import data.DevInstructionEntity

class DevVideoItemViewDarkStyle : FrameLayout {

    private lateinit var mOnClickListener: onClickListener
    private val mTvName: TextView
    private val mIvThumbPic: ImageView
    private val mTvTab1: TextView
    private val mTvTab2: TextView
    private val mTvPlayCount: TextView
    private lateinit var mData: DevInstructionEntity

    constructor(context: Context) : super(context) {
        // Inflating with a non-null parent returns that parent, so root is this view itself and
        // the handler covers the whole item.
        val root =  inflate(getContext(), R.layout.view_nfc_dev_video_listitem, this)
        layoutParams = LayoutParams(-1, -2)

        mTvName = findViewById(R.id.tv_title)
        mIvThumbPic = findViewById(R.id.iv_thumb_pic)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvPlayCount = findViewById(R.id.tv_playcount)

        root.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mOnClickListener.onClick(mData)
            }
        })
    }

    fun setClickListener(onClick: onClickListener) {
        mOnClickListener = onClick
    }

    fun setData(position: Int, entry: DevInstructionEntity) {
        // Kept for the constructor's click handler, which reads it only when the item is tapped.
        mData = entry
        mTvName.setText(entry.name)

        // An empty or null version hides both tags. A version with commas is cut at the first one,
        // so "A,B,C" yields tags "A" and "B,C".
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
        mTvPlayCount.text = "${entry.quantity + entry.realQuantity}"
    }

    interface onClickListener {
        fun onClick(entity: DevInstructionEntity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root =  inflate(getContext(), R.layout.view_nfc_dev_video_listitem, this)
        layoutParams = LayoutParams(-1, -2)

        mTvName = findViewById(R.id.tv_title)
        mIvThumbPic = findViewById(R.id.iv_thumb_pic)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvPlayCount = findViewById(R.id.tv_playcount)
        root.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mOnClickListener.onClick(mData)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root =  inflate(getContext(), R.layout.view_nfc_dev_video_listitem, this)
        layoutParams = LayoutParams(-1, -2)

        mTvName = findViewById(R.id.tv_title)
        mIvThumbPic = findViewById(R.id.iv_thumb_pic)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvPlayCount = findViewById(R.id.tv_playcount)

        root.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mOnClickListener.onClick(mData)
            }
        })
    }
}
