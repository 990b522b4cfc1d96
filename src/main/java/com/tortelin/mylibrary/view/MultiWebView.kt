/*
 * Shows HTML fragments inline. Each constructor runs initView to set up settings, zoom density and
 * clients. loadClippedHtml and setData wrap the fragment into a full page through getFullHtml and
 * load it, and onMeasure lets the view grow to its whole content height. Link navigations are
 * handed to an outside app through an ACTION_VIEW intent.
 */
package com.tortelin.mylibrary.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class MultiWebView : FixBugWebView {

  /**
   * A null context throws at !! before FixBugWebView or initView runs, and every constructor ends
   * in initView so each path is configured the same way.
   */
  constructor(context: Context?) : super(context!!) {
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs,
      defStyleAttr) {
    initView()
  }

  private fun initView() {
    // The layout editor preview returns here, so edit mode gets no settings, clients or listeners.
    if (isInEditMode) {
      return
    }
    //WebChromeClient
    webChromeClient = MyWebChromeClient()

    //WebSettings
    val settings = this.settings
    settings.cacheMode = WebSettings.LOAD_DEFAULT // 缓存模式
    settings.savePassword = false
    settings.saveFormData = false
    settings.textZoom = 100
    settings.setSupportZoom(true)
    settings.builtInZoomControls = true
    settings.displayZoomControls = false
    // Together with loadWithOverviewMode, pages follow their viewport meta tag and start zoomed
    // out to fit the width.
    settings.useWideViewPort = true
    settings.javaScriptCanOpenWindowsAutomatically = true //允许js打开新窗口
    settings.loadsImagesAutomatically = true
    settings.loadWithOverviewMode = true  //是否以概览模式加载页面,即按宽度缩小内容以适应屏幕
    settings.defaultTextEncodingName = "UTF-8"
    settings.domStorageEnabled = true
    settings.javaScriptEnabled = true
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
    isVerticalScrollBarEnabled = false
    isHorizontalScrollBarEnabled = false
    setVerticalScrollbarOverlay(false)
    setHorizontalScrollbarOverlay(false)
    //Set mixed https/http content if sdk version > 21
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Lets HTTPS pages load HTTP subresources such as images; the setting does not exist below
      // API 21, so it is skipped there.
      settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }
    setWebViewZoomDensity(settings, resources.displayMetrics.densityDpi)
    setListener()
  }

  private fun setListener() {
    //WebViewClient
    webViewClient = object : WebViewClient() {

      // Returning true keeps the WebView from loading the requested URL itself, and the URL goes
      // to whichever app handles ACTION_VIEW instead.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        //使用Intent.ACTION_VIEW浏览器打开网页
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = request?.url
        // Starting an activity from a non-Activity context such as the application context
        // requires the new-task flag, or startActivity throws.
        if (context !is Activity) {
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

  fun loadClippedHtml(
    htmlStr: String,
    fitWithScreenWidth: Boolean
  ) {
    if (TextUtils.isEmpty(htmlStr)) {
      return
    }
    try {
      // fitWithScreenWidth false gives the fixed, non-scalable viewport.
      val fullHtml = getFullHtml(htmlStr, fitWithScreenWidth)
      if (fullHtml != null) {
        // A base URL, unlike plain loadData, gives relative links something to resolve against and
        // keeps the utf-8 encoding, and no history URL is set.
        this.loadDataWithBaseURL("http://www", fullHtml, "text/html", "utf-8", null)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // Height is measured with a very large AT_MOST bound so the whole content is laid out
  public override fun onMeasure(
    widthMeasureSpec: Int,
    heightMeasureSpec: Int
  ) {
    val widthMeasureSpec = widthMeasureSpec
    // Integer.MAX_VALUE shr 2 is 536870911, which fits the 30-bit size field of a MeasureSpec. The
    // parent's height spec is ignored, so the view reports its full content height instead of
    // scrolling internally.
    val heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2,
        MeasureSpec.AT_MOST)
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  fun setData(htmlstr: String) {
    loadClippedHtml(htmlstr, false)
  }

  inner class MyWebChromeClient : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap? {
      return super.getDefaultVideoPoster()
    }

    override fun onReceivedTitle(
      view: WebView,
      title: String
    ) {
      super.onReceivedTitle(view, title)
    }

    override fun onProgressChanged(
      view: WebView,
      newProgress: Int
    ) {
      super.onProgressChanged(view, newProgress)
    }
  }

  companion object {

    /**
     * Returns null only for empty input; otherwise it wraps the trimmed content in html, head and
     * body with fixed CSS and a viewport meta tag.
     */
    fun getFullHtml(
      htmlContent: String,
      fitWithScreenWidth: Boolean
    ): String? {
      var fullHtml: String? = null
      if (TextUtils.isEmpty(htmlContent)) {
        return fullHtml
      }
      val stringBuilder = StringBuilder()
      stringBuilder.append("<html>")
      // Removes the body margin, stretches every img to full width with proportional height, and
      // makes videos full width.
      stringBuilder.append("<head><style type=\"text/css\">body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}</style></head>")
      stringBuilder.append("<br/>")
      stringBuilder.append("<body>")
      stringBuilder.append(
          "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,${if (fitWithScreenWidth) "user-scalable=yes\" />" else "minimum-scale=1,maximum-scale=1,user-scalable=no\" />"}")
      // Strip leading and trailing characters up to ' ' from the content
      var start = 0
      var end = htmlContent.length - 1
      var hasFoundCharacter = false
      // Trace for "  ab\n": start advances to 2 at 'a', then end walks back from the newline to
      // 'b' at 3, giving "ab". An all-whitespace string ends with start past end and an empty
      // body.
      while (start <= end) {
        val index = if (hasFoundCharacter) end else start
        val oneChar = htmlContent[index]
        val isWhite = oneChar <= ' '
        if (!hasFoundCharacter) {
          if (!isWhite) {
            hasFoundCharacter = true
          } else {
            start++
          }
        } else {
          if (!isWhite) {
            break
          }
          end--
        }
      }
      stringBuilder.append(htmlContent.subSequence(start, end + 1).toString())
      stringBuilder.append("</body>")
      stringBuilder.append("</html>")
      fullHtml = stringBuilder.toString()
      return fullHtml
    }

    fun setWebViewZoomDensity(
      webSetting: WebSettings,
      density: Int
    ) {
      val zoomDensity: WebSettings.ZoomDensity
      when (density) {
        DisplayMetrics.DENSITY_LOW -> zoomDensity = WebSettings.ZoomDensity.CLOSE
        DisplayMetrics.DENSITY_MEDIUM -> zoomDensity = WebSettings.ZoomDensity.MEDIUM
        DisplayMetrics.DENSITY_HIGH,
        DisplayMetrics.DENSITY_XHIGH,
        DisplayMetrics.DENSITY_XXHIGH,
        DisplayMetrics.DENSITY_XXXHIGH ->
          zoomDensity = WebSettings.ZoomDensity.FAR
        else -> zoomDensity = WebSettings.ZoomDensity.MEDIUM
      }
      webSetting.defaultZoom = zoomDensity
    }
  }
}
