package activity.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

/**
 * Fills the provider field of SelfErrorCheckSearchResultPresenter by building the
 * "/loginprovider/login" route through ARouter and casting the result to ILoginProvider.
 */
class `SelfErrorCheckSearchResultPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * The target must be a SelfErrorCheckSearchResultPresenter; any other type makes the cast
     * throw ClassCastException.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as SelfErrorCheckSearchResultPresenter).provider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
    }
}
