/*
 * An abstract base activity for the horizontal stove page, generic over its presenter and
 * implementing the contract's View callbacks. Most lifecycle overrides wrap the super call in
 * PageManger begin and end trace calls, so each measured span covers only the framework's own
 * work. LaunchManager receives a separate page trace in onCreate, onRestart, onStart, onStop and
 * onResume. The device, navigation, speech and view fields are declared here for subclasses of
 * this page to use.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.horizontal_page.dialog.RangeHoodSelectDialog
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.horizontal_page.util.ShowModeUtil
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodSpeedBtnView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonSpeechView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonStoveTopStateView
import com.aliyun.iot.ilop.view.AITopLeftOrderTimeView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.efs.sdk.launch.LaunchManager
import com.torsavio.library_speech.asr.HxrAsrHelper
import com.torsavio.library_speech.tts.HxrTtsHelper
import com.torsavio.library_speech.weakup.HxrWeakUpProxy
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

/**
 * P must be a BaseHorizonStovePresenter typed with the contract's View and Model interfaces, so
 * subclasses supply a presenter of that exact shape.
 */
abstract class BaseHorizonStoveActivity<P : BaseHorizonStovePresenter<BaseHorizonStoveContract.View, BaseHorizonStoveContract.Model>> :
    BizViewExtraActivity<P>(), BaseHorizonStoveContract.View {

    private var hasShowDialog: Boolean = false
    private var hoodDialog: RangeHoodSelectDialog? = null
    private var unBindListener: OnDeviceUnbindListener? = null
    private var onDeviceStateChange: OnDevicePropertiesChangeListener? = null
    private var marsDevice: CommonMarsDevice? = null
    private var navHost: NavHostFragment? = null
    private var controller: NavController? = null
    private var mDeviceHandle: IDeviceHandle? = null
    /**
     * Both lateinit strings must be assigned before they are first read; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var iotId: String
    private lateinit var productKey: String

    private lateinit var mIvWind: AppCompatImageView

    private var mSpeechView: HorizonSpeechView? = null
    private lateinit var mTopStateView: HorizonStoveTopStateView
    private lateinit var mBtnTakePicture: AppCompatImageView
    private lateinit var mBtnLight: AppCompatImageView
    private lateinit var mBtnRangehood: HorizonHoodSpeedBtnView
    private lateinit var mTvWarningCount: AppCompatTextView
    private lateinit var mBtnWarning: AppCompatImageView
    private lateinit var mBtnVoice: AppCompatImageView
    private lateinit var mBtnClose: AppCompatImageView
    private lateinit var mLayoutTitle: ConstraintLayout
    private lateinit var mLayoutContent: ConstraintLayout

    private lateinit var mTvOrderLeftTime: AITopLeftOrderTimeView

    private lateinit var mSpeechStub: ViewStub
    private var isAnimShow: Boolean = false  //语音动画是否开始
    private var isSpeaking = false

    /**
     * The speech state is kept as a plain string and starts at "WAIT_WAKEUP".
     */
    private var mSpeechState: String = "WAIT_WAKEUP"

    /**
     * Built on first access from productKey, so touching showModeUtil before productKey is set
     * throws; after that it is created only once, even if productKey changes.
     */
    private val showModeUtil: ShowModeUtil by lazy { ShowModeUtil(productKey) }

    override fun initContentView(view: View?) {
        super.initContentView(view)

    }

    override fun handleAsrAnalyze(entity: SpeechAnalyzeResultEntity?) {
        TODO("Not yet implemented")
    }

    override fun showQuickSpeech(list: ArrayList<QuickSpeechEntity>) {
        TODO("Not yet implemented")
    }

    override fun showSearchResult(result: Any?, key: String, msg: String) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // LaunchManager is traced before anything else, and the PageManger begin and end markers
        // bracket super.onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        // Same begin/super/end bracket as onCreate, with no LaunchManager trace.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        // Only LaunchManager traces a restart, and it does so before super.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        // Unlike onCreate and onStart, the LaunchManager trace here comes after the PageManger end
        // marker and passes false as its last argument.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        // LaunchManager first, then the PageManger bracket around super.onStart.
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        // A stop is traced only by LaunchManager, before super.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    private var mAsrHelper: HxrAsrHelper? = null
    private var mTtsHelper: HxrTtsHelper? = null
    private var mWeakUpHelper: HxrWeakUpProxy? = null  // 语音唤醒

    /**
     * Starts false; nothing shown here sets it.
     */
    private var hasInitSpeech = false
}
