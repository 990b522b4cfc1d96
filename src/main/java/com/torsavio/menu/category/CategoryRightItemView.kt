/*
 * Displays one category block: a title from the entity's name and a three-column grid of its
 * sub-entries, each cell showing a name and an image in a square card. Each of the three
 * constructors repeats the same setup: inflate the layout, find the title and list views, give the
 * list a three-span GridLayoutManager with a DividerGridItemDecoration, and attach an adapter
 * whose convert binds one sub-entry. setData refreshes the title and the grid items. Taps on a
 * cell go to the listener given through setClickListener, so that listener must be set before any
 * cell can be tapped.
 */
package com.torsavio.menu.category

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookClassifyEntity
import com.torsavio.menu.utils.ScreenUtils

class CategoryRightItemView: FrameLayout
{
    private val mLLLayout: LinearLayout
    private val mTvName: TextView
    private val mRvCategory: RecyclerView
    private var mAdapter: BaseQuickAdapter<CookBookClassifyEntity.SubListDTO, BaseViewHolder>
    // lateinit: a tap on a cell before setClickListener has run throws
    // UninitializedPropertyAccessException, because convert's click handlers read this field
    // directly.
    private lateinit var mOnClickListener: onClickListener

    constructor(context: Context): super(context) {
        inflate(context, R.layout.view_cookbook_category_right_item, this)
        mLLLayout = findViewById<LinearLayout>(R.id.ll_layout)
        mTvName = findViewById(R.id.tv_file_name)
        mRvCategory = findViewById(R.id.rv_category)
        mRvCategory.layoutManager = GridLayoutManager(context, 3)
        mRvCategory.addItemDecoration(DividerGridItemDecoration(3, 10.0f))
        mAdapter = object : BaseQuickAdapter<CookBookClassifyEntity.SubListDTO, BaseViewHolder>(
            R.layout.item_classify_detail,
            emptyList<CookBookClassifyEntity.SubListDTO>()
        ) {
            // Runs for each bound cell; item may be null, in which case the name becomes an empty
            // string, the image gets a null url, and the null item is still passed on when the
            // cell is clicked.
            override fun convert(helper: BaseViewHolder, item: CookBookClassifyEntity.SubListDTO?) {
                helper.getView<TextView>(R.id.tv_name)?.let {
                    it.text = item?.name ?: ""
                }
                helper.getView<LinearLayout>(R.id.content)?.let {
                    // The handler reads mOnClickListener when the tap happens, not at bind time,
                    // so replacing the listener later also affects cells that are already bound.
                    it.setOnClickListener {
                        mOnClickListener.onClick(item)
                    }
                }

                // Cell side length is the screen width minus 100dp and four 12dp gaps, split over
                // the three columns. For example, if the screen is 1080px and dip2px gives 300 for
                // 100dp and 36 for 12dp, then (1080 - 300 - 144) / 3 = 212px. Integer division
                // drops any remainder.
                val width = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(100.0f) - 4 * DensityUtil.dip2px(12.0f)) / 3
                val llCover: CardView? = helper.getView(R.id.card_layout)
                // Width and height are equal, so the card is square, and these params replace
                // whatever size the card's layout gave it.
                val layoutParams = LinearLayout.LayoutParams(width, width)
                llCover?.layoutParams = layoutParams
                val ivAvatar: ImageView? = helper.getView(R.id.ivAvatar)
                ImageUtils.showImageWithPlaceholder(context, ivAvatar, item?.url, R.drawable.hxr_img_placeholder_common)
            }
        }
        mRvCategory.adapter = mAdapter
    }
    fun setClickListener(onClick: onClickListener) {
        mOnClickListener = onClick
    }

    // Leaves the click listener alone; setNewData replaces the grid's whole list with
    // entry.subList.
    fun setData(entry: CookBookClassifyEntity)
    {
        mTvName.text = entry.name;
        mAdapter.setNewData(entry.subList)
    }

    // Same setup as the one-argument constructor, used when the view is inflated from XML with
    // attributes.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_category_right_item, this)
        mLLLayout = findViewById<LinearLayout>(R.id.ll_layout)
        mTvName = findViewById(R.id.tv_file_name)
        mRvCategory = findViewById(R.id.rv_category)
        mRvCategory.layoutManager = GridLayoutManager(context, 3)
        mRvCategory.addItemDecoration(DividerGridItemDecoration(3, 10.0f))
        mAdapter =
            object : BaseQuickAdapter<CookBookClassifyEntity.SubListDTO, BaseViewHolder>(R.layout.item_classify_detail, emptyList<CookBookClassifyEntity.SubListDTO>()) {
                override fun convert(helper: BaseViewHolder, item: CookBookClassifyEntity.SubListDTO?) {
                    helper.getView<TextView>(R.id.tv_name)?.let {
                        it.text = item?.name ?: ""
                    }
                    helper.getView<LinearLayout>(R.id.content)?.let {
                        it.setOnClickListener {
                            mOnClickListener.onClick(item)
                        }
                    }

                    val width = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(100.0f) - 4 * DensityUtil.dip2px(12.0f)) / 3
                    val llCover: CardView? = helper.getView(R.id.card_layout)
                    val layoutParams = LinearLayout.LayoutParams(width, width)
                    llCover?.layoutParams = layoutParams
                    val ivAvatar: ImageView? = helper.getView(R.id.ivAvatar)
                    ImageUtils.showImageWithPlaceholder(context, ivAvatar, item?.url, R.drawable.hxr_img_placeholder_common)
                }
            }
        mRvCategory.adapter = mAdapter
    }

    // Same setup again, also passing a default style attribute to FrameLayout; any change to cell
    // binding has to be made in all three constructors to keep them consistent.
    constructor(context:Context, attrs:AttributeSet?, defStyleAttr:Int): super(context, attrs, defStyleAttr){
        inflate(context, R.layout.view_cookbook_category_right_item, this)
        mLLLayout = findViewById<LinearLayout>(R.id.ll_layout)
        mTvName = findViewById(R.id.tv_file_name)
        mRvCategory = findViewById(R.id.rv_category)
        mRvCategory.layoutManager = GridLayoutManager(context, 3)
        mRvCategory.addItemDecoration(DividerGridItemDecoration(3,10.0f))
        mAdapter =
            object : BaseQuickAdapter<CookBookClassifyEntity.SubListDTO, BaseViewHolder>(R.layout.item_classify_detail, emptyList<CookBookClassifyEntity.SubListDTO>()) {
                override fun convert(helper: BaseViewHolder, item: CookBookClassifyEntity.SubListDTO?) {
                    helper.getView<TextView>(R.id.tv_name)?.let {
                        it.text = item?.name ?: ""
                    }
                    helper.getView<LinearLayout>(R.id.content)?.let {
                        it.setOnClickListener {
                            mOnClickListener.onClick(item)
                        }
                    }

                    val width = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(100.0f) - 4 * DensityUtil.dip2px(12.0f)) / 3
                    val llCover: CardView? = helper.getView(R.id.card_layout)
                    val layoutParams = LinearLayout.LayoutParams(width, width)
                    llCover?.layoutParams = layoutParams
                    val ivAvatar: ImageView? = helper.getView(R.id.ivAvatar)
                    ImageUtils.showImageWithPlaceholder(context, ivAvatar, item?.url, R.drawable.hxr_img_placeholder_common)
                }
            }
        mRvCategory.adapter = mAdapter
    }

    interface onClickListener
    {
        // Receives the sub-entry of the tapped grid cell, which may be null.
        fun onClick( dto: CookBookClassifyEntity.SubListDTO?)
    }
}
