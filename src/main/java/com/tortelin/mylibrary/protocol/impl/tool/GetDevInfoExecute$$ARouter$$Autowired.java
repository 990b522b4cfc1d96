/*
 * Fills the deviceProvider field of GetDevInfoExecute through ARouter. inject first fetches the
 * serialization service, then resolves the route /device/deviceInfo and casts the result to
 * IDeviceProvider.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.service.device.IDeviceProvider;

public class GetDevInfoExecute$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a GetDevInfoExecute, or this cast throws ClassCastException.
    GetDevInfoExecute substitute = (GetDevInfoExecute)target;
    substitute.deviceProvider = (IDeviceProvider)ARouter.getInstance().build("/device/deviceInfo").navigation();
  }
}
