/*
 * Drives the screen shown after a cook work is published or after coming from the explore feed, as
 * the view half of a presenter that makes every decision. In order, the presenter's onViewCreated
 * starts the feed request, then calls showOrHideFoodRankingView and showFeedCount; when the
 * request answers, showFeedList fills a two-column grid. Tapping the encourage text calls
 * presenter.batchlike, and only a successful answer reaches showBatchLikeResult. The presenter's
 * mType, 0 or 1, picks the texts, the ranking view and the analytics event names used here.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.views.FlowItemView
import com.renlano.huofen.util.SizeUtils

/**
 * Registered with ARouter under this path, so other modules open the screen by path and not by
 * class.
 */
@Route(path = "/publish/publishcookfinish")
class PublishCookFinishAct : BizViewExtraActivity<PublishCookFinishPresenter>(), PublishCookFinishContract.View {

    private var mBack: ImageView? = null
    private var mFlow_rv: RecyclerView? = null
    private var mView2: View? = null
    private var mEncourageTv: TextView? = null

    private var mReplaceViewHelper: ReplaceViewHelper? = null
    private var mReplace_fl: FrameLayout? = null
    /**
     * Assigned in initContentView; showFeedCount reads them, so calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHint_finish_cook_count: TextView
    private lateinit var mHint_finish_cook_text: TextView
    private var mBottomLL: LinearLayout? = null
    private var mPeopleMadeCookLL: LinearLayout? = null
    /**
     * A new adapter replaces this one on each non-empty showFeedList.
     */
    var mAdapter: BaseQuickAdapter<FeedItemEntity, BaseViewHolder>? = null

    override fun createPresenter(): PublishCookFinishPresenter {
        return PublishCookFinishPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_publish_cook_finish
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The layout supplies its own back button, so the default title bar would duplicate it.
        viewExtras.titleBar.hideDefaultTitleBar()

        mBack = findViewById<View>(R.id.iv_back_publish) as ImageView

        mBack?.setOnClickListener {
            this.finish()
            // No enter animation for the screen beneath; this screen leaves with bottom_exit.
            overridePendingTransition(
                0,
                R.anim.bottom_exit
            )
        }

        mHint_finish_cook_count = findViewById(R.id.hint_finish_cook_count)
        mHint_finish_cook_text = findViewById(R.id.hint_finish_cook_text)

        mBottomLL = findViewById(R.id.bottom_ll)
        mPeopleMadeCookLL = findViewById(R.id.people_made_cook_ll)

        mFlow_rv = findViewById(R.id.flow_rv)
        mView2 = findViewById(R.id.view2)
        mReplace_fl = findViewById(R.id.replace_fl)
        mEncourageTv = findViewById(R.id.tv_encourage)
        // The request goes out first, then one analytics event is logged by type; a type other
        // than 0 or 1 logs nothing. Hiding the bar and the toast wait for the request to succeed.
        mEncourageTv?.setOnClickListener {
            presenter.batchlike()
            if (presenter.mType == 1) {

                MarsBuriedUtil.getInstance().onEventObjectWithUser("PUBLISH_SUCCESS_ENCOURAGE_CLICK", HashMap<String, String?>())

            } else if (presenter.mType == 0) {

                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_FEED_ENCOURAGE", HashMap<String, String?>())


            }
        }

        // Two columns laid out vertically, with a 10dp gap from the decoration; setHasFixedSize
        // tells the RecyclerView that adapter changes do not resize it.
        mFlow_rv?.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        val decoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
        mFlow_rv?.addItemDecoration(decoration)
        mFlow_rv?.setHasFixedSize(true)
        mFlow_rv?.setNestedScrollingEnabled(false)
    }

    /**
     * The adapter keeps the passed list as its data, and assigning it to the RecyclerView drops
     * any earlier adapter.
     */
    fun setAdapterData(datas: ArrayList<FeedItemEntity>) {
        mAdapter = object : BaseQuickAdapter<FeedItemEntity, BaseViewHolder>(
            R.layout.view_selectimg_listitem,
            datas
        ) {
            override fun convert(holder: BaseViewHolder, item: FeedItemEntity?) {
                if (item != null) {

                    val view_item = holder.getView<FlowItemView>(R.id.view_item)
                    // A card click logs publishId under an event named by type (0 feed detail, 1
                    // publish success) and then opens the product detail page with detailId and
                    // categoryId.
                    view_item?.setOnClickListener(FlowItemView.OnClickListener {
                        val bundle = Bundle()
                        bundle.putInt("detailId", item.id)
                        bundle.putInt("categoryId", item.categoryId)
                        val paramsMap: HashMap<String, String?> = HashMap<String, String?>()
                        paramsMap.put("publishId", item.id.toString());

                        if (presenter.mType == 0) {

                            MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_FEED_OTHER_DETAILE", paramsMap)

                        } else if (presenter.mType == 1) {

                            MarsBuriedUtil.getInstance().onEventObjectWithUser("PUBLISH_SUCCESS_OTHER_ENTER", paramsMap)

                        }

                        ARouter.getInstance().
                                build("/publish/productDetail")
                                .with(bundle)
                                .navigation()
                    })

                    val viewitem = holder.getView<FlowItemView>(R.id.view_item)
                    viewitem?.setData(item)
                }

            }
        };
        mFlow_rv?.adapter = mAdapter
    }


    /**
     * Reached only on a successful batch like; the bottom bar is hidden so the result is shown
     * once.
     */
    override fun showBatchLikeResult() {
        mBottomLL?.visibility = View.GONE
        ToastHelper.toast("\u9f13\u52b1\u6210\u529f")
    }

    /**
     * The count is formatted into the first string of the pair; a type other than 0 or 1 leaves
     * both texts as the layout set them.
     */
    override fun showFeedCount(count: Int, type: Int) {
        if (type == 0) {
            mHint_finish_cook_count.text = resources.getString(R.string.explore_hint_publish_finish0, count)
            mHint_finish_cook_text.text = resources.getString(R.string.explore_hint_publish_text0)
        } else if (type == 1) {
            mHint_finish_cook_count.text = resources.getString(R.string.explore_hint_publish_finish1, count)
            mHint_finish_cook_text.text = resources.getString(R.string.explore_hint_publish_text1)

        }
    }

    /**
     * Zero items hides both sections and keeps the old adapter; eight items shows both and builds
     * a new adapter.
     */
    override fun showFeedList(datas: ArrayList<FeedItemEntity>) {

        if (datas.size == 0) {
            mPeopleMadeCookLL?.visibility = View.GONE
            mBottomLL?.visibility = View.GONE
        } else {
            mPeopleMadeCookLL?.visibility = View.VISIBLE
            mBottomLL?.visibility = View.VISIBLE
            setAdapterData(datas)
        }
    }

    /**
     * A new helper is made on each call. State 0 swaps the ranking view from the provider at
     * "/sm/devsmartcookcell" into replace_fl and shows view2; any other state swaps in an empty
     * FrameLayout and hides view2.
     */
    override fun showOrHideFoodRankingView(state: Int) {
        mReplaceViewHelper = ReplaceViewHelper(this)
        if (state == 0) {
            //菜谱排行榜
            val smartCookProviderService = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
            mReplaceViewHelper?.toReplaceView(mReplace_fl, smartCookProviderService.getFoodRankingView(this))
            mView2?.visibility = View.VISIBLE

        } else {
            mReplaceViewHelper?.toReplaceView(mReplace_fl, FrameLayout(this))
            mView2?.visibility = View.GONE

        }
    }

}
