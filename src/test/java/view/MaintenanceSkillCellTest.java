/*
 * Checks the maintenance-tips card of a Tangram page. A bare FragmentActivity hosts a RecyclerView
 * bound to the engine from TemplateManager, and the page data holds one one-column container with
 * a single aftersales_maintenanceskill card. The mock server answers the tips list with five
 * entries. After layout, the test checks the card's request, that its list shows three of the
 * five, and that tapping "more" starts MaintenanceSkillAct from the activity.
 */
package view;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tmall.wireless.tangram3.TangramEngine;
import com.torsavio.library_template.TemplateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.MaintenanceSkillAct;
import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maintenance-tips card of a server-driven page: the first three tips, and "more" opens the whole list. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceSkillCellTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void theCardShowsTheFirstThreeTipsAndMoreOpensTheList() throws Exception {
        StringBuilder tips = new StringBuilder();
        // Builds five tips, more than the card shows, so the cap of three is what limits the list.
        for (int i = 1; i <= 5; i++) {
            tips.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"保养").append(i)
                    .append("\",\"image\":\"t.png\",\"video\":\"v.mp4\",\"size\":\"120\"}");
        }
        api.answer("/api/guidance/video", TestApi.ok("{\"page\":1,\"pageSize\":20,\"total\":5,\"data\":[" + tips + "]}"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TangramEngine engine = TemplateManager.getInstance().createEngine(activity);
        RecyclerView page = new RecyclerView(activity);
        activity.setContentView(page);
        engine.bindView(page);
        engine.setData(JSONArray.parseArray("[{\"type\":\"container-oneColumn\",\"id\":\"c1\",\"items\":["
                + "{\"type\":\"aftersales_maintenanceskill\"}]}]"));
        Open.settle();
        // Laying out by hand creates the card view; the settle after it runs the posts that
        // binding leaves on the main looper.
        page.measure(1080, 1920);
        page.layout(0, 0, 1080, 1920);
        Open.settle();

        assertTrue(page.getChildAt(0) instanceof MaintenanceSkillCell);
        MaintenanceSkillCell card = (MaintenanceSkillCell) page.getChildAt(0);
        RecordedRequest req = api.last("/api/guidance/video");
        assertNotNull(req);
        // The card asks for the tips with type=0 in the query.
        assertEquals("maintenance tips", "0", req.getRequestUrl().queryParameter("type"));
        RecyclerView list = card.findViewById(com.torsavio.component_service.R.id.rv_list);
        // Five tips were answered and three reach the adapter.
        assertEquals(3, list.getAdapter().getItemCount());

        card.findViewById(com.torsavio.component_service.R.id.tv_more).performClick();
        Intent next = null;
        // Polls as Open.started does, but on this activity rather than the application, because
        // the card starts the list from its own activity: up to 40 rounds of 500 ms looper time
        // with a 50 ms sleep between them.
        for (int i = 0; i < 40 && next == null; i++) {
            Open.settle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(next);
        assertEquals(MaintenanceSkillAct.class.getName(), next.getComponent().getClassName());
    }
}
