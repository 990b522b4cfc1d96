/*
 * Fills the ConfirmOrderPresenter address-provider field by looking up the ARouter path
 * "/address/addressService"; it runs when the presenter calls ARouter.inject in onCreate.
 */
package com.zalbezo.component_mall.ui.confirmorder;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.service.IAddressProvider;

public class ConfirmOrderPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmOrderPresenter substitute = (ConfirmOrderPresenter)target;
    // The cast requires that the service registered at this path implements IAddressProvider;
    // otherwise a ClassCastException is thrown here.
    substitute.addressProvider = (IAddressProvider) ARouter.getInstance().build("/address/addressService").navigation();
  }
}
