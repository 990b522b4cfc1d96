/*
 * Startup hook registered under the debugInit target; when shot, it installs the DoraemonKit debug
 * panel on the running application.
 */
package com.tortelin.zalbezo.debug;

import com.tortelin.mylibrary.main.App;
import com.torsavio.autoinject.AutoBowArrow;
import com.torsavio.autoinject.IAutoBowArrow;

/**
 * auto init debug tools.
 */
@AutoBowArrow(target = "debugInit")
public class DebugAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        DoraemonKitUtil.init(App.getApplication());
    }
}
