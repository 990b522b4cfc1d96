/*
 * Fills the login provider of a FoodRankingListNewPresenter when ARouter injection is called on
 * it. The provider is resolved from its route path and cast to ILoginProvider, after the
 * serialization service has been looked up and stored in a field.
 */
package com.torsavio.menu.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `FoodRankingListNewPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Passing any other object type makes this cast throw ClassCastException.
        val substitute = `object` as FoodRankingListNewPresenter
        substitute.provider = ARouter.getInstance().build("/loginprovider/login")
                .navigation() as ILoginProvider
    }
}
