package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.SingleWorkStateWithVideoBlackCell;
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.play.DeviceRecordPlayActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.google.android.material.tabs.TabLayout;
import com.tortelin.mylibrary.bean.VideoBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oven camera of a stove on the new page (its panel from the app's API): the oven's work-state cell shows the
 * video entry to the stove's owner, which opens the camera page for the stove; there the stove's videos are listed,
 * played and deleted, and a cooking video is recorded with the shoot button.
 */
@RunWith(RobolectricTestRunner.class)
public class OvenCameraTest {
    // a product that no other test opens: the page keeps each product's panel for the process
    private static final String PK = DeviceInfoEnum.T70BC02.getProductKey();
    private static final String PANEL = "[{\\\"type\\\":\\\"container-oneColumn\\\",\\\"items\\\":[{\\\"type\\\":"
            + "\\\"HXR_WORKSTATE_BALL_SINGLE_WITH_VIDEO\\\",\\\"params\\\":{\\\"workStateKey\\\":\\\"LStOvState\\\","
            + "\\\"isVideoRecordSupport\\\":true}}]}]";
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"T70BC02\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"T70BC02\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":1,"
                + "\"isUnitNew\":1,\"cabinetType\":1,\"panelJsonFront\":\"" + PANEL + "\"}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theOvensVideoEntryOpensTheCameraPageForTheStove() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"LStOvState\":0,\"StOvVideoSwitch\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        Intent next = openCameraFromDevicePage();
        assertNotNull("the camera page was asked for", next);
        assertEquals(VideoRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("for this stove", host.device.iotId, next.getExtras().getString("iotId"));
    }

    /** The device page of the bound stove, and a tap on its oven's video entry: the page that it asks for. */
    private Intent openCameraFromDevicePage() {
        Intent pageIntent = new Intent(host.app, NewTemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        NewTemplateDeviceActivity page = Screen.launch(NewTemplateDeviceActivity.class, pageIntent);
        RecyclerView list = page.findViewById(R.id.main_view);
        SingleWorkStateWithVideoBlackCell[] cell = new SingleWorkStateWithVideoBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, SingleWorkStateWithVideoBlackCell.class)) != null);
        assertNotNull("the panel's oven cell is on the page", cell[0]);
        View entry = cell[0].findViewById(R.id.video_record_view);
        Idle.until(() -> entry.getVisibility() == View.VISIBLE);
        assertEquals("the owner sees the video entry", View.VISIBLE, entry.getVisibility());

        entry.findViewById(R.id.record_view).performClick();
        return host.nextStarted();
    }

    @Test
    public void theCameraPageListsTheStovesVideosPlaysOneAndDeletesTheChosen() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"WifiMac\":\"AA:BB:CC:00:11:22\",\"LStOvState\":0,\"StOvVideoSwitch\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        BindDeviceHelper.get().refreshDevices();
        Idle.settle();
        String frame = host.server.server.url("/assets/frame.jpeg").toString();
        // the oven's newest picture (the recording tab asks for it once the oven has taken one)
        host.answer("user/camera/picture", "{\"picture\":\"" + frame + "\"}");
        host.answer("user/camera/record?", "[" + video(11, "2026-12-01 18:30:05", "a.mp4") + ","
                + video(12, "2026-12-02 12:00:10", "b.mp4") + "]");
        host.answer("user/camera/deleteVideo", "true");
        Intent next = openCameraFromDevicePage();
        assertEquals(VideoRecordActivity.class.getName(), next.getComponent().getClassName());

        // the recording tab's capsule blinks for as long as it is on screen: frames (and the layout passes, which
        // hold back the main thread's other messages until they have run) come only as the clock moves
        ShadowChoreographer.setPaused(true);
        ActivityController<VideoRecordActivity> page = Robolectric.buildActivity(VideoRecordActivity.class, next).setup();
        VideoRecordActivity camera = page.get();
        TabLayout tabs = camera.findViewById(R.id.tab_layout);
        frames(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).view.performClick();
        RecyclerView list = camera.findViewById(R.id.rv1);
        frames(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("the stove's two videos are listed", 2, list.getAdapter().getItemCount());

        // a tap on a made video plays it
        View second = row(list, "2026-12-02");
        second.findViewById(R.id.layout_generated).performClick();
        Intent[] started = new Intent[1];
        frames(() -> (started[0] = shadowOf(host.app).getNextStartedActivity()) != null);
        Intent play = started[0];
        assertNotNull("the player was asked for", play);
        assertEquals(DeviceRecordPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.example/b.mp4", ((VideoBean) play.getExtras().getSerializable("video")).getUrl());
        assertEquals("AA:BB:CC:00:11:22", play.getExtras().getString("mac"));

        // delete: choose the first video, confirm, and the list comes back without it
        camera.findViewById(R.id.tv_right_delete).performClick();
        row(list, "2026-12-01").findViewById(R.id.rl_layout).performClick();
        View delete = camera.findViewById(R.id.tv_delete);
        assertTrue("one video is chosen", delete.isEnabled());
        host.answer("user/camera/record?", "[" + video(12, "2026-12-02 12:00:10", "b.mp4") + "]");
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_right).performClick();
        RecordedRequest sent = host.requestTo("user/camera/deleteVideo");
        assertNotNull("the delete was sent", sent);
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.replace(" ", "").contains("\"idList\":[11]"));
        assertTrue(body, body.contains("AA:BB:CC:00:11:22"));
        frames(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("the list is read again", 1, list.getAdapter().getItemCount());

        // the back arrow closes the page, and the recording capsule's blink ends with it
        View blink = ((ViewGroup) camera.findViewById(R.id.recording_view)).getChildAt(0);
        camera.findViewById(R.id.iv_title_bar_arrow_back1).performClick();
        assertTrue(camera.isFinishing());
        page.pause().stop().destroy();
        float[] alpha = new float[3];
        for (int i = 0; i < alpha.length; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(130));
            alpha[i] = blink.getAlpha();
        }
        assertTrue("the closed page's capsule still blinks", alpha[0] == alpha[1] && alpha[1] == alpha[2]);
    }

    @Test
    public void selectAllChoosesEveryVideoAgainOnceTheChoiceWasClosed() throws Exception {
        host.answer("user/camera/record?", "[" + video(11, "2026-12-01 18:30:05", "a.mp4") + ","
                + video(12, "2026-12-02 12:00:10", "b.mp4") + "]");
        ActivityController<VideoRecordActivity> page = openCameraPage();
        VideoRecordActivity camera = page.get();
        TabLayout tabs = camera.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        RecyclerView list = camera.findViewById(R.id.rv1);
        frames(() -> list.getAdapter().getItemCount() == 2);
        View delete = camera.findViewById(R.id.tv_delete);

        // all chosen, then the choice closed
        camera.findViewById(R.id.tv_right_delete).performClick();
        camera.findViewById(R.id.tv_right_selectAll).performClick();
        assertTrue("select all chooses the videos", delete.isEnabled());
        camera.findViewById(R.id.img_close).performClick();

        // delete once more, and select all
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        camera.findViewById(R.id.tv_right_delete).performClick();
        assertFalse("nothing is chosen yet", delete.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        camera.findViewById(R.id.tv_right_selectAll).performClick();
        assertTrue("select all chooses the videos again", delete.isEnabled());
        page.pause().stop().destroy();
    }

    @Test
    public void theShootButtonRecordsOnTheStoveAndATapMoreStopsIt() throws Exception {
        String iotId = host.device.iotId;
        host.answer("user/camera/recordState", "true");
        ActivityController<VideoRecordActivity> page = openCameraPage();
        VideoRecordActivity camera = page.get();
        View shoot = camera.findViewById(R.id.sb_video);
        TextView label = camera.findViewById(R.id.tv_video_btn);
        View capsule = camera.findViewById(R.id.recording_view);
        assertEquals("开始录制", label.getText().toString());
        assertEquals(View.GONE, capsule.getVisibility());

        // a tap: the stove is told to record (by this user), and the app's API hears that recording started
        shoot.performClick();
        String start = host.requestTo("user/camera/recordState").getBody().readUtf8().replace(" ", "");
        assertTrue(start, start.contains("\"state\":1") && start.contains("AA:BB:CC:00:11:22"));
        frames(() -> capsule.getVisibility() == View.VISIBLE);
        assertEquals(1, videoSwitch(iotId));
        assertEquals("7", VirtualCloud.get().properties(iotId).getJSONObject("userId").getString("value"));
        assertEquals("the page shows the recording", View.VISIBLE, capsule.getVisibility());
        assertEquals("停止录制", label.getText().toString());

        // a tap more: the API hears the stop first, then the stove is told to stop
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        shoot.performClick();
        String stop = host.requestTo("user/camera/recordState").getBody().readUtf8().replace(" ", "");
        assertTrue(stop, stop.contains("\"state\":2") && stop.contains("AA:BB:CC:00:11:22"));
        frames(() -> capsule.getVisibility() == View.GONE);
        assertEquals(0, videoSwitch(iotId));
        assertEquals("开始录制", label.getText().toString());
        assertEquals("录制完成，请在视频列表查看", toastText());
        page.pause().stop().destroy();
    }

    @Test
    public void aRefusedRecordStateLeavesTheStoveRecordingUntilTheServerAnswersItsStopCode() throws Exception {
        String iotId = host.device.iotId;
        int[] refusal = {500};
        Dispatcher answers = host.server.server.getDispatcher();
        host.server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath() != null && request.getPath().contains("user/camera/recordState")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"status\":"
                            + refusal[0] + ",\"returnCode\":" + refusal[0] + ",\"msg\":\"录制服务暂不可用\",\"data\":null}");
                }
                return answers.dispatch(request);
            }
        });
        ActivityController<VideoRecordActivity> page = openCameraPage();
        VideoRecordActivity camera = page.get();
        View shoot = camera.findViewById(R.id.sb_video);
        View capsule = camera.findViewById(R.id.recording_view);

        // a refused start: the stove records all the same (it was told first), and the page says why the API refused
        shoot.performClick();
        assertNotNull(host.requestTo("user/camera/recordState"));
        frames(() -> capsule.getVisibility() == View.VISIBLE && "录制服务暂不可用".equals(toastText()));
        assertEquals(1, videoSwitch(iotId));
        assertEquals(View.VISIBLE, capsule.getVisibility());
        assertEquals("录制服务暂不可用", toastText());

        // a refused stop: the stove is not told to stop, and the page goes on showing the recording
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        shoot.performClick();
        assertNotNull(host.requestTo("user/camera/recordState"));
        frames(() -> capsule.getVisibility() == View.GONE);
        assertEquals("still recording", 1, videoSwitch(iotId));
        assertEquals(View.VISIBLE, capsule.getVisibility());

        // the refusal with code 10000 is answered by stopping the stove all the same
        refusal[0] = 10000;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        shoot.performClick();
        frames(() -> capsule.getVisibility() == View.GONE);
        assertEquals(0, videoSwitch(iotId));
        assertEquals(View.GONE, capsule.getVisibility());
        page.pause().stop().destroy();
    }

    /**
     * The camera page of the bound stove (its oven idle: a running oven's cell on the device page animates without
     * end), opened from its device page.
     */
    private ActivityController<VideoRecordActivity> openCameraPage() throws Exception {
        String iotId = host.device.iotId;
        VirtualCloud.get().setProperties(iotId, new JSONObject(
                "{\"WifiMac\":\"AA:BB:CC:00:11:22\",\"LStOvState\":0,\"StOvVideoSwitch\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        BindDeviceHelper.get().refreshDevices();
        Idle.settle();
        host.answer("user/camera/picture", "{\"picture\":\"" + host.server.server.url("/assets/frame.jpeg") + "\"}");
        Intent next = openCameraFromDevicePage();
        ShadowChoreographer.setPaused(true);
        ActivityController<VideoRecordActivity> page = Robolectric.buildActivity(VideoRecordActivity.class, next).setup();
        VideoRecordActivity camera = page.get();
        assertTrue("the recording tab is shown", frames(() -> camera.findViewById(R.id.sb_video) != null));
        return page;
    }

    private static int videoSwitch(String iotId) throws Exception {
        return VirtualCloud.get().properties(iotId).getJSONObject("StOvVideoSwitch").getInt("value");
    }

    /** The text of the newest toast (the app's toasts show their text in their own view). */
    private static String toastText() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(R.id.toast_text);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    private static String video(int id, String createTime, String file) {
        return "{\"id\":" + id + ",\"cover\":\"\",\"createTime\":\"" + createTime + "\",\"state\":2,\"videoSeconds\":20,"
                + "\"videoUrl\":\"http://video.example/" + file + "\"}";
    }

    /** Runs the main looper a frame at a time, the clock moving, until the condition holds (five seconds at most). */
    private static boolean frames(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The list's row that shows this date, laying the list out as the screen would. */
    private static View row(RecyclerView list, String date) {
        LinearLayout row = Views.findWithText(list, LinearLayout.class, date);
        assertNotNull("a row of " + date, row);
        return row;
    }
}
