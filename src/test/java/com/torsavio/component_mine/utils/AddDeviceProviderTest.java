/*
 * Starts AddDeviceGuideActivity, types a code into its add-by-code field and taps add, then checks
 * how a non-smart appliance is handled. When the lookup succeeds, AddEquipmentResultActivity is
 * started with the device found for that code. When the plain lookup fails with code 10003, a
 * dialog shows the others-bound message and nothing is started.
 */
package com.torsavio.component_mine.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.ilop.page.devadd.activity.AddDeviceGuideActivity;
import com.torsavio.component_mine.entry.EquipmentEntity;
import com.torsavio.component_mine.ui.addequipment.AddEquipmentResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-device service that the add-device guide hands a typed code to: a non-smart appliance is bound here. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceProviderTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * The device is bound by no one. Both lookup endpoints answer with it in the success case.
     */
    private static final String DEVICE = "{\"id\":3,\"equipmentSerialNumber\":\"SN2024\",\"productSpecName\":\"X5\","
            + "\"productModelName\":\"X5-N\",\"alreadyBound\":false,\"currentUserBound\":false}";

    @Before
    public void signIn() {
        Open.login();
    }

    /** The guide's "add by code": types the code and taps add. */
    private Activity typeCode(String code) throws Exception {
        // The guide starts with a bare intent, so the typed code is its only input.
        Activity guide = Open.start(new Intent(RuntimeEnvironment.getApplication(), AddDeviceGuideActivity.class));
        ((EditText) guide.findViewById(com.aliyun.iot.ilop.R.id.et_device_code)).setText(code);
        guide.findViewById(com.aliyun.iot.ilop.R.id.tv_add_write_code).performClick();
        // Settling here lets the lookup run and the resulting page or dialog appear before the
        // caller inspects the guide.
        Open.settle();
        return guide;
    }

    @Test
    public void aNonSmartApplianceOpensItsBindPage() throws Exception {
        // Both the Raw and the plain serial-number lookups are answered, but only the plain one's
        // query parameter is asserted.
        api.answer("/api/user/equipment/getEquipmentBySerialNumberRaw", TestApi.ok(DEVICE));
        api.answer("/api/user/equipment/getEquipmentBySerialNumber", TestApi.ok(DEVICE));
        Activity guide = typeCode("SN2024");

        RecordedRequest lookup = api.last("/api/user/equipment/getEquipmentBySerialNumber");
        assertNotNull(lookup);
        assertEquals("SN2024", lookup.getRequestUrl().queryParameter("equipmentSerialNumber"));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(AddEquipmentResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN2024", ((EquipmentEntity) next.getSerializableExtra("equipmentinfo")).getEquipmentSerialNumber());
    }

    @Test
    public void aCodeBoundBySomeoneElseIsExplainedInADialog() throws Exception {
        api.answer("/api/user/equipment/getEquipmentBySerialNumberRaw", TestApi.ok(DEVICE));
        // Here the Raw lookup still succeeds and only the plain lookup fails with 10003. That
        // failure is the one that turns into the dialog.
        api.answer("/api/user/equipment/getEquipmentBySerialNumber", TestApi.fail(10003, "已被绑定"));
        Activity guide = typeCode("SN2024");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // innerText gathers the text of the dialog's whole view tree, so the message is found
        // whichever view holds it. It is compared against the string resource rather than a
        // literal.
        assertTrue(org.robolectric.shadows.ShadowView.innerText(dialog.getWindow().getDecorView())
                .contains(guide.getString(com.torsavio.component_mine.R.string.mine_equip_bind_err_others_bind)));
        // A null next-started intent confirms that the failed lookup did not open the bind page.
        assertNull("no bind page", shadowOf(guide).getNextStartedActivity());
    }
}
