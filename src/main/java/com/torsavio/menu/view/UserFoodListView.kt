/*
 * Inflates a layout holding a food list container and an expand control, then fills the container
 * with one UserFoodItemInfoView per UploadMenuFoodEntity. setData stores the list in groupList,
 * hides the expand control and calls showContent to rebuild the rows. A click on the expand
 * control hides it and redraws from whatever groupList holds at that moment, so the click shows
 * data only after setData has run.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuFoodEntity
import com.renlano.huofen.util.SizeUtils

//用户增加菜单的原料列表
class UserFoodListView : ConstraintLayout {

    /**
     * Row container that showContent empties and refills on each call.
     */
    private val mContent: LinearLayoutCompat
    private val mLayoutExpand: LinearLayoutCompat
    /**
     * Public and mutable; the expand click reads this field when tapped, so assigning it from
     * outside changes what a later expand shows.
     */
    var groupList = ArrayList<UploadMenuFoodEntity>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs for each of the three constructors; inflate must attach the layout to this view before
     * the two findViewById lookups can succeed.
     */
    init {
        inflate(context, R.layout.view_user_food_list, this)
        mContent = findViewById(R.id.layout_food_list)
        mLayoutExpand = findViewById(R.id.layout_expand)

        mLayoutExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mLayoutExpand.visibility = View.GONE
                showContent(groupList)
            }
        })
    }

    private fun createTitle(groupName: String): TextView {
        val tv = TextView(context)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(38f)
        )
        tv.layoutParams = layoutParams
        tv.text = "原料" + groupName
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.paint.isFakeBoldText = true
        tv.setPadding(SizeUtils.dp2px(12f), 0, 0, 0)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
        tv.setBackgroundResource(R.drawable.cookbookk_bg_radius_f4f4f4_4dp)
        return tv
    }

    /**
     * Removing all views first means repeated calls replace the rows instead of stacking
     * duplicates; an empty list leaves the container empty.
     */
    private fun showContent(groupList: ArrayList<UploadMenuFoodEntity>) {
        mContent.removeAllViews()
        for (info in groupList) {
            mContent.addView(UserFoodItemInfoView(context).apply { setData(info) })
        }
    }

    fun setData(groupList: ArrayList<UploadMenuFoodEntity>?) {
        var groupListLocal = groupList
        // A null input becomes a fresh empty list, so groupList is never null and the rows are
        // cleared.
        if (groupListLocal == null) groupListLocal = ArrayList()
        this.groupList = groupListLocal

        for (info in groupListLocal) {

        }

        //是否隐藏操作
        mLayoutExpand.visibility = View.GONE

        //填充显示
        showContent(this.groupList)
    }
}
