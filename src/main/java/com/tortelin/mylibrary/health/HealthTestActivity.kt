/*
 * Test screen that binds a presenter to two text views and two buttons and shows Huawei account
 * authorization results. initContentView binds the views, adds long-press copying, then
 * initializes the presenter's health manager before attaching click handlers. Activity results
 * reach the presenter first; a result with request code 8888 is also parsed here as an account
 * sign-in, and its authorization code is shown in the result view. showAuthResult and
 * showHealthInfo implement the contract's view side by setting text.
 */
package com.tortelin.mylibrary.health

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.common.ApiException
import org.json.JSONArray
import org.json.JSONObject

class HealthTestActivity : BizViewExtraActivity<HealthTestPresenter>(), HealthTestContract.View {

    /**
     * These lateinit views are assigned in initContentView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvHealthInfo: TextView
    private lateinit var tvAuthResult: TextView
    private lateinit var btnAuth: Button
    private lateinit var btnCancelAuth: Button

    override fun getContentLayoutId(): Int = R.layout.activity_health_test

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        setTitle("华为健康测试")
        tvHealthInfo = findViewById(R.id.tv_health_info)
        tvAuthResult = findViewById(R.id.tv_auth_result)
        btnAuth = findViewById(R.id.btn_auth)
        btnCancelAuth = findViewById(R.id.btn_cancel_auth)

        // 长按复制授权结果
        tvAuthResult.setOnLongClickListener {
            val text = tvAuthResult.text.toString()
            // Empty text is skipped, so nothing is copied and no toast appears.
            if (text.isNotEmpty()) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("AuthResult", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show()
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        // Runs before the click listeners are attached, so manager setup is done before a tap can
        // trigger an auth request.
        presenter.initHealthManager(this)

        btnAuth.setOnClickListener {
            presenter.requestHealthAuth()
        }

        btnCancelAuth.setOnClickListener {
        }
    }

    /**
     * Builds the presenter with this activity as its view.
     */
    override fun createPresenter(): HealthTestPresenter = HealthTestPresenter(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter sees every result, including the 8888 one handled below.
        presenter.onActivityResult(requestCode, resultCode, data)

        // 处理华为账号登录结果
        if (requestCode == 8888) {
            // The returned intent is parsed into a task whose success flag and result are read
            // right away.
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
            if (authAccountTask.isSuccessful) {
                val authAccount = authAccountTask.result
                Logger.t("accountLogin").i("serverAuthCode:${authAccount.authorizationCode}")
                val authResult = authAccount.authorizationCode
                showAuthResult(true, authResult)
            } else {
                val exception = authAccountTask.exception as ApiException
                // On failure only the status code is logged; the result view keeps its previous
                // text.
                Logger.t("accountLogin").i("sign in failed:${exception.statusCode}")
            }
        }
    }

    /**
     * isSuccess is ignored; the message alone replaces the view's text.
     */
    override fun showAuthResult(isSuccess: Boolean, message: String) {
        // 显示授权结果到页面
        tvAuthResult.text = message
    }

    /**
     * 尝试格式化 JSON 字符串，如果不是 JSON 则返回原字符串
     */
    private fun formatJsonIfPossible(text: String?): String {
        // Null becomes an empty string; an empty string is returned unchanged.
        if (text.isNullOrEmpty()) return text ?: ""

        // Whitespace is trimmed only for detection and parsing; non-JSON input comes back
        // untrimmed.
        val trimmed = text.trim()
        // 判断是否是 JSON 格式
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            return text
        }

        // Example: ' {"a":1} ' is reparsed and printed with two-space indentation as {, then
        // "a": 1, then } on separate lines; if parsing fails, as with {oops, the original
        // untrimmed text is returned.
        return try {
            when {
                trimmed.startsWith("{") -> {
                    // JSON 对象格式
                    JSONObject(trimmed).toString(2)
                }

                else -> {
                    // JSON 数组格式
                    JSONArray(trimmed).toString(2)
                }
            }
        } catch (e: Exception) {
            // 解析失败，返回原字符串
            text
        }
    }

    override fun showHealthInfo(info: String) {
        tvHealthInfo.text = info
    }
}
