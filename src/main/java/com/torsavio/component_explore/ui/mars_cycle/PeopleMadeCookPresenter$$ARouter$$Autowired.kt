/*
 * Fills the login-provider field of a PeopleMadeCookPresenter from the "/loginprovider/login"
 * route through ARouter. inject casts its target to that presenter, so any other target throws
 * ClassCastException.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `PeopleMadeCookPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as PeopleMadeCookPresenter
        t.provider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider


    }
}
