/*
 * Shows HTML fragments in a WebView that is configured once at construction and sends every link
 * navigation to other apps. initView applies the zoom, scrolling, JavaScript, storage and density
 * settings, then setListener installs the navigation client. setData and loadClippedHtml use
 * getFullHtml to wrap a fragment into a full page before loading it. onMeasure lets the view
 * report the full height of its content.
 */
package com.torsavio.component_explore.views

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tortelin.mylibrary.view.FixBugWebView

class ExploreWebView : FixBugWebView {

    /**
     * Each constructor force-unwraps context, so a null context throws before initView runs.
     */
    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // In a layout editor preview, the settings and clients are not applied.
        if (this.isInEditMode) {
            return
        }
        webChromeClient = MyWebChromeClient()

        val webSettings = settings
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.savePassword = false
        webSettings.saveFormData = false

        // Fixed at 100 percent, so the system font size does not rescale page text.
        webSettings.textZoom = 100
        //是否支持缩放
        webSettings.setSupportZoom(true)
        //是否显示内置缩放按钮
        webSettings.builtInZoomControls = true
        //是否隐藏控制按钮
        webSettings.displayZoomControls = false

        webSettings.useWideViewPort = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.loadWithOverviewMode = true
        //设置编码
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.setDomStorageEnabled(true)

        //设置JS是否支持可用
        webSettings.setJavaScriptEnabled(true)

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

        //隐藏滚动条
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        setVerticalScrollbarOverlay(false)
        setHorizontalScrollbarOverlay(false)

        //5.0以后 建议允许http和https混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, pages loaded over https can still load http subresources.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val displayMetrics = resources.displayMetrics
        // The default zoom is chosen from the screen density; see setWebViewZoomDensity.
        setWebViewZoomDensity(webSettings, displayMetrics.densityDpi)

        setListener()
    }

    private fun setListener() {
        webViewClient = object : WebViewClient() {
            // Every request goes out as an ACTION_VIEW intent and the method returns true, so the
            // WebView never navigates by itself and links open in whatever app handles the URL.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = request?.url
                if (context !is Activity) {
                    // Starting an activity from a context that is not an Activity needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }

        }
    }

    fun loadClippedHtml(htmlStr: String, userScalable: Boolean) {
        // Empty input loads nothing and leaves the current page in place.
        if (TextUtils.isEmpty(htmlStr)) {
            return
        }
        try {
            var data = getFullHtml(htmlStr, userScalable)
            if (data != null) {
                // Relative URLs in the fragment resolve against this base URL. Any exception
                // during wrapping or loading is printed and swallowed.
                this.loadDataWithBaseURL("http://www", data, "text/html", "utf-8", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The top two bits of a MeasureSpec hold the mode, so the largest size it can carry is
        // Int.MAX_VALUE shr 2 (536870911). AT_MOST with that size lets the WebView report its
        // whole content height to its parent.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2,
                View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }

    fun setData(htmlstr: String) {
        // Always locks page scaling; see getFullHtml.
        loadClippedHtml(htmlstr, false)
    }

    /**
     * 自定义WebChromeClient
     */
    inner class MyWebChromeClient : WebChromeClient() {

        /**
         * Every override here only calls WebChromeClient, so this client behaves like the default
         * one.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            super.onProgressChanged(view, progress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }

    companion object {
        /**
         * Returns null for an empty fragment. Otherwise it puts a head in front of the fragment:
         * CSS that removes the body margin and stretches images and videos to full width, and a
         * viewport meta that either allows user scaling or pins the scale to 1.
         */
        fun getFullHtml(htmlContent: String, userScalable: Boolean): String? {
            if (TextUtils.isEmpty(htmlContent)) {
                return null
            }
            val html = StringBuilder()
                    .append("<html>")
                    .append("<head><style type=\"text/css\">body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}</style></head>")
                    .append("<br/>")
                    .append("<body>")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1," + (if (userScalable) "user-scalable=yes\" />" else "minimum-scale=1,maximum-scale=1,user-scalable=no\" />"))

            var head = html.toString()
            //网页去掉头尾空字符串
            //是否仍在从头部查找第一个有效字符
            var leftHead = true
            //偏移量
            var leftIndex = 0
            var rightIndex = htmlContent.length - 1
            var whiteSpace: Boolean
            //循环查找html
            while (leftIndex <= rightIndex) {
                val index = if (leftHead) leftIndex else rightIndex
                // Any character at or below the space character counts as whitespace, control
                // characters included.
                whiteSpace = htmlContent[index] <= ' '

                //头部未找到有效字符前，不断自增偏移量；找到后改为从尾部向前查找
                if (leftHead) {
                    if (whiteSpace) {
                        leftIndex++
                    } else {
                        leftHead = false
                    }
                    continue
                }
                if (!whiteSpace) break
                rightIndex--
            }
            // Example: "  <p>a</p>\n" (length 11) stops with leftIndex 2 and rightIndex 9 and
            // keeps "<p>a</p>". An all-whitespace "   " ends with leftIndex 3 and rightIndex 2 and
            // appends an empty string.
            head += htmlContent.subSequence(leftIndex, rightIndex + 1).toString()
            head += "</body></html>"
            return head
        }

        fun setWebViewZoomDensity(settings: WebSettings, densityDpi: Int) {
            // Densities not listed, such as 213 or 280, keep MEDIUM.
            var zoomDensity = WebSettings.ZoomDensity.MEDIUM
            when (densityDpi) {
                120 -> zoomDensity = WebSettings.ZoomDensity.CLOSE
                160 -> zoomDensity = WebSettings.ZoomDensity.MEDIUM
                240, 320, 480, 640 -> zoomDensity = WebSettings.ZoomDensity.FAR
            }
            settings.setDefaultZoom(zoomDensity)
        }
    }

}
