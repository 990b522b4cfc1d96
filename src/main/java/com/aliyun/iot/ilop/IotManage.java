/*
 * Initializes the app's IoT SDKs at startup and turns the navigation entries of bundle page
 * configurations into native page routes. init sets up MimemexManager in every process; only in
 * the main process does it go on to initialize SDKInitHelper and MarsDeviceManager and register a
 * BundleManager callback. For each usable navigation entry, that callback registers a copy of the
 * entry's code and URL with RouterExternal, together with a NativeUrlHandler. When the router
 * later resolves one of those URLs, the handler builds an implicit Intent from the URL plus the
 * entry's action and category and starts the page, for a result when asked and the context is an
 * Activity.
 */
package com.aliyun.iot.ilop;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.routerexternal.RouterExternal;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager;
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure;
import com.aliyun.iot.ilop.page.SDKInitHelper;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager;
import com.aliyun.iot.ilop.mimemex.MimemexManager;

import java.util.ArrayList;

public class IotManage {

    /**
     * Sets up the IoT SDKs. MimemexManager runs in every process; the rest runs only in the main
     * process, whose name equals the package name, so other processes return early.
     */
    public static void init(Application application, Class clazz) {
        MimemexManager.getInstance().init(application);
        String processname = application.getPackageName();
        // The process name is looked up from the current pid, so comparing it with the package
        // name tells the main process apart from any secondary process of the same app.
        String currentProcess = ThreadTools.getProcessName(application, android.os.Process.myPid());
        if (!processname.equals(currentProcess)) {
            return;
        }
        // The cast requires the application to be an AApplication; any other Application subclass
        // fails here with a ClassCastException.
        SDKInitHelper.init((AApplication) application, clazz);
        // The older stove pages build their devices through MarsDeviceManager, which needs the context.
        MarsDeviceManager.getInstance().init(application, null);
        // The callback is handed each page configuration; a null configuration or one without
        // navigation entries registers nothing.
        BundleManager.init(application, (app, configure) -> {
            if (configure == null) {
                return;
            }
            if (configure.navigationConfigures == null) {
                return;
            }
            ArrayList<String> nativeUrlList = new ArrayList<>();
            ArrayList<PageConfigure.NavigationConfigure> nativeUrlNaviConfList = new ArrayList<>();
            for (PageConfigure.NavigationConfigure nativeConf : configure.navigationConfigures) {
                // Entries missing either a code or an intent URL cannot be routed, so they are
                // skipped instead of being registered under empty keys.
                if (nativeConf.navigationCode == null || nativeConf.navigationCode.isEmpty()) {
                    continue;
                }
                if (nativeConf.navigationIntentUrl == null || nativeConf.navigationIntentUrl.isEmpty()) {
                    continue;
                }
                // The handler gets its own copy holding only the four routing fields, so it does
                // not share the entry object held by the configuration.
                PageConfigure.NavigationConfigure backupConf = new PageConfigure.NavigationConfigure();
                backupConf.navigationCode = nativeConf.navigationCode;
                backupConf.navigationIntentUrl = nativeConf.navigationIntentUrl;
                backupConf.navigationIntentAction = nativeConf.navigationIntentAction;
                backupConf.navigationIntentCategory = nativeConf.navigationIntentCategory;
                nativeUrlNaviConfList.add(backupConf);
                // A fresh one-element list per entry ties each URL to the handler built from its
                // own entry; for example, entries with URLs A and B give two registrations, A with
                // handler(A) and B with handler(B).
                nativeUrlList = new ArrayList<>();
                nativeUrlList.add(backupConf.navigationIntentUrl);
                Log.d("BundleManager", "register-native-page: " + nativeConf.navigationCode + ", " + nativeConf.navigationIntentUrl);
                RouterExternal.getInstance().registerNativeCodeUrl(backupConf.navigationCode, backupConf.navigationIntentUrl);
                RouterExternal.getInstance().registerNativePages(nativeUrlList, new NativeUrlHandler(backupConf));
            }
        });

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Router callback bound to one navigation entry; the entry supplies the action and category,
     * while the URL to open comes from each call.
     */
    public static final class NativeUrlHandler implements IUrlHandler {
        private final String TAG = "NativeUrlHandler";
        private final PageConfigure.NavigationConfigure navigationConfigure;

        public NativeUrlHandler(PageConfigure.NavigationConfigure conf) {
            this.navigationConfigure = conf;
        }

        @Override
        public void onUrlHandle(Context context, String url, Bundle extras, boolean isForResult, int requestCode) {
            Log.d(TAG, "onUrlHandle: url: " + url);
            // Without a context or a URL there is nothing to start, so the call returns without
            // any error.
            if (context == null || url == null || url.isEmpty()) {
                return;
            }
            Intent intent = new Intent();
            // The target page is found by Intent resolution on the URL data plus the optional
            // action and category, not by naming a component.
            intent.setData(Uri.parse(url));
            String actionOfStart = this.navigationConfigure.navigationIntentAction;
            if (actionOfStart != null) {
                intent.setAction(actionOfStart);
            }
            String categoryOfStart = this.navigationConfigure.navigationIntentCategory;
            if (categoryOfStart != null) {
                intent.addCategory(categoryOfStart);
            }
            // From Android O on, the package is set so the implicit Intent resolves only to
            // activities inside this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage(context.getPackageName());
            }
            Log.d(TAG, "startActivity(): url: " + navigationConfigure.navigationIntentUrl
                    + ", startActForResult: " + isForResult + ", reqCode: " + requestCode);
            startActivity(context, intent, extras, isForResult, requestCode);

        }

        /**
         * For-result starts need an Activity; with any other context nothing is started. A plain
         * start from an Application or a Service needs FLAG_ACTIVITY_NEW_TASK because it has no
         * task of its own.
         */
        private void startActivity(Context context, Intent intent, Bundle extras, boolean isForResult, int requestCode) {
            if (context == null || intent == null) {
                return;
            }

            // Caller extras are added last, on top of the data, action and category already set on
            // the Intent.
            if (extras != null) {
                intent.putExtras(extras);
            }

            if (isForResult) {
                if (context instanceof Activity) {
                    Activity targetAct = (Activity) context;
                    targetAct.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Application || context instanceof Service) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (context instanceof Activity || context instanceof Service) {
                    // An Activity context already has a task, so the page is started there without
                    // the new-task flag.
                    context.startActivity(intent);
                }
            }

        }
    }
}
