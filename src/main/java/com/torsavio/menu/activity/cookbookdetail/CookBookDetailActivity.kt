/*
 * Shows one recipe's detail page as a scrolling layout with a zoomable head image, video,
 * ingredient list, steps, nutrition, user posts and recommendations. initContentView binds every
 * view, then initListener turns clicks, double taps and scroll offsets into presenter calls. The
 * presenter answers through the contract methods (showMenuInfo, showMenuLike, showSupportDevice
 * and others), which fill the sections. showMenuInfo caches the entity in currentMenuInfo, and the
 * play button, scroll listener and showUserCook later read it. Lifecycle events are forwarded to
 * the video player, and a photo-pick result is routed on to a publish page.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.HeadZoomScrollView
import com.tortelin.mylibrary.view.listener.DoubleClickListener
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jalnenex.widget.CommonVideoPlayView
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.dialog.SelectDevDialogNew
import com.torsavio.menu.view.CookBookNutritionView
import com.torsavio.menu.view.CookBookPreMenuView
import com.torsavio.menu.view.CookBookTagsView
import com.torsavio.menu.view.CookModelReferenceView
import com.torsavio.menu.view.CookStepView
import com.torsavio.menu.view.CookbookDetailBottomViewNew
import com.torsavio.menu.view.CookbookDetailHeaderView
import com.torsavio.menu.view.CookbookDetailRecommendView
import com.torsavio.menu.view.FoodListView
import com.torsavio.menu.view.OnBottomNewClickListener
import com.torsavio.menu.view.ToolsView
import com.torsavio.menu.view.UserCookbookView
import com.renlano.huofen.util.SizeUtils
import com.zhihu.matisse.Matisse

/**
 * 菜谱详情页面
 */
class CookBookDetailActivity : BizViewExtraActivity<CookBookDetailPresenter>(),
    CookBookDetailContract.View {


    // 控件
    private lateinit var mTopTitle: View
    /**
     * Its measured height is subtracted from each section's top to get the scroll offsets at which
     * the sticky section bar changes label.
     */
    private lateinit var mHeaderView: CookbookDetailHeaderView
    private lateinit var mRecommendView: CookbookDetailRecommendView
    private lateinit var mHeadImg: ImageView
    private lateinit var mPlayImg: ImageView
    /**
     * Its drawable is cast to AnimationDrawable on first use in showMenuLike, so the layout must
     * give it an animation-list drawable.
     */
    private lateinit var mLikeAnim: AppCompatImageView
    private lateinit var mIvUserAvatar: ImageView
    private lateinit var mTvUserName: TextView
    private lateinit var mIconLike: ImageView
    private lateinit var mTvLikeCount: TextView
    private lateinit var mTvMoreDeviceType: TextView
    private lateinit var mTvMenuName: TextView
    private lateinit var mTvMenuContent: TextView
    private lateinit var mCookTags: CookBookTagsView
    private lateinit var mCookModelReferenceView: CookModelReferenceView
    private lateinit var mVideoPlay: CommonVideoPlayView
    private lateinit var mFoodListView: FoodListView
    private lateinit var mToolsView: ToolsView
    private lateinit var mCookStepView: CookStepView
    private lateinit var mUserCookBookView: UserCookbookView
    private lateinit var mViewPreMenu: CookBookPreMenuView
    private lateinit var mNutritionView: CookBookNutritionView

    //数据
    private var currentMenuInfo: CookBookDetailMenuEntity? = null

    //动画
    var likeAnim: AnimationDrawable? = null
    /**
     * Bottom bar whose collect, ingredient-list and start-cook clicks go to the presenter; it also
     * shows collect, basket and device-button state.
     */
    private lateinit var mBottomView: CookbookDetailBottomViewNew
    private lateinit var mRlMoreDeviceType: RelativeLayout
    private lateinit var mLlMoreDeviceType: LinearLayout
    /**
     * Its zoom view is the head image, and it is the view returned for sharing.
     */
    private lateinit var mScrollview: HeadZoomScrollView
    /**
     * Sticky bar shown only after scrolling past the ingredient list; its text names the section
     * currently under the header.
     */
    private lateinit var mTopHideLayout: ConstraintLayout
    private lateinit var mTopHideText: TextView
    private lateinit var mTopHidePreText: TextView

    /**
     * Layout inflated by the base activity before initContentView runs.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_detail_new
    }

    /**
     * The whole scroll view is handed over as the content to share, not just the visible part.
     */
    override fun getShareContentView(): View {
        return mScrollview
    }

    /**
     * Every lateinit view must be assigned here before initListener runs, because the listeners
     * and later presenter callbacks touch them without checks.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The default title bar is hidden so the custom title view can sit over the transparent
        // status bar; showFailView brings the default bar back.
        viewExtras.titleBar.hideDefaultTitleBar()
        mTopTitle = findViewById(R.id.title_view)
        mHeaderView = findViewById(R.id.view_head)
        mHeadImg = findViewById(R.id.iv_head)
        // Head image height is 1.29 times the screen width, e.g. 1080 px wide gives 1393 px
        // (1393.2 truncated).
        mHeadImg.layoutParams.height = (PhoneUtils.displayWidth(this) * 1.29).toInt()
        mPlayImg = findViewById(R.id.iv_play)
        mLikeAnim = findViewById(R.id.like_animation)
        mVideoPlay = findViewById(R.id.video_player)
        mIconLike = findViewById(R.id.icon_like)
        mIvUserAvatar = findViewById(R.id.iv_user_avatar)
        mTvUserName = findViewById(R.id.tv_user_name)
        mTvLikeCount = findViewById(R.id.tv_like_count)
        mBottomView = findViewById(R.id.view_bottom)
        mScrollview = findViewById(R.id.view_scroll)
        // The head image must already be bound because the scroll view zooms it on over-scroll.
        mScrollview.setmZoomView(mHeadImg)
        mRlMoreDeviceType = findViewById(R.id.rl_more_devicetype)
        mLlMoreDeviceType = findViewById(R.id.ll_more_devicetype)
        mTvMoreDeviceType = findViewById(R.id.tv_more_devicetype)
        mTvMenuName = findViewById(R.id.tv_title)
        mTvMenuContent = findViewById(R.id.tv_content)
        mCookTags = findViewById(R.id.tag_mode)
        mCookModelReferenceView = findViewById(R.id.cook_model_reference)
        mFoodListView = findViewById(R.id.view_foodList)
        mToolsView = findViewById(R.id.view_tools)
        mCookStepView = findViewById(R.id.view_cookSteps)
        mUserCookBookView = findViewById(R.id.view_userCook)
        mRecommendView = findViewById(R.id.recommend_view)
        mTopHideText = findViewById(R.id.tv_top_text)
        mTopHidePreText = findViewById(R.id.tv_top_cook_pre)
        mTopHideLayout = findViewById(R.id.layout_top_head)
        mViewPreMenu = findViewById(R.id.view_pre_menu)
        mNutritionView = findViewById(R.id.view_nutrition)
        // Runs after mTopTitle is bound, since that view is used as the action bar area below the
        // light, transparent status bar.
        StatusBarUtils.from(this)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
            .setActionbarView(mTopTitle)
            .process()
        // Called last, once all views exist.
        initListener()
    }


    /**
     * Wires every user action to the presenter; most taps use OnMultiClickListener, while the head
     * image uses a double-tap listener for like-with-animation.
     */
    private fun initListener() {
        mLlMoreDeviceType.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showSelectDevicePopWindow()
            }
        })
        mIconLike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.sendMenuLikeOrDislike()
            }
        })
        mHeadImg.setOnClickListener(object : DoubleClickListener() {
            override fun onDoubleClick(v: View?) {
                presenter.sendMenuLikeWithAnim()
            }
        })

        mPlayImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Before showMenuInfo runs, currentMenuInfo is null, so the empty check makes the
                // tap do nothing; the button is also hidden when this value is empty.
                val vd = currentMenuInfo?.vd
                if (!TextUtils.isEmpty(vd)) {
                    mVideoPlay.playWithAnim(mHeadImg.top, mHeadImg.bottom, currentMenuInfo?.vd ?: "")
                }
            }
        })

        // The three bottom actions are passed straight to the presenter.
        mBottomView.bottomClickListener = object : OnBottomNewClickListener {
            override fun clickCollect() {
                presenter.doCollect()
            }

            override fun showFoodList() {
                presenter.showFoodList()
            }

            override fun startCook() {
                presenter.startCook()
            }
        }
        // Uses oldt, the previous vertical offset, for every threshold, so the UI follows one
        // scroll event behind t.
        mScrollview.setScrollChangedListener { l, t, oldl, oldt ->
            Logger.t("HScroll--").d("l=${l}--t=$t--oldl=$oldl--oldt=$oldt")
            // Header turns opaque when the head height minus 45 dp is at least 100 and below oldt;
            // e.g. head 1393 px, 45 dp = 135 px gives 1258, so oldt 1300 turns it opaque and oldt
            // 1200 keeps it transparent.
            if (mHeadImg.measuredHeight - SizeUtils.dp2px(45f) in 100 until oldt) {
                mHeaderView.showIsTrans(false)
            } else {
                mHeaderView.showIsTrans(true)
            }

            // Section tops are shifted up by the header height so a label changes when the section
            // reaches the header bottom, not the screen top.
            val foodListHight = mFoodListView.top - mHeaderView.measuredHeight
            val cookStepHight = mCookStepView.top - mHeaderView.measuredHeight
            val userCookBookHight = mUserCookBookView.top - mHeaderView.measuredHeight
            val recommendhight = mRecommendView.top - mHeaderView.measuredHeight
            // Shown only when the ingredient offset is at least 101 and already scrolled past.
            mTopHideLayout.visibility =
                if (foodListHight in 101 until oldt) View.VISIBLE else View.GONE
            // Boundaries are inclusive on both sides, so at an exact boundary the earlier section
            // wins; above the ingredient list no branch matches and the text is left as it was.
            if (foodListHight <= oldt && oldt <= cookStepHight) {
                mTopHideText.text = "食材清单"
                mTopHidePreText.visibility = View.GONE
            } else if (cookStepHight <= oldt && oldt <= userCookBookHight) {
                mTopHideText.text = "烹饪步骤"
                // The preview entry is offered only when at least one step has a step URL.
                if (checkHasStepUrl(currentMenuInfo?.cookSteps ?: arrayListOf())) {
                    mTopHidePreText.visibility = View.VISIBLE
                } else {
                    mTopHidePreText.visibility = View.GONE
                }
            } else if (userCookBookHight <= oldt && oldt <= recommendhight) {
                mTopHideText.text = "大家做的菜"
                mTopHidePreText.visibility = View.GONE
            } else if (recommendhight <= oldt && oldt <= Int.MAX_VALUE) {
                mTopHideText.text = "相关推荐"
                mTopHidePreText.visibility = View.GONE
            }
        }
        // Same presenter action as the preview button inside the step list.
        mTopHidePreText.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.cookPreview()
            }

        })
        // The three share targets each map to their own presenter call.
        mHeaderView.onShareListener = object : CookbookDetailHeaderView.OnHeadClickListener {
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
        // Passes the new in-basket state to the presenter, which adds or removes the recipe.
        mFoodListView.basketActionListener = object : FoodListView.OnBasketActionListener {
            override fun onBasketAction(isInBasket: Boolean) {
                presenter.addAndRemoveMenuFromBasket(isInBasket)
            }
        }
    }

    /**
     * Returns true at the first step whose stepUrl is neither null nor empty; an empty list
     * returns false.
     */
    private fun checkHasStepUrl(list: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>): Boolean {
        list.forEach {
            if (it.stepUrl != null && it.stepUrl != "") {
                return true
            }
        }
        return false
    }

    /**
     * Fills the head, author, like, title, tag and bottom-bar parts from one entity; showMenuInfo
     * calls it first.
     */
    private fun showBriefMenuInfo(entity: CookBookDetailMenuEntity) {
        ImageUtils.showImageWithMiniDefault(this, mHeadImg, entity.middleImg)
        mTvUserName.text = entity.authorName
        (entity.isLike ?: false).let {
            updateLikeUI(it, if (entity.likeCount != null) entity.likeCount.toString() else "0")
        }
        if (TextUtils.isEmpty(entity.vd)) {
            mPlayImg.visibility = View.GONE
        } else {
            mPlayImg.visibility = View.VISIBLE
        }
        UIUtils.setText(mTvMenuName, entity.name)
        UIUtils.setText(mTvMenuContent, entity.description)
        mTvMenuContent.visibility =
            if (!TextUtils.isEmpty(entity.description)) View.VISIBLE else View.GONE
        // Tags always get a one-element list holding forKitchenElectric.
        mCookTags.setTags(arrayListOf(entity.forKitchenElectric))
        mHeaderView.showTitle(entity.name)
        mBottomView.showCollectInfo(
            entity.isSubscribe,
            entity.subscribePoints.toString(),
            entity
        )
        mBottomView.showBasketInfo(entity.menuCountInFoodBasket.toInt())
    }


    /**
     * Only a successful result for PhotoPickHelper.REQUEST_CODE is handled; other results only
     * reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && PhotoPickHelper.REQUEST_CODE == requestCode) {
            // Stays an empty list when data is null, and the route is still opened with it.
            var mSelected = ArrayList<String>()
            if (data != null) {
                mSelected = Matisse.obtainPathResult(data) as ArrayList<String>
                Logger.d(mSelected[0])
            }
            // 跳转到发布晒作品的页面
            val bundle = Bundle()
            bundle.putStringArrayList("imageUrlPaths", mSelected)
            // Falls back to menu id 0 when no presenter is present.
            bundle.putInt("menuId",presenter?.menuId ?: 0)
            bundle.putInt("type",1)
            ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation()
        }
    }

    /**
     * The player is released after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mVideoPlay.onDestroy()
    }

    /**
     * The player is paused and resumed together with the activity.
     */
    override fun onPause() {
        super.onPause()
        mVideoPlay.onPause()
    }

    override fun onResume() {
        super.onResume()
        mVideoPlay.onResume()
    }

    /**
     * Error code 9204 gets the empty-search picture with the message and a blank sub tip; other
     * codes use the base fail view.
     */
    override fun showFailView(errorCode: Int, errorMsg: String?) {
        if (errorCode == 9204) {
            viewExtras.netErrorView.setDefaultNetErrorStyle()
            viewExtras.netErrorView.setTip(errorMsg)
            viewExtras.netErrorView.setSubTip("")
            viewExtras.netErrorView.setPictureResource(R.mipmap.cookbook_icon_search_empty)
            viewExtras.netErrorView.show()
        } else {
            super.showFailView(errorCode, errorMsg);
        }
        // Brings back the default title bar hidden in initContentView and leaves full screen so
        // the bar sits below the status bar.
        viewExtras.titleBar.setDefaultTitleBarStyle()
        ImmersionBar.with(this)
            .fullScreen(false)
            .applySystemFits(true)
            .init()

    }

    override fun showMenuInfo(menuInfo: CookBookDetailMenuEntity) {
        // Cached first, because the scroll listener, play button and showUserCook read it.
        currentMenuInfo = menuInfo
        showBriefMenuInfo(menuInfo)
        // Null lists and strings from the entity are replaced with empty values before reaching
        // the child views.
        mFoodListView.setData(
            menuInfo.menuIngredientRespDTOs ?: arrayListOf(),
            menuInfo.currentMenuIsInBasket ?: false
        )
        mCookStepView.setData(menuInfo.cookSteps ?: arrayListOf(), object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.cookPreview()
            }
        })
        mToolsView.setData(menuInfo.tools ?: "")
        mCookStepView.setTips(menuInfo.tip ?: "")
        mCookModelReferenceView.setData(menuInfo)
        mVideoPlay.initPrepare(menuInfo.middleImg ?: "")
        // The pre-menu view is hidden when outLinkApp is empty but still receives its data.
        mViewPreMenu.visibility = if (TextUtils.isEmpty(menuInfo.outLinkApp)) View.GONE else View.VISIBLE
        mViewPreMenu.showInfo(menuInfo.middleImg ?: "", menuInfo.name ?: "", menuInfo.outLinkApp ?: "")
        mNutritionView.setData(menuInfo.mainNutritionList?: arrayListOf(), menuInfo.nutritionList?: arrayListOf())
    }

    /**
     * Called by the presenter after a like or unlike; the analytics event is sent only for a like,
     * and both cases show a toast.
     */
    override fun showMenuLike(menuId: Int, isLiked: Boolean, likeCount: String, showAnim: Boolean) {
        mIconLike.isSelected = isLiked
        mTvLikeCount.text = likeCount
        if (isLiked) {
            val map = HashMap<String, String>()
            map["menuId"] = menuId.toString()
            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                App.getContext(),
                "MENU_DETAIL_COOK_ZAN",
                map
            )
            ToastHelper.toast("点赞成功")
        } else {
            ToastHelper.toast("取消点赞成功")
        }
        if (showAnim) {
            // The drawable is cast once and cached in likeAnim.
            if (likeAnim == null) {
                likeAnim = mLikeAnim.drawable as AnimationDrawable
            }
            // A running animation is not restarted, but each call still posts its own hide after
            // 2000 ms, so a later tap can be hidden early by an earlier post.
            if (likeAnim?.isRunning == false) {
                mLikeAnim.visibility = View.VISIBLE
                likeAnim?.start() // 开始动画
            }
            mLikeAnim.postDelayed({ mLikeAnim.visibility = View.GONE }, 2000L)
        }
    }

    override fun showModelReference(entity: CookParamsEntity?, isLoadNew: Boolean) {
        mCookModelReferenceView.setModelReferenceData(entity, isLoadNew)
    }

    override fun showRecommend(data: ArrayList<MenuEntity>) {
        mRecommendView.setViewData(this, presenter, data)
    }

    override fun showSelectDevice(bean: SelectDeviceInfoBean?, isSupport: Boolean) {
        mBottomView.showBtnType(bean, isSupport)
    }

    /**
     * Opens the device dialog on the presenter's device list; choosing one marks it selected and
     * hands the list back to the presenter.
     */
    override fun showSelectDevicePopWindow() {
        val sddn = SelectDevDialogNew()
        sddn.setData(presenter.mSelectDeviceInfoBeanList)
        sddn.setOnSelectDevListener(object : SelectDevDialogNew.OnSelectDevListener {
            override fun onSelectDev(infoBean: SelectDeviceInfoBean) {
                presenter.mSelectDeviceInfoBean = infoBean.deviceInfoBean
                val deviceList = presenter.mSelectDeviceInfoBeanList
                // Only entries whose iotId matches the choice stay selected, and finalType takes
                // the productModel of the last matching entry; a null list skips the loop and
                // passes null on.
                deviceList?.forEachIndexed { index, each ->
                    val isSelected = each.deviceInfoBean.iotId == infoBean.deviceInfoBean.iotId
                    each.isSelected = isSelected
                    if (isSelected) {
                        presenter.finalType = each.deviceInfoBean.productModel
                    }
                    // Writes the same object back at its index, so the list's size and order do
                    // not change.
                    presenter.mSelectDeviceInfoBeanList?.set(index, each)
                }
                presenter.selectDeviceType(presenter.mSelectDeviceInfoBeanList)
            }
        })
        sddn.show(this)
    }

    /**
     * A null bean hides the whole device row; the switcher is shown only when the list has more
     * than one device.
     */
    override fun showSupportDevice(
        list: ArrayList<SelectDeviceInfoBean>?,
        bean: SelectDeviceInfoBean?
    ) {
        if (bean == null) {
            mRlMoreDeviceType.visibility = View.GONE
        } else {
            mRlMoreDeviceType.visibility = View.VISIBLE
            if ((list?.size ?: 0) > 1) {
                mLlMoreDeviceType.visibility = View.VISIBLE
            } else {
                mLlMoreDeviceType.visibility = View.GONE
            }
            // Uses the device nickname when it is not empty, otherwise a fixed prefix followed by
            // productModel, or nothing if productModel is null.
            mTvMoreDeviceType.text = "${"适用于："}" +
                    (if (!TextUtils.isEmpty(bean.deviceInfoBean?.nickName)) bean.deviceInfoBean?.nickName else "集成灶${
                        (bean.deviceInfoBean?.productModel ?: "")
                    }")
        }
    }

    /**
     * Menu id and name fall back to empty strings when no menu has been loaded yet.
     */
    override fun showUserCook(data: ResultListDTO<FeedItemEntity>) {
        mUserCookBookView.setData(
            data,
            currentMenuInfo?.id?.toString() ?: "",
            currentMenuInfo?.name ?: ""
        )
    }

    /**
     * Sets only the count and icon state, with no toast, event or animation, unlike showMenuLike.
     */
    fun updateLikeUI(isLiked: Boolean, likeCount: String) {
        mTvLikeCount.text = likeCount
        mIconLike.isSelected = isLiked
    }

    /**
     * Passes this activity to the presenter as its view.
     */
    override fun createPresenter(): CookBookDetailPresenter {
        return CookBookDetailPresenter(this)
    }
}
