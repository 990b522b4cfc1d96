/*
 * Tests asking for a refund of one product from the order detail. refundOnly opens order 9, which
 * is paid and has one product row with id 31. It presses the row's refund button, picks "refund
 * only" and returns the refund form. The form must not submit without a reason. With a reason
 * picked from the dialog and a note, it posts them to /api/user/refund along with the product row
 * id and the refund type.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.ui.aftersale.dialog.RefundReasonDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Asking for a refund of one product of an order (the refund button of the order detail's product row). */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    /** The refund button of a paid order's product row, then "refund only". */
    private Activity refundOnly() throws Exception {
        // State 2 is the paid state that should allow refunds. The row id 31 differs from
        // productId 100 and skuId 200, so the body check can tell which id is sent.
        api.answer("/api/user/order/9", TestApi.ok("{\"id\":9,\"orderNo\":\"N9\",\"state\":2,\"type\":1,\"totalFee\":1990,"
                + "\"orderProductList\":[{\"id\":31,\"orderId\":9,\"productId\":100,\"skuId\":200,\"title\":\"油烟机滤网\","
                + "\"num\":1,\"price\":1990,\"skuEntityList\":[{\"propertyName\":\"规格\",\"propertyValueName\":\"标准\"}]}]}"));
        Activity detail = Open.link("huofen://mall/order/detail?id=9");
        Open.settle();
        ViewGroup products = detail.findViewById(R.id.products_layout);
        View refund = products.getChildAt(0).findViewById(R.id.tv_action);
        assertEquals("a paid order's product can be refunded", View.VISIBLE, refund.getVisibility());
        refund.performClick();
        // Open.next returns the activity the click started.
        Activity choose = Open.next(detail);
        assertTrue(choose instanceof ApplyRefundActivity);
        // The first type option, refund only, which is later sent as refundType 1.
        choose.findViewById(R.id.cl_type1).performClick();
        Activity edit = Open.next(choose);
        Open.settle();
        assertTrue(edit instanceof ApplyRefundEditActivity);
        return edit;
    }

    @Test
    public void aRefundNeedsAReason() throws Exception {
        Activity edit = refundOnly();
        edit.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        // Without a reason the form sends nothing, so no request to the refund path is recorded.
        assertNull(api.last("/api/user/refund"));
    }

    @Test
    public void sendsTheChosenReasonAndTheNote() throws Exception {
        api.answer("/api/user/refund/reason/9", TestApi.ok("[{\"reason\":\"不想要了\"},{\"reason\":\"质量问题\"}]"));
        // The answer is keyed by method too, so only a POST to this path receives it.
        api.answer("POST /api/user/refund", TestApi.ok("null"));
        Activity edit = refundOnly();

        edit.findViewById(R.id.cl_refund_reason).performClick();
        Open.settle();
        // Clicking the reason row loads the reasons for order 9.
        assertNotNull(api.last("/api/user/refund/reason/9"));
        RefundReasonDialog dialog = null;
        // The reason dialog is a fragment of the form, so it is found among the support fragment
        // manager's fragments.
        for (Fragment f : ((FragmentActivity) edit).getSupportFragmentManager().getFragments()) {
            if (f instanceof RefundReasonDialog) {
                dialog = (RefundReasonDialog) f;
            }
        }
        assertNotNull("the reasons are offered", dialog);
        RecyclerView reasons = dialog.getView().findViewById(R.id.rv_list);
        // Laid out so the list creates its rows. The second row, "质量问题", is then picked and
        // confirmed with the dialog's own submit button.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, 1920);
        reasons.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        Open.settle();

        ((EditText) edit.findViewById(R.id.tv_remind)).setText("买多了");
        edit.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        RecordedRequest req = api.last("/api/user/refund");
        assertNotNull(req);
        String body = req.getBody().readUtf8();
        assertTrue(body, body.contains("\"refundReason\":\"质量问题\""));
        // The product row id 31 is sent, not the product id 100.
        assertTrue(body, body.contains("\"orderProductId\":31"));
        assertTrue(body, body.contains("\"refundType\":1"));
        assertTrue(body, body.contains("\"buyerNote\":\"买多了\""));
    }
}
