package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tortelin.zalbezo.router.MainProviderImpl;

import java.util.Map;

/**
 * Group "mainprovider" holds a single PROVIDER route, so MainProviderImpl resolves as a service,
 * not a launched screen.
 */
public class ARouter$$Group$$mainprovider implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mainprovider/main", RouteMeta.build(RouteType.PROVIDER, MainProviderImpl.class, "/mainprovider/main", "mainprovider", null, -1, -2147483648));
  }
}
