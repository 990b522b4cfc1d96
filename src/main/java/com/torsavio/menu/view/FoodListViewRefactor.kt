/*
 * Shows a recipe's ingredients as a list grouped by section, each group under a bold title with
 * "原料" in front of the group name and followed by one FoodItemInfoView per ingredient. setData
 * decides whether the list starts collapsed, renders it through showContent and records the basket
 * state that showBasketState draws. The expand button later re-renders the full stored groupList.
 * The basket button only reports the last state passed to setData to the listener; it never
 * changes that state itself.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.IngredientEntity
import com.torsavio.menu.data.IngredientGroupEntity
import com.renlano.huofen.util.SizeUtils

/**
 * @description:食材数据显示，按分组显示"原料"标题和食材列表
 */
class FoodListViewRefactor : ConstraintLayout {

    /**
     * This must stay above the view fields, because Kotlin runs property initializers and init
     * blocks in declaration order. The findViewById calls below only find their views once this
     * layout has been inflated.
     */
    init {
        inflate(context, R.layout.view_food_list_refactor, this)
    }

    private val mContent: LinearLayoutCompat = findViewById(R.id.layout_food_list)
    private val mIvBasketAction: ImageView = findViewById(R.id.iv_basket_action)
    private val mTvBasketAction: TextView = findViewById(R.id.tv_basket_text)
    private val mLayoutBasket: LinearLayout = findViewById(R.id.layout_basket_action)
    private val mLayoutExpand: LinearLayoutCompat = findViewById(R.id.layout_expand)

    var basketActionListener: OnBasketActionListener? = null
    /**
     * This holds the list passed to setData itself, not a copy. The expand click reads it to show
     * every group.
     */
    var groupList = arrayListOf<IngredientGroupEntity>()
    /**
     * This changes only through setData. Clicks report it but never toggle it.
     */
    private var basketState: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        mLayoutExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The button hides itself and the full list replaces the collapsed preview.
                // Nothing here collapses the list again.
                mLayoutExpand.visibility = View.GONE
                showContent(groupList)
            }
        })
        
        mLayoutBasket.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The current state is sent unchanged, so the caller must call setData again with
                // the new state to update the icon and text.
                basketActionListener?.onBasketAction(basketState)
            }
        })
    }

    /**
     * Each title is 25dp tall with 11dp of left padding and 13dp bold white text on the rounded
     * background.
     */
    private fun createTitle(title: String): TextView {
        val textView = TextView(context)
        textView.layoutParams =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(25f))
        textView.text = "原料$title"
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.paint.isFakeBoldText = true
        textView.setPadding(SizeUtils.dp2px(11f), 0, 0, 0)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        textView.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
        textView.setBackgroundResource(R.drawable.cookbookk_bg_radius_caaa95_6dp)
        return textView
    }

    /**
     * true means the recipe is already in the basket, so the view offers removal. false offers
     * adding it.
     */
    private fun showBasketState() {
        if (basketState) {
            mIvBasketAction.setImageResource(R.drawable.refactor_icon_black_close)
            mTvBasketAction.text = "移出菜篮子"
        } else {
            mIvBasketAction.setImageResource(R.drawable.refactor_icon_black_add)
            mTvBasketAction.text = "放入菜篮子"
        }
    }

    private fun showContent(data: ArrayList<IngredientGroupEntity>) {
        // Clearing first means repeated calls, such as collapsed then expanded, never stack
        // duplicate rows.
        mContent.removeAllViews()
        data.forEach {
            mContent.addView(createTitle(it.groups))
            it.menuIngredientDTOS.forEach {
                mContent.addView(FoodItemInfoView(context).apply {
                    setData(it)
                })
            }
        }
    }

    fun setOnBasketActionListener(listener: OnBasketActionListener) {
        basketActionListener = listener
    }

    fun setData(datas: ArrayList<IngredientGroupEntity>, basketState: Boolean) {
        groupList = datas
        // The threshold counts ingredients across all groups, not the number of groups. For
        // example, groups of 3 and 2 items total 5, so the list starts collapsed.
        val mainDishesSize = groupList.sumOf { it.menuIngredientDTOS.size }
        if (mainDishesSize <= 4) {
            mLayoutExpand.visibility = View.GONE
            showContent(groupList)
        } else {
            // A total above 4 means at least one group exists, so index 0 is present.
            val dataEntity = groupList[0]
            val data = arrayListOf<IngredientGroupEntity>()
            val dataItemList = arrayListOf<IngredientEntity>()
            //先展开前2条
            dataEntity.menuIngredientDTOS.forEachIndexed { index, it ->
                if (index < 2) {
                    dataItemList.add(it)
                }
            }
            // The preview is a new group object holding only the first two items, so groupList
            // itself is left unchanged. With the 3+2 example, the view shows group 0's title and 2
            // rows.
            data.add(IngredientGroupEntity(dataEntity.groups, dataItemList))
            showContent(data)
            mLayoutExpand.visibility = View.VISIBLE
        }
        this.basketState = basketState
        showBasketState()
    }

    interface OnBasketActionListener {
        fun onBasketAction(basketState: Boolean)
    }
}
