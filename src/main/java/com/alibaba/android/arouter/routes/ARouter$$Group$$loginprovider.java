/*
 * Registers one PROVIDER route, "/loginprovider/login", which maps to LoginProviderImpl in group
 * "loginprovider" with priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tortelin.zalbezo.router.LoginProviderImpl;

import java.util.Map;

public class ARouter$$Group$$loginprovider implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/loginprovider/login", RouteMeta.build(RouteType.PROVIDER, LoginProviderImpl.class, "/loginprovider/login", "loginprovider", null, -1, -2147483648));
  }
}
