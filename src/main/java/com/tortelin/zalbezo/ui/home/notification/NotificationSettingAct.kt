/*
 * Runs the notification settings screen, which has a banner that appears while system
 * notifications are off and three switches for message modules 4, 5 and 6. A tap on the banner
 * opens the system notification settings, or the app details page if that fails. Switch taps go to
 * the presenter as open or close requests, and the presenter's results come back through
 * showMessageSwitchState and updateSwitchState, which set the switches. onResume checks the
 * permission again, so the banner updates after the user returns from system settings. Each
 * lifecycle override wraps its super call in page trace calls.
 */
package com.tortelin.zalbezo.ui.home.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.home.widget.NotificationTopInfoView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

class NotificationSettingAct : BizViewExtraActivity<NotificationSettingPresenter>(),
    NotificationSettingContract.View {
    private var mBackImg: AppCompatImageView? = null

    /**
     * checkIfNotificationPermissionDeny reads this view, so it must be assigned in initContentView
     * before that check runs.
     */
    private lateinit var mNotificationTopView: NotificationTopInfoView

    private var mSwitch1: Switch? = null

    private var mSwitch2: Switch? = null

    private var mSwitch3: Switch? = null

    override fun createPresenter(): NotificationSettingPresenter {
        return NotificationSettingPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_main_notification_setting
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        // The layout brings its own title area with a back arrow, which is wired below, so the
        // base title bar is hidden.
        viewExtras.titleBar.hideDefaultTitleBar()

        mNotificationTopView = findViewById(R.id.notification_top_view)
        mNotificationTopView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                /**
                 * 打开通知权限设置页面
                 */
                try {
                    // Both the android.provider extras and the app_package/app_uid pair carry the
                    // package name and uid, so settings screens that read either set of keys can
                    // find this app.
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)

                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                    startActivity(intent)


                } catch (e: Exception) {
                    e.printStackTrace()
                    // 出现异常则跳转到应用设置界面
                    val intent = Intent()

                    //下面这种方案是直接跳转到当前应用的设置界面。
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    // The URI has the form package:<packageName> and tells the details screen
                    // which app to show.
                    val uri: Uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        })

        mSwitch1 = findViewById(R.id.switch_btn)
        mSwitch2 = findViewById(R.id.switch_btn2)
        mSwitch3 = findViewById(R.id.switch_btn3)

        // A Switch flips its checked state before the click listener runs, so isChecked is the new
        // state here. When the user turns a switch on, it goes back to off and only an open
        // request is sent, so it shows as on only after updateSwitchState confirms it. When the
        // user turns it off, it stays off and a close request is sent.
        mSwitch1?.setOnClickListener {
            if (mSwitch1?.isChecked == true) {
                mSwitch1?.isChecked = false
                openSwitch1()
            } else {
                closeSwitch1()
            }
        }

        mSwitch2?.setOnClickListener {
            if (mSwitch2?.isChecked == true) {
                mSwitch2?.isChecked = false
                openSwitch2()
            } else {
                closeSwitch2()
            }
        }

        mSwitch3?.setOnClickListener {
            if (mSwitch3?.isChecked == true) {
                mSwitch3?.isChecked = false
                openSwitch3()
            } else {
                closeSwitch3()
            }
        }

        val rlLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        val layoutTitle = findViewById<FrameLayout>(R.id.layout_title)
        mBackImg = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)

        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        //需要根据状态栏的高度来修改fl 的高度
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The title area's height is the status bar height plus 51dp. For example, a 48px status
        // bar at density 2 gives 48 + 102 = 150px.
        layoutTitle
            .layoutParams = LinearLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            statusBarHeight + SizeUtils.dp2px(51f)
        )

        //状态栏和导航栏沉浸
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(rlLayout)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     *日记埋点
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace begin and end calls bracket super.onCreate, so the traced span includes the
        // base class's setup.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // The check runs on every resume, so a permission changed in system settings shows up as
        // soon as the user comes back.
        checkIfNotificationPermissionDeny()
        LaunchManager.onTracePage(this, "page_onResume", false)

        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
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

    /**
     * 1.判断通知权限是否被禁用
     * 2.被禁用，显示打开权限顶部提示框
     * 3.未被禁用，隐藏打开权限顶部提示框
     */
    fun checkIfNotificationPermissionDeny() {
        // areNotificationsEnabled reports whether the app may post notifications at all, and a
        // false result shows the banner.
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        val areNotificationsEnabled: Boolean = notificationManagerCompat.areNotificationsEnabled()
        if (!areNotificationsEnabled) {
            //关闭了通知权限
            mNotificationTopView.visibility = View.VISIBLE
        } else {
            //打开了通知权限
            mNotificationTopView.visibility = View.GONE
        }
    }

    //打开开关1
    fun openSwitch1() {
        // Open requests pass 0 as the first argument and close requests pass 1, with module 4, 5
        // or 6 as the second, which matches updateSwitchState treating isClose 0 as on.
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(0, 4))
    }

    //关闭开关1
    fun closeSwitch1() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(1, 4))
    }

    //打开开关2
    fun openSwitch2() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(0, 5))
    }

    //关闭开关2
    fun closeSwitch2() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(1, 5))
    }

    //打开开关3
    fun openSwitch3() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(0, 6))
    }

    //关闭开关3
    fun closeSwitch3() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(1, 6))
    }

    override fun showMessageSwitchState(list: ArrayList<CreateMessageSwitchWebDTO>?) {
        // map is used only for its side effect, a null list changes nothing, and if a module
        // repeats, the last entry decides the switch.
        list?.map {
            updateSwitchState(it)
        }
    }

    override fun updateSwitchState(dto: CreateMessageSwitchWebDTO) {

        // Modules other than 4, 5 and 6 are ignored. Setting isChecked from code does not fire the
        // click listeners above, so applying server state sends no new requests.
        when (dto.module) {
            // For example, a dto with module 4 and isClose 1 leaves mSwitch1 unchecked.
            4 -> mSwitch1?.isChecked = dto.isClose == 0
            5 -> mSwitch2?.isChecked = dto.isClose == 0
            6 -> mSwitch3?.isChecked = dto.isClose == 0
        }
    }
}
