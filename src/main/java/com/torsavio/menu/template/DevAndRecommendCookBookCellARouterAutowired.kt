/*
 * Sets DevAndRecommendCookBookCell.provider to the ILoginProvider that ARouter returns for the
 * route "/loginprovider/login" when ARouter injects that cell. The target must be a
 * DevAndRecommendCookBookCell; otherwise the cast throws ClassCastException before the field is
 * set.
 */
package com.torsavio.menu.template

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

class `DevAndRecommendCookBookCell$$ARouter$$Autowired` : ISyringe {
  private var serializationService : SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute : DevAndRecommendCookBookCell = target as DevAndRecommendCookBookCell
    substitute.provider = (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider)
  }
}
