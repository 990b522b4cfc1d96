/*
 * Tests the mall's providers as other modules reach them, by ARouter path. The cart provider
 * reports the goods count from /api/user/cart/goodsTotal. The product provider reduces
 * /api/product/{id} to thumbnail, title and price. TestApi answers each path, and Open.settle lets
 * the asynchronous calls finish before the collected results are checked.
 */
package com.zalbezo.component_mall.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.service.ICartProvider;
import com.tortelin.mylibrary.service.IMallProductProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;
import com.tortelin.mylibrary.service.util.ServiceCallBack2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;

/** The mall's providers for other parts: the cart count (service tab, product pages) and a product's summary (explore). */
@RunWith(RobolectricTestRunner.class)
public class MallProvidersTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void theCartProviderGivesTheNumberOfGoodsInTheCart() {
        api.answer("/api/user/cart/goodsTotal", TestApi.ok("4"));
        List<Integer> counts = new ArrayList<>();
        // Looked up by route path and cast to the shared interface, the same way a caller in
        // another module would do it.
        ICartProvider provider = (ICartProvider) ARouter.getInstance().build("/cartprovider/cartcount").navigation();
        provider.getCartCount(new ServiceCallBack<Integer>() {
            @Override public void onStart() { }
            @Override public void onFinish() { }
            @Override public void onSuccess(Integer count) { counts.add(count); }
            @Override public void onFail(String errorMessage) { }
        });
        Open.settle();

        // Exactly one success, carrying the answered count 4.
        assertEquals(1, counts.size());
        assertEquals(4, (int) counts.get(0));
    }

    @Test
    public void theProductProviderGivesThumbnailTitleAndPrice() {
        api.answer("/api/product/100", TestApi.ok("{\"id\":100,\"title\":\"滤网\",\"thumbnail\":\"t.png\",\"price\":1990}"));
        List<String> got = new ArrayList<>();
        IMallProductProvider provider = (IMallProductProvider) ARouter.getInstance().build("/orderprovider/mallproduct").navigation();
        provider.getProductDetail("100", new ServiceCallBack2() {
            @Override public void onStart() { }
            @Override public void onFinish() { }
            // The three values are joined with '|' so one string checks their order: the thumbnail
            // as path, the title as name and the raw price 1990.
            @Override public void onSuccess(String path, String name, int price) { got.add(path + "|" + name + "|" + price); }
            @Override public void onFail(String errorMessage) { }
        });
        Open.settle();

        assertEquals(1, got.size());
        assertEquals("t.png|滤网|1990", got.get(0));
    }
}
