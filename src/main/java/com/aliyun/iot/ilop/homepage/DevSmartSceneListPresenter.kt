/*
 * Presenter for the scene list page; beyond its pager base it only performs route injection and
 * model setup.
 */
package com.aliyun.iot.ilop.homepage

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPagerPresenter

class DevSmartSceneListPresenter : ViewPagerPresenter<DevSmartSceneListContract.View, DevSmartSceneListContract.Model>
    , DevSmartSceneListContract.Presenter {

    constructor() : super() {
        ARouter.getInstance().inject(this)
    }
    /**
     * Only this constructor installs a DevSmartSceneListModel; the no-argument one injects routes
     * but sets no model.
     */
    constructor(view: DevSmartSceneListContract.View) : super(view) {
        ARouter.getInstance().inject(this)
        setModel(DevSmartSceneListModel())
    }

    override fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        super.onCreate(savedInstanceState, extras)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

}
