/*
 * Bottom action bar for the recipe detail screen. Each of the three constructors inflates the same
 * layout, binds the child views, puts sized icons above the food-list and publish labels, shows
 * the uncollected icon, and wires the clicks. Food-list, collect and start-cook clicks go to
 * bottomClickListener. The publish click opens the photo picker and logs an event built from
 * menuInfo. The host then refreshes the bar through showBasketInfo, showCollectInfo and
 * showBtnType, and menuInfo is filled only by showCollectInfo.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.renlano.huofen.util.SizeUtils

import java.util.HashMap

/**
 * 菜谱详情 - 底部View（最新版）
 */
class CookbookDetailBottomViewNew : ConstraintLayout {
    /**
     * Child views looked up once in each constructor, after inflation; they are non-null vals, so
     * every constructor must assign all six.
     */
    private val mTvFoodList: TextView
    private val mTvBasketCount: TextView
    private val mTvCollect: TextView
    private val mTvUpCook: TextView
    private val mTvStartCook: TextView
    private val mTvStartCookLayout: FrameLayout
    /**
     * Receives the food-list, collect and start-cook clicks; while it is null those clicks do
     * nothing.
     */
    var bottomClickListener: OnBottomNewClickListener? = null
    /**
     * Set only by showCollectInfo and read by the publish click handler; it stays null until that
     * call.
     */
    private var menuInfo: CookBookDetailMenuEntity? = null

    /**
     * Used when the bar is created in code. The layout must be inflated into this view before
     * findViewById can find the children.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_cookbook_detail_bottom_new, this)
        mTvFoodList = findViewById<TextView>(R.id.tv_food_list)
        mTvBasketCount = findViewById<TextView>(R.id.tv_basket_count)
        mTvCollect = findViewById<TextView>(R.id.tv_collect_count)
        mTvUpCook = findViewById<TextView>(R.id.tv_up_cook)
        mTvStartCook = findViewById<TextView>(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById<FrameLayout>(R.id.layout_start_cook)
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first
        // to a 21dp square; without them the icon would have empty bounds.
        val drawableList = ContextCompat.getDrawable(getContext(), R.mipmap.cookbook_icon_verg_basket)!!
        drawableList.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        //点菜icon放在上方
        mTvFoodList.setCompoundDrawables(null, drawableList, null, null)
        val drawableUpCook = ContextCompat.getDrawable(getContext(), R.mipmap.cookbook_icon_up_cook)!!
        drawableUpCook.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        //发布 按钮
        mTvUpCook.setCompoundDrawables(null, drawableUpCook, null, null)
        // Starts with the uncollected icon until showCollectInfo sets the real state.
        setCollect(false)

        mTvUpCook.setOnClickListener {
            // The context must be a FragmentActivity, or this cast throws ClassCastException on
            // click.
            PhotoPickHelper.startPicker(context as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
            val map = HashMap<String, String>()
            // Before showCollectInfo has run, menuInfo is null, so menuId and menuName fall back
            // to empty text in the logged event.
            map["menuId"] = menuInfo?.id?.toString() ?: ""
            map["menuName"] = menuInfo?.name ?: ""
            map["fromId"] = "2"
            MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "MENU_DETAIL_PUBLISH_ENTER", map)
        }
        //点击购物篮（点菜）
        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {

            // Forwards to the host; the click handling inside OnMultiClickListener decides when
            // doClick runs.
            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        //点击收藏
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
        //点击开始按钮
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
    }

    /**
     * Used when the bar is inflated from XML; the setup is the same as the code-only constructor
     * and must be kept in step with it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_cookbook_detail_bottom_new, this)
        mTvFoodList = findViewById<TextView>(R.id.tv_food_list)
        mTvBasketCount = findViewById<TextView>(R.id.tv_basket_count)
        mTvCollect = findViewById<TextView>(R.id.tv_collect_count)
        mTvUpCook = findViewById<TextView>(R.id.tv_up_cook)
        mTvStartCook = findViewById<TextView>(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById<FrameLayout>(R.id.layout_start_cook)
        val drawableList = ContextCompat.getDrawable(getContext(), R.mipmap.cookbook_icon_verg_basket)!!
        drawableList.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        //点菜icon放在上方
        mTvFoodList.setCompoundDrawables(null, drawableList, null, null)
        val drawableUpCook = ContextCompat.getDrawable(getContext(), R.mipmap.cookbook_icon_up_cook)!!
        drawableUpCook.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        //发布 按钮
        mTvUpCook.setCompoundDrawables(null, drawableUpCook, null, null)
        setCollect(false)
        mTvUpCook.setOnClickListener {
            PhotoPickHelper.startPicker(context as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
            val map = HashMap<String, String>()
            map["menuId"] = menuInfo?.id?.toString() ?: ""
            map["menuName"] = menuInfo?.name ?: ""
            map["fromId"] = "2"
            MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "MENU_DETAIL_PUBLISH_ENTER", map)
        }
        //点击购物篮（点菜）
        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        //点击收藏
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
        //点击开始按钮
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
    }

    /**
     * Variant with a default style attribute; it repeats the same setup, so a change to one
     * constructor must be copied to all three.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_cookbook_detail_bottom_new, this)
        mTvFoodList = findViewById<TextView>(R.id.tv_food_list)
        mTvBasketCount = findViewById<TextView>(R.id.tv_basket_count)
        mTvCollect = findViewById<TextView>(R.id.tv_collect_count)
        mTvUpCook = findViewById<TextView>(R.id.tv_up_cook)
        mTvStartCook = findViewById<TextView>(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById<FrameLayout>(R.id.layout_start_cook)
        val drawableList = ContextCompat.getDrawable(getContext(), R.mipmap.cookbook_icon_verg_basket)!!
        drawableList.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        //点菜icon放在上方
        mTvFoodList.setCompoundDrawables(null, drawableList, null, null)
        val drawableUpCook = ContextCompat.getDrawable(getContext(), R.mipmap.cookbook_icon_up_cook)!!
        drawableUpCook.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(21f))
        //发布 按钮
        mTvUpCook.setCompoundDrawables(null, drawableUpCook, null, null)
        setCollect(false)
        mTvUpCook.setOnClickListener {
            PhotoPickHelper.startPicker(context as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
            val map = HashMap<String, String>()
            map["menuId"] = menuInfo?.id?.toString() ?: ""
            map["menuName"] = menuInfo?.name ?: ""
            map["fromId"] = "2"
            MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "MENU_DETAIL_PUBLISH_ENTER", map)
        }
        //点击购物篮（点菜）
        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        //点击收藏
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
        //点击开始按钮
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
    }

    /**
     * Swaps only the top drawable of the collect label between the collected and uncollected
     * icons, sized 20dp, so the label's text is left alone.
     */
    private fun setCollect(isCollect: Boolean) {
        val collectDrawable = ContextCompat.getDrawable(context, if (isCollect) R.mipmap.cookbook_icon_collect_new2 else R.mipmap.cookbook_icon_uncollect_new2)!!
        collectDrawable.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
        mTvCollect.setCompoundDrawables(null, collectDrawable, null, null)
    }

    /**
     * Always writes the count, then shows the badge only for positive values: 3 shows "3", while 0
     * or a negative number is written but hidden.
     */
    fun showBasketInfo(foodCount: Int) {
        UIUtils.setText(mTvBasketCount, foodCount.toString())
        mTvBasketCount.visibility = if (foodCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Stores the entity for later publish events, then updates the icon and shows collectCount as
     * given, with no formatting.
     */
    fun showCollectInfo(isCollect: Boolean, collectCount: String, menuInfo: CookBookDetailMenuEntity) {
        this.menuInfo = menuInfo
        //收藏
        setCollect(isCollect)
        UIUtils.setText(mTvCollect, collectCount)
    }

    //设备开始烹饪
    fun showBtnType(selectDeviceInfo: SelectDeviceInfoBean?, isWorking: Boolean) {
        // The button is hidden when there is no device, when supportIntellect is anything but 1,
        // or when supportMenu is 0. The early return also skips the isEnabled update at the end.
        if (selectDeviceInfo == null || selectDeviceInfo.supportIntellect != 1 || selectDeviceInfo.supportMenu == 0) {
            mTvStartCook.setCompoundDrawables(null, null, null, null)
            mTvStartCookLayout.visibility = View.GONE
            return
        }
        // Only a bound device shows the button; an unbound one hides it, but the label is still
        // reset to the idle text.
        if (selectDeviceInfo.isBind) {
            mTvStartCookLayout.visibility = View.VISIBLE
            if (isWorking) {
                //设备正在运行中
                val runningDrawable = context.getDrawable(R.drawable.cook_running_list_anim)!!
                val animDrawable = runningDrawable as AnimationDrawable
                animDrawable.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                mTvStartCook.setCompoundDrawables(animDrawable, null, null, null)
                animDrawable.start()
                mTvStartCook.text = "设备运行中，前往查看"
            } else {
                // Removing the left drawable drops any running animation left from an earlier
                // working state.
                mTvStartCook.setCompoundDrawables(null, null, null, null)
                mTvStartCook.text = "开始烹饪"
            }
        } else {
            mTvStartCookLayout.visibility = View.GONE
            mTvStartCook.setCompoundDrawables(null, null, null, null)
            mTvStartCook.text = "开始烹饪"
        }
        // Reached only when supportMenu is not 0. The button is clickable only when supportMenu is
        // exactly 1, so a bound device with supportMenu 2 shows the button but disabled.
        mTvStartCookLayout.isEnabled = selectDeviceInfo.supportMenu == 1
    }

}
