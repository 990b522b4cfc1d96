/*
 * Renders the detail page of one cookbook recipe and forwards user actions to
 * CookBookDetailPresenter, which calls back the show* methods of CookBookDetailContract.View to
 * fill each section. initContentView binds every view and then registers the listeners, so every
 * lateinit field must be assigned there before any callback can fire. showMenuInfo stores the
 * recipe in currentMenuInfo, which the play button and showUserCook read later; until then both
 * fall back to empty values. Device selection state lives in the presenter, and the picker dialog
 * here rewrites that state before asking the presenter to apply it.
 */
package com.torsavio.menu.activity.foodMainRefactor

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.HeadZoomScrollView
import com.tortelin.mylibrary.view.TopRoundImageView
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
import com.torsavio.menu.view.CookBookNutritionViewRefactor
import com.torsavio.menu.view.CookBookPreMenuView
import com.torsavio.menu.view.CookBookTagsViewRefactor
import com.torsavio.menu.view.CookModelReferenceViewRefactor
import com.torsavio.menu.view.CookStepViewRefactor
import com.torsavio.menu.view.CookbookDetailBottomViewRefactor
import com.torsavio.menu.view.CookbookDetailHeaderView
import com.torsavio.menu.view.CookbookDetailRecommendRefactorView
import com.torsavio.menu.view.FoodListViewRefactor
import com.torsavio.menu.view.OnBottomRefactorClickListener
import com.torsavio.menu.view.ToolsViewRefactor
import com.torsavio.menu.view.UserCookbookViewRefactor
import com.zhihu.matisse.Matisse

/**
 * Reached through the ARouter path given here; the presenter, not this class, loads the recipe and
 * device data.
 */
@Route(path = "/menu/detail")
class CookBookDetailActivityRefactor : BizViewExtraActivity<CookBookDetailPresenter>(), CookBookDetailContract.View {
    private lateinit var mHeadImg: ImageView
    private lateinit var mVideoPlay: CommonVideoPlayView
    private lateinit var mPlayImg: ImageView
    private lateinit var mIconLike: ImageView
    private lateinit var mIvUserAvatar: ImageView
    private lateinit var mTvUserName: TextView
    private lateinit var mTvLikeCount: TextView
    private lateinit var mBottomView: CookbookDetailBottomViewRefactor
    private lateinit var mLikeAnim: AppCompatImageView
    private lateinit var mScrollview: HeadZoomScrollView
    private lateinit var mTopTitle: View
    private lateinit var mHeaderView: CookbookDetailHeaderView

    private lateinit var mLLTopLayout: LinearLayoutCompat
    private lateinit var mLlMoreDeviceType: LinearLayout
    private lateinit var mRlMoreDeviceType: LinearLayout
    private lateinit var mTvMoreDeviceType: TextView
    /**
     * Null until showMenuInfo runs; readers use safe calls, so early clicks or callbacks see empty
     * strings.
     */
    private var currentMenuInfo: CookBookDetailMenuEntity? = null
    private lateinit var mTvMenuName: TextView
    private lateinit var mTvMenuContent: TextView
    private lateinit var mIvTopImg: TopRoundImageView
    private var hasResize: Boolean = false
    private lateinit var mCookTags: CookBookTagsViewRefactor
    private lateinit var mCookModelReferenceView: CookModelReferenceViewRefactor
    private lateinit var mFoodListView: FoodListViewRefactor
    private lateinit var mToolsView: ToolsViewRefactor
    private lateinit var mCookStepView: CookStepViewRefactor
    private lateinit var mUserCookBookView: UserCookbookViewRefactor
    private lateinit var mRecommendView: CookbookDetailRecommendRefactorView
    private lateinit var mTopHideText: TextView
    private lateinit var mTopHidePreText: TextView
    private lateinit var mTopHideLayout: ConstraintLayout
    private lateinit var mViewPreMenu: CookBookPreMenuView
    private lateinit var mNutritionView: CookBookNutritionViewRefactor
    private lateinit var mIvFullBg: ImageView


    /**
     * Hands the base class the scroll view as the content to share.
     */
    override fun getShareContentView(): View {
        return mScrollview
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_detail_refactor
    }

    /**
     * Binds views, sizes the header image, sets up the transparent status bar and then attaches
     * listeners; initListener must come last because it dereferences the lateinit fields assigned
     * above.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mTopTitle = findViewById(R.id.title_view)
        mHeaderView = findViewById(R.id.view_head)
        mHeadImg = findViewById(R.id.iv_head)

        val width = PhoneUtils.displayWidth(this)
        // The header image height is 1.29 times the screen width, e.g. 1080 px wide gives (1080 *
        // 1.29).toInt() = 1393 px.
        mHeadImg.layoutParams.height = (width * 1.29).toInt()
        mPlayImg = findViewById(R.id.iv_play)
        mLikeAnim = findViewById(R.id.like_animation)
        mVideoPlay = findViewById(R.id.video_player)
        mIconLike = findViewById(R.id.icon_like)
        mIvUserAvatar = findViewById(R.id.iv_user_avatar)
        mTvUserName = findViewById(R.id.tv_user_name)
        mTvLikeCount = findViewById(R.id.tv_like_count)
        mBottomView = findViewById(R.id.view_bottom)
        mScrollview = findViewById(R.id.view_scroll)
        // Registers the header image as the view the scroll view zooms, so it must already be
        // found above.
        mScrollview.setmZoomView(mHeadImg)
        mIvTopImg = findViewById(R.id.iv_top_bg)
        mLLTopLayout = findViewById(R.id.ll_top)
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
        mIvFullBg = findViewById(R.id.iv_full_screen)

        // The status bar is made transparent, and titleBarMarginTop pushes the title view down by
        // the status bar height.
        val immersionBar = ImmersionBar.with(this).transparentStatusBar().fullScreen(false)
        immersionBar.titleBarMarginTop(mTopTitle).fitsSystemWindows(true).init()
        initListener()
    }


    override fun createPresenter(): CookBookDetailPresenter {
        return CookBookDetailPresenter(this)
    }


    /**
     * OnMultiClickListener wraps most buttons; the header image uses DoubleClickListener instead,
     * so a double tap likes the recipe with the animation, while the heart icon toggles the like
     * state.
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
                // Plays only when the recipe has a non-empty vd value; the header image's top and
                // bottom are passed so playback animates from the image's position.
                if (!TextUtils.isEmpty(currentMenuInfo?.vd)) {
                    mVideoPlay.playWithAnim(mHeadImg.top,mHeadImg.bottom,currentMenuInfo?.vd?: "")
                }
            }
        })

        // The collect, ingredient list and start cooking buttons of the bottom bar all delegate
        // straight to the presenter.
        mBottomView.bottomClickListener = object : OnBottomRefactorClickListener {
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
        // 根据滑动位置切换顶部背景
        mScrollview.setScrollChangedListener { l, t, oldl, oldt ->
            Logger.t("HScroll--").d("l=$l--t=$t--oldl=$oldl--oldt=$oldt")
            // Section tops are reduced by the header view's measured height so the thresholds
            // match scroll offsets beneath the fixed header.
            val viewLocationTop = mFoodListView.top - mHeaderView.measuredHeight
            val viewCookStepTop = mCookStepView.top - mHeaderView.measuredHeight
            val viewUserBookTop = mUserCookBookView.top - mHeaderView.measuredHeight
            val viewRecommendTop = mRecommendView.top - mHeaderView.measuredHeight
            // 滚动的距离小于食材清单top位置，透明度为1，全屏背景隐藏
            if (oldt < viewLocationTop) {
                mIvFullBg.visibility = View.GONE
                mIvTopImg.alpha = 1.0f
            } else {
                mIvFullBg.visibility = View.VISIBLE
                // The previous offset oldt drives the fade, not t. Alpha falls linearly from 1 at
                // the ingredient list to 0 at the recommendation section. For example, with the
                // list at 1000, recommendations at 3000 and oldt 1500, alpha is 1 - 500/2000 =
                // 0.75. Past 3000 the value goes negative and is clamped to 0.
                val alpha = 1 - (oldt - viewLocationTop).toFloat() / (viewRecommendTop - viewLocationTop)
                mIvTopImg.alpha = if (alpha < 0) 0f else alpha
            }
        }
        //顶部菜谱预览
        mTopHidePreText.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.cookPreview()
            }
        })

        // The header share buttons map to the timeline, session and more share actions on the
        // presenter.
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
        // The flag is passed unchanged to the presenter, which decides whether to add the recipe
        // to the basket or remove it.
        mFoodListView.basketActionListener = object : FoodListViewRefactor.OnBasketActionListener {
            override fun onBasketAction(flag: Boolean) {

                presenter.addAndRemoveMenuFromBasket(flag)

            }

        }


    }

    private fun resizeBg() {
        if (!hasResize) {
            val topLayoutHeight = mLLTopLayout.measuredHeight
            val topImgHeight = mIvTopImg.measuredHeight
            mIvTopImg.layoutParams.height = topLayoutHeight
            val layoutParams = mIvTopImg.layoutParams
            layoutParams.height = topLayoutHeight
            mIvTopImg.layoutParams = layoutParams
        }
    }

    /**
     * The video player's lifecycle follows the activity's destroy, pause and resume, so playback
     * stops and resumes with the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        mVideoPlay.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mVideoPlay.onPause()
    }

    override fun onResume() {
        super.onResume()
        mVideoPlay.onResume()
    }


    /**
     * Error code 9204 gets a custom empty-state view with the search-empty picture and the server
     * message as the tip; other codes use the base class view. In both cases the default title bar
     * is restored, since initContentView hid it, and the immersion bar is reset to apply system
     * fits.
     */
    override fun showFailView(errorCode: Int, errorMsg: String?) {
        if (errorCode == 9204) {
            viewExtras.netErrorView.setDefaultNetErrorStyle()
            viewExtras.netErrorView.setTip(errorMsg)
            viewExtras.netErrorView.setSubTip("")
            viewExtras.netErrorView.setPictureResource(R.mipmap.cookbook_icon_search_empty)
            viewExtras.netErrorView.show()
        } else {
            super.showFailView(errorCode, errorMsg)
        }
        viewExtras.titleBar.setDefaultTitleBarStyle()
        ImmersionBar.with(this).fullScreen(false).applySystemFits(true).init()
    }

    /**
     * Called after the presenter loads the recipe. Each section gets an empty list or string when
     * its field is null, so a partial entity still renders.
     */
    override fun showMenuInfo(menuInfo: CookBookDetailMenuEntity) {
        currentMenuInfo = menuInfo
        //设置基本信息
        showBriefMenuInfo(menuInfo)

        //食材列表
        mFoodListView.setData(menuInfo.menuIngredientRespDTOs ?: arrayListOf(),menuInfo.currentMenuIsInBasket?: false)
        //步骤列表
        mCookStepView.setData(menuInfo.cookSteps ?: arrayListOf(), object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                presenter.cookPreview()
            }
        })
        //工具
        mToolsView.setData(menuInfo?.tools?: "")
        //小贴士
        mCookStepView.setTips(menuInfo?.tip?: "")
        //模式信息
        mCookModelReferenceView.setData(menuInfo)
        //视频
        mVideoPlay.initPrepare(menuInfo?.middleImg?: "")

        // The pre-menu card is visible only when outLinkApp is non-empty, yet showInfo is still
        // called, so its content is set either way.
        mViewPreMenu.visibility = if (TextUtils.isEmpty(menuInfo.outLinkApp)) View.GONE else View.VISIBLE
        mViewPreMenu.showInfo(menuInfo.middleImg?:"",menuInfo.name?:"" ,menuInfo.outLinkApp?:"" )

        mNutritionView.setData(menuInfo.mainNutritionList ?: arrayListOf(),menuInfo.nutritionList ?: arrayListOf() )


    }

    /**
     * Fills the header image, author, like state, title, description, tags and bottom bar from the
     * entity.
     */
    private fun showBriefMenuInfo(entity: CookBookDetailMenuEntity) {
        ImageUtils.showImageWithMiniDefault(this@CookBookDetailActivityRefactor, mHeadImg, entity.middleImg)

        mTvUserName.text = entity.authorName
        // A null likeCount shows "0", and a null isLike shows the recipe as not liked.
        updateLikeUI(entity.isLike ?: false, entity.likeCount?.toString() ?: "0")
        if (TextUtils.isEmpty(entity.vd)) {
            mPlayImg.visibility = View.GONE
        } else {
            mPlayImg.visibility = View.VISIBLE
        }
        UIUtils.setText(mTvMenuName, entity.name)
        UIUtils.setText(mTvMenuContent, entity.description)
        mTvMenuContent.visibility = if (!TextUtils.isEmpty(entity.description)) View.VISIBLE else View.GONE
        // The tags view gets a single-element list holding forKitchenElectric.
        mCookTags.setTags(arrayListOf(entity.forKitchenElectric))

        mHeaderView.showTitle(entity.name)
        mBottomView.showCollectInfo(entity.isSubscribe, entity.subscribePoints.toString(), entity)
        mBottomView.showBasketInfo(entity.menuCountInFoodBasket)
    }


    /**
     * Cached on the first animated like and reused afterwards.
     */
    var likeAnim: AnimationDrawable? = null
    /**
     * Updates the heart and the count. A like also reports a tracking event with the menuId and
     * shows a toast, while an unlike only shows a toast. doLike marks double-tap likes, which also
     * play the animation.
     */
    override fun showMenuLike(menuId: Int, isLike: Boolean, likeCount: String, doLike: Boolean) {
        mIconLike.isSelected = isLike
        mTvLikeCount.text = likeCount
        if (isLike) {
            val eventMap = HashMap<String, String>()
            eventMap.put("menuId", menuId.toString())
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "MENU_DETAIL_COOK_ZAN", eventMap)
            ToastHelper.toast("点赞成功")
        } else {
            ToastHelper.toast("取消点赞成功")
        }

        if (doLike) {
            if (likeAnim == null) {
                // The like_animation image must hold an AnimationDrawable, otherwise the cast
                // throws.
                val drawable = mLikeAnim.getDrawable()
                likeAnim = drawable as AnimationDrawable
            }
            likeAnim?.let {
                // A running animation is not restarted, so repeated double taps do not reset it.
                if (!it.isRunning()) {
                    mLikeAnim.visibility = View.VISIBLE
                    likeAnim!!.start()
                }

            }
            // The overlay is hidden 2000 ms after each animated like, whether or not a new
            // animation was started.
            mLikeAnim.postDelayed({
                mLikeAnim.visibility = View.GONE
            }, 2000)
        }

    }


    override fun showModelReference(cookParamsEntity: CookParamsEntity?, hasData: Boolean) {
        mCookModelReferenceView.setModelReferenceData(cookParamsEntity, hasData)
    }

    override fun showRecommend(recommendMenuList: ArrayList<MenuEntity>) {
        mRecommendView.setViewData(this, presenter, recommendMenuList)
    }

    override fun showSelectDevice(deviceInfoBean: SelectDeviceInfoBean?, isSameNet: Boolean) {
        mBottomView.showBtnType(deviceInfoBean, isSameNet)

    }

    /**
     * The recipe id and name come from currentMenuInfo; if it is still null, both are empty
     * strings.
     */
    override fun showUserCook(userCookBookData: ResultListDTO<FeedItemEntity>) {
        mUserCookBookView.setData(userCookBookData, currentMenuInfo?.id?.toString() ?: "",currentMenuInfo?.name?: "")
    }

    /**
     * With no chosen device, the row shows a bind prompt and hides the switch control. Otherwise
     * the switch shows only when more than one supported device exists: a list of 2 shows it,
     * while a null or one-item list hides it.
     */
    override fun showSupportDevice(selectDeviceInfoBeans: ArrayList<SelectDeviceInfoBean>?, beanDeviceInfoBean: SelectDeviceInfoBean?) {
        if (beanDeviceInfoBean == null) {
            mRlMoreDeviceType.visibility = View.VISIBLE
            mLlMoreDeviceType.visibility = View.GONE
            mTvMoreDeviceType.text = "适用于：暂无设备支持，去绑定吧"
        } else {
            mRlMoreDeviceType.visibility = View.VISIBLE
            if (selectDeviceInfoBeans?.size ?: 0 > 1) {
                mLlMoreDeviceType.visibility = View.VISIBLE
            } else {
                mLlMoreDeviceType.visibility = View.GONE
            }
            // The label is the device nickname when present; otherwise it is the fixed product
            // prefix followed by productModel.
            mTvMoreDeviceType.text = "适用于：" + if (TextUtils.isEmpty(beanDeviceInfoBean?.deviceInfoBean?.nickName)) "集成灶" + (beanDeviceInfoBean?.deviceInfoBean?.productModel ?: "")
            else (beanDeviceInfoBean?.deviceInfoBean?.nickName
                    ?: "")


        }
    }


    /**
     * Only successful results for PhotoPickHelper.REQUEST_CODE are handled. The picked paths, the
     * presenter's menuId (0 when absent) and type 1 are bundled and sent to the publish route.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoPickHelper.REQUEST_CODE) {
                // With null data, an empty path list is still forwarded.
                var paths = arrayListOf<String>()
                if (data != null) {
                    paths = Matisse.obtainPathResult(data) as ArrayList<String>
                    Logger.d(paths[0])
                }
                val bundle = Bundle()
                bundle.putStringArrayList("imageUrlPaths", paths)
                bundle.putInt("menuId", presenter?.menuId ?: 0)
                bundle.putInt("type", 1)
                ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation()

            }
        }
    }

    /**
     * Sets only the count text and the icon selection, with no toast, tracking or animation.
     */
    fun updateLikeUI(isLike: Boolean, likeCount: String) {
        mTvLikeCount.text = likeCount
        mIconLike.isSelected = isLike
    }

    /**
     * Opens the device picker on the presenter's device list. On a pick, the chosen device becomes
     * the presenter's current device. Every entry's selected flag is then rewritten so that only
     * entries with the same iotId are selected, and finalType takes the matching product model.
     */
    override fun showSelectDevicePopWindow() {

        val sddn = SelectDevDialogNew()
        sddn.setData(presenter.mSelectDeviceInfoBeanList)
        sddn.setOnSelectDevListener(object : SelectDevDialogNew.OnSelectDevListener {
            override fun onSelectDev(selectDeviceInfoBean: SelectDeviceInfoBean) {
                presenter.mSelectDeviceInfoBean = selectDeviceInfoBean.deviceInfoBean

                presenter.mSelectDeviceInfoBeanList?.let {
                    it.forEachIndexed { index, deviceEntry ->
                        if (deviceEntry.deviceInfoBean.iotId == selectDeviceInfoBean.deviceInfoBean.iotId) {

                            deviceEntry.setSelected(true)
                            presenter.finalType = deviceEntry.deviceInfoBean.productModel
                        } else {
                            deviceEntry.setSelected(false)
                        }
                        presenter.mSelectDeviceInfoBeanList?.set(index, deviceEntry)
                    }
                }

                // The presenter is asked to apply the updated list only after all flags are
                // rewritten.
                presenter.selectDeviceType(presenter.mSelectDeviceInfoBeanList)
            }

        })
        sddn.show(this)

    }

    /**
     * Returns true at the first step whose stepUrl is neither null nor empty; an empty step list
     * returns false.
     */
    private fun checkHasStepUrl(menuSteps: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>): Boolean {
        for (step in menuSteps) {
            if (step.stepUrl != null && step.stepUrl != "") {
                return true
            }
        }
        return false
    }


}
