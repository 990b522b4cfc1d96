/*
 * Drives two ways of adding an appliance. In the first, a code typed on the manual tab of
 * AddEquipmentActivity is looked up by serial number, and AddEquipmentResultActivity is started
 * with the EquipmentEntity that was found. In the second, the factory-setting page's scan icon
 * starts AddEquipmentOnlyActivity, whose scanned code returns as an activity result into the
 * page's input. The manual tab is reached by moving both the tab layout and the view pager, then
 * settling before the input field is used.
 */
package com.torsavio.component_mine.ui.addequipment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torsavio.component_mine.R;
import com.torsavio.component_mine.entry.EquipmentEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a non-smart appliance by its code, from the link that the after-sales empty state opens. */
@RunWith(RobolectricTestRunner.class)
public class AddEquipmentActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void aTypedCodeOpensTheBindPageOfItsDevice() throws Exception {
        // The answer marks the device as bound by no one, which is the case the test follows on to
        // the bind page.
        api.answer("/api/user/equipment/getEquipmentBySerialNumber", TestApi.ok("{\"id\":3,\"equipmentSerialNumber\":\"SN2024\","
                + "\"productSpecName\":\"X5\",\"alreadyBound\":false,\"currentUserBound\":false}"));
        Open.login();
        Activity act = Open.link("huofen://addequipment/act");
        Open.settle();
        assertTrue(act instanceof AddEquipmentActivity);

        // the "手动添加" tab
        ((com.tortelin.mylibrary.view.flycotablayout.CommonTabLayout) act.findViewById(R.id.tab_title)).setCurrentTab(1);
        ((androidx.viewpager.widget.ViewPager) act.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The manual page's input and submit button are looked up only after this settle, once
        // both the tab and the pager have moved.
        Open.settle();
        ((EditText) act.findViewById(R.id.et_input_code)).setText("SN2024");
        // Tapping submit starts the lookup, and the settle below lets it complete before any
        // request is read.
        act.findViewById(R.id.btn_submit).performClick();
        Open.settle();

        RecordedRequest lookup = api.last("/api/user/equipment/getEquipmentBySerialNumber");
        assertNotNull(lookup);
        // The typed code goes out unchanged as the equipmentSerialNumber query parameter.
        assertEquals("SN2024", lookup.getRequestUrl().queryParameter("equipmentSerialNumber"));
        // getNextStartedActivity gives the intent without launching it. The bind page is therefore
        // checked by its class name and by the equipmentinfo extra it carries.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull("the bind page opens", next);
        assertEquals(AddEquipmentResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN2024", ((EquipmentEntity) next.getSerializableExtra("equipmentinfo")).getEquipmentSerialNumber());
    }

    @Test
    public void spacesInAPastedCodeAreNotSent() throws Exception {
        api.answer("/api/user/equipment/getEquipmentBySerialNumber", TestApi.ok("{\"id\":3,\"equipmentSerialNumber\":\"SN2024\","
                + "\"productSpecName\":\"X5\",\"alreadyBound\":false,\"currentUserBound\":false}"));
        Open.login();
        Activity act = Open.link("huofen://addequipment/act");
        Open.settle();

        ((com.tortelin.mylibrary.view.flycotablayout.CommonTabLayout) act.findViewById(R.id.tab_title)).setCurrentTab(1);
        ((androidx.viewpager.widget.ViewPager) act.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Open.settle();
        ((EditText) act.findViewById(R.id.et_input_code)).setText("SN 2024");
        act.findViewById(R.id.btn_submit).performClick();
        Open.settle();

        // Typed as "SN 2024", the code reaches the server as "SN2024", so the space is removed
        // before the lookup is sent.
        assertEquals("SN2024", api.last("/api/user/equipment/getEquipmentBySerialNumber").getRequestUrl().queryParameter("equipmentSerialNumber"));
    }

    /** The factory-setting page's scan icon opens the scan page (/addequipment/act2), whose code goes back into its field. */
    @Test
    public void theFactorySettingScanOpensTheScanPageAndTakesItsCode() throws Exception {
        // The order is login first, then the VirtualCloud session. The finally block below logs
        // that session out even when an assertion fails, so later tests do not start with it open.
        Open.login();
        // the device platform's session that a signed-in user's start opens (the route asks for it)
        com.aliyun.iot.aep.sdk.standin.VirtualCloud.get().login("auth-code");
        try {
            scanFromFactorySetting();
        } finally {
            com.aliyun.iot.aep.sdk.standin.VirtualCloud.get().logout();
        }
    }

    private void scanFromFactorySetting() throws Exception {
        // as the about page's "更换NFC标签" entry opens it
        Activity settings = Open.link("huofen://dev/service/changefactorysetting?changefactor=2");
        // The changefactor=2 parameter selects the NFC-tag variant of the settings page, whose
        // scan icon is clicked next.
        Open.settle();
        settings.findViewById(com.aliyun.iot.ilop.R.id.iv_scan).performClick();
        // Open.started returns the intent the scan icon fired. That intent is then started by hand
        // so the scan page's result can be delivered back to the settings page.
        Intent request = Open.started();
        assertNotNull("the scan page opens", request);
        AddEquipmentOnlyActivity scan = (AddEquipmentOnlyActivity) Open.start(request);
        Open.settle();

        assertEquals("扫一扫", ((TextView) scan.findViewById(com.tortelin.mylibrary.R.id.tv_title_bar_default_title)).getText().toString());
        ScanEquipForResultFragment page = (ScanEquipForResultFragment) scan.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull("the scan page holds its scanner", page);
        // The scanner fragment's view must sit directly inside the page's container frame. Its
        // scan-tips view must also be found under that frame.
        assertSame("in the page's frame", scan.findViewById(R.id.container), page.getView().getParent());
        assertNotNull(((ViewGroup) scan.findViewById(R.id.container)).findViewById(R.id.iv_scan_tips));

        // handleResult is called with a code, as a scan would deliver it. The page must then be
        // finishing, with its result already set.
        page.handleResult("SN2024");
        assertTrue(scan.isFinishing());
        // The scan page's result code and intent are passed to the settings page explicitly. The
        // assertion below depends on this hand-off.
        shadowOf(settings).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The scanned code ends up in the settings page's input field.
        assertEquals("SN2024", ((EditText) settings.findViewById(com.aliyun.iot.ilop.R.id.et_input)).getText().toString());
    }
}
