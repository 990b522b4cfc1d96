/*
 * Shows a titled block with a header image and a flowing set of recipe cards, one
 * MenuRecommendItemView per RecipeMenuEntity. Each constructor inflates the layout and sets the
 * flow spacing to no horizontal gap and a 30dp vertical gap converted to pixels. showMenuInfo
 * rebuilds every card on each call and gives each new card the listener held in onChangeMenu at
 * that moment. The listener must therefore be set before showMenuInfo for the cards to report
 * change taps.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.RecipeMenuEntity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

class MenuRecommendView : FrameLayout {
    private val mTvTitle : AppCompatTextView
    private val mIvImage : AppCompatImageView
    private val mMenuFlow : FlowLayout

    /**
     * Copied by reference into each card when the card is created. Assigning a new listener later
     * does not reach cards that already exist until showMenuInfo runs again.
     */
    var onChangeMenu:MenuRecommendItemView.OnChangeMenuListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_menu_recommend_for_seven_days, this)
        mTvTitle = findViewById(R.id.tv_recommend_title)
        mIvImage = findViewById(R.id.iv_top_image)
        mMenuFlow = findViewById(R.id.layout_menus)
        mMenuFlow.setHorizontalSpacing(0)
        // dp2px converts the 30dp row gap to pixels for the current screen. Horizontal spacing is
        // zero because each card takes the full width.
        mMenuFlow.setVerticalSpacing(SizeUtils.dp2px(30f))
    }

    /**
     * Used by the layout inflater for XML declarations. It repeats the one-argument setup.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_menu_recommend_for_seven_days, this)
        mTvTitle = findViewById(R.id.tv_recommend_title)
        mIvImage = findViewById(R.id.iv_top_image)
        mMenuFlow = findViewById(R.id.layout_menus)
        mMenuFlow.setHorizontalSpacing(0)
        mMenuFlow.setVerticalSpacing(SizeUtils.dp2px(30f))
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_menu_recommend_for_seven_days, this)
        mTvTitle = findViewById(R.id.tv_recommend_title)
        mIvImage = findViewById(R.id.iv_top_image)
        mMenuFlow = findViewById(R.id.layout_menus)
        mMenuFlow.setHorizontalSpacing(0)
        mMenuFlow.setVerticalSpacing(SizeUtils.dp2px(30f))
    }

    /**
     * Needs API 21 or newer, as the four-argument FrameLayout constructor does. The setup is the
     * same as the other constructors.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_menu_recommend_for_seven_days, this)
        mTvTitle = findViewById(R.id.tv_recommend_title)
        mIvImage = findViewById(R.id.iv_top_image)
        mMenuFlow = findViewById(R.id.layout_menus)
        mMenuFlow.setHorizontalSpacing(0)
        mMenuFlow.setVerticalSpacing(SizeUtils.dp2px(30f))
    }


    /**
     * Replaces the title, the header image and the whole card list in one call. An empty list
     * leaves the flow empty, so only the title and the image remain.
     */
    fun showMenuInfo(title:String, imgRes:Int, recipeMenus:ArrayList<RecipeMenuEntity>){
        UIUtils.setText(mTvTitle, title)
        mIvImage.setImageResource(imgRes)
        // Without this step, each repeated call would append a second set of cards below the old
        // ones.
        mMenuFlow.removeAllViews()
        recipeMenus.forEach {
            val menuItem = MenuRecommendItemView(context)
            // Each card asks for match-parent width and wrap-content height, so each card takes a
            // full row.
            menuItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // The listener is assigned before showMenu, although the card reads it only on tap, so
            // the order here is not required.
            menuItem.onChangeMenu = onChangeMenu
            menuItem.showMenu(it)
            mMenuFlow.addView(menuItem)
        }
    }
}
