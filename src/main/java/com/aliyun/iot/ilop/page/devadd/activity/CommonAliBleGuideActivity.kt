/*
 * Shows the Bluetooth pairing-preparation guide for the device whose product key arrives in the
 * intent extras. initContentView reads the extras and asks the presenter for guide data by model.
 * The presenter answers through showBleGuideInfo, which builds a guide view from the first server
 * entry or falls back to showGuideWithDefault's per-product layouts. Both paths add a view to
 * mFrameLayout and store the chosen image and text in ConnectGuideInfoUtil.get(). A tap in the
 * guide view calls back into onClick, which gets location permission and then routes to the next
 * setup screen; the two EventBus events close the page.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.model.HxrDeviceConnectInfoEntity
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.aliyun.iot.ilop.page.devadd.activity.view.CommonBLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.D75BLEGuideView
import com.aliyun.iot.ilop.page.devadd.event.DeviceBindFinishEvent
import com.aliyun.iot.ilop.page.devadd.event.QuitBleConnectEvent
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.ConnectGuideInfoUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe

/**
 * 通用的蓝牙配网 + 阿里蓝牙配网
 */
@Route(path = "/dev/alibleguide")
class CommonAliBleGuideActivity : BizBaseAddDeviceActivity<CommonBlePresenter>(), CommonBleContract.View, OnEnableClickListener {

    private val TAG = "CommonAliBleConnectActivity"
    /**
     * onActivityResult only reacts to this request code, and then starts the search only if
     * Bluetooth is on.
     */
    private val REQUEST_CODE_BLE = 0x10

    /**
     * Assigned in initContentView; both guide builders add views to it, so they must not run
     * before that.
     */
    private lateinit var mFrameLayout: FrameLayout
    /**
     * Holds an Int drawable id on the default path or the server entry's image on the server path;
     * only an Int is pushed through putImgSource.
     */
    private var mShowImg: Any? = null
    /**
     * Set only on the server path, so onDestroy destroys only that view, not views built by
     * showGuideWithDefault.
     */
    private var mCommonGuideView: CommonBLEGuideView? = null

    private var mProductKey: String? = null
    private var mShowModel: String? = null

    /**
     * 获取蓝牙连接提示 并 添加颜色
     *
     */
    private fun getSpannableStrBuilder(drawableId: Int): SpannableStringBuilder {
        val text = App.getString(R.string.hint_linkguide_withicon)
        val spannableStringBuilder = SpannableStringBuilder(text)
        // Colours the characters at indices 6 and 7 (end is exclusive) of the hint resource, so
        // the text must be at least 8 characters long or setSpan throws IndexOutOfBoundsException.
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_4479F3))
        spannableStringBuilder.setSpan(colorSpan, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each ★ in the hint is covered by an ImageSpan of the given drawable, so a hint with two
        // stars shows the icon twice.
        val pattern = Pattern.compile("★")
        val matcher = pattern.matcher(text)
        while (matcher.find()){
            spannableStringBuilder.setSpan(ImageSpan(this, drawableId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStringBuilder
    }

    /**
     * 下一步点击逻辑
     */
    private fun gotoNextWithTip() {
        startSearch()
    }

    private fun showGuideWithDefault() {
        // Used only when a branch leaves it set: the D75, D60 and D80 branches keep this fixed
        // sentence, while every other branch clears it so the icon hint from
        // getSpannableStrBuilder is used instead.
        var extTip: String? = "首次联网请长按电源键+加强除菌键3秒，听到设备蜂鸣后进入配网状态。"
        if (mProductKey == DeviceInfoEnum.E70BC01.productKey) {
            // Branches differ only in view class and drawable; each passes this activity as click
            // listener so the guide's button leads to onClick.
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_e70bc01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.E70BCZ01.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            val resId = R.drawable.device_icon_guide_e70bcz01
            view.setImageResource(resId)
            mShowImg = resId
            view.setClickListener(this)
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.D75.productKey) {
            // mShowImg is assigned twice here; the value that counts is device_icon_d75_guide_pic.
            // No image is set on the D75BLEGuideView itself.
            val view = D75BLEGuideView(this, mProductKey!!)
            val resId = R.drawable.device_icon_guide_e70bcz01
            mShowImg = resId
            view.setClickListener(this)
            val resD75Id = R.drawable.device_icon_d75_guide_pic
            mShowImg = resD75Id
            mFrameLayout.addView(view)
        } else if (mProductKey == DeviceInfoEnum.D60.productKey) {
            // Same handling as the D75 branch, including keeping the fixed extTip sentence.
            val view = D75BLEGuideView(this, mProductKey!!)
            val resId = R.drawable.device_icon_guide_e70bcz01
            mShowImg = resId
            view.setClickListener(this)
            val resD75Id = R.drawable.device_icon_d75_guide_pic
            mShowImg = resD75Id
            mFrameLayout.addView(view)
        } else if (mProductKey == DeviceInfoEnum.T70BC01.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_t70bc01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.T70BCZ01.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_e70bcz01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.X5BC03.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_e70bc01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.D80.productKey) {

            // Same view and image as D75, and extTip is also left set.
            val view = D75BLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resD75Id = R.drawable.device_icon_d75_guide_pic
            mShowImg = resD75Id
            mFrameLayout.addView(view)

        } else if (mProductKey == DeviceInfoEnum.X5BCZ03.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_x5bcz03
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.F59BC01.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_e70bc01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null

        } else if (mProductKey == DeviceInfoEnum.F59BCZ01.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_e70bcz01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null

        } else if (mProductKey == DeviceInfoEnum.ET50BC.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_t70bc01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else if (mProductKey == DeviceInfoEnum.ET50BCZ.productKey) {
            val view = CommonBLEGuideView(this, mProductKey!!)
            view.setClickListener(this)
            val resId = R.drawable.device_icon_guide_e70bcz01
            view.setImageResource(resId)
            mShowImg = resId
            mFrameLayout.addView(view)
            extTip = null
        } else {
            // An unmatched key adds no view, so the frame stays empty and mShowImg keeps its
            // earlier value.
            ToastHelper.toast("当前设备无法进行蓝牙配网")
            extTip = null
        }

        // The type check skips a non-Int mShowImg, such as null when no branch matched.
        if (mShowImg is Int) {
            ConnectGuideInfoUtil.get().putImgSource(mShowImg as Int)
        }

        // TextUtils.isEmpty is true for null, so every branch that cleared extTip, including the
        // unmatched case, gets the spannable icon hint.
        if (TextUtils.isEmpty(extTip)) {
            ConnectGuideInfoUtil.get().putContentSpan(getSpannableStrBuilder(R.mipmap.icon_wifi_blue))
        } else {
            ConnectGuideInfoUtil.get().putContentSpan(SpannableStringBuilder(extTip))
        }
    }

    private fun startSearch() {
        // Passes the product key and the constant 4 on to RouterUtil; no Bluetooth check is made
        // on this path.
        RouterUtil.goToSetWifiActivity(this, mProductKey, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Bluetooth off after returning from this request only shows a toast; the user must try
        // again.
        if (requestCode == REQUEST_CODE_BLE) {
            if (bleEnable()) {
                startSearch()
            } else {
                ToastHelper.toast("蓝牙未打开，请先打开蓝牙")
            }
        }
    }

    /**
     * Called by the guide views registered with setClickListener(this). The hint dialog is shown
     * before the request so the user sees why location is asked for, and it is dismissed in onNext
     * whatever the answer.
     */
    override fun onClick() {
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
        RxPermissions(this).request(*PermissionGroups.LOCATION).subscribe(object : Observer<Boolean> {
            override fun onNext(t: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                // Granted goes straight on to gotoNextWithTip; denied offers a dialog whose right
                // button opens this app's system settings page.
                if (t) {
                    gotoNextWithTip()
                } else {
                    HxrDialog.builder(this@CommonAliBleGuideActivity)
                            .setTitle("温馨提示")
                            .setContent("设备配网需要使用定位权限，请在权限设置中授权")
                            .setLeftClick { di, which -> di!!.dismiss() }
                            .setLeftTxet("取消")
                            .setRightClick { di, which ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null))
                                // Sets the new-task flag on the intent for the system settings
                                // screen.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                di!!.dismiss()
                            }
                            .setRightText("去设置").show()
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the view built in showBleGuideInfo is tracked here.
        if (mCommonGuideView != null) {
            mCommonGuideView!!.destroy()
        }
    }

    /**
     * Presenter callback with server guide entries for the model requested in initContentView;
     * nothing is shown when mProductKey is null.
     */
    override fun showBleGuideInfo(data: ArrayList<HxrDeviceConnectInfoEntity>?) {
        //展示蓝牙配网准备页面
        if (mProductKey != null) {
            DeviceInfoEnum.getEnumByValue(mProductKey!!)
            // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 0: null or
            // empty data gives 0 and falls back to the built-in guides.
            if (data?.size ?: 0 > 0) {
                //取出第一个配置作为配网指引
                val entity = data?.get(0)
                entity?.let {
                    mCommonGuideView = CommonBLEGuideView(this, mProductKey!!)
                    mCommonGuideView!!.setClickListener(this)
                    mFrameLayout.addView(mCommonGuideView as CommonBLEGuideView?)

                    // Server content and image are stored as strings, unlike the default path,
                    // which stores a drawable id and a span.
                    ConnectGuideInfoUtil.get().putContentStr(it.content)
                    ConnectGuideInfoUtil.get().putImgStr(it.image)
                    mShowImg = it.image
                }
            } else {

                showGuideWithDefault()
            }
        }

    }

    /**
     * Fixed toast the presenter can show.
     */
    override fun showToast() {
        ToastHelper.toast("请确认图标已在闪烁")
    }

    override fun createPresenter(): CommonBlePresenter {
        return CommonBlePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ali_ble_guide
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .fitsSystemWindows(true)
                .init()
        // Missing extras leave both keys null, and then no guide request is made below.
        val extra = intent.extras
        if(extra!=null){
            mProductKey = extra.getString("productKey")
            mShowModel = extra.getString("showProductModel")
        }

        // The frame is looked up before the presenter request, so the callback can add views to
        // it.
        viewExtras.titleBar.setDefaultTitleBarStyle("设备联网准备")
        mFrameLayout = findViewById(R.id.frame_layout)

        if(mProductKey!=null){
          val enumByValue = DeviceInfoEnum.getEnumByValue(mProductKey!!)
            // A non-empty showProductModel extra takes priority; otherwise the enum's productType
            // for the key is sent.
            if(!TextUtils.isEmpty(mShowModel)){
                presenter.requestGuideInfoByProduceModel(mShowModel!!)
            }else{
                presenter.requestGuideInfoByProduceModel(enumByValue.productType)
            }
        }
    }

    /**
     * 获取蓝牙是否打开
     */
    fun bleEnable(): Boolean {
        // getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return adapter.isEnabled
    }

    /**
     * Both subscribers only close the page, whether binding finished or the user quit the
     * Bluetooth flow.
     */
    @Subscribe
    fun bindFinish(event: DeviceBindFinishEvent) {
        finish()
    }

    @Subscribe
    fun bindQuit(event: QuitBleConnectEvent) {
        finish()
    }
    /**
     * The trace begin and end calls wrap super.onCreate, so the measured span includes the base
     * class's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Same begin/end wrapping around the superclass call, for pause.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Restart, stop and start also send a LaunchManager trace before calling super.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * Here the LaunchManager trace comes after super.onResume and is the only one that passes
     * false.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    /**
     * Both tracers fire before super.onStart, with PageManger's end call after it.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Stop sends only the LaunchManager trace, with no PageManger span.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
