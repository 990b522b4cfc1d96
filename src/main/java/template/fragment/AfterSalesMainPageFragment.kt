/*
 * Shows the after-sales home page: a scrolling screen with a full-width image banner and its
 * indicator, two slots filled with views from a cart provider service, a floating customer service
 * button and pull-to-refresh. initContentView finds and wires every view and builds the banner
 * adapter. The presenter from createPresenter loads the data and calls back showBanner,
 * refreshMallView or showFailView. Pull-to-refresh and the error view's retry button both go
 * through presenter.refresh. The scroll position is turned into an alpha from 0 to 1 and passed to
 * whatever listener the owner set through setScrollingListener.
 */
package template.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ICartProvider
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.ParallelogramIndicatorLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.Glide
import com.torsavio.component_service.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

import java.util.HashMap

/**
 * Registered under this router path, so the fragment can be built by path instead of by class.
 */
@Route(path = "/aftersales/mainpagefrg")
class AfterSalesMainPageFragment : ViewPagerDelayedFragment<AfterSalesMainPagePresenter>(),
    AfterSalesMainPageContract.View {
    private val TAG = "AfterSalesMainPageFragment"


    private var mSv: ScrollView? = null
    private var mBanner: Banner<TemplateBannerInfo, BannerAdapter<TemplateBannerInfo, BannerImageHolder>>? = null
    /**
     * Assigned in initContentView and read by showBanner, so showBanner must not run before the
     * content view is set up.
     */
    private lateinit var mBannerAdapter: BannerAdapter<TemplateBannerInfo, BannerImageHolder>


    /**
     * Containers that refreshMallView empties and refills with views from the cart provider.
     */
    private var mReplace_fl01: FrameLayout? = null
    private var mReplace_fl02: FrameLayout? = null
    private lateinit var mIndicator: ParallelogramIndicatorLayout
    private lateinit var mIvKefuFloat: AppCompatImageView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Receives the alpha computed on every scroll. It is cleared in onDestroy so the fragment no
     * longer holds a reference to it.
     */
    private var mScrollingListener: FrgScrollListener? = null

    override fun getContentLayoutId(): Int = R.layout.fragment_aftersales_mainpage

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        mIvKefuFloat = findViewById(R.id.iv_kefu_float)
        // Tapping the floating button opens the common customer service entry with an empty string
        // argument.
        mIvKefuFloat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                KefuHelper.enterCommonKefu(context, "")
            }
        })
        // Glide loads an animated GIF into the button, tied to this fragment's lifecycle through
        // with(this).
        Glide.with(this).asGif().load("https://club.example/assets/images/service.gif")
            .into(mIvKefuFloat)
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(false)
        // The spinner closes as soon as refresh() returns, not when the banner response arrives,
        // because refresh() only starts the request.
        mRefreshLayout.setOnRefreshListener(OnRefreshListener {
            presenter.refresh()
            mRefreshLayout.finishRefresh()
        })

        mSv = findViewById(R.id.sv)
        mSv?.setOnScrollChangeListener (View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            Log.d(
                TAG,
                "onScrollChange scrolly =     scrollX = " + scrollX + "    scrollY     " + scrollY + "    oldScrollX = " + oldScrollX + "   oldScrollY = " + oldScrollY
            )
            // Pull-to-refresh is allowed only while scrollY is 10 or less, so dragging down
            // further down the page scrolls instead of refreshing.
            mRefreshLayout.isEnabled = scrollY <= 10
            // Alpha rises linearly over the first 10 pixels: scrollY 4 gives 0.4, and scrollY 10
            // or more gives 1.
            var alpha = scrollY.toFloat()
            if (scrollY < 10) {
                alpha /= 10
            } else {
                alpha = 1f
            }
            if (mScrollingListener != null) {
                mScrollingListener!!.scoll(alpha)
            }

        })

        // Sizes the banner container to the screen width and a proportional height. For a width of
        // 1080 the height is 1080 * 1564 / 1500 = 1126 after integer division. Multiplying before
        // dividing keeps integer precision.
        val rl_banner = findViewById<RelativeLayout>(R.id.rl_banner)
        val width = PhoneUtils.displayWidth(context)
        val lp = rl_banner.layoutParams
        if (lp != null) {
            lp.width = width
        }
        if (lp != null) {
            lp.height = width * 1564 / 1500
        }
        rl_banner.layoutParams = lp

        mBanner = findViewById(R.id.xbanner)
        mIndicator = findViewById<ParallelogramIndicatorLayout>(R.id.indicator)



        mReplace_fl01 = findViewById<FrameLayout>(R.id.replace_fl01)
        mReplace_fl02 = findViewById<FrameLayout>(R.id.replace_fl02)

        // The adapter starts with no data, and showBanner supplies the list later. Each page is a
        // full-size, center-cropped ImageView.
        mBannerAdapter = object : BannerAdapter<TemplateBannerInfo, BannerImageHolder>(null) {

            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val view = ImageView(parent.context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                return BannerImageHolder(view)
            }

            override fun onBindView(
                holder: BannerImageHolder?,
                data: TemplateBannerInfo?,
                position: Int,
                size: Int
            ) {
                // Loads the item's xBannerUrl into the page's image view through ImageUtils. A
                // null holder or null data is passed on as null.
                ImageUtils.showImageWithDefault(context, holder?.imageView, data?.xBannerUrl)
            }
        }
        mBannerAdapter.setOnBannerListener(object : OnBannerListener<TemplateBannerInfo> {
            override fun OnBannerClick(value: TemplateBannerInfo?, position: Int) {
                // 3: inline HTML content, 4: WeChat mini program
                if (value != null && value.linkType == 3) {
                    val params: HashMap<String, String> = HashMap()
                    // A null content is sent as an empty string, so the map holds only non-null
                    // values.
                    params["html_data"] = value.content ?: ""
                    RouterUtil.excuterH5(context, params)
                } else if (value != null && value.linkType == 4) {
                    WechatOpenMiniappUtil.openMiniApp(
                        context, value.miniId, value.miniPath,
                        value.miniName
                    )
                } else {
                    // Any other link type, and a null item, fall back to generic routing on link.
                    // An empty string is used when the link or the item is null.
                    RouterUtil.excuter(value?.link ?: "", context)
                }
            }
        })
        mBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the indicator in step with the page the banner settles on.
            override fun onPageSelected(position: Int) {
                mIndicator.selectIndex(position)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mScrollingListener = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createPresenter(): AfterSalesMainPagePresenter {
        return AfterSalesMainPagePresenter(this)
    }

    /**
     * Called by the presenter with the converted banner list, which may be empty. The indicator
     * appears only for two or more items. For an empty list it is hidden and its count is set to
     * 0.
     */
    override fun showBanner(list: List<TemplateBannerInfo>) {
        mBannerAdapter.setDatas(list)
        if (list.size > 1) {
            mIndicator.visibility = View.VISIBLE
        } else {
            mIndicator.visibility = View.GONE
        }
        mIndicator.setCount(list.size)
        // The adapter is set again on every call, and the banner and indicator go back to the
        // first page, so each refresh starts from item 0.
        mBanner?.setAdapter(mBannerAdapter)
        mBanner?.setCurrentItem(0, false)
        mIndicator.selectIndex(0)
    }

    /**
     * Sets up the shared network error view with an action button that retries through
     * presenter.refresh, then shows it. The code and message arguments are not used here.
     */
    override fun showFailView(code: Int, message: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                presenter.refresh()
            }

        })
        viewExtras.netErrorView.show()
    }

    /**
     * Runs on every refresh. Removing the old views first keeps repeated refreshes from stacking
     * duplicates in each container. The provider is looked up by router path and asked for two new
     * views built for this context.
     */
    override fun refreshMallView() {
        mReplace_fl01?.removeAllViews()
        mReplace_fl02?.removeAllViews()
        val service = ARouter.getInstance()
            .build("/cartprovider/cartcount").navigation() as ICartProvider
        val mallView1: View = service.getMallView1(context)
        val mallView2: View = service.getMallView2(context)
        mReplace_fl01?.addView(mallView1)
        mReplace_fl02?.addView(mallView2)
    }

    /**
     * Lets the owning screen receive alpha updates on scroll. The listener stays set until
     * onDestroy.
     */
    fun setScrollingListener(listener: FrgScrollListener) {
        this.mScrollingListener = listener
    }

    /**
     * Does nothing if the ScrollView has not been found yet.
     */
    fun smoothScrollToTop() {
        mSv?.smoothScrollTo(0,0)
    }

}
