/*
 * Fills CookPreviewPresenter's oneKeyStartModuleService from the ARouter route "/dev/onekeystart"
 * when ARouter.getInstance().inject is called on that presenter.
 */
package com.torsavio.menu.activity.cookbookdetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService

class `CookPreviewPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a CookPreviewPresenter, or this cast throws ClassCastException before
        // any field is set.
        val substitute = target as CookPreviewPresenter
        // Nullable cast, so an unresolved route leaves the field unset instead of throwing.
        (ARouter.getInstance().build("/dev/onekeystart").navigation() as IOneKeyStartModuleService?)?.let {
            substitute.oneKeyStartModuleService = it
        }
    }
}
