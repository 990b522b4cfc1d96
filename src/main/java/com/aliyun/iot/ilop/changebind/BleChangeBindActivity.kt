/*
 * Shows the stages of a BLE device rebind flow, while BleChangeBindPresenter decides which stage
 * is current. The presenter calls showBleConnect, showConnectSuccess and showToChangeBind, and
 * each of these sets the same four views to a fixed combination of visibilities. The back arrow,
 * the system back key and the bind text only forward to the presenter. All views are looked up in
 * initContentView, so the presenter must not call a show method before that has run.
 */
package com.aliyun.iot.ilop.changebind

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

class BleChangeBindActivity : BizViewExtraActivity<BleChangeBindPresenter>(),
    BleChangeBindContract.View {
    /**
     * Every lateinit view is assigned in initContentView. A show method that runs before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewBleConnect: LottieAnimationView
    private lateinit var mViewChangeBind: LottieAnimationView
    private lateinit var mLayoutToBind: ConstraintLayout
    private lateinit var mTvToBind:AppCompatTextView
    private lateinit var mTvLoadingText:AppCompatTextView


    override fun getContentLayoutId(): Int {
        return R.layout.activity_ble_change_bind
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)

        viewExtras.titleBar.setDefaultTitleBarStyle("设备换绑")
        // The title-bar back arrow and the system back key (onBackPressed) both end in
        // presenter.onBack, so the presenter controls leaving from either one.
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                presenter.onBack()
            }
        })
        mViewBleConnect = findViewById(R.id.view_ble_connect)
        mViewChangeBind = findViewById(R.id.view_change_bind)
        mLayoutToBind = findViewById(R.id.layout_tobind)
        mTvToBind = findViewById(R.id.tv_bind)
        mTvLoadingText = findViewById(R.id.tv_loading_text)

        // The bind text is the only control on this screen that calls presenter.toBind.
        mTvToBind.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
               presenter.toBind()
            }

        })
    }

    /**
     * super is not called, so the activity does not finish on back by itself. Only the presenter
     * can close it.
     */
    override fun onBackPressed() {
        presenter.onBack()
    }

    /**
     * runOnUiThread lets the presenter call this from a background thread. In the connecting state
     * the connect animation and the loading text are shown, and the bind layout is hidden.
     */
    override fun showBleConnect() {
        runOnUiThread {
            mViewBleConnect.visibility = View.VISIBLE
            mViewChangeBind.visibility = View.GONE
            mLayoutToBind.visibility = View.GONE
            mTvLoadingText.visibility = View.VISIBLE
            UIUtils.setText(mTvLoadingText, "正在连接中")
        }
    }
    /**
     * In the connected state the bind layout is the only one of the four views left visible.
     */
    override fun showConnectSuccess() {
       runOnUiThread {
           mViewBleConnect.visibility = View.GONE
           mViewChangeBind.visibility = View.GONE
           mLayoutToBind.visibility = View.VISIBLE
           mTvLoadingText.visibility = View.GONE

       }


    }
    override fun showToChangeBind() {
        runOnUiThread  {
            UIUtils.setText(mTvLoadingText, "正在换绑中")

            // INVISIBLE, unlike the GONE used in showConnectSuccess, keeps the connect animation's
            // space in the layout while the rebind animation plays.
            mViewBleConnect.visibility = View.INVISIBLE
            mViewChangeBind.visibility = View.VISIBLE
            mLayoutToBind.visibility = View.GONE
            mTvLoadingText.visibility = View.VISIBLE
        }


    }

    override fun createPresenter(): BleChangeBindPresenter {
        // The activity passes itself as the contract View, so the presenter's show calls reach
        // this activity.
        return BleChangeBindPresenter(this)
    }

    public override fun onCreate(bundle: Bundle?) {
        // The PageManger begin and end calls wrap super.onCreate so that the trace covers the base
        // class setup. The other lifecycle overrides below follow the same pattern.
        LaunchManager.onTracePage(this, "page_onCreate", true)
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
