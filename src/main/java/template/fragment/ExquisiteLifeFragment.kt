/*
 * Builds a scrollable page with a full-width image banner, a shop section supplied by a
 * cart-provider service, and pull-to-refresh, all driven by ExquisiteLifePresenter. The
 * presenter's refresh loads banner data, which comes back through showBanner, and rebuilds the
 * shop section through refreshMallView. Pull-to-refresh and the error view's retry button both go
 * through that same refresh. initContentView must run before showBanner, because it creates the
 * lateinit adapter and indicator that showBanner uses. The scroll position gates pull-to-refresh
 * and is also reported, as a 0-to-1 fraction, to an optional FrgScrollListener.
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ICartProvider
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.ParallelogramIndicatorLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_service.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import java.util.HashMap

/**
 *   精品生活列表
 */
@Route(path = "/aftersales/exquisitelife")
class ExquisiteLifeFragment : ViewPagerDelayedFragment<ExquisiteLifePresenter>(),
    ExquisiteLifeContract.View {

    private val TAG = "ExquisiteLifeFragment"
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_aftersales_exquisite_life
    }

    /**
     * Stays null until initContentView finds it, so smoothScrollToTop and the scroll handler do
     * nothing before then.
     */
    private var mSv: ScrollView? = null

    // Banner
    private var mBanner: Banner<TemplateBannerInfo, BannerAdapter<TemplateBannerInfo, BannerImageHolder>>? = null
    /**
     * Created in initContentView; calling showBanner before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBannerAdapter: BannerAdapter<TemplateBannerInfo, BannerImageHolder>
    private lateinit var mIndicator: ParallelogramIndicatorLayout

    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Container whose single child is replaced with a fresh shop view on every refreshMallView
     * call.
     */
    private var mReplace_fl01: FrameLayout? = null

    //回调
    private var mScrollingListener: FrgScrollListener? = null

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(false) //禁止加载
        // finishRefresh runs straight after the request is started, so the spinner closes at once
        // instead of waiting for the banner data to arrive.
        mRefreshLayout.setOnRefreshListener {
            presenter.refresh()
            mRefreshLayout.finishRefresh()
        }
        // Banner
        val rlBanner = findViewById<RelativeLayout>(R.id.rl_banner)
        val screenWith = PhoneUtils.displayWidth(context)
        val layoutParams: ViewGroup.LayoutParams? = rlBanner.layoutParams
        layoutParams?.width = screenWith
        // Keeps a 1500:1564 width-to-height ratio with integer math, multiplying first to keep
        // precision; for example, a width of 1080 gives 1080*1564/1500 = 1126.
        layoutParams?.height = screenWith * 1564 / 1500

        rlBanner.layoutParams = layoutParams
        mBanner = findViewById(R.id.xbanner)
        mIndicator = findViewById(R.id.indicator)
        // Starts with no data; showBanner supplies the list later through setDatas.
        mBannerAdapter = object : BannerAdapter<TemplateBannerInfo, BannerImageHolder>(null) {
            override fun onBindView(holder: BannerImageHolder?, data: TemplateBannerInfo?, position: Int, size: Int) {
                ImageUtils.showImageWithDefault(context,holder?.imageView,data?.xBannerUrl)
            }

            // Each page is a bare ImageView that fills the banner and is center-cropped, so images
            // of other ratios are trimmed rather than letterboxed.
            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val imageView = ImageView(parent.context)
                val lp : ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                imageView.setLayoutParams(lp)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                return BannerImageHolder(imageView)
            }

        }

        // Clicks are dispatched by linkType. Type 3 opens the item's HTML content in an H5 page
        // under the key html_data, using an empty string when the content is null. Type 4 opens a
        // WeChat mini program. Any other type goes through link routing, with an empty link when
        // it is missing.
        mBannerAdapter.setOnBannerListener { info, position ->
            if(info?.linkType == 3) { //富文本
                val bizParams = HashMap<String, String>()
                bizParams["html_data"] = info.content ?: ""
                RouterUtil.excuterH5(context, bizParams)
            }else if(info?.linkType == 4) { //小程序
                WechatOpenMiniappUtil.openMiniApp(context, info.miniId, info.miniPath, info.miniName)
            }else {
                RouterUtil.excuter(info?.link ?: "", context)
            }
        }

        mBanner?.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The indicator is a separate view, so it must be moved by hand on each page change.
            override fun onPageSelected(position: Int) {
                mIndicator.selectIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        mReplace_fl01 = findViewById(R.id.replace_fl)
        // Fills the shop section as soon as its container has been found.
        refreshMallView()
        mSv = findViewById(R.id.sv)
        mSv?.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            Log.d(
                TAG,
                "onScrollChange scrolly =     scrollX = " + scrollX + "    scrollY     " + scrollY + "    oldScrollX = " + oldScrollX + "   oldScrollY = " + oldScrollY
            )

            // Pull-to-refresh is allowed only within 10px of the top, so a downward drag further
            // down the page scrolls the content instead.
            mRefreshLayout.setEnabled(scrollY <= 10)

            // Gives a 0-to-1 fraction: a scrollY of 5 gives 0.5, and a scrollY of 10 or more gives
            // 1.0.
            val color = if (scrollY < 10) (scrollY / 10.0f) else 1.0f

            mScrollingListener?.scoll(color)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the host's callback so that it is no longer held or called after destroy.
        mScrollingListener = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createPresenter(): ExquisiteLifePresenter {
        return ExquisiteLifePresenter(this)
    }

    /**
     * 刷新售卖中心
     */
    override fun refreshMallView() {
        // The old view is removed first so that repeated refreshes don't stack copies.
        mReplace_fl01?.removeAllViews()
        // The service is looked up by its route path and cast to ICartProvider, which supplies the
        // shop view.
        val service = ARouter.getInstance().build("/cartprovider/cartcount").navigation() as ICartProvider
        val mallView = service.getMallExquisiteLifeView(context)
        mReplace_fl01?.addView(mallView)
    }

    /**
     * Registers the host callback that receives the scroll fraction computed in the scroll
     * handler.
     */
    fun setScrollingListener(listener: FrgScrollListener) {
        mScrollingListener = listener;
    }

    override fun showBanner(data: List<TemplateBannerInfo>) {

        mBannerAdapter.setDatas(data)

        // The indicator shows only when there are two or more banners; an empty list or a single
        // banner hides it.
        if(data.size > 1) {
            mIndicator.visibility = View.VISIBLE
        }else {
            mIndicator.visibility = View.GONE
        }
        mIndicator.setCount(data.size)

        // PAGER ADAPTER
        mBanner?.setAdapter(mBannerAdapter)
        // Jumps back to the first page without animation, so after each refresh the banner and the
        // indicator both start at index 0.
        mBanner?.setCurrentItem(0, false)

        mIndicator.selectIndex(0)
    }

    override fun showFailView(code: Int, msg: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        // The retry button reruns the full presenter refresh, reloading both the banner and the
        // shop view.
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refresh()
            }
        })
        viewExtras.netErrorView.show()
    }

    /**
     * Scrolls the page back to the top; it does nothing if the view hasn't been built yet.
     */
    fun smoothScrollToTop() {
        if(mSv != null)
            mSv?.smoothScrollTo(0, 0)
    }
}
