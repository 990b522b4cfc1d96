/*
 * Tests PayHelper's trade payment against a LocalServer. toPay sends the trade id and the pay
 * method to the server, and the server's needPay answer decides whether the caller hears success
 * at once or the WeChat Pay step is tried. Each test records the callbacks through Calls and waits
 * with Idle.until, because the answers come after toPay returns. The last test also feeds PayResp
 * answers straight into WXPayEntryActivity and checks that they reach the recorder given to the
 * earlier toPay.
 */
package com.tortelin.zalbezo.library_thirdpart;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tortelin.zalbezo.library_thirdpart.pay.PayHelper;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Paying a mall order: the app asks its server to pay the trade, then WeChat Pay takes over when money is due. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Records each callback as a string in call order, with a failure's message after "fail:".
     * Tests can then check which callbacks came, their order and their messages.
     */
    static class Calls implements PayHelper.OnPayCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void payStart() {
            calls.add("start");
        }

        @Override
        public void payCancel() {
            calls.add("cancel");
        }

        @Override
        public void payFail(String errMsg) {
            calls.add("fail:" + errMsg);
        }

        @Override
        public void paySuccess() {
            calls.add("success");
        }
    }

    @Test
    public void aTradeWithNothingToPaySucceedsAtOnce() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // Queues one answer saying nothing is due, so the helper should report success without
            // any WeChat step.
            local.ok("{\"needPay\":false}");
            Calls calls = new Calls();
            PayHelper.getInstance().toPay("T100", 3, calls);
            // The path carries the trade id T100, and the JSON body carries the pay method id 3
            // given to toPay.
            RecordedRequest request = local.take();
            assertNotNull(request);
            assertEquals("/api/user/trade/T100/pay", request.getPath());
            assertTrue(request.getBody().readUtf8().contains("\"payMethodId\":3"));
            assertTrue(Idle.until(() -> calls.calls.contains("success")));
            // start must be the first callback, ahead of success.
            assertEquals("start", calls.calls.get(0));
        }
    }

    @Test
    public void withoutWeChatInstalledTheTradeFails() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // A due payment with a WeChat payload. With no WeChat package installed in this test's
            // package manager, the helper must fail with its not-installed message.
            local.ok("{\"needPay\":true,\"payload\":{\"partnerid\":\"p\",\"prepayid\":\"w1\",\"package\":\"Sign=WXPay\","
                    + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
            Calls calls = new Calls();
            PayHelper.getInstance().toPay("T101", 3, calls);
            assertTrue(Idle.until(() -> calls.calls.contains("fail:未安装微信客户端")));
        }
    }

    @Test
    public void aRefusedTradeFails() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.fail(500, "trade closed");
            Calls calls = new Calls();
            PayHelper.getInstance().toPay("T102", 3, calls);
            // The condition holds only if the single recorded call is a failure, so a start
            // callback recorded before it would make the wait time out.
            assertTrue(Idle.until(() -> calls.calls.size() == 1 && calls.calls.get(0).startsWith("fail:")));
        }
    }

    @Test
    public void weChatsAnswerReachesTheCaller() throws Exception {
        // The recorder is created outside the server block so that the same one is read after the
        // server is closed.
        Calls calls = new Calls();
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"needPay\":false}");
            PayHelper.getInstance().toPay("T103", 3, calls);
            assertTrue(Idle.until(() -> calls.calls.contains("success")));
        }
        // The entry page is built directly, as WeChat would open it. Its answers reach the
        // recorder handed to the earlier toPay call.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        // Only the last call is checked, because the list already holds start and success from the
        // paid trade.
        assertEquals("cancel", calls.calls.get(calls.calls.size() - 1));
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        // errStr becomes the failure message, giving "fail:sign error".
        failed.errStr = "sign error";
        entry.onResp(failed);
        assertEquals("fail:sign error", calls.calls.get(calls.calls.size() - 1));
    }
}
