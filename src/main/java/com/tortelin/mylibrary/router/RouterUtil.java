/*
 * Dispatches route strings and Uris by scheme. Schemes starting with "http" open
 * BizWebViewActivity with the rebuilt URL. "huofen" schemes go either to a Flutter container page
 * through RouterFlutterUtil or into an ARouter Postcard whose path is "/" plus authority plus
 * path, with each query parameter added as a String extra. Any other scheme is only logged. The
 * overloads differ in whether they carry a Context, a NavigationCallback, extra data, a request
 * code or an OnActivityResult, and the last is handed to RouterStartForResult. Further helpers
 * fetch Fragment or other instances by route.
 */
package com.tortelin.mylibrary.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 路由工具类
 */
public class RouterUtil {

    /**
     * Prefixed straight onto Logger messages with no separator, while Log.d calls pass it as the
     * tag.
     */
    private static String TAG = "DevRouterUtil";

    /**
     * 设置日志，初始化等
     *
     * @param application
     */
    public static void init(Application application) {
        // ARouter logging is switched on only in development; ARouter.init must run before any
        // Postcard is built by the methods below.
        if (App.isDevelopment()) {
            ARouter.openLog();
        }
        ARouter.init(application);
    }

    /**
     * 执行跳转路由
     *
     * @param url
     * @param context
     * @param callback
     */
    public static void excuter(String url, Context context, NavigationCallback callback) {
        // Null or empty URLs are logged and dropped without calling the callback.
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG + "路由数据为空");
            return;
        }
        Logger.d(TAG + url);
        excuter(Uri.parse(url), context, callback);
    }

    /**
     * 执行跳转路由
     *
     * @param url
     */
    public static void excuter(String url) {
        // A null context makes _excute call navigation() with no context, and makes showWeb fall
        // back to the application context with FLAG_ACTIVITY_NEW_TASK.
        excuter(url, null);
    }

    /**
     * 执行跳转路由
     *
     * @param url
     * @param context
     */
    public static void excuter(String url, Context context) {
        excuter(url, context, null);
    }

    /**
     * 执行跳转路由
     *
     * @param uri
     */
    public static void excuter(@NonNull Uri uri) {
        excuter(uri, null);
    }

    /**
     * 执行跳转路由
     *
     * @param uri
     * @param context
     */
    public static void excuter(@NonNull Uri uri, Context context) {
        // No callback is passed on, so an ARouter route that cannot be found ends in the default
        // callback's toast inside _excute.
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        // "https" also starts with "http", so the first test alone selects the web branch for
        // both.
        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            showWeb(context, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), null);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            // RouterFlutterUtil decides whether the Uri is a Flutter container path; only other
            // paths go through ARouter.
            if (RouterFlutterUtil.getInstance().isContainerPath(uri)) {//跳转flutter容器
                jumpFlutterPage(context, uri);
            } else {
                _excute(context, createPostcard(uri));
            }
        } else {
            Log.d(TAG, "未知的协议");
        }
    }

    /**
     * 执行跳转路由
     *
     * @param uri
     *
     */
    public static void excuter(@NonNull Uri uri, Context context, HashMap<String, Object> data, NavigationCallback callback) {
        // data reaches only the Flutter branch, where it replaces the query parameters. The web
        // and ARouter branches ignore it, and the web branch reports onFound(null) right after
        // starting the activity.
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            showWeb(context, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), callback);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            if (RouterFlutterUtil.getInstance().isContainerPath(uri)) {//跳转flutter容器
                jumpFlutterPage(context, uri, data);
            } else {
                _excute(context, createPostcard(uri), callback);
            }
        } else {
            Log.d(TAG, "未知的协议");
        }
    }

    /**
     * 执行跳转路由
     *
     * @param uri
     *
     */
    public static void excuter(@NonNull Uri uri, Context context, NavigationCallback callback) {
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            showWeb(context, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), callback);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            if (RouterFlutterUtil.getInstance().isContainerPath(uri)) {//跳转flutter容器
                // This jumpFlutterPage overload gathers the query parameters itself and adds extra
                // fields for pages under "cook/".
                jumpFlutterPage(context, uri);
            } else {
                _excute(context, createPostcard(uri), callback);
            }
        } else {
            Log.d(TAG, "未知的协议");
        }
    }

    /**
     * H5使用跳启动页面
     *
     * @param uri
     * @param context
     * @param callback
     */
    public static void excuterSplashForResult(Uri uri, Context context, NavigationCallback callback) {
        // A missing or unknown scheme calls callback.onLost(null), so the callback must then be
        // non-null.
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            callback.onLost(null);
            return;
        }

        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            // The web branch never calls callback, unlike the two failure branches.
            showWeb(context, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), null);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            String path = uri.getPath();//访问的目标页面
            Set<String> keys = uri.getQueryParameterNames();//Set集合中有多个参数
            HashMap<String, String> data = new HashMap<>();
            for (String key : keys) {
                data.put(key, uri.getQueryParameter(key));//放入到data中
            }
            Logger.d("uri===" + path + data.toString());
            jumpPage(RouterUriUtil.modifyPath(path), data, context, callback);
        } else {
            callback.onLost(null);
        }
    }

    /**
     * 跳转H5页面
     *
     * @param context
     * @param data
     */
    public static void excuterH5(Context context, HashMap<String, String> data) {
        // The Postcard is built before the null check, so null data means no navigation at all;
        // every entry is sent as a String extra.
        Postcard postcard = ARouter.getInstance().build("/mine/H5");
        if (data == null) {
            return;
        }
        for (Map.Entry<String, String> entry : data.entrySet()) {
            postcard.withString(entry.getKey(), entry.getValue());
        }
        postcard.navigation(context);
    }

    /**
     * 执行跳转路由
     *
     * @param url
     * @param dataWithCallback
     */
    public static void excuter(String url, Context context, HashMap<String, Object> dataWithCallback, NavigationCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG + "路由数据为空");
            return;
        }
        Logger.d(TAG + url);
        excuter(Uri.parse(url), context, dataWithCallback, callback);
    }

    /**
     * 执行跳转路由
     *
     * @param uri
     * @param context
     * @param callback
     */
    public static void excuter(@NonNull Uri uri, FragmentActivity context, OnActivityResult callback) {
        // The web branch ignores both context and callback and starts from the application
        // context. The huofen branch makes no Flutter check and always goes through ARouter, and a
        // non-null callback is routed via RouterStartForResult.
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            showWeb(null, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), null);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            _excute(context, createPostcard(uri), callback);
        } else {
            Log.d(TAG, "未知的协议");
        }
    }

    /**
     * 执行跳转路由
     *
     * @param url
     * @param context
     * @param callback
     */
    public static void excuter(FragmentActivity context, String url, OnActivityResult callback) {
        // No empty check is made here; Uri.parse throws on a null url.
        excuter(Uri.parse(url), context, callback);
    }

    /**
     * 页面内跳转，按类型传递参数
     *
     * @param path
     * @param data
     * @param context
     * @param callback
     */
    public static void innerJumpPage(String path, HashMap<String, Object> data, Context context, NavigationCallback callback) {
        // Each value is added by its runtime type via withData; values of unsupported types are
        // skipped.
        Postcard postcard = ARouter.getInstance().build(path);
        if (data != null) {
            for (String key : data.keySet()) {
                withData(postcard, key, data.get(key));
            }
        }
        postcard.navigation(context, callback);
    }

    private static void jumpPage(String path, HashMap<String, String> data, Context context, NavigationCallback callback) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (data != null) {
            for (String key : data.keySet()) {
                postcard.withString(key, data.get(key));
            }
        }
        postcard.navigation(context, callback);
    }

    /**
     * 获取Fragment
     *
     * @param url
     * @return
     */
    public static Fragment getFragmentByRoute(String url) {
        Uri uri = Uri.parse(url);
        String path = "/" + uri.getAuthority() + uri.getPath();//访问的目标页面
        Set<String> keys = uri.getQueryParameterNames();//Set集合中有多个参数
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).navigation();//获取fragment实例
        if (fragment == null) {
            return null;
        }
        // Any arguments already on the instance are replaced by a Bundle of the query parameters
        // as Strings, for instance tab="2".
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putString(key, uri.getQueryParameter(key));//设置参数
        }
        fragment.setArguments(bundle);//给fragment设置参数
        return fragment;
    }

    /**
     * 获取工具类
     *
     * @param url
     * @return
     */
    public static Object getResourceByRoute(String url) {
        // An empty URL yields a fresh plain Object rather than null, so callers cannot assume the
        // result has the requested type.
        if (TextUtils.isEmpty(url)) {
            return new Object();
        }
        Uri uri = Uri.parse(url);
        String path = "/" + uri.getAuthority() + uri.getPath();//访问的目标页面
        Set<String> keys = uri.getQueryParameterNames();//Set集合中有多个参数
        return ARouter.getInstance().build(path).navigation();//获取实例
    }

    /**
     * A null activity navigates without a context, and a null callback navigates without waiting
     * for a result. Otherwise RouterStartForResult launches the Postcard through its inner
     * fragment, so the callback receives the result.
     */
    private static void _excute(FragmentActivity context, Postcard postcard, OnActivityResult callback) {
        if (context == null) {
            postcard.navigation();
            return;
        }
        if (callback == null) {
            postcard.navigation(context);
        } else {
            RouterStartForResult.startForResult(context, postcard, callback);
        }
    }

    private static void _excute(Context context, Postcard postcard) {
        _excute(context, postcard, null);
    }

    /**
     * When no callback is given, a default one shows a toast if the route is not found; all its
     * other events do nothing.
     */
    private static void _excute(Context context, Postcard postcard, NavigationCallback callback) {
        if (context == null) {
            postcard.navigation();
            return;
        }
        if (callback == null) {
            postcard.navigation(context, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {
                    ToastHelper.toast("建设中...");
                }

                @Override
                public void onArrival(Postcard postcard) {

                }

                @Override
                public void onInterrupt(Postcard postcard) {

                }
            });
        } else {
            postcard.navigation(context, callback);
        }
    }

    private static void showWeb(Context context, String url, NavigationCallback callback) {
        // With a null context the application context is used instead.
        Context target = context;
        if (context == null) {
            target = App.getContext();
        }
        Intent intent = BizWebViewActivity.getIntent(target, url);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context == null || !(target instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
        // onFound gets null because no Postcard exists for a web page, and it is called as soon as
        // startActivity returns.
        if (callback != null) {
            callback.onFound(null);
        }
    }

    /**
     * 传递数据,默认传递String类型数据
     *
     * @param url
     * @param data
     * @return
     */
    private static Postcard createPostcard(String url, HashMap<String, String> data) {
        // The path passes through RouterUriUtil.modifyPath before ARouter builds it, and every
        // value is sent as a String extra.
        String newUrl = RouterUriUtil.modifyPath(url);
        Postcard postcard = ARouter.getInstance().build(newUrl);
        if (data == null) {
            return postcard;
        }
        for (String key : data.keySet()) {
            postcard.withString(key, data.get(key));
        }
        return postcard;
    }

    /**
     * 按值的类型放入Postcard
     *
     * @param postcard
     * @param key
     * @param value
     */
    private static void withData(Postcard postcard, String key, Object value) {
        // Order matters: Integer, Boolean and String are all Serializable, so they are matched
        // first to get typed extras. Null values and non-Serializable values are dropped.
        if (value instanceof Integer) {
            postcard.withInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            postcard.withBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            postcard.withString(key, (String) value);
        } else if (value instanceof Serializable) {
            postcard.withSerializable(key, (Serializable) value);
        }
    }

    private static Postcard createPostcard(String url) {
        return createPostcard(Uri.parse(url));
    }

    /**
     * 创造Postcard对象
     *
     * @param uri
     * @return Postcard
     */
    private static Postcard createPostcard(Uri uri) {
        String path = "/" + uri.getAuthority() + uri.getPath();//访问的目标页面
        Set<String> keys = uri.getQueryParameterNames();//Set集合中有多个参数
        HashMap<String, String> stringHashMap = new HashMap<>();
        for (String key : keys) {
            stringHashMap.put(key, uri.getQueryParameter(key));//放入到data中
        }
        return createPostcard(path, stringHashMap);
    }

    /**
     * NavigationCallback whose methods ignore every event; onInterrupt only reads the Postcard's
     * extra value.
     */
    public static class DefaultCallBack implements NavigationCallback {

        @Override
        public void onFound(Postcard postcard) {

        }

        @Override
        public void onLost(Postcard postcard) {

        }

        @Override
        public void onArrival(Postcard postcard) {

        }

        @Override
        public void onInterrupt(Postcard postcard) {
            postcard.getExtra();
        }
    }

    /**
     * 有requestCode的页面跳转
     *
     * @param requestCode
     * @param url
     */
    public static void excuter(Integer requestCode, String url) {
        // The request code is used only on the web branch; the huofen branches ignore it and
        // navigate with a null context.
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG + "路由数据为空");
            return;
        }
        Logger.d(TAG + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            showWeb(null, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), null, requestCode);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            if (RouterFlutterUtil.getInstance().isContainerPath(uri)) {//跳转flutter容器
                // A bare null argument selects the Activity overload of jumpFlutterPage because it
                // is the more specific parameter type, so the "cook/" extras are not added here.
                jumpFlutterPage(null, uri);
            } else {
                _excute(null, createPostcard(uri));
            }
        } else {
            Log.d(TAG, "未知的协议");
        }
    }

    /**
     * 有requestCode的页面跳转
     *
     * @param requestCode
     * @param context
     * @param url
     */
    public static void excuter(Integer requestCode, Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG + "路由数据为空");
            return;
        }
        Logger.d(TAG + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();//协议名称
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.startsWith("http") || scheme.startsWith("https")) {//跳转webView
            // With a context, the huofen branch here also ignores requestCode and relies on the
            // default not-found toast.
            showWeb(context, uri.getScheme() + ":" + uri.getSchemeSpecificPart(), null, requestCode);
        } else if (scheme.startsWith("huofen")) {//自定义协议
            if (RouterFlutterUtil.getInstance().isContainerPath(uri)) {//跳转flutter容器
                jumpFlutterPage(context, uri);
            } else {
                _excute(context, createPostcard(uri));
            }
        } else {
            Log.d(TAG, "未知的协议");
        }
    }

    private static void showWeb(Context context, String url, NavigationCallback callback, Integer requestCode) {
        Context target = context;
        if (context == null) {
            target = App.getContext();
        }
        // requestCode is only handed to BizWebViewActivity.getIntent; the launch uses
        // startActivity, so no result comes back to a caller here.
        Intent intent = BizWebViewActivity.getIntent(target, url, requestCode);
        if (context == null || !(target instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
        if (callback != null) {
            callback.onFound(null);
        }
    }

    /**
     * 跳转Flutter
     *
     * @param activity
     * @param uri
     */
    private static void jumpFlutterPage(Activity activity, Uri uri) {
        String pageUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        Set<String> keys = uri.getQueryParameterNames();//Set集合中有多个参数
        Map<String, Object> data = new HashMap<String, Object>();
        for (String key : keys) {
            data.put(key, uri.getQueryParameter(key));//放入到data中
        }
        // With no activity, the RouterFlutterUtil overload without a context is used.
        if (activity == null) {
            RouterFlutterUtil.getInstance().jumpFlutterPage(pageUrl, data);
        } else {
            RouterFlutterUtil.getInstance().jumpFlutterPage(activity, pageUrl, data);
        }
    }

    /**
     * 跳转Flutter
     *
     * @param context
     * @param uri
     */
    private static void jumpFlutterPage(Context context, Uri uri) {
        String pageUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        Set<String> keys = uri.getQueryParameterNames();//Set集合中有多个参数
        Map<String, Object> data = new HashMap<String, Object>();

        for (String key : keys) {
            data.put(key, uri.getQueryParameter(key));//放入到data中
        }
        // Matches "cook/" anywhere in the scheme, authority or path. Such pages first report a
        // SmartCook_Click event with the time in milliseconds, the login flag, the user id (empty
        // when logged out) and the device MAC.
        if (pageUrl.contains("cook/")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("isLogin", UserLocalDataUtil.isLogin()? "true":"false");
            map.put("userid",  UserLocalDataUtil.isLogin()? UserLocalDataUtil.getUserId():"");
            map.put("devmac",UserLocalDataUtil.getDevMac(context));
            MobclickAgent.onEvent(context, "SmartCook_Click", map);
            // userId and deviceMacList are added only when a user id exists, and deviceMacList
            // only when the saved MAC map is non-null.
            if (UserLocalDataUtil.getUserId() != null) {
                //有user_id
                data.put("userId", UserLocalDataUtil.getUserId());

                HashMap<Object, Object> devMapList = DevSharedPreferenceUtil.getMacHashMap();
                String deviceMacList = "";
                if (devMapList != null) {
                    Collection<Object> colMac = devMapList.values();
                    // toArray into a String[] throws ArrayStoreException if any map value is not a
                    // String. Values join with commas in the map's iteration order: {"A","B"}
                    // gives "A,B", and an empty map gives "".
                    String[] strMac = colMac.toArray(new String[colMac.size()]);
                    for (int i = 0; i < strMac.length; i++) {
                        if (i == 0) {
                            deviceMacList = strMac[i];
                        } else {
                            deviceMacList = deviceMacList + "," + strMac[i];
                        }
                    }
                    data.put("deviceMacList", deviceMacList);
                }
            }
        }
        if (context == null) {
            RouterFlutterUtil.getInstance().jumpFlutterPage(pageUrl, data);
        } else {
            RouterFlutterUtil.getInstance().jumpFlutterPage(context, pageUrl, data);
        }
    }

    /**
     * Uses the given data as is and ignores the Uri's query parameters, so the "cook/" extras are
     * never added on this path.
     */
    private static void jumpFlutterPage(Context context, Uri uri, HashMap<String, Object> data) {
        String pageUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();

        if (context == null) {
            RouterFlutterUtil.getInstance().jumpFlutterPage(pageUrl, data);
        } else {
            RouterFlutterUtil.getInstance().jumpFlutterPage(context, pageUrl, data);
        }
    }
}
