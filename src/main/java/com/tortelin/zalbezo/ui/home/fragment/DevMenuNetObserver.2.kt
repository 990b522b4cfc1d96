package com.tortelin.zalbezo.ui.home.fragment

import android.view.View
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.tortelin.mylibrary.util.NetStateReceiver
import com.renlano.huofen.util.NetworkUtils

class DevMenuNetObserver(private val refactor: HomeDeviceFragmentRefactor): NetStateReceiver.NetChangeObserver{
    override fun onNetConnected(type: NetworkUtils.NetworkType?) {
        // Posted through MainTaskHandler; a null view is skipped.
        MainTaskHandler.post {
            refactor.mCookBookForDeviceView?.visibility = View.GONE
        }
    }

    /**
     * A disconnect leaves the view unchanged.
     */
    override fun onNetDisConnect() {

    }
}
