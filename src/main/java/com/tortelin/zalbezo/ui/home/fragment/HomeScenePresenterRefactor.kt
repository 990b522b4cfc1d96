/*
 * Presenter for HomeSceneContractRefactor.View that adds no behavior beyond its base class, since
 * both lifecycle overrides just call super. The view-taking constructor injects ARouter
 * dependencies and creates a HomeSceneModelRefactor, while the no-argument constructor only
 * injects.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPagerPresenter

class HomeScenePresenterRefactor : ViewPagerPresenter<HomeSceneContractRefactor.View, HomeSceneContractRefactor.Model>, HomeSceneContractRefactor.Presenter {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    constructor(view: HomeSceneContractRefactor.View) : super(view) {
        ARouter.getInstance().inject(this)
        model = HomeSceneModelRefactor()
    }

    constructor() {
        ARouter.getInstance().inject(this)
    }

}
