/*
 * Shows the maintenance-skill route inside the container fragment, as the device page's dialog
 * does, and checks which guidance endpoint is queried for a product type. A type the code treats
 * as a stove goes to the guidance path with category, series, device type and model parameters.
 * Any other type goes to the by-device-types path with the type string itself. The TestApi rule
 * serves canned answers per path and records the requests it receives.
 */
package aiscreen;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.horizontal_page.fragment.ContainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Maintenance tips on the large-screen device page: the guidance videos of the device's own type. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceSkillFragmentTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * Builds the arguments and hosts the fragment in a fresh activity. commitNow attaches it
     * before Open.settle lets pending work, including the request, finish.
     */
    private static void show(String productType) {
        // as the device page's "more" dialog does: the container fragment with the route and the device
        Bundle args = new Bundle();
        args.putString("path", "huofen://aftersales/fragment/maintenanceskill");
        args.putString("iotId", "iot-1");
        args.putString("productKey", "pk-1");
        args.putString("productType", productType);
        ContainFragment container = new ContainFragment();
        container.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        Open.settle();
    }

    @Test
    public void aKnownStoveAsksForItsSeriesAndType() {
        // Serves one page holding a single guidance item so the fragment has content; the
        // assertions only read the request's query.
        api.answer("/api/guidance", TestApi.ok(TestApi.page("{\"id\":1,\"name\":\"清洁\",\"model\":1,\"url\":\"v.mp4\"}")));
        show("X5BCZ03");

        RecordedRequest req = api.last("/api/guidance");
        assertNotNull(req);
        assertEquals("1", req.getRequestUrl().queryParameter("categoryId"));
        assertEquals("13", req.getRequestUrl().queryParameter("seriesId"));
        assertEquals("95", req.getRequestUrl().queryParameter("deviceTypeId"));
        assertEquals("1", req.getRequestUrl().queryParameter("model"));
    }

    @Test
    public void anotherDeviceAsksByItsProductType() {
        api.answer("/api/guidance/listByDeviceTypes", TestApi.ok(TestApi.page("")));
        show("Q6");

        // A null for the plain guidance path shows the stove branch was not taken for this type.
        assertNull(api.last("/api/guidance"));
        // The product type string is passed through unchanged as deviceTypeStrs.
        assertEquals("Q6", api.last("/api/guidance/listByDeviceTypes").getRequestUrl().queryParameter("deviceTypeStrs"));
    }
}
