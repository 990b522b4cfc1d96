/*
 * Sets up FlutterBoost for the app. Flutter route pushes go to MarsFlutterPageRouter with the
 * current activity, native route pushes are only logged, and pops use the delegate's default
 * behaviour. When the engine starts, it is handed to the MarsFlutterBoostListener singleton, which
 * registers the method channels.
 */
package com.zalbezo.component_flutter;

import android.app.Activity;
import android.app.Application;

import com.tortelin.mylibrary.logger.Logger;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

public class FlutterHelper {
    public static void init(Application application) {
        final FlutterBoostDelegate delegate = new FlutterBoostDelegate() {

            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                // Native routes are logged and no page is opened.
                Logger.t("FlutterHelper").d("native---pagename=" + options.pageName() + "===argments=" + options.arguments().toString());
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                final Activity activity = FlutterBoost.instance().currentActivity();
                Logger.t("FlutterHelper").d("flutter---pagename=" + options.pageName() + "===argments=" + options.arguments().toString());
                // The page name, arguments and request code are passed on unchanged, so results
                // come back under the same request code.
                MarsFlutterPageRouter.openPageByUrl(activity,options.pageName(),options.arguments(),options.requestCode());

            }

            @Override
            public boolean popRoute(FlutterBoostRouteOptions options) {
                return FlutterBoostDelegate.super.popRoute(options);
            }
        };

        // The third argument runs only after the engine has started, so channel setup waits for
        // it.
        FlutterBoost.instance().setup(application, delegate, engine -> {
            //engine 启动成功后回调。
            Logger.t("FlutterHelper").d("flutterEngine start");
            MarsFlutterBoostListener.getInstance().onEngineCreated(engine);
        });
    }


}
