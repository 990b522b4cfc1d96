/*
 * Chooses where the app goes at launch and runs first-use initialization. onCreate either handles
 * an intent that brought an existing task forward, by routing its deep link or finishing, or calls
 * initView, which runs checkPrivacy. checkPrivacy shows PrivacyDialog until agreement has been
 * stored as "true" under "showPrivacy" in CacheUtils.APP. startPage routes a deep link that has a
 * path through RouterUtil and otherwise calls goToMain. goToMain opens WelcomeAct until
 * "hasShowWelcome" is "true", and MainActivityRefactor after that.
 */
package com.tortelin.zalbezo.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.aliyun.iot.ilop.IotManage;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.TimeCalcUtil;
import com.tortelin.mylibrary.web.WebLibInit;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.library_push.MarsPushManager;
import com.umeng.pagesdk.PageManger;

import io.reactivex.disposables.CompositeDisposable;

public class SplashAct extends AppCompatActivity {
    private CompositeDisposable mSubscriptions;
    private void checkPrivacy() {
        Logger.d("--------showprivacy--start");
        // Any cached value other than the exact string "true", including no value, shows the
        // dialog.
        if (!"true".equals(CacheUtils.APP.get("showPrivacy"))) {
            Logger.d("--------showprivacy");
            PrivacyDialog privacyDialog = new PrivacyDialog();
            privacyDialog.show(this, new PrivacyDialog.OnAccessListener() {
                @Override
                public void onAccess() {
                    // Both branches call CacheUtils.initWithFile before startPage runs, and
                    // goToMain reads "hasShowWelcome" from the cache. The "showPrivacy" flag is
                    // written after launchStartPage, and later launches take the else branch.
                    CacheUtils.initWithFile();
                    launchStartPage(SplashAct.this);
                    CacheUtils.APP.put("showPrivacy", "true");
                    // 处理埋点 的 初始化
                    MarsBuriedUtil.getInstance().initMarsBuried(App.getContext(), App.isDevelopment());
                    // WebView初始化
                    WebLibInit.init();
                    // 阿里平台登录信息
                    try {
                        // The login screen class is looked up by name. If it is not on the
                        // classpath, the exception is printed and startup carries on without
                        // IotManage.init.
                        Class<?> mLogin = Class.forName("com.torsavio.component_account.activity.login.LoginAct");
                        IotManage.init(App.application, mLogin);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 推送初始化
                    try {
                        // Any exception from push setup is printed and swallowed, so the splash
                        // flow goes on.
                        MarsPushManager.initAfterAuth();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onDisagree() {
                    // Declining closes every activity tracked by ActivityStackManager. No flag is
                    // stored, so the dialog appears again on the next launch.
                    ActivityStackManager.getInstance().finishAllActivity();
                }
            });
        } else {
            // Already agreed: this runs the same cache and tracking setup as on agreement, but not
            // WebLibInit, IotManage or the push setup in onAccess. Push setup happens in goToMain
            // once the welcome page has been seen.
            CacheUtils.initWithFile();
            // 处理埋点 的 初始化
            MarsBuriedUtil.getInstance().initMarsBuried(App.getContext(), App.isDevelopment());
            Logger.d("--------showprivacy--false");
            startPage();
        }
    }

    /**
     * Static bridge that lets the NavigationCallback reach the private goToMain.
     */
    public static void navigateToMain(SplashAct splashAct) {
        splashAct.goToMain();
    }

    private void goToMain() {
        // 判断当前是否已展示 欢迎页
        if (!"true".equals(CacheUtils.APP.get("hasShowWelcome"))) {
            // 展示欢迎页
            Intent intent = new Intent(this, WelcomeAct.class);
            startActivity(intent);
        } else {
            // 推送初始化
            try {
                MarsPushManager.initAfterAuth();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d("======application init time splash end=====" + System.currentTimeMillis(), "");
            startActivity(new Intent(this, MainActivityRefactor.class));
            TimeCalcUtil.startTime();
        }
        // Finishing in both branches takes the splash off the back stack, so Back from the next
        // screen does not return here.
        finish();
    }

    private void gotoUri(Uri uri) {
        Logger.d("uri===" + uri.getPath() + uri.getHost());
        // Following ARouter's NavigationCallback, onFound closes the splash once the route exists,
        // and onLost falls back to goToMain for an unknown route. onArrival and onInterrupt only
        // log.
        RouterUtil.excuterSplashForResult(uri, this, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                Logger.d("uri===onFound");
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
                navigateToMain(SplashAct.this);
                Logger.d("uri===onLost");
            }

            @Override
            public void onArrival(Postcard postcard) {
                Logger.d("uri===onArrival");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                Logger.d("uri===onInterrupt");
            }
        });
    }

    /**
     * Static bridge that lets the PrivacyDialog listener reach the private startPage.
     */
    public static void launchStartPage(SplashAct splashAct) {
        splashAct.startPage();
    }

    private void startPage() {
        Uri uri = getIntent().getData();
        // A URI whose path is null or empty, such as one with only a scheme and host, goes
        // straight to goToMain.
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            gotoUri(uri);
        } else {
            goToMain();
        }
    }

    public void initView() {
        Logger.d("======application init time splash=====" + System.currentTimeMillis(), "");
        mSubscriptions = new CompositeDisposable();
        checkPrivacy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // A bare View is the whole layout, because this screen only decides where to go next.
        setContentView(new View(this));
        // This flag is set when the launch intent brought an existing task to the front. Privacy
        // and initialization are then skipped: a deep link is still routed, and otherwise the
        // splash finishes at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                gotoUri(uri);
            } else {
                finish();
            }
            // The page trace is closed before the early return, so begin and end stay paired on
            // this path too.
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        initView();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because the brought-to-front path returns before initView
        // creates mSubscriptions.
        if (mSubscriptions != null) {
            mSubscriptions.dispose();
        }
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
