/*
 * Holds one process-wide setup object that records an HTML version string, switches the shared
 * WebLogger on or off, and starts the X5 web core with callbacks that only log. The setters return
 * the same instance, so calls chain after getInstance, as in
 * getInstance(ctx).openLog(true).initWebX5().
 */
package com.syvilor.common.web.init;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.syvilor.common.web.WebLogger;

public class WebInit {
    /**
     * Created by the first getInstance call; later calls return it unchanged and ignore their
     * context argument.
     */
    public static WebInit webInit;
    private Context context;
    /**
     * Stays "1.0" until setWebVersion replaces it; a null passed there is stored as given.
     */
    private String webVersion = "1.0";

    private WebInit(Context context) {
        this.context = context;
    }

    /**
     * 单例
     *
     * @param context
     */
    public static WebInit getInstance(Context context) {
        // Only the context from the first call is kept, because the instance is built just once.
        if (webInit == null) {
            webInit = new WebInit(context);
        }
        return webInit;
    }

    /**
     * 设置html版本号
     *
     * @param webVersion
     */
    public WebInit setWebVersion(String webVersion) {
        this.webVersion = webVersion;
        return this;
    }

    public String getWebVersion() {
        return webVersion;
    }

    /**
     * 设置是否打开日志
     *
     * @param openLog
     */
    public WebInit openLog(boolean openLog) {
        WebLogger.getInstance().setLoggerEnabled(openLog);
        return this;
    }

    /**
     * 初始化x5内核
     */
    public WebInit initWebX5() {
        // Both this preinit callback and the TBS listener below only write debug lines through
        // WebLogger, so their output depends on openLog.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean result) {
                WebLogger.getInstance().d("加载x5结果:" + result);
            }

            @Override
            public void onCoreInitFinished() {
                WebLogger.getInstance().d("加载x5完成");
            }
        };
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                WebLogger.getInstance().d("下载x5: onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                WebLogger.getInstance().d("下载x5: onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度监听
                WebLogger.getInstance().d("下载x5: onDownloadProgress:" + i);
            }
        });
        // X5 setup starts with the context stored at creation; its results arrive later through
        // cb, not before this method returns.
        QbSdk.initX5Environment(this.context, cb);
        return this;
    }

}
