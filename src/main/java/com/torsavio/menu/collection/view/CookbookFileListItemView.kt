/*
 * Shows one collection folder as a card that holds a two-column grid of up to four recipe
 * thumbnails, the folder name, its recipe count and an optional type tag. A caller builds the view
 * and then passes a folder entity to setData. That step trims or pads the menu list to exactly
 * four entries, gives them to the thumbnail adapter and fills the text views. Touches on the
 * thumbnail grid are passed on to the card, so tapping anywhere on the card opens a detail route
 * built from the most recently set entity.
 */
package com.torsavio.menu.collection.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.bean.CollectionFileEntity
import com.torsavio.menu.collection.bean.CollectionFileItemEntity

/**
 * The three constructors repeat the same setup, so any change to inflation, the grid, the adapter
 * or the listeners must be made in all three.
 */
class CookbookFileListItemView : FrameLayout {
    private val mView: CardView
    private val mRvPic: RecyclerView
    private val mTvFileName: TextView
    private val mTvFileSize: TextView
    private val mTvTag: TextView
    // 列表数据
    private lateinit var mData:CollectionFileEntity<CollectionFileItemEntity>
    // 图片适配器
    private var mAdapter:BaseQuickAdapter<CollectionFileItemEntity, BaseViewHolder>
    private var mOnClickListener: View.OnClickListener? = null

    /**
     * Used when the view is created in code without XML attributes.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_filelistitem, this)
        mView = findViewById(R.id.file_layout)
        mRvPic = findViewById(R.id.rv_pic)
        mTvFileName = findViewById(R.id.tv_file_name)
        mTvFileSize = findViewById(R.id.tv_file_size)
        mTvTag = findViewById(R.id.tv_tag)
        // Two columns with four entries from setData give a 2x2 thumbnail block.
        mRvPic.layoutManager = GridLayoutManager(context,2)
        mRvPic.addItemDecoration(DividerGridItemDecorationNoTop(2,5f))
        mAdapter = object : BaseQuickAdapter<CollectionFileItemEntity, BaseViewHolder>(R.layout.item_file_img){

            // Every cell is set to the same square size, taken from the display width rather than
            // from this view's measured width.
            override fun convert(helper: BaseViewHolder, entity: CollectionFileItemEntity?) {
                val layout = helper.getView<CardView>(R.id.card_layout)
                var layoutParams: ViewGroup.LayoutParams =layout.layoutParams
                // For example, with a display width of 1080 and dip2px returning 54, the size is
                // 1080 / 4 - 54 = 270 - 54 = 216 pixels for both width and height.
                var size = PhoneUtils.displayWidth(mContext) / 4 - DensityUtil.dip2px(9f * 2)
                layoutParams.width=size
                layoutParams.height=size
                layout.layoutParams=layoutParams
                // TextUtils.isEmpty is true for null as well as "", so a null entity or a missing
                // middleImg shows the empty-menu icon directly and skips the image loader.
                if (TextUtils.isEmpty(entity?.middleImg)) {
                    helper.getView<ImageView>(R.id.img_iv).setImageResource(R.mipmap.refactor_icon_collect_file_item_menu_empty)
                } else {
                    ImageUtils.showImageWithPlaceholder(
                        mView.context,
                        helper.getView<ImageView>(R.id.img_iv),
                        entity?.middleImg,
                        R.mipmap.refactor_icon_collect_file_item_menu_empty
                    )
                }
            }
        }
        mRvPic.adapter = mAdapter
        // Without this, the RecyclerView would take touches over the thumbnails and the card's
        // click listener would not fire for them. The card's own touch result is returned, so the
        // grid handles the event only as far as the card does.
        mRvPic.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return mView.onTouchEvent(event)
            }
        })
        // The handler reads mData, so setData must have run before the card is clicked.
        mView.setOnClickListener{
            // The query values are read from mData when the click happens, so the route always
            // reflects the last setData call.
            val route = "huofen://menu/collect/detail?name=${mData.name}&parentId=${mData.id}&type=${mData.type}&deviceMac=${mData.deviceMac}"
            RouterUtil.excuter(route)
        }
    }

    /**
     * Used when the view is inflated from XML. The setup is the same as in the single-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_filelistitem, this)
        mView = findViewById(R.id.file_layout)
        mRvPic = findViewById(R.id.rv_pic)
        mTvFileName = findViewById(R.id.tv_file_name)
        mTvFileSize = findViewById(R.id.tv_file_size)
        mTvTag = findViewById(R.id.tv_tag)
        mRvPic.layoutManager = GridLayoutManager(context,2)
        mRvPic.addItemDecoration(DividerGridItemDecorationNoTop(2,5f))
        mAdapter = object : BaseQuickAdapter<CollectionFileItemEntity, BaseViewHolder>(R.layout.item_file_img){

            override fun convert(helper: BaseViewHolder, entity: CollectionFileItemEntity?) {
                val layout = helper.getView<CardView>(R.id.card_layout)
                var layoutParams: ViewGroup.LayoutParams =layout.layoutParams
                var size = PhoneUtils.displayWidth(mContext) / 4 - DensityUtil.dip2px(9f * 2)
                layoutParams.width=size
                layoutParams.height=size
                layout.layoutParams=layoutParams
                if (TextUtils.isEmpty(entity?.middleImg)) {
                    helper.getView<ImageView>(R.id.img_iv).setImageResource(R.mipmap.refactor_icon_collect_file_item_menu_empty)
                } else {
                    ImageUtils.showImageWithPlaceholder(
                        mView.context,
                        helper.getView<ImageView>(R.id.img_iv),
                        entity?.middleImg,
                        R.mipmap.refactor_icon_collect_file_item_menu_empty
                    )
                }
            }
        }
        mRvPic.adapter = mAdapter
        mRvPic.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return mView.onTouchEvent(event)
            }
        })
        mView.setOnClickListener{
            val route = "huofen://menu/collect/detail?name=${mData.name}&parentId=${mData.id}&type=${mData.type}&deviceMac=${mData.deviceMac}"
            RouterUtil.excuter(route)
        }
    }

    /**
     * Used for XML inflation with a default style attribute. The setup is the same as in the other
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cookbook_filelistitem, this)
        mView = findViewById(R.id.file_layout)
        mRvPic = findViewById(R.id.rv_pic)
        mTvFileName = findViewById(R.id.tv_file_name)
        mTvFileSize = findViewById(R.id.tv_file_size)
        mTvTag = findViewById(R.id.tv_tag)
        mRvPic.layoutManager = GridLayoutManager(context,2)
        mRvPic.addItemDecoration(DividerGridItemDecorationNoTop(2,5f))
        mAdapter = object : BaseQuickAdapter<CollectionFileItemEntity, BaseViewHolder>(R.layout.item_file_img){

            override fun convert(helper: BaseViewHolder, entity: CollectionFileItemEntity?) {
                val layout = helper.getView<CardView>(R.id.card_layout)
                var layoutParams: ViewGroup.LayoutParams =layout.layoutParams
                var size = PhoneUtils.displayWidth(mContext) / 4 - DensityUtil.dip2px(9f * 2)
                layoutParams.width=size
                layoutParams.height=size
                layout.layoutParams=layoutParams
                if (TextUtils.isEmpty(entity?.middleImg)) {
                    helper.getView<ImageView>(R.id.img_iv).setImageResource(R.mipmap.refactor_icon_collect_file_item_menu_empty)
                } else {
                    ImageUtils.showImageWithPlaceholder(
                        mView.context,
                        helper.getView<ImageView>(R.id.img_iv),
                        entity?.middleImg,
                        R.mipmap.refactor_icon_collect_file_item_menu_empty
                    )
                }
            }
        }
        mRvPic.adapter = mAdapter
        mRvPic.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return mView.onTouchEvent(event)
            }
        })
        mView.setOnClickListener{
            val route = "huofen://menu/collect/detail?name=${mData.name}&parentId=${mData.id}&type=${mData.type}&deviceMac=${mData.deviceMac}"
            RouterUtil.excuter(route)
        }
    }

    /**
     * Each call replaces the stored entity and refreshes the grid and all three text views, so a
     * recycled view can be rebound by calling it again.
     */
    fun setData(data: CollectionFileEntity<CollectionFileItemEntity>) {
        mData = data
        // When menuList is null the adapter is not touched and keeps the list it was last given.
        if (mData.menuList!=null) {
            var listData = ArrayList<CollectionFileItemEntity>()
            // 不足 4 个时用空条目补齐，超过时只取前 4 个
            if (mData.menuList.size<4){
                listData.addAll(mData.menuList)
                // Because size is below 4 here, the range always runs at least once. An empty list
                // adds 4 empty entries, which all show the empty icon.
                for (i in 1..(4-mData.menuList.size)){
                    listData.add(CollectionFileItemEntity())
                }

            }else{
                // addAll copies the elements of the subList view, so listData does not stay tied
                // to menuList.
                listData.addAll(mData.menuList.subList(0,4))
            }
            // This replaces the adapter's whole list rather than appending to it.
            mAdapter.setNewData(listData)
        }
        mTvFileName.text = mData.name
        // The count comes from menuCount and not from menuList, so it can be higher than the four
        // thumbnails shown.
        mTvFileSize.text = mData.menuCount.toString()
        // Type 0 shows the 默认 tag and type 2 shows the 设备 tag. Null and every other value hide the
        // tag with GONE, so it takes up no layout space.
        if (mData.type!=null && mData.type==0){
            mTvTag.text = "默认"
            mTvTag.visibility = View.VISIBLE
        }else if (mData.type!=null && mData.type==2){
            mTvTag.text = "设备"
            mTvTag.visibility = View.VISIBLE
        }else{
            mTvTag.visibility = View.GONE
        }
    }
}
