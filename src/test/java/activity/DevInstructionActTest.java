/*
 * Robolectric tests of the device manual page, opened through its deep link. Both tests serve the
 * same one-branch TREE: category 3, its series 13 and device type 95. They check the left list and
 * the logged-out empty state, then the guidance request and list that follow picking a category.
 * Each step is followed by Open.settle before anything is asserted.
 */
package activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.component_service.R;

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

/** Device manuals (设备说明书): the category tree, "我的设备" and the manuals of a device type. */
@RunWith(RobolectricTestRunner.class)
public class DevInstructionActTest {

    @Rule
    public final TestApi api = new TestApi();

    private static final String TREE = "[{\"id\":3,\"name\":\"集成灶\",\"subList\":[{\"id\":13,\"name\":\"X5系列\","
            + "\"subList\":[{\"id\":95,\"name\":\"X5BCZ03\"}]}]}]";

    @Test
    public void showsMyDevicesFirstAndOffersToAddOneWhenLoggedOut() throws Exception {
        api.answer("/api/guidance/classifyTree", TestApi.ok(TREE));
        // There is no Open.login call, so the page opens without a signed-in user.
        Activity act = Open.link("huofen://aftersales/devinstruction");
        Open.settle();

        assertTrue(act instanceof DevInstructionAct);
        RecyclerView left = act.findViewById(R.id.rv_sort);
        // With two rows, index 1 is the server's category with id 3, which the second test checks.
        assertEquals("我的设备 and the server's category", 2, left.getAdapter().getItemCount());
        // logged out: no device types to ask for, the empty state offers login and adding a device
        assertNull(api.last("/api/guidance/listByDeviceTypes"));
        // btn_smart_dev belongs to the empty state. Finding it shows that showDevEmpty ran instead
        // of a list being shown.
        assertNotNull(act.findViewById(R.id.btn_smart_dev));
    }

    @Test
    public void aCategoryListsTheManualsOfItsFirstSeries() throws Exception {
        api.answer("/api/guidance/classifyTree", TestApi.ok(TREE));
        api.answer("/api/guidance", TestApi.ok(TestApi.page(
                "{\"id\":7,\"name\":\"X5BCZ03 使用说明书\",\"url\":\"doc/x5.pdf\",\"model\":0,\"version\":\"V1\"}")));
        DevInstructionAct act = (DevInstructionAct) Open.link("huofen://aftersales/devinstruction");
        Open.settle();

        // Checking position 1 selects category 3. The page then asks for the manuals of its first
        // series, so seriesId must be 13 from TREE.
        act.setChecked(1, true);
        Open.settle();

        RecordedRequest req = api.last("/api/guidance");
        assertNotNull(req);
        assertEquals("3", req.getRequestUrl().queryParameter("categoryId"));
        assertEquals("13", req.getRequestUrl().queryParameter("seriesId"));
        // model 0 marks manuals. The video guidance test sends 1 to the same endpoint.
        assertEquals("0", req.getRequestUrl().queryParameter("model"));
        RecyclerView list = act.findViewById(R.id.elv);
        // One item matches the single served entry. The list is visible, not the data-incomplete
        // hint that getGuidanceList shows for an empty page.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
