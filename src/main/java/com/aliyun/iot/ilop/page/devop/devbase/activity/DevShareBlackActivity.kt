/*
 * Shows a share QR code for one device, lets the user invite someone through a WeChat mini-program
 * card, and shows how many others the device is shared with. Setup runs from initContentView:
 * initData reads the device id and the share list from the intent, then initView binds views and
 * listeners. onResume fetches a new QR code and starts a 6-second polling timer, and onPause stops
 * it. Each poll runs on a background thread and hands fresh device info to mHandler with tag 117,
 * which updates the share-count row. Opening the manage screen stops polling, and a matching
 * activity result starts it again.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean3
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ScreenTools
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.torsavio.zxing.encoding.CodeCreator
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

import java.io.ByteArrayOutputStream
import java.util.Timer
import java.util.TimerTask

/**
 * Registered under the ARouter path below; the base activity supplies a presenter and a title-bar
 * helper, and content is inflated from getContentLayoutId.
 */
@Route(path = "/dev/shareblack", extras = 1)
class DevShareBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private val TAG = DevShareBlackActivity::class.java.simpleName
    private lateinit var mRlWxInvite: RelativeLayout
    /**
     * Starts as the serialized bean from the intent and is replaced by each polling result; it is
     * also what gets passed to the manage screen, so the count shown and the data forwarded stay
     * in step.
     */
    private var devInfoListBean: DevInfoListBean? = null
    private var mShared_family_tv: TextView? = null
    var mQr_share_iv: ImageView? = null
    /**
     * The single device this screen covers; when it is null, most calls below fall back to an
     * empty string instead.
     */
    var iotId: String? = null
    var eqShareBusiness: EqShareBusiness? = null
    private var mDev_share_rl: CardView? = null
    private var mIvDevice: ImageView? = null
    private var mTvDeviceName: TextView? = null
    private var mBackImg: AppCompatImageView? = null
    private var mRight_iv: ImageView? = null
    private var mTvRefreshQR: TextView? = null
    /**
     * startTimer replaces both timer fields on every call; stopTimer cancels them but leaves the
     * references set.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the activity; this is how polling results leave the worker thread before they
     * touch views.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only tag 117 is handled, matching what startTimer's callback sends; obj is cast
            // without a check, so any other sender using 117 must also put a DevInfoListBean in
            // it.
            if (msg.what == 117) {
                devInfoListBean = msg.obj as DevInfoListBean
                updateSharedFamilyTv(devInfoListBean)
            }
        }
    }

    /**
     * Must run before any handler message arrives, because updateSharedFamilyTv dereferences the
     * row views with !!.
     */
    private fun bindViews() {
        mQr_share_iv = findViewById(R.id.iv_qr_code) as ImageView
        mDev_share_rl = findViewById(R.id.dev_share_rl) as CardView
        mShared_family_tv = findViewById(R.id.shared_family_tv) as TextView
        mRight_iv = findViewById(R.id.shared_right_iv) as ImageView
        mIvDevice = findViewById(R.id.iv_device_pic) as ImageView
        mTvDeviceName = findViewById(R.id.tv_device_name) as TextView?
        mTvRefreshQR = findViewById(R.id.tv_refresh_qr) as TextView
        mTvRefreshQR?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                getSharedQRCode()
            }
        })
        mRlWxInvite = findViewById(R.id.rl_wx_invite) as RelativeLayout
        mRlWxInvite.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                inviteWx()
            }
        })
        // Shows the count from the intent bean at once, before the first polling result replaces
        // it.
        updateSharedFamilyTv(devInfoListBean)
        updateImgAndName()
    }

    /**
     * Adds the current millisecond clock to the type, so "miniProgram" becomes "miniProgram"
     * followed by those digits; a null type gives the digits alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Recomputed on every read: it decodes the share image, scales it to exactly 400x320 without
     * filtering, and encodes it as JPEG at quality 100; only the source bitmap is recycled.
     */
    private val thumb: ByteArray
        private get() {
            val bmp = BitmapFactory.decodeResource(resources, R.mipmap.img_share_to_wx_program)
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 400, 320, false)
            val result = bitmapToBytes(thumbBmp)
            bmp.recycle()
            return result
        }

    /**
     * Cancels any earlier timer and task first, so repeated calls from onResume and
     * onActivityResult never leave two schedules running.
     */
    private fun startTimer() {
        mTimer?.cancel()
        mTimer = Timer()
        mTimerTask?.cancel()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // The timer thread only launches a new Thread per tick; the network request runs
                // there, so a slow reply does not hold up the next tick.
                Thread {
                    EqShareBusiness().getShareNoticeList(
                        1,
                        20,
                        object : OnDevCompletedListener<ArrayList<DevInfoBean3>> {
                            override fun onSuccess() {}
                            override fun onFailed(e: Exception) {
                                e.printStackTrace()
                            }

                            override fun onSuccess(devInfoListBean3: ArrayList<DevInfoBean3>) {
                                // Scans the first page of up to 20 share notices for the first one
                                // with status 0. It then requests this screen's own device info by
                                // iotId, not the notice's device, and breaks, so each tick makes
                                // at most one request.
                                if (devInfoListBean3.size > 0) {
                                    for (i in 0 until devInfoListBean3.size) {
                                        val bean3 = devInfoListBean3[i]
                                        if (bean3.status == 0) {
                                            DevSettingBusiness.getDevInfo(iotId, object :
                                                OnDevCompletedListener<Any> {
                                                override fun onSuccess() {}
                                                override fun onSuccess(devInfoListBean: Any) {
                                                    // Results arrive off the main thread, so they are
                                                    // wrapped in a message for mHandler rather than
                                                    // applied to views here.
                                                    val message = Message()
                                                    message.what = 117
                                                    message.obj = devInfoListBean as DevInfoListBean
                                                    mHandler.sendMessage(message)
                                                }

                                                override fun onFailed(errorCode: Int, message: String?, localizedMsg: String?) {}
                                                override fun onFailed(e: Exception) {}
                                            })
                                            break
                                        }
                                    }
                                }
                            }

                            override fun onFailed(errorCode: Int, message: String?, localizedMsg: String?) {
                                Logger.e(message)
                            }
                        })
                }.start()
            }
        }
        // The first run starts with no delay, then it repeats every 6000 ms until stopTimer.
        mTimer?.schedule(mTimerTask, 0, 6000)
    }

    private fun stopTimer() {
        if (mTimer != null) {
            mTimerTask?.cancel()
            mTimer?.cancel()
        }
    }

    /**
     * The total appears to include the current holder, so one is subtracted. For example, a total
     * of 3 shows 2 shared families with the arrow visible, while a total of 1, 0 or a null bean
     * shows the no-share text and hides the arrow.
     */
    private fun updateSharedFamilyTv(devInfoListBean: DevInfoListBean?) {
        if (devInfoListBean != null && devInfoListBean.total > 1) {
            mShared_family_tv!!.setText(getString(R.string.hint_dev_share_family_num, devInfoListBean.total - 1))
            mRight_iv!!.setVisibility(View.VISIBLE)
        } else {
            mShared_family_tv!!.setText(getString(R.string.hint_no_dev_share))
            mRight_iv!!.setVisibility(View.GONE)
        }
    }

    /**
     * Encodes at JPEG quality 100 into memory; the caller keeps ownership of the bitmap, which is
     * not recycled here.
     */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        return output.toByteArray()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_share_black
    }

    /**
     * Resolves the model string for a device. It takes the bound device's deviceName; if that is
     * empty, it transforms the productType of the enum found by productKey. Otherwise it looks up
     * a model by productKey and deviceName, and falls back to the enum's productType when that
     * lookup is empty. A null from any transform becomes "".
     */
    fun getHxrDeviceProductModel(
        iotId: String,
        productKey: String
    ): String {
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val productModel = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(productModel)) {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        } else {
            val productModel =
                HxrDeviceProductModelManage.get().getProductModel(productKey, productModel)

            if (!TextUtils.isEmpty(productModel)) {
                return ProductModeTransUtil.transProductMode(productModel) ?: return ""
            } else {
                return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: return ""
            }
        }
    }

    /**
     * Sends a one-element id list (null becomes "") and turns the returned string into a 186dp
     * square QR bitmap with a 48dp logo in the centre. The drawing and the ImageView update are
     * posted through MainTaskHandler rather than run in the callback.
     */
    fun getSharedQRCode() {
        val iotIds = ArrayList<String>()
        iotIds.add(iotId ?: "")
        eqShareBusiness?.generateShareQrCode(iotIds, null,
            object : OnDevCompletedListener<String> {
                override fun onSuccess() {}
                override fun onSuccess(shareQRCode: String?) {
                    MainTaskHandler.post {
                        val options = BitmapFactory.Options()
                        val logoSize = ScreenTools.convertDp2Px(48f)
                        val rawLogo = BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.icon_logo_with_white_side, options
                        )
                        // If the logo resource fails to decode, a null logo is passed and the code
                        // is drawn without it.
                        val logo = rawLogo?.let { Bitmap.createScaledBitmap(it, logoSize, logoSize, true) }
                        val bitmap = CodeCreator.createQRCode(
                            shareQRCode,
                            ScreenTools.convertDp2Px(186f), ScreenTools.convertDp2Px(186f), logo
                        )
                        mQr_share_iv?.setImageBitmap(bitmap)
                    }
                }

                override fun onFailed(errorCode: Int, message: String?, localizedMsg: String?) {
                    // Only 401 is acted on, by handing the activity to LoginUtil's logout check;
                    // other failures leave the previous QR image in place.
                    if (errorCode == 401) {
                        LoginUtil.isLoginOut(this@DevShareBlackActivity)
                    }
                }

                override fun onFailed(e: Exception?) {}
            })
    }

    /**
     * Hides the base title bar in favour of the layout's own bar, then loads the intent data and
     * views in that order.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        val rl_layout = findViewById<RelativeLayout>(R.id.rl_layout)
        val title_layout = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // -1 is MATCH_PARENT; the height is the status bar plus 51dp, so the custom title sits
        // below a transparent status bar.
        title_layout.layoutParams = LinearLayout.LayoutParams(-1, statusBarHeight + SizeUtils.dp2px(51f))
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) //隐藏导航栏
            .titleBar(rl_layout)
            .fitsSystemWindows(true)
            .init()

        val title_title = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1) as AppCompatImageView?
        UIUtils.setText(title_title, "设备共享二维码")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        // initData must come first, because bindViews reads devInfoListBean and updateImgAndName
        // matches on iotId.
        initData()
        initView()
    }

    /**
     * With no extras, iotId and devInfoListBean keep their earlier values, null on first launch.
     */
    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId")
            devInfoListBean = bundle.getSerializable("devInfoListBean") as DevInfoListBean?
        }
        eqShareBusiness = EqShareBusiness()
    }

    /**
     * Polling stops before navigating so it does not run behind the manage screen;
     * onActivityResult restarts it only for the expected result.
     */
    fun initListener() {
        mDev_share_rl?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                stopTimer()
                RouterUtil.goToDevShareManageActivity(this@DevShareBlackActivity, iotId, devInfoListBean)
            }
        })
    }

    fun initView() {
        bindViews()
        initListener()
    }

    /**
     * Builds a release-type mini-program card and sends it to a WeChat chat session. If the SDK's
     * wxAPI is null, nothing is sent.
     */
    fun inviteWx() {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID" // 小程序原始id
        val deviceInfo = BindDeviceHelper.get()
            .getDeviceInfoByIotId(iotId ?: "")
        val product_name: String = getHxrDeviceProductModel(
            iotId?:"",
            deviceInfo?.productKey?:"")
        val pathXXName = BindDeviceHelper.get().getHxrDeviceInfoByProductType(product_name)
        // A categoryId of 2 gives code 1; any other value, including a missing entry (treated as
        // 0), gives code 2.
        val codeName: Int = if (pathXXName?.categoryId?:0 == 2) 1 else 2
        val deviceType = deviceInfo?.deviceInfo?.productModel ?: ""
        // The scene value joins the device MAC, two zeros and the user id with commas. The
        // sharer's mobile, device type, code and avatar follow as separate query parameters.
        miniProgramObj.path =
            "/pages/main/index?scene=" + deviceInfo?.deviceMac + ",0,0," + UserLocalDataUtil.getUserId() + "&shareMobile=" + UserLocalDataUtil.getAccountInfo().mobile + "&deviceType=" + deviceType + "&deviceCode=" + codeName + "&avatar=" + UserLocalDataUtil.getAccountInfo().avatar

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "邀请你使用示例智家小程序控制家庭设备"
        msg.thumbData = thumb

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        val iwxapi = WechatManager.getInstance().wxAPI
        iwxapi?.sendReq(req)
    }

    /**
     * Restarts polling only when both the request code and the result code match the manage
     * screen's constants.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RouterUtil.UpdateSharedDevResultCode && requestCode == RouterUtil.RequestCode) {
            startTimer()
        }
    }

    /**
     * Clears any logout dialog the 401 path may have opened, before the window goes away.
     */
    override fun onDestroy() {
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    /**
     * Stopping the timer here pairs with startTimer in onResume, so no polling happens while the
     * screen is hidden.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        MobclickAgent.onPause(this)
        stopTimer()
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * A new QR code is requested on every return to the screen, not only on first open.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        getSharedQRCode()
        startTimer()
        super.onResume()
        LaunchManager.onTracePage(
            this,
            "page_onResume",
            false
        )
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Waits for the add-device list request to complete, then scans the bound devices for the one
     * matching iotId and fills in its icon and display name.
     */
    fun updateImgAndName() {
        HxrAddDeviceHelper.get()
            .requestHxrAddDevice(object : EquipmentCallBack {
                override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
                    for (it in BindDeviceHelper.get().getDevices()) {
                        if (it.iotId == iotId) {
                            val product_name: String = getHxrDeviceProductModel(
                                it.iotId,
                                it.productKey
                            )
                            val pathXXName =
                                BindDeviceHelper.get().getHxrDeviceInfoByProductType(product_name)
                            val icon = pathXXName?.icon ?: ""
                            val nickName = it.deviceInfo?.nickName ?: ""
                            // 没有昵称时按产品名称拼出默认名称
                            val names: String =
                                if (TextUtils.isEmpty(nickName)) if (it.deviceInfo?.productName?.contains(
                                        "集成灶"
                                    ) == true
                                ) "集成灶" + (it.deviceInfo?.productModel ?: "") else if (it.deviceInfo?.productName?.contains(
                                        "洗碗机"
                                    ) == true
                                ) "洗碗机" + (it.deviceInfo?.productModel
                                    ?: "") else "集成灶" + (it.deviceInfo?.productModel ?: "") else nickName
                            // With no nickname, a name containing "集成灶" gives "集成灶" plus the
                            // model, one containing "洗碗机" gives "洗碗机" plus the model, and anything
                            // else also falls back to "集成灶" plus the model.
                            ImageUtils.showImageWithDefault(baseContext, mIvDevice, icon)
                            UIUtils.setText(mTvDeviceName, names)
                        }
                    }
                }
            })
    }

    /**
     * The trace calls wrap super so that the recorded span covers the base class's creation work,
     * which includes inflating the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(
            this,
            "page_onCreate",
            true
        )
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Records the restart for launch tracing before the base class runs.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(
            this,
            "page_onReStart",
            true
        )
        super.onRestart()
    }

    /**
     * Page tracing brackets super.onStart, as in onCreate.
     */
    override fun onStart() {
        LaunchManager.onTracePage(
            this,
            "page_onStart",
            true
        )
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Records the stop for launch tracing; polling has already been stopped by onPause.
     */
    override fun onStop() {
        LaunchManager.onTracePage(
            this,
            "page_onStop",
            true
        )
        super.onStop()
    }
}
