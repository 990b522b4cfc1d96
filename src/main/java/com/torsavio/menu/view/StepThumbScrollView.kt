/*
 * Shows cooking steps as a horizontal strip of rounded thumbnail images in which the selected step
 * is drawn larger. setData stores the step list and listener, puts a fresh horizontal container
 * inside the scroll view and builds one image per step. Clicking a thumbnail makes it the
 * selection, which rebuilds every thumbnail, and then reports the step to the listener. setData
 * must run before selectItem, because the container is created there.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity.CookStepsDTO
import com.renlano.huofen.util.SizeUtils

class StepThumbScrollView : HorizontalScrollView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    private var datas: ArrayList<CookStepsDTO>? = null
    private var itemClick: OnItemClickListener? = null
    /**
     * Assigned only in setData; using it earlier throws because it is lateinit.
     */
    private lateinit var layoutContent: LinearLayoutCompat
    /**
     * Starts at 0, so the first step is enlarged on the first build.
     */
    private var selectIndex = 0


    /**
     * Margins go only on non-first items, which spaces the thumbnails without a leading gap.
     */
    private fun createStepView(index: Int, step: CookStepsDTO): RoundImageView {
        val imageView = RoundImageView(context)
        imageView.setRadius(SizeUtils.dp2px(8f))
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // the selected step is shown larger; height keeps a fixed ratio to width
        var width = SizeUtils.dp2px(if (index == selectIndex) 104f else 75f)
        // Truncates toward zero, so a 300 px width gives 226 px (300 × 0.756 = 226.8).
        var height = (width * 0.756).toInt()
        imageView.layoutParams = LinearLayoutCompat.LayoutParams(width, height)
        if (index != 0) {
            val params = imageView.layoutParams as LinearLayoutCompat.LayoutParams
            params.setMargins(SizeUtils.dp2px(10f), 0, 0, 0)
        }
        // the tag carries the step position for the click handler
        imageView.tag = index
        imageView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Reads the position back from the tag rather than the captured index. The
                // selection changes before the listener runs, so the listener already sees the new
                // layout.
                val index = view!!.tag as Int
                selectItem(index)
                itemClick?.itemClick(index, step)
            }
        })
        ImageUtils.showImageWithPlaceholder(
            context, imageView, step.stepUrl, R.mipmap.cookbook_step_default_icon_small
        )
        return imageView
    }

    /**
     * Discards and recreates every thumbnail, so each selection change reloads all images. A null
     * list leaves the strip empty.
     */
    private fun refreshView() {
        layoutContent.removeAllViews()
        datas?.apply {
            for ((index, step) in withIndex()) {
                val child = createStepView(index, step)
                layoutContent.addView(child)
            }
        }
    }

    fun selectItem(selectIndex: Int) {
        // Choosing the current index again does nothing, which avoids a needless rebuild.
        if (this.selectIndex == selectIndex) {
            return
        }
        this.selectIndex = selectIndex
        refreshView()
    }

    fun setData(data: ArrayList<CookStepsDTO>, itemClick: OnItemClickListener) {
        this.datas = data
        this.itemClick = itemClick
        layoutContent = LinearLayoutCompat(context)
        layoutContent.orientation = LinearLayoutCompat.HORIZONTAL
        layoutContent.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutContent.gravity = Gravity.CENTER_VERTICAL
        // The scroll view holds only the one new container, so a later call replaces the old strip
        // instead of stacking a second one.
        removeAllViews()
        addView(layoutContent)

        refreshView()
    }

    interface OnItemClickListener {
        fun itemClick(index: Int, bean: CookStepsDTO)
    }
}
