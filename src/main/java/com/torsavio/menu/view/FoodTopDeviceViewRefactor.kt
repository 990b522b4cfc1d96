/*
 * Header bar that shows a device name, a device state label, a food title and a search icon,
 * switching between a transparent top look and a white scrolled look. The init block applies the
 * top look, and callers swap between showTopState and showScrollState as the page scrolls.
 * showDeviceName stores the device count that showScrollState later reads to choose between the
 * device row and the food title, so the count should be set before the scrolled look is applied.
 * Taps on the name, state and search icon reach one OnItemClickListener, but only after
 * setOnItemClickListener installs the click handlers.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

/**
 *  发现页面- 头部设备信息  带下拉tab功能
 */
class FoodTopDeviceViewRefactor : ConstraintLayout {
    private val mTvName: TextView
    private val mTvFoodTitle: TextView
    private val mTvState: TextView
    private val mIvSearch: ImageView
    /**
     * The click handlers read this field when a tap happens, so reassigning it changes the target
     * of later taps, and setting it to null silences them; assigning it directly installs no
     * handlers.
     */
    var mListener: OnItemClickListener? = null
    /**
     * Last count passed to showDeviceName; it stays 0 until then, so showScrollState shows the
     * food title by default.
     */
    private var deviceSize: Int = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs for every constructor; the views must be looked up before showTopState styles them.
     */
    init {
        inflate(
            context, R.layout.refactor_view_food_top_device_info, this
        )

        mTvName = findViewById(R.id.tv_device_name)
        mTvFoodTitle = findViewById(R.id.tv_title_food)
        mTvState = findViewById(R.id.tv_device_state)
        mIvSearch = findViewById(R.id.iv_search)
        // The view starts in the transparent top look.
        showTopState()
    }

    /**
     *
     * 选择设备监听器
     */
    interface OnItemClickListener {
        fun onSelectDevice()

        fun onEnterDevice()

        fun onSearchClick()
    }


    /**
     * 选择设备监听器
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
        // Each handler looks up mListener at tap time rather than capturing the listener argument.
        mTvName.setOnClickListener {
            mListener?.onSelectDevice()
        }
        mTvState.setOnClickListener {
            mListener?.onEnterDevice()
        }
        mIvSearch.setOnClickListener {
            mListener?.onSearchClick()
        }
    }

    /**
     * 设置设备name
     */
    fun showDeviceName(name: String, deviceSize: Int) {

        mTvName.text = name
        this.deviceSize = deviceSize
        // A positive count shows the name and state; zero or a negative count hides both, e.g.
        // showDeviceName("a", 0) hides the row, and a later showScrollState then reveals the food
        // title.
        if (deviceSize > 0) {
            mTvName.visibility = View.VISIBLE
            mTvState.visibility = View.VISIBLE
            mTvFoodTitle.visibility=View.GONE
        } else {
            mTvState.visibility = View.GONE
            mTvName.visibility = View.GONE
            mTvFoodTitle.visibility=View.GONE
        }
    }

    /**
     * 设置设备状态
     */
    fun showDeviceState(state: String) {
        mTvState.text = state
    }

    /**
     * 显示二级页面顶部tab
     */
    fun showScrollState() {

        mTvName.setTextColor(
            resources.getColor(R.color.hxr_font_color_black)
        )
        mTvState.setTextColor(
            resources.getColor(R.color.hxr_font_color_white)
        )

        val drawable = ContextCompat.getDrawable(
            context, R.drawable.refactor_icon_down_trange
        )
        drawable?.setBounds(
            0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f)
        )
        // setCompoundDrawablesWithIntrinsicBounds resets the bounds to the drawable's intrinsic
        // size, so the 15dp bounds set just above do not apply to this arrow.
        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        mTvState.setBackgroundResource(R.drawable.refactor_hxr_bg_cycle_radius_86644a_50)

        val drawable1 = ContextCompat.getDrawable(
            context, R.drawable.refactor_icon_right_white_arrow
        )
        drawable1?.setBounds(
            0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f)
        )
        // setCompoundDrawables keeps the 15dp square bounds set just above.
        mTvState.setCompoundDrawables(null, null, drawable1, null)
        mIvSearch.setImageResource(R.drawable.refactor_icon_food_search_black)
        setBackgroundResource(R.color.hxr_color_white)
        // Only a count of exactly 0 shows the food title; any other value hides it.
        if(deviceSize==0) {
            mTvFoodTitle.visibility=View.VISIBLE
        }else{
            mTvFoodTitle.visibility=View.GONE
        }
    }

    /**
     * 显示头部状态
     */
    fun showTopState() {
        mTvName.setTextColor(
            resources.getColor(R.color.hxr_font_color_white)
        )
        mTvState.setTextColor(
            resources.getColor(R.color.hxr_font_color_white)
        )
        val drawable = ContextCompat.getDrawable(
            context, R.drawable.refactor_icon_down_trange_white
        )
        drawable?.setBounds(
            0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f)
        )
        // As in showScrollState, the intrinsic size replaces the 15dp bounds for the name arrow.
        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        mTvState.setBackgroundResource(R.drawable.refactor_hxr_bg_cycle_radius_fff_20)


        val drawable1 = ContextCompat.getDrawable(
            context, R.drawable.refactor_icon_right_white_arrow
        )
        drawable1?.setBounds(
            0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f)
        )
        mTvState.setCompoundDrawables(null, null, drawable1, null)
        mIvSearch.setImageResource(R.drawable.refactor_icon_food_search_white)
        setBackgroundResource(R.color.transparent)
        // The food title is always hidden in the top look, whatever the device count.
        mTvFoodTitle.visibility=View.GONE
    }

}
