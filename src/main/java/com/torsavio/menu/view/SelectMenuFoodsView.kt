/*
 * Shows one basket menu as a card: an image and name header, then its foods grouped under a title
 * row per group. The host calls initData, which stores the menu, fills the header and rebuilds the
 * food rows; callbacks set through the setters are forwarded from each MenuFoodItemView. Tapping
 * the header routes to a detail address built from the stored menu id.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.BasketMenuItem
import com.torsavio.menu.data.FoodItem
import com.torsavio.menu.data.FoodsGroup
import com.renlano.huofen.util.SizeUtils

class SelectMenuFoodsView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private val ivMenuImg: ImageView
    private val tvMenuName: TextView
    private val ivAction1: ImageView
    private val ivAction2: ImageView
    private val layoutFoods: LinearLayout

    /**
     * Null until initData runs, and read later by the header click handler.
     */
    private var menuInfo: BasketMenuItem? = null

    /**
     * Read at event time by the row closures in showFoodItems, so a listener set after initData
     * still reaches rows that already exist.
     */
    private var onUpdateItem: ((FoodItem)->Unit)? = null

    private var deleteFoodClickListener: ((String) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_select_menu_item, this, true)
        ivMenuImg = view.findViewById(R.id.iv_menu_img)
        tvMenuName = view.findViewById(R.id.tv_menu_name)
        ivAction1 = view.findViewById(R.id.iv_action1)
        ivAction2 = view.findViewById(R.id.iv_action2)
        layoutFoods = view.findViewById(R.id.layout_foods)
        view.findViewById<View>(R.id.layout_menu_info).setOnClickListener(object :OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Before initData there is no menu, so a tap on the header does nothing rather
                // than routing with a null id.
                if (null != menuInfo) {
                    RouterUtil.excuter(
                        "huofen://menu/detail?id=${menuInfo?.menuId}",
                        context
                    )
                }
            }
        })
    }

    /**
     * Builds a 46dp title row whose text is a fixed prefix followed by the group name.
     */
    private fun createTitle(foodsGroup: String): TextView {
        val textView = TextView(context)
        textView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
            .apply {
                height = SizeUtils.dp2px(46f)
            }
        textView.text = "原料${foodsGroup}"
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.paint.isFakeBoldText = true
        textView.setPadding(0, 0, 0, 0)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        textView.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
        return textView
    }

    private fun showFoodItems(groupList: ArrayList<FoodsGroup>) {
        // Clearing first makes a repeated initData replace the rows instead of appending to them.
        layoutFoods.removeAllViews()
        for (foodsGroup in groupList) {
            // A group with a null name still gets a title, showing only the prefix.
            val title = createTitle(foodsGroup.group ?: "")
            layoutFoods.addView(title)
            for (food in foodsGroup.list) {
                val itemView = MenuFoodItemView(context)
                itemView.showFoodInfo(food)
                itemView.setOnDeleteActionClick{ foodId:String->
                    deleteFoodClickListener?.invoke(foodId)
                }
                itemView.setOnUpdateListener { item:FoodItem->
                    onUpdateItem?.invoke(item)
                }
                layoutFoods.addView(itemView)
            }
        }
    }

    fun initData(menuInfo: BasketMenuItem) {
        this.menuInfo = menuInfo
        ImageUtils.showImageWithDefault(context, ivMenuImg, menuInfo.headImg)
        UIUtils.setText(tvMenuName, menuInfo.menuName)
        showFoodItems(menuInfo.foodsOfMenu)
    }

    /**
     * Unlike the food callbacks, this one is bound straight to ivAction2, so passing null leaves a
     * click handler that does nothing.
     */
    fun setOnDeleteMenuClick(listener: (() -> Unit)?) {
        ivAction2.setOnClickListener { listener?.invoke() }
    }

    /**
     * Only stored here; each food row forwards its food id through this field when its delete
     * action fires.
     */
    fun setOnItemDelete2Click(listener: ((String) -> Unit)?) {
        deleteFoodClickListener = listener
    }

    fun setOnUpdateItemListener(listener: ((FoodItem)->Unit)?) {
        onUpdateItem = listener
    }
}
