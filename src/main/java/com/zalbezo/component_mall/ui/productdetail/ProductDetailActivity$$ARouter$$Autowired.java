/*
 * Fills the cart provider field of a ProductDetailActivity. inject casts its target and resolves
 * the "/cartprovider/cartcount" route, so the field is set only once inject has run.
 */
package com.zalbezo.component_mall.ui.productdetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.service.ICartProvider;

public class ProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductDetailActivity substitute = (ProductDetailActivity)target;
    // navigation() returns Object, so this cast throws ClassCastException if the route resolves to
    // anything that is not an ICartProvider.
    substitute.mCartProvider = (com.tortelin.mylibrary.service.ICartProvider) ARouter.getInstance().build("/cartprovider/cartcount").navigation();
  }
}
