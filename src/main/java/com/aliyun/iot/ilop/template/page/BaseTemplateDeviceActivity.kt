/*
 * Base activity for device pages that react to network changes. onCreate builds a connectivity
 * observer and registers it with NetStateReceiver, and onDestroy removes the same instance. On
 * connect the observer calls the subclass hook, sets network to true and subscribes to a topic
 * through MobileChannel; on disconnect it clears the flag and then calls the other hook. Each
 * lifecycle override wraps its super call in LaunchManager and PageManger trace calls.
 */
package com.aliyun.iot.ilop.template.page

import android.os.Bundle
import com.aliyun.alink.linksdk.channel.core.base.AError
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileSubscrbieListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.NetStateReceiver
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.NetworkUtils
import com.umeng.pagesdk.PageManger

/**
 * 接入设备基类
 */
abstract class BaseTemplateDeviceActivity<P : ViewPresenter<BaseView, BaseModel>> : BizViewExtraActivity<P>() {
    /**
     * Created in onCreate and handed to both registerObserver and removeRegisterObserver, so the
     * same instance must reach both; null until onCreate runs.
     */
    var mNetChangeObserver: NetStateReceiver.NetChangeObserver? = null
    /**
     * Starts true. Hooks see the old value on connect, because it is set after handleNetConnected,
     * but the new value on disconnect, because it is cleared before handleNetDisconnected.
     */
    var network = true

    override fun onCreate(callback: Bundle?) {
        // Both traces begin before super.onCreate so that the superclass setup is counted. The
        // page trace ends only after the observer is registered.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(callback)

        mNetChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                handleNetConnected(type)
                network = true

                // Runs on every connect notification, so each reconnect issues the subscription
                // again.
                MobileChannel.getInstance().subscrbie(
                    "path/of/topic",
                    object : IMobileSubscrbieListener {
                        override fun needUISafety(): Boolean {
                            return false
                        }

                        override fun onSuccess(topic: String) {
                        }

                        override fun onFailed(topic: String?, error: AError?) {
                        }
                    }
                )
            }

            override fun onNetDisConnect() {
                network = false
                handleNetDisconnected()
            }
        }
        // Paired with the removal in onDestroy; the observer stays registered for the activity's
        // whole life.
        NetStateReceiver.registerObserver(mNetChangeObserver)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removal runs after super.onDestroy; a null observer is passed through if onCreate never
        // assigned it.
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver)
    }

    /**
     * Subclasses handle connectivity changes here; they are called from the observer registered in
     * onCreate.
     */
    abstract fun handleNetConnected(type: NetworkUtils.NetworkType?)
    abstract fun handleNetDisconnected()


    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * Unlike the other overrides, the page trace ends before the launch trace is recorded, and the
     * launch trace is passed false.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

}
