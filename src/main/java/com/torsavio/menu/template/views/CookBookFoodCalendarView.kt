/*
 * Shows a food-calendar card with three banner images taken from the first three days of a
 * FoodCalendarDTO, a month and day badge for the day at dayOfWeekIndex, and skin-driven
 * backgrounds and text colors. Every constructor runs initView, which inflates the layout and
 * binds the child views, so the setters work only after construction. setBannerData rebuilds
 * mBannerInfos through getBannerInfo and then loads the images. setDateData and refreshSkin each
 * update only their own views and can be called in any order.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.entry.MenuSkinEntity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareHeightRoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookBannerBean
import com.torsavio.menu.data.CookBookDays
import com.torsavio.menu.data.FoodCalendarDTO
import com.renlano.huofen.util.SizeUtils

class CookBookFoodCalendarView : CardView {

    /**
     * Filled in order from banner entries 0, 1 and 2.
     */
    private lateinit var mIvBanner1: SquareHeightRoundImageView
    private lateinit var mIvBanner2: SquareHeightRoundImageView
    private lateinit var mIvBanner3: SquareHeightRoundImageView


    private lateinit var mLlFoodCalendar: LinearLayout


    private lateinit var mLlCalendar: LinearLayout
    private lateinit var mTvFoodCalendar: TextView
    private lateinit var mTvDate: TextView
    private lateinit var mTvMonth: TextView


    /**
     * Replaced by a new list on every getBannerInfo call, so a reference taken earlier keeps the
     * old entries; it holds at most three beans.
     */
    var mBannerInfos: ArrayList<CookBookBannerBean> = ArrayList()


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_cookbook_top_plate_food_calendar, this)

        mIvBanner1 = findViewById(R.id.iv_banner1)
        mIvBanner2 = findViewById(R.id.iv_banner2)
        mIvBanner3 = findViewById(R.id.iv_banner3)
        // The 6dp corner radius is converted to pixels for the current screen density.
        mIvBanner1.setRadius(SizeUtils.dp2px(6f))
        mIvBanner2.setRadius(SizeUtils.dp2px(6f))
        mIvBanner3.setRadius(SizeUtils.dp2px(6f))

        mLlFoodCalendar = findViewById(R.id.ll_foodcalendar)
        mLlCalendar = findViewById(R.id.ll_calendar)
        mTvFoodCalendar = findViewById(R.id.tv_foodcalendar)
        mTvDate = findViewById(R.id.tv_date)
        mTvMonth = findViewById(R.id.tv_month)


        // initView runs before the card has a parent, so rootView resolves to the card itself and
        // the whole card is the tap target.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/topic", context)
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_TOPIC_MORE_CLICK")
            }
        })
    }

    /**
     * Builds one bean from each of the first three days only; with five days the result still has
     * three beans. A null dto or null days gives an empty list.
     */
    fun getBannerInfo(dto: FoodCalendarDTO?): ArrayList<CookBookBannerBean> {
        mBannerInfos = ArrayList()
        if (dto == null || dto.days == null) {
            return mBannerInfos
        }
        dto.days?.forEachIndexed { index, cookBookDays ->
            if (index < 3) {
                val bean = CookBookBannerBean()
                // A day with no menu gets an empty image path and the jump value "0"; the jump
                // value holds the menu id as text, not a link.
                bean.imgUrl = if (cookBookDays.menu != null) cookBookDays.menu.menuUrl else ""
                bean.jumpUrl =
                    if (cookBookDays.menu != null) cookBookDays.menu.id.toString() else "0"
                mBannerInfos.add(bean)
            }
        }
        return mBannerInfos
    }

    /**
     * Each of the four skin fields is checked on its own, so a partial skin mixes custom and
     * default styling; the date and month share one text color.
     */
    fun refreshSkin(skin: MenuSkinEntity?) {
        // A null skin, an empty field or a color string Color.parseColor cannot parse falls back
        // to the default resource.
        if (!TextUtils.isEmpty(skin?.foodCalendarBg)) {
            ImageUtils.showBackgroundWithDefault(context, mLlFoodCalendar, skin?.foodCalendarBg)
        } else {
            mLlFoodCalendar.setBackgroundResource(R.drawable.cookbook_bg_top3)//默认背景
        }

        if (!TextUtils.isEmpty(skin?.foodCalendarTitleColor)) {
            mTvFoodCalendar.setTextColor(parseColorOr(skin?.foodCalendarTitleColor, resources.getColor(R.color.color_333333)))
        } else {
            mTvFoodCalendar.setTextColor(resources.getColor(R.color.color_333333))//默认文字颜色
        }

        if (!TextUtils.isEmpty(skin?.calendarBg)) {
            ImageUtils.showBackgroundWithDefault(context, mLlCalendar, skin?.calendarBg)
        } else {
            mLlCalendar.setBackgroundColor(resources.getColor(R.color.color_4079F6))//默认背景
        }

        if (!TextUtils.isEmpty(skin?.calendarTextColor)) {
            mTvDate.setTextColor(parseColorOr(skin?.calendarTextColor, resources.getColor(R.color.color_white)))
            mTvMonth.setTextColor(parseColorOr(skin?.calendarTextColor, resources.getColor(R.color.color_white)))
        } else {
            mTvDate.setTextColor(resources.getColor(R.color.color_white))//默认文字颜色
            mTvMonth.setTextColor(resources.getColor(R.color.color_white))//默认文字颜色
        }
    }

    fun setBannerData(foodCalendarDTO: FoodCalendarDTO?) {
        // Banners are read at indexes 0 to 2 directly, so fewer than three days skips loading and
        // leaves the previous images showing.
        if (foodCalendarDTO == null || foodCalendarDTO.days == null || foodCalendarDTO.days.size < 3) {
            return
        }
        val banners = getBannerInfo(foodCalendarDTO)

        ImageUtils.showImageWithDefault(
            context, mIvBanner1, ImageUtils.getCnImgPath(banners[0].imgUrl)
        )
        ImageUtils.showImageWithDefault(
            context, mIvBanner2, ImageUtils.getCnImgPath(banners[1].imgUrl)
        )
        ImageUtils.showImageWithDefault(
            context, mIvBanner3, ImageUtils.getCnImgPath(banners[2].imgUrl)
        )
    }

    fun setDateData(foodCalendarDTO: FoodCalendarDTO?) {
        if (foodCalendarDTO == null) {
            return
        }
        // Null days counts as size 0, so the badge is left unchanged; the index must be below the
        // day count.
        if (foodCalendarDTO.dayOfWeekIndex < (foodCalendarDTO.days?.size ?: 0)) {
            val days = foodCalendarDTO.days[foodCalendarDTO.dayOfWeekIndex]
            if (days != null && days.clock != null) {
                val clockDay: String = days.clock.clockDay
                // The string must be at least ten characters long for substring(8, 10) to stay in
                // bounds; shorter values leave the old text. Characters 5 and 6 become the month
                // with a leading zero dropped, so "03" shows as "3月". Characters 8 and 9 are shown
                // as they are, so "07" stays "07".
                if (clockDay.length > 9) {
                    mTvMonth.text = (clockDay.substring(5, 7).toInt().toString() + "月")
                    mTvDate.text = clockDay.substring(8, 10)
                }
            }
        }
    }
}
