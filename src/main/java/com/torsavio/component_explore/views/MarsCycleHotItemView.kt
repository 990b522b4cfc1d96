/*
 * A row that shows a rank, a title and an optional new label, inflated from
 * view_marscycle_hot_item. Each constructor inflates the layout, binds the four views and caps the
 * title width based on the display width. showItem then fills the row, and setCustomHeight sizes
 * its content block.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.component_explore.R
import com.renlano.huofen.util.SizeUtils

/**
 * 火星小酒馆 - 当天精彩排行view
 */
class MarsCycleHotItemView : LinearLayoutCompat {

    private val mTvPosition: TextView
    private val mTvTitle: TextView
    private val mTvNewTips: TextView
    /**
     * The container whose height setCustomHeight changes.
     */
    private val mLayoutContent: LinearLayoutCompat


    /**
     * Example: if PhoneUtils.displayWidth returns 1080 and dp2px(100f) returns 300, the title is
     * capped at 780 pixels, which leaves room for the rank and the label.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_marscycle_hot_item, this)
        mTvPosition = findViewById(R.id.tv_position)
        mTvTitle = findViewById(R.id.tv_title)
        mTvNewTips = findViewById(R.id.tv_new_label)
        mLayoutContent = findViewById(R.id.layout_content)


        //动态设置标题的最大宽度（要求必须在程序运行后设置）
        mTvTitle.maxWidth =
            PhoneUtils.displayWidth(context) - SizeUtils.dp2px(100f)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_marscycle_hot_item, this)
        mTvPosition = findViewById(R.id.tv_position)
        mTvTitle = findViewById(R.id.tv_title)
        mTvNewTips = findViewById(R.id.tv_new_label)
        mLayoutContent = findViewById(R.id.layout_content)

        //动态设置标题的最大宽度（要求必须在程序运行后设置）
        mTvTitle.maxWidth =
            PhoneUtils.displayWidth(context) - SizeUtils.dp2px(100f)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.view_marscycle_hot_item, this)
        mTvPosition = findViewById(R.id.tv_position)
        mTvTitle = findViewById(R.id.tv_title)
        mTvNewTips = findViewById(R.id.tv_new_label)
        mLayoutContent = findViewById(R.id.layout_content)


        //动态设置标题的最大宽度（要求必须在程序运行后设置）
        mTvTitle.maxWidth =
            PhoneUtils.displayWidth(context) - SizeUtils.dp2px(100f)
    }

    fun setCustomHeight(height:Int) {
        // When the content block has no params, new ones are created with full width. Otherwise
        // only the height field changes, and the new height applies on the next layout pass rather
        // than immediately.
        if (mLayoutContent.layoutParams == null) {
            mLayoutContent.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
        } else {
            mLayoutContent.layoutParams.height = height
        }

    }

    /**
     * 赋予排名、标题、及是否为更新，显示position背景会不一样
     * @param position
     * @param title
     */
    fun showItem(position: Int, title: String, isNew: Boolean) {
        // Ranks 1 to 3 each get their own background; 0, negative and larger ranks share the
        // common one.
        when(position){
            1 -> mTvPosition.setBackgroundResource(R.drawable.explore_bg_position_1)
            2 -> mTvPosition.setBackgroundResource(R.drawable.explore_bg_position_2)
            3 -> mTvPosition.setBackgroundResource(R.drawable.explore_bg_position_3)
            else -> mTvPosition.setBackgroundResource(R.drawable.explore_bg_position_common)
        }
        UIUtils.setText(mTvPosition, position.toString())
        UIUtils.setText(mTvTitle, title)
        // INVISIBLE rather than GONE keeps the label's space, so titles line up whether or not a
        // row is new.
        mTvNewTips.visibility = if(isNew) View.VISIBLE else View.INVISIBLE
    }

}
