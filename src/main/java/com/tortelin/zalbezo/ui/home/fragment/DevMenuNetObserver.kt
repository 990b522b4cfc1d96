package com.tortelin.zalbezo.ui.home.fragment

import android.view.View
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.tortelin.mylibrary.util.NetStateReceiver
import com.renlano.huofen.util.NetworkUtils

/**
 *网络监听
 */
class DevMenuNetObserver(private val fragment: HomeDeviceFragment) : NetStateReceiver.NetChangeObserver {
    override fun onNetConnected(type: NetworkUtils.NetworkType?) {
        // The view change is posted to the main thread.
        MainTaskHandler.post {
            fragment.mCookBookForDeviceView?.visibility = View.GONE
        }
    }

    /**
     * A disconnect leaves the cookbook view as it is.
     */
    override fun onNetDisConnect() {
    }
}
