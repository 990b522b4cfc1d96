/*
 * Shows a read-only preview of a recipe the user is contributing, built from an UploadMenuEntity
 * passed in through the view contract's showMenuInfo. initContentView binds every view, styles the
 * status bar and only then wires the listeners. showMenuInfo fills the header, activity label,
 * ingredient list, steps and cooking reminder, and keeps the entity. While the page scrolls, a
 * listener switches the header's transparency and shows a pinned bar naming the section in view.
 * The bottom bar either closes the page or asks the presenter to publish through addNewMenu.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.HeadZoomScrollView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jalnenex.widget.CommonVideoPlayView
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.view.CookBookTagsView
import com.torsavio.menu.view.CookbookDetailContributePreviewBottomView
import com.torsavio.menu.view.CookbookDetailRecommendView
import com.torsavio.menu.view.CookbookDevicesView
import com.torsavio.menu.view.OnContributePreviewBottomClickListener
import com.torsavio.menu.view.UserCookReminderView
import com.torsavio.menu.view.UserCookStepView
import com.torsavio.menu.view.UserCookbookDetailHeaderView
import com.torsavio.menu.view.UserCookbookView
import com.torsavio.menu.view.UserFoodListView
import com.renlano.huofen.util.SizeUtils

/**
 * @description: 我的投稿详情页面
 */
@Route(path = "/menu/contribute/preview")
class MyContributePreviewDetail : BizViewExtraActivity<MyContributePreviewPresenter>(), MyContributePreviewContract.View {

    private lateinit var mTopTitle: View
    private lateinit var mHeadImg: ImageView
    private lateinit var mPlayImg: ImageView
    private lateinit var mTvMenuName: TextView
    private lateinit var mTvMenuContent: TextView
    private lateinit var mBottomView: CookbookDetailContributePreviewBottomView
    private lateinit var mScrollview: HeadZoomScrollView
    private lateinit var mCookReminderView: UserCookReminderView
    private lateinit var mFoodListView: UserFoodListView
    private lateinit var mCookStepView: UserCookStepView
    private lateinit var mUserCookBookView: UserCookbookView
    private lateinit var mRecommendView: CookbookDetailRecommendView


    private lateinit var mTopHideLayout: ConstraintLayout
    private lateinit var mTopHideText: TextView
    private lateinit var mTopHidePreText: TextView
    private lateinit var mCookTags: CookBookTagsView
    private lateinit var mHeaderView: UserCookbookDetailHeaderView
    private lateinit var mShowDevicesView: CookbookDevicesView

    private lateinit var mVideoPlay: CommonVideoPlayView

    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvUsername: TextView
    private lateinit var mTvActLabel: TextView

    /**
     * Holds the entity last passed to showMenuInfo and stays null until that first call.
     */
    private var currentMenuInfo: UploadMenuEntity? = null


    override fun getContentLayoutId(): Int {
        return R.layout.activity_contribute_preview_detail
    }

    /**
     * 返回需要截屏分享时候的view
     */
    override fun getShareContentView(): View {
        // The whole scroll view is returned, so a screenshot share captures the full scrolled
        // content, not only the visible screen.
        return mScrollview
    }

    override fun initContentView(sourceView: View?) {
        super.initContentView(sourceView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mTopTitle = findViewById(R.id.title_view)
        mHeaderView = findViewById(R.id.view_head)
        mHeadImg = findViewById(R.id.iv_head)
        // The cover is 1.29 times the screen width; on a 1080 px wide screen that is (1080 *
        // 1.29).toInt() = 1393 px.
        mHeadImg.layoutParams.height = (PhoneUtils.displayWidth(this) * 1.29).toInt()

        mPlayImg = findViewById(R.id.iv_play)
        mVideoPlay = findViewById(R.id.video_player)
        mShowDevicesView = findViewById(R.id.view_devices)
        mBottomView = findViewById(R.id.view_bottom)
        mScrollview = findViewById(R.id.view_scroll)
        // The cover is registered as the zoom target of the scroll view.
        mScrollview.setmZoomView(mHeadImg)

        mTvMenuName = findViewById(R.id.tv_title)
        mTvMenuContent = findViewById(R.id.tv_content)
        mCookTags = findViewById(R.id.tag_mode)
        mCookReminderView = findViewById(R.id.cook_reminder)
        mFoodListView = findViewById(R.id.view_foodList)
        mCookStepView = findViewById(R.id.view_cookSteps)
        mUserCookBookView = findViewById(R.id.view_userCook)
        mRecommendView = findViewById(R.id.recommend_view)

        mTopHideText = findViewById(R.id.tv_top_text)
        mTopHidePreText = findViewById(R.id.tv_top_cook_pre)
        mTopHideLayout = findViewById<ConstraintLayout>(R.id.layout_top_head)


        mIvAvatar = findViewById(R.id.iv_avatar)
        mTvUsername = findViewById(R.id.tv_username)
        mTvActLabel = findViewById(R.id.tv_activity_label)
        // The status bar is made transparent with light icons, and the custom title view is set as
        // the action bar.
        StatusBarUtils.from(this).setTransparentStatusbar(true)
                .setLightStatusBar(true).setActionbarView(mTopTitle)
                .process()

        // initListener reads the lateinit views, so it must run after every findViewById above;
        // calling it earlier throws UninitializedPropertyAccessException.
        initListener()
    }

    /**
     * 数据加载失败后，显示失败界面，需要重写该方法
     */
    override fun showFailView(code: Int, msg: String?) {
        when (code) {
            // Code 9204 gets its own error view with a search-empty picture and no sub tip; every
            // other code uses the base class view.
            9204 -> {
                viewExtras.netErrorView.setDefaultNetErrorStyle()
                viewExtras.netErrorView.setTip(msg)
                viewExtras.netErrorView.setSubTip("")
                viewExtras.netErrorView.setPictureResource(R.mipmap.cookbook_icon_search_empty)
                viewExtras.netErrorView.show()
            }
            else -> {
                super.showFailView(code, msg)
            }
        }
        // In both branches the default title bar is restored and the transparent status bar is
        // applied again, now anchored to the title bar layout.
        viewExtras.titleBar.setDefaultTitleBarStyle()
        viewExtras.titleBar?.titleBarLayout?.apply {
            StatusBarUtils.from(this@MyContributePreviewDetail).setTransparentStatusbar(true).setLightStatusBar(true)
                    .setActionbarView(this).process()
        }
    }

    private fun initListener() {
        // "modify" only closes this page; "publish" hands the upload to the presenter.
        this.mBottomView.bottomClickListener = object : OnContributePreviewBottomClickListener {
            override fun modify() {
                finish()
            }

            override fun publish() {
                presenter.addNewMenu()
            }
        }
        this.mScrollview.setScrollChangedListener { l, t, oldl, oldt ->
            Logger.t("HScroll--").d("l=$l--t=$t--oldl=$oldl--oldt=$oldt")
            // This is the threshold for the header style: cover height minus 45 dp. With a 1393 px
            // cover and 45 dp = 135 px, it is 1258.
            var changeValue = mHeadImg.measuredHeight - SizeUtils.dp2px(45F)
            // The check uses oldt, the previous vertical offset. showIsTrans(false) applies only
            // once oldt passes the threshold and the threshold itself is at least 100. Otherwise
            // it gets true, so a cover shorter than 100 px + 45 dp never triggers the switch.
            if (100 <= changeValue && changeValue < oldt) {
                mHeaderView.showIsTrans(false)
            } else {
                mHeaderView.showIsTrans(true)
            }
            // Each section top is shifted up by the header height, so a section counts as reached
            // when it slides under the header.
            var foodListTop = mFoodListView.top - mHeaderView.measuredHeight
            var stepListTop: Int = mCookStepView.top - mHeaderView.measuredHeight
            var cookTop: Int = mUserCookBookView.top - mHeaderView.measuredHeight
            var recommendTop: Int = mRecommendView.top - mHeaderView.measuredHeight
            // The pinned bar appears only after the ingredient list has scrolled under the header
            // and that list starts at least 101 px down the content.
            mTopHideLayout.visibility = if (101 <= foodListTop && foodListTop < oldt) View.VISIBLE else View.GONE
            // If oldt equals stepListTop, both ranges match and the first branch wins. Above
            // foodListTop, neither branch runs and the text keeps its last value.
            if (foodListTop <= oldt && oldt <= stepListTop) {
                mTopHideText.text = "食材清单"
                mTopHidePreText.visibility = View.GONE
            } else if (stepListTop <= oldt && oldt <= Int.MAX_VALUE) {
                mTopHideText.text = "烹饪步骤"
                mTopHidePreText.visibility = View.GONE

            }

        }
    }

    // 主要用于显示一些基本的信息，比如封面、标题等等
    private fun showBriefMenuInfo(uploadMenuEntity: UploadMenuEntity?) {
        ImageUtils.showImageWithDefault(this, mHeadImg, uploadMenuEntity?.menuUrl)
        mPlayImg.visibility = View.GONE
        // The author name and avatar come from the locally stored user, not from the entity, since
        // the preview shows the current user's own draft.
        UIUtils.setText(mTvUsername, UserLocalDataUtil.getUserInfo().nickname)
        ImageUtils.showImageWithCycle(this, mIvAvatar, UserLocalDataUtil.getUserInfo().thumb, R.mipmap.icon_user_avatar)
        UIUtils.setText(mTvMenuName, uploadMenuEntity?.name)
        UIUtils.setText(mTvMenuContent, uploadMenuEntity?.description)
        // The description view is hidden when the description is null or empty, so no blank gap is
        // left under the title.
        mTvMenuContent.visibility = if (!TextUtils.isEmpty(uploadMenuEntity?.description)) View.VISIBLE else View.GONE
        // A null entity or name falls back to an empty header title.
        var content: String = uploadMenuEntity?.name ?: ""
        mHeaderView.showTitle(content)
    }

    /**
     * MVP层回显UI
     */
    override fun showMenuInfo(uploadMenuEntity: UploadMenuEntity?) {
        // The step click listener below is empty, so tapping a step in the preview does nothing.
        this.currentMenuInfo = uploadMenuEntity
        if (!TextUtils.isEmpty(uploadMenuEntity?.activityName)) {
            this.mTvActLabel.visibility = View.VISIBLE
            // The label appears only when activityName is non-empty, as "活动：#" followed by the
            // name.
            this.mTvActLabel.text = "活动：#${uploadMenuEntity?.activityName}"
        } else {
            this.mTvActLabel.visibility = View.GONE
        }
        this.showBriefMenuInfo(uploadMenuEntity)
        this.mFoodListView.setData(uploadMenuEntity?.menuFoodDTOS)
        this.mCookStepView.setData(uploadMenuEntity?.cookSteps ?: arrayListOf(), object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }
        })

        // Missing time, servings or difficulty each default to "0" before being passed to the
        // reminder view.
        var tm: String = uploadMenuEntity?.tm ?: "0"//做饭时间
        var copies: String = uploadMenuEntity?.copies ?: "0"//几人份
        var deg: String = uploadMenuEntity?.deg ?: "0"//难度
        this.mCookReminderView.setData(tm, copies, deg)


    }


    override fun createPresenter(): MyContributePreviewPresenter {
        return MyContributePreviewPresenter(this)
    }


}
