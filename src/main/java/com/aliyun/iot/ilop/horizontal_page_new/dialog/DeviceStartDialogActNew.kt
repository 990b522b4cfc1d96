/*
 * Shows a full-screen launcher dialog, opened by route, with the device state, a quick-menu strip,
 * the cook history and a provider-built cooking view, and lets the user close it or start a past
 * dish. The presenter drives content by calling the refresh and show methods of the
 * DevStartContract.View side. When it reports a first show, a 5-second countdown starts, and it
 * ends in the same presenter.startAct(null) call as the close button; any touch on the screen
 * stops it. A history entry can start now or by appointment. startcook sends it either to a recipe
 * start through the box service or to a local start through the device handle. EventBus stays
 * registered from onCreate to onDestroy so that FinishActEvent and OnPopNavigation can close the
 * page.
 */
package com.aliyun.iot.ilop.horizontal_page_new.dialog

import android.animation.Animator
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowInsets
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowQuickMenuEvent
import com.aliyun.iot.ilop.horizontal_page.views.ConvenientMenuDialogView
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum
import com.aliyun.iot.ilop.horizontal_page_new.views.CookHistoryDialogViewNew
import com.aliyun.iot.ilop.horizontal_page_new.views.DevStateDialogViewNew
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookIntro
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.event.OnPopNavigation
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The ARouter path this activity is opened by; the presenter behind it is the one built in
 * createPresenter.
 */
@Route(path = "/iot/template/screen/dialogactnew")
class DeviceStartDialogActNew : BizViewExtraActivity<DevStartPresenter>(), DevStartContract.View {

    private val TAG = DeviceStartDialogActNew::class.java.simpleName

    private lateinit var mLL_total_layout: LinearLayout

    private lateinit var mView_convenientmenu: ConvenientMenuDialogView

    private lateinit var mView_devstate: DevStateDialogViewNew

    private lateinit var mView_cookhistory: CookHistoryDialogViewNew

    /**
     * Container whose child is swapped by mReplaceViewHelper each time refreshPeopleMadeCook runs.
     */
    private lateinit var mReplace_fl: FrameLayout

    private lateinit var mRl_close: RelativeLayout
    /**
     * Label that shows the countdown seconds while the timer runs and plain "关闭" once it is
     * stopped.
     */
    private lateinit var mTv_close: TextView

    /**
     * Created in initTimer during initView, so dispatchTouchEvent, issFirstShowView and onDestroy
     * all rely on initContentView having run first.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    /**
     * Retry layout shown by showFailView; it stays hidden until a load fails.
     */
    private lateinit var mLl_refresh: LinearLayout

    /**
     * Created on the first refreshPeopleMadeCook and reused after that.
     */
    private var mReplaceViewHelper: ReplaceViewHelper? = null

    /**
     * Holds the running reverse reveal so that a second call can cancel it before starting a new
     * one.
     */
    var mAnimRevealR: Animator? = null // 展开收缩动画

    /**
     * Full quick-menu list as delivered, kept untruncated so that menu events carry every item,
     * not just the ten shown.
     */
    private var showMenuList: ArrayList<QuickMenuEntity> = arrayListOf()

    override fun getContentLayoutId(): Int = R.layout.activity_dev_start_dialog_new

    /**
     * The default title bar is hidden before the views are bound; this page draws its own close
     * button.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()


        initView()
    }

    /**
     * 隐藏虚拟按键
     */
    private fun hideStatusBar() {
        // API 30 and above use the platform insets controller, and older versions use the AndroidX
        // compat controller; both hide the status and navigation bars together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            ViewCompat.getWindowInsetsController(window.decorView)
                ?.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Views must be bound before initListener runs, because it sets listeners on mRl_close and
     * mView_convenientmenu, and before the timer ticks, because the ticks write to mTv_close.
     */
    private fun initView() {

        mLL_total_layout = findViewById(R.id.ll_total_layout)

        mView_convenientmenu = findViewById(R.id.view_convenientmenu)

        mView_devstate = findViewById(R.id.view_devstate)

        mView_cookhistory = findViewById(R.id.view_cookhistory)

        mReplace_fl = findViewById(R.id.people_made_cook_fl)


        mLl_refresh = findViewById(R.id.ll_refresh)

        mRl_close = findViewById(R.id.rl_close)

        mTv_close = findViewById(R.id.tv_close)

        initTimer()

        initListener()

        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR) // 隐藏状态栏和导航栏
            .init()

    }

    /**
     * Delivered only while registered, between onCreate and onDestroy; a navigation pop anywhere
     * closes this page.
     */
    @Subscribe
    public fun backNav(backnav: OnPopNavigation) {
        finish()
    }

    /**
     * 收缩动画，以来源区域中心（或屏幕中心）为圆心
     *
     * @param listener listener
     */
    fun circularRevealReverse(listener: Animator.AnimatorListener) {
        // Circular reveal needs API 21; below that the page simply takes the default back
        // behaviour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed()
            return
        }
        // The centre comes from the launching intent's source bounds; without them it falls back
        // to the screen centre, for example (960, 540) on a 1920×1080 display.
        val rect = intent?.sourceBounds
        val decorView = window.decorView
        // Listeners are removed before cancel, so the old listener gets no end callback from the
        // cancelled animation.
        if (mAnimRevealR != null) {
            mAnimRevealR?.removeAllListeners()
            mAnimRevealR?.cancel()
        }
        // The radius shrinks from the decor view height to 0, which collapses the window into the
        // centre point.
        mAnimRevealR = ViewAnimationUtils.createCircularReveal(
            decorView,
            rect?.centerX() ?: PhoneUtils.displayWidth(this) / 2,
            rect?.centerY() ?: PhoneUtils.displayHeight(this) / 2,
            decorView.height.toFloat(), 0f
        )
        // Runs for 2000 ms at constant speed; the caller's listener decides what happens at the
        // end.
        mAnimRevealR?.duration = 2000
        mAnimRevealR?.interpolator = LinearInterpolator()
        mAnimRevealR?.addListener(listener)
        mAnimRevealR?.start()
    }

    /**
     * Any finger-down anywhere stops the auto-close countdown for good, since nothing restarts it
     * here; the event is still passed on so that child views get it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {

                mTv_close.text = "关闭"
                mCountDownTimer.cancel()

                Log.i("Activity", "dispatchTouchEvent_ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                Log.i("Activity", "dispatchTouchEvent_ACTION_MOVE")
            }
            MotionEvent.ACTION_UP -> {
                Log.i("Activity", "dispatchTouchEvent_ACTION_UP")
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @Subscribe
    public fun finishAct(finishActEvent: FinishActEvent) {
        finish()
    }

    fun initListener() {
        // Close does the same as the countdown finishing: it hands over to
        // presenter.startAct(null) and does not finish here.
        mRl_close.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.startAct(null)
            }
        })

        // The view shows the first ten items of showMenuList in order, so a tapped position also
        // indexes the full list; "more" opens it at position 0.
        mView_convenientmenu.setClickListener(object : ConvenientMenuDialogView.OnClickListener {
            override fun onItemClick(pos: Int, entity: QuickMenuEntity?) {
                EventBus.getDefault().post(ShowQuickMenuEvent(showMenuList, pos))
                presenter.startActAndFinish(null)
            }

            override fun onMoreClick() {
                EventBus.getDefault().post(ShowQuickMenuEvent(showMenuList, 0))
                presenter.startActAndFinish(null)
            }
        })
    }

    fun initTimer() {
        // 5000 ms in total with a tick every 1000 ms.
        mCountDownTimer = object : CountDownTimer(1000 * 5, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                runOnUiThread {
                    if (millisUntilFinished != 0L)
                        // Seconds are rounded up by adding one to the floored value: 4990 ms gives
                        // 4 + 1 = 5, and 990 ms gives 0 + 1 = 1.
                        mTv_close.text = "关闭(" + (millisUntilFinished / 1000 + 1) + "秒)"
                    else
                        mTv_close.text = "关闭"
                }
            }

            // On expiry it does what a close tap does.
            override fun onFinish() {
                this.cancel()
                presenter.startAct(null)
            }
        }
    }

    /**
     * The countdown runs only when the presenter reports a first show; otherwise the dialog stays
     * until the user acts.
     */
    override fun issFirstShowView(result: Boolean) {
        if (result)
            mCountDownTimer.start()
    }

    /**
     * The presenter is told first, and then the default back handling closes the activity.
     */
    override fun onBackPressed() {
        presenter.startActAndFinish(null)
        super.onBackPressed()
    }


    /**
     * The EventBus registration here is matched by the unregister in onDestroy; the PageManger
     * calls bracket the creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }

    /**
     * The timer is cancelled so that onFinish cannot call the presenter after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    /**
     * The bars are hidden again on every resume, because returning from another screen can bring
     * them back.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()

        hideStatusBar()

        TimeCalcUtil.endTime("弹窗")
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this,"onResume",true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart()
    }
    override fun onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop()
    }

    /**
     * The bars are hidden again each time the window regains focus, which also covers the dialogs
     * opened from this page closing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideStatusBar()
        }
    }

    override fun refreshDevState(state: NfcDialogDevStatusEnum) {
        mView_devstate.setDevState(state)
    }

    /**
     * Asks the smart-cook provider, resolved by ARouter path, for a view built from the four
     * strings and the current cookbook id ("" when there is no device handle), then puts it in
     * mReplace_fl.
     */
    override fun refreshPeopleMadeCook(
        zhushi: String?,
        lubin: String?,
        guolu: String?,
        weihcaofan: String?
    ) {

        if (mReplaceViewHelper == null) {
            mReplaceViewHelper = ReplaceViewHelper(this)
        }

        val provider =
            ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider

        val peopleMadeCookForAiScreen = provider.getPeopleMadeCookForAiScreen(
            this,
            presenter.mDeviceHandle?.currentCookBookId()?:"", zhushi, lubin, guolu, weihcaofan
        )
        // The background is applied only when the provider returns a view.
        peopleMadeCookForAiScreen?.setBackgroundResource(R.mipmap.bg_screen_dialog_right_bottom_new)
        mReplaceViewHelper?.toReplaceView(
            mReplace_fl,
            peopleMadeCookForAiScreen
        )

    }

    override fun refreshOilState(minyu: Int) {
        mView_devstate.setOilState(minyu)
    }

    override fun refreshJiTang(jitang: String?) {
        mView_devstate.setJiTang(jitang)
    }

    /**
     * The cookbook id falls back to "" when there is no device handle; every callback below reads
     * its entry back from cookHistoryList by the adapter position.
     */
    override fun refreshCookHistory(cookHistoryList: ArrayList<CookHistoryProp>?) {
        mView_cookhistory.setData(
            presenter.mDeviceHandle?.currentCookBookId() ?: "",
            cookHistoryList,
            object : CookHistoryDialogViewNew.OnCookHistoryListener {
                override fun setappointment(position: Int) {

                    // The steps are stored as a JSON string on the history entry and are parsed
                    // fresh on each appointment tap.
                    val cookSteps: ArrayList<CookStepsProp> = Gson().fromJson(
                        cookHistoryList!![position].cookSteps as String,
                        object : TypeToken<ArrayList<CookStepsProp>>() {}.type
                    )

                    val stageNameList = cookSteps
                    val foodName = cookHistoryList!![position].dishName
                    var appointTimeArr =
                        ArrayList<String>()

                    // Hours come from the product's default appointment config, inclusive at both
                    // ends: a config of 1 to 3 gives ["1", "2", "3"].
                    for (i in AppointTimeEnum.getDefaultAppointTimeConfig(presenter.mProductKey ?: "").startHour..AppointTimeEnum.getDefaultAppointTimeConfig(
                        presenter.mProductKey ?: ""
                    ).endHour) {
                        appointTimeArr.add(i.toString() + "")
                    }

                    HxrNfcAppointmentDialog.builder(this@DeviceStartDialogActNew)
                        .setTitle(foodName)
                        .setFirstDatas_2(appointTimeArr)
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcAppointmentDialog.OnAppointmentCancelListener {
                            override fun onCancel(dialog: HxrNfcAppointmentDialog?) {
                                dialog!!.dismissDialog()
                            }
                        })
                        .setRightText("立即预约")
                        .setRightClick(object : HxrNfcAppointmentDialog.OnAppointmentListener {
                            override fun onClick(
                                first: Int,
                                second: Int,
                                dialog: HxrNfcAppointmentDialog?
                            ) {

                                // first counts as hours and second as minutes; for example, 2 and
                                // 30 give 150.
                                var delayMinutes = first * 60 + second

                                // A positive delay always takes the local device path in
                                // startcook; a picked 0:00 gives 0 and can take the recipe path.
                                startcook(
                                    cookHistoryList!![position],
                                    position,
                                    delayMinutes,
                                    stageNameList
                                )
                            }
                        })
                        .setLastLabel("后启动")
                        .show()
                }

                // The result returns asynchronously through refreshCookData.
                override fun showCookDataDialog() {
                    presenter.getCookData(presenter.mWifimac)
                }

                override fun startcook(position: Int) {
                    // The same JSON parse as the appointment path; after confirmation, the start
                    // uses delay 0.
                    val stageNameList: ArrayList<CookStepsProp> = Gson().fromJson(
                        cookHistoryList!![position].cookSteps as String,
                        object : TypeToken<ArrayList<CookStepsProp>>() {}.type
                    )
                    val foodName = cookHistoryList!![position].dishName
                    val recipeType = cookHistoryList!![position].recipeType
                    val stageList: ArrayList<MultiStageContentShowEntity> = getMultiSteps(stageNameList)

                    HxrNfcDialog.builder(this@DeviceStartDialogActNew)
                        .setTitle("确认提示")
                        .setContent("您确定要立即启动${foodName}吗？")
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                dialog?.dismissDialog()
                            }
                        })
                        .setRightText("确定")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                // A delay of 0 lets startcook choose the recipe start when the
                                // entry has a recipe id and a smart-menu type.
                                startcook(
                                    cookHistoryList!![position],
                                    position,
                                    0,
                                    stageNameList
                                )
                                dialog?.dismissDialog()
                            }
                        })
                        .show()
                }

            })
    }

    /**
     * Each step maps to one stage with null mode, temp, time or steam gear set to 0 and valid set
     * to 1; an empty input gives an empty list. For example, a step {mode 3, temp 100, time null}
     * becomes {3, 100, 0, 0, valid 1}.
     */
    fun getMultiSteps(cookSteps: ArrayList<CookStepsProp>): ArrayList<MultiStageContentShowEntity> {
        val stepData = ArrayList<MultiStageContentShowEntity>()

        if (cookSteps.size > 0) {
            for (bean in cookSteps) {
                val stage = MultiStageContentShowEntity()
                stage.mode = bean.mode ?:0
                stage.temp = bean.temp ?:0
                stage.timer = bean.time ?:0
                stage.steamGear = bean.lSteamGear ?:0
                stage.valid = 1
                stepData.add(stage)
            }
        }

        return stepData
    }

    //菜谱启动，区分联网菜谱与设备本地启动
    fun startcook(
        item: CookHistoryProp,
        position: Int,
        delayMinutes: Int,
        stageList: ArrayList<CookStepsProp>
    ) {
        //含有配方Id的就走联网菜谱启动逻辑；联网菜谱启动不带预约时间，预约启动走设备本地启动
        if (item.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value &&
            item.recipeid?:0 > 0 && delayMinutes <= 0
        ) {
            // Example: a smart-menu entry with recipeid 12 and delay 0 goes to startMenu; the same
            // entry with delay 30, a null recipeid, or the NOT_SMART_MENU type goes to
            // startDevCook.
            startMenu(item, position, delayMinutes, stageList)
        } else {
            startDevCook(item, position, delayMinutes, stageList)
        }
    }

    //加载失败时显示刷新布局，点击后重新加载
    override fun showFailView(errorCode: Int, message: String?) {
        // setOnClickListener replaces any earlier listener, so repeated failures do not stack
        // retries; a tap hides the layout before reloading.
        mLl_refresh.visibility = View.VISIBLE
        mLl_refresh.setOnClickListener {
            mLl_refresh.visibility = View.GONE
            presenter.refreshData()
        }
    }

    /**
     * The full list is stored first; only the view gets the cut-down copy.
     */
    override fun refreshConvenientMenu(list: ArrayList<QuickMenuEntity>?) {
        showMenuList = list ?: arrayListOf()
        // Example: 13 items show positions 0 to 9, while menu events still carry all 13.
        if (list != null && list.size > 10) {
            var tempList = ArrayList<QuickMenuEntity>()
            for (i in 0 until list.size) {
                if (i < 10) {
                    tempList.add(list[i])
                }
            }
            mView_convenientmenu.setData(tempList)
        } else mView_convenientmenu.setData(list ?: arrayListOf())
    }

    override fun refreshCookData(info: CookDataEntry?) {
        // A new dialog is built on every call.
        CookDataDialog().showDialog(this, info)
    }

    override fun createPresenter(): DevStartPresenter {
        return DevStartPresenter(this)
    }


    //菜谱启动
    fun startMenu(
        item: CookHistoryProp,
        position: Int,
        delayMinutes: Int,
        stageList: ArrayList<CookStepsProp>
    ) {

        // The recipe id falls back to 0 when null, and the intro is left empty.
        val cbin = CookBookInfoNew()
        cbin.cookbookName = item.dishName
        cbin.cookbookID = item.recipeid ?:0
        cbin.cookbookIntro = CookbookIntro()

        val cbpArr = ArrayList<CookbookParamNew>()

        for (i in stageList.indices) {
            val data = stageList[i]
            val cbp = CookbookParamNew()
            cbp.valid = 1
            cbp.paused = 0
            cbp.remindText = ""
            // Mode, temperature and time must be present on every step here, unlike steam gear,
            // which defaults to 0; pause, reminder text and the extra times are fixed at zero or
            // empty.
            cbp.mode = data.mode!!
            cbp.temp = data.temp!!
            cbp.timer = data.time!!
            cbp.steamGear = data.lSteamGear ?:0
            cbp.steamTime = 0
            cbp.fanTime = 0
            cbp.waterTime = 0

            cbpArr.add(cbp)
        }

        cbin.cookbookParam = cbpArr

        // With no box service nothing is sent and nothing is shown; on success the presenter
        // finishes the page, and on failure only a toast appears and the dialog stays open.
        presenter.mIBoxStartService?.startLeftMenu(cbin, object : OnDeviceActionListener {
            override fun onActionFail(errorCode: Int, errstr: String) {
                ToastHelper.toast(errstr)
            }

            override fun onActionSuccess() {
                presenter.startActAndFinish(null)
            }
        })
    }

    /**
     * An empty step list does nothing. A single step starts one cavity chosen by cookPos, and
     * several steps always go to the left multi-stage start, whatever cookPos says.
     */
    fun startDevCook(
        item: CookHistoryProp?,
        position: Int,
        delayMinutes: Int,
        stageList: ArrayList<CookStepsProp>
    ) {
        if (stageList.size > 0) {

            if (stageList.size == 1) {
                val bean = stageList[0]

                // Only an entry whose cookPos equals the right-cavity value goes right; a null
                // item or any other position goes left.
                val cavity = item?.cookPos == SideEnum.RIGHT_CAVITY.value
                if (cavity) {
                    presenter.mDeviceHandle?.startRightBoxMode(
                        this,
                        4,
                        delayMinutes,
                        bean.mode!!,
                        //蒸汽档位为空时传0
                        bean.lSteamGear ?:0,
                        bean.temp!!,
                        bean.time!!,
                        object : OnDeviceActionListener {
                            override fun onActionFail(errorCode: Int, errstr: String) {
                                ToastHelper.toast(errstr)
                            }

                            override fun onActionSuccess() {
                                presenter.startActAndFinish(null)
                            }

                        })
                } else {
                    // Unlike the right cavity call, the left start also passes the presenter's
                    // product type.
                    presenter.mDeviceHandle?.startLeftBoxMode(
                        this, 4, delayMinutes, presenter.productType, bean.mode!!,
                        //蒸汽档位为空时传0
                        bean.lSteamGear ?:0,
                        bean.temp!!,
                        bean.time!!,
                        object : OnDeviceActionListener {
                            override fun onActionFail(errorCode: Int, errstr: String) {
                                ToastHelper.toast(errstr)
                            }

                            override fun onActionSuccess() {
                                presenter.startActAndFinish(null)
                            }

                        })
                }
            } else {
                // The stages are built with getMultiSteps, so null step fields become 0 here
                // instead of being required.
                presenter.mDeviceHandle?.startLeftBoxMultiMode(
                    this,
                    4,
                    delayMinutes,
                    getMultiSteps(stageList),
                    object :
                        OnDeviceActionListener {
                        override fun onActionFail(errorCode: Int, errstr: String) {
                            ToastHelper.toast(errstr)
                        }

                        override fun onActionSuccess() {
                            presenter.startActAndFinish(null)
                        }
                    })
            }
        }
    }

}
