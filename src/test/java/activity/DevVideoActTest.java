/*
 * Robolectric test of the video guidance page. It serves a one-category tree and one video, picks
 * the category, and checks the guidance request and the list. It then clicks the video and waits
 * for the player activity to start. The player's Intent must carry a VideoBean under "video",
 * holding the served URL and the FROM_VIDEO_GUIDANCE source type.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.bean.VideoBean;
import com.tortelin.mylibrary.service.VideoSourceTypeEnum;
import com.torsavio.component_service.R;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video guidance (视频指导): the category browser lists the videos of a model, and a video opens the player. */
@RunWith(RobolectricTestRunner.class)
public class DevVideoActTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void aCategoryListsItsVideosAndOneOpensInThePlayer() throws Exception {
        api.answer("/api/guidance/classifyTree", TestApi.ok("[{\"id\":3,\"name\":\"集成灶\",\"subList\":[{\"id\":13,"
                + "\"name\":\"X5系列\",\"subList\":[{\"id\":95,\"name\":\"X5BCZ03\"}]}]}]"));
        // A single video entry with model 1, the value the request below must also carry.
        api.answer("/api/guidance", TestApi.ok(TestApi.page("{\"id\":8,\"name\":\"X5 清洗视频\",\"url\":\"https://cdn.example/x5.mp4\","
                + "\"picUrl\":\"c.png\",\"fileSize\":\"300\",\"model\":1}")));
        Activity act = Open.link("huofen://aftersales/devvideo");
        Open.settle();
        assertTrue(act instanceof DevVideoAct);

        ((DevVideoAct) act).setChecked(1, true);
        Open.settle();

        RecordedRequest req = api.last("/api/guidance");
        assertNotNull(req);
        assertEquals("3", req.getRequestUrl().queryParameter("categoryId"));
        assertEquals("videos", "1", req.getRequestUrl().queryParameter("model"));
        RecyclerView list = act.findViewById(R.id.elv);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list at 1080 by 1920 makes the RecyclerView create and bind
        // its row, so getChildAt(0) is not null when clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Drains every activity already started, including the page itself. The started activity
        // found afterwards can then only come from the click.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        list.getChildAt(0).performClick();

        // the route passes ARouter's interceptors on their own thread before the player starts
        Intent player = null;
        // Polls up to 40 times, 50 ms apart, about two seconds in all. The main looper is idled
        // each round so that work posted back to it can start the player.
        for (int i = 0; i < 40 && player == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (player == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(player);
        VideoBean video = (VideoBean) player.getSerializableExtra("video");
        assertEquals("https://cdn.example/x5.mp4", video.getUrl());
        // The source type tells the player which page the video came from; here it must be video
        // guidance.
        assertEquals(VideoSourceTypeEnum.FROM_VIDEO_GUIDANCE.getIndex(), video.getSourceType());
    }
}
