/*
 * Shows a menu's ingredients grouped under header rows, with a collapsed preview when there are
 * many, plus a basket action button. setData stores the groups and the basket state. showContent
 * then rebuilds the container with one title per group, each followed by one FoodItemInfoView per
 * ingredient. With more than four ingredients in total, only a preview appears until the expand
 * layout is tapped, which renders the full stored list. The basket button never changes state
 * itself: it reports the current state to the listener, and its icon and label change only when
 * setData is called again.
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

class FoodListView : ConstraintLayout {

    private val mContent: LinearLayoutCompat
    private val mIvBasketAction: ImageView

    private val mTvBasketAction: TextView

    private val mLayoutBasket: LinearLayout
    private val mLayoutExpand: LinearLayoutCompat

    /**
     * Holds the state from the last setData call. It chooses the icon and label, and it is the
     * value a basket click reports.
     */
    private var basketState = false

    var basketActionListener: OnBasketActionListener? = null
    /**
     * Every constructor sets this to an empty list, so tapping expand before setData renders
     * nothing.
     */
    lateinit var groupList: ArrayList<IngredientGroupEntity>

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_food_list, this)
        mContent = findViewById(R.id.layout_food_list)
        mIvBasketAction = findViewById(R.id.iv_basket_action)
        mTvBasketAction = findViewById(R.id.tv_basket_text)
        mLayoutBasket = findViewById(R.id.layout_basket_action)
        mLayoutExpand = findViewById(R.id.layout_expand)

        groupList = java.util.ArrayList()

        // Expanding only goes one way: the button hides itself and the full stored list replaces
        // the preview, until the next setData call.
        mLayoutExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mLayoutExpand.visibility = View.GONE
                showContent(groupList)
            }

        })

        // Reports the current state without flipping it. The listener must call setData with the
        // new state for the button to update.
        mLayoutBasket.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                basketActionListener?.onBasketAction(basketState)
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_food_list, this)
        mContent = findViewById(R.id.layout_food_list)
        mIvBasketAction = findViewById(R.id.iv_basket_action)
        mTvBasketAction = findViewById(R.id.tv_basket_text)
        mLayoutBasket = findViewById(R.id.layout_basket_action)
        mLayoutExpand = findViewById(R.id.layout_expand)

        groupList = java.util.ArrayList()

        mLayoutExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mLayoutExpand.visibility = View.GONE
                showContent(groupList)
            }

        })

        mLayoutBasket.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                basketActionListener?.onBasketAction(basketState)
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_food_list, this)
        mContent = findViewById(R.id.layout_food_list)
        mIvBasketAction = findViewById(R.id.iv_basket_action)
        mTvBasketAction = findViewById(R.id.tv_basket_text)
        mLayoutBasket = findViewById(R.id.layout_basket_action)
        mLayoutExpand = findViewById(R.id.layout_expand)

        groupList = java.util.ArrayList()

        mLayoutExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mLayoutExpand.visibility = View.GONE
                showContent(groupList)
            }

        })

        mLayoutBasket.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                basketActionListener?.onBasketAction(basketState)
            }

        })
    }

    /**
     * Builds a group header 38dp tall with 12dp left padding and bold 15dp text, prefixed by a
     * fixed label.
     */
    private fun createTitle(text: String): TextView {
        return TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(38f))
            setText("原料$text")
            gravity = Gravity.CENTER_VERTICAL
            paint.isFakeBoldText = true
            setPadding(SizeUtils.dp2px(12f), 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            setBackgroundResource(R.drawable.cookbookk_bg_radius_f4f4f4_4dp)
        }
    }

    private fun showBasketState() {
        if (basketState) {
            mIvBasketAction.setImageResource(R.drawable.cookbook_icon_basket_remove)
            mTvBasketAction.text = "移出菜篮子"
        } else {
            mIvBasketAction.setImageResource(R.drawable.cookbook_icon_basket_add_food)
            mTvBasketAction.text = "放入菜篮子"
        }
    }

    private fun showContent(
        list: ArrayList<IngredientGroupEntity>
    ) {
        // Clearing first lets this run again, from setData or from the expand click, without
        // duplicating rows.
        mContent.removeAllViews()
        list.forEach {
            val title = createTitle(it.groups)
            mContent.addView(title)
            it.menuIngredientDTOS.forEach { entity ->
                val item = FoodItemInfoView(context).apply {
                    setData(entity)
                }
                mContent.addView(item)
            }
        }
    }

    fun setOnBasketActionListener(listener: OnBasketActionListener) {
        basketActionListener = listener
    }

    fun setData(datas: ArrayList<IngredientGroupEntity>, basketState: Boolean) {
        groupList = datas
        // Counts ingredients across all groups, not groups. For example, groups of 3 and 2 give 5,
        // which collapses the list, while groups of 2 and 2 give 4 and show everything.
        val itemCount = groupList.sumOf { it.menuIngredientDTOS.size }
        if (itemCount <= 4) {
            mLayoutExpand.visibility = View.GONE
            showContent(groupList)
        } else {
            // 显示2个item
            val firstGroup = groupList.get(0)
            // Reached only with more than four items, so the list is non-empty. The preview keeps
            // the first group's header and at most its first two items, and every other group
            // stays hidden until expand.
            val group2 = ArrayList<IngredientGroupEntity>()
            val firstGroupItems = java.util.ArrayList<IngredientEntity>()

            firstGroup.menuIngredientDTOS.forEachIndexed { index, item ->
                if (index < 2) {
                    firstGroupItems.add(item)
                }
            }

            // Builds a new entity with its own item list, so the stored groupList stays complete
            // for the expand click.
            group2.add(IngredientGroupEntity(firstGroup.groups, firstGroupItems))
            showContent(group2)
            mLayoutExpand.visibility = View.VISIBLE
        }

        // Stored before showBasketState, which reads this field.
        this.basketState = basketState

        showBasketState()
    }

    /**
     * Implemented by the host to handle basket clicks; it receives the state from the last setData
     * call.
     */
    interface OnBasketActionListener {
        fun onBasketAction(basketState: Boolean)
    }

}
