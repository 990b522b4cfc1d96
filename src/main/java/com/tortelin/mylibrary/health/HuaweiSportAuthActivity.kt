/*
 * Hosts a Huawei health authorization screen that shows auth details and lets the user cancel
 * authorization. initContentView hides the base title bar, makes the status bar transparent in
 * full screen with the navigation bar hidden, binds the views and sends unbind taps to the
 * presenter. The presenter answers through showAuthInfo and showUnbindResult: success disables the
 * button and closes the screen, and failure shows a toast. A result launcher parses the returned
 * intent with AccountAuthManager and passes the account's codes and IDs, or a failure message, to
 * the presenter. The views are lateinit, so both View callbacks must arrive only after
 * initContentView.
 */
package com.tortelin.mylibrary.health

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.huawei.hms.support.account.AccountAuthManager

/**
 * 华为健康数据授权界面。
 *
 * 展示授权信息并提供取消授权操作。
 */
class HuaweiSportAuthActivity : BizViewExtraActivity<HuaweiSportAuthPresenter>(),
    HuaweiSportAuthContract.View {

    /**
     * These are assigned in initContentView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var tvItemAccount: TextView
    private lateinit var tvItemDevice: TextView
    private lateinit var btnUnbind: Button

    override fun getContentLayoutId(): Int = R.layout.activity_huawei_sport_auth

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        // The layout supplies its own back arrow and title, so the base class's default title bar
        // is hidden.
        getViewExtras().titleBar.hideDefaultTitleBar()
        // titleBarMarginTop shifts rl_layout_title_top down by the status bar height, so the
        // header is not drawn under the transparent status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBarMarginTop(findViewById(R.id.rl_layout_title_top))
            .fitsSystemWindows(true)
            .init()
        findViewById<View>(R.id.iv_arrow_back).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        tvTitle = findViewById(R.id.tv_title)
        tvSubtitle = findViewById(R.id.tv_subtitle)
        tvItemAccount = findViewById(R.id.tv_item_account)
        tvItemDevice = findViewById(R.id.tv_item_device)
        btnUnbind = findViewById(R.id.btn_unbind)


        // The tap goes straight to the presenter, and its outcome comes back through
        // showUnbindResult.
        btnUnbind.setOnClickListener {
            presenter.onUnbindSuccess()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showAuthInfo(title: String, subtitle: String) {
        tvTitle.text = title
        tvSubtitle.text = subtitle
    }

    override fun showUnbindResult(success: Boolean, message: String) {
        if (success) {
            // The button is relabelled and disabled before finish, so further taps are ignored
            // while the activity closes.
            btnUnbind.text = "已取消授权"
            btnUnbind.isEnabled = false
            finish()
        } else {
            // On failure the screen stays open and the button stays enabled, so the user can try
            // again.
            ToastHelper.toast(message)
        }
    }

    override fun createPresenter(): HuaweiSportAuthPresenter {
        return HuaweiSportAuthPresenter(this)
    }

    /**
     * The launcher is registered in a property initializer, which runs during construction, before
     * the activity starts, as registerForActivityResult requires.
     */
    private val mActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            // This is reached only on RESULT_OK, so a cancelled or other result code reports
            // nothing to the presenter.
            val authResult = AccountAuthManager.parseAuthResultFromIntent(activityResult.data)
            if (authResult.isSuccessful) {
                val accountInfo = authResult.result
                // A null account or a null field becomes an empty string, so the presenter always
                // receives four non-null strings.
                presenter.onAuthSuccess(
                    accountInfo?.authorizationCode ?: "",
                    accountInfo?.idToken ?: "",
                    accountInfo?.openId ?: "",
                    accountInfo?.unionId ?: ""
                )
            } else {
                presenter.onAuthFailed("授权失败")
            }
        }
    }

}
