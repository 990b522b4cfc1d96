/*
 * Fills the provider field of a CookbookDetailRecommendView by resolving the ARouter path
 * /loginprovider/login. ARouter.inject calls this with the target view.
 */
package com.torsavio.menu.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `CookbookDetailRecommendView$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other type.
        val substitute = `object` as CookbookDetailRecommendView
        // The navigation result is cast with a non-null as, so a null or wrongly typed route
        // result throws here.
        substitute.provider =
            ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
    }
}
