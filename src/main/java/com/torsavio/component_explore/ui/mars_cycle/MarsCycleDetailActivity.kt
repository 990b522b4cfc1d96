/*
 * Shows the detail of one contribution item. initContentView binds the views, wires
 * pull-to-refresh and the click handlers, then asks the presenter for data. The presenter answers
 * through showView, showLike, showFavourite and showFailView. showView turns the item's image list
 * into banner pages and a matching full-screen list, so tapping a page opens the viewer at that
 * same position. The banner's height is set only after Glide has loaded the first image, using
 * that image's aspect ratio from getRatio.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.CommonBigPicBlackActivity
import com.tortelin.mylibrary.page.adapter.BigpicEntity
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.ParallelogramIndicatorLayout2
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.views.ArticleContentView
import com.torsavio.component_explore.views.IconTextView2
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

@Route(path = "/community/womDetail")
class MarsCycleDetailActivity: BizViewExtraActivity<MarsCycleDetailNewPresenter>() , MarsCycleDetailNewContract.View {
    private lateinit var mIndicator: ParallelogramIndicatorLayout2
    /**
     * Nullable, so every use goes through a safe call and is skipped when the field is null.
     */
    private var mBanner: Banner<TemplateBannerInfo?, BannerAdapter<TemplateBannerInfo?, BannerImageHolder>>?=null
    private lateinit var mTvUseTime: TextView
    private lateinit var mTvTag: TextView
    private lateinit var mLikeView: IconTextView2
    private lateinit var mShareView: IconTextView2
    private lateinit var mFavouriteView: IconTextView2
    private lateinit var mContentView: ArticleContentView
    private lateinit var mRichView: TextView
    private lateinit var mTimeTv:TextView
    private lateinit var mNameTv: TextView
    private lateinit var mAvaterIv: ImageView
    private lateinit var mIvAvatarTag: ImageView
    private lateinit var mIvIntelligentTag: ImageView
    private lateinit var mBannerAdapter: BannerAdapter<TemplateBannerInfo?, BannerImageHolder>
    private lateinit var mSmartRefresh:SmartRefreshLayout
    /**
     * Full-screen entries, rebuilt on each showView in the same order as the banner pages, so a
     * banner position indexes the same image here.
     */
    private var bannerInfos=ArrayList<BigpicEntity>()
    private lateinit var mLlBanner: LinearLayout
    /**
     * Creates the banner adapter and attaches the click and page listeners. It reads mBanner,
     * mIndicator and the three action views, so initContentView calls it only after findViewById
     * has filled them and before the first request whose reply reaches showView.
     */
    private fun initListener() {
        mBannerAdapter =
            object : BannerAdapter<TemplateBannerInfo?, BannerImageHolder>(null) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: TemplateBannerInfo?,
                    position: Int,
                    size: Int
                ) {
                    // Each page loads its image from the entry's xBannerUrl, with the library's
                    // default image as fallback.
                    ImageUtils.showImageWithDefault(
                        this@MarsCycleDetailActivity,
                        holder?.imageView,
                        data?.xBannerUrl
                    )
                }

                override fun onCreateHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BannerImageHolder {
                    val imageView = ImageView(parent.context)
                    //注意，必须设置为match_parent，这个是viewpager2强制要求的
                    imageView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    imageView.scaleType = ImageView.ScaleType.CENTER
                    return BannerImageHolder(imageView)
                }
            }
        mBannerAdapter.setOnBannerListener(object : OnBannerListener<TemplateBannerInfo?> {
            override fun OnBannerClick(data: TemplateBannerInfo?, position: Int) {
                // Opens the viewer at the tapped position over bannerInfos, which holds the same
                // images in the same order as the banner pages.
                CommonBigPicBlackActivity.enterBigPicShow(
                    this@MarsCycleDetailActivity, bannerInfos ?: ArrayList<BigpicEntity>(), position
                )
            }
        })
        //用来监听页面变化
        mBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageSelected(position: Int) {
                //监听viewpager的滑动，动态显示指示器状态
                mIndicator.selectIndex(position)
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Like, favourite and share only notify the presenter; the new counts come back through
        // showLike and showFavourite.
        mLikeView.setOnClickListener {
            presenter.likeContribute()
        }
        mFavouriteView.setOnClickListener {
            presenter.favouriteOrCancle()
        }
        mShareView.setOnClickListener {
            presenter.share()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_marscycle_detail_new
    }

    /**
     * Returns width divided by height, truncated to two decimals by integer arithmetic, then
     * clamped so portrait images never go below 3:4 and landscape ones never above 16:9. A height
     * of 0 is treated as 1. Example: 1080 by 1920 gives 108000 / 1920 = 56, so 0.56, raised to
     * 0.75; 4000 by 1000 gives 4.0, lowered to about 1.78.
     */
    fun getRatio(
        width: Int,
        height: Int
    ): Float {
        var h = height
        if (h==0){
            h = 1
        }
        var ratio=((width*100)/h) /100f
        // A square image takes the else branch, where its ratio of 1.0 is already below the cap
        // and stays unchanged.
        if (h > width) {
            if (ratio<3.0f/4){
                ratio=3.0f/4
            }
        } else {
            if (ratio>16.0f/9){
                ratio=16.0f/9
            }
        }
        return ratio
    }
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()

        viewExtras.titleBar.setDefaultTitleBarStyle("")
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.titleBar.setTitleBarLeftIcon(R.mipmap.base_icon_back_left_arrow_m)
        mLlBanner=findViewById(R.id.ll_banner)
        mBanner = findViewById(R.id.xbanner)
        mIndicator = findViewById(R.id.indicator)
        mSmartRefresh = findViewById(R.id.smartRefresh)
        mIvAvatarTag = findViewById(R.id.iv_avatar_tag)
        mIvIntelligentTag=findViewById(R.id.iv_intelligent_tag)
        mTvUseTime = findViewById(R.id.tv_use_time)
        mNameTv = findViewById(R.id.tv_username)
        mTimeTv = findViewById(R.id.tv_time)
        mAvaterIv = findViewById(R.id.iv_avatar)
        mContentView = findViewById(R.id.content)
        mRichView = findViewById(R.id.tv_content)
        mTvTag = findViewById(R.id.tv_tag)
        mLikeView = findViewById(R.id.view_like)
        mShareView = findViewById(R.id.view_share)
        mFavouriteView=findViewById(R.id.view_collect)
        // Pull-to-refresh only; loading more is turned off.
        mSmartRefresh.setEnableRefresh(true)
        mSmartRefresh.setEnableLoadMore(false)
        // finishRefresh runs right after the request is sent, so the spinner closes without
        // waiting for the reply.
        mSmartRefresh.setOnRefreshListener {
            presenter.requestInfo()
            mSmartRefresh.finishRefresh()
        }
        initListener()
        showInitLoading()
        presenter.requestInfo()
    }

    /**
     * Loads the image as a bitmap only to read its size, then sets the banner height to the banner
     * width divided by getRatio. Example: a 1080 px display where 42 dp is 126 px gives width 954;
     * a portrait photo clamped to 0.75 gives height 954 / 0.75 = 1272.
     */
    fun parseBannerLayoutParam(mImage: String) {
        // If loading fails, onResourceReady is not called, so the banner keeps its current height.
        var requestOptions=RequestOptions().fitCenter().error(R.drawable.hxr_img_placeholder_common_midd).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this).asBitmap().load(mImage).apply(requestOptions)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {

                    var params: ViewGroup.LayoutParams? = mBanner?.layoutParams

                    var mWidth = 0
                    var mHeight = 0f


                    mWidth =
                        PhoneUtils.displayWidth(this@MarsCycleDetailActivity) - SizeUtils.dp2px(42.0f)
                    mHeight = getRatio(resource.width, resource.height)

                    // Without existing params a new set takes the computed width; with existing
                    // ones only the height changes and the layout's own width is kept.
                    if (params == null) {
                        params = ViewGroup.LayoutParams(
                            mWidth,
                            (mWidth / mHeight).toInt()
                        )
                    } else params.height = (mWidth / mHeight).toInt()
                    // Reassigning layoutParams is what makes the view apply the new height.
                    mBanner?.layoutParams = params

                }
            })

    }
    /**
     * After the base handling, error code 11001 toasts the message and closes the page 500 ms
     * later; other codes get only the base handling.
     */
    override fun showFailView(errorCode: Int, errorMsg: String?) {
        super.showFailView(errorCode, errorMsg)
        when (errorCode) {
            11001 -> {
                ToastHelper.toast(errorMsg)
                // postDelayed on a bound view runs finish on the main thread after the delay.
                mTimeTv.postDelayed({ finish() }, 500)
            }
            else -> {
            }
        }
    }

    /**
     * Selected state and count text follow the arguments; selected uses color_4178F5, unselected
     * uses black.
     */
    override fun showFavourite(
        favouriteCount: Int, isFavourite: Boolean
    ) {
        mFavouriteView.setSelected(isFavourite)
        mFavouriteView.setText(favouriteCount.toString())
        if (isFavourite) {
            mFavouriteView.setTextColor(resources.getColor(R.color.color_4178F5))
        } else {
            mFavouriteView.setTextColor(resources.getColor(R.color.black))
        }
    }
    /**
     * Works like showFavourite, except that the unselected colour is color_646464.
     */
    override fun showLike(likeCount: Int, isLike: Boolean) {
        mLikeView.setSelected(isLike)
        mLikeView.setText(likeCount.toString())
        if (isLike) {
            mLikeView.setTextColor(resources.getColor(R.color.color_4178F5))
        } else {
            mLikeView.setTextColor(resources.getColor(R.color.color_646464))
        }
    }
    /**
     * Fills the page from one item; it runs again on each refresh, so every list here is rebuilt
     * rather than appended to.
     */
    override fun showView(item: MarsContributionEntry) {
        var list = ArrayList<TemplateBannerInfo>()
        // A new list on each call keeps a refresh from adding a second copy of every image.
        bannerInfos = ArrayList<BigpicEntity>()
        item.images?.forEach {
            list.add(
                TemplateBannerInfo(
                    "", "", it.toString(),
                    0, "", "", "", "", "", 0, 0
                )
            )
            bannerInfos.add(
                BigpicEntity(
                    "", it.toString(), null
                )
            )
        }
        // Banner sizing and adapter data are updated only when there is at least one image.
        if (list.size > 0) {
            parseBannerLayoutParam(list.get(0).xBannerUrl.toString())
            mBannerAdapter.setDatas(list as List<TemplateBannerInfo?>)
        }
        // Two or more images show the indicator; one image shows the banner without it; none hides
        // the whole banner container.
        if (list.size > 1) {
            mIndicator.visibility = View.VISIBLE
            mLlBanner.visibility=View.VISIBLE
        } else if (list.size == 1) {
            mIndicator.visibility = View.GONE
            mLlBanner.visibility=View.VISIBLE
        }else{
            mLlBanner.visibility=View.GONE
        }
        mIndicator.setCount(list.size)
        mBanner?.setAdapter(mBannerAdapter)
        // Returning to the first page without animation keeps banner and indicator in step after
        // every load.
        mBanner?.setCurrentItem(0,false)
        mIndicator.selectIndex(0)
        ImageUtils.showImageWithCycle(
            this,
            mAvaterIv,
            item.user.avatar,
            R.drawable.hxr_img_placeholder_common
        )

        // Only 0 hides the tag; any other value shows it, and the same holds for isBind below.
        if (item.isInstall==0){
            mIvAvatarTag.visibility= View.GONE
        }else{
            mIvAvatarTag.visibility=View.VISIBLE
        }
        if (item.isBind==0){
            mIvIntelligentTag.visibility=View.GONE
        }else{
            mIvIntelligentTag.visibility=View.VISIBLE
        }
        // The use-time line appears only when both values are non-empty, built as fixed prefix,
        // product line, day count and fixed suffix.
        if (!TextUtils.isEmpty(item.installDays)&&!TextUtils.isEmpty(item.installProductLine)){
            mTvUseTime.visibility=View.VISIBLE
            mTvUseTime.text="已用"+item.installProductLine+item.installDays+"天"
        }else{
            mTvUseTime.visibility=View.GONE
        }
        // With an empty category the tag keeps whatever text it already had.
        if (!TextUtils.isEmpty(item.categoryTitle)) mTvTag.text = "#" +item.categoryTitle
        mTimeTv.text=item.createTime
        mNameTv.text=item.user.nickname
        mRichView.text=item.content
        // Counts and states from the item go through the same rendering as the presenter's
        // separate like and favourite callbacks.
        showFavourite( item.favouriteCount, item.isFavourite)
        showLike( item.likeCount, item.isLike)
    }

     /**
      * The presenter is given this activity as its view.
      */
     override fun createPresenter(): MarsCycleDetailNewPresenter {
        return MarsCycleDetailNewPresenter(this)
    }
}
