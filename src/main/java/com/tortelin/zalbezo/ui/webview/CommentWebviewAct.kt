/*
 * Shows a titled in-app web page, either a remote URL or an HTML fragment, with an optional bottom
 * action button and an optional share feature. The companion start helpers put the title, URL,
 * HTML and share keys into the intent. initContentView reads those extras and creates an empty
 * ShareBean before calling initView, which sets up the views, the WebView settings, the JavaScript
 * bridge and the two clients, then starts the first load. When c_type is present, two presenters
 * are asked for share data; their results arrive in getSuccess, and share() uses them only after
 * both ctype and url are filled. Every lifecycle override wraps its super call in page-trace
 * calls.
 */
package com.tortelin.zalbezo.ui.webview

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.location.LocationManagerCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.library_thirdpart.share.view.CommonShareView
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract
import com.tortelin.zalbezo.ui.webview.commonweb.CommonWebContract
import com.tortelin.zalbezo.ui.webview.commonweb.CommonWebPresenter
import com.tortelin.zalbezo.ui.webview.jsinterface.ShareInterface
import com.tortelin.zalbezo.util.WebShareInterface
import com.tortelin.mylibrary.bean.DetailAllShareBean
import com.tortelin.mylibrary.bean.DetailsUrlBean
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserAgentUtil
import com.tortelin.mylibrary.view.FixBugWebView
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.ui.FindDeviceBottomDialog
import com.torsavio.component_explore.ui.FindGoodsBottomDialog
import com.torsavio.component_explore.ui.StoreAppointBottomDialog
import com.umeng.pagesdk.PageManger

/**
 * 公用WEBVIEW Act
 */
@Route(path = "/mine/H5")
class CommentWebviewAct : BizViewExtraActivity<CommonWebPresenter>(), CommonWebContract.View ,ActwebViewContract.View,WebShareInterface{
    private var mTitle: String? = null
    private var mUrlStr: String? = null
    private var htmlData: String? = null
    /**
     * Holds the intent's c_type extra. A non-empty value makes initView request share data, and
     * the 1097 result copies it into shareBean.ctype.
     */
    private var c_type: String?= null
    private var actId: String?= null
    private var actWebviewPresenter: ActWebviewPresenter?=null
    /**
     * Created in initContentView before initView runs. getSuccess and share dereference it with
     * !!, so they depend on that order.
     */
    private var shareBean: ShareBean?= null

    var activityWebView: RelativeLayout? = null
    var webView: FixBugWebView? = null
    var progress: ProgressBar? = null
    private var mTvOutSideBtn:TextView ?= null
    private var mLlBottomLayout:LinearLayout?= null
    /**
     * The "0" default is replaced in initContentView by the intent extra, which is null when the
     * extra is absent. A null or empty value skips the visibility block in initView, so the bottom
     * layout keeps whatever visibility the layout file gives it.
     */
    private var drainagePath:String?="0"
    private var drainageId:String?="0"
    /**
     * Keys for intent extras. "drainagePath" and "drainageId" are read with literal strings
     * instead of constants, and no start helper sets them, so any caller that needs them must put
     * them on the intent itself.
     */
    companion object {
        private const val URL = "url"
        private const val TITLE = "title"
        private const val HTML_DATA = "html_data"
        private const val ACTID = "actid"
        private const val C_TYPE = "c_type"

        @JvmStatic
        fun startAct(activity: Context, title: String?, url: String?) {
            val intent = Intent(activity, CommentWebviewAct::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startActForShare(activity: Context, title: String?, url: String?,c_type: String?,actid:String?) {
            val intent = Intent(activity, CommentWebviewAct::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            intent.putExtra(C_TYPE, c_type)
            intent.putExtra(ACTID, actid)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startAct(activity: Context, title: String?, url: String?, html: String?) {
            val intent = Intent(activity, CommentWebviewAct::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            intent.putExtra(HTML_DATA, html)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun getFullHtml(html: String?, userScalable: Boolean): String? {
            if (TextUtils.isEmpty(html)) {
                return null
            }
            val sb = StringBuilder()
            sb.append("<html>")
            sb.append("<head><style type=\"text/css\">body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}</style></head>")
            sb.append("<br/>")
            sb.append("<body>")
            sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,")
            if (userScalable) {
                sb.append("user-scalable=yes\" />")
            } else {
                sb.append("minimum-scale=1,maximum-scale=1,user-scalable=no\" />")
            }
            // 去除首尾空白字符
            var start = 0
            // The !! cannot fail here, because a null html already returned above.
            var end = html!!.length - 1
            var trim = false
            // The loop runs in two phases. With trim false it moves start forward past leading
            // whitespace; at the first visible character it sets trim and then moves end backward.
            // For example, "  <p>x</p>\n" gives start=2 and end=9, which yields "<p>x</p>". For an
            // all-whitespace string such as "  ", start ends at 2 with end=1, so subSequence(2, 2)
            // is empty.
            while (start <= end) {
                val c = if (trim) html[end] else html[start]
                // Treats the space and every control character as whitespace, as Java's
                // String.trim does.
                if (c <= ' ') {
                    if (trim) end-- else start++
                } else {
                    if (trim) break else trim = true
                }
            }
            sb.append(html.subSequence(start, end + 1).toString())
            sb.append("</body></html>")
            return sb.toString()
        }
    }
    /**
     * Returns the current enabled state straight away. The dialog shown when it is off is
     * asynchronous, so the return value does not reflect anything the user then chooses in
     * Settings.
     */
    private fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabled = LocationManagerCompat.isLocationEnabled(locationManager)
        if (!enabled) {
            HxrDialog
                .builder(context)
                .setTitle("温馨提示")
                .setContent("请确保手机的定位服务为打开状态")
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                }
                .setLeftTxet("取消")
                .setRightClick { dialog, _ ->
                    //跳转到定位服务设置
                    val intent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // This flag is needed because the settings screen is started from the
                    // application context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    App.getContext().startActivity(intent)
                    dialog.dismiss()
                }
                .setRightText("去设置")
                .show()
        }
        return enabled
    }
    /**
     * Handles codes 1073 and 1097 as they stand and ignores all others after super. The two codes
     * fill different fields of shareBean, so they can arrive in either order. The casts throw if
     * data is not of the expected bean type.
     */
    override fun getSuccess(code: Int, result: ResultBean<*>) {
        super.getSuccess(code, result)
        when (code) {
            1073 -> {
                var url = (result.data as DetailsUrlBean).url
                shareBean!!.url = url
            }
            1097 -> {
                var data =  result.data as DetailAllShareBean
                shareBean!!.id = data.id
                shareBean!!.description = data.content
                shareBean!!.photo = data.img
                shareBean!!.title = data.title
                shareBean!!.ctype = c_type
            }
        }
    }
    /**
     * The extras, the presenter and shareBean must be set before initView, because initView reads
     * drainagePath, c_type and actId and calls both presenters.
     */
    override fun initContentView(rootView: View) {
        super.initContentView(rootView)

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true,1.0f)
            .navigationBarColorInt(getColor(R.color.white))
            .fitsSystemWindows(true)
            .init()

        //修改标题栏背景颜色
        viewExtras.titleBar.setTitleBarBgColor(R.color.white)
        viewExtras.titleBar.hideTitleBarBottomLine()
        // A second presenter alongside the one from createPresenter; it only requests the share
        // URL, whose result comes back as code 1073.
        actWebviewPresenter = ActWebviewPresenter(this)
        mTitle = intent.getStringExtra(TITLE)
        mUrlStr = intent.getStringExtra(URL)
        htmlData = intent.getStringExtra(HTML_DATA)
        c_type = intent.getStringExtra(C_TYPE)
        actId = intent.getStringExtra(ACTID)
        drainagePath = intent.getStringExtra("drainagePath")
        drainageId = intent.getStringExtra("drainageId")
        shareBean = ShareBean()
        viewExtras.titleBar.setDefaultTitleBarStyle(mTitle)
        initView()

    }

    fun initView(){
        activityWebView = findViewById(R.id.activity_web_view)
        webView = findViewById(R.id.web_view)
        progress = findViewById(R.id.progress)
        mLlBottomLayout = findViewById(R.id.bottom_layout)
        mTvOutSideBtn = findViewById(R.id.tv_outside_btn)
        // Path "1" opens the store appointment dialog. Paths "2" and "3" parse drainageId as an
        // Int, so for those paths it must be a numeric string. Any other value makes the click do
        // nothing.
        mTvOutSideBtn?.setOnClickListener {
            when(drainagePath){
                "1"->{
                    StoreAppointBottomDialog().showDialog(this@CommentWebviewAct)
                }
                "2"->{
                    var dialog =   FindDeviceBottomDialog()
                    dialog.setData(drainageId!!.toInt())
                    dialog.showDialog(this@CommentWebviewAct)
                }
                "3"->{
                    var dialog = FindGoodsBottomDialog()
                    dialog.setData(drainageId!!.toInt())
                    dialog.showDialog(this@CommentWebviewAct)
                }
            }

        }

        // Paths "2" and "3" show the same label but open different dialogs. Values outside "0" to
        // "3" leave the layout's visibility unchanged.
        if(!TextUtils.isEmpty(drainagePath)){
            if(drainagePath == "0"){
                mLlBottomLayout?.visibility = View.GONE
            }else if(drainagePath == "1"){
                mLlBottomLayout?.visibility = View.VISIBLE
                mTvOutSideBtn?.text = "到店预约"
            }else if(drainagePath == "2"){
                mLlBottomLayout?.visibility = View.VISIBLE
                mTvOutSideBtn?.text = "发现好物"
            }else if(drainagePath == "3"){
                mLlBottomLayout?.visibility = View.VISIBLE
                mTvOutSideBtn?.text = "发现好物"

            }
        }

        // Both requests are sent together. share() needs both results: the url from one and the
        // ctype from the other.
        if(!TextUtils.isEmpty(c_type)){
            presenter!!.getShareDetail(c_type,actId)
            actWebviewPresenter!!.welcomeGetShareUrlH5(c_type,actId)
        }
        val webSettings = webView?.settings
        webSettings?.databaseEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.javaScriptEnabled = true
        // 开启 DOM storage API 功能
        webSettings?.domStorageEnabled = true
        // 是否启用内置的缩放机制。启用时,必须使用 setDisplayZoomControls 来确定屏幕上显示的 WebView 缩放控件是否启用
        webSettings?.builtInZoomControls = false
        // 设置网页是否应该自动加载图片
        webSettings?.loadsImagesAutomatically = true
        // 允许或禁止 WebView 使用 JavaScript 打开窗口
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        // 当内容尺寸大于 WebView 时，调整内容以适合 WebView 的宽度
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // 支持缓存, 默认模式
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        // 开启 DOM storage API 功能
        webSettings?.domStorageEnabled = true
        if (webSettings != null)
            // Passes the WebView's current user agent to UserAgentUtil and replaces it with the
            // result.
            webSettings.userAgentString = UserAgentUtil.getBaseUserAgent(this, webSettings.userAgentString)

        // Page scripts reach ShareInterface under the name window.android.
        webView?.addJavascriptInterface(ShareInterface(this), "android")
        webView?.webViewClient = object : WebViewClient() {
            // Returns true for every URL, so navigation is never handed to another app. URLs with
            // the help-center prefix close this screen, "intent" and "youku" schemes are ignored,
            // and all other URLs are loaded again in this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http://xjw.example/hxr0615/web/hxr/helpcenter/helpcenter.html")){
                    finish()
                }else if (url.startsWith("intent") || url.startsWith("youku")) {
                } else {
                    Log.d("test", url)
                    view.loadUrl(url)
                }
                return true
            }
        }


        webView?.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // result.confirm() is called as soon as the dialog is shown. The page's script
                // therefore continues without waiting for the user to tap the button.
                val b = AlertDialog.Builder(view.context)
                b.setTitle("提示").setMessage(message).setPositiveButton(
                    "确定"
                ) { dialog, which -> }
                b.setCancelable(true)
                val dialog = b.create()
                dialog.show()
                result.confirm()
                return true
            }

            // Granting passes back every resource the page asked for. The dialog cannot be
            // cancelled, so the request is always either granted or denied.
            override fun onPermissionRequest(request: PermissionRequest) {
                AlertDialog.Builder(this@CommentWebviewAct)
                    .setTitle("提示")
                    .setMessage(request.origin.toString() + " 请求使用摄像头或麦克风")
                    .setPositiveButton("允许") { _, _ -> request.grant(request.resources) }
                    .setNegativeButton("拒绝") { _, _ -> request.deny() }
                    .setCancelable(false)
                    .show()
            }

            // Hides the bar at 100. At any lower value it shows the bar again, so the bar
            // reappears for each new navigation after a finished load.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    progress?.visibility = View.GONE//加载完网页进度条消失
                } else {
                    if (progress?.visibility == View.GONE) {
                        progress?.visibility = View.VISIBLE//开始加载网页时显示进度条
                    }
                    progress?.progress = newProgress//设置进度值
                }
                super.onProgressChanged(view, newProgress)
            }

        }

        if (mUrlStr != null) {
            Log.d("test", mUrlStr!!)
        }
        // With no HTML, mUrlStr!! throws if neither a URL nor HTML was supplied. The HTML path
        // uses a null base URL, so relative links and images in the fragment have no base to
        // resolve against.
        if (TextUtils.isEmpty(htmlData)) {
            webView?.loadUrl(mUrlStr!!)
        } else {
            val fullHtml = getFullHtml(htmlData, false)
            webView?.loadDataWithBaseURL(null, fullHtml!!, "text/html", "utf-8", null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after super.onDestroy and the field is cleared so the view is
        // not reused.
        webView!!.destroy()
        webView = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key first steps back through the WebView's history. The screen finishes only
        // when there is no page to return to, and the back event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()//返回上个页面
                return true
            } else {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun share() {
        // The url comes from result 1073 and the ctype from result 1097. Until both have arrived,
        // the user only sees a toast.
        if(TextUtils.isEmpty(shareBean!!.ctype)||TextUtils.isEmpty(shareBean!!.url)
        ){
            ToastUtil.show("没有获取到分享数据")
            return
        }
        // Posts to the UI thread, so callers on other threads, such as a JavaScript bridge thread,
        // can call share.
        runOnUiThread{
            val commonSharePop = CommonShareView()
            commonSharePop.commitShow(this, shareBean)
        }
    }

    override fun createPresenter(): CommonWebPresenter {
        return CommonWebPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_comment_webview
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override calls the trace begin call before super and the end call after
        // it, so the traced span covers the framework's work for that step.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    @Override
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    @Override
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
