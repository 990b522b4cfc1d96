/*
 * Shows a full-screen page that embeds a fragment chosen by the "path" route extra and draws a top
 * bar with live stove and range-hood state over it. After the views are bound, initDevice waits
 * 500 ms and then asks MarsDevicesManager for the device by iotId and productKey. When a device
 * arrives, the unbind and property listeners are attached and refreshState runs. On its first run,
 * refreshState builds a SingleBoxStoveImpl handle, and every run copies light, hood speed, gas,
 * oil, water, error and order-timer values from that handle into the top bar. Button clicks act
 * through the handle or open dialogs, and EventBus events close the page.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.Manifest
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonErrorDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.RangeHoodSelectDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.StoveOrderDialog
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.horizontal_page.views.AiTopNotificationHelper
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodSpeedBtnView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonStoveTopStateView
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.view.AITopLeftOrderTimeView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.event.OnPopNavigation
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The presenter is a bare ViewPresenter of BaseView and BaseModel, built in createPresenter; the
 * page logic works through the views and the device handle.
 */
class HorizonCommonSubActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private val TAG = "HorizonCommonSubActivity"
    /**
     * iotId and productKey are set in initContentView from the intent extras, with an empty string
     * when an extra is missing. They are lateinit, so they can only be read after initContentView
     * has run.
     */
    private lateinit var iotId: String
    private lateinit var productKey: String

    /**
     * 顶部栏
     */
    private lateinit var mLayoutTitle: ConstraintLayout
    /**
     * mLayoutContent is the anchor view for the top toast that the error listener shows in
     * refreshState.
     */
    private lateinit var mLayoutContent: ConstraintLayout
    private lateinit var mBtnWarning: AppCompatImageView
    private lateinit var mTvWarningCount: AppCompatTextView
    private lateinit var mBtnTakePicture: AppCompatImageView
    private lateinit var mBtnClose: AppCompatImageView
    /**
     * mBtnRangehood shows the current hood speed and smart-smoke mode, and its click opens
     * RangeHoodSelectDialog.
     */
    private lateinit var mBtnRangehood: HorizonHoodSpeedBtnView
    private lateinit var mBtnLight: AppCompatImageView
    private lateinit var mBtnVoice: AppCompatImageView
    /**
     * mTvOrderLeftTime shows the order countdown text set in refreshState; its click opens an
     * order dialog for one stove.
     */
    private lateinit var mTvOrderLeftTime: AITopLeftOrderTimeView
    private lateinit var mTopStateView: HorizonStoveTopStateView
    /**
     * showHoodSpeed casts this view's drawable to AnimationDrawable, so the layout must give it an
     * animation-list drawable.
     */
    private lateinit var mIvWind: AppCompatImageView

    /**
     * 权限列表
     */
    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 失败次数
     */
    private var failCount = 0
    /**
     * Gates the wind animation in showHoodSpeed and the light background in showTopState; both
     * stay off while this is false.
     */
    private var isShowMainFragment = false

    /**
     * Stays null until refreshState runs with a device. Every read goes through ?. and falls back
     * to 0, false or HoodSpeedEnum.STOP, so the UI shows defaults until then.
     */
    private var mDeviceHandle: IDeviceHandle? = null
    /**
     * Set by the onInit or onInitCache callback and cleared in onDestroy; refreshState does
     * nothing while it is null.
     */
    private var marsDevice: CommonMarsDevice? = null
    override fun createPresenter() = ViewPresenter<BaseView, BaseModel>(this)

    override fun getContentLayoutId() = R.layout.activity_horizon_common_sub_activity

    private fun isShowBack(isShowBack: Boolean) {
        if (isShowBack) mBtnClose.setImageResource(
            R.drawable.device_icon_horizon_control_back
        )
        else mBtnClose.setImageResource(
            R.drawable.device_icon_horizon_control_back
        )
    }

    /**
     * Reads the extras, binds every view, adds the routed fragment, and only then wires listeners
     * and the device. initListener and initDevice touch the bound views, so the findViewById calls
     * must come first.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        val bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        viewExtras.titleBar.hideDefaultTitleBar()

        mLayoutTitle = findViewById(R.id.layout_title)
        mLayoutContent = findViewById(R.id.layout_content)
        mBtnClose = findViewById(R.id.iv_close)
        mBtnWarning = findViewById(R.id.iv_warning)
        mTvWarningCount = findViewById(R.id.tv_warning_count)
        mBtnTakePicture = findViewById(R.id.iv_tack_picture)
        // The take-picture button is hidden from the start, so its click route below runs only if
        // something makes it visible.
        mBtnTakePicture.visibility = View.GONE
        mBtnRangehood = findViewById(R.id.iv_range_hood)
        mBtnLight = findViewById(R.id.iv_light)
        mBtnVoice = findViewById(R.id.iv_voice)
        mTvOrderLeftTime = findViewById(R.id.tv_right_stove_order_left_time)

        mTopStateView = findViewById(R.id.layout_title_center)
        mIvWind = findViewById(R.id.view_wind)

        val path = intent?.getStringExtra("path")
        super.initContentView(view)
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // The fragment gets the whole intent extras as its arguments, so it sees the same iotId,
        // productKey and path as this activity.
        val fragment = RouterUtil.getFragmentByRoute(path)
        fragment.arguments = intent.extras
        transaction.add(R.id.container_fragment, fragment)
        transaction.commit()

        hideStatusBar()
        initBottomUI()
        initListener()
        initDevice()
        isShowBack(true)
    }

    /**
     * Sets transparent system bars and full screen. onWindowFocusChanged calls this again whenever
     * the window regains focus.
     */
    private fun hideStatusBar() {
        ImmersionBar.with(this).transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    /**
     * The listener instances are kept in fields so that onDestroy can remove the same objects that
     * were added to the device.
     */
    private var unBindListener : OnDeviceUnbindListener? = null
    private var onDeviceStateChange : OnDevicePropertiesChangeListener? = null
    private fun initDevice() {
        unBindListener = object: OnDeviceUnbindListener{
            override fun unBind() {
                // The dialog has a single button; dismissing through it also finishes the page,
                // because the device is no longer bound.
                HxrDialog.builder(this@HorizonCommonSubActivity)
                        .setTitle("设备已解绑")
                        .setLeftTxet("知道了")
                        .setLeftClick { di: DialogInterface?, _: Int ->
                            di!!.dismiss()
                            finish()
                        }.show()
            }
        }
        onDeviceStateChange = object: OnDevicePropertiesChangeListener{
            override fun onChange() {
                refreshState()
            }

        }
        // The device lookup is posted 500 ms after the content is set up. postDelayed runs it on
        // the main thread.
        mLayoutTitle.postDelayed({
            val marsManager: MarsDevicesManager = MarsDevicesManager.get()
            marsManager.getDeviceByIotId(this@HorizonCommonSubActivity, iotId, productKey, object: CommonMarsDevice.OnDeviceCallBack{
                // Cached device: the listeners are attached, fresh properties and status are
                // requested, and the cached state is drawn right away. The isDestroyed check stops
                // a late callback from attaching listeners to a closed page.
                override fun onInitCache(device: CommonMarsDevice) {
                    if (this@HorizonCommonSubActivity.isDestroyed) return
                    marsDevice = device
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                    marsDevice?.refreshProperties()
                    marsDevice?.getStatus(null)
                    refreshState()
                }

                // Same attach as onInitCache, but without requesting a property refresh;
                // refreshState draws whatever the device holds.
                override fun onInit(device: CommonMarsDevice) {
                    if (this@HorizonCommonSubActivity.isDestroyed) return
                    marsDevice = device
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                    refreshState()
                }

                // On failure only the loading indicator is hidden, so marsDevice stays null and
                // the top bar keeps its defaults.
                override fun onInitFail(msg: String) {
                    hideLoading()
                }

                override fun onStartInit() {
                    Logger.t("")
                }

            })
        }, 500L)
    }


    /**
     * PageManger begin and end traces wrap the whole lifecycle step, with super in between.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()

        showQuickMenu()
        TimeCalcUtil.endTime("无屏变有屏启动时间")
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
     * Undoes onCreate and initDevice: unregisters from EventBus, removes both device listeners,
     * lets the handle release its resources, and drops the device reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unBindListener?.let { marsDevice?.removeDeviceUnBindListener(it) }
        onDeviceStateChange?.let { marsDevice?.removeDevicePropertiesListener(it) }
        mDeviceHandle?.onDestroy()
        marsDevice = null
    }
    /**
     * The EventBus registration here is paired with the unregister in onDestroy; it enables the
     * backNav and finishAct subscribers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Any OnPopNavigation posted on the default bus while this page is registered closes it.
     */
    @Subscribe
    fun backNav(event: OnPopNavigation) {
        finish()
    }

    /**
     * hoodDialog is kept in a field so that both the failure callback and the hood-speed listener
     * can redraw it with the device's real values.
     */
    private var hoodDialog: RangeHoodSelectDialog? = null
    /**
     * hoodAnim is taken from mIvWind's drawable on the first showHoodSpeed call and reused after
     * that.
     */
    var hoodAnim: AnimationDrawable? = null
    private fun initListener() {
        mBtnClose.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                Logger.d("----------")
                finish()

            }
        })
        mBtnWarning.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showError()
            }
        })

        mBtnTakePicture.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    val model = DeviceInfoEnum.getEnumByValue(productKey).productType
                    val excuter =
                        "huofen://menu/ocrMaterialForNfc?iotId=$iotId" +
                                "&productKey=" + productKey +
                                "&deviceType=" + model
                    RouterUtil.excuter(excuter, this@HorizonCommonSubActivity)

                }
            })
        mBtnVoice.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }
        })
        // Sends the opposite of the button's current selected state. The selected flag itself
        // changes only later, when refreshState reads lightState back from the handle.
        mBtnLight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mDeviceHandle?.sendLightState(!mBtnLight.isSelected)
            }
        })
        mBtnRangehood.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                hoodDialog = RangeHoodSelectDialog()
                // The dialog opens with the current speed value (0 when there is no handle) and
                // the smart-smoke flag (false when there is no handle).
                hoodDialog?.showDialog(this@HorizonCommonSubActivity, mDeviceHandle?.rangeHoodState?.value?:0, mDeviceHandle?.smartSmokeSwitchState?:false, productKey, object : RangeHoodSelectDialog.OnSpeedSelectListener {
                    override fun onSelectAuto() {
                        mDeviceHandle?.setSmartSmokeSwitch(true)
                    }

                    override fun onSpeed(speed: Int) {
                        val activity = this@HorizonCommonSubActivity
                        mDeviceHandle?.sendRangeHoodSpeedDefault(speed, activity, object : OnDeviceActionListener {
                            override fun onActionSuccess() {}
                            // When a speed change fails, the dialog is reset to the handle's
                            // current speed, so it stops showing the rejected choice.
                            override fun onActionFail(code: Int, msg: String) {
                                val dialog = hoodDialog
                                dialog?.resetShow(mDeviceHandle?.rangeHoodState?.value ?:0, mDeviceHandle?.smartSmokeSwitchState ?:false)
                            }
                        })
                    }
                })
            }
        })

        mTvOrderLeftTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Chooses the stove by leftTimer. For example, with leftTimer = 30 the dialog
                // starts at 30 and goes to startRightStoveOrder; with 0, or with no handle, the
                // left-stove path runs and starts from leftStoveOrderLeftTime.
                val timer = mDeviceHandle?.leftTimer ?:0
                if (timer > 0) {
                    //定时了
                    val stoveOrderDialog = StoveOrderDialog()
                    stoveOrderDialog.startTime = mDeviceHandle?.leftTimer
                    // The label is set only for products that AiDeviceUtil reports as double-stove
                    // order models; otherwise the dialog's default label stays.
                    if (AiDeviceUtil.isDoubleStoveOrder(productKey)){
                        stoveOrderDialog.startLabel = "右灶"
                    }
                    stoveOrderDialog.attachContext = this@HorizonCommonSubActivity
                    mDeviceHandle?.startRightStoveOrder(this@HorizonCommonSubActivity, stoveOrderDialog) { _, _ ->
                    }
                } else {
                    val stoveOrderDialog = StoveOrderDialog()
                    stoveOrderDialog.startTime = mDeviceHandle?.leftStoveOrderLeftTime
                    if (AiDeviceUtil.isDoubleStoveOrder(productKey)){
                        stoveOrderDialog.startLabel = "左灶"
                    }
                    stoveOrderDialog.attachContext = this@HorizonCommonSubActivity
                    mDeviceHandle?.selectLeftStoveOrderTimer(this@HorizonCommonSubActivity, stoveOrderDialog) { _, _ ->
                    }
                }
            }
        })
    }

    @Subscribe
    fun finishAct(event: FinishActEvent) {
        finish()
    }

    /**
     * Returns false only when productKey equals X5BCZ03's product key. Every other key, including
     * an empty one, counts as a single box.
     */
    private fun isSingleBox(): Boolean = when (productKey) {

        DeviceInfoEnum.X5BCZ03.productKey, DeviceInfoEnum.X5BCZ03.productKey-> {
            false
        }
        else -> {
            true
        }
    }

    private fun refreshState() {
        // Property callbacks may arrive on other threads, so all view updates are moved to the UI
        // thread. marsDevice?.run skips everything while no device is set; inside run, this is the
        // device itself.
        runOnUiThread {
            marsDevice?.run {
                // The handle and its hood-speed and error listeners are created only once; later
                // calls only redraw the views.
                if (mDeviceHandle ==null){
                    mDeviceHandle = SingleBoxStoveImpl(productKey, this)
                    mDeviceHandle?.initProxy()
                    mDeviceHandle?.listenerHoodSpeed(object : OnHoodSpeedListener {
                        override fun onSpeedChange(isOn: Boolean, speed: Int) {
                            val dialog = hoodDialog
                            dialog?.resetShow(mDeviceHandle?.rangeHoodState?.value ?: HoodSpeedEnum.STOP.value, mDeviceHandle?.smartSmokeSwitchState ?: false)
                        }
                    })
                    mDeviceHandle?.listenerError(object: OnParamChangeListener<Int> {
                        // On every error parameter change, a top toast is shown with
                        // errorCodeShow's type and description as the title and its solution as
                        // the body (empty when null).
                        override fun onChange(paramName: String, value: Int) {
                            val list = mDeviceHandle?.errorInfos
                            val error:ErrorCodeEntity? = mDeviceHandle?.errorCodeShow
                            AiTopNotificationHelper.get().showTopToast(this@HorizonCommonSubActivity,
                                mLayoutContent,
                                "【${error?.type}】${error?.desc}",
                                error?.solution?:"",
                                "")
                        }

                    })
                }
                mBtnLight.isSelected = mDeviceHandle?.lightState?.businessValue ?:false
                showHoodSpeed()
                showTopState()
                // A single box shows only the right-stove text. Otherwise the right text is shown
                // with a 右 prefix when it is present, else the left text with a 左 prefix. For
                // example, right "" and left "05:00" give "左05:00"; both empty give "".
                val text = if (isSingleBox()) {
                    mDeviceHandle?.rightStoveOrderLeftText?:""
                } else {
                    val right = mDeviceHandle?.rightStoveOrderLeftText?:""
                    val left = mDeviceHandle?.leftStoveOrderTimerText?:""
                    if (!TextUtils.isEmpty(right)) {
                        "右$right"
                    } else if (!TextUtils.isEmpty(left)) {
                        "左$left"
                    } else ""
                }

                mTvOrderLeftTime.setLeftTime(text)
            }
        }
    }

    /**
     * With no handle, the dialog gets an empty list.
     */
    private fun showError() {
        val list = mDeviceHandle?.errorInfos
        val horizonErrorDialog = HxrHorizonErrorDialog()
        horizonErrorDialog.setErrors(list?: ArrayList())
        horizonErrorDialog.showDialog(this@HorizonCommonSubActivity)
    }

    /**
     * Falls back to STOP when there is no handle. The wind view is shown and animated only when
     * the speed is not STOP, isShowMainFragment is true and the animation is not already running;
     * in every other case it is hidden and stopped.
     */
    private fun showHoodSpeed() {
        val isPowerOn = mDeviceHandle?.rangeHoodState ?:HoodSpeedEnum.STOP
        mBtnRangehood.setSpeed((mDeviceHandle?.rangeHoodState ?:HoodSpeedEnum.STOP).value, mDeviceHandle?.smartSmokeSwitchState ?:false, productKey)
        if (hoodAnim == null) {
            // The cast throws if mIvWind's drawable is not an AnimationDrawable.
            hoodAnim = mIvWind.drawable as AnimationDrawable
        }
        if (isPowerOn.value != HoodSpeedEnum.STOP.value && isShowMainFragment) {
            if (hoodAnim?.isRunning == false && isShowMainFragment) {
                mIvWind.visibility = View.VISIBLE
                hoodAnim?.start()
            }
        } else {
            mIvWind.visibility = View.GONE
            hoodAnim?.stop()
        }
    }

    private fun showTopState() {
        //icon
        mTopStateView.isLightBgVisible(isShowMainFragment)
        val lightState = mDeviceHandle?.lightState?.businessValue ?:false
        mTopStateView.setLightState(lightState)
        val gasText = "正常"
        val gasState = mDeviceHandle?.gasState ?:false
        // A true gas flag shows 正常 in the normal style; false shows 异常 with the state flag false.
        // The water box follows the same pattern with 缺水.
        mTopStateView.showGasState(if (gasState) gasText else "异常", gasState)
        val oilTemp = mDeviceHandle?.oilTemp ?:0
        val oilTempState = mDeviceHandle?.oilTempState ?:false
        mTopStateView.showOilTemp(oilTemp, oilTempState)
        val waterState = mDeviceHandle?.waterBoxState ?:false
        mTopStateView.showWaterBox(if (waterState) "正常" else "缺水", waterState)

        //error
        val showError = mDeviceHandle?.isShowError ?:false
        // INVISIBLE rather than GONE keeps the icon's space in the title layout, so neighbouring
        // views do not shift when it toggles.
        mBtnWarning.visibility = if (showError) View.VISIBLE else View.INVISIBLE
        val list = mDeviceHandle?.errorInfos
        val num = list?.size ?:0
        // The badge is shown only when the error list is not empty, but its text is always set, to
        // "0" when there is no handle.
        mTvWarningCount.visibility = if (num > 0) View.VISIBLE else View.INVISIBLE
        UIUtils.setText(mTvWarningCount, num.toString())
    }



    private fun cleanFailTimes() {
        failCount = 0
    }

    private fun initBottomUI() {

    }

    private fun showQuickMenu() {

    }

    /**
     * System bars can come back after a dialog or another window takes focus, so full screen is
     * set again whenever focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideStatusBar()
        }
    }
}
