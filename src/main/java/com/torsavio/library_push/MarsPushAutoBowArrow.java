/*
 * Registered through the AutoBowArrow annotation under the target initPushService; shoot only
 * writes a debug log and starts nothing.
 */
package com.torsavio.library_push;

import com.tortelin.mylibrary.logger.Logger;
import com.torsavio.autoinject.AutoBowArrow;
import com.torsavio.autoinject.IAutoBowArrow;

@AutoBowArrow(target = "initPushService")
public class MarsPushAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Logger.d("module init===initPushService==推送组件初始化");
    }
}
