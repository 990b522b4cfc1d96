/*
 * Fills the dependencies of a QuickMenuStartCookPresenter: inject casts the target and assigns its
 * provider from the "/loginprovider/login" route.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 类说明：自动生成(切勿改动)
 */
public class `QuickMenuStartCookPresenter$$ARouter$$Autowired` : ISyringe {
private  var serializationService:SerializationService? = null

    public override fun inject(target: Any): Unit {
        serializationService= ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute: QuickMenuStartCookPresenter=target as QuickMenuStartCookPresenter
        // A null navigation result throws on this non-null cast.
        substitute.provider= ARouter.getInstance().build("/loginprovider/login").navigation() as com.tortelin.mylibrary.service.ILoginProvider
    }
}
