/*
 * Presenter that links a QuickMenuStartCookContract view to a new QuickMenuStartCookModel and gets
 * its login provider through ARouter injection during construction.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider

class QuickMenuStartCookPresenter(view: QuickMenuStartCookContract.View?) :
    ViewPresenter<QuickMenuStartCookContract.View, QuickMenuStartCookContract.Model>(),
    QuickMenuStartCookContract.Presenter {

    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    init {
        setView(view)
        setModel(QuickMenuStartCookModel())
        // Runs after the view and model are set, so provider is available once the constructor
        // returns.
        ARouter.getInstance().inject(this)
    }

}
