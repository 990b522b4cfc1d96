/*
 * Builds a screen-wide header panel that pairs a rounded-image banner carousel with a
 * food-calendar child view and two RelativeLayout tiles. Each constructor inflates the same
 * layout, sizes the panel and the banner from the display width, and wires banner and tile clicks
 * to router routes and analytics events. Callers feed it through setBannerData, which turns a
 * CookBookBannerInfoEntity into CookBookBannerBean items via getBannerInfo and switches between
 * the banner and a placeholder, and through setCanlendarData, setMyCollectionCount and
 * refreshSkin. refreshSkin restyles the tiles from a MenuSkinEntity and falls back to bundled
 * drawables and colors. Every lateinit view field is assigned in the constructors, so none of
 * these methods may run before construction finishes.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi

import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.entry.MenuSkinEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookBannerBean
import com.torsavio.menu.data.CookBookBannerInfoEntity
import com.torsavio.menu.data.FoodCalendarDTO
import com.renlano.huofen.util.SizeUtils
import com.stx.xhb.xbanner.XBanner

import java.util.ArrayList
import java.util.HashMap

/**
 * @des 公有的菜谱guide模板
 */

open class CommonCookBookGuideView : LinearLayout {
    private lateinit var mBanner: XBanner
    /**
     * Public; its layout params are replaced with full width and the banner's height each time a
     * banner image finishes loading.
     */
    lateinit var mLl_layout: LinearLayout
    /**
     * Shown instead of the banner when there are no banner items, and given the very same
     * LayoutParams object as the banner.
     */
    private lateinit var mEmptyView: View

    private lateinit var mRlRankingList: RelativeLayout
    private lateinit var mTvRankingList1: TextView
    private lateinit var mTvRankingList2: TextView

    private lateinit var mRlMyCollection: RelativeLayout
    private lateinit var mTvMyCollection1: TextView
    /**
     * Receives the calendar data and skin updates that setCanlendarData and refreshSkin forward to
     * it.
     */
    private lateinit var mFoodCalendar: CookBookFoodCalendarView
    private lateinit var mTvMyCollectionCount: TextView

    private lateinit var mIvRankingList1: ImageView
    private lateinit var mIvBgMyCollection: ImageView

    /**
     * Replaced by a new list on each getBannerInfo(entity) call, so a list obtained earlier keeps
     * its old items.
     */
    var mBannerInfos = ArrayList<CookBookBannerBean>()

    /**
     * Used when the view is created in code; the other three constructors repeat this body and
     * differ only in which LinearLayout constructor they call.
     */
    constructor(context: Context) : super(context) {
        // Inflates into this view itself, so each findViewById below finds a child of the inflated
        // layout; the lookups must come after this call.
        inflate(getContext(), R.layout.view_cookbook_top_plate, this)
        mLl_layout = findViewById(R.id.ll_layout)
        mEmptyView = findViewById(R.id.view_empty)
        mBanner = findViewById(R.id.banner)
        mRlRankingList = findViewById(R.id.rl_rankinglist)
        mTvRankingList1 = findViewById(R.id.tv_rankinglist1)
        mTvRankingList2 = findViewById(R.id.tv_rankinglist2)

        mRlMyCollection = findViewById(R.id.rl_mycollection)
        mTvMyCollection1 = findViewById(R.id.tv_my_collection1)
        mFoodCalendar = findViewById(R.id.food_calendar)
        mTvMyCollectionCount = findViewById(R.id.tv_mycollection_count)

        mIvRankingList1 = findViewById(R.id.iv_rankinglist1)
        mIvBgMyCollection = findViewById(R.id.iv_bg_mycollection)

        // Panel height is the display width times 0.587963, truncated to an int: a 1080 px display
        // gives 635 px. Existing params are edited in place, and new LinearLayout params are
        // created only when none exist.
        val screenWidth: Int = PhoneUtils.displayWidth(getContext())

        if (layoutParams != null) {
            layoutParams.width = screenWidth
            layoutParams.height = (screenWidth * 0.587963f).toInt()
        }
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(screenWidth, (screenWidth * 0.587963f).toInt());
        }
        // Banner width is the display width times 0.4027778, truncated: 1080 px gives 435 px.
        // Newly created params use -1, which is MATCH_PARENT, for the height.
        val bannerWith: Int = (screenWidth * 0.4027778f).toInt()
        var bannerLayoutParams = mBanner.layoutParams
        if (bannerLayoutParams == null) {
            bannerLayoutParams = ViewGroup.LayoutParams(bannerWith, -1);
        } else {
            bannerLayoutParams.width = bannerWith
        }

        // One params object goes to both the banner and the placeholder, so the placeholder fills
        // exactly the banner's slot whichever of them is visible.
        mBanner.layoutParams = bannerLayoutParams
        mEmptyView.layoutParams = bannerLayoutParams

        // XBanner calls this for each page. The cast relies on items coming from setBannerData,
        // whose list is typed CookBookBannerBean; any other item type would throw
        // ClassCastException.
        mBanner.loadImage { banner, item, view, position ->
            val bean: CookBookBannerBean = item as CookBookBannerBean;
            val imageView: ImageView = view.findViewById(R.id.iv_image)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Loads the URL as a bitmap with 8 dp corners rounded into its pixels, then FIT_XY
            // stretches it to the page bounds.
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(bean.imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(object : SimpleTarget<Bitmap>() {
                        // No failure callback is overridden, so a page whose image fails to load
                        // keeps no image.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            imageView.setImageBitmap(resource)

                            // Takes the banner params' height, which is -1 (MATCH_PARENT) when the
                            // params were created above, and repeats on every page load.
                            val layoutparams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerLayoutParams.height)
                            mLl_layout?.let {
                                it.layoutParams = layoutparams
                            }
                        }
                    })
        }


        // Checks run in order: linkType 3 opens content as H5 data, linkType 4 opens a WeChat mini
        // program, otherwise a non-null jumpUrl is routed. A bean that matches none of these does
        // nothing.
        mBanner.setOnItemClickListener { banner, item, view, position ->
            if (item is CookBookBannerBean) {
                val bannerItemEntity = item
                if (bannerItemEntity.linkType == 3) {
                    val params = HashMap<String, String>()
                    params["html_data"] = bannerItemEntity.content
                    RouterUtil.excuterH5(getContext(), params)
                } else if (bannerItemEntity.linkType == 4) {
                    WechatOpenMiniappUtil.openMiniApp(getContext(), bannerItemEntity.getMiniId(), bannerItemEntity.getMiniPath(), bannerItemEntity.getMiniName())
                } else if (bannerItemEntity.jumpUrl != null) {
                    val params = HashMap<String, String>()
                    params["link"] = bannerItemEntity.jumpUrl
                    // The analytics event is sent only on the jumpUrl branch, and it carries the
                    // link under the "link" key.
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_BANNER_CLICK", params)
                    // EmptyNavigationCallback ignores every routing outcome, so a route that is
                    // lost or interrupted fails silently.
                    RouterUtil.excuter(bannerItemEntity.jumpUrl, getContext(), EmptyNavigationCallback())
                }
            }
        }

        // Each tile opens a fixed route; the calendar and collection tiles record an analytics
        // event before routing.
        mFoodCalendar.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "FOOD_CALENDER_PAGE_ENTER")
                RouterUtil.excuter("huofen://menu/foodCalendar", getContext())
            }
        })
        mRlRankingList.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/blindbox/guide", getContext())
            }
        })
        mRlMyCollection.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "EXPLORE_MYCOLLECT_CLICK")
                RouterUtil.excuter("huofen://menu/collectionList", getContext())
            }
        })
    }

    /**
     * Used when the view is inflated from XML without a style attribute; the setup matches the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_cookbook_top_plate, this)
        mLl_layout = findViewById(R.id.ll_layout)
        mEmptyView = findViewById(R.id.view_empty)
        mBanner = findViewById(R.id.banner)
        mRlRankingList = findViewById(R.id.rl_rankinglist)
        mTvRankingList1 = findViewById(R.id.tv_rankinglist1)
        mTvRankingList2 = findViewById(R.id.tv_rankinglist2)

        mRlMyCollection = findViewById(R.id.rl_mycollection)
        mTvMyCollection1 = findViewById(R.id.tv_my_collection1)
        mFoodCalendar = findViewById(R.id.food_calendar)
        mTvMyCollectionCount = findViewById(R.id.tv_mycollection_count)

        mIvRankingList1 = findViewById(R.id.iv_rankinglist1)
        mIvBgMyCollection = findViewById(R.id.iv_bg_mycollection)

        // For a 720 px display the panel is 423 px tall (720 × 0.587963 = 423.33, truncated) and
        // the banner is 290 px wide.
        val screenWidth: Int = PhoneUtils.displayWidth(getContext())

        if (layoutParams != null) {
            layoutParams.width = screenWidth
            layoutParams.height = (screenWidth * 0.587963f).toInt()
        }
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(screenWidth, (screenWidth * 0.587963f).toInt());
        }
        val bannerWith: Int = (screenWidth * 0.4027778f).toInt()
        // When the layout already gave the banner params, only their width changes and the height
        // stays as declared in XML.
        var bannerLayoutParams = mBanner.layoutParams
        if (bannerLayoutParams == null) {
            bannerLayoutParams = ViewGroup.LayoutParams(bannerWith, -1);
        } else {
            bannerLayoutParams.width = bannerWith
        }

        mBanner.layoutParams = bannerLayoutParams
        mEmptyView.layoutParams = bannerLayoutParams

        mBanner.loadImage { banner, item, view, position ->
            val bean: CookBookBannerBean = item as CookBookBannerBean;
            // The page layout cookbook_item_banner_view set in setBannerData must contain
            // iv_image, because the lookup result goes into a non-null ImageView.
            val imageView: ImageView = view.findViewById(R.id.iv_image)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(bean.imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            imageView.setImageBitmap(resource)

                            val layoutparams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerLayoutParams.height)
                            mLl_layout?.let {
                                it.layoutParams = layoutparams
                            }
                        }
                    })
        }


        mBanner.setOnItemClickListener { banner, item, view, position ->
            if (item is CookBookBannerBean) {
                val bannerItemEntity = item
                // A linkType 3 bean goes to H5 even when it also has a jumpUrl.
                if (bannerItemEntity.linkType == 3) {
                    val params = HashMap<String, String>()
                    params["html_data"] = bannerItemEntity.content
                    RouterUtil.excuterH5(getContext(), params)
                } else if (bannerItemEntity.linkType == 4) {
                    WechatOpenMiniappUtil.openMiniApp(getContext(), bannerItemEntity.getMiniId(), bannerItemEntity.getMiniPath(), bannerItemEntity.getMiniName())
                } else if (bannerItemEntity.jumpUrl != null) {
                    val params = HashMap<String, String>()
                    params["link"] = bannerItemEntity.jumpUrl
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_BANNER_CLICK", params)
                    RouterUtil.excuter(bannerItemEntity.jumpUrl, getContext(), EmptyNavigationCallback())
                }
            }
        }

        mFoodCalendar.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "FOOD_CALENDER_PAGE_ENTER")
                RouterUtil.excuter("huofen://menu/foodCalendar", getContext())
            }
        })
        // This route is opened without any analytics event.
        mRlRankingList.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/blindbox/guide", getContext())
            }
        })
        mRlMyCollection.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "EXPLORE_MYCOLLECT_CLICK")
                RouterUtil.excuter("huofen://menu/collectionList", getContext())
            }
        })
    }

    /**
     * Used for XML inflation with a default style attribute; the body repeats the other
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_cookbook_top_plate, this)
        mLl_layout = findViewById(R.id.ll_layout)
        mEmptyView = findViewById(R.id.view_empty)
        mBanner = findViewById(R.id.banner)
        mRlRankingList = findViewById(R.id.rl_rankinglist)
        mTvRankingList1 = findViewById(R.id.tv_rankinglist1)
        mTvRankingList2 = findViewById(R.id.tv_rankinglist2)

        mRlMyCollection = findViewById(R.id.rl_mycollection)
        mTvMyCollection1 = findViewById(R.id.tv_my_collection1)
        mFoodCalendar = findViewById(R.id.food_calendar)
        mTvMyCollectionCount = findViewById(R.id.tv_mycollection_count)

        mIvRankingList1 = findViewById(R.id.iv_rankinglist1)
        mIvBgMyCollection = findViewById(R.id.iv_bg_mycollection)

        // For a 1440 px display the panel is 846 px tall and the banner is 580 px wide.
        val screenWidth: Int = PhoneUtils.displayWidth(getContext())

        if (layoutParams != null) {
            layoutParams.width = screenWidth
            layoutParams.height = (screenWidth * 0.587963f).toInt()
        }
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(screenWidth, (screenWidth * 0.587963f).toInt());
        }
        val bannerWith: Int = (screenWidth * 0.4027778f).toInt()
        var bannerLayoutParams = mBanner.layoutParams
        if (bannerLayoutParams == null) {
            bannerLayoutParams = ViewGroup.LayoutParams(bannerWith, -1);
        } else {
            bannerLayoutParams.width = bannerWith
        }

        mBanner.layoutParams = bannerLayoutParams
        mEmptyView.layoutParams = bannerLayoutParams

        mBanner.loadImage { banner, item, view, position ->
            val bean: CookBookBannerBean = item as CookBookBannerBean;
            val imageView: ImageView = view.findViewById(R.id.iv_image)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(bean.imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(object : SimpleTarget<Bitmap>() {
                        // bannerLayoutParams is read when the image arrives, so its height at that
                        // moment is used, not the value at construction.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            imageView.setImageBitmap(resource)

                            val layoutparams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerLayoutParams.height)
                            mLl_layout?.let {
                                it.layoutParams = layoutparams
                            }
                        }
                    })
        }


        mBanner.setOnItemClickListener { banner, item, view, position ->
            if (item is CookBookBannerBean) {
                val bannerItemEntity = item
                if (bannerItemEntity.linkType == 3) {
                    val params = HashMap<String, String>()
                    // content is stored under the html_data key, the only parameter passed to
                    // RouterUtil.excuterH5.
                    params["html_data"] = bannerItemEntity.content
                    RouterUtil.excuterH5(getContext(), params)
                } else if (bannerItemEntity.linkType == 4) {
                    // The mini program is named by the bean's mini id, path and name, which
                    // getBannerInfo copied from the entity.
                    WechatOpenMiniappUtil.openMiniApp(getContext(), bannerItemEntity.getMiniId(), bannerItemEntity.getMiniPath(), bannerItemEntity.getMiniName())
                } else if (bannerItemEntity.jumpUrl != null) {
                    val params = HashMap<String, String>()
                    params["link"] = bannerItemEntity.jumpUrl
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_BANNER_CLICK", params)
                    RouterUtil.excuter(bannerItemEntity.jumpUrl, getContext(), EmptyNavigationCallback())
                }
            }
        }

        mFoodCalendar.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "FOOD_CALENDER_PAGE_ENTER")
                RouterUtil.excuter("huofen://menu/foodCalendar", getContext())
            }
        })
        mRlRankingList.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/blindbox/guide", getContext())
            }
        })
        mRlMyCollection.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "EXPLORE_MYCOLLECT_CLICK")
                RouterUtil.excuter("huofen://menu/collectionList", getContext())
            }
        })
    }

    /**
     * Calls the four-argument LinearLayout constructor added in API 21, hence the annotation; the
     * body is the same as in the others.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_cookbook_top_plate, this)
        mLl_layout = findViewById(R.id.ll_layout)
        mEmptyView = findViewById(R.id.view_empty)
        mBanner = findViewById(R.id.banner)
        mRlRankingList = findViewById(R.id.rl_rankinglist)
        mTvRankingList1 = findViewById(R.id.tv_rankinglist1)
        mTvRankingList2 = findViewById(R.id.tv_rankinglist2)

        mRlMyCollection = findViewById(R.id.rl_mycollection)
        mTvMyCollection1 = findViewById(R.id.tv_my_collection1)
        mFoodCalendar = findViewById(R.id.food_calendar)
        mTvMyCollectionCount = findViewById(R.id.tv_mycollection_count)

        mIvRankingList1 = findViewById(R.id.iv_rankinglist1)
        mIvBgMyCollection = findViewById(R.id.iv_bg_mycollection)

        val screenWidth: Int = PhoneUtils.displayWidth(getContext())

        if (layoutParams != null) {
            layoutParams.width = screenWidth
            layoutParams.height = (screenWidth * 0.587963f).toInt()
        }
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(screenWidth, (screenWidth * 0.587963f).toInt());
        }
        val bannerWith: Int = (screenWidth * 0.4027778f).toInt()
        var bannerLayoutParams = mBanner.layoutParams
        if (bannerLayoutParams == null) {
            bannerLayoutParams = ViewGroup.LayoutParams(bannerWith, -1);
        } else {
            bannerLayoutParams.width = bannerWith
        }

        mBanner.layoutParams = bannerLayoutParams
        mEmptyView.layoutParams = bannerLayoutParams

        mBanner.loadImage { banner, item, view, position ->
            val bean: CookBookBannerBean = item as CookBookBannerBean;
            val imageView: ImageView = view.findViewById(R.id.iv_image)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(bean.imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            imageView.setImageBitmap(resource)

                            val layoutparams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerLayoutParams.height)
                            mLl_layout?.let {
                                it.layoutParams = layoutparams
                            }
                        }
                    })
        }


        // Items that are not CookBookBannerBean are ignored here, whereas the cast in loadImage
        // would throw for them.
        mBanner.setOnItemClickListener { banner, item, view, position ->
            if (item is CookBookBannerBean) {
                val bannerItemEntity = item
                if (bannerItemEntity.linkType == 3) {
                    val params = HashMap<String, String>()
                    params["html_data"] = bannerItemEntity.content
                    RouterUtil.excuterH5(getContext(), params)
                } else if (bannerItemEntity.linkType == 4) {
                    WechatOpenMiniappUtil.openMiniApp(getContext(), bannerItemEntity.getMiniId(), bannerItemEntity.getMiniPath(), bannerItemEntity.getMiniName())
                } else if (bannerItemEntity.jumpUrl != null) {
                    val params = HashMap<String, String>()
                    params["link"] = bannerItemEntity.jumpUrl
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_BANNER_CLICK", params)
                    RouterUtil.excuter(bannerItemEntity.jumpUrl, getContext(), EmptyNavigationCallback())
                }
            }
        }

        mFoodCalendar.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "FOOD_CALENDER_PAGE_ENTER")
                // This excuter call passes no callback, unlike the banner's jumpUrl route.
                RouterUtil.excuter("huofen://menu/foodCalendar", getContext())
            }
        })
        mRlRankingList.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                RouterUtil.excuter("huofen://menu/blindbox/guide", getContext())
            }
        })
        mRlMyCollection.setOnClickListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "EXPLORE_MYCOLLECT_CLICK")
                RouterUtil.excuter("huofen://menu/collectionList", getContext())
            }
        })
    }

    /**
     * Rebuilds mBannerInfos from the entity's data and returns that same list; a null entity or
     * null data yields an empty list. Each image URL goes through ImageUtils.getCnImgPath, and the
     * link is stored both as jumpUrl, which the click handler reads, and through setLink.
     */
    fun getBannerInfo(entity: CookBookBannerInfoEntity?): ArrayList<CookBookBannerBean> {
        mBannerInfos = ArrayList<CookBookBannerBean>()
        entity?.data?.let {
            // toList() makes a new list, so the loop walks a snapshot of data.
            for (bannerItem in it.toList()) {
                val bannerInfo = CookBookBannerBean()
                bannerInfo.imgUrl = ImageUtils.getCnImgPath(bannerItem.getImage())
                bannerInfo.jumpUrl = bannerItem.getLink()
                bannerInfo.linkType = bannerItem.getLinkType()
                bannerInfo.content = bannerItem.getContent()
                bannerInfo.setLink(bannerItem.getLink())
                bannerInfo.setMiniId(bannerItem.getMiniId())
                bannerInfo.setMiniName(bannerItem.getMiniName())
                bannerInfo.setMiniPath(bannerItem.getMiniPath())
                mBannerInfos.add(bannerInfo)
            }
        }

        return mBannerInfos
    }

    /**
     * Each skin property is applied when non-empty and otherwise replaced by a bundled default.
     * TextUtils.isEmpty treats null as empty, so a null entity resets every tile to its defaults
     * and then passes null on to the calendar view.
     */
    fun refreshSkin(entity: MenuSkinEntity?) {
        if (!TextUtils.isEmpty(entity?.foodRankingListBg)) {
            ImageUtils.showBackgroundWithDefault(context, mRlRankingList, entity?.foodRankingListBg)
        } else {
            mRlRankingList.setBackgroundResource(R.drawable.cookbook_bg_top1)
        }

        if (!TextUtils.isEmpty(entity?.myCollectBg)) {
            ImageUtils.showBackgroundWithDefault(context, mRlMyCollection, entity?.myCollectBg)
        } else {
            mRlMyCollection.setBackgroundResource(R.drawable.cookbook_bg_top2)
        }

        if (!TextUtils.isEmpty(entity?.foodRankingListTitleTextColor)) {
            // A string Color.parseColor cannot parse, such as hex without a leading '#', falls
            // back to the default color, as do null or empty values.
            mTvRankingList1.setTextColor(parseColorOr(entity?.foodRankingListTitleTextColor, resources.getColor(R.color.color_333333)))
        } else {
            mTvRankingList1.setTextColor(resources.getColor(R.color.color_333333))
        }

        // A custom menu image also makes the icon a 45 dp square anchored bottom-right. The
        // default branch only swaps the image and keeps whatever layout params the view already
        // has.
        if (!TextUtils.isEmpty(entity?.foodRankingListMenuImage)) {
            ImageUtils.showImageWithDefault(context, mIvRankingList1, entity?.foodRankingListMenuImage)
            val layoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(45f), SizeUtils.dp2px(45f))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mIvRankingList1.layoutParams = layoutParams
        } else {
           mIvRankingList1.setImageResource(R.mipmap.icon_bg_rankinglist)
        }

        // Subtitle colors fall back to color_666666 and title colors to color_333333, both for
        // empty values and for strings parseColorOr rejects.
        if (!TextUtils.isEmpty(entity?.foodRankingListSubTitleTextColor)) {
            mTvRankingList2.setTextColor(parseColorOr(entity?.foodRankingListSubTitleTextColor, resources.getColor(R.color.color_666666)))
        } else {
            mTvRankingList2.setTextColor(resources.getColor(R.color.color_666666))
        }

        if (!TextUtils.isEmpty(entity?.myCollectMenuImage)) {
            ImageUtils.showImageWithDefault(context, mIvBgMyCollection, entity?.myCollectMenuImage)
            val layoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(45f), SizeUtils.dp2px(45f))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mIvBgMyCollection.layoutParams = layoutParams
        } else {
            mIvBgMyCollection.setImageResource(R.mipmap.icon_bg_mycollection)
        }

        if (!TextUtils.isEmpty(entity?.myCollectTitleTextColor)) {
            mTvMyCollection1.setTextColor(parseColorOr(entity?.myCollectTitleTextColor, resources.getColor(R.color.color_333333)))
        } else {
            mTvMyCollection1.setTextColor(resources.getColor(R.color.color_333333))
        }

        if (!TextUtils.isEmpty(entity?.myCollectSubTitleTextColor)) {
            mTvMyCollectionCount.setTextColor(parseColorOr(entity?.myCollectSubTitleTextColor, resources.getColor(R.color.color_666666)))
        } else {
            mTvMyCollectionCount.setTextColor(resources.getColor(R.color.color_666666))
        }

        // The calendar child restyles itself from the same entity after the tiles.
        mFoodCalendar.refreshSkin(entity)
    }

    /**
     * Shows the placeholder for zero items. One item turns off hand looping and auto-play, and two
     * or more turn both on.
     */
    fun setBannerData(mCookBookBannerInfoEntity: CookBookBannerInfoEntity) {
        val bannerInfo = getBannerInfo(mCookBookBannerInfoEntity)
        if (bannerInfo.size == 0) {
            mEmptyView.visibility = View.VISIBLE
            mBanner.visibility = View.GONE
        } else {
            mEmptyView.visibility = View.GONE
            mBanner.visibility = View.VISIBLE
            mBanner.setBannerData(R.layout.cookbook_item_banner_view, bannerInfo)
            if (bannerInfo.size == 1) {
                mBanner.setHandLoop(false)
                mBanner.setAutoPlayAble(false)
            } else if (bannerInfo.size > 1) {
                mBanner.setHandLoop(true)
                mBanner.setAutoPlayAble(true)
            }
        }
    }

    /**
     * Forwards the same DTO, possibly null, to both calendar setters, banner data first.
     */
    fun setCanlendarData(dto: FoodCalendarDTO?) {
        mFoodCalendar.setBannerData(dto)
        mFoodCalendar.setDateData(dto)
    }

    /**
     * -999 blanks the count text; any other value, including 0 or a negative, is shown with the
     * 道菜谱 suffix, for example 12 becomes "12道菜谱".
     */
    fun setMyCollectionCount(count: Int) {
        if (count == -999) {
            mTvMyCollectionCount.text = ""
        } else {
            mTvMyCollectionCount.text = "${count.toString()}道菜谱"
        }
    }

    /**
     * Returns a new list on each call holding three beans that set only localImgUrl, to the
     * sample1, sample2 and sample3 drawables in that order. Being open, it can be overridden by
     * subclasses.
     */
    open fun getBannerInfo(): ArrayList<CookBookBannerBean> {
        var list = ArrayList<CookBookBannerBean>()
        var bannerBean1 = CookBookBannerBean()
        bannerBean1.localImgUrl = R.drawable.sample1
        var bannerBean2 = CookBookBannerBean()
        bannerBean2.localImgUrl = R.drawable.sample2
        var bannerBean3 = CookBookBannerBean()
        bannerBean3.localImgUrl = R.drawable.sample3
        list.add(bannerBean1)
        list.add(bannerBean2)
        list.add(bannerBean3)
        return list
    }

}

/** The skin's color string, or the fallback when Color.parseColor cannot read it. */
internal fun parseColorOr(value: String?, fallback: Int): Int {
    // Only IllegalArgumentException is caught; every caller in refreshSkin first skips null and
    // empty strings with TextUtils.isEmpty.
    return try {
        Color.parseColor(value)
    } catch (e: IllegalArgumentException) {
        fallback
    }
}
