/*
 * Runs a full-screen landscape control page for a single or double stove with a range hood. It
 * reads iotId and productKey from the launch extras and picks one of two navigation graphs, then
 * asks MarsDevicesManager for the device one second later. On the first refreshState after
 * marsDevice is set, it builds an IDeviceHandle (SingleBoxStoveImpl) that later refreshes read the
 * light, hood, gas, oil, water, error and order state from. A voice pipeline moves through
 * mSpeechState values: wake-up, a spoken reply, online recognition, presenter analysis, then a
 * command picked by analyzeSuccess, with a demo mode ("SHOW_TIME") that silences normal handling.
 * EventBus events and lifecycle callbacks feed in quick-menu navigation, finishing, back
 * navigation, demo toggling and refreshes, and onDestroy releases the helpers and listeners.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewStub
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonErrorDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.RangeHoodSelectDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.StoveOrderDialog
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.event.SelectModeTempTimeEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowQuickMenuEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechCmdEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechControlResultEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechShowStartEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.model.AsrResultEntity
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.horizontal_page.util.ShowModeUtil
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodSpeedBtnView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonSpeechView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonStoveTopStateView
import com.aliyun.iot.ilop.horizontal_page_new.dialog.DeviceStartDialogActNew
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.view.AITopLeftOrderTimeView
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookIntro
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.event.OnPopNavigation
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.service.util.ModeCallBack
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.library_speech.asr.HxrAsrHelper
import com.torsavio.library_speech.asr.SpeechEventListener
import com.torsavio.library_speech.tts.HxrTtsHelper
import com.torsavio.library_speech.tts.MessageListener
import com.torsavio.library_speech.weakup.HxrWeakUpProxy
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Package：com.aliyun.iot.ilop.horizontal_page.activity
 * Description：老单灶控制页面
 */
class HorizonSingleBoxDeviceActivity : BizViewExtraActivity<HorizonSingleBoxDevicePresenter>(), HorizonSingleBoxDeviceContract.View {
    private val TAG = "HorizonSingleBoxDeviceActivity"
    /**
     * Duration in milliseconds shared by the circular reveal and the window-alpha fade built in
     * setAnimConfig, so both finish together.
     */
    val ANIM_DURATION: Long = 1000

    /**
     * Set from the launch extras in initContentView and again in onNewIntent, and "" when the
     * extra is missing. It selects the navigation graph, the ShowModeUtil and the
     * SingleBoxStoveImpl, and is checked by the AiDeviceUtil product tests.
     */
    private lateinit var productKey: String

    lateinit var iotId: String
    /**
     * Created eagerly. Each onResume schedules a delayed refresh on it, and onDestroy cancels it
     * and sets it to null, so later schedule calls are skipped through the safe call.
     */
    private var timer: Timer? = Timer()
    /**
     * Both are assigned in onCreate from the fragment at R.id.layout_fragment, after the graph has
     * been chosen.
     */
    private var controller: NavController? = null
    private var navHost: NavHostFragment? = null
    private lateinit var mLayoutTitle: ConstraintLayout
    lateinit var mLayoutContent: ConstraintLayout
    private lateinit var mBtnClose: AppCompatImageView
    private lateinit var mBtnWarning: AppCompatImageView
    private lateinit var mTvWarningCount: AppCompatTextView
    private lateinit var mBtnTakePicture: AppCompatImageView
    private lateinit var mBtnRangehood: HorizonHoodSpeedBtnView
    private lateinit var mBtnLight: AppCompatImageView
    private lateinit var mBtnVoice: AppCompatImageView
    private lateinit var mIvWind: AppCompatImageView
    private lateinit var mTvOrderLeftTime: AITopLeftOrderTimeView
    private lateinit var mTopStateView: HorizonStoveTopStateView
    private lateinit var mSpeechStub: ViewStub

    /**
     * Replaced by a new dialog on every range-hood tap, so it only ever refers to the most recent
     * one.
     */
    internal var hoodDialog: RangeHoodSelectDialog? = null
    /**
     * Stays null until refreshState runs with a non-null marsDevice. Every use goes through a safe
     * call, so voice commands and button taps before that point do nothing.
     */
    internal var mDeviceHandle: IDeviceHandle? = null

    /**
     * Both animators are rebuilt by setAnimConfig and played together in circularReveal.
     */
    var mAnimReveal: Animator? = null
    var mValueAnim: ValueAnimator? = null
    /**
     * Taken from the "animShow" extra. When false, circularReveal returns at once and the page
     * shows without the reveal and fade.
     */
    private var isAnimShow = false

    /**
     * Set from the "isShowQuickMenu" extra or by showQuickMenuEvent, and cleared by showQuickMenu
     * on the next onResume, so each request navigates once.
     */
    private var isShowQuickMenu = false
    private var quickMenuBundle: Bundle? = null
    private var selectPosition = 0
    /**
     * Stays "" when BindDeviceHelper has no device info for the iotId.
     */
    private var productType: String = ""
    // 左灶计时关闭弹框。
    internal var mLeftStoveCloseDialog: HxrNfcDialog? = null
    // 右灶计时关闭弹框。
    internal var mRightStoveCloseDialog: HxrNfcDialog? = null

    /**
     * Null until initSpeechView inflates the stub, so every mSpeechView call made before the voice
     * button is first pressed does nothing.
     */
    private var mSpeechView: HorizonSpeechView? = null

    // 语音操作状态
    private var mSpeechState = "WAIT_WAKEUP"

    // ASR 语音识别相关
    private var mAsrHelper: HxrAsrHelper? = null
    /**
     * Created together with mAsrHelper on an io thread in initSpeech, and only while mAsrHelper is
     * still null.
     */
    private var mWeakUpHelper: HxrWeakUpProxy? = null
    private var mAsrResults: ArrayList<String> = arrayListOf()
    /**
     * speakText and startSpeechShowEvent create it after the permission request is granted. Calls
     * made while it is null, such as the "在呢" reply, play nothing.
     */
    var mTtsHelper: HxrTtsHelper? = null

    // 语音识别失败次数，失败 3 次及以上时展示快速帮助。
    private var failCount = 0

    /**
     * This flag is shared by initSpeech, speakText and startSpeechShowEvent. Whichever of them
     * runs first makes the permission request, and speakText and startSpeechShowEvent then take
     * their already-initialised path. initSpeech keeps its own flag for the recognition helpers.
     */
    private var hasInitSpeech = false
    /**
     * Set before the permission request starts, so repeated taps on the voice button never start a
     * second request or a second set of recognisers.
     */
    private var hasInitAsr = false
    private var hasShowDialog = false

    /**
     * Requested together. RxPermissions request emits a single Boolean that is true only when
     * every permission in the array is granted.
     */
    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Its onChange is routed to refreshState, and onDestroy removes it from marsDevice.
     */
    var onDeviceStateChange: OnDevicePropertiesChangeListener? = null

    var unBindListener: OnDeviceUnbindListener? = null
    /**
     * refreshState does nothing while this is null. onDestroy removes both listeners through it
     * and then clears it.
     */
    var marsDevice: CommonMarsDevice? = null

    /**
     * True while the current destination is either main fragment. The wind animation and the top
     * bar's light background depend on it.
     */
    private var isShowMainFragment = true

    var showModeUtil: ShowModeUtil? = null
    /**
     * Read from mIvWind's drawable on the first showHoodSpeed call and reused after that.
     */
    var hoodAnim: AnimationDrawable? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_horizon_singlebox_device_control
    }

    override fun createPresenter(): HorizonSingleBoxDevicePresenter {
        return HorizonSingleBoxDevicePresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // A missing extra gives "" for the ids, false for the flags and 0 for the position.
        val extras = intent.extras
        iotId = extras?.getString("iotId") ?: ""
        productKey = extras?.getString("productKey") ?: ""
        productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel
            ?: ""
        isShowQuickMenu = extras?.getBoolean("isShowQuickMenu") ?: false
        isAnimShow = extras?.getBoolean("animShow") ?: false
        selectPosition = extras?.getInt("selectPosition") ?: 0

        // Created before initListener, because initListener registers the demo-step listener on
        // it.
        showModeUtil = ShowModeUtil(productKey)
        viewExtras.titleBar.hideDefaultTitleBar()
        mLayoutTitle = findViewById(R.id.layout_title)
        mLayoutContent = findViewById(R.id.layout_content)
        mBtnClose = findViewById(R.id.iv_close)
        mBtnWarning = findViewById(R.id.iv_warning)
        mTvWarningCount = findViewById(R.id.tv_warning_count)
        mBtnTakePicture = findViewById(R.id.iv_tack_picture)
        mBtnTakePicture.visibility = View.GONE
        mBtnRangehood = findViewById(R.id.iv_range_hood)
        mBtnLight = findViewById(R.id.iv_light)
        mBtnVoice = findViewById(R.id.iv_voice)
        mTvOrderLeftTime = findViewById(R.id.tv_right_stove_order_left_time)
        mTopStateView = findViewById(R.id.layout_title_center)
        mSpeechStub = findViewById(R.id.view_speech_stub)
        mIvWind = findViewById(R.id.view_wind)
        // The views must be bound before these calls: initListener attaches click handlers to
        // them, initDevice posts on mLayoutTitle, and circularReveal measures mLayoutContent.
        hideStatusBar()
        initBottomUI()
        initListener()
        initDevice()
        circularReveal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The tracing calls come before super.onCreate so that the measured span includes the base
        // class setup.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)

        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister at the end of onDestroy.
        EventBus.getDefault().register(this)
        // Carries iotId and productKey, and is attached to the graph below as the default value of
        // its "deviceInfo" argument.
        val graph = Bundle()
        graph.putString("iotId", iotId)
        graph.putString("productKey", productKey)

        val fragment = supportFragmentManager.findFragmentById(R.id.layout_fragment)
        // The cast throws if the fragment at R.id.layout_fragment is not a NavHostFragment.
        navHost = fragment as NavHostFragment
        controller = navHost?.navController
        // isSingleBox reads productKey, so the graph choice depends on the extras having been read
        // before this point.
        if(isSingleBox()){
            // 老单灶
            controller?.setGraph(R.navigation.horizon_nav_graph)
        }else{
            // 老双灶
            controller?.setGraph(R.navigation.horizon_double_nav_graph)
        }
        controller?.graph?.addArgument("deviceInfo", NavArgumentBuilder().apply {
            defaultValue = graph
        }.build())

        // Runs on every navigation. It updates the close icon, records whether a main fragment is
        // showing, and redraws the hood and top state, because both depend on isShowMainFragment.
        controller?.addOnDestinationChangedListener { _, destination, _ ->
            Logger.d("=====")
            isShowBack(destination.id != R.id.horizonMainFragment && destination.id != R.id.horizonDoubleMainFragment)

            isShowMainFragment = destination.id == R.id.horizonMainFragment || destination.id == R.id.horizonDoubleMainFragment

            showHoodSpeed()
            showTopState()
        }

        // Launches DeviceStartDialogActNew on top of this page, passing the same ids and isFirst =
        // true.
        if(!hasShowDialog){
            val intent = Intent(this@HorizonSingleBoxDeviceActivity, DeviceStartDialogActNew::class.java).apply {
                putExtra("iotId", iotId)
                putExtra("productKey", productKey)
                putExtra("isFirst", true)
            }
            startActivity(intent)
        }

        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    private fun initBottomUI() {
    }

    /**
     * 获取返回按钮显示。
     * @param flag
     * true 显示返回按钮。
     */
    private fun isShowBack(flag: Boolean) {
        mBtnClose.setImageResource(if (flag) R.drawable.device_icon_horizon_control_back else R.drawable.device_icon_horizon_control_back)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Full-screen mode is applied again each time the window regains focus, because the system
        // bars can come back while another window holds focus.
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideStatusBar()
        }
    }

    private fun hideStatusBar() {
        // ImmersionBar makes both bars transparent, enables full screen and hides the status and
        // navigation bars.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    private fun initDevice() {

        // 初始化解绑监听
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                // The unbind callback can arrive off the main thread, so the dialog is built and
                // shown on the UI thread.
                runOnUiThread {
                    HxrDialog.builder(this@HorizonSingleBoxDeviceActivity)
                        .setTitle("设备已解绑")
                        .setLeftTxet("知道了")
                        .setLeftClick { t, _ ->
                            t.dismiss()
                            // The page closes only after the user taps the left button of the
                            // unbind dialog.
                            finish()
                        }
                        .show()
                }
            }
        }

        // 初始化设备状态监听
        onDeviceStateChange = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                // Property changes from any thread are routed to refreshState, which moves the
                // work to the UI thread itself.
                refreshState()
            }
        }

        // 初始化获取设备
        mLayoutTitle.postDelayed({
            // During this one-second delay marsDevice is still null, so refreshState calls made
            // before the device arrives change nothing.
            MarsDevicesManager.get().getDeviceByIotId(this, iotId, productKey, HorizonSingleBoxDeviceActivityInitDevice31(this))
        }, 1000)
    }

    private fun initListener() {
        mBtnClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                // popBackStack returns false when the back stack has nothing to pop, as on a main
                // fragment. In that case the close button opens the device control page and
                // finishes this one, and otherwise it only goes back one destination.
                if (!findNavController(R.id.layout_fragment).popBackStack()) {
                    DevicePageJumpUtil.jumpDeviceControlPage(this@HorizonSingleBoxDeviceActivity, iotId, productKey, "")
                    finish()
                }
                Logger.d("----------")
            }
        })

        // 异常
        mBtnWarning.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showError()
            }
        })

        // 拿食材拍照
        mBtnTakePicture.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // This local shadows the productType field and is looked up from DeviceInfoEnum by
                // productKey. The button is set to GONE in initContentView, so this runs only if
                // the view is made visible again.
                val productType =
                    DeviceInfoEnum.getEnumByValue(productKey).productType
                RouterUtil.excuter("huofen://menu/ocrMaterialForNfc?iotId=$iotId&productKey=" + productKey + "&deviceType=" + productType, this@HorizonSingleBoxDeviceActivity)
            }
        })

        // 语音开关
        mBtnVoice.setOnClickListener(VoiceClickListener())

        // 灯开关
        mBtnLight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Sends the inverse of the button's current selection. The button itself changes
                // only when refreshState reads the device's reported light state.
                mDeviceHandle?.sendLightState(!mBtnLight.isSelected)
            }
        })

        mBtnRangehood.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                hoodDialog = RangeHoodSelectDialog()
                // Seeds the dialog with the current hood speed value (0 when the handle is
                // missing) and the smart smoke switch (false when missing).
                hoodDialog?.showDialog(this@HorizonSingleBoxDeviceActivity, mDeviceHandle?.rangeHoodState?.value
                        ?: 0, mDeviceHandle?.smartSmokeSwitchState
                        ?: false, productKey, HoodSpeedSelectListener(this@HorizonSingleBoxDeviceActivity))
            }
        })

        //右灶预约
        mTvOrderLeftTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The branch depends on leftTimer: 300 gives the first path with getLeftTimer as
                // the start time, and 0 or a missing handle gives the second path with the
                // remaining left-stove order time. The labels are set only for double-stove order
                // products, and both trailing lambdas ignore the selection.
                val time = mDeviceHandle?.leftTimer ?: 0
                if (time > 0) {
                    val rightOrderDialog = StoveOrderDialog()
                    rightOrderDialog.startTime = mDeviceHandle?.getLeftTimer()

                    if (AiDeviceUtil.isDoubleStoveOrder(productKey)) {
                        rightOrderDialog.startLabel = "右灶"
                    }
                    rightOrderDialog.attachContext = this@HorizonSingleBoxDeviceActivity
                    mDeviceHandle?.startRightStoveOrder(this@HorizonSingleBoxDeviceActivity, rightOrderDialog) { item, position -> }
                }else {
                    // 获取未完成的预约时长。
                    val rightOrderDialog = StoveOrderDialog()
                    rightOrderDialog.startTime = mDeviceHandle?.getLeftStoveOrderLeftTime()

                    if (AiDeviceUtil.isDoubleStoveOrder(productKey)) {
                        rightOrderDialog.startLabel = "左灶"
                    }
                    rightOrderDialog.attachContext = this@HorizonSingleBoxDeviceActivity
                    mDeviceHandle?.selectLeftStoveOrderTimer(this@HorizonSingleBoxDeviceActivity, rightOrderDialog) { item, position -> }
                }
            }
        })

        showModeUtil?.setHandleStepListener(object : ShowModeUtil.OnHandleListener {
            // Demo mode sets the state to "SHOW_TIME" and stops wake-up and recognition. While
            // that state holds, quitAsr, handleSuccess and analyzeFail do nothing, so demo steps
            // are not disturbed.
            override fun onStartShow() {
                mSpeechState = "SHOW_TIME"
                mSpeechView?.hideSpeech()
                mWeakUpHelper?.stopWeakUp()
                mAsrHelper?.stop()
            }

            override fun onHandleStep(action: String, speakText: String, data: String) {
                // Each demo step is spoken. When the utterance finishes, mSpeechSpeakListener runs
                // the current step through analyzeSuccess.
                mTtsHelper?.speak(speakText)
            }

            override fun onEndShow() {
                // Leaving demo mode puts the state back to waiting and restarts wake-word
                // listening.
                mSpeechState = "WAIT_WAKEUP"
                mWeakUpHelper?.startWeakUp(this@HorizonSingleBoxDeviceActivity)
            }
        })
    }

    private fun initSpeech() {
        // 初始化 语音识别
        if (!hasInitAsr) {
            // hasInitSpeech is also set here, so a later speakText or startSpeechShowEvent skips
            // its own permission request and expects mTtsHelper to be created elsewhere.
            hasInitAsr = true
            hasInitSpeech = true
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(*permissions)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(granted: Any) {
                        // RxPermissions delivers a Boolean, and the cast passes it to the Boolean
                        // overload below.
                        onNext(granted as Boolean)
                    }

                    fun onNext(granted: Boolean) {
                        if (granted) {
                            // On an io thread, builds the recogniser and the wake-up proxy once,
                            // starts wake-word listening and emits one item. After two seconds
                            // that item reaches TtsObserver on the main thread. When mAsrHelper
                            // already exists, nothing is emitted, so TtsObserver receives no item.
                            Observable.create { e: ObservableEmitter<Any> ->

                                if (mAsrHelper == null) {

                                    this@HorizonSingleBoxDeviceActivity.mAsrHelper = HxrAsrHelper()
                                    this@HorizonSingleBoxDeviceActivity.mAsrHelper?.initAsr(this@HorizonSingleBoxDeviceActivity, this@HorizonSingleBoxDeviceActivity.mAsrEventListener)
                                    this@HorizonSingleBoxDeviceActivity.mWeakUpHelper = HxrWeakUpProxy()
                                    this@HorizonSingleBoxDeviceActivity.mWeakUpHelper?.initWeakUp(
                                        this@HorizonSingleBoxDeviceActivity,
                                        this@HorizonSingleBoxDeviceActivity.mWakeUpEventListener)

                                    this@HorizonSingleBoxDeviceActivity.mWeakUpHelper?.startWeakUp(this@HorizonSingleBoxDeviceActivity)

                                    e.onNext(Any())
                                }
                            }.subscribeOn(Schedulers.io())
                                .delay(2 * 1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(TtsObserver(this@HorizonSingleBoxDeviceActivity))
                        }
                    }

                    // Permission errors and completion are ignored, and the recognisers are not
                    // created.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    internal fun initSpeechView() {
        // Making the ViewStub visible inflates it the first time. The inflated layout is then
        // found by R.id.speech_stub and the HorizonSpeechView inside it is kept.
        mSpeechStub.setVisibility(View.VISIBLE)
        mSpeechView = findViewById<View>(R.id.speech_stub).findViewById<HorizonSpeechView>(R.id.view_speech)
        mSpeechView?.setHelpClick(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The help tap shows the loading state and asks the presenter for the quick-phrase
                // list, which comes back through showQuickSpeech.
                showLoading()
                presenter.requestQuickSpeech("E70BC01")
            }
        })
    }

    /**
     * 播报文字，首次播报时先申请权限并初始化语音播报。
     */
    internal fun speakText(text: String?) {
        // Null or empty text, and a page that is finishing, return before anything is spoken or
        // requested.
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (isFinishing) {
            return
        }
        // On the first call, the permission request runs and this text is spoken after the TTS
        // helper is initialised, provided permission is granted and the page is not finishing.
        if (!hasInitSpeech) {
            hasInitSpeech = true
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(*permissions)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(granted: Any) {
                        onNext(granted as Boolean)
                    }

                    fun onNext(granted: Boolean) {
                        if (granted && !this@HorizonSingleBoxDeviceActivity.isFinishing) {
                            this@HorizonSingleBoxDeviceActivity.mTtsHelper = HxrTtsHelper()
                            this@HorizonSingleBoxDeviceActivity.mTtsHelper?.init(this@HorizonSingleBoxDeviceActivity, mSpeechSpeakListener)
                            this@HorizonSingleBoxDeviceActivity.mTtsHelper?.speak(text)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            // Stopping first makes the new text interrupt an utterance that is still playing,
            // instead of being queued behind it.
            mTtsHelper?.stop()
            mTtsHelper?.speak(text)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // The ids are replaced only when the new intent carries extras. Without extras, the
            // page keeps its current device and navigation.
            val bundle = intent.extras
            if (bundle != null) {
                iotId = bundle.getString("iotId") ?: ""
                productKey = bundle.getString("productKey") ?: ""

                // productType is filled here and in initContentView, and is used by the startMode
                // calls.
                productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel
                    ?: ""
                isAnimShow = bundle.getBoolean("animShow")

                val currentDestination = findNavController(R.id.layout_fragment).currentDestination
                // The condition is true when there is no current destination or it is neither main
                // fragment. In that case the back stack is popped down to the main fragment of the
                // current product type, keeping that fragment itself.
                if ((currentDestination == null || currentDestination.id != R.id.horizonMainFragment) && (currentDestination == null || currentDestination.id != R.id.horizonDoubleMainFragment)) {
                    if (isSingleBox()) {
                        findNavController(R.id.layout_fragment).popBackStack(R.id.horizonMainFragment, false)
                    } else {
                        findNavController(R.id.layout_fragment).popBackStack(R.id.horizonDoubleMainFragment, false)
                    }
                }
            }
        }
    }

    private fun circularReveal() {
        // Three conditions must hold: the "animShow" extra, API 21 or later for
        // createCircularReveal, and a post so mLayoutContent has its measured size.
        if (!isAnimShow) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        mLayoutContent.post {
            val localWindow = window
            val localLayoutParams = localWindow.attributes
            // The window is made fully transparent first, so the content appears only through the
            // fade driven by mValueAnim.
            localLayoutParams.alpha = 0f
            localWindow.setAttributes(localLayoutParams)
            setAnimConfig()
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(mValueAnim, mAnimReveal)
            animatorSet.start()
        }
    }

    internal fun isSingleBox(): Boolean {
        return AiDeviceUtil.isSingleBoxAiDevice(productKey)
    }

    fun setAnimConfig() {
        // A previous reveal is cancelled and its listeners removed before a new one replaces it,
        // so a stale animation cannot keep running.
        if (mAnimReveal != null) {
            mAnimReveal?.removeAllListeners()
            mAnimReveal?.cancel()
        }
        // The reveal grows from the content centre, from radius 0 to the content height. For
        // example, a 1920x1080 content area reveals around (960, 540) out to radius 1080.
        mAnimReveal = ViewAnimationUtils.createCircularReveal(mLayoutContent, mLayoutContent.width / 2, mLayoutContent.height / 2, 0f, mLayoutContent.height.toFloat())
        mAnimReveal?.duration = ANIM_DURATION
        mAnimReveal?.interpolator = LinearInterpolator()
        mValueAnim = ValueAnimator.ofFloat(0f, 1f)
        mValueAnim?.interpolator = LinearInterpolator()
        mValueAnim?.duration = ANIM_DURATION
        // Each frame copies the animated value into the window alpha. With the linear interpolator
        // and 1000 ms, the alpha is 0.5 at 500 ms and 1 at the end.
        mValueAnim?.addUpdateListener { animation ->
            val localWindow = window
            val localLayoutParams = localWindow.attributes
            localLayoutParams.alpha = animation.animatedValue as Float
            localWindow.attributes = localLayoutParams
        }
        mValueAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {}
        })
    }

    internal fun refreshState() {
        // Runs on the UI thread and does nothing until marsDevice is set. The first pass with a
        // device creates the handle and registers all its listeners once, and every pass then
        // redraws the light, hood, top bar and order text.
        runOnUiThread {
            val device = marsDevice
            if (device != null) {

                if (mDeviceHandle == null) {
                    mDeviceHandle = SingleBoxStoveImpl(productKey, device)
                    mDeviceHandle?.initProxy()
                    mDeviceHandle?.listenerHoodSpeed(HoodSpeedChangeListener(this@HorizonSingleBoxDeviceActivity))
                    mDeviceHandle?.listenerError(ErrorCodeParamListener(this@HorizonSingleBoxDeviceActivity))

                    mDeviceHandle?.registerListener(RightStoveTimerListener(this@HorizonSingleBoxDeviceActivity))
                    mDeviceHandle?.registerLeftStoveOrderListener(LeftStoveTimerListener(this))
                    mDeviceHandle?.setLeftBoxStateListener(SingleBoxCookCompleteListener(this))
                    mDeviceHandle?.setRightBoxStateListener(RightCookCompleteListener(this))
                }

                // 刷新灯的状态
                val lightState = mDeviceHandle?.lightState
                mBtnLight.isSelected = lightState?.businessValue ?: false

                // 刷新风速
                showHoodSpeed()

                // 刷新顶部状态栏。
                showTopState()

                // Non-double-order products show only the right stove text. Double-order products
                // show the right stove text with a "右" prefix, or, when that is empty and the left
                // text is X, "左X", or "" when both are empty.
                val timeStrNew = if (!AiDeviceUtil.isDoubleStoveOrder(productKey)) {
                    mDeviceHandle?.rightStoveOrderLeftText ?: ""
                } else {
                    // 双灶时显示格式。
                    val rightOrderInfo = mDeviceHandle?.rightStoveOrderLeftText ?: ""
                    val leftOrderInfo = mDeviceHandle?.leftStoveOrderTimerText ?: ""
                    if (!TextUtils.isEmpty(rightOrderInfo)) {
                        "右$rightOrderInfo"
                    } else if (!TextUtils.isEmpty(leftOrderInfo)) {
                        "左$leftOrderInfo"
                    } else {
                        ""
                    }
                }

                mTvOrderLeftTime.setLeftTime(timeStrNew)
            }
        }
    }

    /**
     * 刷新顶部状态栏。
     */
    private fun showTopState() {
        // With no handle, the defaults read as gas false ("异常"), oil temperature 0, water false
        // ("缺水"), a hidden warning button and a hidden count.
        mTopStateView.isLightBgVisible(isShowMainFragment)

        val lightState = mDeviceHandle?.lightState
        mTopStateView.setLightState(lightState?.businessValue ?: false)

        // 气体状态。
        val gasState = mDeviceHandle?.gasState ?: false
        mTopStateView.showGasState(if (gasState) "正常" else "异常", gasState)

        // 油温状态。
        val oilTemp = mDeviceHandle?.oilTemp ?: 0
        val oilTempState = mDeviceHandle?.oilTempState ?: false
        mTopStateView.showOilTemp(oilTemp, oilTempState)

        // 水盒状态。
        val waterState = mDeviceHandle?.waterBoxState ?: false
        mTopStateView.showWaterBox(if (waterState) "正常" else "缺水", waterState)

        val isShowError = mDeviceHandle?.isShowError ?: false
        mBtnWarning.visibility = if (isShowError) View.VISIBLE else View.INVISIBLE

        // The badge is hidden when there are no errors, but its text is still set, to "0".
        val errorCount = mDeviceHandle?.errorInfos?.size ?: 0
        mTvWarningCount.visibility = if (errorCount > 0) View.VISIBLE else View.INVISIBLE
        UIUtils.setText(mTvWarningCount, errorCount.toString())
    }

    /**
     * 展示异常信息。
     */
    private fun showError() {
        // 获取具体异常信息。

        val errorInfos = mDeviceHandle?.errorInfos
        // A missing handle or error list gives the dialog an empty list instead of null.
        val hxrHorizonErrorDialog = HxrHorizonErrorDialog().apply {
            setErrors(errorInfos ?: arrayListOf())
        }
        hxrHorizonErrorDialog.showDialog(this@HorizonSingleBoxDeviceActivity)
    }

    private fun showHoodSpeed() {
        // The speed falls back to HoodSpeedEnum.STOP when the handle is missing, which hides the
        // wind animation.
        var speedIndex = HoodSpeedEnum.STOP.value
        var mHoodState = mDeviceHandle?.rangeHoodState ?: HoodSpeedEnum.STOP
        speedIndex = mHoodState.value

        val mHoodSpeedState = mDeviceHandle?.rangeHoodState ?: HoodSpeedEnum.STOP
        val speed = mHoodSpeedState.value
        val detectionState = mDeviceHandle?.smartSmokeSwitchState ?: false
        // 刷新风速。
        mBtnRangehood.setSpeed(speed, detectionState, productKey)

        if(hoodAnim == null){
            // The cast throws if the drawable on mIvWind is not an AnimationDrawable.
            hoodAnim = mIvWind.drawable as AnimationDrawable
        }

        // The wind animation runs only when the hood is not stopped and a main fragment is
        // showing. The isRunning check stops repeated refreshes from restarting it, and any other
        // state hides and stops it.
        if(speedIndex != HoodSpeedEnum.STOP.value && isShowMainFragment){
            if(hoodAnim != null && !hoodAnim!!.isRunning && isShowMainFragment){
                mIvWind.visibility = View.VISIBLE
                hoodAnim?.start()
            }
        }else{
            // 隐藏风动画。
            mIvWind.visibility = View.GONE
            hoodAnim?.stop()
        }
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Every resume first handles a pending quick-menu request and then schedules a device refresh
     * two seconds later.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        showQuickMenu()
        // Ends a timing span under this label in TimeCalcUtil.
        TimeCalcUtil.endTime("无屏变有屏启动时间")
        // 刷新设备信息。
        notifyDeviceProperty()
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showQuickMenuEvent(event: ShowQuickMenuEvent) {
        val bundle = Bundle()
        bundle.putInt("selectPosition", event.selectPosition)
        bundle.putSerializable("ConveniMenuList", event.quickMenu)
        isShowQuickMenu = true
        quickMenuBundle = bundle
    }

    @Deprecated("")
    private fun showQuickMenu() {
        // The flag is cleared before navigating, so each stored request navigates once. When the
        // flag came from the launch extras, no bundle exists, and the navigation happens without
        // setting the "quickMenu" argument.
        if (isShowQuickMenu) {
            isShowQuickMenu = false
            quickMenuBundle?.let { bundle ->
                val navHostFragment = this@HorizonSingleBoxDeviceActivity.supportFragmentManager.findFragmentById(R.id.layout_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                navController.graph.let {
                    it.addArgument(
                        "quickMenu",
                        NavArgumentBuilder().apply {
                            // The menu bundle becomes the default value of the graph's "quickMenu"
                            // argument just before navigating to conveniMenuFragment.
                            defaultValue = bundle;
                        }.build()
                    )
                }
            }
            findNavController(R.id.layout_fragment).navigate(R.id.conveniMenuFragment)
            quickMenuBundle = null
        }
    }

    @Subscribe
    fun finishAct(event: FinishActEvent) {
        // Any FinishActEvent posted on the bus closes this page.
        finish()
    }

    @Subscribe
    fun popNavigation(event: OnPopNavigation) {
        // Goes back one destination unless the page is already on a main fragment, in which case
        // the event is ignored.
        val currentDestination = findNavController(R.id.layout_fragment).currentDestination
        if ((currentDestination == null || currentDestination.id != R.id.horizonMainFragment) && (currentDestination == null || currentDestination.id != R.id.horizonDoubleMainFragment)) {
            findNavController(R.id.layout_fragment).popBackStack()
        }
    }

    /**
     * 延迟刷新设备。
     */
    private fun notifyDeviceProperty() {
        // The task runs on the Timer's own thread after 2000 ms and asks the device to refresh its
        // status and properties. Changes come back through onDeviceStateChange, so they are not
        // handled here.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Logger.d(TAG + "===刷新数据")
                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
            }
        }, 2000)
    }

    override fun onDestroy() {
        // Voice helpers are released first and the timer is cancelled. The listeners are then
        // removed through marsDevice before it is cleared, since removal needs the device, and the
        // bus registration made in onCreate is dropped last.
        super.onDestroy()
        // 释放 语音资源
        mWeakUpHelper?.stopWeakUp()
        mTtsHelper?.onDestroy()
        mAsrHelper?.onCancel()
        timer?.cancel()
        timer = null

        mDeviceHandle?.onDestroy()
        // 移除监听
        unBindListener?.let {
            marsDevice?.removeDeviceUnBindListener(it)
        }

        onDeviceStateChange?.let {
            marsDevice?.removeDevicePropertiesListener(it)
        }
        marsDevice = null
        EventBus.getDefault().unregister(this)
    }

    private fun reloadPage() {
    }


    /**
     * 开始或停止演示模式。
     */
    @Subscribe
    fun startSpeechShowEvent(event: SpeechShowStartEvent) {

        // The first event after the page opens initialises TTS after the permission request and
        // starts the demo. Later events toggle the demo: a running demo is stopped together with
        // its speech, and otherwise the next step starts.
        if (isFinishing) {
            return
        }

        if (!hasInitSpeech) {
            // 初始化 语音播报。
            hasInitSpeech = true
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(*permissions)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(granted: Any) {
                        onNext(granted as Boolean)
                    }

                    fun onNext(granted: Boolean) {
                        // The permission result can arrive after the page started finishing, and
                        // nothing is created in that case.
                        if (this@HorizonSingleBoxDeviceActivity.isFinishing) {
                            return
                        }
                        if (granted) {
                            this@HorizonSingleBoxDeviceActivity.mTtsHelper = HxrTtsHelper()
                            this@HorizonSingleBoxDeviceActivity.mTtsHelper?.init(this@HorizonSingleBoxDeviceActivity, mSpeechSpeakListener)
                            // 开始展示模式。
                            showModeUtil?.nextShow()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            // 已经初始化过，正在展示则停止，否则进入下一步。
            if (showModeUtil != null && showModeUtil!!.isShowIng()) {
                showModeUtil?.stop()
                mTtsHelper?.stop()
            } else {
                showModeUtil?.nextShow()
            }
        }
    }

    /**
     * 语音开关点击事件。
     */
    inner class VoiceClickListener : OnMultiClickListener() {
        override fun doClick(v: View?) {
            // The tap opens listening only when the page is waiting for the wake word and nothing
            // is playing. Otherwise it leaves listening through quitAsr, which does nothing during
            // demo mode.
            if (mSpeechState == "WAIT_WAKEUP" && !isSpeaking) {
                mWeakUpHelper?.stopWeakUp()
                initSpeechView()
                // 更新快捷语列表
                presenter.requestQuickSpeech("E70BC01")
                mSpeechState = "WAIT_ASR"
            } else {
                quitAsr()
            }
            // initSpeech runs on every tap, but after the first tap it returns at once because of
            // hasInitAsr.
            initSpeech()
        }
    }

    // 是否正在播放语音。
    private var isSpeaking = false

    /**
     * 初始化 语音播报 监听。
     */
    var mSpeechSpeakListener: MessageListener = object : MessageListener() {
        override fun onSpeechStart(utteranceId: String?) {
            super.onSpeechStart(utteranceId)
            Logger.t("HxrSpeechHelper").d("开始播放语音：speech_start")
            // isSpeaking blocks the voice button and the automatic recognition restart on
            // "asr.exit" while an utterance plays.
            isSpeaking = true
            // Recognition is stopped while a reply plays in the listening state, so the recogniser
            // does not run during the reply.
            if (mSpeechState == "WAIT_ASR") {
                // 播放语音时停止语音识别。
                mAsrHelper?.stop()
            }
        }

        override fun onSpeechFinish(utteranceId: String?) {
            super.onSpeechFinish(utteranceId)
            Logger.t("HxrSpeechHelper").d("语音播放借宿：onSpeechFinish")
            // In the listening state, the end of any reply, such as "在呢" or a failure message,
            // restarts online recognition. In demo mode, the end of the spoken step runs that
            // step's command.
            if (mSpeechState == "WAIT_ASR") {
                // 开始语音识别。
                mAsrHelper?.startOnlineAsr(this@HorizonSingleBoxDeviceActivity)
            } else if (mSpeechState == "SHOW_TIME") {
                // 展示时结束回调。
                val analyzeEntity = showModeUtil?.getCurrentStep()
                if (analyzeEntity != null) {
                    analyzeSuccess(analyzeEntity.intent, analyzeEntity, SpeechFinishActionListener(this@HorizonSingleBoxDeviceActivity))
                }
            }
            // Cleared only after the follow-up action has been started.
            isSpeaking = false
        }
    }

    fun quitAsr() {
        // Outside demo mode, hides the speech view, restarts wake-word listening, stops
        // recognition and speech, and resets the failure count.
        if (mSpeechState != "SHOW_TIME") {
            mSpeechView?.hideSpeech()
            mWeakUpHelper?.startWeakUp(this)
            mSpeechState = "WAIT_WAKEUP"
            mAsrHelper?.stop()
            mTtsHelper?.stop()
            failCount = 0
        }
    }

    @Subscribe
    fun speechHandleResult(event: SpeechControlResultEvent) {
        // Results reported on the bus are routed into the same success and failure paths used by
        // local commands.
        if (event.result) {
            handleSuccess(event.msg)
        } else {
            analyzeFail(event.msg)
        }
    }

    override fun handleAsrAnalyze(entity: SpeechAnalyzeResultEntity?) {
        // A null entity is ignored. Code 0 with an intent is dispatched, and anything else speaks
        // the entity's message and counts a failure.
        if (entity != null) {
            if (entity.code == 0 && entity.intent != null) {
                analyzeSuccess(entity.intent, entity)
            } else {
                analyzeFail(entity.message)
            }
        }
    }

    fun handleSuccess(showText: String) {
        // Ignored during demo mode. Otherwise it speaks the reply, returns to wake-word listening
        // and resets the failure count.
        if (mSpeechState != "SHOW_TIME") {
            mAsrHelper?.stop()
            mSpeechState = "WAIT_WAKEUP"
            mTtsHelper?.speak(showText)
            mWeakUpHelper?.startWeakUp(this)
            mSpeechView?.hideSpeech()
            cleanFailTimes()
        }
    }

    fun analyzeFail(showText: String) {
        // The state stays "WAIT_ASR", so when the failure message finishes playing, onSpeechFinish
        // restarts recognition for another try.
        if (mSpeechState != "SHOW_TIME") {
            mTtsHelper?.speak(showText)
            addFailTimes()
        }
    }

    fun analyzeSuccess(intent: String, analyzeEntity: SpeechAnalyzeResultEntity) {
        // Used for recognised speech, which has no action listener to notify.
        analyzeSuccess(intent, analyzeEntity, null)
    }

    fun analyzeSuccess(intent: String, analyzeEntity: SpeechAnalyzeResultEntity, listener: OnDeviceActionListener?) {
        // Resets the failure count and runs the command for the intent. Device commands report
        // back through the numbered callback classes, which receive the listener, this activity
        // and the entity.
        cleanFailTimes()
        when (intent) {
            "MODE", // 设置模式
            "TEMPERATURE", // 设置温度
            "TIME" -> { // 设置时间

                // Only the slot that matches the intent carries the parsed value. For example,
                // "TEMPERATURE" with value "180" posts the event with mode 0, temperature 180 and
                // time 0. toInt throws if the value is not an integer string.
                val value: Int = when (intent) {
                    "MODE" -> {
                        analyzeEntity.value.toInt()
                    }
                    "TIME" -> {
                        0
                    }
                    "TEMPERATURE" -> {
                        0
                    }
                    else -> {
                        0
                    }
                }

                val temp = when (intent) {
                    "MODE" -> {
                        0
                    }
                    "TIME" -> {
                        0
                    }
                    "TEMPERATURE" -> {
                        analyzeEntity.value.toInt()
                    }
                    else -> {
                        0
                    }
                }
                val time = when (intent) {
                    "MODE" -> {
                        0
                    }
                    "TIME" -> {
                        analyzeEntity.value.toInt()
                    }
                    "TEMPERATURE" -> {
                        0
                    }
                    else -> {
                        0
                    }
                }
                EventBus.getDefault().post(SelectModeTempTimeEvent(value, temp, time, analyzeEntity.message))
            }
            "WIND" -> {
                // The value string is used directly as the target speed index.
                val index = analyzeEntity.value.toInt()
                mDeviceHandle?.sendRangeHoodSpeed(index, this@HorizonSingleBoxDeviceActivity, HorizonSingleBoxDeviceActivityAnalyzeSuccess3(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
            }
            "WIND_UP" -> {
                // A missing handle counts as speed 0. At HoodSpeedEnum.max the page only speaks a
                // reply, and otherwise it requests one level up, so speed 1 sends 2.
                if (mDeviceHandle?.rangeHoodState?.value
                        ?: 0 == HoodSpeedEnum.max) {
                    handleSuccess("已是最大风速")
                } else {
                    // 设置风速为上一级。
                    mDeviceHandle?.sendRangeHoodSpeed((mDeviceHandle?.rangeHoodState?.value
                            ?: 0) + 1, this@HorizonSingleBoxDeviceActivity, HorizonSingleBoxDeviceActivityAnalyzeSuccess4(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
                }
            }
            "WIND_DOWN" -> {
                // Same as the rule above but downward: at HoodSpeedEnum.min the page only speaks a
                // reply, and otherwise speed 2 sends 1.
                if (mDeviceHandle?.rangeHoodState?.value
                        ?: 0 == HoodSpeedEnum.min) {
                    handleSuccess("已是最小风速")
                } else {
                    // 设置风速为下一级。
                    mDeviceHandle?.sendRangeHoodSpeed((mDeviceHandle?.rangeHoodState?.value
                            ?: 0) - 1, this@HorizonSingleBoxDeviceActivity, HorizonSingleBoxDeviceActivityAnalyzeSuccess5(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
                }
            }
            "QUIT" -> {
                quitAsr()
            }
            "OPEN_DEVICE", "CLOSE_DEVICE" -> {
                // Open and close commands take one of three routes. The steam function is
                // forwarded on the bus, the "RMovePotLowHeatSwitch" key goes to openMovePot with
                // its integer value, and every other key is sent as a generic property.
                if (analyzeEntity.key == "SteamFunc") {
                    // 蒸功能
                    EventBus.getDefault().post(SpeechCmdEvent(intent, analyzeEntity))
                } else {
                    if (analyzeEntity.key == "RMovePotLowHeatSwitch") {
                        // 移到小火
                        mDeviceHandle?.openMovePot(analyzeEntity.value.toInt(), HorizonSingleBoxDeviceActivityAnalyzeSuccess1(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
                    } else {
                        mDeviceHandle?.sendProperty(this@HorizonSingleBoxDeviceActivity, analyzeEntity, HorizonSingleBoxDeviceActivityAnalyzeSuccess2(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
                    }
                }

            }
            // 智能菜谱。
            "MENU" -> {
                // Only the first deviceTypeToParamsDTOS entry and its first
                // publicMenuParameterDeviceDTOS entry are used. An empty list or a null anywhere in
                // the chain gives a count of 0.
                val cookModeCount = analyzeEntity.menuParameterRespDTO?.deviceTypeToParamsDTOS?.firstOrNull()?.publicMenuParameterDeviceDTOS?.firstOrNull()?.cookbookParamDevices?.size
                        ?: 0
                // The get(0) calls below cannot meet an empty list, because a count above 0 needs
                // both first entries. Each step's fields are copied only when they are non-null,
                // and the menu id defaults to 0.
                if (cookModeCount > 0) {
                    // 开启菜谱。
                    val cookMenuParam = CookBookInfoNew()
                    cookMenuParam.cookbookName = analyzeEntity.key
                    cookMenuParam.cookbookID = analyzeEntity.menuParameterRespDTO?.menuId ?: 0
                    cookMenuParam.cookbookIntro = CookbookIntro()
                    var menus = arrayListOf<CookbookParamNew>()
                    analyzeEntity.menuParameterRespDTO?.deviceTypeToParamsDTOS?.get(0)?.publicMenuParameterDeviceDTOS?.get(0)?.cookbookParamDevices?.forEach {
                        CookbookParamNew().let { param ->
                            it.valid?.let { v -> param.valid = v }
                            it.paused?.let { v -> param.paused = v }
                            it.remindText?.let { v -> param.remindText = v }
                            it.mode?.let { v -> param.mode = v }
                            it.temp?.let { v -> param.temp = v }
                            it.timer?.let { v -> param.timer = v }
                            it.steamTime?.let { v -> param.setSteamTime(v) }
                            it.fanTime?.let { v -> param.setFanTime(v) }
                            it.waterTime?.let { v -> param.setWaterTime(v) }
                            menus.add(param)
                        }
                    }
                    cookMenuParam.cookbookParam = menus
                    mDeviceHandle?.startMenu(cookMenuParam, HorizonSingleBoxDeviceActivityAnalyzeSuccess7(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
                } else {
                    analyzeFail("没找到你要的菜谱")
                }
            }
            "ORDER" -> {
                // 预约
                EventBus.getDefault().post(SpeechCmdEvent(intent, analyzeEntity))
                // The order command is forwarded on the bus and reported as successful
                // immediately, without waiting for a result.
                handleSuccess(analyzeEntity.message)
            }
            "FAST_MENU" -> {
                // 快捷菜谱
                val fastMenuEntity = analyzeEntity.fastModeDTO
                // A missing fast-mode entry speaks an error and reports failure code 5 to the
                // listener. Otherwise the entry's mode, temperature and time are sent through
                // startMode.
                if (fastMenuEntity == null) {
                    analyzeFail("烹饪数据出错")
                    listener?.onActionFail(5, "")
                } else {
                    mDeviceHandle?.startMode(this@HorizonSingleBoxDeviceActivity, 4, 0, productType, fastMenuEntity.mode, 0, fastMenuEntity.temperature, fastMenuEntity.time, HorizonSingleBoxDeviceActivityAnalyzeSuccess8(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
                }
            }
            // 到路由
            "TO_ROUTE" -> {
                // 页面跳转。
                if (!TextUtils.isEmpty(analyzeEntity.value) && (analyzeEntity.value.startsWith("huofen") || analyzeEntity.value.startsWith("http"))) {
                    RouterUtil.excuter(analyzeEntity.value, this@HorizonSingleBoxDeviceActivity, object : NavigationCallback {
                        override fun onArrival(postcard: Postcard?) {
                        }

                        override fun onInterrupt(postcard: Postcard?) {
                        }

                        override fun onFound(postcard: Postcard?) {
                            handleSuccess(analyzeEntity.message)
                        }

                        override fun onLost(postcard: Postcard?) {
                            analyzeFail("没找到${analyzeEntity.key}")
                        }
                    })
                } else {
                    analyzeFail("没找到目标页面")
                }
            }

            "ORDER_START" -> {
                // 启动预约
                mDeviceHandle?.startOrder(HorizonSingleBoxDeviceActivityAnalyzeSuccess11(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
            }
            "ORDER_CANCEL" -> {

                mDeviceHandle?.cancelOrder(HorizonSingleBoxDeviceActivityAnalyzeSuccess12(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
            }
            "COOKER_TEMPERATURE" -> {
                mDeviceHandle?.setTempControl(this@HorizonSingleBoxDeviceActivity, analyzeEntity.key, analyzeEntity.value, HorizonSingleBoxDeviceActivityAnalyzeSuccess13(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
            }
            "COOKER_CLOSE" -> {
                // 预约关灶
                mDeviceHandle?.setRightStoveOrder(this@HorizonSingleBoxDeviceActivity, analyzeEntity.value.toInt(), HorizonSingleBoxDeviceActivityAnalyzeSuccess14(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
            }
            "PAUSE" -> {
                // 暂停
                mDeviceHandle?.sendPause(HorizonSingleBoxDeviceActivityAnalyzeSuccess6(listener, this@HorizonSingleBoxDeviceActivity, analyzeEntity))
            }
            "SERVICE_PHONE" -> {
                // The call is started and the success reply is spoken right away.
                PhoneUtils.startCall(this@HorizonSingleBoxDeviceActivity, "4000000000")
                handleSuccess(analyzeEntity.message)
            }
            // 菜谱综合搜索。
            "MENU_DETAIL" -> {
                // The search result returns through showSearchResult, with the key as the topic
                // and the message as the reply.
                presenter.searchMenu("E70BC01", analyzeEntity.key, analyzeEntity.message)
            }
            else -> {
                // An unknown intent speaks its reply through the success path, which ends
                // listening, and reports failure code 5 to the listener.
                handleSuccess("没找到处理逻辑")
                listener?.onActionFail(5, "没找到处理逻辑")
            }
        }
    }

    /**
     * 执行智能菜谱。
     */
    override fun showSearchResult(data: Any?, topic: String, analyzeText: String) {
        // Null data, or an empty "records" array in the JSON tree built by Gson, speaks a "not
        // found" reply for the topic. Otherwise the records are passed as a JSON string to the
        // smart-cook provider's recommendation dialog, and a mode picked in that dialog is sent
        // through startMode.
        if (data == null) {
            analyzeFail("没找到" + topic)
        } else {
            val gson = Gson()
            val ds = gson.toJsonTree(data).asJsonObject
            val total = ds["total"].asInt
            val array = ds["records"].asJsonArray
            val recordsData = ds["records"].toString()
            if (array.isEmpty) {
                analyzeFail("没找到" + topic)
            } else {
                val bean = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
                bean.showSpeechRecommendMenuDialog(this@HorizonSingleBoxDeviceActivity, recordsData, 0, "E70BC01", iotId, object : ModeCallBack {
                    override fun startMode(value: Int, uMode: Int, uTemp: Int, uTime: Int) {
                        mDeviceHandle?.startMode(this@HorizonSingleBoxDeviceActivity, 4, value, productType, uMode, 0, uTemp, uTime)
                    }
                })
                handleSuccess(analyzeText)
            }
        }
    }

    override fun showQuickSpeech(data: ArrayList<QuickSpeechEntity>) {
        // Does nothing until initSpeechView has inflated the speech view.
        mSpeechView?.showSpeechHelper(data)
    }

    private fun addFailTimes() {
        // The count rises on each failure and is reset by success, quitAsr or analyzeSuccess. The
        // third failure in a row reaches 3 and shows quick help, and so does every further
        // failure.
        failCount++
        if (failCount >= 3) {
            mSpeechView?.showQuickHelp()
        }
    }

    private fun cleanFailTimes() {
        failCount = 0
    }

    /**
     * 初始化 唤醒监听
     */
    private var mWakeUpEventListener: SpeechEventListener = object : SpeechEventListener {
        override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, dataLength: Int) {
            // The log line includes params when they are present, and only the data length when
            // they are not.
            var showMsg = "name: " + name
            if (params != null && params.isNotEmpty()) {
                showMsg += " ;params :$params"
            } else if (data != null) {
                showMsg += " ;data length=" + data.size
            }
            Logger.t(TAG).d(showMsg)
            if (name != null) {
                when (name) {
                    "wp.enter" -> {
                        // "wp.enter" marks the wake-up engine as running, so the page is waiting
                        // for the wake word.
                        mSpeechState = "WAIT_WAKEUP"
                        Logger.t("HxrSpeechHelper").d("语音唤醒开始：CALLBACK_EVENT_WAKEUP_STARTED")
                    }
                    "wp.ready" -> {
                        Logger.t("HxrSpeechHelper").d("语音唤醒准备完成：CALLBACK_EVENT_WAKEUP_READY")
                    }
                    "wp.data" -> {
                        // "wp.data" means the wake word was heard: wake-up stops, the state moves
                        // to "WAIT_ASR" and the reply is spoken. Recognition then starts from
                        // onSpeechFinish when the reply ends.
                        Logger.t("HxrSpeechHelper").d("语音唤醒成功：CALLBACK_EVENT_WAKEUP_SUCCESS")

                        // 停止语音唤醒。
                        mWeakUpHelper?.stopWeakUp()
                        mSpeechState = "WAIT_ASR"
                        // 播放应答
                        mTtsHelper?.speak("在呢")
                        // 显示语音识别 View
                        mSpeechView?.showSpeech()
                        mSpeechView?.showSpeechText("正在倾听中...")
                    }
                }
            }
        }
    }

    // 语音识别监听
    private var mAsrEventListener: SpeechEventListener = object : SpeechEventListener {
        override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, dataLength: Int) {
            val showMsg = "name: " + name
            Logger.t("HxrSpeechHelper").d(showMsg)
            // params is parsed for every event, before the name is checked.
            val result = Gson().fromJson(params, AsrResultEntity::class.java)
            if(name != null){
                when (name) {
                    "asr.partial" -> {
                        // A final result is shown and then either starts demo mode, when it
                        // contains "演示模式", or is sent to the presenter for analysis. The answer
                        // comes back through handleAsrAnalyze. Partial results only update the
                        // displayed text.
                        if (result.result_type == "final_result") {
                            Logger.t("HxrSpeechHelper").d("语音识别完成：CALLBACK_EVENT_ASR_PARTIAL")
                            // 展示识别结果

                            mSpeechView?.showSpeechText(result.best_result)

                            if(result.best_result.contains("演示模式")){
                                // 进入演示模式模式。
                                showModeUtil?.
                                    nextShow()
                            }else{
                                // 请求后台。
                                presenter.analyzeAsrText(iotId, "E70BC01", result.best_result)
                            }
                        } else if (result.result_type == "partial_result") {
                            mSpeechView?.showSpeechText(result.best_result)
                        }
                    }
                    "asr.finish" -> {

                    }
                    "asr.exit" -> {
                        // When the recogniser exits while nothing is playing and the page is still
                        // listening, recognition restarts at once, so the user can keep speaking
                        // until quitAsr or a successful command ends listening.
                        if (!isSpeaking) {
                            if (mSpeechState == "WAIT_ASR") {
                                mAsrHelper?.startOnlineAsr(this@HorizonSingleBoxDeviceActivity)
                            }
                        }
                    }
                }
            }
        }
    }
}
