/*
 * Builds a header panel as a ConstraintLayout: it inflates a fixed layout, wires three tiles that
 * open fixed routes, and lays out a five-entry icon row spread evenly across the screen. A host
 * then feeds it data through public setters. setCanlendarData fills a day/month label and an image
 * banner from a calendar DTO. onShowTabs switches between a two-tab strip and a plain label, and
 * tab selections are passed to the listener given by setOnFoodRecommendTypeChangeListener. The
 * other setters show a collection count, an empty-state image and a topic block, and each works on
 * its own child views.
 */
package com.torsavio.menu.activity.foodMainRefactor.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookBannerBean
import com.torsavio.menu.data.CookBookTopicEntity
import com.torsavio.menu.data.FoodCalendarDTO
import com.torsavio.menu.template.views.CookBookTopicViewRefactor
import com.stx.xhb.xbanner.XBanner

class RefactorTopInfoView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    private val mFlContent: FlowLayout
    private val ivEmpty: AppCompatImageView
    private val mDailyBanner: XBanner
    private val mCollectText: AppCompatTextView
    private val mTvDay: AppCompatTextView
    private val mSpokesMan: SpokesmanView
    private val mTopicView: CookBookTopicViewRefactor
    private val mTvMenuLabel: TextView
    private val mTabLayout: TabLayout
    /**
     * Filled once in init and drawn by showNavigation, which only init calls, so entries added or
     * removed later are never shown.
     */
    val naviData = ArrayList<RefactorNaviEntity>()

    init {
        // The view must be inflated into this layout before any findViewById below, or the
        // lateinit-style vals would receive null.
        inflate(context, R.layout.view_refactor_food_main_top, this)

        mFlContent = findViewById(R.id.flow_navigation)
        ivEmpty = findViewById(R.id.iv_no_cook_history)
        mDailyBanner = findViewById(R.id.daily_banner)
        mCollectText = findViewById(R.id.tv_rl_lb_content)
        mTvDay = findViewById(R.id.tv_rl_r_content)
        mSpokesMan = findViewById(R.id.view_spokesman)
        mTopicView = findViewById(R.id.view_topic)
        mTvMenuLabel = findViewById(R.id.tv_menu_label)
        mTabLayout = findViewById(R.id.view_tablayout)
        findViewById<View>(R.id.rl_lb).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/collectionList", context)
            }
        })
        findViewById<View>(R.id.rl_lt).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/blindbox/guide", context)
            }
        })
        findViewById<View>(R.id.rl_r).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://menu/foodCalendar", context)
            }
        })
        naviData.add(
            RefactorNaviEntity(
                R.drawable.refactor_icon_navigatio_1,
                "热门",
                "huofen://menu/menuCategoryItemDetail?title=热门&itemId=128"
            )
        )
        naviData.add(
            RefactorNaviEntity(
                R.drawable.refactor_icon_navigatio_2,
                "无肉不欢",
                "huofen://menu/menuCategoryItemDetail?title=无肉不欢&itemId=126&subItemId=134"
            )
        )
        naviData.add(
            RefactorNaviEntity(
                R.drawable.refactor_icon_navigatio_3,
                "米面主食",
                "huofen://menu/menuCategoryItemDetail?title=米面主食&itemId=130&subItemId=152"
            )
        )
        naviData.add(
            RefactorNaviEntity(
                R.drawable.refactor_icon_navigatio_4,
                "烘焙主义",
                "huofen://menu/menuCategoryItemDetail?title=烘焙主义&itemId=127"
            )
        )
        naviData.add(RefactorNaviEntity(R.drawable.refactor_icon_navigatio_5, "全部", "huofen://menu/category"))
        // Must follow the five naviData.add calls, because showNavigation draws the list as it
        // stands and assumes exactly five items.
        showNavigation()
        // Each banner page casts its model to CookBookBannerBean, so setBannerData must only be
        // given lists built by getDailyBannerInfo.
        mDailyBanner.loadImage { banner, model, view, position ->
            val bean = model as CookBookBannerBean
            val imageView = view.findViewById<ImageView>(R.id.iv_image)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageUtils.showImageWithDefault(context, imageView, bean.imgUrl);
        }
        // Every banner page opens the same calendar route whichever item is tapped, so the blank
        // link fields in the beans are never read here.
        mDailyBanner.setOnItemClickListener { banner, model, view, position ->
            RouterUtil.excuter("huofen://menu/foodCalendar", context)
        }
        initListener()
    }

    /**
     * Joins price1, price2 and unit and gives the first part size2 and the rest size1, both in
     * dip. With price1 "17", price2 "/" and unit "05", the first span covers 0–2 and the second
     * covers 2–5. setCanlendarData passes 13 and 19, so the day shows at 19dp and "/month" at
     * 13dp.
     */
    private fun camelPriceString(
        price1: String,
        price2: String,
        unit: String,
        size1: Int,
        size2: Int,
        activity: Context
    ): SpannableString {
        var price = price1
        price += price2
        price += unit
        val ss = SpannableString(price)
        val d1Start = 0
        //得到要更改的字符串在总字符串中的位置
        val d1End = price1.length
        val d2Start = d1End
        val d2End = d1End + price2.length + unit.length
        // 改变选中文字的样式
        ss.setSpan(
            AbsoluteSizeSpan(size2, true),
            d1Start,
            d1End,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(
            AbsoluteSizeSpan(size1, true),
            d2Start,
            d2End,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ss
    }

    /**
     * Stays null until setOnFoodRecommendTypeChangeListener is called, and tab changes before that
     * are silently dropped.
     */
    private var mOnFoodRecommendTypeChangeListener: OnFoodRecommendTypeChangeListener? = null

    /**
     * Each item is 50dp wide. showNavigation's spacing formula depends on this width, so the two
     * must change together.
     */
    private fun createView(data: RefactorNaviEntity, index: Int): View {
        val view = inflate(getContext(), R.layout.template_navigator_item, null)
        val icon = view.findViewById<ImageView>(R.id.iv_icon)

        val title = view.findViewById<TextView>(R.id.tv_label)
        title.setTextColor(resources.getColor(R.color.hxr_font_color_white))
        val dimension = DensityUtil.dip2px(50f)
        // Fixed width and wrap-content height, so a long title wraps inside the 50dp column rather
        // than widening it.
        view.layoutParams = ViewGroup.LayoutParams(dimension, ViewGroup.LayoutParams.WRAP_CONTENT)
        icon.scaleType = ImageView.ScaleType.FIT_XY
        UIUtils.setText(title, data.title)
        icon.setImageResource(data.icon)
        view.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(data.link, context)
            }
        })
        return view
    }

    /**
     * Spaces the five 50dp items so they fill the screen width minus 40dp of padding, leaving four
     * equal gaps between them. On a 1080 px screen where 40dp gives 120 px and 50dp gives 150 px,
     * otherSpace is 1080−120−750 = 210, and integer division gives 52 px per gap.
     */
    private fun showNavigation() {
        // Clearing first keeps a repeat call from duplicating the row.
        mFlContent.removeAllViews()
        val totalSpace = PhoneUtils.displayWidth(context)
        val parentSpace = DensityUtil.dip2px(40f)
        val viewSpace = DensityUtil.dip2px(50f) * 5
        val otherSpace = totalSpace - parentSpace - viewSpace
        // m-1 * spcaing = otherSpace
        val spacing: Int = otherSpace / 4
        mFlContent.setHorizontalSpacing(spacing)
        for (data in naviData) {
            mFlContent.addView(createView(data, 0))
        }
    }

    /**
     * Only days whose menu is non-null produce a bean, so the list can be shorter than days or
     * empty. Only imgUrl carries data, and every link-related field is set blank.
     */
    private fun getDailyBannerInfo(dto: FoodCalendarDTO): ArrayList<CookBookBannerBean> {
        val bannerInfo = ArrayList<CookBookBannerBean>()
        dto.days.forEachIndexed { index, dayBean ->
            dayBean.menu?.run {
                val item = CookBookBannerBean().apply {
                    imgUrl = ImageUtils.getCnImgPath(this@run.middleImg)
                    jumpUrl = ""
                    linkType = 0
                    link = ""
                    miniId = ""
                    miniName = ""
                    miniPath = ""
                    content = ""
                }
                bannerInfo.add(item)
            }
        }
        return bannerInfo
    }

    /**
     * Selected tabs turn black and unselected tabs turn white, and only selection reports the
     * position to the listener. Each cast assumes the tab has the custom view with tv_tab that
     * initTabs creates.
     */
    private fun initListener() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView?.findViewById(R.id.tv_tab) as TextView)
                    .setTextColor(resources.getColor(R.color.hxr_font_color_black))
                mOnFoodRecommendTypeChangeListener?.onChange(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView?.findViewById(R.id.tv_tab) as TextView)
                    .setTextColor(resources.getColor(R.color.hxr_font_color_white))
            }

            // Reselecting a tab neither recolors it nor notifies the listener.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Rebuilds the two tabs from scratch. The colors are set by hand here, with index 0 black, to
     * match the state the selection listener would otherwise produce.
     */
    private fun initTabs() {
        val tabs = arrayListOf<String>("设备专属", "推荐菜谱")
        mTabLayout.removeAllTabs()
        tabs.forEachIndexed { index, s ->
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.refactor_view_tabitem_1)
            val textView = tab.customView!!.findViewById(R.id.tv_tab) as TextView
            textView.text = s
            if (index == 0) {
                textView.setTextColor(resources.getColor(R.color.hxr_font_color_black))
            } else {
                textView.setTextColor(resources.getColor(R.color.hxr_font_color_white))
            }
            mTabLayout.addTab(tab)
        }
        // Selects the first tab so the strip always opens on index 0 after a rebuild.
        mTabLayout.getTabAt(0)?.select()
    }

    /**
     * Starts at -1 so that the first call with any positive size builds the tabs.
     */
    private var lastDeviceSize = -1
    /**
     * Any positive size shows the tab strip and hides the label, while zero or a negative size
     * does the opposite. Tabs are rebuilt only when size differs from the previous call, so a
     * sequence of 3, 0, 3 rebuilds twice, but 3 then 3 rebuilds once.
     */
    public fun onShowTabs(size: Int) {
        if (size > 0) {
            mTabLayout.visibility = View.VISIBLE
            mTvMenuLabel.visibility = View.GONE
            if (lastDeviceSize != size) {
                initTabs()
            }
        } else {
            mTabLayout.visibility = View.GONE
            mTvMenuLabel.visibility = View.VISIBLE
        }
        // This is recorded even when tabs are hidden, so the next positive size after zero always
        // triggers a rebuild.
        lastDeviceSize = size
    }

    public fun isShowEmpty(isShow: Boolean) {
        if (isShow) {
            ivEmpty.visibility = View.VISIBLE
        } else {
            ivEmpty.visibility = View.GONE
        }
    }

    public fun setMyCollectionCount(count: Int) {
        // Any count other than -999 is shown with its text suffix, including zero and negative
        // values, while -999 blanks the label.
        if (count != -999) {
            mCollectText.text = "${count}道菜谱"
        } else {
            mCollectText.text = ""
        }
    }

    /**
     * A null dto changes nothing. When days is null, the size falls back to 0, so the index test
     * fails and neither the date nor the banner is touched.
     */
    fun setCanlendarData(dto: FoodCalendarDTO?) {
        dto?.run {
            if (dayOfWeekIndex < days?.size ?: 0) {
                val dayBean = dto.days[dayOfWeekIndex]
                dayBean?.let {
                    it.clock?.let {
                        val clockDay = it.clockDay
                        // Requiring more than nine characters keeps substring(8, 10) in range.
                        // Characters 5–6 become the month and 8–9 the day, so a ten-character
                        // string yields both.
                        if (clockDay.length > 9) {
                            val month = clockDay.substring(5, 7)
                            val day = clockDay.substring(8, 10)
                            val dayRText = day
                            val span = camelPriceString(dayRText, "/", month, 13, 19, context)
                            mTvDay.text = span
                        }
                    }
                }
                val dailyBannerInfo = getDailyBannerInfo(this)
                if (dailyBannerInfo.isEmpty()) {
                    mDailyBanner.visibility = View.GONE
                } else {
                    mDailyBanner.visibility = View.VISIBLE
                    // At most the first three beans are shown, but the loop and autoplay choice
                    // below is made on the full list size.
                    mDailyBanner.setBannerData(
                        R.layout.cookbook_item_banner_view,
                        dailyBannerInfo.subList(0, minOf(3, dailyBannerInfo.size))
                    )
                    // A single page turns off both manual looping and autoplay, while two or more
                    // pages turn both on and start playback.
                    if (dailyBannerInfo.size == 1) {
                        mDailyBanner.setHandLoop(false)
                        mDailyBanner.setAutoPlayAble(false)
                    } else if (dailyBannerInfo.size > 1) {
                        mDailyBanner.setHandLoop(true)
                        mDailyBanner.setAutoPlayAble(true)
                        mDailyBanner.startAutoPlay()
                    }
                }
            }
        }
    }

    fun setOnFoodRecommendTypeChangeListener(listener: OnFoodRecommendTypeChangeListener) {
        mOnFoodRecommendTypeChangeListener = listener
    }


    /**
     * A null list hides the topic view, while any non-null list, even an empty one, shows it and
     * passes the list through.
     */
    fun showTopicInfo(topicBeans: ArrayList<CookBookTopicEntity>?) {
        topicBeans?.let {
            mTopicView.visibility = View.VISIBLE
            mTopicView.setData(it)
        } ?: run {
            mTopicView.visibility = View.GONE
        }
    }
}
