/*
 * Builds the bottom action bar of a cookbook detail screen from a layout resource and puts fixed
 * top icons on the food-list and publish buttons. Taps on the food-list, collect and start-cook
 * areas are forwarded to bottomClickListener, while the publish tap is handled here by opening the
 * photo picker and logging an event. The host pushes state in through showBasketInfo,
 * showCollectInfo and showBtnType, and showCollectInfo also stores the menu entity that the
 * publish tap later reads. All three constructors repeat the same inflate, bind and wiring
 * sequence, so any change to that setup has to be made in each one.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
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
 * Every constructor binds the non-null view fields right after inflating, so they are ready before
 * any public method can run.
 */
class CookbookDetailBottomViewRefactor : ConstraintLayout {
    private val mTvFoodList: TextView
    private val mTvBasketCount: TextView
    private val mTvCollect: TextView
    private val mTvUpCook: TextView
    private val mTvStartCook: TextView
    private val mTvStartCookLayout: FrameLayout
    /**
     * Set only by showCollectInfo and read only by the publish click, so a tap before that call
     * logs empty menu id and name.
     */
    private var menuInfo: CookBookDetailMenuEntity? = null
    /**
     * Nullable hook for the host; while it is null, taps on the food-list, collect and start-cook
     * areas do nothing.
     */
    var bottomClickListener: OnBottomRefactorClickListener? = null
    /**
     * Swaps the top icon of the collect label between the collected and uncollected images; the
     * count text is set separately by the caller.
     */
    private fun setCollect(isCollect: Boolean) {
        val drawable = ContextCompat.getDrawable(
            context,
            if (isCollect) R.mipmap.cookbook_icon_collect_new2
            else R.mipmap.cookbook_icon_uncollect_new2
        )!!
        // setCompoundDrawables draws a drawable only with bounds already set, so the 22x20 dp box
        // must be applied first; the !! above throws if the resource cannot be loaded.
        drawable.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(20f))
        mTvCollect.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * The count is written even when hidden, e.g. count 0 sets the text "0" and makes the badge
     * GONE, and count 3 shows "3"; negative counts are hidden too.
     */
    fun showBasketInfo(count: Int) {
        UIUtils.setText(mTvBasketCount, count.toString())
        mTvBasketCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * 展示不同的按钮
     */
    fun showBtnType(selectInfo: SelectDeviceInfoBean?, isBusy: Boolean) {
        // The start-cook layout is only made VISIBLE here and never hidden, so its visibility
        // otherwise comes from the layout or earlier calls.
        selectInfo?.let {
            // The label is shown only for devices with supportIntellect 1 and a nonzero
            // supportMenu; any other combination disables the button without touching its text.
            if (it.supportIntellect == 1 && it.supportMenu != 0) {
                if (it.isBind) {
                    mTvStartCookLayout.visibility = View.VISIBLE
                    // Only the busy branch keeps the current compound drawables and shows the
                    // running-device label instead of the start-cooking label.
                    if (isBusy) {
                        mTvStartCook.text = "设备运行中，前往查看"
                    } else {
                        mTvStartCook.setCompoundDrawables(null, null, null, null)
                        mTvStartCook.text = "开始烹饪"
                    }
                } else {
                    mTvStartCook.setCompoundDrawables(null, null, null, null)
                    mTvStartCook.text = "开始烹饪"
                }
                // Enabled only when supportMenu is exactly 1, e.g. supportIntellect 1, supportMenu
                // 2 and not bound shows the start-cooking label but leaves the layout disabled.
                mTvStartCookLayout.isEnabled = it.supportMenu == 1
            } else {
                mTvStartCook.setCompoundDrawables(null, null, null, null)
                mTvStartCookLayout.isEnabled = false
            }
        } ?: let {
            mTvStartCook.setCompoundDrawables(null, null, null, null)
            mTvStartCookLayout.isEnabled = false
        }
    }

    /**
     * Must run before the publish button is tapped for the logged event to carry the menu id and
     * name.
     */
    fun showCollectInfo(
        collect: Boolean,
        collectCount: String,
        menuInfo: CookBookDetailMenuEntity
    ) {
        this.menuInfo = menuInfo
        setCollect(collect)
        UIUtils.setText(mTvCollect, collectCount)
    }

    /**
     * Inflates the layout into this view, binds the child views, sets fixed icons and wires the
     * four click handlers; the other two constructors repeat these exact steps.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_detail_bottom_new, this)
        mTvFoodList = findViewById(R.id.tv_food_list)
        mTvBasketCount = findViewById(R.id.tv_basket_count)
        mTvCollect = findViewById(R.id.tv_collect_count)
        mTvUpCook = findViewById(R.id.tv_up_cook)
        mTvStartCook = findViewById(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById(R.id.layout_start_cook)
        // The !! throws if the basket icon cannot be loaded, and the bounds must be set before
        // setCompoundDrawables for it to show.
        val drawable1 = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_verg_basket)!!
        drawable1.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
        mTvFoodList.setCompoundDrawables(null, drawable1, null, null)

        val drawable2 = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_up_cook)!!
        drawable2.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
        mTvUpCook.setCompoundDrawables(null, drawable2, null, null)

        // Starts in the uncollected state until showCollectInfo supplies the real one.
        setCollect(false)
        // Opens the photo picker to publish a dish and records the entry event
        mTvUpCook.setOnClickListener {
            // A null entity or a null id falls back to an empty string, so the map always holds
            // all three keys.
            val menuId = menuInfo?.id?.toString() ?: ""
            val map = HashMap<String, String>()
            map.put("menuId", menuId)
            map.put("menuName", menuInfo?.name ?: "")
            map.put("fromId", "2")
            // The view's context must be a FragmentActivity; any other context makes this cast
            // throw, and then the event below is never logged.
            PhotoPickHelper.startPicker(
                context as FragmentActivity,
                PhotoPickHelper.REQUEST_CODE,
                PhotoPickHelper.MAX_IMG
            )
            MarsBuriedUtil.getInstance()
                .onEventObjectWithUser(context, "MENU_DETAIL_PUBLISH_ENTER", map)
        }
        // Food-list, collect and start-cook taps go through OnMultiClickListener.doClick and are
        // only forwarded, with no state changed here.
        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_detail_bottom_new, this)
        mTvFoodList = findViewById(R.id.tv_food_list)
        mTvBasketCount = findViewById(R.id.tv_basket_count)
        mTvCollect = findViewById(R.id.tv_collect_count)
        mTvUpCook = findViewById(R.id.tv_up_cook)
        mTvStartCook = findViewById(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById(R.id.layout_start_cook)
        val drawable1 = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_verg_basket)!!
        drawable1.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
        mTvFoodList.setCompoundDrawables(null, drawable1, null, null)

        val drawable2 = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_up_cook)!!
        drawable2.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
        mTvUpCook.setCompoundDrawables(null, drawable2, null, null)

        setCollect(false)

        mTvUpCook.setOnClickListener {
            val menuId = menuInfo?.id?.toString() ?: ""
            val map = HashMap<String, String>()
            map.put("menuId", menuId)
            map.put("menuName", menuInfo?.name ?: "")
            map.put("fromId", "2")
            PhotoPickHelper.startPicker(
                context as FragmentActivity,
                PhotoPickHelper.REQUEST_CODE,
                PhotoPickHelper.MAX_IMG
            )
            MarsBuriedUtil.getInstance()
                .onEventObjectWithUser(context, "MENU_DETAIL_PUBLISH_ENTER", map)
        }

        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
    }

    /**
     * Same setup again, also passing a default style attribute to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cookbook_detail_bottom_new, this)
        mTvFoodList = findViewById(R.id.tv_food_list)
        mTvBasketCount = findViewById(R.id.tv_basket_count)
        mTvCollect = findViewById(R.id.tv_collect_count)
        mTvUpCook = findViewById(R.id.tv_up_cook)
        mTvStartCook = findViewById(R.id.tv_start_cook)
        mTvStartCookLayout = findViewById(R.id.layout_start_cook)
        val drawable1 = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_verg_basket)!!
        drawable1.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
        mTvFoodList.setCompoundDrawables(null, drawable1, null, null)

        val drawable2 = ContextCompat.getDrawable(context, R.mipmap.cookbook_icon_up_cook)!!
        drawable2.setBounds(0, 0, SizeUtils.dp2px(22f), SizeUtils.dp2px(22f))
        mTvUpCook.setCompoundDrawables(null, drawable2, null, null)

        setCollect(false)

        mTvUpCook.setOnClickListener {
            val menuId = menuInfo?.id?.toString() ?: ""
            val map = HashMap<String, String>()
            map.put("menuId", menuId)
            map.put("menuName", menuInfo?.name ?: "")
            map.put("fromId", "2")
            PhotoPickHelper.startPicker(
                context as FragmentActivity,
                PhotoPickHelper.REQUEST_CODE,
                PhotoPickHelper.MAX_IMG
            )
            MarsBuriedUtil.getInstance()
                .onEventObjectWithUser(context, "MENU_DETAIL_PUBLISH_ENTER", map)
        }

        mTvFoodList.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.showFoodList()
            }
        })
        mTvCollect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.clickCollect()
            }
        })
        mTvStartCookLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.startCook()
            }
        })
    }

}
