/*
 * Injects the login provider into a PeopleMadeCookCell. It fetches the serialization service,
 * casts the target to the cell, and assigns the ILoginProvider that ARouter resolves for
 * "/loginprovider/login".
 */
package com.torsavio.menu.aiscreen.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `PeopleMadeCookCell$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target or one of another type makes this cast throw.
        val substitute: PeopleMadeCookCell = target as PeopleMadeCookCell
        substitute.provider = (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider)
    }
}
