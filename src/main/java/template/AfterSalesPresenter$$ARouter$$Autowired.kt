/*
 * Fills the two @Autowired providers of AfterSalesPresenter by route path through ARouter.
 */
package template

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ICartProvider
import com.tortelin.mylibrary.service.ILoginProvider

public open class `AfterSalesPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException unless the object is an AfterSalesPresenter.
        val target: AfterSalesPresenter = `object` as AfterSalesPresenter
        // These as casts throw if navigation yields null or another type, so both routes must
        // resolve to these provider types.
        target.loginProvider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
        target.mCartProvider = ARouter.getInstance().build("/cartprovider/cartcount").navigation() as ICartProvider
    }
}
