/*
 * Sets MyContributePreviewPresenter.provider from the ARouter route "/loginprovider/login".
 * ARouter runs it when that presenter's constructors call ARouter.getInstance().inject(this).
 */
package com.torsavio.menu.activity.cookbookdetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `MyContributePreviewPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any target other than a MyContributePreviewPresenter makes this cast throw
        // ClassCastException, leaving provider unset.
        val substitute = target as MyContributePreviewPresenter
        // lateinit field takes no null; an unresolved provider leaves it unset
        (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider?)?.let {
            substitute.provider = it
        }
    }
}
