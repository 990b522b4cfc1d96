package com.zalbezo.component_mall.ui.payresult;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalbezo.component_mall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import data.Open;
import data.TestApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pay result: a trade still being paid is asked for again until the server settles it. */
@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void aTradeBeingPaidThatFailsShowsTheFailure() throws Exception {
        api.answer("GET /api/user/trade/77", TestApi.ok("{\"state\":1,\"totalFee\":5980,\"paidFee\":0,\"couponList\":[]}"));
        api.answer("GET /api/user/pay/methods", TestApi.ok("[{\"id\":1,\"name\":\"微信支付\",\"select\":true}]"));
        // as the order pages open it once the payment app has answered
        FragmentActivity order = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayResultActivity.startInstance(order, "77", "9", "N9", PayResultPresenter.TYPE_PAYING);
        Activity result = Open.start(shadowOf(order).getNextStartedActivity());
        Open.settle();

        // the server settles the trade as failed before the next check
        api.answer("GET /api/user/trade/77", TestApi.ok("{\"state\":3,\"totalFee\":5980,\"paidFee\":0,\"couponList\":[]}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("订单支付失败", ((TextView) result.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("payment can be tried again", "立即支付",
                ((TextView) result.findViewById(R.id.tv_return_main)).getText().toString());
    }
}
