/*
 * Shows a single explore article detail page, which can be opened through the route path on the
 * class. initContentView sets up the status bar and title bar, binds the views and connects their
 * clicks to the presenter. It then shows a loading state and asks the presenter for the article.
 * The presenter answers through the View callbacks: showView fills in the header, web content and
 * outside button, showLike and showFavourite update the counters, and showFailView handles errors.
 * The outside button's click handler reads presenter.articleEntry, so it depends on the presenter
 * holding the loaded article by the time the button is tapped.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareImageView
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.ui.FindDeviceBottomDialog
import com.torsavio.component_explore.ui.FindGoodsBottomDialog
import com.torsavio.component_explore.ui.StoreAppointBottomDialog
import com.torsavio.component_explore.views.ArticleContentView
import com.torsavio.component_explore.views.ExploreCommentView
import com.torsavio.component_explore.views.ExploreWebView
import com.torsavio.component_explore.views.IconTextView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/info/infoDetail")
class ExploreArticleActivity : BizViewExtraActivity<ExploreArticleNewPresenter>(), ExploreArticleNewContract.View {

    /**
     * Every view field is lateinit and bound in initContentView, so a presenter callback that
     * reached these fields before binding would throw UninitializedPropertyAccessException.
     */
    private lateinit var mRichView: ExploreWebView
    private lateinit var mFavouriteView: IconTextView2
    private lateinit var mLikeView: IconTextView2
    private lateinit var mShareView: IconTextView2
    private lateinit var mThumbIv: SquareImageView
    private lateinit var mTitleTv: TextView
    private lateinit var mNameTv: TextView
    private lateinit var mTimeTv: TextView
    private lateinit var mAvaterIv: ImageView
    private lateinit var mTvOutSideBtn: TextView
    private lateinit var mScrollView: ScrollView
    private lateinit var mSmartRefresh: SmartRefreshLayout

    private lateinit var mCommentView: ExploreCommentView
    private lateinit var mContentView: ArticleContentView

    /**
     * Passes the activity itself as the View, which lets the presenter call showView, showLike,
     * showFavourite and showFailView back on this screen.
     */
    override fun createPresenter(): ExploreArticleNewPresenter {
        return ExploreArticleNewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_acticle_explore_black
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        // White status and navigation bars need dark status-bar icons to stay readable, and
        // fitsSystemWindows keeps the content from drawing under the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE).fitsSystemWindows(true).init()

        viewExtras.titleBar.setDefaultTitleBarStyle()
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.titleBar.setTitleBarLeftIcon(R.mipmap.base_icon_back_left_arrow_m)


        mSmartRefresh = findViewById(R.id.smartRefresh)

        mTvOutSideBtn = findViewById(R.id.tv_outside_btn)
        mThumbIv = findViewById(R.id.iv_thumb)
        mTitleTv = findViewById(R.id.tv_title)
        mNameTv = findViewById(R.id.tv_name)
        mTimeTv = findViewById(R.id.tv_time)
        mAvaterIv = findViewById(R.id.iv_avater)
        mCommentView = findViewById(R.id.view_comment)
        mContentView = findViewById(R.id.content)
        mRichView = findViewById(R.id.webview)
        mLikeView = findViewById(R.id.view_like)
        mShareView = findViewById(R.id.view_share)
        mFavouriteView = findViewById(R.id.view_collect)
        mScrollView = findViewById(R.id.view_scrollview)

        // Sharing, liking and favouriting only forward the tap to the presenter; the counters
        // change only when the presenter calls showLike or showFavourite back.
        mShareView.setOnClickListener {
            presenter.share()
        }


        // Dispatches on the current article's drainagePath. Any value other than 1, 2 or 3 does
        // nothing, including 0, where showView hides this button. The device and goods dialogs
        // receive drainageId through setData before showDialog, so the id is already set when the
        // dialog appears.
        mTvOutSideBtn.setOnClickListener {
            // 1: store appointment, 2: device, 3: goods
            when (presenter.articleEntry.drainagePath) {
                1 -> {
                    StoreAppointBottomDialog().showDialog(this@ExploreArticleActivity)
                }
                2 -> {
                    FindDeviceBottomDialog().run {
                        setData(this@ExploreArticleActivity.presenter.articleEntry.drainageId)
                        showDialog(this@ExploreArticleActivity)
                    }
                }
                3 -> {
                    FindGoodsBottomDialog().run {
                        setData(this@ExploreArticleActivity.presenter.articleEntry.drainageId)
                        showDialog(this@ExploreArticleActivity)
                    }
                }
            }
        }
        mLikeView.setOnClickListener {
            presenter.likeArticle()
        }
        mFavouriteView.setOnClickListener {
            presenter.favouriteOrCancle()
        }

        // Pull-to-refresh reloads the article, and load more is turned off. finishRefresh runs as
        // soon as requestInfo returns, so the indicator closes without waiting for showView.
        mSmartRefresh.setEnableRefresh(true)
        mSmartRefresh.setEnableLoadMore(false)
        mSmartRefresh.setOnRefreshListener {
            presenter.requestInfo()
            mSmartRefresh.finishRefresh()
        }

        // Only logs the previous and new vertical offsets; nothing on screen depends on this
        // listener.
        mScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            Logger.t("ExploreArticleNewActivity").d("初始滑动位置y=" + oldScrollY + "--新的位置y=" + scrollY)
        }

        // Runs last, after every view and listener is bound, so presenter callbacks always find
        // initialized fields.
        showInitLoading()
        presenter.requestInfo()


    }

    /**
     * Keeps the base failure handling. For error code 11001 it also shows the message as a toast
     * and finishes the screen 500 ms later. mTimeTv is used only as a view whose postDelayed
     * schedules the finish.
     */
    override fun showFailView(errCode: Int, errorMsg: String?) {
        super.showFailView(errCode, errorMsg)
        if (11001 == errCode) {
            ToastHelper.toast(errorMsg)
            mTimeTv.postDelayed(Runnable {
                finish()
            }, 500)
        }

    }

    /**
     * Shows the count as text and sets the selected state. The text is color_4178F5 when
     * favourited and black otherwise; for example, count 12 with isFavourite true shows "12" in
     * color_4178F5.
     */
    override fun showFavourite(count: Int, isFavourite: Boolean) {
        mFavouriteView.isSelected = isFavourite
        mFavouriteView.setText(count.toString())
        if (isFavourite) {
            mFavouriteView.setTextColor(resources.getColor(R.color.color_4178F5))
        } else {
            mFavouriteView.setTextColor(resources.getColor(R.color.black))
        }
    }

    /**
     * Works the same way as showFavourite, but for the like counter and its selected state.
     */
    override fun showLike(count: Int, isLike: Boolean) {
        mLikeView.isSelected = isLike
        mLikeView.setText(count.toString())
        if (isLike) {
            mLikeView.setTextColor(resources.getColor(R.color.color_4178F5))
        } else {
            mLikeView.setTextColor(resources.getColor(R.color.black))
        }
    }

    /**
     * The boolean only decides whether the thumbnail is visible; the thumbnail image is loaded
     * either way.
     */
    override fun showView(data: ChosenItemEntity, boolean: Boolean) {
        ImageUtils.showImageWithDefault(this, mThumbIv, data.file)
        mThumbIv.visibility = if (boolean) View.VISIBLE else View.GONE
        ImageUtils.showImageWithCycle(this, mAvaterIv, data.avatar, R.drawable.hxr_img_placeholder_common)
        mTitleTv.text = data.title
        mTimeTv.text = data.updateTime
        mNameTv.text = data.author


        //显示webview
        mRichView.setData(data.content)

        // drainagePath 0 hides the outside button and uses the bottom share icon. Values 1 to 3
        // show the button with a label and switch to the link share icon, and 2 and 3 share the
        // same label. Any other value leaves the button's visibility, its text and the share icon
        // as the layout or an earlier showView left them.
        if (data.drainagePath == 0) {
            mTvOutSideBtn.visibility = View.GONE
            mShareView.icon = R.mipmap.icon_share_bottom_m
        } else if (data.drainagePath == 1) {
            mTvOutSideBtn.visibility = View.VISIBLE
            mTvOutSideBtn.text = "到店预约"
            mShareView.icon = R.mipmap.icon_share_link_m
        } else if (data.drainagePath == 2) {
            mTvOutSideBtn.visibility = View.VISIBLE
            mTvOutSideBtn.text = "发现好物"
            mShareView.icon = R.mipmap.icon_share_link_m
        } else if (data.drainagePath == 3) {
            mTvOutSideBtn.visibility = View.VISIBLE
            mTvOutSideBtn.text = "发现好物"
            mShareView.icon = R.mipmap.icon_share_link_m
        }


    }
}
