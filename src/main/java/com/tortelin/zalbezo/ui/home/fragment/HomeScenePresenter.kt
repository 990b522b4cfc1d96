/*
 * Presenter for the scene list page that only passes lifecycle calls to its base class and
 * supplies a model. The view-taking constructor runs ARouter injection and then creates a
 * HomeSceneModel, while the no-argument constructor only injects.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPagerPresenter

class HomeScenePresenter : ViewPagerPresenter<HomeSceneContract.View, HomeSceneContract.Model>, HomeSceneContract.Presenter {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    constructor(view: HomeSceneContract.View) : super(view) {
        ARouter.getInstance().inject(this)
        model = HomeSceneModel()
    }

    constructor() {
        ARouter.getInstance().inject(this)
    }

}
