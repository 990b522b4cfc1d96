/*
 * Fills the caller's route map with the "mall" group's nine ACTIVITY routes, which cover the cart,
 * product, order, payment result and search pages. Every key is lowercase and equal to the path
 * stored in its RouteMeta. Each put replaces any existing entry with the same key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalbezo.component_mall.ui.confirmorder.ConfirmOrderActivity;
import com.zalbezo.component_mall.ui.evaluate.EvaluateActivity;
import com.zalbezo.component_mall.ui.order.OrderDetailActivity;
import com.zalbezo.component_mall.ui.order.OrderListActivity;
import com.zalbezo.component_mall.ui.payresult.PayResultActivity;
import com.zalbezo.component_mall.ui.productdetail.ProductDetailActivity;
import com.zalbezo.component_mall.ui.productlist.ProductListActivity;
import com.zalbezo.component_mall.ui.search.SearchAct;
import com.zalbezo.component_mall.ui.shoppingcar.ShoppingCarActivity;

import java.util.Map;

/**
 * Has no fields, so loadInto can run any number of times and always produces the same nine
 * entries.
 */
public class ARouter$$Group$$mall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extra is 1 here and on the order detail and order list routes. The other six mall routes
    // keep Integer.MIN_VALUE, so code that reads the extra treats only these three alike.
    atlas.put("/mall/cart/list", RouteMeta.build(RouteType.ACTIVITY, ShoppingCarActivity.class, "/mall/cart/list", "mall", null, -1, 1));
    atlas.put("/mall/good/confirm", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderActivity.class, "/mall/good/confirm", "mall", null, -1, -2147483648));
    atlas.put("/mall/good/detail", RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity.class, "/mall/good/detail", "mall", null, -1, -2147483648));
    atlas.put("/mall/good/list", RouteMeta.build(RouteType.ACTIVITY, ProductListActivity.class, "/mall/good/list", "mall", null, -1, -2147483648));
    atlas.put("/mall/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/mall/order/detail", "mall", null, -1, 1));
    atlas.put("/mall/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/mall/order/list", "mall", null, -1, 1));
    // "/mall/order/review" opens EvaluateActivity. Callers address it by this path, not by the
    // class name.
    atlas.put("/mall/order/review", RouteMeta.build(RouteType.ACTIVITY, EvaluateActivity.class, "/mall/order/review", "mall", null, -1, -2147483648));
    atlas.put("/mall/payresult", RouteMeta.build(RouteType.ACTIVITY, PayResultActivity.class, "/mall/payresult", "mall", null, -1, -2147483648));
    // The search route maps to SearchAct and sits directly under "/mall", outside the
    // good/order/cart prefixes.
    atlas.put("/mall/search", RouteMeta.build(RouteType.ACTIVITY, SearchAct.class, "/mall/search", "mall", null, -1, -2147483648));
  }
}
