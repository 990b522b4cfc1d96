/*
 * Runs a diet-guide screen. A presenter from createPresenter sends it member plans, daily recipes
 * and today's health data through the DietGuideContract.View overrides, and user taps go back to
 * that presenter. initContentView binds the views, registers with EventBus and wires every
 * listener, and onDestroy unregisters. The health-data card appears only for a plan whose isMyself
 * is 1. Its state rests on a few flags (permission known, permission queried, synced once, flow in
 * progress) and one cached result. Authorization outcomes come in through the resolveAuthorization
 * callback, onActivityResult and the two EventBus events, and each one ends by calling
 * updateHealthDataView or startHealthDataFlow.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.DailyRecipe
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest
import com.aliyun.iot.ilop.familyhealth.views.HealthDataView
import com.aliyun.iot.ilop.familyhealth.views.MemberInfoCardView
import com.aliyun.iot.ilop.familyhealth.views.MemberListView
import com.aliyun.iot.ilop.familyhealth.views.MenuDaysView
import com.aliyun.iot.ilop.familyhealth.views.MenuRecommendItemView
import com.aliyun.iot.ilop.familyhealth.views.MenuRecommendView
import com.tortelin.mylibrary.health.HealthAuthProvider
import com.tortelin.mylibrary.health.HuaweiSportAuthCanceledEvent
import com.tortelin.mylibrary.health.HuaweiSportAuthSuccessEvent
import com.tortelin.mylibrary.health.HxrHealthManager
import com.tortelin.mylibrary.health.HxrHealthManagerKt
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DietGuideActivity : BizViewExtraActivity<DietGuidePresenter?>(), DietGuideContract.View {
    private lateinit var mMembersView: MemberListView
    private lateinit var mMembersAdd: AppCompatImageView
    private lateinit var mScrollView: ScrollView
    private lateinit var mTvHealth: AppCompatTextView
    private lateinit var mTopBg: RealtimeBlurView
    private lateinit var mLayoutTop: RelativeLayout
    /**
     * Pixel height that turns scroll distance into the blur alpha. It stays 0 until
     * initContentView sets it, and the scroll listener does nothing while it is 0, so it never
     * divides by zero.
     */
    private var topBgHeight = 0
    private lateinit var mTvDietPlanTitle: AppCompatTextView
    private lateinit var mTvDietPlanContent: AppCompatTextView
    private lateinit var mIvAvatar: AppCompatImageView
    private lateinit var mMemberInfo: MemberInfoCardView
    private lateinit var mMenuDays: MenuDaysView
    private lateinit var mBreakfastView: MenuRecommendView
    private lateinit var mLaunchView: MenuRecommendView
    private lateinit var mDinnerView: MenuRecommendView
    /**
     * Last plan given to showSelectDiet or showSelectPlan. While it is null, gotoTodayHealthStatus
     * opens the detail screen without the plan extra.
     */
    private var mPlanInfo: UserDietaryPlanEntity? = null
    private lateinit var mIvReviewHealthReport: AppCompatImageView
    private lateinit var mHealthDataView: HealthDataView
    private var mHealthManager: HxrHealthManager? = null
    /**
     * Provider used by requestAuthorization and syncHealthData. It starts as CLOUD and is replaced
     * by the resolveAuthorization callback, the success event or a parsed activity result.
     */
    private var authProvider: HealthAuthProvider = HealthAuthProvider.CLOUD
    /** 当前展示的数据是否属于自己（决定是否显示"数据同步"入口，并影响权限判断）  */
    private var currentPlanIsMyself = false

    /** 是否已拿到健康数据授权  */
    private var hasHuaweiPermissions = false

    /** 是否已经同步过数据  */
    private var hasSyncedHealthData = false

    /** 是否已经查询过一次华为权限（无论结果如何）  */
    private var hasQueriedHuaweiPermission = false

    /** 缓存的今日健康数据  */
    private var cachedSportInfo: UserHealthDataLatest? = null

    /** 健康区域流程是否已经在跑（避免重复触发同步/拉取）  */
    private var isHealthFlowInProgress = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dietguide
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mScrollView = findViewById<View?>(R.id.scroll_view) as ScrollView
        mTopBg = findViewById<View?>(R.id.view_bg_top) as RealtimeBlurView
        mLayoutTop = findViewById<View?>(R.id.rl_layout_title) as RelativeLayout
        mMembersView = findViewById<View?>(R.id.ll_layout_members) as MemberListView
        mMembersAdd = findViewById<View?>(R.id.iv_add_member) as AppCompatImageView
        mTvHealth = findViewById<View?>(R.id.tv_health) as AppCompatTextView
        mTvDietPlanTitle = findViewById<View?>(R.id.tv_menu_action_title) as AppCompatTextView
        mTvDietPlanContent = findViewById<View?>(R.id.tv_menu_action_sub_title) as AppCompatTextView
        mIvAvatar = findViewById<View?>(R.id.iv_member_img) as AppCompatImageView
        mMemberInfo = findViewById<View?>(R.id.view_member_card) as MemberInfoCardView
        mMenuDays = findViewById<View?>(R.id.layout_seven_days) as MenuDaysView
        mBreakfastView = findViewById<View?>(R.id.view_breakfast) as MenuRecommendView
        mLaunchView = findViewById<View?>(R.id.view_launch) as MenuRecommendView
        mDinnerView = findViewById<View?>(R.id.view_dinner) as MenuRecommendView
        mIvReviewHealthReport = findViewById<View?>(R.id.iv_review_health_report) as AppCompatImageView
        mHealthDataView = findViewById<View?>(R.id.health_data_view) as HealthDataView
        mHealthManager = HxrHealthManager()
        // Pairs with the unregister in onDestroy. The two @Subscribe methods get events on the
        // main thread only while the activity is registered.
        EventBus.getDefault().register(this)
        mHealthDataView.onSyncClick = {
            clickHuaweiSport()
        }
        mHealthDataView.onDetailClick = {
            gotoTodayHealthStatus()
        }
        // Hidden until a plan arrives; after that, showHealthDataView sets visibility from the
        // plan's owner.
        mHealthDataView.visibility = View.GONE
        topBgHeight = SizeUtils.dp2px(188f)
        val titleBarImmersionBar =
            ImmersionBar.with(this).transparentStatusBar().fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        titleBarImmersionBar.titleBarMarginTop(mLayoutTop).fitsSystemWindows(true).init()
        findViewById<View?>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
        findViewById<View?>(R.id.iv_title_bar_right_action1).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View?) {
                HxrDialogBlack.builder(this@DietGuideActivity).setTitle("确定要退出计划吗?")
                    .setContent("退出后该成员的健康档案将被删除无法恢复").setLeftTxet("取消")
                    .setLeftClick(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.dismiss() })
                    .setRightText("确定")
                    .setRightClick(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        // Runs only from the confirm button, after the dialog is dismissed; the
                        // cancel button just closes the dialog.
                        presenter!!.deleteSelectPlan()
                    }).show()
            }
        })
        mMembersAdd.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter!!.addDiet()
            }
        })
        mIvReviewHealthReport.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter!!.reviewHealthReport()
            }
        })
        mScrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                if (topBgHeight > 0) {
                    // Alpha reaches 1 at half of topBgHeight. For example, with topBgHeight at 600
                    // px, scrollY 150 gives 0.5, and any scrollY of 300 or more is clamped to 1.
                    var alpha = scrollY.toFloat() / topBgHeight * 2
                    if (alpha > 1) {
                        alpha = 1f
                    }
                    mTopBg.setAlpha(alpha)
                }
            }
        })
        mMenuDays.onItemListener = (object : MenuDaysView.OnItemClickListener {
            override fun onSelect(position: Int) {
                // The presenter gets the new day index first, then the strip highlights the same
                // position.
                presenter!!.selectDay(position)
                mMenuDays.selectItem(position)
            }
        })
        // One listener serves all three meal views. The type from the item view goes to
        // changeSelectPlanMenu unchanged.
        val menuChangeListener: MenuRecommendItemView.OnChangeMenuListener =
            object : MenuRecommendItemView.OnChangeMenuListener {
                override fun onChange(type: Int) {
                    presenter!!.changeSelectPlanMenu(type)
                }
            }
        mBreakfastView.onChangeMenu = menuChangeListener
        mLaunchView.onChangeMenu = menuChangeListener
        mDinnerView.onChangeMenu = menuChangeListener
        mMembersView.memberClickListener = (object : MemberListView.OnMemberClickListener {
            override fun addMember() {
                presenter!!.addDiet()
            }

            override fun selectMember(position: Int) {
                presenter!!.selectPlan(position)
            }
        })
        mMemberInfo.changeListener = (object : MemberInfoCardView.OnMemberInfoChangeListener {
            override fun onChange() {
                //修改基本信息
                presenter!!.modifySelectDiet()
            }
        })
    }

    /**
     * 华为授权入口：未授权时弹窗引导授权，已授权直接进入同步流程
     */
    private fun clickHuaweiSport() {
        // When permission is already known, the dialog is skipped and the code goes straight to
        // the cached result or a new sync.
        if (hasHuaweiPermissions) {
            startHealthDataFlow()
            return
        }
        HxrDialogBlack.builder(this).setTitle("授权华为运动健康")
            .setContent("授权后，APP可以同步您的运动健康信息，以便为您提供更优质的膳食营养服务。")
            .setLeftTxet("取消")
            .setLeftClick(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.dismiss() })
            .setRightText("去授权")
            .setRightClick(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                toRequestHuaweiPermission()
                // The authorization page opens before the dialog closes. The outcome is handled in
                // onActivityResult under REQUEST_AUTH and in the two @Subscribe methods.
                dialog.dismiss()
            }).show()
    }

    /**
     * A missing meal list becomes an empty list, so each MenuRecommendView always gets a non-null
     * list.
     */
    override fun showDayInfo(dailyRecipe: DailyRecipe) {
        mBreakfastView.showMenuInfo(
            "早餐",
            R.drawable.device_bg_menu_breakfast,
            dailyRecipe.breakfast ?: ArrayList()
        )
        mLaunchView.showMenuInfo(
            "午餐",
            R.drawable.device_bg_menu_lancher,
            dailyRecipe.lunch ?: ArrayList()
        )
        mDinnerView.showMenuInfo(
            "晚餐",
            R.drawable.device_bg_menu_dinner,
            dailyRecipe.dinner ?: ArrayList()
        )
    }

    override fun showMembers(allPlans: ArrayList<UserDietaryPlanEntity>, position: Int) {
        mMembersView.initMembers(allPlans, position)
        if (allPlans.size >= 3) {
            mMembersAdd.visibility = View.VISIBLE
        } else {
            mMembersAdd.visibility = View.GONE
        }
    }

    /**
     * Refreshes only the avatar, body status, member card and health card. The day strip, plan
     * title, tips and report entry are left as they are; showSelectPlan also rebuilds those.
     */
    override fun showSelectDiet(planInfo: UserDietaryPlanEntity) {
        mPlanInfo = planInfo
        ImageUtils.showImageWithDefault(this, mIvAvatar, planInfo.bigUrl)
        val bodyNames = planInfo.bodyStatusNames
        UIUtils.setText(mTvHealth, getBodyStatusStr(bodyNames ?: ArrayList()))
        mMemberInfo.showMemberInfo(planInfo)
        showHealthDataView(planInfo)
    }

    override fun showSelectPlan(planInfo: UserDietaryPlanEntity, dayId: Int) {
        mPlanInfo=planInfo
        // The day strip is rebuilt from this plan's recipes before dayId is selected, so the index
        // points into the new list.
        mMenuDays.initView(planInfo.dailyRecipe ?: ArrayList())
        mMenuDays.selectItem(dayId)
        ImageUtils.showImageWithDefault(this, mIvAvatar, planInfo.bigUrl)
        val bodyNames = planInfo.bodyStatusNames
        val bodyStatusStr = getBodyStatusStr(bodyNames ?: ArrayList())
        UIUtils.setText(mTvHealth, bodyStatusStr)
        mMemberInfo.showMemberInfo(planInfo)
        UIUtils.setText(mTvDietPlanTitle, planInfo.dietPlanName + "行动指导")
        UIUtils.setText(mTvDietPlanContent, planInfo.dietPlanTips)
        // The report entry is shown only when the plan has a medical report.
        mIvReviewHealthReport.visibility =
            if (planInfo.medicalReport != null) View.VISIBLE else View.GONE

        // Runs on every plan change, so switching to a family member hides the card and switching
        // back to the owner shows it again.
        showHealthDataView(planInfo)
    }

    /**
     * 根据数据所属者（自己 / 家人）显示对应状态，并决定是否触发授权检查
     */
    private fun showHealthDataView(plan: UserDietaryPlanEntity) {
        // Only the value 1 counts as the user's own plan; any other value hides the card.
        currentPlanIsMyself = plan.isMyself == 1
        updateHealthDataView()
    }

    /**
     * 决策当前导览条 UI：
     * - 非自己 → 隐藏
     * - 自己未授权 → 显示"数据同步"入口并尝试查询权限
     * - 自己已授权 → 复用缓存数据、或启动健康流程展示同步中
     */
    private fun updateHealthDataView() {
        if (!currentPlanIsMyself) {
            mHealthDataView.visibility = View.GONE
            return
        }
        // cachedSportInfo is not tied to a particular plan, so once a result is cached it is
        // reused each time an owned plan is shown again.
        if (hasHuaweiPermissions) {
            // 已授权：优先用缓存数据渲染，避免重新拉取
            val cache = cachedSportInfo
            if (cache != null) {
                renderTodayStatus(cache)
            } else {
                startHealthDataFlow()
            }
        } else {
            // 未授权：默认显示"数据同步"入口，并异步查询当前权限
            mHealthDataView.visibility = View.VISIBLE
            mHealthDataView.setState(HealthDataView.State.SYNC)
            // Queries at most once per activity. When the callback re-enters this method and
            // permission is still missing, hasQueriedHuaweiPermission stops a second query, so no
            // loop forms.
            checkHuaweiPermission()
        }
    }

    /**
     * 健康流程入口：优先用缓存直接渲染；否则启动真正的同步→拉取流程
     */
    private fun startHealthDataFlow() {
        val cache = cachedSportInfo
        if (cache != null) {
            renderTodayStatus(cache)
            return
        }
        // 显示同步中状态
        mHealthDataView.visibility = View.VISIBLE
        // SYNCING is shown before the in-progress check. A repeat call during a running flow only
        // refreshes the label and does not start a second sync or fetch.
        mHealthDataView.setState(HealthDataView.State.SYNCING)
        if (isHealthFlowInProgress) {
            return
        }
        // Cleared only by renderTodayStatus, a failed sync or the cancel event. A successful sync
        // keeps it set through fetchSportData.
        isHealthFlowInProgress = true
        // After one successful sync, later flows skip straight to fetching.
        if (hasSyncedHealthData) {
            // 已经同步过，直接拉详情
            fetchSportData()
        } else {
            // 先同步一次，再拉详情
            syncSportData()
        }
    }

    // ==================== HxrHealthManager 包装 ====================

    /**
     * 检查华为授权，回调后更新授权状态并刷新健康区域
     */
    private fun checkHuaweiPermission() {
        // 只查询一次，避免重复触发 Health SDK
        if (hasQueriedHuaweiPermission) return
        hasQueriedHuaweiPermission = true
        val manager = mHealthManager ?: return
        // Only the second value, hasHuawei, sets hasHuaweiPermissions. The provider is stored even
        // when permission is missing, so a later request or sync uses it.
        manager.resolveAuthorization(this) { granted, hasHuawei, which ->
            authProvider = which
            hasHuaweiPermissions = hasHuawei
            updateHealthDataView()
        }
    }

    /** 拉起授权页 */
    private fun toRequestHuaweiPermission() {
        // Does nothing if the manager is null.
        mHealthManager?.requestAuthorization(this, authProvider)
    }

    /** 按当前授权方同步一次最新健康数据 */
    private fun syncSportData() {
        val manager = mHealthManager ?: return
        manager.syncHealthData(this, authProvider) { success ->
            if (success) {
                // Marking the sync done lets later flows skip syncSportData. The in-progress flag
                // stays set while the fetch runs.
                hasSyncedHealthData = true
                fetchSportData()
            } else {
                // Clearing the flag before showing the entry lets the next tap start a fresh flow.
                isHealthFlowInProgress = false
                // 同步失败回到"数据同步"入口，等待用户重试
                showSyncEntryOrHide()
            }
        }
    }

    /** 通过 Presenter 拉取今日运动数据 */
    private fun fetchSportData() {
        // The in-progress flag stays set after this call until renderTodayStatus or the cancel
        // event clears it.
        presenter!!.getSportInfo()
    }

    /** 同步失败时显示"数据同步"入口按钮；若已不属于自己的数据则隐藏 */
    private fun showSyncEntryOrHide() {
        // Checks ownership again because the shown plan may have changed while the sync was
        // running.
        if (!currentPlanIsMyself) {
            mHealthDataView.visibility = View.GONE
            return
        }
        mHealthDataView.visibility = View.VISIBLE
        mHealthDataView.setState(HealthDataView.State.SYNC)
    }

    private fun gotoTodayHealthStatus() {
        val intent = Intent(this, TodayHealthStatusActivity::class.java)
        if (mPlanInfo != null) {
            intent.putExtra("extra_plan_info", mPlanInfo)
        }
        startActivity(intent)
    }
    /** 在健康数据卡片上展示今日状态  */
    override fun renderTodayStatus(cachedSportInfo: UserHealthDataLatest?) {
        // 切换成员后旧流程可能仍在跑，按当前 plan 归属强制校正 UI，避免"流程结束 = 显示同步入口"误伤家人档案
        if (!currentPlanIsMyself) {
            isHealthFlowInProgress = false
            mHealthDataView.visibility = View.GONE
            return
        }
        if (cachedSportInfo == null) {
            // 拉取失败：若仍处于流程中，回到同步入口；否则不动（避免覆盖已有数据）
            if (isHealthFlowInProgress) {
                isHealthFlowInProgress = false
                showSyncEntryOrHide()
            }
            return
        }
        isHealthFlowInProgress = false
        // A non-null result becomes the cache that updateHealthDataView and startHealthDataFlow
        // reuse instead of syncing again.
        this.cachedSportInfo = cachedSportInfo
        mHealthDataView.visibility = View.VISIBLE
        mHealthDataView.setState(HealthDataView.State.SYNCED)
        // A null score becomes 0 for setPercent but stays null for the title, which then uses the
        // plain heading. For example, score 85 sets percent 85 and picks the best title.
        mHealthDataView.setPercent(cachedSportInfo.healthScore ?: 0)
        mHealthDataView.setTitle(getTodayStatusTitle(cachedSportInfo.healthScore))
        mHealthDataView.setDescription(cachedSportInfo.healthDescribe ?: "")
    }

    /** 授权成功后收到通知，重新走完整健康流程  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHuaweiSportAuthSuccess(event: HuaweiSportAuthSuccessEvent) {
        // Events are ignored while a family member's plan is shown, so the permission flags stay
        // unchanged.
        if (!currentPlanIsMyself) return
        authProvider = event.provider
        hasHuaweiPermissions = true
        // Marking the query as done stops checkHuaweiPermission from querying again and
        // overwriting this result.
        hasQueriedHuaweiPermission = true
        updateHealthDataView()
    }

    /** 用户取消授权：回到"数据同步"入口  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHuaweiSportAuthCanceled(event: HuaweiSportAuthCanceledEvent) {
        if (!currentPlanIsMyself) return
        hasHuaweiPermissions = false
        hasQueriedHuaweiPermission = true
        // Dropping the sync flag and the cache forces a full sync the next time permission is
        // granted. Because the query flag is set, updateHealthDataView only shows the sync entry
        // and does not query again.
        hasSyncedHealthData = false
        cachedSportInfo = null
        isHealthFlowInProgress = false
        updateHealthDataView()
    }

    /** "去授权"按钮点击后由 SDK 回传结果  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is handled only by the base class.
        if (requestCode == HxrHealthManagerKt.REQUEST_AUTH) {
            val provider = mHealthManager?.parseAuthResult(this, data)
            // Needs both an OK result and a parsed provider. Otherwise it shows only a toast, and
            // the flags and the card stay as they were.
            if (resultCode == RESULT_OK && provider != null) {
                authProvider = provider
                hasHuaweiPermissions = true
                startHealthDataFlow()
            } else {
                ToastHelper.toast("华为健康授权失败")
            }
        }
    }

    /**
     * Joins up to three names, each followed by a newline, and adds an ellipsis when there are
     * more. For example, [A, B, C, D] gives "A\nB\nC\n...", [A] gives "A\n", and an empty list
     * gives the fixed healthy-group label.
     */
    private fun getBodyStatusStr(bodyNames: ArrayList<String>): String {
        var result = ""
        var isShowGang = false
        if (bodyNames.isEmpty()) {
            result = "健康人群"
        } else {
            for ((index, name) in bodyNames.withIndex()) {
                result = if (index < 3) {
                    result + name + "\n"
                } else {
                    isShowGang = true
                    result
                }
            }
            result = if (isShowGang) {
                "$result..."
            } else {
                result
            }
        }
        return result
    }

    /** 根据健康分返回"今日状态"卡片标题  */
    private fun getTodayStatusTitle(score: Int?): String {
        // Thresholds are inclusive: 80 and above gives the best title, 60 to 79 the good one, and
        // anything below 60 the needs-improvement one. Null gives the plain heading.
        if (score == null) return "今日状态"
        if (score >= 80) return "今日状态极佳！"
        if (score >= 60) return "今日状态良好"
        return "今日状态待改善"
    }

    override fun createPresenter(): DietGuidePresenter {
        return DietGuidePresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initContentView, so events stop once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        // The begin and end trace calls wrap super.onCreate, so the traced span covers the base
        // class's creation work; onPause, onResume and onStart wrap their super calls the same
        // way.
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
