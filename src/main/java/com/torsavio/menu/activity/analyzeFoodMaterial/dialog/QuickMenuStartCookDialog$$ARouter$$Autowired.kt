/*
 * Fills the dependencies of a QuickMenuStartCookDialog: inject casts the target and assigns its
 * deviceProvider from the "/device/deviceInfo" route.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 类说明：自动生成(切勿改动)
 */
public class `QuickMenuStartCookDialog$$ARouter$$Autowired` : ISyringe {
private  var serializationService:SerializationService? = null

    public override fun inject(target: Any): Unit {
        serializationService= ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a QuickMenuStartCookDialog throws ClassCastException here.
        val substitute: QuickMenuStartCookDialog=target as QuickMenuStartCookDialog
        // The navigation result is cast to a non-null type, so a null result throws here.
        substitute.deviceProvider= ARouter.getInstance().build("/device/deviceInfo").navigation() as com.tortelin.mylibrary.service.device.IDeviceProvider
    }
}
