/*
 * Shows whether a device's oil box needs clearing and lets the user reset that state.
 * initContentView reads the "iotId" extra, looks up the device and wraps it in an OilClearProxy
 * keyed by its product key. initView then binds the views, picks the top image and wires the reset
 * button, and initData registers a state listener and shows the current state. A state value of 0
 * is shown as "not full" and any other value as "cleaning advised". The lifecycle overrides wrap
 * their super calls in page-tracing calls.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

/**
 * The screen is opened through this ARouter path rather than by class name.
 */
@Route(path = "/iot/template/oilclear")
class CommonOilClearActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * These three views are assigned only in initView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOilStateTv: TextView
    private lateinit var mResetTv: TextView
    private lateinit var mTopImage: ImageView

    /**
     * Read and written only through getAdapter and setAdapter.
     */
    private var mAdapter: SimpleAdapter<TempControlCookListEntity>? = null
    /**
     * Null when no device matches the iotId, in which case mOilClear also stays null and every
     * oil-box action is skipped.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Empty when no device was found; initView passes it to BindDeviceHelper to look up the
     * oil-box icon.
     */
    lateinit var mProductKey: String
    private var mOilClear: IOilClear? = null
    private var iotId:String? = null

    fun getAdapter(): SimpleAdapter<TempControlCookListEntity>? {
        return mAdapter
    }

    fun setAdapter(adapter: SimpleAdapter<TempControlCookListEntity>?) {
        this.mAdapter = adapter
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_oil_clear
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // A missing extra becomes an empty string, so the !! on the next line cannot throw.
        iotId = intent.extras?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mProductKey = mDevice?.productKey ?: ""
        mOilClear = mDevice?.let { OilClearProxy(mProductKey, it) }
        // initView must run before initData because initData writes mOilStateTv, which initView
        // assigns.
        initView()
        initData()
    }

    fun initData() {
        // Each change is applied inside a Runnable posted through MainTaskHandler rather than
        // directly in the callback.
        mOilClear?.setValueChangedListener(object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                MainTaskHandler.post(Runnable {
                    mOilStateTv.text = if (data.value == 0) "油盒：未满" else "油盒：建议清理"
                })
            }
        })
        // With no proxy the comparison is null == 0, which is false, so the text shows "cleaning
        // advised".
        mOilStateTv.text = if (mOilClear?.oilClearState == 0) "油盒：未满" else "油盒：建议清理"

    }


    fun initView() {
        viewExtras.titleBar.setDefaultTitleBarStyle("油盒清理")
        viewExtras.titleBar.setTitleBarBottomLineColor(resources.getColor(R.color.color_F7F8FA))
        viewExtras.titleBar.setTitleBarBottomLineHeight(Utils.dp2px(5f))
         mOilStateTv = findViewById<TextView>(R.id.tv_oil_state)
         mResetTv = findViewById<TextView>(R.id.reset_tv)
         mTopImage = findViewById<ImageView>(R.id.iv_oil_device)
        // Screen width is read once and captured by the image callback below for sizing.
        val displayWidth = PhoneUtils.displayWidth(this@CommonOilClearActivity)

        mOilClear?.let { mOilClear ->
            val hxrDeviceInfoByProductKey = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(mProductKey)
            // A null device info or an empty icon URL both fall back to the proxy's bundled image
            // resource.
            if (TextUtils.isEmpty(hxrDeviceInfoByProductKey?.oilBoxIcon)){
                mTopImage.setImageResource(mOilClear.topImageRes)
            }else {
                // The bitmap is loaded here only to learn its size; hxr_img_placeholder_common is
                // passed as the placeholder.
                ImageUtils.loadBitmap(
                    this@CommonOilClearActivity,
                    hxrDeviceInfoByProductKey?.oilBoxIcon,
                    object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Height is scaled to keep the bitmap's aspect ratio at full screen
                            // width; for a 600x300 bitmap on a 1080-pixel screen, 1080 * 300 / 600
                            // = 540. Multiplying before dividing avoids losing precision to
                            // integer division.
                            val width = resource.width
                            val height = resource.height
                            // FIT_XY fills the resized bounds exactly, and because those bounds
                            // keep the bitmap's ratio the image is not distorted.
                            mTopImage.scaleType = ImageView.ScaleType.FIT_XY
                            mTopImage.layoutParams?.width = displayWidth
                            mTopImage.layoutParams?.height = displayWidth * height / width
                            // The visible image comes from this second load of the same URL into
                            // the resized view.
                            ImageUtils.showImageWithDefault(
                                this@CommonOilClearActivity,
                                mTopImage,
                                hxrDeviceInfoByProductKey?.oilBoxIcon
                            )
                        }
                    },
                    R.drawable.hxr_img_placeholder_common
                )
            }
        }

        // 重置
        mResetTv.setOnClickListener(View.OnClickListener {
            // Tapping reset does nothing when no proxy exists.
            mOilClear?.let { mOilClear ->
                mOilClear.setOilClearState(object : IPanelCallback {
                    override fun onComplete(success: Boolean, result: Any?) {
                        MainTaskHandler.post(object : Runnable {
                            override fun run() {
                                // On success the text is set to "not full" locally without
                                // re-reading the device; on failure the text is left as it was.
                                if (success) {
                                    ToastHelper.toast("油盒状态已复位")
                                    mOilStateTv.text = "油盒：未满"
                                } else {
                                    ToastHelper.toast("油盒状态复位失败")
                                }
                            }
                        })
                    }
                })
            }
        })
    }

    public override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        // The PageManger begin and end calls bracket super.onCreate, so the traced span covers it;
        // onPause, onResume and onStart follow the same pattern.
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        // onRestart and onStop report only to LaunchManager and open no PageManger span.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // LaunchManager is notified after the resume span closes, with false as its last argument,
        // unlike the other lifecycle calls.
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
