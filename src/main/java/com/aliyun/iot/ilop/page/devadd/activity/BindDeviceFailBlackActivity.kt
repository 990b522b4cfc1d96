/*
 * Shows a full-screen failure page after device setup fails, picking its headline, hint text, help
 * link and whether the manual-add button shows from an integer failure type passed in the
 * launching intent. Callers start it through startIntent, which puts the four extras that initData
 * reads back, with defaults, once the views are found. initContentView then fills both text views
 * from failType, and getFailedSolution also toggles the manual-add button, so the text must be set
 * after the views are bound. The lifecycle overrides only wrap the superclass calls in
 * page-tracing calls.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger
import kotlin.jvm.JvmStatic

class BindDeviceFailBlackActivity : BizViewExtraActivity<BindDeviceFailPresenter>(),
    BindDeviceFailContract.View {
    /**
     * Selects every failure-specific branch; a missing or unknown value falls to a default or the
     * generic else case.
     */
    private var failType = FAIL_BLE
    private lateinit var mIvBack: ImageView
    private lateinit var mFlTitle: FrameLayout
    private lateinit var mTvFailReason: TextView
    private lateinit var mTvFailReason2: TextView
    private lateinit var mTvEnsure: TextView
    private lateinit var mTvQuestion: TextView
    /**
     * Read from the intent together with mMethod and mProductKey, but not otherwise used in this
     * class.
     */
    private var fromType = FROM_AUTO_SEARCH
    private var mMethod = 4
    private var mProductKey = ""

    override fun getContentLayoutId(): Int = R.layout.activity_binddevice_fail_black

    /**
     * Views are looked up before initData runs, and the text is assigned last, because
     * getFailedSolution writes to mTvEnsure and needs failType already loaded.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        // The title container is handed to ImmersionBar so it is padded below the now transparent
        // status bar.
        mFlTitle = findViewById(R.id.layout_title) as FrameLayout
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColorInt(Color.BLACK)
            .titleBar(mFlTitle)
            .fitsSystemWindows(true)
            .init()

        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2) as ImageView
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
                viewExtras.getKeyBoardView().hiddenKeyboard()
            }
        })

        mTvFailReason = findViewById(R.id.tv_fail_reason) as TextView
        mTvFailReason2 = findViewById(R.id.tv_fail_reason2) as TextView

        mTvEnsure = findViewById(R.id.tv_ensure) as TextView
        mTvQuestion = findViewById(R.id.tv_question) as TextView

        initData()

        mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(getSolutionUrl())
            }
        })

        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Opens the product list route with scrollToManualAdd set to 1, offering manual
                // adding after a Bluetooth failure.
                val params = Bundle()
                params.putInt("scrollToManualAdd", 1)
                ARouter.getInstance().build("/iot/prodList").with(params).navigation()
            }
        })

        mTvFailReason.text = getFailedReason()
        mTvFailReason2.text = getFailedSolution()
    }

    /**
     * FAIL_BLE and FAIL_WIFI_BLE share one reason; any value outside 1 to 4 gets the generic
     * fallback text.
     */
    private fun getFailedReason(): String {
        when (failType) {
            FAIL_WIFI -> {
                return "Wi-Fi连接失败"
            }
            FAIL_BIND -> {
                return "设备绑定失败"
            }
            FAIL_WIFI_BLE, FAIL_BLE -> {
                return "蓝牙连接失败"
            }
            else -> return "其他原因"
        }
    }

    /**
     * Besides returning the hint text, sets the visibility of the manual-add button, which is
     * visible only for FAIL_BLE and FAIL_WIFI_BLE; an unknown type yields an empty hint and a
     * hidden button.
     */
    private fun getFailedSolution(): String {
        when (failType) {
            FAIL_WIFI -> {
                mTvEnsure.visibility = View.GONE
                return "请确认Wi-Fi是2.4GHz\n请确认Wi-Fi账号与密码输入正确"
            }
            FAIL_BIND -> {
                mTvEnsure.visibility = View.GONE
                return "请确认账号登录状态正常\n 重启设备，确认设备正在等待联网"
            }
            FAIL_WIFI_BLE, FAIL_BLE -> {
                mTvEnsure.visibility = View.VISIBLE
                return "请确认Wi-Fi图标正在闪烁\n 请确认手机蓝牙授权正常"
            }
            else -> {
                mTvEnsure.visibility = View.GONE
                return ""
            }
        }
    }

    /**
     * Chooses the help page that the question link opens; it is grouped the same way as the other
     * two lookups, and an unknown type returns an empty string, which is passed to RouterUtil
     * unchanged.
     */
    private fun getSolutionUrl(): String {
        when (failType) {
            FAIL_WIFI -> {
                return "https://club.vendor.example//web/pages/network/wifiConnectFailed.html"
            }
            FAIL_BIND -> {
                return "https://club.vendor.example//web/pages/network/deviceBindFailed.html"
            }
            FAIL_WIFI_BLE, FAIL_BLE -> {
                return "https://club.vendor.example//web/pages/network/bluetoothConnectFailed.html"
            }
            else -> {
                return ""
            }
        }
    }

    private fun initData() {
        // Each extra has a fallback: a launch with no extras behaves as a Bluetooth failure from
        // auto search with method 4, and a null productKey becomes an empty string.
        failType = intent.getIntExtra("failType", FAIL_BLE)
        fromType = intent.getIntExtra("fromType", FROM_AUTO_SEARCH)
        mMethod = intent.getIntExtra("method", 4)
        mProductKey = intent.getStringExtra("productKey") ?: ""
    }

    override fun createPresenter(): BindDeviceFailPresenter {
        return BindDeviceFailPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin and end calls bracket super.onCreate so the trace covers only the superclass
        // work; onPause, onResume and onStart follow the same pattern.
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
        // Unlike the other launch trace calls, this one passes false and runs after the page trace
        // has ended.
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

    /**
     * The failure-type values 1 to 4 are the keys matched in the three when lookups, and the
     * from-type values are the defaults used by initData.
     */
    companion object {
        const val FAIL_BLE = 1
        const val FAIL_WIFI = 2
        const val FAIL_BIND = 3
        const val FAIL_WIFI_BLE = 4

        const val FROM_AUTO_SEARCH = 1
        const val FROM_SELECT_DEVICE = 2

        /**
         * Writes the extras under the same keys that initData reads, so renaming a key here
         * requires the same change there.
         */
        @JvmStatic
        fun startIntent(
            context: Context,
            failType: Int,
            fromType: Int,
            method: Int,
            productKey: String,
        ) {
            val intent = Intent(context, BindDeviceFailBlackActivity::class.java)
            intent.putExtra("failType", failType)
            intent.putExtra("fromType", fromType)
            intent.putExtra("method", method)
            intent.putExtra("productKey", productKey)
            context.startActivity(intent)
        }
    }


}
