/*
 * Shows the detail page of a cookbook published by a user: header image, author, activity label,
 * ingredients, cooking steps and reminder values, with a like bar at the bottom and share actions
 * in the header. initContentView binds every lateinit view and only then calls initListener, so
 * listeners never touch an unbound view. The presenter made in createPresenter reports back
 * through showMenuInfo, showLike, showDislike, showLikeState and showFailView. Scrolling drives
 * two pieces of state from the previous scroll offset: whether the header is transparent and which
 * section name the sticky top bar shows. A photo-pick result is forwarded with the presenter's
 * menu id to the publish route.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.HeadZoomScrollView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jalnenex.widget.CommonVideoPlayView
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuStepEntity
import com.torsavio.menu.data.UserUploadedCookbookEntity
import com.torsavio.menu.view.CookBookTagsView
import com.torsavio.menu.view.CookbookDetailContributeBottomView
import com.torsavio.menu.view.CookbookDetailHeaderView
import com.torsavio.menu.view.CookbookDetailRecommendView
import com.torsavio.menu.view.CookbookDevicesView
import com.torsavio.menu.view.OnContributeBottomClickListener
import com.torsavio.menu.view.UserCookReminderView
import com.torsavio.menu.view.UserCookStepView
import com.torsavio.menu.view.UserCookbookView
import com.torsavio.menu.view.UserFoodListView
import com.renlano.huofen.util.SizeUtils
import com.zhihu.matisse.Matisse

@Route(path = "/menu/myDetail")
class MyContributePublishedDetail : BizViewExtraActivity<MyContributePublishedPresenter>(), MyContributePublishedContract.View {

    /**
     * Title container handed to the status-bar builder as its action bar view, so the page content
     * can sit under a transparent status bar.
     */
    private lateinit var mTopTitle: View
    private lateinit var mHeaderView: CookbookDetailHeaderView
    private lateinit var mHeadImg: ImageView
    private lateinit var mPlayImg: ImageView
    private lateinit var mVideoPlay: CommonVideoPlayView
    private lateinit var mShowDevicesView: CookbookDevicesView

    private lateinit var mScrollview: HeadZoomScrollView
    private lateinit var mTvMenuName: TextView
    private lateinit var mTvMenuContent: TextView
    private lateinit var mCookTags: CookBookTagsView
    private lateinit var mCookReminderView: UserCookReminderView
    private lateinit var mFoodListView: UserFoodListView
    private lateinit var mCookStepView: UserCookStepView
    private lateinit var mUserCookBookView: UserCookbookView
    /**
     * Last entity passed to showMenuInfo; stays null until the presenter delivers data.
     */
    private var currentMenuInfo: UserUploadedCookbookEntity? = null
    private lateinit var mRecommendView: CookbookDetailRecommendView

    private lateinit var mTvUsername: TextView
    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvActLabel: TextView
    private lateinit var mBottomView: CookbookDetailContributeBottomView

    /**
     * Sticky bar that appears once the ingredient list has scrolled under the header; mTopHideText
     * holds the section name shown in it.
     */
    private lateinit var mTopHideLayout: ConstraintLayout
    private lateinit var mTopHideText: TextView
    private lateinit var mTopHidePreText: TextView


    private fun initListener() {
        // Like and dislike both require a logged-in user; otherwise the login route opens and the
        // presenter is not called, so the bar state is unchanged.
        mBottomView.bottomClickListener = object : OnContributeBottomClickListener {
            override fun dislike() {
                if (UserLocalDataUtil.isLogin()) {
                    presenter.dislike()
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }

            override fun like() {
                if (UserLocalDataUtil.isLogin()) {
                    presenter.like()
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }

        }
        // The thresholds below are compared with oldt, the offset before this scroll step, so the
        // UI reacts one step late.
        mScrollview.setScrollChangedListener { l, t, oldl, oldt ->
            Logger.t("HScroll--").d("l=$l--t=$t--oldl=$oldl--oldt=$oldt")
            // Point where the image is treated as scrolled away: its height minus 45dp. Example: a
            // 1393px image with 45dp = 135px gives 1155, so once oldt passes 1155 the header turns
            // opaque; images under 100px past that margin keep it transparent.
            var headImgBottom = mHeadImg.measuredHeight - SizeUtils.dp2px(45f)
            if (100 <= headImgBottom && headImgBottom < oldt) {
                mHeaderView.showIsTrans(false)
            } else {
                mHeaderView.showIsTrans(true)
            }
            // Section tops are measured relative to the header's bottom, so a section counts as
            // reached when it slides beneath the header, not when it hits the screen top.
            var foodListViewTop = mFoodListView.top - mHeaderView.measuredHeight
            var cookStepViewTop = mCookStepView.top - mHeaderView.measuredHeight
            var userCookBookViewTop = mUserCookBookView.top - mHeaderView.measuredHeight
            var recommendViewTop = mRecommendView.top - mHeaderView.measuredHeight
            // top隐藏条
            if (101 <= foodListViewTop && foodListViewTop < oldt) {
                mTopHideLayout.visibility = View.VISIBLE
            } else {
                mTopHideLayout.visibility = View.GONE
            }
            // When oldt equals cookStepViewTop both ranges match and the first branch wins.
            // Offsets above the food list but inside neither range leave the previous text
            // unchanged.
            if (foodListViewTop <= oldt && oldt <= cookStepViewTop) {
                // 食材清单
                mTopHideText.text = "食材清单"
                mTopHidePreText.visibility = View.GONE
            } else if (cookStepViewTop <= oldt && oldt <= Int.MAX_VALUE) {
                mTopHideText.text = "烹饪步骤"
                mTopHidePreText.visibility = View.GONE
            }
        }
        // Hidden once at setup; both scroll branches also hide it, so it never becomes visible on
        // this page.
        mTopHidePreText.visibility = View.GONE


        // 拦截分享
        mHeaderView.onShareListener = object : CookbookDetailHeaderView.OnHeadClickListener{
            override fun shareCycle() {
                presenter.shareTimeline()
            }

            override fun shareFriend() {
                presenter.shareSeesion()
            }

            override fun shareMore() {
                presenter.shareMore()
            }

        }
    }

    /**
     * Fills the parts that come straight from the entity; every field is read null-safely, so a
     * null entity still produces a page with an empty title and a hidden description.
     */
    private fun showBriefMenuInfo(entity: UserUploadedCookbookEntity?) {
        // The play icon is always hidden here, so this page shows the still image even though a
        // video player is bound.
        ImageUtils.showImageWithDefault(this, mHeadImg, entity?.menuUrl)
        mPlayImg.visibility = View.GONE
        UIUtils.setText(mTvMenuName, entity?.name)
        UIUtils.setText(mTvMenuContent, entity?.description)
        mTvMenuContent.visibility = if (!TextUtils.isEmpty(entity?.description)) View.VISIBLE else View.GONE

        var name = entity?.name ?: ""
        // The header title gets an empty string rather than null when the name is missing.
        mHeaderView.showTitle(name)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_contribute_published_detail
    }

    override fun getShareContentView(): View {
        // The whole scroll view is returned, not a single section.
        return mScrollview
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The default title bar is hidden because the custom header view replaces it. showFailView
        // restores it when the content cannot load.
        viewExtras.titleBar.hideDefaultTitleBar()
        mTopTitle = findViewById(R.id.title_view)
        mHeaderView = findViewById(R.id.view_head)
        mHeadImg = findViewById(R.id.iv_head)
        // 设置宽高比
        val width: Int = PhoneUtils.displayWidth(this)
        // Fixes the image at 1.29 times the screen width before layout. For a 1080px-wide screen
        // this gives 1393.2, truncated by toInt to 1393px.
        var height = width * 1.29
        mHeadImg.layoutParams.height = height.toInt()
        mPlayImg = findViewById(R.id.iv_play)
        mVideoPlay = findViewById(R.id.video_player)
        mShowDevicesView = findViewById(R.id.view_devices)

        mBottomView = findViewById(R.id.view_bottom)

        mScrollview = findViewById(R.id.view_scroll)
        // The scroll view zooms this image when the page is pulled down, so it must already be
        // bound at this point.
        mScrollview.setmZoomView(mHeadImg)

        mTvMenuName = findViewById(R.id.tv_title)
        mTvMenuContent = findViewById(R.id.tv_content)

        mCookTags = findViewById(R.id.tag_mode)
        mCookReminderView = findViewById(R.id.cook_reminder)
        mFoodListView = findViewById(R.id.view_foodList)
        mCookStepView = findViewById(R.id.view_cookSteps)
        mUserCookBookView = findViewById(R.id.view_userCook)
        mRecommendView = findViewById(R.id.recommend_view)

        // top隐藏条
        mTopHideText = findViewById(R.id.tv_top_text)
        mTopHidePreText = findViewById(R.id.tv_top_cook_pre)
        mTopHideLayout = findViewById(R.id.layout_top_head)

        mIvAvatar = findViewById(R.id.iv_avatar)
        mTvUsername = findViewById(R.id.tv_username)
        mTvActLabel = findViewById(R.id.tv_activity_label)

        var builder = StatusBarUtils.from(this)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
        builder.setActionbarView(mTopTitle)
                .process()


        // Must stay last: the listeners read lateinit fields that are only assigned above.
        initListener()
    }

    override fun createPresenter(): MyContributePublishedPresenter {
        return MyContributePublishedPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the photo picker is handled. Other results, including a
        // cancel, do nothing.
        if (resultCode == RESULT_OK && requestCode == PhotoPickHelper.REQUEST_CODE) {
            var mSelected = arrayListOf<String>()
            // With null data an empty list is still forwarded, so the publish screen opens with no
            // images.
            if (data != null) {
                mSelected = Matisse.obtainPathResult(data) as ArrayList<String>
                Logger.d(mSelected[0])
            }
            val bundle = Bundle()
            bundle.putStringArrayList("imageUrlPaths", mSelected)
            // Falls back to menu id 0 when the presenter has none.
            bundle.putInt("menuId", presenter?.menuId ?: 0)
            bundle.putInt("type", 1)
            ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation()
        }
    }

    override fun showDislike(entity: UserUploadedCookbookEntity?) {
        ToastHelper.toast("取消点赞")
        mBottomView.setState(entity?.isLike ?: false, entity?.likeCount ?: 0)
    }

    override fun showFailView(code: Int, errorMsg: String?) {
        // Code 9204 gets a custom empty-state style: the server message becomes the tip, the
        // sub-tip is cleared and the empty-search picture is shown. Every other code uses the base
        // failure view.
        if (code == 9204) {
            viewExtras.netErrorView.setDefaultNetErrorStyle()
            viewExtras.netErrorView.setTip(errorMsg)
            viewExtras.netErrorView.setSubTip("")
            viewExtras.netErrorView.setPictureResource(R.mipmap.cookbook_icon_search_empty)
            viewExtras.netErrorView.show()
        } else {
            super.showFailView(code, errorMsg)
        }
        // Runs for every failure code: the default title bar hidden in initContentView is brought
        // back so the user can still navigate, and the transparent light status bar is applied to
        // that bar instead of the custom header.
        viewExtras.titleBar.setDefaultTitleBarStyle()
        var titleBar = viewExtras.titleBar
        if (titleBar != null) {
            val v = titleBar.titleBarLayout
            if (v != null) {
                StatusBarUtils.from(this)
                        .setTransparentStatusbar(true)
                        .setLightStatusBar(true).setActionbarView(v)
                        .process()
            }
        }
    }

    override fun showLike(entity: UserUploadedCookbookEntity?) {
        ToastHelper.toast("点赞成功")
        // Like, dislike and plain state refresh all redraw the bar the same way. A null entity
        // shows "not liked" with a count of 0.
        mBottomView.setState(entity?.isLike ?: false, entity?.likeCount ?: 0)
    }

    override fun showLikeState(entity: UserUploadedCookbookEntity?) {
        mBottomView.setState(entity?.isLike ?: false, entity?.likeCount ?: 0)
    }

    @SuppressLint("SetTextI18n")
    override fun showMenuInfo(info: UserUploadedCookbookEntity?) {
        // Stored before any view is filled, so the field holds the entity even if a later setter
        // fails.
        currentMenuInfo = info

        // user info
        ImageUtils.showImageWithCycle(this, mIvAvatar, info?.authorUrl,
                R.drawable.base_icon_avater_gray)
        mTvUsername.text = info?.authorName
        // The activity label is shown only when the activity name is non-empty, and it is prefixed
        // with a fixed label and '#'.
        if (!TextUtils.isEmpty(info?.activityName)) {
            mTvActLabel.visibility = View.VISIBLE
            mTvActLabel.text = "活动：#${info?.activityName}"
        } else {
            mTvActLabel.visibility = View.GONE
        }
        // menu brief
        showBriefMenuInfo(info)
        mFoodListView.setData(info?.menuFoodDTOS)
        // A missing step list becomes an empty list, so the step view always receives non-null
        // data. Its click listener does nothing.
        val steps: ArrayList<UploadMenuStepEntity> = info?.cookSteps ?:
        arrayListOf<UploadMenuStepEntity>()
        mCookStepView.setData(steps, object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }
        })
        // Missing reminder values default to the string "0", so the reminder view is always given
        // three non-null values.
        val tm = info?.tm ?: "0"
        val copies = info?.copies ?: "0"
        val deg = info?.deg ?: "0"
        mCookReminderView.setData(tm, copies, deg)
    }

}
