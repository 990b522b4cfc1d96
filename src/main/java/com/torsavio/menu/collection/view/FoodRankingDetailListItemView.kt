/*
 * Displays one recipe row in a ranking list. setData stores a MenuEntity and the row's position,
 * then fills in a top-three badge, thumbnail, title, collect state and play icon. Each of the
 * three constructors inflates the same layout, finds the child views and installs two click
 * handlers. Both handlers read the itemInfo that setData stored and do nothing before setData has
 * run. A collect tap only reports a request to mOnCollectListener, and the icon changes only when
 * the host calls changeToCollected or changeToUnCollected.
 */
package com.torsavio.menu.collection.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil

/**
 * 排行榜详细-食谱内容item view
 */
class FoodRankingDetailListItemView : FrameLayout{

    private val mIvTag: ImageView
    private val mIvThumb: RatioImageView
    private val mIvPlay: ImageView
    private val mTvCookBookName: TextView
    private val mIvCollect: ImageView
    private val mIvSelect: ImageView

    /**
     * Null until setData is called, and while it is null both click handlers return without doing
     * anything.
     */
    private var itemInfo: MenuEntity? = null
    var mOnClickListener: OnItemClickListener? = null
    /**
     * Receives collect and uncollect requests carrying the stored entity's menuId; this type is
     * declared on CookbookListItemView.
     */
    var mOnCollectListener: CookbookListItemView.OnCollectListener? = null
    var itemSelectListener: OnItemSelectListener? = null



    interface OnItemSelectListener{
        fun itemSelect(isSelect: Boolean, menuIds: String)
    }

    interface OnItemClickListener {
        /**
         * Gets the menuId as text, or an empty string when the entity's menuId is null.
         */
        fun onClick(id: String)
    }

    /**
     * The three constructors differ only in their super call; the inflate, lookup and listener
     * setup is repeated in each, so a change made in one must be copied into the other two.
     */
    constructor(context: Context) : super(context){
        // inflate attaches the layout's children to this FrameLayout, so it must come before the
        // findViewById lookups, which search those children.
        inflate(getContext(), R.layout.view_cookbook_listitem, this)
       mIvTag = findViewById<ImageView>(R.id.iv_tag)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    // The choice uses the icon's current selected state rather than the entity, so
                    // a selected icon means "already collected" and the tap asks for uncollect;
                    // the icon is not flipped here.
                    if (mIvCollect.isSelected) {

                        mOnCollectListener?.unCollectMenu(it.menuId)

                    } else {
                        mOnCollectListener?.collectMenu(it.menuId)
                    }
                }
            }
        })
        this.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    // A null menuId becomes "" for the listener, while jumpCookBookDetail below
                    // receives the raw menuId.
                    mOnClickListener?.onClick(it.menuId?.toString() ?:"")
                    CookBookDetailJumpUtil.jumpCookBookDetail(it.menuId, getContext())

                    // One map feeds two analytics events: the ranking-list event gets menuId and
                    // menuName; a null menuId is recorded here as the text "null".
                    val hashmap = HashMap<String,String>()
                    hashmap.put("menuId",it.menuId.toString())
                    hashmap.put("menuName",it.title)
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", hashmap)

                    // Added after the first event is sent, so only the second event carries
                    // fromId; moving this line earlier would add it to both events.
                    hashmap.put("fromId","12")
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashmap)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.view_cookbook_listitem, this)
       mIvTag = findViewById<ImageView>(R.id.iv_tag)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {

                        mOnCollectListener?.unCollectMenu(it.menuId)

                    } else {
                        mOnCollectListener?.collectMenu(it.menuId)
                    }
                }
            }
        })
        this.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    mOnClickListener?.onClick(it.menuId?.toString() ?:"")
                    CookBookDetailJumpUtil.jumpCookBookDetail(it.menuId, getContext())

                    val hashmap = HashMap<String,String>()
                    hashmap.put("menuId",it.menuId.toString())
                    hashmap.put("menuName",it.title)
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", hashmap)

                    hashmap.put("fromId","12")
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashmap)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.view_cookbook_listitem, this)
        mIvTag = findViewById<ImageView>(R.id.iv_tag)
        mIvThumb = findViewById(R.id.iv_thumb_pic)
        mIvPlay = findViewById(R.id.iv_play)
        mTvCookBookName = findViewById(R.id.tv_file_name)
        mIvCollect = findViewById(R.id.iv_collect)
        mIvSelect = findViewById(R.id.iv_item_select)

        mIvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    if (mIvCollect.isSelected) {

                        mOnCollectListener?.unCollectMenu(it.menuId)

                    } else {
                        mOnCollectListener?.collectMenu(it.menuId)
                    }
                }
            }
        })
        this.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                itemInfo?.let {
                    mOnClickListener?.onClick(it.menuId?.toString() ?: "")
                    CookBookDetailJumpUtil.jumpCookBookDetail(it.menuId, getContext())
                    val hashmap = HashMap<String,String>()
                    hashmap.put("menuId",it.menuId.toString())
                    hashmap.put("menuName",it.title)
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", hashmap)

                    hashmap.put("fromId","12")
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashmap)
                }
            }
        })
    }


    /**
     * Changes only the icon; itemInfo.isSubscribe keeps its old value, so a later setData with the
     * same entity shows that value again.
     */
    fun changeToCollected() {
        mIvCollect.isSelected = true
    }

    fun changeToUnCollected() {
        mIvCollect.isSelected = false
    }

    /**
     * index is the zero-based position in the ranking. For example, index 0 shows the top1 badge,
     * and index 5 hides the badge.
     */
    fun setData(data: MenuEntity,index:Int) {
        itemInfo = data

        // Reset to visible before setTagImageView runs, because a reused row may have had its
        // badge hidden by an earlier rank.
        mIvTag.visibility = View.VISIBLE
        setTagImageView(index)
        ImageUtils.showImageWithMiddDefault(getContext(), mIvThumb, data.headImg)
        UIUtils.setText(mTvCookBookName, data.title)

        // This selected state is what the collect click handler reads to decide between collect
        // and uncollect.
        mIvCollect.isSelected = data.isSubscribe
        // TextUtils.isEmpty is true for both null and "", and either case hides the play icon.
        // INVISIBLE keeps its layout space so the row does not shift.
        mIvPlay.visibility =if(TextUtils.isEmpty(data.vd)){
            View.INVISIBLE
        }else{
            View.VISIBLE
        }
    }

    /**
     * Ranks 0, 1 and 2 map to the top1, top2 and top3 badges. Every other value, negatives
     * included, sets the badge to GONE, which removes it from the layout.
     */
    fun setTagImageView(rank: Int) {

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
    }

}
