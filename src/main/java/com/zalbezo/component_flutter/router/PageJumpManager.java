/*
 * Routes incoming path strings to page names opened through FlutterBoost, using a fixed table
 * filled once when the shared instance is built. Both jumpPage overloads log the request and look
 * up the first entry whose mainRouter equals the path. If the entry needs login and the user is
 * logged out, they open the login route. Otherwise they open the entry's target page with the
 * parameter map as its arguments. Paths not in the table are dropped without further action, so
 * callers can use isPageRegister to check a path first.
 */
package com.zalbezo.component_flutter.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import java.util.ArrayList;
import java.util.Map;

public class PageJumpManager {

    private static PageJumpManager _instance;

    /**
     * Order matters: lookup returns the first match, so a later entry with the same mainRouter
     * would never be reached.
     */
    private ArrayList<PageRouterEntry> pageRouters = new ArrayList<>();

    private static String TAG = PageJumpManager.class.getSimpleName();

    /**
     * Synchronized so concurrent first calls build only one instance and fill the table only once.
     */
    public static synchronized PageJumpManager getInstance() {
        if (_instance == null) {
            _instance = new PageJumpManager();
        }
        return _instance;
    }


    private PageJumpManager() {
        initPageRouters();
    }


    /**
     * Linear scan by exact string equality; a null or unknown path yields null.
     */
    private PageRouterEntry getTargetRouter(String path)
    {
        for(PageRouterEntry pageRouterEntry : pageRouters)
        {
            if(pageRouterEntry.mainRouter.equals(path))
            {
                return pageRouterEntry;
            }
        }
        return null;
    }


    /**
     * The first three entries map a path to itself and use the two-argument constructor, which
     * leaves needLogin false; the rest map to a different scheme and pass false explicitly, so no
     * current entry triggers the login redirect.
     */
    private void initPageRouters() {
        pageRouters.add(new PageRouterEntry("huofen://mall/reund/log", "huofen://mall/reund/log"));
        pageRouters.add(new PageRouterEntry("huofen://mall/expressdetail", "huofen://mall/expressdetail"));
        pageRouters.add(new PageRouterEntry("huofen://mall/order/review/list", "huofen://mall/order/review/list"));
        pageRouters.add(new PageRouterEntry("huofen://cook/home", "mars://cook/home",false));
        pageRouters.add(new PageRouterEntry("huofen://cook/detail", "mars://cook/detail",false));
        pageRouters.add(new PageRouterEntry("huofen://cook/categoryList", "mars://cook/categoryList",false));
        pageRouters.add(new PageRouterEntry("huofen://cook/groupList", "mars://cook/groupList",false));

        pageRouters.add(new PageRouterEntry("huofen://cook/dev", "mars://cook/dev",false));
    }

    public boolean isPageRegister(String path) {
        for (PageRouterEntry entry : pageRouters) {
            if (entry.mainRouter.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public void jumpPage(Activity activity,String path, Map<String, Object> param)
    {
        Logger.t(TAG).d("activity=="+path);
        PageRouterEntry targetRouter = getTargetRouter(path);

        // A missing entry or an empty target ends the call with nothing opened.
        if(targetRouter!=null && !TextUtils.isEmpty(targetRouter.targetRouter))
        {
            // When the redirect is taken, only the login route opens; the requested page is not
            // opened afterwards.
            if(targetRouter.needLogin && !UserLocalDataUtil.isLogin())
            {
                RouterUtil.excuter("huofen://account/login");
            }
            else
            {
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName(targetRouter.targetRouter).arguments(param).build();
                FlutterBoost.instance().open(options);
            }
        }

    }



    public void jumpPage(Context context, String path, Map<String, Object> param) {
        // The param map must be non-null here because toString is called on it for the log line,
        // unlike the Activity overload, which only concatenates the path.
        Logger.t(TAG).d("context=="+path+"==param=="+param.toString());
        PageRouterEntry targetRouter = getTargetRouter(path);

        if(targetRouter!=null && !TextUtils.isEmpty(targetRouter.targetRouter))
        {
            if(targetRouter.needLogin && !UserLocalDataUtil.isLogin())
            {
                RouterUtil.excuter("huofen://account/login");
            }
            else
            {
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName(targetRouter.targetRouter).arguments(param).build();
                FlutterBoost.instance().open(options);
            }
        }

    }
}
