/*
 * Fills a MyContributePublishedPresenter's provider field from the router: inject fetches the
 * serialization service, then navigates to /loginprovider/login and assigns the result when it is
 * an ILoginProvider.
 */
package com.torsavio.menu.activity.cookbookdetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `MyContributePublishedPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // A target of another type throws ClassCastException here; a null lookup leaves provider
        // as it was.
        val substitute = target as MyContributePublishedPresenter
        (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider?)?.let {
            substitute.provider = it
        }
    }
}
