/*
 * A full-screen Android dialog page for a dishwasher shows wash data, device state and wash
 * history that DevStartPresenter pushes in through the DevStartContract.View refresh methods, and
 * it lets the user rerun or schedule a past wash. initContentView binds the views, builds a
 * five-second countdown and wires the close area. A call to issFirstShowView(true) starts the
 * countdown, and any touch cancels it. When the countdown ends or close is tapped, the page calls
 * presenter.startAct(null). The page is registered on EventBus from onCreate to onDestroy, so
 * FinishActEvent and OnPopNavigation can close it, and the lifecycle methods also report
 * page-trace events.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.OnWashStartSelectListener
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.event.GoToWashHistoryFrgEvent
import com.aliyun.iot.ilop.horizontal_page.views.HxrWasherAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page.views.WashDataDialogView
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataEntry
import com.aliyun.iot.ilop.horizontal_page.washer.view.WashHistoryDialogViewNew
import com.aliyun.iot.ilop.horizontal_page.washer.view.WasherStateDialogView
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.event.OnPopNavigation
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/iot/template/screen/dialogactwasher")
class DeviceStartDialogActWasher : BizViewExtraActivity<DevStartPresenter>(), DevStartContract.View {
    private val TAG = DeviceStartDialogActWasher::class.java.simpleName

    private lateinit var mRl_close: RelativeLayout
    private lateinit var mTv_close: TextView
    private lateinit var mView_washdata: WashDataDialogView
    private lateinit var mView_devstate: WasherStateDialogView
    private lateinit var mView_washhistory: WashHistoryDialogViewNew
    private lateinit var mLl_refresh: LinearLayout
    private lateinit var mLL_total_layout: LinearLayout

    /**
     * Assigned only by initTimer through initContentView, so dispatchTouchEvent, issFirstShowView
     * and onDestroy all depend on the content view having been set up first.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    /************页面退出动画**************/
    var mAnimRevealR: Animator? = null
    /**
     * From API 30 this uses the platform insets controller, and below that the AndroidX compat
     * controller of the decor view. It is called from onResume and whenever the window regains
     * focus, so the bars are hidden again after each return.
     */
    private fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            ViewCompat.getWindowInsetsController(window.decorView)?.let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    /**
     * initTimer runs here so that mCountDownTimer exists before any touch, first-show call or
     * onDestroy reaches it. ImmersionBar then makes the status and navigation bars transparent and
     * hides them.
     */
    private fun initView() {
        mLL_total_layout = findViewById(R.id.ll_total_layout)
        mView_washdata = findViewById(R.id.view_washdata)
        mView_devstate = findViewById(R.id.view_devstate)
        mView_washhistory = findViewById(R.id.view_history)
        mLl_refresh = findViewById(R.id.ll_refresh)
        mRl_close = findViewById(R.id.rl_close)
        mTv_close = findViewById(R.id.tv_close)
        initTimer();
        initListener()
        ImmersionBar.with(this).transparentStatusBar() //透明状态栏
            .transparentNavigationBar() //透明导航栏
            .fullScreen(true) //activity全屏显示
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init() //初始化
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread and finish runs there.
     */
    @Subscribe
    fun backNav(event: OnPopNavigation) {
        finish()
    }

    /**
     * 退出时用圆形揭示动画
     */
    fun circularRevealReverse(listener: Animator.AnimatorListener) {
        // Below API 21 there is no circular reveal, so the page goes straight to
        // super.onBackPressed, which skips this class's presenter.startActAndFinish call.
        if (Build.VERSION.SDK_INT < 21) {
            super.onBackPressed()
            return
        }
        val it = intent

        // The reveal is centred on the launch source bounds when the intent carries them, and
        // otherwise on the screen centre from PhoneUtils.
        val sourceBounds = it?.sourceBounds
        val view: View = window.decorView
        // Listeners are removed before cancel so that the earlier animation's cancel and end
        // callbacks never reach its old listener.
        if (null != mAnimRevealR) {
            mAnimRevealR?.removeAllListeners()
            mAnimRevealR?.cancel()
        }

        // The circle shrinks linearly from the window height to zero over two seconds. On a window
        // 1920 pixels high, for example, the radius starts at 1920 and is 960 after one second.
        mAnimRevealR = ViewAnimationUtils.createCircularReveal(view,
                if (null != sourceBounds)
                        sourceBounds.centerX()
                        else PhoneUtils.displayWidth(this) / 2,
                if (null != sourceBounds)
                        sourceBounds.centerY()
                        else PhoneUtils.displayHeight(this) / 2
                , view.height.toFloat(), 0f)
        mAnimRevealR?.duration = 2000
        mAnimRevealR?.interpolator = LinearInterpolator()
        mAnimRevealR?.addListener(listener)
        mAnimRevealR?.start()
    }

    /**
     * Any finger-down anywhere stops the auto-close countdown and resets the label, and nothing
     * here restarts it, so after one touch the page stays open until closed by hand. Every event
     * still goes on to super for normal handling.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {      // 按下
                mTv_close.text = "关闭"
                mCountDownTimer.cancel()
                Log.i("Activity", "dispatchTouchEvent_ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE ->        // 移动
                Log.i("Activity", "dispatchTouchEvent_ACTION_MOVE")
            MotionEvent.ACTION_UP ->          // 抬起
                Log.i("Activity", "dispatchTouchEvent_ACTION_UP")
        }
        return super.dispatchTouchEvent(event)
    }

    @Subscribe
    fun finishAct(event: FinishActEvent) {
        finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_start_dialog_washer
    }

    /**
     * Returns the position of the last entry equal to the decimal form of value, or 0 when none
     * matches. With ["60","90","120"], 90 gives 1, while 0 also gives 0 and so falls back to "60".
     */
    fun getDataIndex(array: ArrayList<String>, value: Int): Int {
        var index = 0
        for ((i, time) in array.withIndex()) {
            if (value.toString() == time) {
                index = i
            }
        }
        return index
    }

    /**
     * The default title bar is hidden before initView binds the views and sets up the timer.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        initView()
    }

    fun initListener() {
        // A tap on the close area does the same as the countdown ending: it asks the presenter to
        // start its next page with no argument.
        mRl_close.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.startAct(null)
            }
        })
    }

    fun initTimer() {
        // This runs for five seconds with one-second ticks, and the label shows the seconds left
        // rounded up. At 4998 ms left, 4998 / 1000 + 1 gives "关闭(5秒)", and at 999 ms it gives
        // "关闭(1秒)".
        mCountDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                cancel()
                presenter.startAct(null)
            }

            override fun onTick(millisUntilFinished: Long) {
                // When the tick already arrives on the UI thread, runOnUiThread runs the block at
                // once.
                runOnUiThread {
                    if (millisUntilFinished != 0L)
                        mTv_close.text = "关闭(" + (millisUntilFinished / 1000 + 1) + "秒)"
                    else
                        mTv_close.text = "关闭"
                }
            }
        }
    }

    /**
     * Only a call with true starts the countdown, and a later call with false neither starts nor
     * stops it.
     */
    override fun issFirstShowView(isFirstShow: Boolean) {
        if (isFirstShow)
            mCountDownTimer.start()
    }

    /**
     * The presenter is told first, and then super finishes the activity.
     */
    override fun onBackPressed() {
        presenter.startActAndFinish(null)
        super.onBackPressed()
    }

    /**
     * Trace begin is reported before super and trace end after registration. The EventBus
     * registration is paired with the unregister in onDestroy, because registering the same
     * subscriber twice makes EventBus throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Cancelling the timer keeps onFinish from calling presenter.startAct after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        hideStatusBar()
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideStatusBar()
        }
    }

    /**
     * The refresh methods below only forward presenter data to the sub-view that draws it.
     */
    override fun refreshAccessoriesState(accessoriesState: Int) {
        mView_devstate.setAccessoriesState(accessoriesState)
    }

    override fun refreshDevState(result: NfcDialogDevStatusEnum) {
        mView_devstate.setDevState(result)
    }

    override fun refreshJiTang(jitang: String?) {
        mView_devstate.setJiTang(jitang)
    }

    override fun refreshWashData(washData: WashDataEntry?) {
        mView_washdata.setData(washData)
    }

    /**
     * Each listener index is a position in this same data list, so it must be in range when a
     * history item calls back.
     */
    override fun refreshWashHistory(data: ArrayList<WashHistoryRecord>?) {
        mView_washhistory.setData(data, object :
            WashHistoryDialogViewNew.OnWashHistoryListener {
            override fun startWash(index: Int) {
                // With no device handle nothing happens. On success, finish is posted through
                // MainTaskHandler instead of being called on the callback's own thread, and on
                // failure the page stays open.
                val mDeviceHandle: IWasherDeviceService? = presenter.mDeviceHandle
                mDeviceHandle?.startWasherHistory(this@DeviceStartDialogActWasher,
                    data!![index],
                    object : IPanelCallback {
                        override fun onComplete(success: Boolean, result: Any?) {
                            MainTaskHandler.post {
                                if (success) {
                                    finish()
                                }
                            }
                        }
                    }
                )
            }

            // The dialog state is rebuilt from the history record. The mode enum comes from
            // mainModeCode, deviceType is wishType + 1 (so wishType 0 gives 1), half cleaning
            // means region == 2, and degerming is read from accessoryModeCode.
            override fun startWashAppointment(index: Int) {
                val dialogBean2 = WashDataDialogBean()
                val washProgramBean = WasherModeEntity()
                val washModel: WashHistoryRecord = data!!.get(index)
                val mainMode = D75ParaWashModeEnum.getEnumByValue(washModel.mainModeCode)
                washProgramBean.mode = washModel.mainModeCode
                washProgramBean.desc = mainMode.desc
                washProgramBean.isHalfCleaningSupport = mainMode.isHalfCleaningSupport
                washProgramBean.isSuperDegermingSupport = mainMode.isSuperDegermingSupport
                washProgramBean.isSuperDryingSupport = mainMode.isSuperDryingSupport
                washProgramBean.time = D75ParaWashModeEnum.getEnumByValue(washModel.mainModeCode).time
                washProgramBean.halfTime = D75ParaWashModeEnum.getEnumByValue(washModel.mainModeCode).halfTime
                washProgramBean.deviceType = washModel.wishType + 1
                dialogBean2.washerModeEntity = washProgramBean
                dialogBean2.isSelfDrying = (washModel.mainModeCode == D75ParaWashModeEnum.DRYING.value)
                dialogBean2.isSuperDegerming = WasherModeUtil.isDEGERMINGAttach(washModel.accessoryModeCode)
                dialogBean2.isHalfCleaning = (washModel.region  == 2)
                dialogBean2.isSelfDrying = (washModel.mainModeCode == D75ParaWashModeEnum.DRYING.value)
                dialogBean2.isWashHistory = (true)
                val wheel1Datas: ArrayList<String> = ArrayList() // 最大不超过24小时
                val wheel2Datas: ArrayList<String> = ArrayList()
                val wheel3Datash: ArrayList<String> = ArrayList()
                val wheel4Datas: ArrayList<String> = ArrayList()
                val wheel5Datas: ArrayList<String> = ArrayList()
                // The hour wheel holds 25 entries, "0" through "24", and both branches write the
                // same form.
                for (i in 0..24) {
                    if (i < 10) {
                        wheel1Datas.add("$i")
                    } else {
                        wheel1Datas.add("${i}")
                    }
                }
                wheel2Datas.add("0")
                wheel2Datas.add("30")
                // Drying mode drops the "0" entry, so the same accessory time maps to a different
                // index. A time of 90 gives index 1 when drying and 2 otherwise, and a time that
                // matches no entry gives 0.
                if (dialogBean2.isSelfDrying) {
                    wheel3Datash.add("60")
                    wheel3Datash.add("90")
                    wheel3Datash.add("120")
                } else {
                    wheel3Datash.add("0")
                    wheel3Datash.add("60")
                    wheel3Datash.add("90")
                    wheel3Datash.add("120")
                }
                // Wheels 4 and 5 are off/on switches, where index 1 means on.
                wheel4Datas.add("关闭")
                wheel4Datas.add("开启")
                wheel5Datas.add("关闭")
                wheel5Datas.add("开启")
                dialogBean2.wheel1Datas = (wheel1Datas)
                dialogBean2.wheel2Datas = (wheel2Datas)
                dialogBean2.wheel3Datas = (wheel3Datash)
                dialogBean2.wheel4Datas = (wheel4Datas)
                dialogBean2.wheel5Datas = (wheel5Datas)
                dialogBean2.wheel3Index = getDataIndex(
                    wheel3Datash,
                    washModel.accessoryModeTime.toInt()
                ) // 菜单
                dialogBean2.wheel4Index = if (dialogBean2.isSuperDegerming) 1 else 0   // 除菌
                dialogBean2.wheel5Index = if (dialogBean2.isHalfCleaning) 1 else 0 // 半程洗
                val dialog = HxrWasherAppointmentDialog(this@DeviceStartDialogActWasher)
                dialog.setData(dialogBean2)
                dialog.setSelectListener(object : OnWashStartSelectListener {
                    override fun onSelect(mData: WashDataDialogBean) {
                        // The appointment delay is in minutes, so 2 hours 30 minutes gives 150.
                        val time = mData.appointmentHour * 60 + mData.appointmentMinute
                        val mDeviceHandle: IWasherDeviceService? = presenter.mDeviceHandle
                        // Only the chosen hour and minute come from the dialog, and the history
                        // record itself is sent as the program. On success both the dialog and the
                        // page are closed.
                        mDeviceHandle?.startAppointWasher(this@DeviceStartDialogActWasher,
                            time,
                            washModel,
                            object : IPanelCallback {
                                override fun onComplete(success: Boolean, result: Any?) {
                                    MainTaskHandler.post {
                                        if (success) {
                                            dialog.dismiss()
                                            finish()
                                        }
                                    }
                                }
                            }
                        )
                    }
                })
                dialog.showDialog()
            }

            // The event is posted before finish so that a subscriber can switch to the history
            // screen while this page closes.
            override fun goToWashHistoryFrg() {
                EventBus.getDefault().post(GoToWashHistoryFrgEvent())
                finish()
            }
        })
    }

    /**
     * The code and message are not shown. Each call replaces the click listener, and a tap hides
     * the bar again before asking the presenter to reload.
     */
    override fun showFailView(code: Int, msg: String?) {
        mLl_refresh.setVisibility(View.VISIBLE)
        mLl_refresh.setOnClickListener {
            mLl_refresh.setVisibility(View.GONE)
            presenter.refreshData()
        }
    }

    /**
     * The page passes itself to the presenter as its view.
     */
    override fun createPresenter(): DevStartPresenter {
        return DevStartPresenter(this)
    }

    /**
     * This lifecycle method and the ones that follow only wrap the super call with page-trace
     * reports.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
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

    fun startwash(
        item: WashHistoryRecord,
        program: Int,
        tempIndex: Int,
        multiSteps: ArrayList<WashHistoryRecord>
    ) {
    }
}
