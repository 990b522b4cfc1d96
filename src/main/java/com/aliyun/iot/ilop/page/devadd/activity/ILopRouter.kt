package com.aliyun.iot.ilop.page.devadd.activity

import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil

/**
 * Routes of the add-device pages to the app's shared pages.
 */
class ILopRouter {

    /**
     * Opens the app's help and feedback page (the same web page as the message centre's).
     */
    fun jumpToHelpAndfeedback(extra: Any?) {
        RouterUtil.excuter(ServerUrlManager.getHost() + "web/pages/feedbackList.html?uid=" + UserLocalDataUtil.getUserId())
    }
}
