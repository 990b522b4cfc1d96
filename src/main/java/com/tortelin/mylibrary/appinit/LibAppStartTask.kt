/*
 * Runs the main-thread startup setup. It registers activity stack tracking, foreground state
 * tracking and the router on the application, then installs global SmartRefreshLayout defaults and
 * a global RxJava error handler. The refresh defaults are static settings, so they only apply to
 * layouts created after run has finished.
 */
package com.tortelin.mylibrary.appinit

import androidx.core.content.ContextCompat
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.manager.AppForegroundStateManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DefaultRefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

class LibAppStartTask : AppStartTask() {
    /**
     * Marks this task for the main thread, and LibBackAppStartTask lists this class as a
     * dependency.
     */
    override fun isRunOnMainThread(): Boolean {
        return true
    }

    override fun run() {
        //注册Activity堆栈管理
        ActivityStackManager.getInstance().register(App.getApplication())
        AppForegroundStateManager.getInstance().registerActivityLifecycleCallbacks(App.getApplication())
        RouterUtil.init(App.getApplication())
        //设置全局通用刷新样式
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            //全局设置
            layout.setEnableAutoLoadMore(false)
            // A drag rate of 2.0 lets the header and footer be pulled to twice their own height,
            // and a trigger rate of 1.0 fires refresh or load once a full height has been dragged.
            layout.setHeaderMaxDragRate(2.0f)
            layout.setFooterMaxDragRate(2.0f)
            layout.setHeaderTriggerRate(1.0f)
            layout.setFooterTriggerRate(1.0f)
        }
        //设置全局默认刷新头部创建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            DefaultRefreshHeader(context)
        }
        //设置全局默认刷新底部创建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> //指定为经典Footer
            ClassicsFooter(context).setTextSizeTitle(13f).setFinishDuration(0)
                .setAccentColor(ContextCompat.getColor(context, R.color.hxr_font_color_3))
        }

        //设置全局异常处理
        RxJavaPlugins.setErrorHandler(Consumer {
            // Undeliverable RxJava errors are only printed here, so they do not reach the default
            // path that rethrows them to the thread's uncaught handler.
            it.printStackTrace()
        })
    }

}
