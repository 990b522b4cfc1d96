/*
 * Fills CookbookDetailRecommendRefactorView's @Autowired fields when ARouter.inject is called on
 * it. It resolves the login provider route and assigns provider only when navigation returns
 * non-null, so otherwise the lateinit stays unset. The target must be that view type, or the cast
 * throws.
 */
package com.torsavio.menu.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `CookbookDetailRecommendRefactorView$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as CookbookDetailRecommendRefactorView
        (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider?)?.let {
            substitute.provider = it
        }
    }
}
