/*
 * Answers a web-page request for the apps installed on the device. The list from AppUtils is
 * copied entry by entry into an InstallApps payload, and executeWithParam sends that payload back
 * to the caller. A null or empty list ends in fail instead, so the page never receives an empty
 * apps array.
 */
package com.tortelin.mylibrary.protocol.impl.device;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.tortelin.mylibrary.web.viewmodel.BaseExecuteParam;
import com.renlano.huofen.util.AppUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.ArrayList;
import java.util.List;

public class AppsExecute extends BizProtocolInstance {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, Object protocolParam) {
        final List<AppUtils.AppInfo> appsInfo = AppUtils.getAppsInfo(bizWebView.getActivity());

        // Null and empty are treated alike: in both cases the caller gets a failure rather than a
        // success with no apps.
        if (appsInfo != null && !appsInfo.isEmpty()) {
            InstallApps installApps = new InstallApps();
            for (final AppUtils.AppInfo appInfo : appsInfo) {

                // Package name becomes appId, name becomes appName and version name becomes
                // appVersion. Entries keep the order in which AppUtils returned them.
                installApps.apps.add(new InstallApps.InstallAppInfo(appInfo.getPackageName(), appInfo.getName(), appInfo.getVersionName()));
            }
            return executeWithParam(remoteCall, installApps);
        }

        return fail(remoteCall);
    }

    public static class InstallApps extends BaseExecuteParam {
        /**
         * 设备上已安装APP列表
         */
        public ArrayList<InstallAppInfo> apps = new ArrayList<>();

        public static class InstallAppInfo {
            /**
             * 安装应用包名-唯一标识
             */
            public String appId;
            /**
             * 应用名称
             */
            public String appName;
            /**
             * 安装的版本号
             */
            public String appVersion;

            public InstallAppInfo(String appId, String appName, String appVersion) {
                this.appId = appId;
                this.appName = appName;
                this.appVersion = appVersion;
            }
        }
    }

}
