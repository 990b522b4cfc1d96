/*
 * Shows a fee-standard screen with a header image, a strip of three tabs and a content image that
 * changes with the selected tab. initContentView fills the image URL list and then runs initView,
 * which binds the views, sets up the see-through header, builds the tabs and attaches the scroll
 * listener. On each scroll event the listener checks where the tab section sits on screen. It
 * moves the single TabLayout between an in-page container and a floating container under the
 * header, and switches the header colours to match. The tab callbacks share the isTabChange flag
 * with the scroll listener, so the next scroll event treats the offset as zero.
 */
package activity

import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList
import view.MyNestedScrollLayoutNew

/**
 * Registers this screen under this route path, so ARouter navigation to the same path opens it.
 */
@Route(path = "/aftersales/payment")
class ChargeStandardAct : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG = this::class.java.simpleName
    /**
     * Set by every tab callback and cleared at the end of the next scroll event, so only that one
     * event computes with an offset of zero.
     */
    private var isTabChange = false;

    private lateinit var mIvBack: ImageView

    private lateinit var mLLinnerlayout: LinearLayout
    private lateinit var mLLlayout: LinearLayout

    /**
     * Floating container for the tab strip; initView gives it a top margin so it sits just below
     * the header.
     */
    var lineAddNavigationSuspension: LinearLayout? = null


    private lateinit var mTvTitle: TextView
    private lateinit var mHeaderlayout: FrameLayout
    /**
     * Labels in display order; position i shows the image at mData[i], so both lists must keep the
     * same length and order.
     */
    private val tabs = arrayListOf("安装收费标准", "保养收费标准", "维修收费标准")

    private lateinit var mData: ArrayList<String>

    private lateinit var mTabLayout: TabLayout
    private lateinit var mHeadImg: ImageView
    private lateinit var mIvContent: ImageView

    /**
     * Header image height scaled from the screen width; it is read once as MAX_MARGIN when
     * initListener runs, so it must be set before that call.
     */
    private var imgheight = 0

    private fun initView() {
        viewExtras.titleBar.hideDefaultTitleBar()
        mHeaderlayout = findViewById(R.id.header_fl)
        val immersionBar = ImmersionBar.with(this)
            .transparentBar()
            .hideBar(BarHide.FLAG_SHOW_BAR)
        // titleBar pads the header by the status bar height so its content stays below the
        // transparent status bar.
        immersionBar.titleBar(mHeaderlayout).fullScreen(true).init()

        lineAddNavigationSuspension = findViewById(R.id.line_add_navigation_suspension)

        val lp = lineAddNavigationSuspension!!.layoutParams as LinearLayout.LayoutParams
        // Status bar height plus 44dp, the same offset the scroll listener uses as its docking
        // threshold.
        lp.setMargins(
            0, ImmersionBar.getStatusBarHeight(this) + SizeUtils.dp2px(44f), 0, 0
        )
        lineAddNavigationSuspension!!.layoutParams = lp

        mLLlayout = findViewById(R.id.ll_layout)
        mLLinnerlayout = findViewById(R.id.ll_inner_layout)
        mIvBack = findViewById(R.id.iv_back)

        mIvBack.setOnClickListener { finish() }

        mTvTitle = findViewById(R.id.tv_title)

        mHeadImg = findViewById(R.id.iv_image)

        ImageUtils.showImageWithAdjustedHeightWithoutPadding(
            this,
            mHeadImg,
            ServerUrlManager.getHost() + "assets/images/service/feeTop.png"
        )
        // Integer maths; a screen 1080px wide gives 1080 * 860 / 750 = 928800 / 750 = 1238.
        imgheight = PhoneUtils.displayWidth(this) * 860 / 750


        mNestedSV = findViewById(R.id.nestedsv)

        mIvContent = findViewById(R.id.iv_content)

        mTabLayout = findViewById(R.id.tab_layout)

        // initTabs runs before initListener and reads mData, which initContentView has already
        // filled.
        initTabs()

        initListener()
    }

    var statusBarHeight = 0
    /**
     * Reads the top of the visible window frame on first use and caches it; a result of zero is
     * not cached, so it is measured again on the next call.
     */
    private fun getStatusHeight(): Int {
        if (statusBarHeight != 0)
            return statusBarHeight
        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)
        statusBarHeight = frame.top
        return statusBarHeight
    }

    /**
     * Scroll values kept from earlier events, shifted on every event so that four samples can be
     * averaged.
     */
    private var tempOldScrollY = 0
    private var tempScrollY = 0

    private var mNestedSV: MyNestedScrollLayoutNew? = null
    private fun initListener() {
        mNestedSV?.listener = object : MyNestedScrollLayoutNew.MyScrollChangedListener {
            var headLayoutParams: LinearLayout.LayoutParams =
                mHeadImg.layoutParams as LinearLayout.LayoutParams;
            var TOP_MARGIN = 0;
            var MAX_MARGIN = imgheight

            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                val loc = IntArray(2)

                mLLlayout.getLocationOnScreen(loc)

                // The tab section has reached the bottom of the header, so the tabs move into the
                // floating container and the header turns white with a dark back arrow.
                if (loc[1] <= getStatusHeight() + SizeUtils.dp2px(44f)) { // 滑动到顶部

                    addNavigationSuspension()

                    mTvTitle.visibility = View.VISIBLE
                    mHeaderlayout.setBackgroundColor(Color.WHITE)
                    mIvBack.setImageResource(R.drawable.ic_title_bar_arrow_back2)

                    mLLlayout.setBackgroundColor(Color.WHITE)

                } else {
                    // Still below the header, so the tabs go back into the page and the header
                    // stays transparent with a white arrow.
                    addNavigationFixation()

                    mHeaderlayout.setBackgroundColor(Color.TRANSPARENT)
                    mTvTitle.visibility = View.GONE
                    mIvBack.setImageResource(R.drawable.ic_title_bar_arrow_back_white)

                    mLLlayout.setBackgroundColor(Color.parseColor("#3022f3"))

                }
                // Averages the current and previous scroll values with the two stored ones; for
                // example 100, 80, 60 and 40 give 280 / 4 = 70.
                var ty = scrollY + oldScrollY + tempScrollY + tempOldScrollY
                ty /= 4;
                if (isTabChange) {
                    ty = 0
                }
                // Returning to the top resets the offset even while older samples are still
                // non-zero.
                if (oldScrollY != 0 && scrollY == 0) {
                    ty = 0;
                }

                // 头图的移动范围
                var headLayoutNewTopMargin =
                    MAX_MARGIN - ty - SizeUtils.dp2px(250f) // 固定head的大小
                // Clamped at zero; with MAX_MARGIN 1238, ty 70 and 250dp as 750px, the margin is
                // 1238 - 70 - 750 = 418 and aplha is 70 / 418, about 0.17.
                if (headLayoutNewTopMargin < TOP_MARGIN)
                    headLayoutNewTopMargin = TOP_MARGIN
                var aplha = ty * 1.0f / headLayoutNewTopMargin
                if (aplha < 0) {
                    aplha = 0f
                }

                mTvTitle.text = "收费标准"

                // Shifts the sample history: the older slot takes the newer one, and the newer one
                // takes this event's oldScrollY.
                tempOldScrollY = tempScrollY;
                tempScrollY = oldScrollY;
                isTabChange = false;

                Log.d(
                    TAG,
                    "onScrollChange scrolly =     headLayoutNewTopMargin = " + headLayoutNewTopMargin + "    headLayoutParams.topMargin     " + headLayoutParams.topMargin + "    scrollY = " + scrollY + "   aplha = " + aplha
                )
            }
        }

    }

    private fun initTabs() {
        // Starts from an empty strip so that every tab gets the custom view, styled as unselected.
        mTabLayout.removeAllTabs()
        tabs.forEach {
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_1)
            val tvTab = tab.customView!!.findViewById<TextView>(R.id.tv_tab)
            tvTab.text = it
            tvTab.setTextColor(resources.getColor(R.color.hxr_font_color_3))
            tvTab.isSelected = false
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE

            // TabLayout selects the first tab added when none is selected yet; the listener is not
            // attached at that point, so that selection gets no selected style.
            mTabLayout.addTab(tab)
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Fires when a tab that is already selected is chosen again; it restyles the tab but
            // keeps the current image.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tvTab = tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                tvTab.setTextColor(resources.getColor(R.color.color_4178F5))
                tvTab.isSelected = true
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

                isTabChange = true;
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvTab = tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                tvTab.setTextColor(resources.getColor(R.color.color_4178F5))
                tvTab.isSelected = true
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

                changeImgResource(tab.position);

                isTabChange = true;
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvTab = tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                tvTab.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                tvTab.isSelected = false
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
                isTabChange = true
            }
        })

        // Loads the first image directly, because the delayed select below hits a tab that is
        // already selected and so reaches onTabReselected, which does not change the image.
        changeImgResource(0);
        mTabLayout.postDelayed({
            val tabAt = mTabLayout.getTabAt(0)
            tabAt?.select()
        }, 100)
    }

    // 更改图片
    private fun changeImgResource(position: Int) {
        // position comes from TabLayout and indexes mData, which has one entry per tab.
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(this, mIvContent, mData[position]);
    }

    /**
     * Moves the tab strip back into the in-page container. The child-count check stops it being
     * re-added on every scroll event, and it must leave its old parent first because a View can
     * have only one parent.
     */
    private fun addNavigationFixation() {
        mLLinnerlayout.visibility = View.VISIBLE
        if (mLLinnerlayout.childCount == 0) {
            if (mTabLayout.parent != null) {
                val parent = mTabLayout.parent as ViewGroup
                parent.removeView(mTabLayout)
            }
            mLLinnerlayout.addView(mTabLayout)
        }
        removeNavigationSuspension()
    }

    /**
     * Mirror of addNavigationFixation for the floating container; the ?. calls do nothing while
     * that container is null.
     */
    private fun addNavigationSuspension() {
        lineAddNavigationSuspension?.visibility = View.VISIBLE
        if (lineAddNavigationSuspension?.childCount == 0) {
            if (mTabLayout.parent != null) {
                val parent = mTabLayout.parent as ViewGroup
                parent.removeView(mTabLayout)
            }
            lineAddNavigationSuspension?.addView(mTabLayout)
        }
        removeNavigationFixation()
    }

    /**
     * Hides the in-page container after the strip has moved out; removeView does nothing when the
     * strip is not among its children.
     */
    private fun removeNavigationFixation() {
        if (mLLinnerlayout.childCount != 0)
            mLLinnerlayout.removeView(mTabLayout)
        mLLinnerlayout.visibility = View.GONE
    }

    private fun removeNavigationSuspension() {
        // When the container is null, the comparison of null with 0 is true, but the ?. call that
        // follows then does nothing.
        if (lineAddNavigationSuspension?.childCount != 0)
            lineAddNavigationSuspension?.removeView(mTabLayout)
        lineAddNavigationSuspension?.visibility = View.GONE
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this);
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_charge_standard
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Hides the base class title bar; initView hides it again and sets up its own header.
        viewExtras.titleBar.hideDefaultTitleBar()

        // Filled before initView because initTabs loads mData[0] straight away; its order must
        // match tabs.
        mData = arrayListOf(
            "https://images.example/assets/images/message/feeTab1.png",
            "https://images.example/assets/images/message/feeTab2.png",
            "https://images.example/assets/images/message/feeTab3.png"
        )

        initView()
    }

}
