/*
 * Connects a FlutterBoost engine to native features over two method channels. onEngineCreated must
 * run before invokeSubscribeChange, because it creates both channels and the SmartCookbookHelper
 * that the action handlers use. The action channel passes menu, image, comment and device calls to
 * the helper. Calls that need a logged-in user redirect to login instead. Only getBindDevicesMac
 * and isReleatedDeviceRunning send a reply. The mall channel returns a token and a host from
 * MallMethodChannel and answers any other method as not implemented. isResultLoading is shared
 * across calls so that only one device-state query runs at a time.
 */
package com.zalbezo.component_flutter;

import android.util.Log;

import com.tortelin.mylibrary.dev.OnDefaultDevResultListener;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_flutter.channel.MallMethodChannel;
import com.idlefish.flutterboost.FlutterBoost;
import com.torsavio.menu.bean.response.databean.CommentBean;
import com.torsavio.menu.utils.GsonUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class MarsFlutterBoostListener {

    /**
     * Created lazily in getInstance, which is synchronized on the class, so all callers share one
     * instance.
     */
    private static MarsFlutterBoostListener boostListener;
    /**
     * Both stay null until onEngineCreated assigns them.
     */
    private MethodChannel actionChannel, mallActionChannel;
    private SmartCookbookHelper helper;
    private final static String CHANNEL_ACTION = "com.torsavio/channel/action";
    private final static String CHANNEL_MALL = "mall.method.channel";
    private final static String METHOD_SHARE_MENU = "shareMenu";
    private final static String METHOD_SHOW_BIG_MENU = "showBigPicture";
    private final static String METHOD_GET_BIND_DEVICES_MAC = "getBindDevicesMac";
    private final static String METHOD_SAVE_MENU = "saveMenu";
    private final static String METHOD_OPEN_COMMENT = "openComment";
    private final static String METHOD_OPEN_REPLY = "openReply";
    private final static String METHOD_SUBSCRIBE_CHANGE = "subscribeChange";
    private final static String METHOD_MENU_QUICK_START = "menuQuickStart";
    private final static String METHOD_IS_RELATED_DEV_RUNNING = "isReleatedDeviceRunning";
    private final static String METHOD_SHARE_APP = "shareApp";
    private Boolean isGetRunningState = false;
    private boolean isResultLoading = false;

    private MarsFlutterBoostListener() {
    }

    public static synchronized MarsFlutterBoostListener getInstance() {
        if (boostListener == null) {
            boostListener = new MarsFlutterBoostListener();
        }
        return boostListener;
    }

    /**
     * Pushes the subscribe state to Dart. It needs onEngineCreated to have run, because
     * actionChannel is null until then.
     */
    public void invokeSubscribeChange(boolean isSubscribe) {
        actionChannel.invokeMethod(METHOD_SUBSCRIBE_CHANGE, isSubscribe);
    }

    public void onEngineCreated(FlutterEngine flutterEngine) {
        // A new helper is made for each engine; earlier handlers stop using the old one when their
        // channels are replaced.
        helper = new SmartCookbookHelper();
        DartExecutor executor = flutterEngine.getDartExecutor();

        actionChannel = new MethodChannel(executor, CHANNEL_ACTION);
        // Dispatches on the method name. Unknown names match no branch and get no reply, unlike
        // the mall channel below.
        actionChannel.setMethodCallHandler((call, result) -> {
            if (call.method.equals(METHOD_SHARE_MENU)) {
                helper.setActivity(FlutterBoost.instance().currentActivity());
                helper.shareMenu(call);
            } else if (call.method.equals(METHOD_SHOW_BIG_MENU)) {
                // Acts only when both arguments exist; otherwise the call is ignored.
                if (call.hasArgument("urls") && call.hasArgument("index")) {
                    helper.setActivity(FlutterBoost.instance().currentActivity());
                    ArrayList urls = call.argument("urls");
                    // The cast needs Dart to send index as an integer; any other type throws
                    // ClassCastException here.
                    int index = (int) call.argument("index");
                    helper.openLargeImage(urls, index);
                }
            } else if (call.method.equals(METHOD_GET_BIND_DEVICES_MAC)) {
                result.success(helper.getBindDevicesMac());
            } else {
                if (call.method.equals(METHOD_SAVE_MENU)) {
                    // Without a login the user sees a toast and the login route, and the menu is
                    // not saved.
                    if (!UserLocalDataUtil.isLogin()) {
                        ToastHelper.toast("您还未登录，请登录后重试");
                        RouterUtil.excuter("huofen://account/login");
                    } else {
                        if (call.hasArgument("menuId") && call.hasArgument("isSubscribe") && call.hasArgument("deviceType")) {
                            helper.saveMenu((int) call.argument("menuId"), (boolean) call.argument("isSubscribe"), (String) call.argument("deviceType"));
                        }
                    }
                } else if (call.method.equals(METHOD_OPEN_COMMENT)) {
                    if (call.hasArgument("menuId")) {
                        helper.openCommentPage((int) call.argument("menuId"));
                    }
                } else if (call.method.equals(METHOD_OPEN_REPLY)) {
                    if (call.hasArgument("comment")) {
                        // The comment map is turned into JSON and parsed again to get a
                        // CommentBean.
                        String json = GsonUtils.toJson((HashMap) call.argument("comment"));
                        CommentBean bean = GsonUtils.fromJson(json, CommentBean.class);
                        helper.openCommentReplyPage(bean);

                    }
                } else if (call.method.equals(METHOD_MENU_QUICK_START)) {
                    if (!UserLocalDataUtil.isLogin()) {
                        ToastHelper.toast("您还未登录，请登录后重试");
                        RouterUtil.excuter("huofen://account/login");
                    } else {
                        if (call.hasArgument("menuId") && call.hasArgument("deviceType")) {
                            helper.menuQuickStart((int) call.argument("menuId"), (String) call.argument("deviceType"));
                        }
                    }
                } else if (call.method.equals(METHOD_IS_RELATED_DEV_RUNNING)) {

                    // Replies "0" when no user is logged in, when deviceType or cookName is
                    // missing, or while a query is pending. Otherwise it replies "1" or "0" from
                    // the helper's state.
                    if (UserLocalDataUtil.isLogin()) {
                        if (call.hasArgument("deviceType") && call.hasArgument("cookName")) {
                            Log.d("MarsFlutterBoost", "deviceType==" + call.argument("deviceType") + "=cookName=" + call.argument("cookName"));
                            // Only one device-state query runs at a time. Calls made while one is
                            // pending are answered "0", because the flag is cleared only in this
                            // callback.
                            if (!isResultLoading) {
                                isResultLoading = true;
                                helper.isRelatedDevRuning((String) call.argument("deviceType"), (String) call.argument("cookName"), new OnDefaultDevResultListener() {
                                    @Override
                                    public void OnDefaultDevResult(boolean state) {
                                        Log.d("MarsFlutterBoost", "result==" + result.toString() + "==" + state);
                                        try {
                                            // The flag is cleared before replying, so a failing
                                            // reply cannot leave later queries stuck at "0". A
                                            // second reply on the same Result throws
                                            // IllegalStateException, which is only logged.
                                            isResultLoading = false;
                                            String resString = state ? "1" : "0";
                                            result.success(resString);
                                        } catch (IllegalStateException e) {
                                            Log.d("MarsFlutterBoost", e.getMessage());
                                        }

                                    }
                                });
                            } else {
                                result.success("0");
                            }
                        } else {
                            result.success("0");
                        }
                    } else {
                        result.success("0");
                    }

                }
                // This runs after the branch's action, so saveMenu, openComment, openReply and
                // menuQuickStart use the activity set by an earlier call.
                helper.setActivity(FlutterBoost.instance().currentActivity());
            }
        });


        // Uses the channel name from MallMethodChannel; each reply is built fresh on every call,
        // so a changed token or host is seen at once.
        mallActionChannel = new MethodChannel(executor, MallMethodChannel.CHANNEL_ACTION);
        mallActionChannel.setMethodCallHandler((call, result) -> {
            if (MallMethodChannel.METHOD_GETTOKEN.equals(call.method)) {
                String token = MallMethodChannel.getInstance().getToken();
                result.success(token);
                Logger.d("getToken");
            } else if (MallMethodChannel.METHOD_GETHOST.equals(call.method)) {
                String host = MallMethodChannel.getInstance().getHost();
                result.success(host);
                Logger.d("host:" + host);
            } else {
                result.notImplemented();
            }
        });

    }

    public void beforeCreateEngine() {
    }

    public void onEngineDestroy() {
    }

    public void onPluginsRegistered() {
    }

}
