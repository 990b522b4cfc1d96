/*
 * Hosts an in-app WebView for the Huawei Health OAuth flow and reports the result to the caller as
 * an activity result with a boolean extra. On open, it asks the backend for an authorization URL,
 * switching once to a fallback endpoint on HTTP 404, then loads that URL. When the page reaches
 * the callback path, or the page's script posts a message through the JS bridge, the outcome is
 * read from the page text or the message. A success or an unclear outcome is then confirmed with
 * the backend, using delayed retries. The authResultHandled flag and isFinishing make sure only
 * the first outcome finishes the activity, and onDestroy cancels pending requests and retries.
 */
package com.tortelin.mylibrary.health

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.WxResultBean
import com.tortelin.mylibrary.entry.ThirdLoginBody
import com.tortelin.mylibrary.entry.service.IThirdAccountService
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import retrofit2.HttpException

/**
 * 华为运动健康 OAuth 授权页（WebView 内嵌）
 *
 * WebView 加载授权页，根据回调页内容、JS 回传或服务端校验确定授权结果。
 * 授权成功后请求服务端拉取健康数据。
 */
class HuaweiHealthOAuthActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var webView: WebView
    private lateinit var pbLoading: ProgressBar
    private lateinit var llError: View
    private lateinit var tvRetry: TextView

    /**
     * Holds the auth-URL and check requests so onDestroy can cancel them; the health-data pull is
     * not added here.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Runs delayed retry checks and JS bridge callbacks on the main thread; onDestroy removes
     * everything still queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 防止 JS 与 WebView 导航回调重复触发 */
    private var authResultHandled = false

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_huawei_health_oauth

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("华为运动健康授权")

        webView = findViewById(R.id.web_view)
        pbLoading = findViewById(R.id.pb_loading)
        llError = findViewById(R.id.ll_error)
        tvRetry = findViewById(R.id.tv_retry)

        // Retry clears the handled flag so that a fresh pass through the flow can deliver its
        // outcome.
        tvRetry.setOnClickListener {
            authResultHandled = false
            loadAuthUrl()
        }

        initWebView()
        loadAuthUrl()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                // Third-party cookies are set per WebView and only on Lollipop and above, where
                // the setting exists; setAcceptCookie below applies globally.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)

        webView.addJavascriptInterface(AuthJsBridge(), JS_BRIDGE_NAME)

        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showPageLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hidePageLoading()
                // Only a page whose path ends with CALLBACK_PATH is inspected; the query string is
                // ignored, so any parameters on the callback page do not affect the match.
                if (url != null && isCallbackUrl(url)) {
                    readAuthResultFromPage()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                // Any non-HTTP(S) scheme is swallowed: returning true stops the WebView from
                // loading it, and nothing else opens it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Logger.d("$TAG 拦截外部 scheme: ${safeUrl(url)}")
                    return true
                }
                return false
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures show the error panel; failed subresources such as
                // images are ignored.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                    request != null && request.isForMainFrame
                ) {
                    showLoadError()
                }
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // On M and above the newer overload above handles errors, and its super call can
                // route main-frame errors here, so this check stops the error from being handled
                // twice.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    showLoadError()
                }
            }
        }
    }

    private fun loadAuthUrl() {
        showPageLoading()
        // Always starts from the primary endpoint; the fallback is reached only through onError.
        requestAuthUrl(tryFallbackEndpoint = false)
    }

    /** 调用授权链接接口，返回 404 时改用备用接口 */
    private fun requestAuthUrl(tryFallbackEndpoint: Boolean) {
        if (isFinishing) return
        val body = buildLoginBody()
        val service = ServiceManager.createBase(IThirdAccountService::class.java)
        val observable = if (tryFallbackEndpoint) {
            service.genHwHealthAuthUrlFallback(body)
        } else {
            service.genHwHealthAuthUrl(body)
        }

        observable.compose(RxSchedulers.wx_io_main()).subscribe(object : Observer<WxResultBean<Any?>> {
            override fun onSubscribe(d: Disposable) {
                subscriptions.add(d)
            }

            override fun onNext(resultBean: WxResultBean<Any?>) {
                val url = parseAuthUrl(resultBean.data)
                // A 200 code alone is not enough; without a usable http URL in data the error
                // panel is shown instead.
                if (resultBean.code == 200 && !url.isNullOrBlank()) {
                    webView.loadUrl(url)
                } else {
                    showLoadError()
                }
            }

            override fun onError(e: Throwable) {
                // Only the first attempt falls back, and only on HTTP 404; a 404 from the fallback
                // endpoint, or any other error, shows the error panel.
                if (!tryFallbackEndpoint && e is HttpException && e.code() == 404) {
                    requestAuthUrl(tryFallbackEndpoint = true)
                    return
                }
                Logger.e("$TAG 获取授权链接失败: ${e.message}")
                showLoadError()
            }

            override fun onComplete() {}
        })
    }

    private fun buildLoginBody(): ThirdLoginBody {
        val loginBean = UserLocalDataUtil.getUserInfo()
        // A missing user id is sent as an empty string rather than failing.
        return ThirdLoginBody(
            userId = loginBean.id ?: "",
            mobile = loginBean.realPhone
        )
    }

    private fun parseAuthUrl(raw: Any?): String? {
        return when (raw) {
            is String -> if (raw.startsWith("http")) raw else null
            is Map<*, *> -> {
                // Keys are tried in the order url, linkUrl, authUrl, and the first non-null one is
                // used. If url is present but does not start with "http", the result is null even
                // when linkUrl holds a valid link.
                val url = (raw["url"] ?: raw["linkUrl"] ?: raw["authUrl"])?.toString()
                if (url != null && url.startsWith("http")) url else null
            }
            else -> raw?.toString()?.takeIf { it.startsWith("http") }
        }
    }

    /** 读取回调页内容判断授权结果，回调页表示成功或无法解析时由服务端校验 */
    private fun readAuthResultFromPage() {
        // evaluateJavascript returns the page text as a JSON-encoded string literal, which
        // parseCallbackData unwraps.
        webView.evaluateJavascript(
            "document.body ? document.body.innerText : ''"
        ) { raw ->
            val data = parseCallbackData(raw)
            when {
                // Only a primitive data value can reject. For {"code":0,"data":false}, data is
                // false and authorization fails. Data of true, "true" or "1" is confirmed with the
                // server. Null, an object or unparseable text also falls through to server
                // confirmation.
                data != null && data.isJsonPrimitive -> {
                    val primitive = data.asJsonPrimitive
                    val boolSuccess = if (primitive.isBoolean) {
                        primitive.asBoolean
                    } else {
                        primitive.asString == "true" || primitive.asString == "1"
                    }
                    if (boolSuccess) confirmAuthorization(0) else onAuthorizeFailed()
                }
                else -> confirmAuthorization(0)
            }
        }
    }

    private fun parseCallbackData(raw: String?): JsonElement? {
        if (raw.isNullOrBlank() || raw == "null") return null
        var text = raw
        try {
            // Unwraps the JSON string literal; if the text is not one, the parse throws, and the
            // raw text is kept.
            text = JsonParser().parse(text).asString
        } catch (_: Exception) {
        }
        // The substring from the first '{' to the last '}' is parsed, so any text around a single
        // JSON object is tolerated. For page text like ok {"data":true} the result is the
        // primitive true.
        val start = text.indexOf('{')
        val end = text.lastIndexOf('}')
        if (start >= 0 && end > start) {
            return try {
                JsonParser().parse(text.substring(start, end + 1)).asJsonObject.get("data")
            } catch (_: Exception) {
                null
            }
        }
        return null
    }

    /** 从服务端校验是否已完成华为授权绑定（最多重试 3 次） */
    private fun confirmAuthorization(attempt: Int) {
        // Attempts run 0 to MAX_CHECK_RETRY, so at most four checks are made, each 500 ms after
        // the previous one failed.
        if (authResultHandled || isFinishing) return
        ServiceManager.createBase(IThirdAccountService::class.java)
            .checkHuaweiAccount(buildLoginBody())
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : Observer<WxResultBean<Any?>> {
                override fun onSubscribe(d: Disposable) {
                    subscriptions.add(d)
                }

                override fun onNext(resultBean: WxResultBean<Any?>) {
                    // A 200 response whose data is not truthy is retried like a network error,
                    // because the binding may not be visible on the server yet.
                    if (resultBean.code == 200 && isTruthy(resultBean.data)) {
                        onAuthorizeSuccess()
                    } else {
                        retryCheck(attempt)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger.e("$TAG 校验授权状态失败: ${e.message}")
                    retryCheck(attempt)
                }

                override fun onComplete() {}
            })
    }

    private fun retryCheck(attempt: Int) {
        if (authResultHandled || isFinishing) return
        // Example: if attempts 0, 1, 2 and 3 all fail, retryCheck(3) reaches this branch and
        // finishes with RESULT_CANCELED. This path does not set authResultHandled; isFinishing
        // blocks later outcomes.
        if (attempt >= MAX_CHECK_RETRY) {
            hidePageLoading()
            ToastHelper.toast("授权结果确认中，请稍后刷新")
            finishWithResult(false)
            return
        }
        mainHandler.postDelayed({ confirmAuthorization(attempt + 1) }, CHECK_RETRY_DELAY)
    }

    private fun onAuthorizeSuccess() {
        if (authResultHandled || isFinishing) return
        // The flag is set before any other step, so a later JS message or page callback returns
        // early.
        authResultHandled = true
        hidePageLoading()
        // The pull is fire-and-forget: the activity finishes right away, and the request is not
        // cancelled by onDestroy.
        pullHealthData()
        ToastHelper.toast("授权成功")
        finishWithResult(true)
    }

    private fun onAuthorizeFailed() {
        if (authResultHandled || isFinishing) return
        authResultHandled = true
        hidePageLoading()
        finishWithResult(false)
    }

    /** 回传授权结果并关闭 */
    private fun finishWithResult(success: Boolean) {
        // Success maps to RESULT_OK and all other outcomes to RESULT_CANCELED, and
        // EXTRA_AUTHORIZED carries the same value.
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent().apply {
            putExtra(EXTRA_AUTHORIZED, success)
        })
        finish()
    }

    /** 授权成功后请求服务端拉取健康数据 */
    private fun pullHealthData() {
        ServiceManager.createBase(IThirdAccountService::class.java)
            .pullHwHealthData(buildLoginBody())
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : Observer<WxResultBean<Any?>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(resultBean: WxResultBean<Any?>) {
                    Logger.d("$TAG 拉取健康数据成功: ${resultBean.code}")
                }

                override fun onError(e: Throwable) {
                    Logger.e("$TAG 拉取健康数据失败: ${e.message}")
                }

                override fun onComplete() {}
            })
    }

    private fun isTruthy(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value == "true" || value == "1"
            is Map<*, *> -> {
                // The keys authorized, bind and status are tried in that order. A numeric 1 that
                // arrives as the Double 1.0 prints as "1.0", so the string checks miss it and the
                // numeric comparison is what accepts it.
                val bind = value["authorized"] ?: value["bind"] ?: value["status"]
                bind?.toString() == "true" || bind?.toString() == "1" ||
                    (bind is Number && bind.toDouble() == 1.0)
            }
            else -> false
        }
    }

    private fun isCallbackUrl(url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            // Uri.parse does not validate the URL, so an unusual URL usually yields a null path,
            // which gives false, rather than an exception.
            uri.path?.endsWith(CALLBACK_PATH) == true
        } catch (_: Exception) {
            false
        }
    }

    private fun safeUrl(url: String): String {
        return try {
            // Keeps only the scheme, host and path, so query parameters and fragments never reach
            // the log.
            val uri = Uri.parse(url)
            "${uri.scheme}://${uri.host}${uri.path}"
        } catch (_: Exception) {
            "invalid url"
        }
    }

    private fun showPageLoading() {
        pbLoading.visibility = View.VISIBLE
        // Starting a load always hides an earlier error panel.
        llError.visibility = View.GONE
    }

    private fun hidePageLoading() {
        pbLoading.visibility = View.GONE
    }

    private fun showLoadError() {
        hidePageLoading()
        llError.visibility = View.VISIBLE
    }

    /** 授权页 JS 回传入口 */
    inner class AuthJsBridge {

        /**
         * JS interface methods are called on a WebView background thread, which is why the
         * handling below is posted to the main looper.
         */
        @JavascriptInterface
        fun postMessage(message: String?) {
            if (message.isNullOrBlank()) return
            Logger.d("$TAG JS 授权结果: $message")
            mainHandler.post {
                when {
                    // The checks are ordered, so a message containing both "\"code\":0" and "401"
                    // is treated as success. Messages matching neither check are ignored.
                    message == "0" || message.contains("\"code\":0") -> confirmAuthorization(0)
                    message.contains("401") -> onAuthorizeFailed()
                }
            }
        }
    }

    override fun onDestroy() {
        // Pending requests and queued retries are dropped before the WebView is torn down, so
        // their callbacks cannot touch a destroyed view.
        subscriptions.clear()
        mainHandler.removeCallbacksAndMessages(null)
        try {
            webView.stopLoading()
            webView.removeJavascriptInterface(JS_BRIDGE_NAME)
            // Replacing the client before destroy detaches this activity's callbacks from any late
            // page events.
            webView.webViewClient = WebViewClient()
            webView.destroy()
        } catch (e: Exception) {
            Logger.e("$TAG WebView 释放异常: ${e.message}")
        }
        super.onDestroy()
    }

    companion object {
        /** 授权结果键 */
        const val EXTRA_AUTHORIZED = "extra_authorized"

        private const val TAG = "HuaweiHealthOAuth"

        /** 授权完成后跳转的回调路径 */
        private const val CALLBACK_PATH = "/hw/health/bind/callback"

        /** JS 桥对象名 */
        private const val JS_BRIDGE_NAME = "jsToObj"

        /**
         * The number of retries after the first server check; with CHECK_RETRY_DELAY, a fully
         * failing confirmation takes about 1.5 s of waiting in total.
         */
        private const val MAX_CHECK_RETRY = 3
        private const val CHECK_RETRY_DELAY = 500L
    }
}
