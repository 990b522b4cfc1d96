/*
 * Fills the login provider of a FoodFragmentRefactorPresenter from its ARouter path. The presenter
 * reaches this class by calling ARouter's inject on itself in onViewCreated.
 */
package com.torsavio.menu.activity.foodMainRefactor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `FoodFragmentRefactorPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance()
                .navigation(SerializationService::class.java)
        val substitute = `object` as FoodFragmentRefactorPresenter
        // A null navigation result fails the non-null cast, so the path must resolve to a
        // provider.
        substitute!!.provider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
    }
}
