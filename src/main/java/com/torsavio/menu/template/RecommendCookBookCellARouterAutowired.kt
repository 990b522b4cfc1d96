/*
 * Fills RecommendCookBookCell.provider by building the "/loginprovider/login" route and casting
 * the navigation result to ILoginProvider. The cell runs this through ARouter.inject in
 * cellInited.
 */
package com.torsavio.menu.template

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `RecommendCookBookCell$$ARouter$$Autowired` :
    ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Passing any object other than RecommendCookBookCell throws ClassCastException here.
        val target = `object` as RecommendCookBookCell
        target.provider = ARouter.getInstance()
            .build("/loginprovider/login")
            .navigation() as ILoginProvider
    }
}
