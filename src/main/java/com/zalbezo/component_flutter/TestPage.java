/*
 * Opens Flutter pages through FlutterBoost with fixed sample arguments. Each method fills a
 * parameter map, builds an intent for a route URL on a new engine with an opaque background, and
 * starts it from the given activity.
 */
package com.zalbezo.component_flutter;

import android.app.Activity;
import android.content.Intent;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;

/**
 * 跳转到flutter测试页面
 */
public class TestPage {

    public static void jump(Activity mHost){
        HashMap<String, Object> params=new HashMap<>();
        // The values are put in as strings, so the Flutter route receives "449" as a string, not a
        // number.
        params.put("orderId","449");
        Intent intent = BoostFlutterActivity.withNewEngine().url("huofen://mall/expressdetail")
                .params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(mHost);
        mHost.startActivity(intent);
    }

    public static void jumpreview(Activity mHost){
        HashMap<String, Object> params=new HashMap<>();
        // The product, star and count values are likewise passed as strings.
        params.put("productId","92");
        params.put("star","4");
        params.put("count","15");
        Intent intent = BoostFlutterActivity.withNewEngine().url("huofen://mall/reviewdetail")
                .params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(mHost);
        mHost.startActivity(intent);
    }
}
