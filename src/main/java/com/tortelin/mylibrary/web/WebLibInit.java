/*
 * Does the web container's one-time setup. Under the class lock, the first init() call sets
 * sInited and configures WebInit with the application context, with logging on only in development
 * builds. It then starts the engine and registers the bridge commands. Each registration wraps a
 * module string, a method string and a handler class in a ProtocolBean and hands it to
 * ProtocolUtil, so handlers are supplied as classes rather than instances. Every later call
 * returns straight away.
 */
package com.tortelin.mylibrary.web;

import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.protocol.IProtocol;
import com.syvilor.common.web.init.WebInit;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.protocol.impl.controller.BackExecute;
import com.tortelin.mylibrary.protocol.impl.controller.BackListenerExecute;
import com.tortelin.mylibrary.protocol.impl.controller.CloseExecute;
import com.tortelin.mylibrary.protocol.impl.controller.FinanceSetTitleExecute;
import com.tortelin.mylibrary.protocol.impl.controller.HideLoadingExecute;
import com.tortelin.mylibrary.protocol.impl.controller.JumpAndClosePageExecute;
import com.tortelin.mylibrary.protocol.impl.controller.JumpNativePageExecute;
import com.tortelin.mylibrary.protocol.impl.controller.JumpNextPageExecute;
import com.tortelin.mylibrary.protocol.impl.controller.OpenURLOutsideExecute;
import com.tortelin.mylibrary.protocol.impl.controller.ShowLoadingExecute;
import com.tortelin.mylibrary.protocol.impl.controller.TitleBarVisibleExecute;
import com.tortelin.mylibrary.protocol.impl.controller.WebBackExecute;
import com.tortelin.mylibrary.protocol.impl.device.AppsExecute;
import com.tortelin.mylibrary.protocol.impl.device.DeviceInfoExecute;
import com.tortelin.mylibrary.protocol.impl.device.NetworkStatusExecute;
import com.tortelin.mylibrary.protocol.impl.device.StatusBarSizeExecute;
import com.tortelin.mylibrary.protocol.impl.device.VibrateExecute;
import com.tortelin.mylibrary.protocol.impl.device.WindowSizeExecute;
import com.tortelin.mylibrary.protocol.impl.notification.AlertExecute;
import com.tortelin.mylibrary.protocol.impl.notification.ConfirmAlertExecute;
import com.tortelin.mylibrary.protocol.impl.notification.ToastExecute;
import com.tortelin.mylibrary.protocol.impl.tool.AIVoiceExecute;
import com.tortelin.mylibrary.protocol.impl.tool.AppInstallExecute;
import com.tortelin.mylibrary.protocol.impl.tool.CallTelExecute;
import com.tortelin.mylibrary.protocol.impl.tool.GetDevInfoExecute;
import com.tortelin.mylibrary.protocol.impl.tool.MarkDownExecute;
import com.tortelin.mylibrary.protocol.impl.tool.ReceiveAIActionExecute;
import com.tortelin.mylibrary.protocol.impl.tool.SaveClipboardTextExecute;
import com.tortelin.mylibrary.protocol.impl.tool.StatusBarExecute;
import com.tortelin.mylibrary.web.protocol.ProtocolUtil;
import com.tortelin.zalbezo.library_thirdpart.protocol.BindWechatExecute;
import com.tortelin.zalbezo.protocol.AccountExecute;
import com.tortelin.zalbezo.protocol.AccountTokenExecute;
import com.tortelin.zalbezo.protocol.IsLoginExecute;
import com.tortelin.zalbezo.protocol.LoginExecute;
import com.tortelin.zalbezo.protocol.MapExecute;
import com.tortelin.zalbezo.protocol.MiniAppExecute;
import com.tortelin.zalbezo.protocol.SavePhotoExecute;
import com.tortelin.zalbezo.protocol.ShareChannelExrcute;
import com.tortelin.zalbezo.protocol.ShareViewExecute;

/**
 * Sets up the web container once the privacy terms are accepted: the X5 engine, the container's
 * log, and the JS-bridge commands a page can call (appJS.postMessage(module, method, params,
 * callback); assets/JSBridge.js wraps it as HxrJSBridge.call). Safe to call more than once.
 */
public class WebLibInit {
    /**
     * Read and written only inside the synchronized init, so the class lock orders every access to
     * it.
     */
    private static boolean sInited = false;

    public static synchronized void init() {
        // Later calls return here at once, so the handlers are registered a single time per
        // process.
        if (sInited) {
            return;
        }
        sInited = true;
        // The engine is set up through initWebX5 before registerProtocols runs, and the log
        // follows App.isDevelopment().
        WebInit.getInstance(App.getContext())
                .openLog(App.isDevelopment())
                .initWebX5();
        registerProtocols();
    }

    /**
     * Takes a handler class, not an instance, and passes ProtocolUtil a ProtocolBean pairing it
     * with the module and method strings a page sends.
     */
    private static void add(String module, String method, Class<? extends IProtocol> cls) {
        ProtocolUtil.addProtocol(new ProtocolBean(module, method, cls));
    }

    /**
     * Commands are grouped by module string: controller, device, notification, tool and app. A
     * page addresses a handler by both strings, so renaming either one here breaks pages that
     * still send the old pair.
     */
    private static void registerProtocols() {
        // page control
        add("controller", "back", BackExecute.class);
        // backListener has its own entry apart from back, so a page picks the handler by the
        // method string alone.
        add("controller", "backListener", BackListenerExecute.class);
        add("controller", "close", CloseExecute.class);
        // The page-facing name is setTitle, while the handling class is FinanceSetTitleExecute.
        add("controller", "setTitle", FinanceSetTitleExecute.class);
        add("controller", "hideLoading", HideLoadingExecute.class);
        add("controller", "showLoading", ShowLoadingExecute.class);
        add("controller", "jumpAndClosePage", JumpAndClosePageExecute.class);
        add("controller", "jumpNativePage", JumpNativePageExecute.class);
        add("controller", "jumpNextPage", JumpNextPageExecute.class);
        add("controller", "openURLOutside", OpenURLOutsideExecute.class);
        add("controller", "titleBarVisible", TitleBarVisibleExecute.class);
        add("controller", "webBack", WebBackExecute.class);
        // phone information
        add("device", "apps", AppsExecute.class);
        // Device commands share the bridge with page control; only the module string tells them
        // apart.
        add("device", "deviceInfo", DeviceInfoExecute.class);
        add("device", "networkStatus", NetworkStatusExecute.class);
        add("device", "statusBarSize", StatusBarSizeExecute.class);
        add("device", "vibrate", VibrateExecute.class);
        add("device", "windowSize", WindowSizeExecute.class);
        // notices
        add("notification", "alert", AlertExecute.class);
        // confirmAlert is registered separately from alert, so a page chooses the dialog kind by
        // method name.
        add("notification", "confirmAlert", ConfirmAlertExecute.class);
        add("notification", "toast", ToastExecute.class);
        // tools
        add("tool", "aiVoice", AIVoiceExecute.class);
        // The tool handlers come from the mylibrary tool package. The app handlers below come from
        // the zalbezo packages, except BindWechatExecute, which comes from library_thirdpart.
        add("tool", "appInstall", AppInstallExecute.class);
        add("tool", "callTel", CallTelExecute.class);
        add("tool", "getDevInfo", GetDevInfoExecute.class);
        add("tool", "markDown", MarkDownExecute.class);
        // aiVoice and receiveAIAction are separate entries, each with its own handler class.
        add("tool", "receiveAIAction", ReceiveAIActionExecute.class);
        add("tool", "saveClipboardText", SaveClipboardTextExecute.class);
        add("tool", "statusBar", StatusBarExecute.class);
        // the app's own commands: account, sharing, map, mini program, photos, WeChat
        add("app", "login", LoginExecute.class);
        // login and isLogin map to different handlers, as do account and accountToken.
        add("app", "isLogin", IsLoginExecute.class);
        add("app", "account", AccountExecute.class);
        add("app", "accountToken", AccountTokenExecute.class);
        add("app", "map", MapExecute.class);
        add("app", "miniApp", MiniAppExecute.class);
        add("app", "savePhoto", SavePhotoExecute.class);
        add("app", "shareView", ShareViewExecute.class);
        add("app", "shareChannel", ShareChannelExrcute.class);
        // This is the last entry. A new command needs another add call in this method so that it
        // is in place when init returns.
        add("app", "bindWechat", BindWechatExecute.class);
    }
}
