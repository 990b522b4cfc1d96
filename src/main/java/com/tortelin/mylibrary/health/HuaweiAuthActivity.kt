/*
 * Screen for binding a Huawei account. It binds the title, subtitle, account and device rows and
 * an unbind button, and forwards sign-in results and button clicks to HuaweiAuthPresenter. The
 * presenter calls back through showAuthInfo and showUnbindResult to update the text and the
 * button.
 */
package com.tortelin.mylibrary.health

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.gyf.immersionbar.ImmersionBar
import com.huawei.hms.support.account.AccountAuthManager

class HuaweiAuthActivity : BizViewExtraActivity<HuaweiAuthPresenter>(), HuaweiAuthContract.View {

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var tvItemAccount: TextView
    private lateinit var tvItemDevice: TextView
    private lateinit var btnUnbind: Button

    /**
     * Registered as a field initializer so it exists before the activity starts, as the
     * activity-result API requires. Any result code other than RESULT_OK is dropped without
     * telling the presenter.
     */
    private val mActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val authHuaweiIdTask = AccountAuthManager.parseAuthResultFromIntent(result.data)
                if (authHuaweiIdTask.isSuccessful) {
                    // 授权成功，拿到华为帐号信息
                    val huaweiAccount = authHuaweiIdTask.result
                    // Missing account fields become empty strings, so the presenter always gets
                    // four non-null values; for example, a null idToken arrives as "".
                    presenter.onAuthSuccess(
                        huaweiAccount?.authorizationCode ?: "",
                        huaweiAccount?.idToken ?: "",
                        huaweiAccount?.openId ?: "",
                        huaweiAccount?.unionId ?: ""
                    )
                } else {
                    presenter.onAuthFailed("授权失败")
                }
            }
        }

    override fun getContentLayoutId(): Int = R.layout.activity_huawei_auth

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        // This is a color resource id, not a color value: ImmersionBar's statusBarColor takes a
        // resource id, while the navigation bar gets a plain color through navigationBarColorInt.
        val color = R.color.hxr_color_FAFAFC
        ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(true, 1.0f).navigationBarColorInt(Color.WHITE).fitsSystemWindows(true).init()
        viewExtras.titleBar.setDefaultTitleBarStyle("")
        viewExtras.titleBar.setTitleBarBgColor(color)
        viewExtras.titleBar.hideTitleBarBottomLine()

        // The lateinit fields are set only here, so calling showAuthInfo or showUnbindResult
        // before this step would throw.
        tvTitle = findViewById(R.id.tv_title)
        tvSubtitle = findViewById(R.id.tv_subtitle)
        tvItemAccount = findViewById(R.id.tv_item_account)
        tvItemDevice = findViewById(R.id.tv_item_device)
        btnUnbind = findViewById(R.id.btn_unbind)

        // The click calls onUnbindSuccess directly; this class makes no unbind request and asks
        // for no confirmation.
        btnUnbind.setOnClickListener {
            presenter.onUnbindSuccess()
        }
    }

    override fun createPresenter(): HuaweiAuthPresenter = HuaweiAuthPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showAuthInfo(title: String, subtitle: String) {
        tvTitle.text = title
        tvSubtitle.text = subtitle
    }

    override fun showUnbindResult(success: Boolean, message: String) {
        // Only success changes the button: it is relabeled and disabled so it cannot be tapped
        // again.
        if (success) {
            btnUnbind.text = "已解除绑定"
            btnUnbind.isEnabled = false
        }
    }
}
