/*
 * Runs the landscape control page for one washer device, found by the iotId and productKey passed
 * in the launch intent. initContentView binds the views, wires the click and show-mode listeners,
 * and starts a device lookup one second later. When the device arrives, refreshState wraps it in
 * an AiCommonWasherImpl handle once and then redraws the top state view, the warning badge and the
 * after-wash view on every property change. Errors and finished wash runs are spoken through TTS,
 * which is only created after the runtime permissions are granted. A NavHostFragment holds the
 * inner pages, and EventBus events drive moves to the history page, the smart-setting details,
 * mode previews and the speech show.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.event.AiWasherSelectModeEvent
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonErrorDialog
import com.aliyun.iot.ilop.horizontal_page.event.DeviceInitEvent
import com.aliyun.iot.ilop.horizontal_page.event.GoToWashHistoryFrgEvent
import com.aliyun.iot.ilop.horizontal_page.event.GoToWasherSmartSettingDetailEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechShowStartEvent
import com.aliyun.iot.ilop.horizontal_page.util.ShowModeUtil
import com.aliyun.iot.ilop.horizontal_page.views.AiTopNotificationHelper
import com.aliyun.iot.ilop.horizontal_page.washer.handle.AiCommonWasherImpl
import com.aliyun.iot.ilop.horizontal_page.washer.views.HorizonWasherTopStateView
import com.aliyun.iot.ilop.horizontal_page.washer.views.WasherAfterWashStateView
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.library_speech.tts.HxrTtsHelper
import com.torsavio.library_speech.tts.MessageListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HorizonWasherDeviceActivity :
    BizViewExtraActivity<HorizonWasherDevicePresenter>(),
    HorizonWasherDeviceContract.View {

    /**
     * Bound in initContentView; a click pops the inner back stack first and leaves for the regular
     * control page only when nothing is left to pop.
     */
    private lateinit var mBtnClose: AppCompatImageView

    private lateinit var mLayoutTitle: ConstraintLayout
    /**
     * Shown together with the count badge only while the handle reports at least one error; a
     * click opens the error list dialog.
     */
    private lateinit var mBtnWarning: AppCompatImageView
    private lateinit var mTvWarningCount: AppCompatTextView

    /**
     * Public so the top toast helper can use it as the anchor for error notifications.
     */
    lateinit var mLayoutContent: ConstraintLayout

    /**
     * Stays null until the permission request in speakText or startSpeechShowEvent is granted;
     * every use goes through ?. so speech asked for before then is dropped.
     */
    private var mTtsHelper: HxrTtsHelper? = null

    /**
     * Set before the permission result arrives and never cleared, so permissions are requested at
     * most once per activity; if they are denied, mTtsHelper stays null and later speech calls do
     * nothing.
     */
    private var hasInitSpeech: Boolean = false

    /**
     * Filled by either device init callback; refreshState returns early while it is null.
     */
    private var marsDevice: CommonMarsDevice? = null

    /**
     * Created once, on the first refreshState that has a device, and read by showState, showError,
     * selectMode and the history event.
     */
    var mDeviceHandle: IWasherDeviceService? = null

    lateinit var iotId: String

    private lateinit var mAfterWashView: WasherAfterWashStateView

    private var navHost: NavHostFragment? = null
    private var controller: NavController? = null

    private var hasShowDialog = false

    /**
     * A history request that is waiting: set together with historyBundle by goToWashHistoryFrg and
     * cleared in onResume when the navigation runs.
     */
    private var showHistory = false
    private var historyBundle: Bundle? = null
    /**
     * Kept in step by the destination listener; true only while the main fragment is the current
     * destination.
     */
    private var isShowMainFragment = true


    private lateinit var mTopStateView: HorizonWasherTopStateView
    private var showModeUtil: ShowModeUtil? = null

    private lateinit var productKey: String

    /**
     * Requested together; RxPermissions emits one result that is true only when every permission
     * in the array is granted.
     */
    private val permissions = arrayOf(
        "android.permission.RECORD_AUDIO",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.INTERNET",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    /**
     * Uses the bundle built from the handle's device, so it must only run after goToWashHistoryFrg
     * has filled historyBundle.
     */
    private fun gotoHistory() {
        findNavController(R.id.layout_fragment).navigate(R.id.washHistoryFragment, historyBundle)
    }

    /**
     * Only logs the start and end of each utterance; the utterance id is not used.
     */
    private var mSpeechSpeakListener: MessageListener = object : MessageListener() {

        override fun onSpeechStart(utteranceId: String?) {
            super.onSpeechStart(utteranceId)
            Logger.t("HxrSpeechHelper").d("开始播放语音：speech_start")
        }

        override fun onSpeechFinish(utteranceId: String?) {
            super.onSpeechFinish(utteranceId)
            Logger.t("HxrSpeechHelper").d("语音播放借宿：onSpeechFinish")
        }
    }

    var unBindListener: OnDeviceUnbindListener? = null
    var onDeviceStateChange: OnDevicePropertiesChangeListener? = null

    /**
     * Creates both device listeners first, because onInit and onInitCache register them with !!
     * and would throw if they were still null.
     */
    private fun initDevice() {
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {

                // The dialog is posted to the UI thread so it works whichever thread delivers the
                // unbind callback; dismissing it finishes the activity.
                runOnUiThread {
                    HxrNfcDialog.builder(this@HorizonWasherDeviceActivity)
                        .setTitle("设备已解绑")
                        .setLeftTxet("知道了")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                dialog?.dismiss()
                                finish()
                            }

                        })
                        .show()
                }

            }

        }

        onDeviceStateChange = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                refreshState()
            }
        }

        // The lookup starts one second after initContentView; the isDestroyed check stops a page
        // that has already closed from binding to the device.
        mLayoutTitle.postDelayed({
            if (isDestroyed) return@postDelayed
            val marsDevicesManager = MarsDevicesManager.get()
            marsDevicesManager.getDeviceByIotId(
                this,
                iotId,
                productKey,
                object : CommonMarsDevice.OnDeviceCallBack {
                    override fun onStartInit() {
                        Logger.t("")
                    }

                    // Registers the listeners, draws the first state, then posts DeviceInitEvent
                    // so other subscribers know this iotId is ready.
                    override fun onInit(device: CommonMarsDevice) {
                        if (isDestroyed) return
                        marsDevice = device
                        marsDevice?.addDeviceUnBindListener(unBindListener!!)
                        marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                        refreshState()
                        EventBus.getDefault().post(DeviceInitEvent(iotId))
                    }

                    // A cached device may hold stale values, so this path also asks for fresh
                    // properties and status before drawing and posting the same event.
                    override fun onInitCache(device: CommonMarsDevice) {
                        if (isDestroyed) return
                        marsDevice = device
                        marsDevice?.addDeviceUnBindListener(unBindListener!!)
                        marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                        marsDevice?.refreshProperties()
                        marsDevice?.getStatus(null)
                        refreshState()
                        EventBus.getDefault().post(DeviceInitEvent(iotId))
                    }

                    // On failure marsDevice stays null, so refreshState keeps returning early and
                    // no handle is ever created.
                    override fun onInitFail(msg: String) {
                        hideLoading()
                    }

                })
        }, 1000)
    }


    private fun initListener() {
        mBtnClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                // popBackStack returns false when the current page is the start destination; only
                // then does the close button jump to the device control page and finish this
                // activity.
                if (!findNavController(R.id.layout_fragment).popBackStack()) {
                    DevicePageJumpUtil.jumpDeviceControlPage(
                        this@HorizonWasherDeviceActivity,
                        iotId,
                        productKey,
                        ""
                    )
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

        // Each show-mode step only speaks its text; the action and data values are ignored here.
        // showModeUtil must already exist, which initContentView ensures by creating it before
        // initListener.
        showModeUtil?.setHandleStepListener(object : ShowModeUtil.OnHandleListener {
            override fun onHandleStep(action: String, speakText: String, data: String) {
                mTtsHelper?.speak(speakText)
            }

            override fun onEndShow() {

            }

            override fun onStartShow() {

            }
        })
    }

    private fun isShowBack(show: Boolean) {
        if (show) {
            mBtnClose.setImageResource(R.drawable.device_icon_horizon_control_back)
        } else {
            mBtnClose.setImageResource(R.drawable.device_icon_horizon_control_back)
        }
    }


    /**
     * Can be called from the property listener on any thread, so all work runs on the UI thread.
     * The first call that has a device builds the handle and registers its three listeners; every
     * call then ends with showState. Example: a property change before the device resolves returns
     * at the null check and draws nothing.
     */
    fun refreshState() {
        runOnUiThread {
            val mDevice = marsDevice ?: return@runOnUiThread

            if (mDeviceHandle == null) {
                val prodKey = this@HorizonWasherDeviceActivity.productKey
                val impl = AiCommonWasherImpl(prodKey, mDevice)
                mDeviceHandle = impl
                mAfterWashView.initHandle(impl)
                impl.setShowErrorListener(object :
                    OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, error: Int) {

                        // The error code passed in is not used; the current error is read again
                        // from the handle, and only an entry with a non-empty type is spoken and
                        // shown, as a toast titled "【T】D" for type T and description D.
                        val errorCodeEntity: ErrorCodeEntity? = mDeviceHandle?.getErrorCodeShow()

                        if (!TextUtils.isEmpty(errorCodeEntity?.type)) {
                            val speakText = errorCodeEntity?.desc ?: ""
                            speakText(speakText)
                            runOnUiThread {
                                AiTopNotificationHelper.get().showTopToast(
                                    this@HorizonWasherDeviceActivity,
                                    mLayoutContent,
                                    "【${errorCodeEntity?.type}】${errorCodeEntity?.desc}",
                                    errorCodeEntity?.solution ?: "",
                                    ""
                                )
                            }
                        }
                    }

                })

                impl.setOnRunStateChangeListener(object :
                    OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {

                        // Only the COMPLETE state produces speech; every other run state change is
                        // silent.
                        if (data == DataRunStateEnum.COMPLETE) {
                            speakText("洗碗机洗涤完成")
                        }
                    }
                })

                // The fruit-and-vegetable side has its own run state listener with its own
                // completion phrase.
                impl.setGardenStuffOnRunStateChangeListener(object :
                    OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        if (data == DataRunStateEnum.COMPLETE) {
                            speakText("果蔬机洗涤完成")
                        }
                    }
                })

            }

            showState()
        }
    }

    /**
     * With no handle yet, the dialog still opens, with an empty error list.
     */
    private fun showError() {
        val errors = mDeviceHandle?.getErrorInfos()
        val dialog = HxrHorizonErrorDialog()
        dialog.setErrors(errors ?: java.util.ArrayList())
        dialog.showDialog(this@HorizonWasherDeviceActivity)
    }

    /**
     * Draws nothing until refreshState has created the handle. The run steps come from the current
     * mode, attach mode and step, so they are rebuilt on every refresh.
     */
    private fun showState() {
        val handle = mDeviceHandle ?: return
        mTopStateView.showState(
            handle.getRSYState(),
            handle.getXWYState(),
            handle.getLDJState()
        )

        mTopStateView.showRunStep(
            handle.washerIsRunning(),
            handle.getWashCurrentStepList(
                handle.getRunMode(),
                handle.getRunAttachMode(),
                handle.getCurrentStep()
            )
        )

        // 故障提示
        val size = handle.getErrorInfos().size
        // INVISIBLE keeps the layout space. Example: three errors show the icon and a badge
        // reading "3"; zero errors hide both, though the text is still set to "0".
        mBtnWarning.visibility = if (size > 0) View.VISIBLE else View.INVISIBLE
        mTvWarningCount.visibility = if (size > 0) View.VISIBLE else View.INVISIBLE
        UIUtils.setText(mTvWarningCount, size.toString())


        mAfterWashView.showAfterWashState(handle.isOpenTableWear())
    }

    /**
     * TTS播放语音
     */
    fun speakText(text: String) {

        // Empty text returns at once and does not start the permission request.
        if (TextUtils.isEmpty(text)) return

        // On the first call the text is spoken only after the permission result arrives and is
        // granted; if permission is refused, that text is lost.
        if (!hasInitSpeech) {
            hasInitSpeech = true
            val rxPermissions: RxPermissions = RxPermissions(this)
            rxPermissions.request(*permissions)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            mTtsHelper = HxrTtsHelper()
                            mTtsHelper?.init(
                                this@HorizonWasherDeviceActivity,
                                mSpeechSpeakListener
                            )

                            mTtsHelper?.speak(text)
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        } else {
            // Stopping first lets the new text cut off any utterance still playing instead of
            // queuing behind it.
            mTtsHelper?.stop()
            mTtsHelper?.speak(text)
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_horizon_washer_device_control
    }


    /**
     * This does not navigate. It stores the arguments and a flag, and onResume performs the
     * navigation. The event is ignored unless mDeviceHandle is set and is a WasherServiceImpl.
     */
    @Subscribe
    fun goToWashHistoryFrg(event: GoToWashHistoryFrgEvent) {
        val handle = mDeviceHandle as? WasherServiceImpl ?: return
        historyBundle = Bundle()
        historyBundle?.putString("iotId", handle.mDevice.iotId)
        historyBundle?.putString("productKey", handle.mDevice.productKey)
        showHistory = true
    }

    /**
     * Delivered on the main thread because it calls the NavController; the target page gets the
     * activity's iotId and the event's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goToWasherSmartSettingDetail(event: GoToWasherSmartSettingDetailEvent) {
        val bundle = Bundle()
        bundle.putString("iotId", iotId)
        bundle.putInt("type", event.type)
        findNavController(R.id.layout_fragment).navigate(R.id.washSmartSettingDetailFragment, bundle)
    }

    /**
     * Missing extras become empty strings, so lookups run with an empty id instead of failing
     * here. Views and showModeUtil are set before initListener and initDevice because both use
     * them.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)

        
        iotId = intent.extras?.getString("iotId") ?: ""
        productKey = intent.extras?.getString("productKey") ?: ""
        
        viewExtras.titleBar.hideDefaultTitleBar()

        mLayoutContent = findViewById(R.id.layout_content)
        mLayoutTitle = findViewById(R.id.layout_title)
        mBtnClose = findViewById(R.id.iv_close)
        mBtnWarning = findViewById(R.id.iv_warning)
        mTvWarningCount = findViewById(R.id.tv_warning_count)



        mTopStateView = findViewById(R.id.layout_title_center)
        mAfterWashView = findViewById(R.id.view_after_wash)
        showModeUtil = ShowModeUtil(productKey)
        // Hides the system bars and makes them transparent so the page fills the whole landscape
        // screen.
        ImmersionBar.with(this)
            .transparentStatusBar()//透明状态栏，不写默认透明色
            .transparentNavigationBar()//透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
            .fullScreen(true)
            .hideBar(
                BarHide.FLAG_HIDE_BAR)//隐藏状态栏或导航栏或两者，不写默认不隐藏
            .init()

        initListener()


        initDevice()



    }


    /**
     * Expects iotId and productKey to be set already, since they are lateinit and read below to
     * build the graph argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)


        // Registered here and unregistered in onDestroy; the @Subscribe methods receive nothing
        // outside that window.
        EventBus.getDefault().register(this)

        val agrment = Bundle()
        agrment.putString("iotId", iotId)
        agrment.putString("productKey", productKey)

        // The cast throws if the container is not a NavHostFragment.
        navHost =
            supportFragmentManager.findFragmentById(R.id.layout_fragment) as NavHostFragment
        controller = navHost?.navController

        controller?.setGraph(R.navigation.horizon_washer_nav_graph)


        val graph = controller?.graph

        // The bundle with iotId and productKey becomes the default value of a graph-level argument
        // named deviceInfo, set after setGraph because the graph only exists from then on.
        val builder: NavArgumentBuilder = NavArgumentBuilder()
        builder.defaultValue = agrment

        val argument: NavArgument = builder.build()

        graph?.addArgument("deviceInfo", argument)



        // Runs on every destination change, so the back icon and isShowMainFragment always follow
        // the page now shown.
        controller?.addOnDestinationChangedListener { controller, destination, arguments ->

            Logger.d("=====")
            isShowBack(destination.id != R.id.horizonWasherMainFragment)

            isShowMainFragment = destination.id == R.id.horizonWasherMainFragment
        }

        // Opens the start dialog activity above this page with isFirst set, passing the same ids.
        if (!hasShowDialog) {
            val intent = Intent(
                this,
                DeviceStartDialogActWasher::class.java
            )
            intent.putExtra("iotId", iotId)
            intent.putExtra("productKey", productKey)
            intent.putExtra("isFirst", true)
            startActivity(intent)
        }


        PageManger.onTracePageEnd(this, "onCreate", true)
    }


    /**
     * Releases everything this activity registered: the EventBus subscription, the TTS engine, the
     * handle's listeners and both device listeners. The null checks make the !! casts below
     * succeed.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        mTtsHelper?.onDestroy()

        mDeviceHandle?.unRegisterListener()

        if (unBindListener != null) {
            marsDevice?.removeDeviceUnBindListener(unBindListener!!)
        }

        if (onDeviceStateChange != null) {
            marsDevice?.removeDevicePropertiesListener(onDeviceStateChange!!)
        }

    }

    /**
     * A new intent replaces iotId and productKey and, unless the main fragment is already showing,
     * pops back to it; passing false keeps the main fragment on the stack.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val extras: Bundle? = intent.extras
            if (extras != null) {
                iotId = extras.getString("iotId") ?: ""
                productKey = extras.getString("productKey") ?: ""
                val currentDestination =
                    findNavController(R.id.layout_fragment).currentDestination
                if (currentDestination?.id != R.id.horizonWasherMainFragment) {
                    findNavController(R.id.layout_fragment).popBackStack(
                        R.id.horizonWasherMainFragment,
                        false
                    )
                }

            }
        }
    }

    /**
     * Pending history navigation runs here, after super.onResume, so the move happens once the
     * activity is in the foreground; the flag is cleared first so it runs only once.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()

        if (showHistory) {
            showHistory = false
            gotoHistory()
        }


        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Shows the chosen mode on the top view, then rebuilds the run steps from the handle's current
     * state; without a handle the event is ignored.
     */
    @Subscribe
    fun selectMode(event: AiWasherSelectModeEvent) {
        val mDevice = mDeviceHandle ?: return
        mTopStateView.selectMode(event.isWasher, event.mode)

        mTopStateView.showRunStep(
            mDevice.washerIsRunning(),
            mDevice.getWashCurrentStepList(
                mDevice.getRunMode(),
                mDevice.getRunAttachMode(),
                mDevice.getCurrentStep()
            )
        )

    }

    /**
     * Toggles the guided show. The first event requests permissions and, once they are granted,
     * creates the TTS engine and starts the first step; later events stop a running show and its
     * speech, or move to the next step.
     */
    @Subscribe
    fun startSpeechShowEvent(event: SpeechShowStartEvent) {

        if (!hasInitSpeech) {
            hasInitSpeech = true
            val rxPermissions: RxPermissions = RxPermissions(this)
            rxPermissions.request(*permissions)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            mTtsHelper = HxrTtsHelper()
                            mTtsHelper?.init(
                                this@HorizonWasherDeviceActivity,
                                mSpeechSpeakListener
                            )

                            showModeUtil?.nextShow()
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        } else {
            if (showModeUtil?.isShowIng() == true) {
                showModeUtil?.stop()
                mTtsHelper?.stop()
            } else {
                showModeUtil?.nextShow()
            }
        }
    }

    /**
     * Gives the base activity the presenter bound to this view.
     */
    override fun createPresenter(): HorizonWasherDevicePresenter = HorizonWasherDevicePresenter(this)


    /**
     * Each begin and end trace pair wraps the super call, so the traced span covers the framework
     * work of that lifecycle step.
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

    /**
     * Only a single trace point is recorded here, before super runs.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
