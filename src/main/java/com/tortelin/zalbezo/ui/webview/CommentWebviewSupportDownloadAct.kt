/*
 * Shows either a web page or an inline HTML fragment in a WebView. A title-bar button downloads
 * the file named by the intent's downloadUrl, an optional bottom button opens one of three bottom
 * dialogs, and the page can trigger sharing. The companion starters put the title, the url, and
 * either downloadUrl or c_type/actid into the intent. initContentView copies these extras into
 * fields and wires the title bar, then calls initView, which configures the WebView and loads the
 * content. When c_type is set, two presenter requests are sent; getSuccess fills shareBean from
 * the results with ids 1073 and 1097, and share() checks shareBean before showing the share view.
 */
package com.tortelin.zalbezo.ui.webview

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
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
import com.tortelin.zalbezo.util.download.DownloadManagerNew
import com.tortelin.mylibrary.bean.DetailAllShareBean
import com.tortelin.mylibrary.bean.DetailsUrlBean
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserAgentUtil
import com.tortelin.mylibrary.view.FixBugWebView
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.ui.FindDeviceBottomDialog
import com.torsavio.component_explore.ui.FindGoodsBottomDialog
import com.torsavio.component_explore.ui.StoreAppointBottomDialog
import com.umeng.pagesdk.PageManger

import java.io.File

/**
 *
 *  支持下载文件功能-WebView
 */
@Route(path = "/mine/H5Download")
class CommentWebviewSupportDownloadAct : BizViewExtraActivity<CommonWebPresenter>(),
	CommonWebContract.View, ActwebViewContract.View, WebShareInterface {
	
	/**
	 * Intent extra keys read back in initContentView; drainagePath, drainageId and downloadUrl use
	 * literal keys instead of constants.
	 */
	companion object {
		
		private const val URL = "url"
		private const val TITLE = "title"
		private const val HTML_DATA = "html_data"
		private const val C_TYPE = "c_type"
		private const val ACTID = "actid"
		
		/**
		 * 跳转支持下载的H5页面
		 */
		@JvmStatic
		fun startAct(context: Context, title: String?, url: String?, downloadUrl: String?) {
			// No C_TYPE is set here, so initView skips the share requests; downloadUrl feeds
			// downloadPdf.
			val intent = Intent(context, CommentWebviewSupportDownloadAct::class.java)
			intent.putExtra(TITLE, title)
			intent.putExtra(URL, url)
			intent.putExtra("downloadUrl", downloadUrl)
			context.startActivity(intent)
		}
		
		/**
		 * 跳转需要分享功能的H5页面
		 * [cType]：类型
		 * [actId]：活动ID
		 */
		@JvmStatic
		fun startActForShare(context: Context, title: String?, url: String?, cType: String?, actId: String?) {
			// No downloadUrl is set here, so the field stays null and downloadPdf would build the
			// file name "123" with no extension.
			val intent = Intent(context, CommentWebviewSupportDownloadAct::class.java)
			intent.putExtra(TITLE, title)
			intent.putExtra(URL, url)
			intent.putExtra(C_TYPE, cType)
			intent.putExtra(ACTID, actId)
			context.startActivity(intent)
		}
		
		/**
		 * 根据html返回完整的html数据
		 *
		 */
		@JvmStatic
		fun getFullHtml(html: String?, isScale: Boolean): String? {
			// Null or empty input returns null; initView only calls this when htmlData is
			// non-empty.
			if (TextUtils.isEmpty(html)) {
				return null
			}
			val sb = StringBuilder()
			sb.append("<html>")
			// 设置加载内容自适应屏幕宽度
			sb.append("<head><style type=\"text/css\">body {margin: 0px} img {width:100% !important;height:auto !important;float:left;} video{width:100%}</style></head>")
			sb.append("<br/>")
			sb.append("<body>")
			// With isScale false the viewport becomes
			// "width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no",
			// which pins the zoom; true lets the user zoom.
			sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1," + if (isScale) "user-scalable=yes\" />" else "minimum-scale=1,maximum-scale=1,user-scalable=no\" />")
			// The trim strips leading and trailing characters with codes up to the space
			// character; the earlier empty check makes the !! non-throwing.
			val s = html!!.trim { it <= ' ' }
			sb.append(s)
			sb.append("</body></html>")
			return sb.toString()
		}
	}
	
	var webView: FixBugWebView? = null
	var progress: ProgressBar? = null
	private var c_type: String? = null
	private var actWebviewPresenter: ActWebviewPresenter? = null
	private var shareBean: ShareBean? = null
	private var actId: String? = null
	/**
	 * The "0" default is replaced in initContentView by the extra, which is null when absent; a
	 * null value skips the visibility block in initView.
	 */
	private var drainagePath: String? = "0"
	private var drainageId: String? = "0"
	
	/**
	 * 获取文件类型
	 *
	 * @param url 网络资源路径
	 * @return 类型
	 */
	private fun getFileExtension(url: String): String? {
		// Returns the text from the last '.' inclusive, e.g. "h/x/report.pdf" gives ".pdf"; a URL
		// with no dot, or an empty one, gives "".
		var fileExtension: String? = ""
		if (!TextUtils.isEmpty(url)) {
			val index = url.lastIndexOf(".")
			if (index != -1) {
				fileExtension = url.substring(index)
			}
		}
		return fileExtension
	}
	
	/**
	 * 获得文件名
	 *
	 * @param url 网络资源路径
	 * @return 文件名
	 */
	private fun getFileName(url: String): String? {
		// Returns the text between the last '/' and the last '.', e.g. "h/x/report.pdf" gives
		// "report"; with no '/', or no dot after it, the result stays "123".
		var fileExtension: String? = "123"
		if (!TextUtils.isEmpty(url)) {
			val indexX = url.lastIndexOf("/")
			val indexY = url.lastIndexOf(".")
			if (indexX != -1 && indexY > indexX) {
				fileExtension = url.substring(indexX + 1, indexY)
			}
		}
		return fileExtension
	}
	
	/**
	 * 定位服务判断
	 */
	private fun isLocServiceEnable(context: Context): Boolean {
		// Returns the current location-service state; when it is off, the method also shows a
		// dialog whose right button opens the system location settings.
		val locationManager = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
		val isEnable: Boolean = LocationManagerCompat.isLocationEnabled(locationManager)
		if (!isEnable) {
			HxrDialog.builder(context)
				.setTitle("温馨提示")
				.setContent("请确保手机的定位服务为打开状态")
				.setLeftClick { di, _ -> di.dismiss() }
				.setLeftTxet("取消")
				.setRightClick { di, _ ->
					val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
					// NEW_TASK is required because the settings screen is started from the
					// application context, not from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					App.getContext().startActivity(intent)
					di.dismiss()
				}
				.setRightText("去设置")
				.show()
		}
		return isEnable
	}
	
	private var downloadUrl: String? = ""
	private var mTitle: String? = null
	private var mUrlStr: String? = null
	private var htmlData: String? = null
	var activityWebView: RelativeLayout? = null
	private var mLlBottomLayout: LinearLayout? = null
	private var mTvOutSideBtn: TextView? = null
	
	/**
	 * Every brand value listed here gets external storage + "/DCIM/Camera/"; any other brand gets
	 * "/DCIM/". The directory is created if it is missing, and the mkdirs result is ignored.
	 */
	fun getAlbumPath(context: Context?): String {
		val mPath: String
		mPath = if (Build.BRAND == "Xiaomi") { // 小米
			Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
		} else if (Build.BRAND == "HUAWEI") { // 华为
			Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
		} else if (Build.BRAND == "HONOR") { // 荣耀
			Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
		} else if (Build.BRAND == "OPPO") {
			Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
		} else if (Build.BRAND == "vivo") {
			Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
		} else if (Build.BRAND == "samsung") { // 三星
			Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
		} else {
			Environment.getExternalStorageDirectory().path + "/DCIM/"
		}
		val file = File(mPath)
		if (!file.exists()) {
			file.mkdirs()
		}
		return mPath
	}
	
	/**
	 * 执行下载pdf任务
	 */
	fun downloadPdf() {
		// Both helpers return non-null, so the !! never throws. E.g. "h/x/report.pdf" gives
		// "report" + ".pdf" = "report.pdf", saved under CacheUtils.STORAGE_EXTERNAL.
		val name: String = getFileName(downloadUrl ?: "")!! + getFileExtension(downloadUrl ?: "")!!
		val absolutePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(name).getAbsolutePath()
		val manager = DownloadManagerNew(this)
		manager.startSingleDownload(downloadUrl, absolutePath)
		// The outcome is reported only as a toast; the url argument of each callback is not used.
		manager.setDownloadListener(object : DownloadManagerNew.OnDownloadListener {
			override fun onFailed(url: String?) {
				ToastHelper.toast("下载失败")
			}
			
			override fun onSucceed(url: String?) {
				ToastHelper.toast("下载成功，可到本地文件中查看")
			}
			
		})
	}
	
	override fun getContentLayoutId(): Int {
		return R.layout.activity_comment_webview
	}
	
	override fun initContentView(contentView: View) {
		super.initContentView(contentView)
		// Sets white status and navigation bars with dark status-bar text; fitsSystemWindows keeps
		// the content below the status bar.
		ImmersionBar.with(this)
			.statusBarColor(R.color.white)     //状态栏颜色
			.statusBarDarkFont(true, 1f) //状态栏字体是深色
			.navigationBarColorInt(getColor(R.color.white)) //导航栏颜色
			.fitsSystemWindows(true)
			.init()
		viewExtras.getTitleBar().setTitleBarBgColor(R.color.white)
		
		// The right image is the download icon; its click is observed below and runs downloadPdf.
		viewExtras.getTitleBar().setDefaultTitleBarRightImageStyle(R.mipmap.img_download_black, true)
		viewExtras.getTitleBar().hideTitleBarBottomLine()
		actWebviewPresenter = ActWebviewPresenter(this)
		// All extras must be read before initView, which branches on c_type, drainagePath,
		// htmlData and mUrlStr.
		mTitle = intent.getStringExtra(TITLE)
		mUrlStr = getIntent().getStringExtra(URL)
		htmlData = getIntent().getStringExtra(HTML_DATA)
		c_type = getIntent().getStringExtra(C_TYPE)
		actId = getIntent().getStringExtra(ACTID)
		drainagePath = getIntent().getStringExtra("drainagePath")
		drainageId = getIntent().getStringExtra("drainageId")
		downloadUrl = getIntent().getStringExtra("downloadUrl")
		shareBean = ShareBean()
		val titleBar = viewExtras.getTitleBar()
		titleBar.setDefaultTitleBarStyle(mTitle)
		// 标题栏右侧下载按钮点击
		(titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
			downloadPdf()
		}
		// Called last, so the fields and actWebviewPresenter are already set.
		initView()
	}
	
	fun initView() {
		activityWebView = findViewById(R.id.activity_web_view)
		
		webView = findViewById(R.id.web_view)
		progress = findViewById(R.id.progress)
		mLlBottomLayout = findViewById(R.id.bottom_layout)
		mTvOutSideBtn = findViewById(R.id.tv_outside_btn)
		
		// drainagePath is read at click time. "1" opens the store dialog; "2" and "3" parse
		// drainageId as an Int for the device or goods dialog; any other value does nothing.
		mTvOutSideBtn?.setOnClickListener {
			when (drainagePath) {
				"1" -> StoreAppointBottomDialog().showDialog(this)
				"2" -> {
					val dialog = FindDeviceBottomDialog()
					dialog.setData(drainageId!!.toInt())
					dialog.showDialog(this)
				}
				
				"3" -> {
					val dialog = FindGoodsBottomDialog()
					dialog.setData(drainageId!!.toInt())
					dialog.showDialog(this)
				}
			}
		}
		
		// "0" hides the bottom bar, and "1" to "3" show it with a label, where "2" and "3" share
		// the same text. Any other non-empty value leaves the inflated visibility unchanged.
		if (!TextUtils.isEmpty(drainagePath)) {
			if (drainagePath == "0") {
				mLlBottomLayout?.visibility = View.GONE
			} else if (drainagePath == "1") {
				mLlBottomLayout?.visibility = View.VISIBLE
				mTvOutSideBtn?.setText("到店预约")
			} else if (drainagePath == "2") {
				mLlBottomLayout?.visibility = View.VISIBLE
				mTvOutSideBtn?.setText("发现好物")
			} else if (drainagePath == "3") {
				mLlBottomLayout?.visibility = View.VISIBLE
				mTvOutSideBtn?.setText("发现好物")
			}
		}
		
		// Both share requests run only when c_type is non-empty; presenter comes from
		// createPresenter, and actWebviewPresenter was created in initContentView.
		if (!TextUtils.isEmpty(c_type)) {
			presenter!!.getShareDetail(c_type, actId)
			actWebviewPresenter!!.welcomeGetShareUrlH5(c_type, actId)
		}
		val webSetting: WebSettings? = webView?.getSettings()
		webSetting?.setDatabaseEnabled(true)
		webSetting?.setUseWideViewPort(true)
		webSetting?.setJavaScriptEnabled(true)
		webSetting?.setDomStorageEnabled(true)
		webSetting?.setBuiltInZoomControls(false)
		webSetting?.setLoadsImagesAutomatically(true)
		webSetting?.setJavaScriptCanOpenWindowsAutomatically(true)
		webSetting?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
		webSetting?.setCacheMode(WebSettings.LOAD_DEFAULT)
		webSetting?.setDomStorageEnabled(true)
		// The default user agent string is passed to UserAgentUtil, and its result replaces it.
		webSetting?.userAgentString = UserAgentUtil.getBaseUserAgent(this, webSetting?.userAgentString)
		// Page scripts reach this ShareInterface as window.android; it receives this activity,
		// which implements WebShareInterface.
		webView?.addJavascriptInterface(ShareInterface(this@CommentWebviewSupportDownloadAct), "android")
		
		webView?.setWebViewClient(object : WebViewClient() {
			// Returning true means the WebView never navigates on its own. URLs with the
			// help-center prefix close the activity, intent and youku schemes are dropped, and any
			// other URL is loaded in this same view.
			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
			
				if (url.startsWith("http://helpcenter.example/web/helpcenter/helpcenter.html")) {
					finish();
				} else if (url.startsWith("intent") || url.startsWith("youku")) {
					// intent、youku 链接不在页面内加载
				} else {
					Log.d("test", url)
					view.loadUrl(url)
				}
				return true
			}
		})
		webView?.setWebChromeClient(object : WebChromeClient() {
			// result.confirm() runs right after show(), so the script continues without waiting
			// for the user to tap the button.
			override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
				val builder = AlertDialog.Builder(
					view.context
				)
				builder.setTitle("提示") //    设置提示信息
					.setMessage(message)
					.setPositiveButton(
						"确定"
					) { dialogInterface, i -> }
				
				builder.setCancelable(true) //    设置是否取消
				val alertDialog = builder.create()
				alertDialog.show()
				result.confirm() //    继续处理js信息
				return true
			}
			
			// Allow grants every requested resource; cancelling counts as deny, so each request
			// gets an answer.
			override fun onPermissionRequest(request: PermissionRequest) {
				AlertDialog.Builder(this@CommentWebviewSupportDownloadAct)
					.setTitle("提示")
					.setMessage(request.origin.toString() + " 请求使用摄像头/麦克风等设备权限，是否允许？")
					.setPositiveButton("允许") { _, _ -> request.grant(request.resources) }
					.setNegativeButton("拒绝") { _, _ -> request.deny() }
					.setOnCancelListener { request.deny() }
					.show()
			}
			
			override fun onProgressChanged(view: WebView, newProgress: Int) {
				// At 100 the bar is hidden; a later load reporting less than 100 shows it again.
				if (newProgress == 100) {
					progress?.setVisibility(View.GONE)
				} else {
					if (progress?.getVisibility() == View.GONE) progress?.setVisibility(View.VISIBLE)
					progress?.setProgress(newProgress)
				}
				super.onProgressChanged(view, newProgress)
			}
		})
		if (mUrlStr != null) {
			Log.d("test", mUrlStr!!)
		}
		// Non-empty htmlData takes precedence over the URL; otherwise mUrlStr!! requires the url
		// extra.
		if (TextUtils.isEmpty(htmlData)) {
			webView?.loadUrl(mUrlStr!!)
		} else {
			val fullHtmlData = getFullHtml(htmlData, false)
			webView?.loadData(fullHtmlData!!, "text/html; charset=utf-8", "utf-8")
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}
	
	override fun createPresenter(): CommonWebPresenter {
		return CommonWebPresenter(this)
	}
	
	/**
	 * Dispatch is by request id. 1073 stores the share url; 1097 fills the other share fields and
	 * ctype. Both must arrive before share() passes its check, and each cast expects that result's
	 * data type.
	 */
	override fun getSuccess(id: Int, data: ResultBean<*>) {
		super.getSuccess(id, data)
		when (id) {
			// 分享链接
			1073 -> {
				val urlBean = data.data as DetailsUrlBean
				shareBean!!.url = urlBean.url
			}
			
			// 分享详情
			1097 -> {
				val shareDetail: DetailAllShareBean = data.data as DetailAllShareBean
				shareBean!!.id = shareDetail.id
				shareBean!!.description = shareDetail.content
				shareBean!!.photo = shareDetail.img
				shareBean!!.title = shareDetail.title
				shareBean!!.ctype = c_type
			}
		}
	}
	
	/**
	 * Back first walks the WebView history and finishes only when there is none; the key is always
	 * consumed.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView!!.canGoBack()) {
				webView!!.goBack()
			} else {
				finish()
			}
			return true
		}
		return super.onKeyDown(keyCode, event)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// The WebView is destroyed after the superclass teardown and then released.
		webView!!.destroy()
		webView = null
	}
	
	/**
	 * 分享
	 */
	override fun share() {
		// ctype and url come from the two getSuccess results. runOnUiThread lets a caller on any
		// thread, such as a JavaScript bridge thread, show the view.
		if ((!TextUtils.isEmpty(shareBean!!.ctype) && !TextUtils.isEmpty(shareBean!!.url))) {
			runOnUiThread(Runnable {
				CommonShareView().commitShow(this@CommentWebviewSupportDownloadAct, shareBean)
			})
		} else {
			ToastUtil.show("没有获取到分享数据")
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// Page tracing begin/end calls wrap super so that the superclass lifecycle work falls
		// between them.
		LaunchManager.onTracePage(this, "page_onCreate", true)
		PageManger.onTracePageBegin(this, "onCreate", true)
		super.onCreate(savedInstanceState)
		PageManger.onTracePageEnd(this, "onCreate", true)
	}
	
	override fun onStart() {
		LaunchManager.onTracePage(this, "page_onStart", true)
		PageManger.onTracePageBegin(this, "onStart", true)
		super.onStart()
		PageManger.onTracePageEnd(this, "onStart", true)
	}
	
	override fun onResume() {
		PageManger.onTracePageBegin(this, "onResume", true)
		super.onResume()
		PageManger.onTracePageEnd(this, "onResume", true)
		// The launch trace for resume is recorded after super.onResume, with false as its flag,
		// unlike the other launch trace calls.
		LaunchManager.onTracePage(this, "page_onResume", false)
	}
	
	override fun onRestart() {
		LaunchManager.onTracePage(this, "page_onReStart", true)
		super.onRestart()
	}
	
	override fun onStop() {
		LaunchManager.onTracePage(this, "page_onStop", true)
		super.onStop()
		
	}
	
	override fun onPause() {
		PageManger.onTracePageBegin(this, "onPause", true)
		super.onPause()
		PageManger.onTracePageEnd(this, "onPause", true)
	}
	
}
