/*
 * Robolectric tests of a device's after-sales page, opened by a deep link with funType, deviceType
 * and an optional SnCode. With funType 2 and a serial number, the page must ask for both the
 * type's guidance and the warranty card. With funType 1 it must ask only for the guidance. MANUAL
 * is the shared guidance reply: one manual with one video.
 */
package activity;

import android.app.Activity;
import android.view.View;

import com.torsavio.component_service.R;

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

/** A device's after-sales page: the manual and videos of its type, and for a non-smart device its warranty card. */
@RunWith(RobolectricTestRunner.class)
public class DevInstructionsActTest {

    @Rule
    public final TestApi api = new TestApi();

    private static final String MANUAL = "{\"id\":1,\"deviceType\":\"X5BCZ03\",\"name\":\"X5\",\"guideContent\":\"<p>使用</p>\","
            + "\"guidanceVideos\":[{\"id\":2,\"name\":\"点火\",\"url\":\"https://cdn.example/a.mp4\"}]}";

    @Before
    public void signIn() {
        // Every test here runs signed in. Any difference between them therefore comes only from
        // the link's funType and SnCode.
        Open.login();
    }

    @Test
    public void aNonSmartDeviceShowsItsManualAndWarrantyCard() throws Exception {
        api.answer("/api/guidance/deviceType", TestApi.ok(MANUAL));
        // Card reply for SN1, bound to the current user, with no installation or maintenance time.
        api.answer("/api/user/equipment/getEquipmentBySerialNumberRaw", TestApi.ok("{\"id\":3,\"alreadyBound\":true,\"buyAreaId\":1,"
                + "\"currentUserBound\":true,\"equipmentSerialNumber\":\"SN1\",\"shopId\":1,\"userId\":9,\"installOrderStatus\":2}"));
        Activity act = Open.link("huofen://aftersales/unIntelDeviceDetail?funType=2&deviceType=X5BCZ03&SnCode=SN1");
        Open.settle();

        assertTrue(act instanceof DevInstructionsAct);
        // deviceType from the link is passed on unchanged as the query parameter.
        assertEquals("X5BCZ03", api.last("/api/guidance/deviceType").getRequestUrl().queryParameter("deviceType"));
        RecordedRequest card = api.last("/api/user/equipment/getEquipmentBySerialNumberRaw");
        assertNotNull(card);
        // SnCode from the link becomes equipmentSerialNumber, the query name that
        // getEquipmentByNumberRaw declares.
        assertEquals("SN1", card.getRequestUrl().queryParameter("equipmentSerialNumber"));
    }

    @Test
    public void aWarrantyThatHasRunOutShowsTheOverdueHint() throws Exception {
        api.answer("/api/guidance/deviceType", TestApi.ok(MANUAL));
        // The same card as above, plus installation and maintenance times long in the past. These
        // times are what the test relies on for the warranty to count as run out.
        api.answer("/api/user/equipment/getEquipmentBySerialNumberRaw", TestApi.ok("{\"id\":3,\"alreadyBound\":true,\"buyAreaId\":1,"
                + "\"currentUserBound\":true,\"equipmentSerialNumber\":\"SN1\",\"shopId\":1,\"userId\":9,\"installOrderStatus\":2,"
                + "\"installationTime\":\"2015-03-01\",\"maintenanceTime\":\"2018-03-01\"}"));
        Activity act = Open.link("huofen://aftersales/unIntelDeviceDetail?funType=2&deviceType=X5BCZ03&SnCode=SN1");
        Open.settle();

        // Only the hint's visibility is checked, not its text or the date arithmetic behind it.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_hint_garentee_time_overdue).getVisibility());
    }

    @Test
    public void aSmartDeviceShowsOnlyItsManual() throws Exception {
        api.answer("/api/guidance/deviceType", TestApi.ok(MANUAL));
        // funType 1 with no SnCode is the smart device case.
        Open.link("huofen://aftersales/unIntelDeviceDetail?funType=1&deviceType=X5BCZ03");
        Open.settle();

        assertNotNull(api.last("/api/guidance/deviceType"));
        // A null last request for the card endpoint shows the page never asked for a warranty
        // card.
        assertNull(api.last("/api/user/equipment/getEquipmentBySerialNumberRaw"));
    }
}
