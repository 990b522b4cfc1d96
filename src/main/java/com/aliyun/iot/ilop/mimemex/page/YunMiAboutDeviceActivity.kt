/*
 * Shows an "about this device" page for a device found by the `iotId` extra, displaying its
 * product type and that id. `initContentView` runs `initIntent`, which resolves the device through
 * `MimemexManager`, and only continues to `initData` when that worked. `initData` swaps the base
 * title bar for a custom immersive header, then fills the two text views. Each lifecycle override
 * wraps its `super` call with page-tracing calls and adds nothing else, except `onDestroy`, which
 * also closes a logout dialog.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

@Route(path = "/iot/template/yunmiAbout")
class YunMiAboutDeviceActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Set only by `initIntent` when the lookup succeeds; `showUI` relies on it being non-null.
     */
    private var mimemexDevice: MimemexDevice? = null
    /**
     * Stays "" when the extra is missing; otherwise it is shown unchanged as the device id.
     */
    private var iotId = ""

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId() = R.layout.activity_yunmi_about_device


    /**
     * initIntent may call finish(), which does not stop this method; this null check is what keeps
     * initData from running, since showUI dereferences mimemexDevice with !!.
     */
    override fun initContentView(root: View?) {
        super.initContentView(root)
        initIntent()
        // 未获取到设备时页面已关闭
        if (mimemexDevice == null) {
            return
        }
        initData()
    }

    private fun initIntent() {
        // A missing extras bundle and a missing key both fall back to "", so the check below
        // covers both.
        iotId = intent.extras?.getString("iotId") ?: ""
        if (TextUtils.isEmpty(iotId)) {
            ToastHelper.toast("未获取到设备信息")
            finish()
            return
        }
        // An unknown `iotId` returns null here, which toasts and finishes the page instead of
        // showing empty data.
        val device = MimemexManager.getDevice(iotId)
        if (null == device) {
            ToastHelper.toast("未获取到云米设备信息")
            finish()
            return
        }
        mimemexDevice = device
    }

    private fun initHeader() {
        val titleBar = findViewById<RelativeLayout>(R.id.rl_layout)
        //设置沉浸式适配
        val layoutTitleBar = findViewById<FrameLayout>(R.id.layout_title)
        // The title container is sized to 51dp plus the status bar. For example, 153px (51dp at
        // density 3) plus a 72px status bar gives 225px, so the header content sits below the
        // transparent status bar.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        layoutTitleBar.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(51f) + statusBarHeight
        )
        // Full screen with a hidden navigation bar; `titleBar(titleBar)` offsets the bar so it
        // does not overlap the status bar area.
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .transparentNavigationBar()  //透明导航栏
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
            .titleBar(titleBar)    //解决状态栏和布局重叠问题
            .fitsSystemWindows(true)//解决状态栏和布局重叠问题
            .init();

        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        val ivBack = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(tvTitle, "关于本机")
        // `OnMultiClickListener` routes taps to `doClick`; the back arrow just closes the page.
        ivBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }

        })
    }

    private fun initData() {
        // The base activity's own title bar is hidden first so that only the custom header from
        // `initHeader` is shown.
        viewExtras.titleBar.hideDefaultTitleBar()
        // 初始化标题
        initHeader()
        // 初始化数据
        showUI()
    }

    private fun showUI() {
        val tvProductModel = findViewById<TextView>(R.id.tv_product_model)
        val tvIotId = findViewById<TextView>(R.id.tv_device_id)
        // Maps the product key to a `DeviceInfoEnum` entry. A key with no entry yields null, and
        // the model field is left blank.
        val modelModel = DeviceInfoEnum.getEnumByValue(mimemexDevice!!.productKey)
        tvProductModel.text = modelModel?.productType ?: ""
        tvIotId.text = iotId
    }

    public override fun onDestroy() {
        // The logout dialog is dismissed before the base teardown runs.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        // Each Begin/End pair brackets the `super` call, so the traced span covers just the
        // framework's work for that lifecycle step.
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
