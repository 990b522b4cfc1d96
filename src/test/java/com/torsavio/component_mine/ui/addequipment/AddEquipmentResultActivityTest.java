/*
 * Starts AddEquipmentResultActivity directly with an EquipmentEntity parsed from DEVICE, as the
 * code page would start it. It checks that the page shows four info rows. It checks that a
 * four-digit code posts the serial number and the verification code to the bind endpoint, followed
 * by a coupon-gift lookup. It also checks that a shorter code sends no bind at all.
 */
package com.torsavio.component_mine.ui.addequipment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.torsavio.component_mine.R;
import com.torsavio.component_mine.entry.EquipmentEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Binding a non-smart appliance: the device found by its code, confirmed with the last four digits of the phone. */
@RunWith(RobolectricTestRunner.class)
public class AddEquipmentResultActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * The device is unbound, has an install order, and has a null installPhotoList. The page must
     * open with that null list before the rows are counted.
     */
    private static final String DEVICE = "{\"id\":3,\"alreadyBound\":false,\"buyAreaId\":1,\"currentUserBound\":false,"
            + "\"equipmentSerialNumber\":\"SN2024\",\"productSpecName\":\"X5\",\"shopId\":1,\"userId\":0,"
            + "\"installOrderStatus\":1,\"installUserName\":\"王师傅\",\"installUserMobile\":\"138****1234\","
            + "\"installUserAddr\":\"杭州\",\"installPhotoList\":null}";

    @Before
    public void signIn() {
        Open.login();
    }

    private AddEquipmentResultActivity open() throws Exception {
        // as the code page opens it with the device that the code names
        EquipmentEntity device = new Gson().fromJson(DEVICE, EquipmentEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEquipmentResultActivity.class)
                .putExtra("equipmentinfo", device);
        AddEquipmentResultActivity act = (AddEquipmentResultActivity) Open.start(intent);
        Open.settle();
        return act;
    }

    @Test
    public void bindsTheDeviceWithTheFourDigits() throws Exception {
        // The bind answer carries null data, and the gift answer is an empty page. That is enough
        // for the follow-up gift request to be made and recorded.
        api.answer("/api/user/equipment/bind", TestApi.ok("null"));
        api.answer("/api/user/couponsOperate/gift", TestApi.ok("{\"page\":1,\"pageSize\":20,\"total\":0,\"data\":[]}"));
        AddEquipmentResultActivity act = open();
        LinearLayout rows = act.findViewById(R.id.ll_info);
        // The count is of ll_info's direct children, so any added or removed row changes this
        // number.
        assertEquals("code, model, owner, address", 4, rows.getChildCount());

        ((EditText) act.findViewById(R.id.et_code)).setText("1234");
        act.findViewById(R.id.btn_submit).performClick();
        Open.settle();

        RecordedRequest bind = api.last("/api/user/equipment/bind");
        assertNotNull(bind);
        // Both fields are checked with contains rather than by exact body, so the order of fields
        // in the form does not matter.
        String form = bind.getBody().readUtf8();
        assertTrue(form, form.contains("equipmentSerialNumber=SN2024"));
        assertTrue(form, form.contains("verificationCode=1234"));
        assertNotNull("the coupon gift of the device is looked up", api.last("/api/user/couponsOperate/gift"));
    }

    @Test
    public void fewerThanFourDigitsAreNotSent() throws Exception {
        // No answers are registered here, because a two-digit code must stop the bind before any
        // request is made.
        AddEquipmentResultActivity act = open();
        ((EditText) act.findViewById(R.id.et_code)).setText("12");
        act.findViewById(R.id.btn_submit).performClick();
        Open.settle();

        // A null from api.last is the proof that nothing was posted to the bind endpoint.
        assertNull(api.last("/api/user/equipment/bind"));
    }
}
