/*
 * Shows a two-tab page with a header image, a tab strip and a content image that changes with the
 * selected tab. One TabLayout instance moves between two parents as the page scrolls. Scrolled
 * near the top, it sits in the inline container; scrolled up under the title bar, it moves to the
 * suspended container pinned there, so only one parent holds it at a time. initContentView must
 * fill mData before initView, because initTabs loads mData[0]. The scroll listener also keeps a
 * short history of scroll values to compute a smoothed offset.
 */
package activity

import android.graphics.Color
import android.graphics.Rect
import android.util.Log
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
import view.MyNestedScrollLayoutNew

/**
 * Registered with ARouter, so other modules open this screen by this route string.
 */
@Route(path = "/aftersales/servicepromise")
class ServicePromiseAct : BizViewExtraActivity<ViewPresenter<BaseView,BaseModel>>() {

    /**
     * Used only as the tag of the debug log in the scroll listener.
     */
    private val TAG = ServicePromiseAct::class.java.getSimpleName()
    private lateinit var mTabLayout: TabLayout
    private  var mNestedSV: MyNestedScrollLayoutNew? = null
    private lateinit var mIvContent: ImageView
    private lateinit var mIvBack: ImageView
    private lateinit var mTvTitle: TextView
    /**
     * Container pinned under the title bar; it holds the tab strip while the page is scrolled past
     * the header.
     */
    var lineAddNavigationSuspension: LinearLayout? = null
    private lateinit var mLLinnerlayout : LinearLayout
    private lateinit var mLLlayout : FrameLayout
    private lateinit var mHeadImg : ImageView
    private lateinit var mHeaderlayout : FrameLayout
    /**
     * Image URLs indexed by tab position; the order must match tabs.
     */
    private lateinit var mData : ArrayList<String>
    private val tabs = arrayListOf("服务承诺","特色服务")

    /**
     * Cached by getStatusHeight; 0 means not measured yet.
     */
    var statusBarHeight = 0

    /**
     * Set by every tab callback and cleared by the next scroll callback, so the first scroll event
     * after a tab change uses an offset of 0.
     */
    private var isTabChange = false

    private var imgheight = 0

    /**
     * Together with tempScrollY, holds the two previous oldY values used for smoothing.
     */
    private var tempOldScrollY = 0

    private var tempScrollY = 0

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_service_promise
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        viewExtras.titleBar.hideDefaultTitleBar()

        // Assigned before initView, since initTabs calls changeImgResource(0), which reads
        // mData[0].
        mData = arrayListOf("https://cdn.example/assets/images/service_promise_new.png.png",
                "https://cdn.example/assets/images/special_service_new.png.png")
        initView()
    }

    /**
     * Takes the top of the visible display frame as the status bar height. A result of 0 is not
     * cached, so the next call measures again.
     */
    private fun getStatusHeight() : Int{
        if (statusBarHeight == 0){
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            statusBarHeight = rect.top
        }
        return statusBarHeight
    }

    private fun initView(){
        viewExtras.titleBar.hideDefaultTitleBar()

        mHeaderlayout = findViewById<FrameLayout>(R.id.header_fl)

        //设置头部
        val BAR_HIDE_TOP = BarHide.FLAG_SHOW_BAR
        //设置沉浸式
        ImmersionBar.with(this)
                .transparentBar()
                .hideBar(BAR_HIDE_TOP).titleBar(mHeaderlayout)
                .fullScreen(true).init()

        var layoutParams : LinearLayout.LayoutParams
        lineAddNavigationSuspension = findViewById<LinearLayout>(R.id.line_add_navigation_suspension)!!
        layoutParams = lineAddNavigationSuspension!!.layoutParams as LinearLayout.LayoutParams
        // Top margin is status bar height plus 44dp, so the suspended strip sits under the title
        // bar, the same line onScrollChange uses as its threshold.
        layoutParams!!.setMargins(0,ImmersionBar.getStatusBarHeight(this) + SizeUtils.dp2px(44f),0,0)
        lineAddNavigationSuspension!!.setLayoutParams(layoutParams)

        mLLlayout = findViewById<FrameLayout>(R.id.ll_layout)
        mLLinnerlayout = findViewById<LinearLayout>(R.id.ll_inner_layout)!!
        mIvBack = findViewById<ImageView>(R.id.iv_back)!!
        mIvBack.setOnClickListener { finish() }
        mTvTitle = findViewById<TextView>(R.id.tv_title)

        mHeadImg = findViewById<ImageView>(R.id.iv_image)

        ImageUtils.showImageWithAdjustedHeightWithoutPaddingWidthPlus5(
                this,
                mHeadImg,
                ServerUrlManager.getHost() + "assets/images/service/promiseTop.png"
        )

        // Header height from screen width at a 614:750 ratio, with integer division: 1080 px wide
        // gives 663120 / 750 = 884.
        imgheight =
                PhoneUtils.displayWidth(this) * 614 / 750

        // These views must be found before initTabs and initListener, which use mTabLayout,
        // mIvContent and mNestedSV.
        mNestedSV = findViewById<MyNestedScrollLayoutNew>(R.id.nestedsv)
        mIvContent = findViewById<ImageView>(R.id.iv_content)
        mTabLayout = findViewById<TabLayout>(R.id.tab_layout)
        initTabs()
        initListener()
    }

    private fun initTabs() {
        // Clears old tabs so a repeated call does not duplicate them.
        mTabLayout.removeAllTabs()
        for (titleName in tabs) {
            // Each tab starts unselected: grey text at 14sp and a hidden underline.
            val tab: TabLayout.Tab = mTabLayout!!.newTab()
            tab.setCustomView(R.layout.view_tabitem_8)
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tv_tab)!!
                .setText(titleName)
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tv_tab)!!
                .setTextColor(resources.getColor(R.color.color_93A3BC))
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tv_tab)!!.setSelected(false)
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tv_tab)!!.setTextSize(14f)
            tab!!.getCustomView()!!.findViewById<View>(R.id.iv_line)!!.visibility = View.INVISIBLE
            mTabLayout!!.addTab(tab)
        }
        // Reselect and select apply the same selected style, but only onTabSelected swaps the
        // content image.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!
                        .setTextColor(resources.getColor(R.color.white))
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!
                        .setSelected(true)
                tab!!.customView!!.findViewById<View>(R.id.iv_line)!!
                        .visibility = View.VISIBLE
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!.setTextSize(16f)
                isTabChange = true
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!
                        .setTextColor(resources.getColor(R.color.white))
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!
                        .setSelected(true)
                tab!!.customView!!.findViewById<View>(R.id.iv_line)!!
                        .visibility = View.VISIBLE
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!.setTextSize(16f)
                changeImgResource(tab.position)
                isTabChange = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!
                        .setTextColor(resources.getColor(R.color.color_93A3BC))
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!
                        .setSelected(false)
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab)!!.setTextSize(14f)
                tab!!.customView!!.findViewById<View>(R.id.iv_line)!!
                        .visibility = View.INVISIBLE
                isTabChange = true
            }

        })
        // Loads the first image at once. The delayed select applies the selected style to tab 0,
        // whether it arrives as a select or a reselect.
        changeImgResource(0)
        mTabLayout!!.postDelayed({ mTabLayout!!.getTabAt(0)?.select() }, 100)
    }


    private fun initListener() {
        mNestedSV?.listener = object : MyNestedScrollLayoutNew.MyScrollChangedListener {
            // These are captured once, when the listener is created, so imgheight must already be
            // set; initView does this before calling initListener.
            private val TOP_MARGIN = 0

            private val headLayoutParams = mHeadImg.layoutParams as LinearLayout.LayoutParams

            private val MAX_MARGIN = imgheight

            override fun onScrollChange(x: Int, y: Int, oldX: Int, oldY: Int) {
                val location = IntArray(2)
                // Screen y of ll_layout. At or above the bottom of the title bar, the tabs are
                // suspended and the title and dark header are shown; below it, the tabs return
                // inline.
                mLLlayout!!.getLocationOnScreen(location)

                if (location[1] <= getStatusHeight() + SizeUtils.dp2px(44f)) {
                    addNavigationSuspension()
                    mTvTitle!!.visibility = View.VISIBLE
                    mHeaderlayout!!.setBackgroundColor(resources.getColor(R.color.color_04142F))
                    mIvBack!!.setImageResource(R.drawable.ic_title_bar_arrow_back_white)
                } else {
                    addNavigationFixation()
                    mHeaderlayout!!.setBackgroundColor(Color.TRANSPARENT)
                    mTvTitle!!.visibility = View.GONE
                    mIvBack!!.setImageResource(R.drawable.ic_title_bar_arrow_back_white)
                }

                // Average of the current and three earlier positions: y=400, oldY=380,
                // tempScrollY=360, tempOldScrollY=340 gives 1480 / 4 = 370.
                val tempY  = if(isTabChange)0 else (y + oldY + tempScrollY + tempOldScrollY) / 4

                // When scrolling comes back to 0 from a nonzero position, the offset is forced to
                // 0, so the older values in the history do not leave an offset behind.
                val tempY1 = if(oldY != 0 && y == 0)0 else tempY

                // Example: imgheight 884 and 250dp = 750 px at density 3 give 884 - 370 - 750 =
                // -236, which the next line clamps to 0.
                var headLayoutNewTopMargin = MAX_MARGIN - tempY1 - SizeUtils.dp2px(250f)

                if (headLayoutNewTopMargin < TOP_MARGIN) headLayoutNewTopMargin = TOP_MARGIN

                // Float division, so a margin of 0 gives Infinity, or NaN when tempY1 is also 0,
                // rather than an exception.
                var alpha = tempY1 * 1f / headLayoutNewTopMargin

                if (alpha < 0) alpha = 0f

                mTvTitle!!.text = "服务承诺"

                // Order matters: the older slot takes tempScrollY before tempScrollY is
                // overwritten with oldY.
                tempOldScrollY = tempScrollY
                tempScrollY = oldY //把上一次的当前值给缓存起来便于下次的计算

                // Cleared here, so only the one event after a tab change is zeroed.
                isTabChange = false

                Log.d(TAG, "onScrollChange scrolly =     headLayoutNewTopMargin = " + headLayoutNewTopMargin + "    headLayoutParams.topMargin     " + headLayoutParams.topMargin + "    scrollY = " + y + "   aplha = " + alpha)
            }
        }
    }

    /**
     * Called after the strip has already moved to the suspended container. Removing a view that is
     * not a child changes nothing, and the inline container is then hidden.
     */
    private fun removeNavigationFixation() {
        if (0 != mLLinnerlayout!!.childCount) {
            mLLinnerlayout!!.removeView(mTabLayout)
        }
        mLLinnerlayout!!.visibility = View.GONE
    }

    /**
     * A view can have only one parent, so the strip is detached from its current parent before it
     * is added here. The suspended container is then emptied and hidden.
     */
    private fun addNavigationFixation() {
        mLLinnerlayout!!.visibility = View.VISIBLE
        if (0 ==( mLLinnerlayout!!.childCount)
        ) {
            if (null != mTabLayout!!.parent) {
                val parent = mTabLayout!!.parent as ViewGroup
                parent.removeView(mTabLayout)
            }
            mLLinnerlayout!!.addView(mTabLayout)
        }
        removeNavigationSuspension()
    }

    private fun removeNavigationSuspension() {
        // If the container is null, the safe call yields null, and null != 0, so the branch runs;
        // the safe call inside then does nothing.
        if (0 !=( lineAddNavigationSuspension?.childCount)) {
            lineAddNavigationSuspension?.removeView(mTabLayout)
        }
        lineAddNavigationSuspension?.visibility = View.GONE
    }

    private fun addNavigationSuspension() {
        lineAddNavigationSuspension?.visibility = View.VISIBLE
        // If the container is null, null == 0 is false, so nothing is moved.
        if (0 == (lineAddNavigationSuspension?.childCount)
        ) {
            if (null != mTabLayout!!.parent) {
                val parent = mTabLayout!!.parent as ViewGroup
                parent.removeView(mTabLayout)
            }
            lineAddNavigationSuspension?.addView(mTabLayout)
        }
        removeNavigationFixation()
    }

    /**
     * Positions come from tabs, which has as many entries as mData, so the index stays in range.
     */
    private fun changeImgResource(position: Int) {
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(this, mIvContent, mData[position])
    }

}
