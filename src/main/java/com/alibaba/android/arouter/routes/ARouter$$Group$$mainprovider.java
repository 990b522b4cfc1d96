/*
 * Writes the two "mainprovider" entries into the caller's map. Each is keyed by its path and
 * carries the group name, no parameter types, priority -1 and the extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tortelin.zalbezo.router.EquipServiceImpl;
import com.tortelin.zalbezo.router.MainProviderImpl;

import java.util.Map;

/**
 * Group "mainprovider" holds PROVIDER routes only, so MainProviderImpl and EquipServiceImpl resolve as
 * services, not launched screens.
 */
public class ARouter$$Group$$mainprovider implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/mainprovider/pretreatment" resolves to EquipServiceImpl. Its last path segment has
    // no link to the class name, so this service can only be found by that exact string.
    atlas.put("/mainprovider/pretreatment", RouteMeta.build(RouteType.PROVIDER, EquipServiceImpl.class, "/mainprovider/pretreatment", "mainprovider", null, -1, -2147483648));
    atlas.put("/mainprovider/main", RouteMeta.build(RouteType.PROVIDER, MainProviderImpl.class, "/mainprovider/main", "mainprovider", null, -1, -2147483648));
  }
}
