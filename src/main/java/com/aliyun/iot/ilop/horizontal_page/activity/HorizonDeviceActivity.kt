/*
 * Runs a landscape control screen for one bound cooking device, with navigation fragments in the
 * centre, a status strip, range-hood and light buttons, and a voice assistant. Device property
 * changes flow through OnDevicePropertiesChangeListener into refreshState, which lazily builds an
 * IDeviceHandle and redraws the controls from it. Voice input moves through a small state machine
 * held in mSpeechState: wake word, then text-to-speech acknowledgement, then online recognition,
 * then presenter analysis, then analyzeSuccess or analyzeFail. The demo mode driven by
 * ShowModeUtil borrows the same path, replaying scripted steps. Results from other screens come
 * back through EventBus subscriptions, which is why the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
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
import com.aliyun.iot.ilop.horizontal_page.dialog.RangeHoodSelectDialog
import com.aliyun.iot.ilop.horizontal_page.event.SelectModeTempTimeEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowQuickMenuEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechCmdEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechControlResultEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.model.AsrResultEntity
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.horizontal_page.util.ShowModeUtil
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodSpeedBtnView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonSpeechView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonStoveTopStateView
import com.aliyun.iot.ilop.horizontal_page.views.HxrHorizonErrorDialog
import com.aliyun.iot.ilop.horizontal_page.views.VibrateClickListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookIntro
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.service.util.ModeCallBack
import com.tortelin.mylibrary.util.HxrDialog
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
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Activity that ties the device handle, navigation host, animations and speech helpers together;
 * the presenter performs the network lookups and reports back through the
 * HorizonDeviceContract.View callbacks overridden here.
 */
@Deprecated("使用HorizonSingleBoxDeviceActivity")
class HorizonDeviceActivity : BizViewExtraActivity<HorizonDevicePresenter>(),
    HorizonDeviceContract.View {
    private val TAG = "HorizonDeviceActivity"

    /**
     * Set from intent extras in initContentView; stays empty when the extra is missing, and every
     * later lookup uses it as is.
     */
    private var iotId: String = ""
    private var productKey: String = ""
    /**
     * productModel of the bound device, or empty when no bound device matches iotId; it is passed
     * to each startMode call.
     */
    private var productType: String = ""

    private lateinit var mLayoutTitle: ConstraintLayout
    private lateinit var mLayoutContent: ConstraintLayout
    private lateinit var mTopStateView: HorizonStoveTopStateView
    private lateinit var mBtnClose: AppCompatImageView
    private lateinit var mBtnWarning: AppCompatImageView
    private lateinit var mBtnIntroduction: AppCompatImageView
    private lateinit var mBtnTakePicture: AppCompatImageView

    private lateinit var mBtnRangehood: HorizonHoodSpeedBtnView
    private lateinit var mBtnLight: AppCompatImageView

    // 语音控制
    private lateinit var mBtnVoice: AppCompatImageView
    private lateinit var mSpeechStub: ViewStub
    private lateinit var mIvWind: AppCompatImageView
    /**
     * Null until initSpeechView inflates the stub, so every use goes through a safe call and does
     * nothing before that.
     */
    private var mSpeechView: HorizonSpeechView? = null
    private lateinit var mTvOrderLeftTime: AppCompatTextView

    private var navHost: NavHostFragment?=null
    /**
     * Both are set in onCreate from the fragment in R.id.layout_fragment.
     */
    private var controller: NavController? = null

    /**
     * Stays null until the device lookup started in initDevice fills it; refreshState does nothing
     * while it is null.
     */
    internal var marsDevice: CommonMarsDevice? = null
    internal var onDeviceStateChange: OnDevicePropertiesChangeListener? = null
    /**
     * Created on the first refreshState that has a device; until then every voice or button
     * command sent through it is silently skipped.
     */
    internal var mDeviceHandle: IDeviceHandle? = null
    /**
     * Built in initDevice; when the device is unbound, it shows a dialog whose only button closes
     * this screen.
     */
    internal var unBindListener: OnDeviceUnbindListener? = null

    private var isAnimShow = false
    /**
     * Guards initSpeech so the permission request and helper setup happen at most once per
     * activity instance.
     */
    private var hasInitSpeech = false

    /**
     * Rebuilt by setAnimConfig on every call; circularReveal plays both together.
     */
    var mValueAnim: ValueAnimator? = null
    var mAnimReveal: Animator? = null
    /**
     * Cached from the wind image on the first showHoodSpeed; the cast requires that image's
     * drawable to be an AnimationDrawable.
     */
    var hoodAnim: AnimationDrawable? = null

    /**
     * Built with the still-empty productKey and then replaced in initContentView; initListener
     * must run after that replacement, because it attaches the demo listener to whichever instance
     * is current.
     */
    var showModeUtil: ShowModeUtil = ShowModeUtil(productKey)

    internal var hoodDialog: RangeHoodSelectDialog? = null

    private var isShowQuickMenu: Boolean = false
    /**
     * Shared by the reveal and the alpha fade, so both finish together.
     */
    val ANIM_DURATION = 1000L


    override fun createPresenter(): HorizonDevicePresenter {
        return HorizonDevicePresenter(this)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_horizon_device_control
    /**
     * A null result is ignored. Code 0 with a non-null intent runs the command; anything else
     * speaks the message and counts a failure.
     */
    override fun handleAsrAnalyze(data: SpeechAnalyzeResultEntity?) {
        data?.let {
            if (it.code == 0 && it.intent != null) {
                analyzeSuccess(it.intent, it)
            } else {
                analyzeFail(it.message)
            }

        }
    }


    /**
     * Order matters here: extras must be read before showModeUtil and productType are built, and
     * every view must be found before the helpers below use it.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        intent.extras?.run {
            iotId = getString("iotId", "")
            productKey = getString("productKey", "")
            isShowQuickMenu = getBoolean("isShowQuickMenu", false)
            isAnimShow = getBoolean("animShow", false)
        }
        showModeUtil = ShowModeUtil(productKey)
        // Resolves the model from the local bound-device cache, falling back to an empty string at
        // any missing link.
        productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel
            ?: ""

        viewExtras.titleBar.hideDefaultTitleBar()
        mLayoutTitle = findViewById(R.id.layout_title)
        mLayoutContent = findViewById(R.id.layout_content)
        mBtnClose = findViewById(R.id.iv_close)
        mBtnWarning = findViewById(R.id.iv_warning)
        mBtnIntroduction = findViewById(R.id.iv_introduce)
        mBtnTakePicture = findViewById(R.id.iv_tack_picture)
        // Hidden at start; its click listener is still attached in initListener.
        mBtnTakePicture.visibility = View.GONE
        mBtnRangehood = findViewById(R.id.iv_range_hood)
        mBtnLight = findViewById(R.id.iv_light)
        mBtnVoice = findViewById(R.id.iv_voice)
        mTvOrderLeftTime = findViewById(R.id.tv_right_stove_order_left_time)
        mTopStateView = findViewById(R.id.layout_title_center)
        mSpeechStub = findViewById(R.id.view_speech_stub)
        mIvWind = findViewById(R.id.view_wind)

        hideStatusBar()
        initBottomUI()
        initListener()
        initDevice()
        circularReveal()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        // Registration is needed for the @Subscribe methods showQuickMenu(event) and
        // speechHandleResult.
        EventBus.getDefault().register(this)
        // The Bundle becomes the default value of the graph argument "deviceInfo", so destinations
        // can read iotId and productKey without explicit arguments.
        Bundle().run {
            putString("iotId", iotId)
            putString("productKey", productKey)
            navHost = supportFragmentManager.findFragmentById(R.id.layout_fragment) as NavHostFragment
            controller = (navHost as NavHostFragment).navController
            controller?.graph?.addArgument("deviceInfo", NavArgumentBuilder().apply { defaultValue = this@run }.build())
            // On each destination change, the close button becomes a back arrow away from the main
            // fragment, and the wind animation is re-evaluated, since it only shows on the main
            // fragment.
            controller?.addOnDestinationChangedListener { _, destination, _ ->
                Logger.d("=====")
                isShowBack(destination.id != R.id.horizonMainFragment)
                isShowMainFragment = destination.id == R.id.horizonMainFragment
                showHoodSpeed()
            }

        }
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * The quick-menu check runs on every resume, not just the first.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        showQuickMenu()

        TimeCalcUtil.endTime("无屏变有屏启动时间")
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    /**
     * Releases the wake-up, text-to-speech and recognition helpers and detaches the property
     * listener, so device callbacks stop reaching this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWeakUpHelper?.stopWeakUp()
        mTtsHelper?.onDestroy()
        mAsrHelper?.onCancel()
        onDeviceStateChange?.run {
            marsDevice?.removeDevicePropertiesListener(this)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * Full-screen mode is applied again each time the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideStatusBar()
        }
    }

    /**
     * Updated by the destination listener; showHoodSpeed only starts the wind animation while this
     * is true.
     */
    private var isShowMainFragment = true

    /**
     * Any ShowQuickMenuEvent posted on the bus opens the convenience menu, without adding the
     * quickMenu argument.
     */
    @Subscribe
    fun showQuickMenu(event: ShowQuickMenuEvent) {
        findNavController(R.id.layout_fragment).navigate(R.id.conveniMenuFragment)
    }

    private fun isShowBack(isShow: Boolean) {
        if (isShow) {
            mBtnClose.setImageResource(R.drawable.device_icon_horizon_control_back)
        } else {
            mBtnClose.setImageResource(R.drawable.device_icon_horizon_control_close)
        }
    }

    /**
     * Only when the intent asked for it: it attaches the whole intent extras as the "quickMenu"
     * argument, then navigates to the convenience menu.
     */
    private fun showQuickMenu() {
        if (isShowQuickMenu) {
            val data = intent?.extras
            (supportFragmentManager.findFragmentById(R.id.layout_fragment) as NavHostFragment)
                .navController.graph.addArgument(
                    "quickMenu", NavArgumentBuilder().apply {
                        defaultValue = data
                    }.build()
                )
            findNavController(R.id.layout_fragment).navigate(R.id.conveniMenuFragment)
        }
    }

    private fun initListener() {
        mBtnClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // popBackStack returns false when there is nothing left to pop, so at the graph
                // root the close button finishes the activity.
                if (!findNavController(R.id.layout_fragment).popBackStack()) {
                    finish()
                }
                Logger.d("----------")
            }
        })
        mBtnWarning.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showError()
            }
        })
        mBtnIntroduction.setOnClickListener(object : VibrateClickListener() {
            override fun afterVibrate(v: View?) {
                RouterUtil.excuter("huofen://aftersales/devinstruction", this@HorizonDeviceActivity)
            }
        })
        mBtnTakePicture.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val type = DeviceInfoEnum.getEnumByValue(productKey).productType
                val path = "huofen://menu/ocrMaterialForNfc?iotId=${iotId}&productKey=$productKey&deviceType=$type"
                RouterUtil.excuter(path, this@HorizonDeviceActivity)
            }
        })
        mBtnVoice.setOnClickListener(HorizonDeviceActivityInitListener5())

        mBtnLight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Sends the opposite of the button's current selection; the button itself only
                // changes when refreshState reads the new light state back.
                mDeviceHandle?.sendLightState(!mBtnLight.isSelected)
            }
        })
        mBtnRangehood.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A new dialog each click, seeded with the current speed (0 when there is no
                // handle) and the smart-smoke switch.
                hoodDialog = RangeHoodSelectDialog()
                hoodDialog?.run {
                    showDialog(
                        this@HorizonDeviceActivity,
                        mDeviceHandle?.rangeHoodState?.value ?: 0,
                        mDeviceHandle?.smartSmokeSwitchState ?: false,
                        productKey,
                        HorizonDeviceActivityInitListener7DoClick1(this@HorizonDeviceActivity)
                    )
                }
            }
        })

        // Demo mode takes over the speech pipeline: starting sets SHOW_TIME and silences wake-up
        // and recognition, ending returns to WAIT_WAKEUP and listens again.
        showModeUtil.setHandleStepListener(object : ShowModeUtil.OnHandleListener {
            override fun onEndShow() {
                mSpeechState = WAIT_WAKEUP
                mWeakUpHelper?.startWeakUp(this@HorizonDeviceActivity)
            }

            override fun onStartShow() {
                mSpeechState = SHOW_TIME
                mSpeechView?.hideSpeech()
                mWeakUpHelper?.stopWeakUp()
                mAsrHelper?.stop()
            }

            // Only speaks the step text; when speaking finishes in SHOW_TIME, mSpeechSpeakListener
            // executes the step's intent.
            override fun onHandleStep(action: String, tts: String, data: String) {
                mTtsHelper?.speak(tts)

            }
        })
    }

    /**
     * Builds the unbind and property listeners first, so they exist before the delayed device
     * lookup hands the device to its callback.
     */
    private fun initDevice() {
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                HxrDialog.builder(this@HorizonDeviceActivity)
                    .setTitle("设备已解绑")
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }
        }
        onDeviceStateChange = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                refreshState()
            }
        }
        // The lookup waits 500 ms after this call, so marsDevice and the controls stay unset for
        // at least that long.
        mLayoutTitle.postDelayed({
            MarsDevicesManager.get().getDeviceByIotId(
                this@HorizonDeviceActivity,
                iotId,
                productKey,
                HorizonDeviceActivityInitDevice31(this@HorizonDeviceActivity)
            )
        }, 500)
    }

    private fun initBottomUI() {
    }

    /**
     * Transparent, hidden status and navigation bars for full-screen display.
     */
    private fun hideStatusBar() {
        ImmersionBar
            .with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    /**
     * Wrapped in runOnUiThread so the view updates below run on the main thread whatever thread
     * fires onChange.
     */
    internal fun refreshState() {
        runOnUiThread {
            marsDevice?.run {
                // The handle and its speed and error listeners are created once, on the first
                // refresh after the device is known; later refreshes reuse them.
                if (mDeviceHandle == null) {
                    mDeviceHandle = SingleBoxStoveImpl(productKey, this)
                    mDeviceHandle?.initProxy()
                    // 接口回调
                    mDeviceHandle?.listenerHoodSpeed(RangeHoodSpeedListener(this@HorizonDeviceActivity))
                    mDeviceHandle?.listenerError(ErrorParamListener(this@HorizonDeviceActivity))

                }
                // 灯光状态
                mBtnLight.isSelected = mDeviceHandle?.lightState?.businessValue ?: false
                // 油烟机
                showHoodSpeed()
                // 状态区域
                showTopState()

                // 预约文本显示（右炉头）
                var orderLeftStr = mDeviceHandle?.rightStoveOrderLeftText ?: ""
                // Hidden when the handle gives no text or an empty one, so the slot takes no
                // space.
                mTvOrderLeftTime.visibility =if (TextUtils.isEmpty(orderLeftStr)) View.GONE else View.VISIBLE
                UIUtils.setText(mTvOrderLeftTime, orderLeftStr)
            }
        }
    }

    /**
     * Every value falls back to false or 0 when there is no handle, so before the device loads the
     * strip shows the abnormal gas and missing water texts.
     */
    private fun showTopState() {
        // 灯光状态
        val lightState = mDeviceHandle?.lightState?.businessValue ?: false
        mTopStateView.setLightState(lightState)

        // 燃气
        val gasState = mDeviceHandle?.gasState ?: false
        mTopStateView.showGasState(
            if (gasState)
                "正常" else "异常", gasState
        )

        // 油温
        val oilTemp = mDeviceHandle?.oilTemp ?: 0
        val oilTempState = mDeviceHandle?.oilTempState ?: false
        mTopStateView.showOilTemp(oilTemp, oilTempState)

        // 水盒
        val waterState = mDeviceHandle?.waterBoxState ?: false
        mTopStateView.showWaterBox(
            if (waterState) "正常" else "缺水",
            waterState
        )

        // 故障
        var isVisibility = mDeviceHandle?.isShowError ?: false
        // INVISIBLE keeps the warning button's space in the title layout, unlike GONE.
        mBtnWarning.visibility = if (isVisibility) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Updates the hood button from the current speed, treating a missing handle as STOP, then
     * drives the wind animation.
     */
    private fun showHoodSpeed() {
        val hoodSpeed = mDeviceHandle?.rangeHoodState ?: HoodSpeedEnum.STOP
        val currentSpeed = hoodSpeed.value
        val speed = mDeviceHandle?.rangeHoodState ?: HoodSpeedEnum.STOP
        val status = speed.value
        mBtnRangehood.setSpeed(status, mDeviceHandle?.smartSmokeSwitchState ?: false, productKey)

        // 油烟机转动视觉反馈
        if (hoodAnim == null) {
            hoodAnim = mIvWind.drawable as AnimationDrawable
        }
        // Moving air shows and starts the animation only on the main fragment and only if it is
        // not already running; STOP or any other fragment hides it and stops it.
        if (currentSpeed != HoodSpeedEnum.STOP.value && isShowMainFragment) {// 有风显示
            hoodAnim?.run {
                if (!isRunning && isShowMainFragment) {
                    mIvWind.visibility = View.VISIBLE
                    start()
                }
            }
        } else {// 无风不显示
            mIvWind.visibility = View.GONE
            hoodAnim?.stop()
        }
    }


    /**
     * The list may be null when there is no handle; it is passed straight to the dialog.
     */
    fun showError() {
        val list = mDeviceHandle?.errorInfos
        HxrHorizonErrorDialog(this, list).showDialog()
    }


    //#########################################语音识别################################################################
    internal var mAsrHelper: HxrAsrHelper? = null
    private var mWeakUpHelper: HxrWeakUpProxy? = null

    internal var mTtsHelper: HxrTtsHelper? = null

    /**
     * Keeps recognition and speech from overlapping: recognition is stopped when playback starts
     * in WAIT_ASR, and restarted when it ends.
     */
    internal var mSpeechSpeakListener: MessageListener = object : MessageListener() {
        override fun onSpeechFinish(utteranceId: String?) {
            super.onSpeechFinish(utteranceId)
            Logger.t("HxrSpeechHelper").d("语音播放借宿：onSpeechFinish")

            if (mSpeechState == WAIT_ASR) {
                mAsrHelper?.startOnlineAsr(this@HorizonDeviceActivity)
            } else if (mSpeechState == SHOW_TIME) {
                // In demo mode, the end of each spoken step runs that step's intent, with a
                // listener that receives the action's outcome.
                val step = showModeUtil.getCurrentStep()
                analyzeSuccess(step.intent, step, SpeechSpeakFinishListener(this@HorizonDeviceActivity))
            }
            isSpeaking = false
        }

        override fun onSpeechStart(utteranceId: String?) {
            super.onSpeechStart(utteranceId)
            Logger.t("HxrSpeechHelper").d("开始播放语音：speech_start")
            // Read by the ASR exit handler and SpeechStartCallback, so recognition is not
            // restarted while audio is playing.
            isSpeaking = true
            if (mSpeechState == WAIT_ASR) {
                mAsrHelper?.stop()
            }
        }

    }

    /**
     * Asks for the permissions in the array below; only when they are granted does it build the
     * recognition and wake-up helpers and start wake-word listening.
     */
    internal fun initSpeech() {
        if (!hasInitSpeech) {
            hasInitSpeech = true
            val rxPermissions = RxPermissions(this)
            // RxPermissions emits one Boolean for a multi-permission request, true only when all
            // are granted; denial leaves speech uninitialised with hasInitSpeech already true.
            rxPermissions.request(*permissions)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Any) {
                        onNext(t as Boolean)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    fun onNext(success: Boolean) {
                        if (success) run {
                            Observable.create<Any> { e ->
                                if (mAsrHelper == null) {
                                    mAsrHelper = HxrAsrHelper()
                                    mAsrHelper?.initAsr(this@HorizonDeviceActivity, mAsrEventListener)

                                    mWeakUpHelper = HxrWeakUpProxy()
                                    mWeakUpHelper?.initWeakUp(this@HorizonDeviceActivity, mWakeUpEventListener)
                                    mWeakUpHelper?.startWeakUp(this@HorizonDeviceActivity)
                                    e.onNext(Object())
                                }
                            }.subscribeOn(Schedulers.io())
                                .delay(2000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(SpeechStartCallback(this@HorizonDeviceActivity))
                        }
                    }

                })
        }
    }

    /**
     * Holds the activity weakly, so the delayed Rx callback skips an activity that has already
     * been collected.
     */
    class SpeechStartCallback(context: HorizonDeviceActivity) : Consumer<Any> {
        val mActivity = WeakReference(context)
        override fun accept(t: Any?) {
            mActivity.get()?.run {
                if (!isSpeaking) {
                    mAsrHelper?.startOnlineAsr(this)
                }
            }
        }
    }

    private val permissions = arrayOf<String>(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * The three values of mSpeechState; SHOW_TIME makes quitAsr, handleSuccess and analyzeFail do
     * nothing.
     */
    private val WAIT_WAKEUP = "WAIT_WAKEUP"// 等待唤醒
    private val WAIT_ASR = "WAIT_ASR"// 等待识别
    private val SHOW_TIME = "SHOW_TIME"// 演示模式
    private var mSpeechState = WAIT_WAKEUP
    private var isSpeaking = false
    /**
     * Logs every event with either its params or the data length; only "wp.data", a detected wake
     * word, changes behaviour.
     */
    private var mWakeUpEventListener: SpeechEventListener = object : SpeechEventListener {
        override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
            var logContent = "name: $name"
            if (params != null && params.isNotEmpty()) logContent += " ;params :$params"
            else if (data != null) logContent += " ;data length=" + data.size

            Logger.t(TAG).d(logContent)
            when (name) {
                "wp.ready" -> {
                    Logger.t("HxrSpeechHelper").d("语音唤醒准备完成：CALLBACK_EVENT_WAKEUP_READY")
                }
                "wp.enter" -> {
                    mSpeechState = WAIT_WAKEUP
                    Logger.t("HxrSpeechHelper").d("语音唤醒开始：CALLBACK_EVENT_WAKEUP_STARTED")
                }
                "wp.data" -> {
                    Logger.t("HxrSpeechHelper").d("语音唤醒成功：CALLBACK_EVENT_WAKEUP_SUCCESS")
                    // Wake-up is stopped and the state set to WAIT_ASR before speaking, so
                    // onSpeechFinish starts recognition once the acknowledgement ends.
                    mWeakUpHelper?.stopWeakUp()
                    mSpeechState = WAIT_ASR
                    mTtsHelper?.speak("在呢")
                    mSpeechView?.showSpeech()
                    mSpeechView?.showSpeechText("正在倾听中...")
                }
            }
        }

    }

    private var mAsrResults: ArrayList<String> = ArrayList()

    /**
     * Handles recognition events; partial text is shown live, and only a final result is acted on.
     */
    private var mAsrEventListener: SpeechEventListener = object : SpeechEventListener {
        override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
            var logContent = "name: $name"
            Logger.t("HxrSpeechHelper").d(logContent)
            // Params are parsed for every event, including those that do not use them.
            val entity = Gson().fromJson(params, AsrResultEntity::class.java)
            when (name) {
                "asr.partial" -> {
                    when (entity.result_type) {
                        "partial_result" -> {
                            mSpeechView?.showSpeechText(entity.best_result)
                        }
                        "final_result" -> {
                            Logger.t("HxrSpeechHelper").d("语音识别完成：CALLBACK_EVENT_ASR_PARTIAL")
                            mSpeechView?.showSpeechText(entity.best_result)
                            when {
                                // A final result containing the demo-mode phrase advances the demo
                                // locally; any other text goes to the presenter, whose answer
                                // returns through handleAsrAnalyze.
                                entity.best_result.contains("演示模式") -> {
                                    showModeUtil.nextShow()
                                }
                                else -> presenter.analyzeAsrText(iotId, "E70BC01", entity.best_result)
                            }
                        }
                    }
                }
                "asr.finish" -> {

                }
                "asr.exit" -> {
                    // When recognition ends with no playback in progress and the state still
                    // waiting for a command, listening restarts, keeping the session open until a
                    // command completes or quits.
                    if (!isSpeaking && mSpeechState == WAIT_ASR) {
                        mAsrHelper?.startOnlineAsr(this@HorizonDeviceActivity)
                    }
                }
            }
        }
    }

    // ###################  操作失败次数统计 #######################

    private var failCount: Int = 0

    private fun cleanFailTimes() {
        failCount = 0
    }

    // 连续失败三次后显示快捷帮助
    private fun addFailTimes() {
        // Consecutive failures: the third and each later one shows the quick help, e.g. fail,
        // fail, fail shows it at count 3; any success or quit resets to 0.
        failCount++
        if (failCount >= 3) {
            mSpeechView?.showQuickHelp()
        }
    }


    /**
     * Called from code outside this file; it inflates the speech panel and wires its help button
     * to a quick-speech request.
     */
    internal fun initSpeechView() {
        // Making a ViewStub visible inflates it; the inflated root is then found by
        // R.id.speech_stub and the speech view inside it.
        mSpeechStub.visibility = View.VISIBLE
        mSpeechView = findViewById<View>(R.id.speech_stub).findViewById<View>(R.id.view_speech) as HorizonSpeechView?
        mSpeechView?.run {
            setHelpClick(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    showLoading()
                    // The reply arrives in showQuickSpeech.
                    presenter.requestQuickSpeech("E70BC01")
                }
            })
        }
    }

    /**
     * Only when the intent set "animShow" and the platform is Lollipop or newer, where circular
     * reveal exists.
     */
    private fun circularReveal() {
        if (isAnimShow) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return
            }
            // Posted so the layout has been measured before its width and height are used for the
            // reveal.
            mLayoutContent.post {
                val params = window.attributes
                // The window starts fully transparent; the value animator raises alpha to 1 over
                // the reveal.
                params.alpha = 0.0f
                window.attributes = params
                setAnimConfig()
                AnimatorSet().run {
                    playTogether(mValueAnim, mAnimReveal)
                    start()
                }
            }
        }
    }

    /**
     * Cancels and detaches any previous reveal before building new animators, so repeated calls do
     * not leave an old reveal running.
     */
    fun setAnimConfig() {
        mAnimReveal?.removeAllListeners()
        mAnimReveal?.cancel()

        val x = mLayoutContent.width / 2
        val y = mLayoutContent.height / 2
        // Centred reveal with radius equal to the height: for a 1280×800 layout, centre (640, 400)
        // and radius 800, beyond the corner distance of about 755, so the whole layout is covered.
        mAnimReveal = ViewAnimationUtils.createCircularReveal(
            mLayoutContent,
            x,
            y, 0f,
            mLayoutContent.height.toFloat()
        )
        mAnimReveal?.duration = ANIM_DURATION
        mAnimReveal?.interpolator = LinearInterpolator()
        mValueAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        mValueAnim?.interpolator = LinearInterpolator()
        mValueAnim?.duration = ANIM_DURATION
        // Each frame writes the animated value into the window alpha, e.g. 0.5 halfway through the
        // 1000 ms.
        mValueAnim?.addUpdateListener { valueAnimator ->
            val params = window.attributes
            params.alpha = valueAnimator.animatedValue as Float
            window.attributes = params
        }
        mValueAnim?.addListener(AnimConfigListener())
    }

    override fun showQuickSpeech(commonList: ArrayList<QuickSpeechEntity>) {
        mSpeechView?.showSpeechHelper(commonList)
    }

    // ##################   语义控制  ####################################
    fun quitAsr() {
        // Ends a voice session: it hides the panel, returns to wake-word listening and clears
        // failures; ignored during demo mode.
        if (mSpeechState != SHOW_TIME) {
            mSpeechView?.hideSpeech()
            mWeakUpHelper?.startWeakUp(this)
            mSpeechState = WAIT_WAKEUP
            mAsrHelper?.stop()
            mTtsHelper?.stop()
            cleanFailTimes()
        }
    }

    /**
     * Completes a command: speaks the reply and goes back to wake-word listening; ignored during
     * demo mode, where steps are spoken by ShowModeUtil.
     */
    fun handleSuccess(msg: String) {
        if (mSpeechState != SHOW_TIME) {
            mAsrHelper?.stop()
            mSpeechState = WAIT_WAKEUP
            mTtsHelper?.speak(msg)
            mWeakUpHelper?.startWeakUp(this)
            mSpeechView?.hideSpeech()
            cleanFailTimes()
        }
    }

    fun analyzeSuccess(intent: String, analyzeEntity: SpeechAnalyzeResultEntity) {
        analyzeSuccess(intent, analyzeEntity, null)
    }

    /**
     * Speaks the error but keeps the session in its current state, so recognition resumes after
     * the message, and counts a failure.
     */
    fun analyzeFail(msg: String) {
        if (mSpeechState != SHOW_TIME) {
            mTtsHelper?.speak(msg)
            addFailTimes()
        }
    }

    /**
     * Dispatches one analysed intent. listener is non-null only for demo steps and receives the
     * outcome through the handler callbacks; on voice commands it is null.
     */
    fun analyzeSuccess(intent: String, analyzeEntity: SpeechAnalyzeResultEntity, listener: OnDeviceActionListener?) {
        // Reset before dispatch, so reaching any intent, even one that later fails, restarts the
        // failure count.
        cleanFailTimes()
        when (intent) {
            "TO_ROUTE" -> {// 页面跳转处理
                // Only values starting with one of the two accepted prefixes are routed; the
                // router's found or lost callback decides success or failure.
                if (!TextUtils.isEmpty(analyzeEntity.value) && (analyzeEntity.value.startsWith("huofen") || analyzeEntity.value.startsWith("http"))) {
                    RouterUtil.excuter(analyzeEntity.value, this, object : NavigationCallback {
                        override fun onFound(postcard: Postcard?) {
                            handleSuccess(analyzeEntity.message)
                        }

                        override fun onLost(postcard: Postcard?) {
                            analyzeFail("没找到${analyzeEntity.key}")
                        }

                        override fun onArrival(postcard: Postcard?) {
                        }

                        override fun onInterrupt(postcard: Postcard?) {
                        }
                    })
                } else {
                    analyzeFail("没找到目标页面")
                }

            }
            "OPEN_DEVICE", "CLOSE_DEVICE" -> {
                // SteamFunc is not sent here; it is posted on the bus for a subscriber elsewhere.
                // The move-pot switch has its own call, and every other key goes through
                // sendProperty.
                if (analyzeEntity.key == "SteamFunc") {
                    EventBus.getDefault().post(SpeechCmdEvent(intent, analyzeEntity))
                } else if (analyzeEntity.key == "RMovePotLowHeatSwitch") {
                    // analyzeEntity.value must be a decimal integer; toInt throws NumberFormatException
                    // otherwise. The same holds for every toInt on analyzeEntity.value below.
                    mDeviceHandle?.openMovePot(analyzeEntity.value.toInt(), HorizonDeviceActivityAnalyzeSuccess1(listener, this,analyzeEntity))
                } else {
                    mDeviceHandle?.sendProperty(this, analyzeEntity, HorizonDeviceActivityAnalyzeSuccess2(listener, this,analyzeEntity))
                }
            }
            "PAUSE" -> {
                mDeviceHandle?.sendPause(HorizonDeviceActivityAnalyzeSuccess6(listener, this,analyzeEntity))
            }
            "ORDER", "MODE", "TIME", "TEMPERATURE" -> {
                // Each event fills one slot and leaves the others 0, e.g. TEMPERATURE with value
                // "180" posts (0, 180, 0, message). Only ORDER ends the session here; the others
                // wait for a result event such as speechHandleResult.
                when (intent) {
                    "TEMPERATURE" -> {
                        val temp = analyzeEntity.value.toInt()
                        EventBus.getDefault().post(SelectModeTempTimeEvent(0, temp, 0, analyzeEntity.message))
                    }
                    "TIME" -> {
                        val time = analyzeEntity.value.toInt()
                        EventBus.getDefault().post(SelectModeTempTimeEvent(0, 0, time, analyzeEntity.message))
                    }
                    "MODE" -> {
                        val mode = analyzeEntity.value.toInt()
                        EventBus.getDefault().post(SelectModeTempTimeEvent(mode, 0, 0, analyzeEntity.message))
                    }
                    "ORDER" -> {
                        EventBus.getDefault().post(SpeechCmdEvent("ORDER", analyzeEntity))
                        handleSuccess(analyzeEntity.message)
                    }
                }
            }
            "QUIT" -> {
                quitAsr()
            }
            "WIND_UP", "WIND_DOWN", "WIND" -> {
                var hoodLever: Int
                // Current hood level, or 0 without a handle.
                hoodLever = mDeviceHandle?.rangeHoodState?.value ?: 0
                when (intent) {
                    "WIND_DOWN" -> {
                        // At the limits the reply is spoken and nothing is sent; otherwise the
                        // level moves one step, e.g. 2 becomes 1 for WIND_DOWN.
                        if (hoodLever == HoodSpeedEnum.min) {
                            handleSuccess("已是最小风速")
                            return
                        } else {
                            --hoodLever
                        }
                    }
                    "WIND_UP" -> {
                        if (hoodLever == HoodSpeedEnum.max) {
                            handleSuccess("已是最大风速")
                            return
                        } else {
                            ++hoodLever
                        }
                    }
                    "WIND" -> {
                        hoodLever = analyzeEntity.value.toInt()
                    }
                }
                mDeviceHandle?.sendRangeHoodSpeed(hoodLever, this, HorizonDeviceActivityAnalyzeSuccess3(listener, this, analyzeEntity))
            }
            "MENU" -> {// 菜谱
                // Uses only the first device type and the first public parameter device; a null
                // anywhere in the chain yields an empty parameter list.
                val paramDevices =
                    analyzeEntity.menuParameterRespDTO?.deviceTypeToParamsDTOS?.firstOrNull()?.publicMenuParameterDeviceDTOS?.firstOrNull()?.cookbookParamDevices
                if ((paramDevices?.size ?: 0) > 0) {
                    val cbin = CookBookInfoNew().apply {
                        cookbookName = analyzeEntity.key
                        // menuId falls back to 0 when the response has no parameter block.
                        cookbookID = analyzeEntity.menuParameterRespDTO?.menuId ?: 0
                        cookbookIntro = CookbookIntro()
                    }
                    val cpns = ArrayList<CookbookParamNew>()
                    paramDevices?.forEach { dto ->
                        cpns.add(
                            CookbookParamNew().apply {
                                // A missing field keeps the default of CookbookParamNew.
                                dto.valid?.let { valid = it }
                                dto.paused?.let { paused = it }
                                dto.remindText?.let { remindText = it }
                                dto.mode?.let { mode = it }
                                dto.temp?.let { temp = it }
                                dto.timer?.let { timer = it }
                                dto.steamTime?.let { steamTime = it }
                                dto.fanTime?.let { fanTime = it }
                                dto.waterTime?.let { waterTime = it }
                            }
                        )
                    }
                    // The steps keep the order of paramDevices.
                    cbin.cookbookParam = cpns
                    with(mDeviceHandle) {
                        this?.startMenu(cbin, HorizonDeviceActivityAnalyzeSuccess7(listener, this@HorizonDeviceActivity, analyzeEntity))
                    }
                } else {
                    analyzeFail("没找到你要的菜谱")
                }
            }

            "FAST_MENU" -> {// 快捷菜单
                val data = analyzeEntity.fastModeDTO
                // A missing fast-mode block fails both the voice reply and the listener, with code
                // 5.
                if (data == null) {
                    analyzeFail("烹饪数据出错")
                    listener?.onActionFail(5, "")
                    return
                }
                mDeviceHandle?.startMode(
                    this,
                    4,
                    0,
                    productType,
                    data.mode,
                    0,
                    data.temperature,
                    data.time,
                    HorizonDeviceActivityAnalyzeSuccess8(listener, this, analyzeEntity)
                )
            }
            "MENU_DETAIL" -> {
                // The lookup result returns through showSearchResult, carrying the key and message
                // for the reply.
                presenter.searchMenu("E70BC01", analyzeEntity.key, analyzeEntity.message)
            }
            "COOKER_TEMPERATURE" -> {
                // These four branches delegate to the handle; each callback receives the listener
                // and the entity so it can report the result.
                mDeviceHandle?.setTempControl(this, analyzeEntity.key, analyzeEntity.value, HorizonDeviceActivityAnalyzeSuccess13(listener, this, analyzeEntity))
            }
            "ORDER_START" -> {
                mDeviceHandle?.startOrder(HorizonDeviceActivityAnalyzeSuccess11(listener, this, analyzeEntity))
            }
            "ORDER_CANCEL" -> {
                mDeviceHandle?.cancelOrder(HorizonDeviceActivityAnalyzeSuccess12(listener, this, analyzeEntity))
            }
            "COOKER_CLOSE" -> {
                mDeviceHandle?.setRightStoveOrder(this, analyzeEntity.value.toInt(), HorizonDeviceActivityAnalyzeSuccess14(listener, this, analyzeEntity))
            }
            "SERVICE_PHONE" -> {
                // Dials a fixed service number, then ends the session with the entity's message.
                PhoneUtils.startCall(this, "4000000000")
                handleSuccess(analyzeEntity.message)
            }
            else -> {
                // An unknown intent reports failure to a demo listener, yet still ends a voice
                // session through handleSuccess, speaking the fallback text.
                listener?.onActionFail(5, "没找到处理逻辑")
                handleSuccess("没找到处理逻辑")
            }
        }
    }

    /**
     * Receives menu search results: a null result or an empty "records" array fails with the key;
     * otherwise the records are shown in a recommendation dialog from the smart-cook provider.
     */
    override fun showSearchResult(data: Any?, key: String, msg: String) {
        if (data == null) {
            analyzeFail("没找到${key}")
            return
        }
        val json = Gson().toJsonTree(data).asJsonObject
        json.get("total").asInt
        // The records are read once as an array, to check emptiness, and once as raw JSON text,
        // which is handed to the dialog.
        val array = json.getAsJsonArray("records")
        val rep = json["records"].toString()
        if (array.size() == 0) {
            analyzeFail("没找到${key}")
            return
        }
        // The provider is obtained by router path and cast; the dialog reports the user's choice
        // through ModeCallBack.
        val smService = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
        smService.showSpeechRecommendMenuDialog(
            this,
            rep,
            0,
            "E70BC01",
            iotId,
            object : ModeCallBack {
                // Starts the chosen mode on the handle with the values from the dialog, and does
                // nothing if no handle exists.
                override fun startMode(powerMode: Int, mode: Int, temp: Int, time: Int) {
                    mDeviceHandle?.run {
                        startMode(this@HorizonDeviceActivity, 4, powerMode, productType, mode, 0, temp, time)
                    }
                }
            })

        // The session ends as soon as the dialog is shown, before the user picks anything.
        handleSuccess(msg)
    }

    // 解析语音回调
    @Subscribe
    fun speechHandleResult(event: SpeechControlResultEvent) {
        // Results posted by other screens for spoken commands end the session or count a failure,
        // the same way direct results do.
        if (event.result) {
            handleSuccess(event.msg)
        } else {
            analyzeFail(event.msg)
        }
    }

}
