/*
 * Robolectric test of the maintenance tips page. Opened by deep link, it must ask for the first
 * page of type 0 videos, show the one served video, and open the player when its row is tapped.
 * The served entry uses the VideoPlayEntity field names. The player's VideoBean must carry the
 * video field as its URL and FROM_MAINTENANCE_SKILL as its source type.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.bean.VideoBean;
import com.tortelin.mylibrary.service.VideoSourceTypeEnum;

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
import static org.robolectric.Shadows.shadowOf;

/** Maintenance tips (保养技巧): the maintenance videos, and a video opening the player. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceSkillActTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void listsTheMaintenanceVideosAndOpensOneInThePlayer() throws Exception {
        api.answer("/api/guidance/video", TestApi.ok(TestApi.page(
                "{\"id\":21,\"title\":\"油烟机清洗\",\"image\":\"c.png\",\"video\":\"https://cdn.example/v.mp4\",\"size\":\"120\",\"playCount\":8}")));
        Activity act = Open.link("huofen://aftersales/maintenanceskill");
        Open.settle();

        RecordedRequest req = api.last("/api/guidance/video");
        assertNotNull(req);
        // No tap is needed for this request: opening the page alone sends type 0 and page 1.
        assertEquals("0", req.getRequestUrl().queryParameter("type"));
        assertEquals("1", req.getRequestUrl().queryParameter("page"));

        // The list's id comes from the library's R class, while the row's click target below comes
        // from this module's R.
        RecyclerView list = act.findViewById(com.tortelin.mylibrary.R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Laying the list out at 1080 by 1920 binds the row so that getChildAt(0) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The click lands on ll_layout inside the row rather than on the row view itself.
        list.getChildAt(0).findViewById(com.torsavio.component_service.R.id.ll_layout).performClick();
        Open.settle();

        // the route passes ARouter's interceptors on their own thread before the player starts
        Intent player = null;
        // The same wait as in the video guidance test: up to 40 rounds of 50 ms, with the main
        // looper idled each round.
        for (int i = 0; i < 40 && player == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (player == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(player);
        VideoBean video = (VideoBean) player.getSerializableExtra("video");
        assertEquals("https://cdn.example/v.mp4", video.getUrl());
        assertEquals(VideoSourceTypeEnum.FROM_MAINTENANCE_SKILL.getIndex(), video.getSourceType());
    }
}
