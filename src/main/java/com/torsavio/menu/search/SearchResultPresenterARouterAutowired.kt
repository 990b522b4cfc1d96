/*
 * Sets SearchResultPresenter.provider to the ILoginProvider that ARouter returns for the route
 * "/loginprovider/login". The presenter reaches this code through ARouter's inject call in
 * onViewCreated. The target must be a SearchResultPresenter, or the cast throws
 * ClassCastException.
 */
package com.torsavio.menu.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `SearchResultPresenter$$ARouter$$Autowired` : ISyringe {
  private var serializationService : SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute : SearchResultPresenter = target as SearchResultPresenter
    substitute.provider = (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider)
  }
}
