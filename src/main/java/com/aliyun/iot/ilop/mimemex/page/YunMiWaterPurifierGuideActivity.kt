/*
 * Shows a step in adding a device: the user is told how to make the device's Wi-Fi icon flash, and
 * then goes on to Wi-Fi setup. The "productType" intent extra drives the whole screen. It selects
 * the guide picture, the instruction text and the animation. On "next" it is turned into a
 * productKey for SetWifiYunmiActivity. The "next" button works only after the user has ticked the
 * confirm toggle. Each lifecycle override only wraps its super call with LaunchManager and
 * PageManger tracing.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.SetWifiYunmiActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

/**
 * ARouter opens this screen by this path, so callers must put "productType" into the extras
 * themselves.
 */
@Route(path = "/iot/template/yunmiWaterPurifierGuide")
class YunMiWaterPurifierGuideActivity : BizViewExtraActivity<ViewPresenter<BaseView?, BaseModel?>?>() {
    /**
     * This stays empty when the extra is missing. An empty value shows the default guide, and
     * onNextClicked then refuses to continue.
     */
    private var productType: String = ""

    private lateinit var mEnsureTv: AppCompatTextView
    private lateinit var mNextTv: AppCompatTextView
    private lateinit var mTvGuideDesc: AppCompatTextView
    private lateinit var mLottieGuide: LottieAnimationView
    private lateinit var mIVGuideWifi: AppCompatImageView
    private lateinit var mIVS70: AppCompatImageView


    /**
     * This is written only by applyChecked, so the flag, the toggle icon and the selected state of
     * "next" always change together.
     */
    private var isChecked = false
    /**
     * The PageManger begin and end calls sit on either side of super.onCreate, so whatever the
     * base class does in onCreate is inside the traced span.
     */
    override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // Unlike the other hooks, this LaunchManager call runs after super and passes false
        // instead of true.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * onStop and onRestart report only to LaunchManager and make no PageManger calls.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_yunmi_water_purifier_guide

    override fun initContentView(bundle: View?) {
        super.initContentView(bundle)
        // The extra must be read here, before updateGuideImage runs, because that method chooses
        // all of its content from productType.
        productType = intent.extras?.getString("productType") ?: ""
        // The title reads "Add device".
        viewExtras.titleBar.setDefaultTitleBarStyle("添加设备")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        // The order matters: updateGuideImage uses the lateinit views that bindViews assigns, and
        // reading them earlier throws UninitializedPropertyAccessException.
        bindViews()
        updateGuideImage()
    }

    private fun bindViews() {
        mEnsureTv = findViewById(R.id.ensure_tv)
        mNextTv = findViewById(R.id.next_tv)
        mTvGuideDesc = findViewById(R.id.tv_guide_desc)
        mLottieGuide = findViewById(R.id.lottie_guide)
        mIVGuideWifi = findViewById(R.id.iv_guide_wifi)
        mIVS70 = findViewById(R.id.iv_s70)

        // This puts the screen into its unchecked starting state, so it can only run after
        // mEnsureTv and mNextTv are assigned.
        applyChecked(false)
        mEnsureTv.setOnClickListener {
            toggleChecked()
        }
        mNextTv.setOnClickListener {
            onNextClicked()
        }
    }

    private fun toggleChecked() {
        applyChecked(!isChecked)
    }

    private fun applyChecked(checked: Boolean) {
        isChecked = checked
        val icon = if (checked) R.mipmap.icon_xuanzhong else R.mipmap.icon_weixuanzhong
        mEnsureTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        // The selected state only changes how "next" looks. Its clicks still reach onNextClicked,
        // which checks isChecked again.
        mNextTv.isSelected = isChecked
    }

    /**
     * The guards run in order: the unconfirmed toggle is reported first ("please confirm the icon
     * is flashing"), then a missing productType ("device info not obtained").
     */
    private fun onNextClicked() {
        if (!isChecked) {
            ToastHelper.toast("请确认图标已在闪烁")
            return
        }
        if (TextUtils.isEmpty(productType)) {
            ToastHelper.toast("未获取到设备信息")
            return
        }

        val deviceInfoEnum: DeviceInfoEnum = DeviceInfoEnum.Companion.getEnumByProductType(productType)
        val bundle = Bundle()
        // Only the productKey goes on to the Wi-Fi setup screen, not productType itself.
        bundle.putString("productKey", deviceInfoEnum.productKey)
        val intent = Intent(
            this@YunMiWaterPurifierGuideActivity,
            SetWifiYunmiActivity::class.java
        )
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing here takes the guide off the back stack, so pressing back on the Wi-Fi screen
        // does not return to it.
        finish()
    }

    private fun updateGuideImage() {
        val guideImageView: AppCompatImageView = findViewById(R.id.iv_guide)
        // Each Triple holds the image, the instruction text and the Lottie asset. Two product
        // types share the second config, and any unmatched value, including "", gets the same
        // Triple as the first branch.
        val config = when (productType) {
            DeviceInfoEnum.YUNMI_S30.productType -> {
                Triple(
                    R.drawable.device_icon_guide_s30,
                    "同时长按“选择+复位”键，直至Wi-Fi图标开始闪烁。",
                    "S30_data.json"
                )
            }
            DeviceInfoEnum.YUNMI_S50.productType, DeviceInfoEnum.YUNMI_S51.productType -> {
                Triple(
                    R.drawable.device_icon_guide_s50,
                    "同时长按“选择+复位”键，直至Wi-Fi图标开始闪烁。",
                    "S50_data.json"
                )
            }
            DeviceInfoEnum.YUNMI_S70.productType -> {
                Triple(
                    R.drawable.device_icon_guide_s70,
                    "长按“Wi-Fi”键，直至Wi-Fi图标开始闪烁。",
                    "s70guide.json"
                )
            }
            else -> {
                Triple(
                    R.drawable.device_icon_guide_s30,
                    "同时长按“选择+复位”键，直至Wi-Fi图标开始闪烁。",
                    "S30_data.json"
                )
            }
        }

        guideImageView.setImageResource(config.first)
        mTvGuideDesc.text = config.second
        // The S70 type uses a frame animation in its own image view and hides the Lottie view and
        // the Wi-Fi icon, so config.third is ignored on this path.
        if (productType == DeviceInfoEnum.YUNMI_S70.productType) {
            mLottieGuide.visibility = View.GONE
            mIVGuideWifi.visibility = View.GONE
            mIVS70.visibility = View.VISIBLE
            mIVS70.setImageResource(R.drawable.s70_guide_anim)
            // The cast requires s70_guide_anim to inflate as an AnimationDrawable. Any other
            // drawable type throws ClassCastException here.
            val animationDrawable = mIVS70.drawable as AnimationDrawable
            animationDrawable.start()
        } else {
            mLottieGuide.visibility = View.VISIBLE
            mIVGuideWifi.visibility = View.VISIBLE
            mIVS70.visibility = View.GONE
            // The asset name from the Triple is loaded and set to loop for as long as the screen
            // shows.
            mLottieGuide.setAnimation(config.third)
            mLottieGuide.loop(true)
            mLottieGuide.playAnimation()
            mLottieGuide.visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?> {
        return ViewPresenter<BaseView?, BaseModel?>(this)
    }
}
