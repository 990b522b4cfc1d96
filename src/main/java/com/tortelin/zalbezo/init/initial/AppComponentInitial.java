/*
 * Implements IAutoBowArrow. shoot logs a message, then calls the two @AutoTarget-tagged private
 * methods, push-service setup before the main hook. Both methods have empty bodies here.
 */
package com.tortelin.zalbezo.init.initial;

import com.tortelin.mylibrary.logger.Logger;
import com.torsavio.autoinject.AutoTarget;
import com.torsavio.autoinject.IAutoBowArrow;

/**
 * 组件初始化(测试)--initial代理
 */
public class AppComponentInitial implements IAutoBowArrow {

    @AutoTarget(name = "on_biz_main_initial")
    private void onBizMainInitial() {

    }

    @AutoTarget(name = "initPushService")
    private void initPushService() {

    }

    @Override
    public void shoot() {
        Logger.d("module init===AppComponentInitial==执行组件初始化方法");
        //推送支持
        initPushService();
        onBizMainInitial();
    }
}
