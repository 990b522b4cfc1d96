package com.tortelin.mylibrary.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.service.IFlutterProvider;

import java.util.Map;

/**
 * Hands huofen:// pages to the Flutter module. The module's IFlutterProvider is looked up through
 * ARouter at "/flutterProvider/control" on first need; while no provider is found (the module is
 * absent or ARouter is not initialised) no path is a container path and jumps do nothing.
 */
public class RouterFlutterUtil {

    public static final String FLUTTER_PROVIDER_PATH = "/flutterProvider/control";

    private static volatile RouterFlutterUtil sInstance;

    private IFlutterProvider mProvider;

    private RouterFlutterUtil() {
    }

    public static RouterFlutterUtil getInstance() {
        if (sInstance == null) {
            synchronized (RouterFlutterUtil.class) {
                if (sInstance == null) {
                    sInstance = new RouterFlutterUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the looked-up provider (null makes the next call look it up again).
     */
    public void setFlutterProvider(IFlutterProvider provider) {
        mProvider = provider;
    }

    public IFlutterProvider getFlutterProvider() {
        if (mProvider == null) {
            try {
                Object provider = ARouter.getInstance().build(FLUTTER_PROVIDER_PATH).navigation();
                if (provider instanceof IFlutterProvider) {
                    mProvider = (IFlutterProvider) provider;
                }
            } catch (Throwable e) {
                Logger.t("RouterFlutterUtil").e("flutter provider lookup failed: " + e);
            }
        }
        return mProvider;
    }

    /**
     * The page address of a uri: scheme://authority/path, without query or fragment.
     */
    public static String pageUrlOf(Uri uri) {
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    /**
     * Whether the Flutter module has a page registered for this uri's scheme, authority and path.
     */
    public boolean isContainerPath(Uri uri) {
        if (uri == null) {
            return false;
        }
        return isContainerPath(pageUrlOf(uri));
    }

    public boolean isContainerPath(String pageUrl) {
        IFlutterProvider provider = getFlutterProvider();
        return provider != null && pageUrl != null && provider.containerPath(pageUrl);
    }

    public void jumpFlutterPage(String pageUrl, Map<String, Object> data) {
        IFlutterProvider provider = getFlutterProvider();
        if (provider != null) {
            provider.jumpFlutterPage(pageUrl, data);
        }
    }

    public void jumpFlutterPage(Context context, String pageUrl, Map<String, Object> data) {
        IFlutterProvider provider = getFlutterProvider();
        if (provider != null) {
            provider.jumpFlutterPage(context, pageUrl, data);
        }
    }

    public void jumpFlutterPage(Activity activity, String pageUrl, Map<String, Object> data) {
        IFlutterProvider provider = getFlutterProvider();
        if (provider != null) {
            provider.jumpFlutterPage(activity, pageUrl, data);
        }
    }

    public void changeSubscribe(boolean follow) {
        IFlutterProvider provider = getFlutterProvider();
        if (provider != null) {
            provider.changeSubscribe(follow);
        }
    }
}
