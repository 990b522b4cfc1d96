/*
 * Fills the two provider fields of a MineFrgRefactorPresenter when ARouter.getInstance().inject is
 * called on it. Each field gets the object returned by navigating to the route path named in the
 * presenter's @Autowired annotation. That object is cast to the provider interface, so a route
 * that resolves to another type throws.
 */
package com.tortelin.zalbezo.ui.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.IAddressProvider
import com.tortelin.mylibrary.service.IOrderProvider

// ARouter locates this injector by the "$$ARouter$$Autowired" class name suffix
class `MineFrgRefactorPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target passed in must be a MineFrgRefactorPresenter, otherwise this cast throws
        // ClassCastException.
        val substitute = target as MineFrgRefactorPresenter
        substitute.orderProvider =
            ARouter.getInstance().build("/orderprovider/ordercount").navigation() as IOrderProvider
        substitute.addrProvider =
            ARouter.getInstance().build("/address/addressService").navigation() as IAddressProvider
    }
}
