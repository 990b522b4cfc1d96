/*
 * Shows an explore feed: a RecyclerView of chosen items whose header holds an image banner with a
 * page indicator and a small view of hot items, all filled by a ChoicenessPresenter through the
 * contract's show methods. initContentView builds the list, adapter and refresh layout, then the
 * header, which in turn builds the banner adapter; the show methods rely on these late-initialised
 * fields, so they only work after that setup. Item clicks open video or article screens, and a
 * dislike runs through login check, reason request, dialog, feedback submit and finally removal of
 * the row. Shared video playback follows the fragment's pause, resume and destroy.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dialog.DislikeDialog
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.ParallelogramIndicatorLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ChoicenessNewAdapter
import com.torsavio.component_explore.adapter.MarsCycleListAdapter
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.ui.DYVideoActivity
import com.torsavio.component_explore.ui.FrgScrollListener
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener

/**
 * Registered with ARouter under this path, so other modules can create the fragment by path
 * instead of by class.
 */
@Route(path = "/explore/fragment/marschosen")
class ChoicenessFragment : BizViewExtraFragment<ChoicenessPresenter>(), ChoicenessContract.View {

    private val TAG = "ChoicenessFragment"

    /**
     * Stays null until setScrollingListener is called; while null, scroll changes are not reported
     * anywhere.
     */
    private var mScrollingListener: FrgScrollListener? = null
    private var mBanner: Banner<TemplateBannerInfo, BannerAdapter<TemplateBannerInfo, BannerImageHolder>>? = null
    private lateinit var mIndicator: ParallelogramIndicatorLayout
    /**
     * Assigned only in initBanner; showBanner reads it, so calling showBanner before the header is
     * built throws for an uninitialised property.
     */
    private lateinit var mBannerAdapter:  BannerAdapter<TemplateBannerInfo, BannerImageHolder>
    private lateinit var mAdapter: ChoicenessNewAdapter

    private lateinit var mRvList: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Taken from the header layout in setHeaderView; showHotInfo writes into it and needs that to
     * have run.
     */
    private lateinit var mGuwenView: ChoicenessGuwenView

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_exploreitem_new
    }

    /**
     * Inflates the header without attaching it, sizes the banner box, builds the banner, then
     * hands the header to mAdapter, so mAdapter must already be assigned when this runs.
     */
    private fun setHeaderView(mRvList: RecyclerView?) {
        val headerView = LayoutInflater.from(context).inflate(R.layout.fragment_exploreitem_header, mRvList, false)
        val rlBanner = headerView.findViewById<RelativeLayout>(R.id.rl_banner)
        mBanner = headerView.findViewById(R.id.xbanner)
        mIndicator = headerView.findViewById(R.id.indicator)
        val screenWidth: Int = PhoneUtils.displayWidth(context)
        val params = rlBanner.layoutParams
        params?.width = screenWidth
        // Keeps a 375:425 aspect ratio from the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 425 / 375 = 1224 px of height.
        params?.height = screenWidth * 425 / 375
        rlBanner.layoutParams = params

        // Runs after mBanner and mIndicator are found, because it attaches the page listener to
        // the banner and drives the indicator.
        initBanner()

        mGuwenView = headerView.findViewById(R.id.choiceness_guwen_view)
        mAdapter?.setHeaderView(headerView)

    }

    fun initBanner() {

        // Starts with no data; showBanner supplies the list later through setDatas.
        mBannerAdapter = object: BannerAdapter<TemplateBannerInfo, BannerImageHolder>(null){
            override fun onBindView(holder: BannerImageHolder?, data: TemplateBannerInfo?, position: Int, size: Int) {
                //可根据需求自行绑定
                ImageUtils.showImageWithDefault(context, holder?.imageView, data?.getXBannerUrl())
            }
            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val imageView = ImageView(parent.context)
                imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Each page is a full-size ImageView, cropped to fill the banner box without
                // leaving bars.
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                return BannerImageHolder(imageView)
            }
        }

        // Picks the click target by linkType: 3 opens an H5 page built from the banner's content,
        // 4 opens a WeChat mini program, and any other value, or a null info, routes the link
        // string, with an empty string when info or link is null.
        mBannerAdapter.setOnBannerListener { info, position ->
            if (info != null && info.linkType == 3) {
                val queries: HashMap<String, String> = HashMap()
                var htmlData = info.content
                // The query map holds only non-null strings, so missing content is sent as an
                // empty page body.
                if (htmlData == null) {
                    htmlData = ""
                }
                queries["html_data"] = htmlData
                queries["drainagePath"] = info.drainagePath.toString()
                queries["drainageId"] = info.drainageId.toString()
                RouterUtil.excuterH5(context, queries)
            } else if (info != null && info.linkType == 4) { //微信小程序
                WechatOpenMiniappUtil.openMiniApp(context, info.miniId, info.miniPath, info.miniName)
            } else {
                RouterUtil.excuter(info?.link ?: "", context)
            }
        }
        mBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Keeps the indicator on the same index as the page the banner shows.
            override fun onPageSelected(position: Int) {
                mIndicator.selectIndex(position)
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }



     /**
      * Reports a binary alpha on every scroll event: 1 when the list can still scroll up, meaning
      * it is away from the top, and 0 when it sits at the top. mRvList must be assigned before
      * this is called.
      */
     fun initSv() {
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var alpha =0f
                // A negative direction asks whether content above is hidden; at the very top this
                // is false, giving 0.
                alpha = if(mRvList.canScrollVertically(-1)){
                    1.0f
                }else{
                    0f
                }
                if (mScrollingListener != null) {
                    mScrollingListener?.scoll(alpha)
                }
            }
        })

    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        viewExtras.titleBar.hideDefaultTitleBar()

        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.explore_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The retry button on the empty view shows the loading state and asks the presenter for a
        // fresh first page.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                showInitLoading()
                presenter.refreshInfo()
            }
        })
        var height = CommonUtil.getScreenHeight(context)

        var height1 = height / 2

        var dp2px = CommonUtil.dip2px(context, 180f)
        height = CommonUtil.getScreenHeight(context)
        height1 = height / 2

        dp2px = CommonUtil.dip2px(context, 180f)

        // Must come before initSv, which adds its scroll listener to this list.
        mRvList = findViewById(R.id.rv_list_chosen) as RecyclerView
        initSv()
        mRvList.layoutManager = LinearLayoutManager(context)
        // The cast holds because a LinearLayoutManager was set on the line above.
        mLayoutManager = mRvList.layoutManager as LinearLayoutManager
        // Divider is 1 thick and starts 12 dp in from the left, with no line under the last row.
        val itemDecoration = DividerItemWidthDecoration(context, RecyclerView.VERTICAL, 1, R.color.hxr_color_line_alpha8)
        itemDecoration.setStartMargin(SizeUtils.dp2px(12f))
        itemDecoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(itemDecoration)

        mAdapter = ChoicenessNewAdapter(ArrayList())
        mRvList.adapter = mAdapter
        mAdapter.clickLikeListener = object :MarsCycleListAdapter.OnClickLikeListener{
            override fun clickLike(position: Int, like: Boolean, type: Int) {
                presenter.likeOrCancle(
                    position,
                    like,
                    type
                )
            }


            override fun clickDislike(
                position: Int,
                id: Int,
                reasonType: Int
            ) {
                // Disliking needs a logged-in user; otherwise the login route opens and no reason
                // request is sent.
                if(UserLocalDataUtil.isLogin()){
                    presenter.requestDislikeReason(
                        position,
                        id,reasonType
                    )
                }else{
                    RouterUtil.excuter("huofen://account/login")
                    return
                }


            }

            override fun clickItem(item: ChosenItemEntity) {
                // Video items pass the whole entity as a Serializable extra, while articles pass
                // only the id as a string.
                if(item.isVideo){
                    val intent = Intent(context, DYVideoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("CurrentChosenItemEntity", item)

                    intent.putExtras(bundle)
                    startActivity(intent)
                }else{
                    val intent = Intent(context, ExploreArticleActivity::class.java)
                    intent.putExtra("id",item.id.toString()+"")
                    startActivity(intent)
                }
            }

        }

        mRefreshLayout = findViewById(R.id.swipe_refresh) as SmartRefreshLayout
        // Each callback finishes its own spinner right after asking the presenter, so the
        // indicator stops without waiting for the data to arrive.
        mRefreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshInfo()
                mRefreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMoreInfo()
                mRefreshLayout.finishLoadMore()
            }
        })

        // Built last because setHeaderView hands the header to mAdapter, which is created above.
        setHeaderView(mRvList)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player the shared video manager holds once the fragment goes away.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    /**
     * Adds the end-of-list footer; showLoadmoreView calls it when a page comes back empty.
     */
    fun setFooterView(mRvList: RecyclerView) {
        val footerView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_exploreitem_footer, mRvList, false)
        mAdapter?.setFooterView(footerView)
    }

    public fun setScrollingListener(listener: FrgScrollListener) {
        mScrollingListener = listener
    }

    override fun createPresenter(): ChoicenessPresenter {
        return ChoicenessPresenter(this)
    }

    /**
     * Indicator shows only with two or more banners; the banner then jumps to the first page
     * without animation and the indicator is set to match.
     */
    override fun showBanner(banners: List<TemplateBannerInfo>) {
        mBannerAdapter.setDatas(banners)
        if (banners.size > 1) {
            mIndicator.visibility = View.VISIBLE
        } else {
            mIndicator.visibility = View.GONE
        }
        mIndicator.setCount(banners.size)
        mBanner?.setAdapter(mBannerAdapter)
        mBanner?.setCurrentItem(0, false)
        mIndicator.selectIndex(0)
    }


    override fun showDislikeItemChange(position: Int) {
        ToastUtil.show("反馈已收到，将减少相关内容")
        // Removes the row only when the position still lies inside the current data, so a stale
        // index past the end is ignored.
        if(mAdapter.getData().size>position){
            mAdapter.remove(position)
        }

    }

    /**
     * Shows the reason dialog; on submit it logs a dislike event, then sends FeedbackWebBody with
     * the item id, type and chosen text, and the presenter later calls showDislikeItemChange with
     * the same position.
     */
    override fun showDislikeReason(
        id: Int,
        position: Int,
        datas: DislikeReasonEntry,
        extra: Int,
        type: Int
    ) {
        val dialog = DislikeDialog()
        dialog.setTabs(datas)
        // Assumes the hosting context is a FragmentActivity; any other host fails the cast.
        dialog.show(getContext() as FragmentActivity, object : DislikeDialog.OnInputListener {
            override fun submit(content: String) {
                var params: MutableMap<String, String> = hashMapOf()
                params["publishId"] = "$id"
                params["reason"] = "$content"
                params["fromId"] = "1"

                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "EXPLORE_DETAIL_DISLIKE_CLICK",
                    params);


                val map = FeedbackWebBody(
                    id,
                    type,
                    content,
                    1
                )
                presenter.submitFeedback(
                    position, map
                )
            }

        })

    }

    override fun showFailView(code: Int, message: String?) {
        // The retry button on the error view reloads the first page in the same way as the empty
        // view's refresh button.
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                showInitLoading()
                presenter.refreshInfo()
            }
        })
        viewExtras.netErrorView.show()
    }

    override fun showHotInfo(hotList: ArrayList<ChosenItemEntity>) {
        var showList = hotList
        // Caps the hot view at four items, e.g. seven items keep indexes 0 to 3, while four or
        // fewer are shown as given.
        if(hotList.size>4){
            var subList = ArrayList<ChosenItemEntity>()
            subList.add(hotList[0])
            subList.add(hotList[1])
            subList.add(hotList[2])
            subList.add(hotList[3])
            showList = subList
        }
        mGuwenView.setData(showList)
    }

    override fun showLoadmoreView(datas: List<ChosenItemEntity>) {
        // An empty page marks the end of the list: the footer is added and 54 dp of bottom padding
        // keeps it clear of whatever covers the bottom of the screen; non-empty pages are
        // appended.
        if (datas.isEmpty()) {
            setFooterView(mRvList)
            mRvList.setPadding(0, 0, 0, SizeUtils.dp2px(54f))
            mRefreshLayout.finishLoadMore()
        } else {
            mAdapter.addData(datas)
        }
    }

    override fun showRefreshView(datas: List<ChosenItemEntity>) {
        // An empty first page shows the empty view over the list; otherwise the list data is
        // replaced.
        if (datas.isEmpty()) {
            viewExtras.dataEmptyView.show()
        } else {
            viewExtras.dataEmptyView.hidden()
            // Clears the footer and bottom padding that an earlier end-of-list load may have added.
            mAdapter.removeAllFooterView()
            mRvList.setPadding(0, 0, 0, SizeUtils.dp2px(0f))
            //重新设置数据源
            mRefreshLayout.finishRefresh()
            mAdapter.setNewData(datas)

        }
    }


    public fun smoothScrollToTop(){
    }


}
