/*
 * Tests the order-count badges on the main screen's Mine tab. With the user logged in, opening the
 * fifth tab requests /api/user/order/count and shows each count on its badge. newCount 2 and
 * shippedCount 1 show as "2" and "1", while payedCount 0 hides the waiting-to-send badge.
 */
package com.zalbezo.component_mall.service;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The mall's order-count provider as the Mine tab uses it: the order block's badges show the counts. */
@RunWith(RobolectricTestRunner.class)
public class OrderCountTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void theMineTabShowsTheOrderCountsOnItsBadges() throws Exception {
        api.answer("/api/user/order/count", TestApi.ok("{\"newCount\":2,\"payedCount\":0,\"shippedCount\":1,\"refundCount\":0}"));
        Open.login();
        Activity main = Open.mainScreen();

        // Tab index 4, the fifth tab, is the Mine tab.
        Open.tab(main, 4);

        assertNotNull(api.last("/api/user/order/count"));
        TextView waitPay = main.findViewById(com.tortelin.zalbezo.R.id.tv_waitpay_count);
        assertEquals(View.VISIBLE, waitPay.getVisibility());
        assertEquals("2", waitPay.getText().toString());
        TextView waitReceive = main.findViewById(com.tortelin.zalbezo.R.id.tv_waitreceive_count);
        assertEquals("1", waitReceive.getText().toString());
        assertEquals("nothing paid and waiting", View.GONE,
                main.findViewById(com.tortelin.zalbezo.R.id.tv_waitsend_count).getVisibility());
    }
}
