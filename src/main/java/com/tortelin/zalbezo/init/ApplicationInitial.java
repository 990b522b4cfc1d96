/*
 * Runs the app's one-time startup in the main process only, while any other process just logs. It
 * registers foreground tracking and sets a static guard. It then starts a background thread for
 * network, file-path and web setup. On the calling thread it registers activity stack tracking,
 * the cache, the video recorder, the router and the debug kit, and installs app-wide
 * SmartRefreshLayout defaults. The cache is initialised before the recorder because the recorder
 * reads CacheUtils.STORAGE_INTERNAL's temp path.
 */
package com.tortelin.zalbezo.init;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.debug.DoraemonKitUtil;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.manager.AppForegroundStateManager;
import com.tortelin.mylibrary.netutils.NetUtils;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.FilePathManager;
import com.tortelin.mylibrary.view.DefaultRefreshHeader;
import com.tortelin.mylibrary.web.WebLibInit;
import com.zalbezo.videorecoder.RecoderHelper;
import com.renlano.huofen.util.ProcessUtils;
import com.renlano.huofen.util.ThreadUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 主APP 的初始化，包含所有进程
 */
public class ApplicationInitial {

    /**
     * Static, so it lasts as long as the process; once it is true, later shoot() calls in the main
     * process return before doing anything.
     */
    private static boolean INITIALIZED = false; //需要初始化的组件是否初始化了
    //主进程加载
    public static void shoot() {
        // The guard sits inside this branch, so a non-main process never sets INITIALIZED and only
        // logs on each call.
        if (ProcessUtils.isMainProcess(App.getApplication())) {
            Logger.d("module init===main-process==执行application onCreate方法");
            if (INITIALIZED) {
                return;
            }
            AppForegroundStateManager.getInstance().registerActivityLifecycleCallbacks(App.getApplication());

            // Set before the remaining steps run, so if one of them throws, a second call still
            // returns early and those steps stay undone.
            INITIALIZED = true;
            // The posted Runnable only starts a new Thread, so the three setups on it can finish
            // after everything below; nothing may assume NetUtils, FilePathManager or WebLibInit
            // are ready when shoot() returns.
            ThreadUtils.postMain(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetUtils.setContext(App.getContext());
                            FilePathManager.getInstance().init(App.getContext());
                            WebLibInit.init();
                        }
                    }).start();

                }
            });
            // 主线程初始化
            Logger.d("module init===onMainThreadInitial==执行主线程初始化方法");

            //注册 activity 堆栈管理器
            ActivityStackManager.getInstance().register(App.getApplication());
            // cache(Json序列化) 初始化
            CacheUtils.init();
            //视频录制
            RecoderHelper.init(CacheUtils.STORAGE_INTERNAL.getTempPath());
            //路由初始化
            RouterUtil.init(App.getApplication());

            //KIT 神器
            DoraemonKitUtil.init(App.getApplication());

            // 初始化全局刷新布局的样式
            SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
                // SmartRefreshLayout keeps these defaults statically and applies them to layouts
                // created afterwards, so this has to be registered before any refresh layout is
                // built.
                @Override
                public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {

                    layout.setEnableAutoLoadMore(false); //禁用到底部是否自动加载更多的判断
                    // A drag rate of 2 lets the header and footer be pulled to twice their own
                    // height. A trigger rate of 1 means that releasing after pulling exactly one
                    // height starts a refresh or load.
                    layout.setHeaderMaxDragRate(2);
                    layout.setFooterMaxDragRate(2);
                    layout.setHeaderTriggerRate(1);
                    layout.setFooterTriggerRate(1);
                }
            });

            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @NonNull
                @Override
                public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                    // Each layout gets its own header instance, built from that layout's context.
                    return new DefaultRefreshHeader(context);
                }
            });

            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                @NonNull
                public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                    // The title text size is 13 and the finish duration is 0, so the finished
                    // state is dropped without a pause; the accent colour is read from
                    // hxr_font_color_3 for the given context.
                    return new ClassicsFooter(context).setTextSizeTitle(13).setFinishDuration(0).setAccentColor(ContextCompat.getColor(context, R.color.hxr_font_color_3));
                }
            });
        } else {
            Logger.d("module init===other-process==执行application onCreate方法");
        }
    }
}
