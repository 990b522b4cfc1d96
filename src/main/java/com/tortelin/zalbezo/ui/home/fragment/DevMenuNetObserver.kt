/*
 * Hides the cookbook-for-device view of either home device fragment when the network connects. It
 * does nothing on disconnect.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.view.View
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.tortelin.mylibrary.util.NetStateReceiver
import com.renlano.huofen.util.NetworkUtils

/**
 *网络监听
 */
class DevMenuNetObserver private constructor(private val cookBookView: () -> View?) : NetStateReceiver.NetChangeObserver {

    /**
     * The view is read through a lambda at each event, so a view set after construction is still
     * the one hidden.
     */
    constructor(fragment: HomeDeviceFragment) : this({ fragment.mCookBookForDeviceView })

    constructor(refactor: HomeDeviceFragmentRefactor) : this({ refactor.mCookBookForDeviceView })

    override fun onNetConnected(type: NetworkUtils.NetworkType?) {
        // The view change is posted to the main thread; a null view is skipped.
        MainTaskHandler.post {
            cookBookView()?.visibility = View.GONE
        }
    }

    override fun onNetDisConnect() {
    }
}
