/*
 * Shows up to four pictures of a MarsCircleItemEntity, and hides itself when there are none. A
 * single picture gets a one-column list; two or more get a two-column staggered grid. init builds
 * the adapter once, and setData picks the layout manager, stores the entity in mTempData and hands
 * the trimmed list to the adapter. The adapter reads mTempData while binding, which works only
 * because setData runs before any items exist to bind. Any item tap goes to the single onclick
 * callback.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ImageItemEntity
import com.torsavio.component_explore.entry.MarsCircleItemEntity
import com.renlano.huofen.util.SizeUtils

class MarsCirclePicView : ConstraintLayout {

    private lateinit var mRvList: RecyclerView
    private lateinit var mGridItemDecoration: StaggeredGridDividerItemDecoration
    /**
     * Holds the entity from the last setData call; the fourth cell reads its full image list to
     * show the total count.
     */
    private lateinit var mTempData: MarsCircleItemEntity
    private lateinit var mView: View
    var mAdapter: BaseQuickAdapter<ImageItemEntity, BaseViewHolder>? = null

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

    private var clickListener: OnClickListener? = null


    @SuppressLint("CheckResult")
    private fun init() {
        // Because this view is passed as root, inflate returns this view itself, so changing
        // mView's visibility hides or shows the whole component.
        mView = inflate(context, R.layout.item_marscircle_pic_view, this)
        mRvList = findViewById(R.id.rv) as RecyclerView
        // Two spans with a 4dp gap, kept in a field so that the same instance can be removed and
        // added again.
        mGridItemDecoration =
            StaggeredGridDividerItemDecoration(
                2,
                SizeUtils.dp2px(4f)
            )
        mAdapter = object : BaseQuickAdapter<ImageItemEntity, BaseViewHolder>(R.layout.view_item_marscircle_pic) {
            override fun convert(helper: BaseViewHolder, entity: ImageItemEntity?) {
                val mImg = helper.getView<RatioImageView>(R.id.iv)
                ImageUtils.showImageWithDefault(context, mImg, entity?.url)
                val mTvPicCount = helper.getView<TextView>(R.id.tv_pic_count)

                // Only the fourth cell (adapter position 3) can show the count, and only when the
                // entity holds more than four images: with 7 images it shows 7, and with exactly 4
                // it stays hidden.
                if (helper.adapterPosition == 3) {
                    if (mTempData.imageList!!.size > 4) {
                        mTvPicCount?.text = mTempData.imageList!!.size.toString()
                        mTvPicCount?.visibility = View.VISIBLE
                    } else {
                        mTvPicCount?.visibility = View.GONE
                    }
                } else {
                    mTvPicCount?.visibility = View.GONE
                }
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            clickListener?.onclick()
        }
        mRvList.adapter = mAdapter


    }

    fun setData(entity: MarsCircleItemEntity?) {
        // A null entity is replaced by an empty one, so mTempData is always initialised; that
        // entity then takes the hidden branch because its count is 0.
        mTempData = entity ?: MarsCircleItemEntity()
        val data = entity?.imageList
        val dataCount: Int = data?.size ?: 0

        if (dataCount > 0) {
            val picData = ArrayList<ImageItemEntity>()
            when {
                dataCount == 1 -> {
                    mRvList.layoutManager = LinearLayoutManager(context)
                    mRvList.removeItemDecoration(mGridItemDecoration)
                    picData.add(data!![0])
                }
                else -> {
                    mRvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // Removing before adding keeps repeated setData calls from stacking the same
                    // decoration.
                    mRvList.removeItemDecoration(mGridItemDecoration)
                    mRvList.addItemDecoration(mGridItemDecoration)

                    // Only indices 0 to 3 are kept, so 9 images give a 4-cell grid.
                    data?.forEachIndexed { index, item ->
                        if (index < 4) {
                            picData.add(item)
                        }
                    }
                }
            }
            mView.visibility = View.VISIBLE
            mAdapter?.setNewData(picData)

        } else {
            mView.visibility = View.GONE
        }
    }

    fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    interface OnClickListener {
        fun onclick()
    }
}
