/*
 * Fills SmartCookbookItemPresenter's provider field: inject resolves the "/loginprovider/login"
 * route through ARouter and assigns the result as an ILoginProvider only when navigation returns
 * non-null, leaving the field unset otherwise.
 */
package com.torsavio.menu.template

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `SmartCookbookItemPresenter$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SmartCookbookItemPresenter
    val r: Any? = ARouter.getInstance().build("/loginprovider/login").navigation()
    if (null != r) {
      substitute.provider = r as ILoginProvider
    }
  }
}
