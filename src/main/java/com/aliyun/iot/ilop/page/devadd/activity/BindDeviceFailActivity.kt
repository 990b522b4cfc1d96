/*
 * Shows the screen that appears after a device pairing attempt fails. It reads the failure type,
 * pairing method and product key from the launch intent. It then fills in the failure reason and
 * suggested fixes, and records an entry event with the device type and reason. The retry button
 * and the back key both reopen the guide that matches the pairing method, then close this screen.
 * Callers should launch it through startIntent so that the extra keys match the ones
 * initContentView reads.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

class BindDeviceFailActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {


    private lateinit var mLayoutReasons: LinearLayout
    private lateinit var mRetryBtn: TextView
    private val timeWindowReasons = ArrayList<String>()
    /**
     * Defaults to FAIL_BLE when the intent carries no failType extra, so the Bluetooth reason text
     * is shown.
     */
    private var failType = FAIL_BLE

    private var fromType = FROM_AUTO_SEARCH

    /**
     * Pairing method code used only by clickRetryTv to pick which guide to reopen.
     */
    private var mMethod:Int = 0
    private var mProductKey = ""

    private lateinit var mTvFailSolution: TextView
    private lateinit var mTvFailReason: TextView
    private lateinit var mTvWifiHelp: TextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId() = R.layout.activity_bind_device_fali

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f).fitsSystemWindows(true).init()
        viewExtras.titleBar.setDefaultTitleBarStyle("连接设备")
        failType = intent.getIntExtra("failType", FAIL_BLE)
        fromType = intent.getIntExtra("fromType", FROM_AUTO_SEARCH)
        // A missing method extra becomes 4, which sends a retry to the ALI Bluetooth guide.
        mMethod = intent.getIntExtra("method",4)
        // A null extra becomes an empty string, so the product key lookups below always get a
        // non-null value.
        mProductKey = intent.getStringExtra("productKey")?:""
        mLayoutReasons = findViewById(R.id.layout_fail_reason)
        mRetryBtn = findViewById(R.id.retry_tv)
        mTvFailSolution = findViewById(R.id.tv_fail_solution)
        mTvFailReason = findViewById(R.id.tv_fail_reason)
        mTvWifiHelp = findViewById(R.id.tv_wifi_help)

        mTvWifiHelp.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                com.tortelin.mylibrary.router.RouterUtil.excuter("${ServerUrlManager.getHost()}web/pages/ipd/wifiSetting.html")
            }
        })

        mRetryBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickRetryTv()
            }
        })

        // Runs before the event is logged, so any Bluetooth reset for BLE-related failures has
        // already been requested.
        showReason()
        val params = HashMap<String, String>()
        params["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mProductKey)
        // Both FAIL_WIFI and FAIL_WIFI_BLE report the same Wi-Fi label here, so the event cannot
        // tell them apart.
        params["FailedReason"] = getFailedReason()
        MarsBuriedUtil.getInstance().onEventObjectWithUser(
            App.getContext(),
            "DEV_BIND_DEVICE_FAILED_ENTER",
            params
        )
    }

    // Restarts the pairing flow that matches the network configuration method
    private fun clickRetryTv() {
        // For example, method 2 opens the Bluetooth guide, method 5 opens the water purifier
        // template route, and method 1 or 3 falls to the Wi-Fi setup screen, which also receives
        // the method value.
        when (mMethod) {
            2 -> {
                RouterUtil.goToBlueToothGuideActivity(this@BindDeviceFailActivity, mProductKey)
            }
            4 -> {
                RouterUtil.goToALIBlueToothGuideActivity(this@BindDeviceFailActivity, mProductKey)
            }
            5->{
                // The productType in the query comes from the DeviceInfoEnum entry found by the
                // product key.
                com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://iot/template/yunmiWaterPurifierGuide?productType=${DeviceInfoEnum.getEnumByValue(mProductKey).productType}")
            }
            else ->{
                RouterUtil.goToSetWifiActivity(this@BindDeviceFailActivity, mProductKey,mMethod)

            }
        }
        // Closes this screen on every branch, so the failure page does not stay on the back stack
        // beneath the new guide.
        finish()
    }

    /**
     * Maps failType to the label used in the analytics event; any unlisted value, such as 7,
     * yields the generic "other reasons" label.
     */
    private fun getFailedReason(): String {
        val reason =
            when (failType) {
                FAIL_BLE -> "蓝牙连接失败"
                FAIL_WIFI, FAIL_WIFI_BLE -> "Wi-Fi连接失败"
                FAIL_BIND -> "APP绑定设备失败"
                else -> "其他原因"
            }
        return reason
    }

    /**
     * An unlisted failType matches no branch, so the layout's default texts and the help link's
     * default visibility stay unchanged.
     */
    private fun showReason() {

        when (failType) {
            FAIL_BLE -> {
                UIUtils.setText(mTvFailReason, "蓝牙连接失败")
                UIUtils.setText(
                    mTvFailSolution,
                    "设备重新上电并确认进入配网状态\n 确保手机蓝牙开启并授权APP访问 \n 手机尽量靠近设备\n重新开关手机系统蓝牙开关"
                )
                // The Wi-Fi help link is shown only for the two Wi-Fi failure types.
                mTvWifiHelp.visibility = View.GONE
            }
            FAIL_WIFI -> {
                UIUtils.setText(mTvFailReason,"Wi-Fi连接失败")
                UIUtils.setText(mTvFailSolution,"请确认选择2.4GHz网络\n请选择信号强的Wi-Fi网络连接\n " +
                        "确保Wi-Fi密码正确\n 无较多设备连接该路由器\n ")
                mTvWifiHelp.visibility = View.VISIBLE
            }
            FAIL_WIFI_BLE ->{
                UIUtils.setText(mTvFailReason,"Wi-Fi连接失败")
                UIUtils.setText(mTvFailSolution,"请确认选择2.4GHz网络\n请选择信号强的Wi-Fi网络连接\n " +
                        "确保Wi-Fi密码正确\n 无较多设备连接该路由器\n重新开关手机系统蓝牙开关 ")
                mTvWifiHelp.visibility = View.VISIBLE
            }
            FAIL_BIND -> {
                UIUtils.setText(mTvFailReason, "APP绑定设备失败")
                UIUtils.setText(mTvFailSolution,"请确保登录状态正常\n 重新配网并绑定设备")
                mTvWifiHelp.visibility = View.GONE

            }
        }
        // Only the failure types that involved a Bluetooth connection reset Bluetooth.
        if (failType == FAIL_BLE||failType == FAIL_WIFI_BLE){

            BleUtil.resetBle(this)
        }
    }

    /**
     * super.onBackPressed is not called, so back does not return to the previous screen; it
     * restarts pairing through the same path as the retry button.
     */
    override fun onBackPressed() {
        clickRetryTv()
        finish()
    }

    override fun onResume() {
        // The begin and end page traces wrap super.onResume, so the measured span includes the
        // base class's resume work.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onCreate(bundle: Bundle?) {
        // The launch trace is recorded before super.onCreate, and therefore before initContentView
        // builds the screen.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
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

    companion object {
        /**
         * These failure codes are read back in showReason and getFailedReason; each code picks a
         * reason text and a set of suggested fixes.
         */
        const val FAIL_BLE = 1
        const val FAIL_WIFI = 2
        const val FAIL_BIND = 3
        const val FAIL_WIFI_BLE =4


        /**
         * These source codes are passed in through startIntent as the fromType extra.
         */
        const val FROM_AUTO_SEARCH = 1
        const val FROM_SELECT_DEVICE = 2

        @JvmStatic
        fun startIntent(context: Context, failType: Int, fromType: Int, method: Int,productKey: String) {
            val intent = Intent(context, BindDeviceFailActivity::class.java)
            intent.putExtra("failType", failType)
            intent.putExtra("fromType", fromType)
            intent.putExtra("method", method)
            intent.putExtra("productKey",productKey)
            // No new-task flag is added, so the context passed in should be an Activity; starting
            // from another kind of context needs that flag on Android.
            context.startActivity(intent)

        }
    }

}
