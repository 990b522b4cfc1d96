/*
 * Shows whether a stove's oil box needs cleaning and lets the user reset that state.
 * initContentView reads the device id from the intent extras and looks up the device. It then
 * wraps the device in an OilClearProxy chosen by product key, and every state read, change
 * notification and reset goes through that IOilClear. initView must run before initData, because
 * initData writes into mOilStateTv, which initView binds. The lifecycle overrides only wrap the
 * base calls with page-trace begin and end markers.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * Route path under which ARouter navigation opens this screen.
 */
@Route(path = "/iot/template/oilclearblack")
class CommonOilClearBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    lateinit var mOilStateTv: TextView
    /**
     * Stays null when no device is found for the iotId, so every use goes through a safe call.
     */
    private var mOilClear: IOilClear? = null
    private lateinit var mResetLl: LinearLayout
    private var mDevice: CommonMarsDevice?=null
    lateinit var mProductKey: String
    private var iotId: String?=null
    private lateinit var mTopImage: ImageView
    var mAdapter: SimpleAdapter<TempControlCookListEntity>? = null
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = deviceInfo?.deviceInfo?.deviceName ?: ""
        val typeByValue = DeviceInfoEnum.getEnumByValue(productKey)
        return if (TextUtils.isEmpty(deviceName)) {
            ProductModeTransUtil.transProductMode(typeByValue.productType) ?: ""
        } else {
            val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            if (!TextUtils.isEmpty(productModel)) {
                ProductModeTransUtil.transProductMode(productModel) ?: ""
            } else {
                ProductModeTransUtil.transProductMode(typeByValue.productType) ?: ""
            }
        }
    }
    /**
     * Trace markers sit on both sides of super so the measured span covers the base class's
     * onCreate work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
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
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_oil_clear_black
    }

    /**
     * The device and proxy are resolved before initView because initView's image branch only runs
     * when mOilClear is set.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        val bundle = intent.extras
        // A missing extra becomes "", so the non-null assertion on the next line does not throw.
        iotId = bundle?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this,iotId!!)
        mProductKey = mDevice?.productKey?:""
        if(mDevice!=null) {
            mOilClear = mDevice?.let { OilClearProxy(mProductKey, it) }
        }
        initView()
        initData()
    }

    fun initData() {

        // A pushed state value of 0 shows the "not full" text, and any other value shows the
        // "cleaning suggested" text. The update is posted through MainTaskHandler before it
        // touches the view.
        mOilClear?.setValueChangedListener(object:OnParamChangeListener<SwitchEnum>{
            override fun onChange(paramName: String, data: SwitchEnum) {
                MainTaskHandler.post {
                    mOilStateTv?.text = if(data.value == 0)"未满" else "建议清理"
                }
            }

        })
        // Renders the current state once at startup with the same mapping as the listener.
        mOilStateTv?.text = if(mOilClear?.getOilClearState() == 0)"未满" else "建议清理"
    }
    fun initView(){
        getViewExtras().titleBar.hideDefaultTitleBar()
        var mTitleBarRl = findViewById<RelativeLayout>(R.id.rl_layout)
        var decorView: FrameLayout = findViewById<FrameLayout>(R.id.layout_title)
        // Sizes the title container to the status bar height plus 51dp, so the custom bar clears
        // the transparent status bar. For example, at 3x density a 72px status bar gives 72 + 153
        // = 225px.
        val LayoutParams = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                ImmersionBar.getStatusBarHeight(this) + SizeUtils.dp2px(51f))
        decorView!!.layoutParams = LayoutParams
        // Makes the status and navigation bars transparent, hides the navigation bar and pads the
        // title bar for the status bar.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .transparentNavigationBar()  //透明导航栏
                .fullScreen(true)    //activity全屏显示
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
                .titleBar(mTitleBarRl!!)
                .fitsSystemWindows(true)
                .init()
        var mTitleTxt: AppCompatTextView? = findViewById(R.id.tv_title_bar_title1)
        var mTitleBackImg: ImageView? = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(mTitleTxt, "油盒清理")
        mTitleBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mOilStateTv = findViewById<TextView>(R.id.tv_oil_state)
        mResetLl = findViewById<LinearLayout>(R.id.ll_reset)
        mTopImage = findViewById(R.id.iv_oil_device)
      // The image target width is the screen width minus 42dp of margins, for example 1080 - 126 =
      // 954px at 3x density.
      var width =  PhoneUtils.displayWidth(this)
      var scaler = width - SizeUtils.dp2px(42f)
        mOilClear?.let {
            var deviceStatusInfo = getHxrDeviceProductModel(iotId!!,mProductKey)
            val hxrDeviceInfoByProductType =
                BindDeviceHelper.get().getHxrDeviceInfoByProductType(deviceStatusInfo)
            // With no oil-box icon URL for this product model, the proxy's bundled drawable is
            // used instead.
            if (TextUtils.isEmpty(hxrDeviceInfoByProductType?.oilBoxIcon)) {
                mTopImage.setImageResource(it.getTopImageRes())
            } else {
                // The bitmap is fetched first only to learn the icon's real proportions before the
                // view is sized.
                ImageUtils.loadBitmap(
                    this,
                    hxrDeviceInfoByProductType?.oilBoxIcon,
                    object : SimpleTarget<Bitmap>() {
                        // Only the base behaviour runs here, so the view's layout params keep
                        // their original size.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                        }
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val width = resource.width
                            val height = resource.height
                            mTopImage.scaleType = ImageView.ScaleType.FIT_XY
                            mTopImage.layoutParams?.width = scaler
                            // Keeps the icon's aspect ratio at the fixed width using integer
                            // division. For example, an 800x600 icon gives 954 * 600 / 800 =
                            // 715px.
                            mTopImage.layoutParams?.height = (scaler * height) / width
                            // The actual display is loaded again from the same URL with the
                            // default-image handling, into the view that was just resized.
                            ImageUtils.showImageWithDefault(
                                this@CommonOilClearBlackActivity,
                                mTopImage,
                                hxrDeviceInfoByProductType?.oilBoxIcon
                            )
                        }
                    }, R.drawable.hxr_img_placeholder_common)

            }

        }

        // Asks the device to reset the oil-box state, and the result arrives in the callback. On
        // success it shows a toast and sets the text to "not full" locally without waiting for a
        // push. On failure it only shows a toast and leaves the displayed state unchanged.
        mResetLl?.setOnClickListener {
            mOilClear?.setOilClearState(object : IPanelCallback {
                override fun onComplete(status: Boolean, data: Any?) {
                    MainTaskHandler.post {
                        if (status) {
                            ToastHelper.toast("油盒状态已复位")
                            mOilStateTv?.text = "未满"
                        } else {
                            ToastHelper.toast("油盒状态复位失败")
                        }
                    }
                }

            })
        }

    }

}
