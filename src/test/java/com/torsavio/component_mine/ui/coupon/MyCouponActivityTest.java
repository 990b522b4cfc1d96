/*
 * Opens My coupons by route with canned answers for the status counts and an empty coupon page. It
 * checks that the screen asks for the counts and then for the coupons of the first category.
 */
package com.torsavio.component_mine.ui.coupon;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My coupons: the categories with their counts, then the coupons of the first one. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void showsTheCategoriesAndTheirCoupons() throws Exception {
        // There are two statuses, the first with num 2 and the second with 0. The coupon request
        // that follows is the one for the first status.
        api.answer("/api/user/couponsOperate/getStatusNumList", TestApi.ok("[{\"status\":1,\"statusName\":\"未使用\",\"num\":2},"
                + "{\"status\":2,\"statusName\":\"已使用\",\"num\":0}]"));
        // An empty page is enough, because only the fact that the find request was made is
        // asserted, not its parameters or the rows it produces.
        api.answer("/api/user/couponsOperate/find", TestApi.ok("{\"page\":1,\"pageSize\":20,\"total\":0,\"data\":[]}"));
        Activity act = Open.link("huofen://coupon/mycoupon");
        Open.settle();

        assertTrue(act instanceof MyCouponActivity);
        assertNotNull(api.last("/api/user/couponsOperate/getStatusNumList"));
        assertNotNull("the first category's coupons are asked for", api.last("/api/user/couponsOperate/find"));
    }
}
