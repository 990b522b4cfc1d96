/*
 * Displays one cookbook entry as a card, showing its thumbnail, its title and a play icon when the
 * entry has a video. Tapping the card opens the cookbook detail screen and then logs a tracking
 * event. The click handler reads itemInfo, so a tap does nothing until setData has stored an
 * entry. Navigation parameters gathered through setParam are sent with every jump. All three
 * constructors repeat the same inflate, view lookup and listener wiring.
 */
package com.torsavio.menu.template.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.template.homepage.bean.SmartCookTableEntry
import com.torsavio.menu.utils.CookBookDetailJumpUtil

class SmartCookTableNewView : FrameLayout {

    /**
     * Stays null until setData runs, and the click handlers do nothing while it is null.
     */
    private var itemInfo: SmartCookTableEntry? = null
    private val mCardView: CardView
    private val mIvThumb: ImageView
    private val mIvTag: ImageView
    private val mIvPlay: ImageView
    private val mTvCookBookName: TextView

    // 跳转菜谱详情时携带的参数
    private var params: HashMap<String, String> = hashMapOf()
    /**
     * putAll merges into the existing map, so keys from earlier calls remain unless overwritten,
     * and nothing in this class removes them.
     */
    fun setParam(param: HashMap<String, String>) {
        params.putAll(param)
    }

    /**
     * The class has no primary constructor, so each secondary constructor must assign every
     * non-null val itself.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_toplistitem, this)
        mCardView = findViewById(R.id.card_layout)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvTag = findViewById(R.id.iv_tag)
        mIvPlay = findViewById(R.id.iv_play)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mCardView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                itemInfo?.run {
                    // The jump receives the accumulated params map, while the tracking event below
                    // builds its own fresh map on each click.
                    CookBookDetailJumpUtil.jumpCookBookDetail(menuId, context, params)
                    var param = HashMap<String, String>()
                    param["fromId"] = "7"
                    param["menuId"] = "$menuId"
                    param["menuName"] = title
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_LIST_DETAIL_ENTER",param)
                }
            }
        })
    }

    /**
     * Always calls setTagImageView with showTag false, so the rank badge is hidden whatever index
     * is passed. Rank badges appear only when a caller invokes setTagImageView directly with true.
     */
    fun setData(data: SmartCookTableEntry, index: Int) {
        itemInfo = data
        setTagImageView(index,false)
        ImageUtils.showImageWithPlaceholder(context, mIvThumb, data.headImg, R.drawable.hxr_img_placeholder_common_midd)
        // A vd of null or "" hides the play icon, and any other value such as "abc" shows it.
        mIvPlay.visibility = if (data.vd.isNullOrEmpty()) View.GONE else View.VISIBLE
        UIUtils.setText(mTvCookBookName, data.title)
    }

    /**
     * Does the same setup as the one-argument constructor, used when the view is created with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_toplistitem, this)
        mCardView = findViewById(R.id.card_layout)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvTag = findViewById(R.id.iv_tag)
        mIvPlay = findViewById(R.id.iv_play)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mCardView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                itemInfo?.run {
                    CookBookDetailJumpUtil.jumpCookBookDetail(menuId, context, params)
                    val param= HashMap<String, String>()
                    param["fromId"] = "7"
                    param["menuId"] ="$menuId"
                    param["menuName"] =title
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_LIST_DETAIL_ENTER",param)
                }
            }
        })
    }

    /**
     * Does the same setup again and also passes the style attribute to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_cookbook_toplistitem, this)
        mCardView = findViewById(R.id.card_layout)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvTag = findViewById(R.id.iv_tag)
        mIvPlay = findViewById(R.id.iv_play)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mCardView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                itemInfo?.run {
                    CookBookDetailJumpUtil.jumpCookBookDetail(menuId, context, params)
                    val param= HashMap<String, String>()
                    param["fromId"] = "7"
                    param["menuId"] ="$menuId"
                    param["menuName"] =title
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_LIST_DETAIL_ENTER",param)
                }
            }
        })
    }

    /**
     * CardView takes the radius as a float in pixels, so an argument of 8 becomes 8.0f.
     */
    fun setRadius(radius: Int) {
        mCardView.radius = radius.toFloat()
    }

    /**
     * Ranks 0, 1 and 2 map to the top1, top2 and top3 images. Any other rank, for example 3, hides
     * the tag, and so does showTag false.
     */
    fun setTagImageView(rank: Int,showTag: Boolean) {
        if (showTag) {
            when (rank) {
                0 -> {
                    mIvTag.visibility = View.VISIBLE
                    mIvTag.setImageResource(R.mipmap.icon_tag_top1)
                }
                1 -> {
                    mIvTag.visibility = View.VISIBLE
                    mIvTag.setImageResource(R.mipmap.icon_tag_top2)
                }
                2 -> {
                    mIvTag.visibility = View.VISIBLE
                    mIvTag.setImageResource(R.mipmap.icon_tag_top3)
                }
                else -> {
                    mIvTag.visibility = View.GONE
                }
            }
        } else {
            mIvTag.visibility = View.GONE
        }
    }
}
