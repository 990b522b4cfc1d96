/*
 * Hosts a web page in a BizWebView and ties it to pull-to-refresh, a progress bar, a net-error
 * view and the status bar style. startLoadUrl reads the address, headers and flags from the
 * fragment arguments, takes status bar settings from the address's query string, syncs cookies and
 * loads the page. onShow loads the stored address again. Page events set isLoadFail,
 * handleLoadFinish and isFirstLoadFinish, which decide when the status bar style is applied. Blob
 * downloads are read in the page as a data URL, returned through the java bridge object and saved
 * to the gallery; other downloads open in another app.
 */
package com.tortelin.mylibrary.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.page.viewextra.neterror.NetErrorViewState;
import com.tortelin.mylibrary.permission.PermissionGroups;
import com.tortelin.mylibrary.protocol.param.StatusBarParam;
import com.tortelin.mylibrary.util.GalleryUtil;
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrPermissionEnum;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tortelin.mylibrary.web.protocol.ProtocolUtil;
import com.tortelin.mylibrary.web.widget.BizWebView;
import com.gyf.immersionbar.ImmersionBar;
import com.renlano.huofen.util.PictureUtils;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.dispatch.LfWebPlugin;
import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.webcontainer.WebInterface;
import com.syvilor.common.web.webcontainer.control.IViewEventControl;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.HashMap;

/**
 * 描述:webViewFragment
 *
 * @see BizWebViewFragment#setPullRefreshEnable(boolean)
 */
public class BizWebViewFragment extends WebViewPagerFragment<BizWebView> implements DownloadListener, IWeb {

    /**
     * Read from the "transparent" argument in startLoadUrl; when true the web view's background is
     * set to color 0, which is fully transparent.
     */
    public boolean transparent = false;
    /**
     * Defaults to true; when the argument turns it off, no load listener is set and the progress
     * bar is hidden.
     */
    private boolean showProgress = true;
    private ProgressBar progressBar;
    /**
     * Set by a main-page or HTTP error so that the next page finish skips the status bar style
     * once and clears the flag.
     */
    private boolean isLoadFail = false;
    /**
     * Argument defaulting to true; when set, the X5 extension is asked for standard rather than X5
     * full-screen video.
     */
    private boolean mStandardFullScreen;
    /**
     * Makes onWebPageFinished do its work once per navigation; onWebUrlLoading resets it to false.
     */
    private boolean handleLoadFinish = false;
    /**
     * Stays false until the first page finish, and until then applyStatusBarStyle does nothing.
     */
    private boolean isFirstLoadFinish = false;
    /**
     * Filled from the _fullStyle and _black query parameters in startLoadUrl, or replaced as a
     * whole through setStatusBarParam.
     */
    private StatusBarParam mStatusBarParam = new StatusBarParam();
    /**
     * Bridge plugin built in createWebPlugin and dropped in onDestroy.
     */
    private JsPlugin mJsPlugin;

    /**
     * 下载blob文件
     *
     * @param url
     */
    private void downBlobUrl(String url) {

        //检查是否是blob地址
        boolean isBase64 = url.startsWith("blob");
        // Only blob addresses are handled; any other address returns without touching the page.
        if (!isBase64) {
            return;
        }
        // The script fetches the blob from inside the page, turns it into a base64 data URL with
        // FileReader and passes that to window.java.down, the bridge object registered in
        // initContentView.
        StringBuilder javascript = new StringBuilder();
        javascript.append("  var request = new XMLHttpRequest();")
                .append("        request.open('GET', ")
                .append(toJsString(url))
                .append(", true);")
                .append("        request.setRequestHeader('Content-type', 'text/plain');")
                .append("        request.responseType = 'blob';")
                .append("        request.onload = function (e) {")
                .append("            console.log('执行测试:'+this.status);")
                .append("            if (this.status === 200) {")
                .append("                var blobFile = this.response;")
                .append("                var reader = new FileReader();")
                .append("                reader.readAsDataURL(blobFile);")
                .append("                reader.onloadend = function() {")
                .append("                var base64data = reader.result;")
                .append("                window.java.down(base64data);")
                .append("                }")
                .append("             }")
                .append("        };")
                .append("        request.send();");

        // A javascript: URL runs the script in the current page instead of navigating away.
        mWebView.loadUrl("javascript:" + javascript.toString());

    }

    /**
     * 转为 JavaScript 字符串字面量
     *
     * @param value
     */
    private static String toJsString(String value) {
        // The capacity is only a starting size; each escaped char adds five more chars than it
        // replaces.
        StringBuilder sb = new StringBuilder(value.length() + 2).append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ':' || c == '/' || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                // Chars are UTF-16 units, so a character outside the basic plane yields two
                // escapes, one per surrogate, which JavaScript joins back into the same character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * 保存图片
     *
     * @param imageData
     */
    private void downloadImg(final String imageData, Boolean ishowDialog) {
        // While the system prompt is open, the hint dialog explains the gallery permission; onNext
        // dismisses it whatever the answer is.
        if (ishowDialog) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(getActivity(), HxrPermissionEnum.PERMISSION_GALLERY);
        }

        RxPermissions rxPermission = new RxPermissions(BizWebViewFragment.this.getActivity());
        // RxPermissions emits one Boolean for the whole STORAGE group, true only when every
        // permission in it is granted.
        rxPermission.request(PermissionGroups.STORAGE).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog();
                // A denial arrives as false: the hint is dismissed and nothing is saved.
                if (aBoolean) {
                    // Decoding and writing run on the io scheduler, and results come back on the
                    // main thread so the failure toast can be shown.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            //图片控制缩放到最大屏幕宽高
                            Bitmap pic = PictureUtils.base64ToBitmap(imageData, ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
                            // The file is named by the current time in milliseconds with a .png
                            // suffix.
                            String fileName = System.currentTimeMillis() + ".png";
                            String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).getAbsolutePath();
                            if (PictureUtils.save(pic, filePath, Bitmap.CompressFormat.PNG)) {
                                //保存之后，我们需要通知系统图库更新,否则系统相册不能查找到这张图
                                GalleryUtil.insertPicToGallery(getContext(), filePath, fileName);
                                // The subscriber below ignores the emitted path, so the user only
                                // hears back when the save fails.
                                emitter.onNext(filePath);
                            } else {
                                // A failed save reaches onError below, which shows the failure
                                // toast.
                                emitter.onError(new Throwable());
                            }

                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastHelper.toast("保存失败");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * 保存图片
     *
     * @param imageData
     */
    private void savePic(final String imageData) {
        RxPermissions rxPermission = new RxPermissions(BizWebViewFragment.this.getActivity());
        // Only the READ_EXTERNAL_STORAGE grant decides whether the hint dialog appears;
        // downloadImg requests the full storage group either way.
        boolean isGranted = rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (isGranted) {
            downloadImg(imageData, false);
        } else {
            downloadImg(imageData, true);
        }
    }

    /**
     * 同步webview cookie
     *
     * @param context
     * @param host
     * @param cookies
     */
    private void setCookies(Context context, String host, String cookies) {
        // createInstance runs before getInstance() so that the sync manager exists when sync()
        // flushes the cookie just set.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(host, cookies);
        CookieSyncManager.getInstance().sync();
    }

    public void applyStatusBarStyle(Activity activity) {
        // Nothing happens before the first page finish or while the fragment is hidden; parameters
        // set earlier are applied from onWebPageFinished instead.
        if (isFirstLoadFinish && isShowing()) {
            // A transparent bar turns off fitsSystemWindows so the page draws beneath it, and
            // blackFontColor picks dark status bar icons.
            ImmersionBar.with(activity)
                    .fitsSystemWindows(!mStatusBarParam.transparent)
                    .statusBarDarkFont(mStatusBarParam.blackFontColor)
                    .init();
        }
    }

    /**
     * 是否需要刷新页面
     *
     * @param isLogin
     */
    @Override
    public void autoRefresh(boolean isLogin) {
        // Only a true argument reloads the page; false leaves it as it is.
        if (isLogin) {
            mWebView.reload();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.base_fragment_biz_webview;
    }

    /**
     * Pull-to-refresh wrapper around the web view; refresh and load-more both start disabled, and
     * only setPullRefreshEnable turns refresh on.
     */
    public SmartRefreshLayout refreshLayout;

    @Override
    public void initContentView(View contentView) {
        // The fragment's own title bar is hidden; a hosting BaseWebViewActivity can show the page
        // title in its title bar instead.
        getTitleBarContainer().setVisibility(View.GONE);
        mWebView = contentView.findViewById(R.id.webview);
        progressBar = contentView.findViewById(R.id.progress);
        mWebView.setOnReceivedTitleListener(new LfWebView.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                // 注册 h5 传递的 title 作为 titlebar 的 title
                if (getActivity() instanceof BaseWebViewActivity) {
                    BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) getActivity();
                    // 如果没有手动传递 title
                    if (StringUtils.isEmpty(baseWebViewActivity.getPageTitle())) {
                        baseWebViewActivity.getViewExtras().getTitleBar().setDefaultTitleBarStyle(title);
                        baseWebViewActivity.getViewExtras().getTitleBar().setDefaultTitleBarLeftVisible(false);
                    }
                }
            }
        });
        refreshLayout = contentView.findViewById(R.id.refresh_web_view);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mWebView.reload();
                // The refresh header is closed right after the reload starts, without waiting for
                // the page; the progress bar tracks the load.
                BizWebViewFragment.this.refreshLayout.finishRefresh();
            }
        });
        super.initContentView(contentView);
        // The net-error view's state is cast to NetErrorViewState to watch its retry button, with
        // this fragment as the owner of the observer.
        NetErrorViewState viewState = (NetErrorViewState) getViewExtras().getNetErrorView().getViewState();
        viewState.observerActionButtonClickEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                //点击重试
                mWebView.onResume();
                mWebView.reload();
            }
        });

        // Every download the page starts is routed to onDownloadStart in this fragment.
        mWebView.setDownloadListener(this);
        // Registered as window.java, the name the blob script calls. Bridge methods are called off
        // the UI thread, so the save is posted to the web view's thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void down(String data) {
                //获取到图片数据
                Logger.d(data);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        saveFile(BizWebViewFragment.this, data);
                    }
                });
            }
        }, "java");
    }

    private IViewEventControl viewEventControl;

    @Override
    public IViewEventControl getViewEventControl(final WebViewPagerFragment<BizWebView> fragment) {
        if (viewEventControl == null) {
            synchronized (this) {
            }
        }
        return viewEventControl;
    }

    private IMarsFileChooseControl fileChooseControl;

    /**
     * The control is created on the first call and the same instance is returned afterwards; the
     * fragment argument is not used.
     */
    @Override
    public IMarsFileChooseControl getFileChooseControl(WebViewPagerFragment<BizWebView> fragment) {
        if (fileChooseControl == null) {
            synchronized (this) {
                if (fileChooseControl == null) {
                    fileChooseControl = new MarsWebFileChooseControl(BizWebViewFragment.this);
                }
            }
        }
        return fileChooseControl;
    }

    @Override
    public WebViewPagePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Blob addresses are fetched by script inside the page; any other address goes to an
            // app that handles ACTION_VIEW, such as a browser.
            if (url.startsWith("blob")) {
                downBlobUrl(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        } catch (Throwable e) {
            Logger.d("onDownloadStart: " + e);
            ToastHelper.toast("下载失败");
        }
    }

    @Override
    public void onDestroy() {
        // The page gets its onunload event before the base class runs its own teardown.
        callWeb(WebCall.newWebCall("HxrJSBridge.trigger", "onunload"));
        super.onDestroy();
        mJsPlugin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume tells the page onpageshow, and onStop sends the matching onpagehide.
        callWeb(WebCall.newWebCall("HxrJSBridge.trigger", "onpageshow"));
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the fragment is shown, the address saved by startLoadUrl is loaded again with
        // its headers; before an address is known nothing is loaded.
        if (url != null) {
            loadUrl(url, head);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        callWeb(WebCall.newWebCall("HxrJSBridge.trigger", "onpagehide"));
    }

    @Override
    public LfWebPlugin createWebPlugin(WebInterface webInterface) {
        // The plugin gets the protocol list from ProtocolUtil and is kept in a field so onDestroy
        // can drop it.
        mJsPlugin = new JsPlugin(webInterface, ProtocolUtil.getProtocols());
        return mJsPlugin;
    }

    @Override
    public void onPageReady() {
        // Reads the cookie already stored for the page's host and writes it back for the same
        // host, then syncs; a null or malformed url makes new URL throw, and the exception is
        // swallowed.
        try {
            CookieSyncManager.createInstance(App.application);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(new URL(url).getHost());
            setCookies(getActivity(), new URL(url).getHost(), cookie);
        } catch (Throwable t) {
            // url 非法时忽略异常
        }
    }


    /**
     * Last value passed to setPullRefreshEnable; the refresh layout holds the setting that takes
     * effect.
     */
    public boolean pullRefreshEnable;

    /**
     * 设置下拉刷新是否可用
     *
     * @param enable
     * @see BizWebViewFragment#pullRefreshEnable
     */
    @Override
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // refreshLayout is assigned in initContentView, so this must be called only after the
        // content view exists.
        refreshLayout.setEnableRefresh(enable);
        // Disabling only turns off the refresh layout; the touch listener and boundary decider set
        // by an earlier enable stay in place.
        if (enable) {
            //判断是否需要下拉刷新
            getWebView().getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // On each touch-down the view is scrolled one pixel past its scrollY, e.g.
                        // from 0 to 1; returning false passes the touch on to the web view.
                        getWebView().getView().scrollTo(0, getWebView().getView().getScrollY() + 1);
                    }
                    return false;
                }
            });
            refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
                @Override
                public boolean canRefresh(View content) {
                    // A pull may start a refresh only while the web view reports scrollY 0, that
                    // is, when the page is at its top.
                    return getWebView().getView().getScrollY() == 0;
                }

                @Override
                public boolean canLoadMore(View content) {
                    return false;
                }
            });
        }
    }

    /**
     * Static accessor used by the load listener in startLoadUrl.
     */
    public static ProgressBar getProgressBar(BizWebViewFragment webViewFragment) {
        return webViewFragment.progressBar;
    }

    /**
     * Called from the bridge's down method with the data URL built by the blob script.
     */
    public static void saveFile(BizWebViewFragment webViewFragment, String text) {
        webViewFragment.savePic(text);
    }

    /**
     * Replaces the parameters and, if the fragment is attached, applies them at once, though
     * applyStatusBarStyle still waits for the first page finish.
     */
    public void setStatusBarParam(StatusBarParam statusBarParam) {
        mStatusBarParam = statusBarParam;
        if (getActivity() != null) {
            applyStatusBarStyle(getActivity());
        }
    }

    @Override
    public void startLoadUrl() {
        try {
            // With no arguments or an empty url, nothing is loaded and no listener is set.
            if (getArguments() == null) {
                return;
            }
            url = getArguments()
                    .getString("url", null);
            if (StringUtils.isNullString(url)) {
                return;
            }
            // Headers are the serializable map stored under "head"; a missing key leaves head
            // null.
            head = (HashMap) getArguments().getSerializable("head");
            transparent = getArguments().getBoolean("transparent", false);
            Uri uri = Uri.parse(url);
            // _fullStyle defaults to false and _black to true, so the icons stay dark unless
            // _black is false or 0, the values getBooleanQueryParameter reads as false.
            mStatusBarParam.transparent = uri.getBooleanQueryParameter("_fullStyle", false);// 是否全屏
            mStatusBarParam.blackFontColor = uri.getBooleanQueryParameter("_black", true);// 状态栏是否黑色
            if (transparent) {
                mWebView.getView().setBackgroundColor(0);
            }
            if (getArguments() != null) {
                showProgress = getArguments()
                        .getBoolean("showProgress", true);
                mStandardFullScreen = getArguments()
                        .getBoolean("standardFullScreen", true);
            }

            // The video setting is sent only when the X5 extension is available, and a failure in
            // it is printed without stopping the load.
            if (mStandardFullScreen) {
                //支持视频同层播放
                try {
                    if (mWebView.getX5WebViewExtension() != null) {
                        Bundle data = new Bundle();
                        //true表示标准全屏，false表示X5全屏
                        data.putBoolean("standardFullScreen", true);
                        mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (showProgress) {
                mWebView.setWebloadListener(new LfWebView.IWebloadListener() {
                    @Override
                    public void onLoading(final boolean loading, int progress) {
                        getProgressBar(BizWebViewFragment.this).setVisibility(loading ? View.VISIBLE : View.GONE);
                        // Progress below 10 is raised to 10 so the bar shows from the start: 3 is
                        // shown as 10 and 45 stays 45. The client also gets the raised value.
                        if (progress < 10) {
                            progress = 10;
                        }
                        getProgressBar(BizWebViewFragment.this).setProgress(progress);
                        if (client != null) {
                            client.onProgressChanged(loading, progress);
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // Cookies are synced before loadUrl so the first request can carry them.
            onPageReady();
            loadUrl(url, head);
        } catch (Exception e) {
            // Any failure while reading arguments or loading is logged and not rethrown.
            Logger.e("onCreate: ", e);
        }
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        super.onWebPageFinished(view, url);
        // Set on every finish, even one after an error, so later applyStatusBarStyle calls can
        // take effect.
        isFirstLoadFinish = true;
        // Runs once per navigation. After an error the style is skipped and isLoadFail cleared;
        // otherwise the style is applied. Either way handleLoadFinish becomes true, so a later
        // finish with no new URL loading does nothing.
        if (!handleLoadFinish) {
            if (!isLoadFail) {
                applyStatusBarStyle(getActivity());
            } else {
                isLoadFail = false;
            }
            handleLoadFinish = true;
        }
    }

    @Override
    public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onWebReceivedError(view, errorCode, description, failingUrl);
        // Shows the net-error view, whose retry button resumes and reloads the web view.
        isLoadFail = true;
        getViewExtras().getNetErrorView().show();
    }

    @Override
    public void onWebReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onWebReceivedHttpError(view, request, errorResponse);
        String urlFailed = view.getUrl();
        // With no current page address the error cannot be matched, so it is ignored.
        if (TextUtils.isEmpty(urlFailed)) {
            return;
        }
        // Only an error for the page's own address counts; a failed image or script request at
        // another address leaves the page up.
        if (urlFailed.equals(request.getUrl().toString())) {
            isLoadFail = true;
            getViewExtras().getNetErrorView().show();
        }
    }

    @Override
    public void onWebUrlLoading(WebView view, String url) {
        super.onWebUrlLoading(view, url);
        // Each new URL loading turns the finish handling in onWebPageFinished back on.
        handleLoadFinish = false;
    }

    public interface OnErrorPostUrl {
        void rePostUrl();
    }
}
