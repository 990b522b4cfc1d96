/*
 * Short transition screen shown after a bind, routed by ARouter path. It reads iotId and
 * productKey from the intent extras and overwrites the stored ProductKey preference with an empty
 * string. It then waits 1500 ms on the main looper before opening the quick device-rename screen
 * with those two values, submitting the bind log and finishing. The back arrow can end the screen
 * before the delay fires. delayHandler is cleared in onDestroy, and the runnable checks
 * isFinishing and isDestroyed, so leaving early cancels the jump.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.ThreadUtils
import com.umeng.pagesdk.PageManger

/**
 * Callers reach this screen through this path string, so renaming it breaks navigation to it.
 */
@Route(path = "/dev/binddeviceblack")
class BindDeviceBlackActivity : BizViewExtraActivity<BindDeviceBlackPresenter>(), BindDeviceBlackContract.View {

    /**
     * These stay null when the intent has no extras, and they are passed through to the router as
     * they are.
     */
    private var iotId: String? = null
    private var productKey: String? = null
    private lateinit var mFlTitle: FrameLayout
    private lateinit var mIvBack: ImageView
    /**
     * Using the main looper makes the delayed runnable run on the UI thread, where starting an
     * activity and finish are allowed.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    override fun getContentLayoutId(): Int = R.layout.activity_binddevice_black

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The default title bar is hidden, and layout_title is given to ImmersionBar as the title
        // bar, which gets status-bar padding under the transparent status bar.
        viewExtras.titleBar.hideDefaultTitleBar()
        mFlTitle = findViewById(R.id.layout_title)
        val immersionBar = ImmersionBar.with(this).transparentStatusBar().navigationBarColorInt(Color.BLACK)
        immersionBar.titleBar(mFlTitle).fitsSystemWindows(true).init()
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }
        })

        initData()
        //清除掉上次存储的ProductKey
        eraseProductKey()
        // The delayed runnable reads iotId and productKey when it runs, so initData only has to
        // finish before the 1500 ms pass.
        delayHandler.postDelayed(Runnable {
            // If back was pressed within 1500 ms, isFinishing is already true, so the rename
            // screen is not opened.
            if (isFinishing || isDestroyed) return@Runnable
            RouterUtil.goToQuickModifyDevNameBlackActivity(this, iotId, productKey)
            DevBindLogHelper.submitBindLog(this)
            finish()
        }, 1500L)
    }


    private fun initData() {
        val bundle = intent.extras
        // A null bundle skips the block, leaving both fields null.
        bundle?.run {
            iotId = getString("iotId")
            productKey = getString("productKey")
        }
    }

    private fun eraseProductKey() {
        val preferences: SharedPreferences = getSharedPreferences("ProductKey", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        // The key is kept with an empty string rather than removed, so readers find "" instead of
        // a missing value.
        edit.putString("ProductKey", "")
        // commit writes synchronously on the main thread, and its boolean result is ignored.
        edit.commit()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun createPresenter(): BindDeviceBlackPresenter{
        return BindDeviceBlackPresenter(this)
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

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler, which stops the
        // 1500 ms jump after destruction.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

}
