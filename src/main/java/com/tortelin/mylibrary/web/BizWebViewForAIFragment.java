/*
 * Shows a web page in a fragment, with pull-to-refresh, a load progress bar, a network-error view
 * and a status bar style read from the page URL. startLoadUrl reads the url, headers and display
 * options from the fragment arguments, sets up the progress listener, copies cookies for the host
 * and starts loading; onShow loads the same url again each time the fragment is shown. Downloads
 * arrive at onDownloadStart: blob URLs are read by injected script, which passes base64 data back
 * through the "java" JavaScript interface to be saved to the gallery, while other URLs open in an
 * external viewer. The flags isFirstLoadFinish, isLoadFail and handleLoadFinish decide when the
 * status bar style is applied after a page finishes.
 */
package com.tortelin.mylibrary.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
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
import com.tortelin.mylibrary.web.interfaces.OnBottomShowListener;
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.dispatch.LfWebPlugin;
import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.webcontainer.IWebClient;
import com.syvilor.common.web.webcontainer.WebInterface;
import com.syvilor.common.web.webcontainer.control.IViewEventControl;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import java.net.URL;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BizWebViewForAIFragment extends WebViewPagerForVideoFragment<BizWebView, FrameLayout, OnBottomShowListener> implements DownloadListener, IWeb {
    
    /**
     * 是否为透明背景
     */
    public boolean transparent = false;
    /**
     * Created lazily on the first getFileChooseControl call and then reused.
     */
    private IMarsFileChooseControl fileChooseControl;
    
    /**
     * Created by createWebPlugin and cleared in onDestroy after the base class has been destroyed.
     */
    private JsPlugin mJsPlugin;
    private IViewEventControl viewEventControl;
    /**
     * Comes from the "showProgress" argument; when false, the bar is hidden and no load listener
     * is installed.
     */
    private boolean showProgress = true;
    /**
     * Set by onLoadError and onHttpError, then read and cleared by onPageFinishedExtra, so a
     * failed load skips status bar styling for that finish only.
     */
    private boolean isLoadFail = false;
    /**
     * Lets onPageFinishedExtra act on only the first finish after a load; onUrlOverride clears it
     * so the next navigation is handled again.
     */
    private boolean handleLoadFinish = false;
    private ProgressBar progressBar;
    /**
     * The outside listener that the inner onBottomShowListener built in initContentView forwards
     * needShow calls to.
     */
    private OnBottomShowListener mListener;
    /**
     * Comes from the "standardFullScreen" argument, true by default.
     */
    private boolean mStandardFullScreen;

    /**
     * A blob URL can only be read inside the page that made it, so script fetches it there, turns
     * it into a data URL with FileReader and hands it to window.java.down, the interface
     * registered in initContentView. Only status 200 replies are passed on, and non-blob URLs do
     * nothing here.
     */
    private void downBlobUrl(String url) {
        if (url.startsWith("blob")) {
            String str = "  var request = new XMLHttpRequest();" +
                    "        request.open('GET', '" + url + "', true);" +
                    "        request.setRequestHeader('Content-type', 'text/plain');" +
                    "        request.responseType = 'blob';" +
                    "        request.onload = function (e) {" +
                    "            console.log('执行测试:'+this.status);" +
                    "            if (this.status === 200) {" +
                    "                var blobFile = this.response;" +
                    "                var reader = new FileReader();" +
                    "                reader.readAsDataURL(blobFile);" +
                    "                reader.onloadend = function() {" +
                    "                var base64data = reader.result;" +
                    "                window.java.down(base64data);" +
                    "                }" +
                    "             }" +
                    "        };" +
                    "        request.send();";
            // The "javascript:" prefix makes loadUrl run the text as script in the current page
            // instead of navigating.
            String jsStr = "javascript:" + str;
            mWebView.loadUrl(jsStr);

        }
    }


    /**
     * 下载图片
     */
    private void downloadImg(final String imageUrl, Boolean showHint) {
        // The hint dialog is shown before the system request only when asked for; onNext dismisses
        // it whatever the outcome.
        if (showHint) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(getActivity(), HxrPermissionEnum.PERMISSION_GALLERY);
        }
        // RxPermissions combines the whole group into one Boolean, which is true only when every
        // permission in it was granted.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(PermissionGroups.STORAGE)
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        HxrPermissionDialogUtil.dismissPermissionHintDialog();
                        // When the request is denied nothing else happens and no message is shown.
                        if (aBoolean) {
                            Observable
                                    .create(new ObservableOnSubscribe<String>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                            // imageUrl here holds the data passed to down(), which
                                            // PictureUtils.base64ToBitmap decodes with the screen
                                            // width and height passed in.
                                            Bitmap bitmapC = PictureUtils.base64ToBitmap(imageUrl,
                                                    ScreenUtils.getScreenWidth(getContext()),
                                                    ScreenUtils.getScreenHeight(getContext()));
                                            // A millisecond timestamp name keeps successive saves
                                            // from overwriting each other.
                                            String fileName = System.currentTimeMillis() + ".png";
                                            String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).getAbsolutePath();
                                            boolean isSuccess = PictureUtils.save(bitmapC, filePath, Bitmap.CompressFormat.PNG);
                                            if (isSuccess) {
                                                // The gallery entry is added only after the PNG was
                                                // written, and the path is emitted afterwards.
                                                GalleryUtil.insertPicToGallery(getContext(), filePath, fileName);
                                                emitter.onNext(filePath);
                                            } else {
                                                // A failed write becomes an error, and RxJava also
                                                // routes any exception thrown in this method to
                                                // onError, where a toast is shown.
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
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
     * Only READ_EXTERNAL_STORAGE is checked to decide on the hint; if it is already granted, the
     * permission request still runs but without the dialog.
     */
    private void savePic(final String imageUrl) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadImg(imageUrl, false);
        } else {
            downloadImg(imageUrl, true);
        }
    }

    // 设置cookie
    private void setCookies(Context context, String url, String cookies) {
        // The sync manager instance has to exist before getInstance is called, and sync writes the
        // new cookie out.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Called from the posted Runnable in the "java" interface to save the data it received.
     */
    public static void savePicture(BizWebViewForAIFragment fragment, String imageUrl) {
        fragment.savePic(imageUrl);
    }

    public static ProgressBar getProgressBar(BizWebViewForAIFragment fragment) {
        return fragment.progressBar;
    }

    public static OnBottomShowListener getBottomShowListener(BizWebViewForAIFragment fragment) {
        return fragment.mListener;
    }

    /**
     * The param goes inside single quotes, so page listeners read it as a string from
     * event.detail; for example ("a", "{}") gives window.dispatchEvent(new
     * CustomEvent('a',{detail:'{}'})).
     */
    public String buildDispatchEventScript(String eventName, String param) {
        return "window.dispatchEvent(new CustomEvent('" + eventName + "',{detail:'" + param + "'}))";
    }

    /**
     * Defaults apply until startLoadUrl fills it from the URL query or setStatusBarParam replaces
     * it.
     */
    private StatusBarParam mStatusBarParam = new StatusBarParam();

    public void applyStatusBarStyle(Activity activity) {
        // Before the first page finishes, or while the fragment is not shown, this does nothing;
        // onPageFinishedExtra calls it again later.
        if (isFirstLoadFinish && isShowing()) {
            ImmersionBar.with(activity)
                    //如果为true则充满全屏,需要自定义statusBarView沉浸,反之打开状态栏
                    .fitsSystemWindows(!mStatusBarParam.transparent)
                    //状态栏文字颜色为黑色
                    .statusBarDarkFont(mStatusBarParam.blackFontColor)
                    .init();
        }
    }

    @Override
    public void autoRefresh(boolean isVisibleToUser) {
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            mWebView.reload();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.base_fragment_biz_webview;
    }

    @Override
    public IMarsFileChooseControl getFileChooseControl(WebViewPagerForVideoFragment<BizWebView, FrameLayout, OnBottomShowListener> basePagerFramgent) {
        if (fileChooseControl == null) {
            synchronized (this) {//并发安全
                if (fileChooseControl == null) {//必须的两次非空检测
                    fileChooseControl = new MarsWebFileChooseControl(this);
                }
            }
        }
        return fileChooseControl;
    }

    @Override
    public IViewEventControl getViewEventControl(WebViewPagerForVideoFragment<BizWebView, FrameLayout, OnBottomShowListener> basePagerFramgent) {
        if (viewEventControl == null) {
            synchronized (this) {
            }
        }
        return viewEventControl;
    }

    @Override
    public void initContentView(View contentView) {
        // The fragment's own title bar is hidden; the page title goes to the host activity's title
        // bar instead.
        getTitleBarContainer().setVisibility(View.GONE);
        mWebView = contentView.findViewById(R.id.webview);
        mFlLayout = contentView.findViewById(R.id.fl_video);
        // The inherited onBottomShowListener forwards to the listener given through
        // setOnBottomShowListener.
        onBottomShowListener = new OnBottomShowListener() {
            @Override
            public void needShow(boolean need) {
                getBottomShowListener(BizWebViewForAIFragment.this).needShow(need);
            }
        };
        progressBar = contentView.findViewById(R.id.progress);

        mWebView.setOnReceivedTitleListener(new LfWebView.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                // The page title is used only when the host is a BaseWebViewActivity with no page
                // title of its own, and the title bar's left item is hidden at the same time.
                if (getActivity() instanceof BaseWebViewActivity) {
                    BaseWebViewActivity activity = (BaseWebViewActivity) getActivity();
                    if (StringUtils.isEmpty(activity.getPageTitle())) {
                        activity.getViewExtras().getTitleBar().setDefaultTitleBarStyle(title);
                        activity.getViewExtras().getTitleBar().setDefaultTitleBarLeftVisible(false);
                    }
                }
            }
        });
        refreshLayout = contentView.findViewById(R.id.refresh_web_view);
        // Both refresh and load-more start off; setPullRefreshEnable can turn refresh on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mWebView.reload();
                // finishRefresh runs right after the reload starts, so the spinner closes without
                // waiting for the page.
                BizWebViewForAIFragment.this.refreshLayout.finishRefresh();
            }
        });
        super.initContentView(contentView);
        ((NetErrorViewState) getViewExtras().getNetErrorView().getViewState()).observerActionButtonClickEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // The error view's action button resumes the web view and then reloads the current
                // page.
                mWebView.onResume();
                mWebView.reload();
            }
        });
        // Page-started downloads come to onDownloadStart.
        mWebView.setDownloadListener(this);
        // 页面通过window.java.down(base64)回传图片数据
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void down(String url) {
                Logger.d(url);
                // Posting to the web view runs the save on the thread that owns the view, not on
                // the one the page script called in on.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        savePicture(BizWebViewForAIFragment.this, url);
                    }
                });
            }
        }, "java");

        // Sends one event at setup with a fixed keyboardStatus and height, and the callback only
        // logs what the page returns.
        String script = buildDispatchEventScript("webViewheightchange", "{\"keyboardStatus\":1,\"height\":487.33}");
        ValueCallback callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("WEB", "onUpload onReceiveValue = " + value);
            }
        };
        callWeb(WebCall.newWebCall(script), callback);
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
    public void onDestroy() {
        // The page gets "onunload" through HxrJSBridge.trigger before the base class destroy runs.
        callWeb(WebCall.newWebCall("HxrJSBridge.trigger", "onunload"));
        super.onDestroy();
        mJsPlugin = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any failure, such as getActivity() being null or no app being able to open the URL, is
        // logged and shown as a toast.
        try {
            if (url.startsWith("blob")) {
                downBlobUrl(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the viewer start as its own task outside this activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        } catch (Throwable error) {
            // 预防点击下载出现异常
            Logger.d("onDownloadStart: " + error);
            ToastHelper.toast("下载失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
        // url stays null until startLoadUrl reads it, so showing earlier loads nothing.
        if (url != null) {
            loadUrl(url, headers);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public LfWebPlugin createWebPlugin(WebInterface webInterface) {
        // The plugin is built from the shared protocol list and kept so onDestroy can drop it.
        mJsPlugin = new JsPlugin(webInterface, ProtocolUtil.getProtocols());
        return mJsPlugin;
    }




    @Override
    public void onPageReady() {
        //webviewcookie同步
        try {
            CookieSyncManager.createInstance(App.application);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(new URL(url).getHost());

            setCookies(getActivity(), new URL(url).getHost(), cookieStr);
        } catch (Throwable error) {
            // 预防cookie读取时错误
        }
    }

    public void setOnBottomShowListener(OnBottomShowListener mListener) {
        this.mListener = mListener;
    }

    public boolean pullRefreshEnabled;

    @Override
    public void setPullRefreshEnable(boolean isEnableRefresh) {
        // Turning refresh off only disables refreshLayout; the touch listener and boundary decider
        // from an earlier true call stay in place.
        pullRefreshEnabled = isEnableRefresh;
        refreshLayout.setEnableRefresh(isEnableRefresh);
        if (isEnableRefresh) {
            getWebView().getView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Each press moves the page down one pixel from where it is, and returning
                        // false still lets the web view handle the touch.
                        getWebView().getView().scrollTo(0, getWebView().getView().getScrollY() + 1);
                    }
                    return false;
                }
            });

            /**
             * 设置刷新控件的是否能够刷新的监听
             */
            refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

                /**
                 * 是否可以触发刷新
                 */
                @Override
                public boolean canRefresh(View content) {
                    // Pull-to-refresh starts only while the page is scrolled to the very top.
                    return getWebView().getView().getScrollY() == 0;
                }

                /**
                 * 是否可以触发加载更多(没用到，所以一直返回false)
                 */
                @Override
                public boolean canLoadMore(View content) {
                    return false;
                }
            });
        }
    }

    public SmartRefreshLayout refreshLayout;


    public void setStatusBarParam(StatusBarParam statusBarParam) {
        // Replaces the whole param object and, if the fragment is attached, applies it now under
        // the checks in applyStatusBarStyle.
        mStatusBarParam = statusBarParam;
        if (getActivity() != null) {
            applyStatusBarStyle(getActivity());
        }
    }

    @Override
    public void startLoadUrl() {
        // With no arguments, or an empty url, nothing loads and all settings below are skipped;
        // any exception in here is only logged.
        try {
            if (getArguments() != null) {
                url = getArguments().getString("url", null);
                if (StringUtils.isNullString(url)) {
                    return;
                }
                // The "head" argument is cast to HashMap and is null when absent.
                headers = (HashMap) getArguments().getSerializable("head");
                transparent = getArguments().getBoolean("transparent", false);

                //解析statusBar参数
                Uri uri = Uri.parse(url);
                //内容是否在导航栏沉浸
                mStatusBarParam.transparent = uri.getBooleanQueryParameter("_fullStyle", false);
                //是否为黑色状态文字
                mStatusBarParam.blackFontColor = uri.getBooleanQueryParameter("_black", true);

                // The web view background is set transparent for every page.
                mWebView.getView().setBackgroundColor(Color.TRANSPARENT);

                if (getArguments() != null) {
                    showProgress = getArguments().getBoolean("showProgress", true);
                    mStandardFullScreen = getArguments().getBoolean("standardFullScreen", true);
                }

                if (mStandardFullScreen) {
                    try {
                        // The video option is set only when the X5 extension is available, and any
                        // failure is just printed.
                        if (mWebView.getX5WebViewExtension() != null) {
                            Bundle data = new Bundle();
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
                        public void onLoading(boolean isLoading, int progress) {
                            int value;
                            getProgressBar(BizWebViewForAIFragment.this).setVisibility(isLoading ? View.VISIBLE : View.GONE);
                            // Values below 10 are raised to 10 so the bar is visible from the
                            // start: progress 3 shows 10, and 45 shows 45. The same value goes to
                            // the client.
                            if (progress < 10) {
                                value = 10;
                            } else {
                                value = progress;
                            }
                            getProgressBar(BizWebViewForAIFragment.this).setProgress(value);
                            IWebClient client = BizWebViewForAIFragment.this.client;
                            if (client != null) {
                                client.onProgressChanged(isLoading, value);
                            }
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // Cookies are copied before the load so the first request already carries them.
                onPageReady();
                loadUrl(url, headers);
            }
        } catch (Exception e) {
            Logger.e("onCreate: ", e);
        }
    }

    /**
     * Becomes true at the first page finish and is not cleared anywhere in this class.
     */
    private boolean isFirstLoadFinish = false;

    @Override
    public void onPageFinishedExtra(WebView view, String url) {
        super.onPageFinishedExtra(view, url);
        // After a failed load, this finish clears isLoadFail without styling; for example,
        // onLoadError sets the flag, this finish resets it and sets handleLoadFinish, and the
        // style is not applied.
        isFirstLoadFinish = true;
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
    public void onLoadError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onLoadError(webView, errorCode, description, failingUrl);
        // The flag makes the next page finish skip status bar styling.
        isLoadFail = true;

        getViewExtras().getNetErrorView().show();
    }

    @Override
    public void onHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onHttpError(webView, webResourceRequest, webResourceResponse);

        String requestedUrl = webView.getUrl();
        // Errors on sub-resources are ignored; only a failure on the URL the web view is currently
        // showing brings up the error view.
        if (TextUtils.isEmpty(requestedUrl) || !requestedUrl.equals(webResourceRequest.getUrl().toString())) {
            return;
        }

        isLoadFail = true;

        getViewExtras().getNetErrorView().show();
    }

    @Override
    public void onUrlOverride(WebView webView, String overridingUrl) {
        super.onUrlOverride(webView, overridingUrl);
        // Each overridden navigation allows the next page finish to be handled again.
        handleLoadFinish = false;
    }

    public interface OnErrorPostUrl {
        void rePostUrl();
    }
}
