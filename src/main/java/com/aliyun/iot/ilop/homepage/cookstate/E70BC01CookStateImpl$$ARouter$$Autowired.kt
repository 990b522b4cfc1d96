/*
 * Fills the @Autowired cookBookProvider of an E70BC01CookStateImpl through ARouter. inject fetches
 * the SerializationService, casts the target, navigates the "/smartcookbook/cookbookinfo" route
 * and assigns the result as ICookProvide.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.cookservice.ICookProvide

class `E70BC01CookStateImpl$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target of any other type throws ClassCastException here.
    val substitute = target as E70BC01CookStateImpl
    // navigation() may return null; the property then stays unset
    (ARouter.getInstance().build("/smartcookbook/cookbookinfo").navigation() as ICookProvide?)?.let {
      substitute.cookBookProvider = it
    }
  }
}
