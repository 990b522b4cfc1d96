/*
 * Registers with ARouter under "/flutterProvider/control" as the module's IFlutterProvider. Every
 * call is forwarded: page jumps and path checks go to the shared PageJumpManager, and subscription
 * changes go to the shared MarsFlutterBoostListener. init stores the context that the jump
 * overload without a context uses, so init must run before that overload.
 */
package com.zalbezo.component_flutter.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.service.IFlutterProvider;
import com.zalbezo.component_flutter.MarsFlutterBoostListener;
import com.zalbezo.component_flutter.router.PageJumpManager;

import java.util.Map;

@Route(name = "flutter模块服务",path = "/flutterProvider/control")
public class FlutterProvider implements IFlutterProvider{


    private Context mcontext;
    @Override
    public void init(Context context) {
        mcontext = context;
    }

    /**
     * Uses the context stored by init; before init runs, that context is null and is passed on as
     * such.
     */
    @Override
    public void jumpFlutterPage(String path, Map<String, Object> param) {
        PageJumpManager.getInstance().jumpPage(mcontext,path,param);
    }

    @Override
    public void jumpFlutterPage(Context context, String path, Map<String, Object> param) {
        PageJumpManager.getInstance().jumpPage(context,path,param);
    }

    @Override
    public void jumpFlutterPage(Activity context, String path, Map<String, Object> param) {
        PageJumpManager.getInstance().jumpPage(context,path,param);
    }

    /**
     * True only when the path exactly equals a mainRouter in the manager's table.
     */
    @Override
    public boolean containerPath(String path) {
        return PageJumpManager.getInstance().isPageRegister(path);
    }

    @Override
    public void changeSubscribe(boolean isSubscribe) {
        MarsFlutterBoostListener.getInstance().invokeSubscribeChange(isSubscribe);
    }


}
