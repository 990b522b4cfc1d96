package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.google.android.material.tabs.TabLayout;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.testing.FixedHosts;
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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera page's video list: a record that has no video yet gets one from its generate button, which asks for the
 * record's detail, fetches its frames (the oven's snapshots, then the closing animation) into the cache, stitches them
 * into a video and uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class OvenCameraVideoTest {
    private static final String PK = DeviceInfoEnum.T70BC02.getProductKey();
    private static final String MAC = "AA:BB:CC:00:11:22";
    private static final String SNAPSHOTS = "snap-bucket.example";
    private static final String FOOTER = "assets-cdn.example";
    private DeviceHost host;
    private FixedHosts pictures;
    /** The pictures that the page fetched, by address. */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
        // the hosts that the page fetches pictures from, on this machine: each picture is answered with its own address
        pictures = new FixedHosts(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String url = "https://" + request.getHeader("Host") + request.getPath();
                paths.add(url);
                return new MockResponse().setBody(url);
            }
        }, SNAPSHOTS, FOOTER);
    }

    @After
    public void stopServers() throws Exception {
        try {
            host.stop();
        } finally {
            pictures.close();
        }
    }

    @Test
    public void theGenerateButtonOfARecordFetchesItsFramesAndTheClosingAnimation() throws Exception {
        generateTheRecordsVideo();
        // its two snapshots, the last repeated to a second of video (12 frames), then the 36 frames of the closing
        // animation, into the cache folder named after the record, in order
        String snapshots = "https://" + SNAPSHOTS + "/images/snap/" + MAC + "/7/20261203/9001/";
        String footer = "https://" + FOOTER + "/assets/images/smartcook/end/main_00036_";
        File folder = new File(host.app.getCacheDir(), "Camera/marspic/9001");
        assertEquals("each picture fetched", 38, new HashSet<>(paths).size());
        assertEquals(48, folder.list().length);
        assertEquals(snapshots + "00001.jpeg", content(new File(folder, "00001.jpeg")));
        assertEquals(snapshots + "00002.jpeg", content(new File(folder, "00002.jpeg")));
        assertEquals(snapshots + "00002.jpeg", content(new File(folder, "00012.jpeg")));
        assertEquals(footer + "00000.png", content(new File(folder, "00013.png")));
        assertEquals(footer + "00035.png", content(new File(folder, "00048.png")));
    }

    /**
     * Opens the camera page of a stove with one record whose video is not made yet, and taps the record's generate
     * button: the page asks for the record's detail, fetches its frames and hands them to the stitching.
     * Under Robolectric the stitching stops at once: the sandbox lists no AVC encoder, and MediaCodec.createInputSurface
     * is native with no shadow (null surface), so ImageToVideoConverter throws and the page says that the video could
     * not be made; the upload that follows on a device (file/upload/video, user/camera/video) is not reached.
     */
    private void generateTheRecordsVideo() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"WifiMac\":\"" + MAC + "\",\"LStOvState\":0,\"StOvVideoSwitch\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        BindDeviceHelper.get().refreshDevices();
        Idle.settle();
        host.answer("user/camera/picture", "{\"picture\":\"" + host.server.server.url("/assets/frame.jpeg") + "\"}");
        // one record of the oven, whose video is not made yet (state 1), and its detail: two snapshots
        host.answer("user/camera/record?", "[{\"id\":21,\"cover\":\"\",\"createTime\":\"2026-12-03 19:00:05\","
                + "\"state\":1,\"videoSeconds\":0,\"videoUrl\":\"\"}]");
        host.answer("user/camera/record/21", "{\"id\":21,\"deviceMac\":\"" + MAC + "\",\"userId\":7,"
                + "\"dateString\":\"20261203\",\"recordId\":\"9001\",\"pictureCount\":2,\"state\":1}");
        // the user allowed the page's media permissions earlier
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);

        // the camera page of the stove (as its oven cell opens it), on its list tab
        Intent open = new Intent(host.app, VideoRecordActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        ShadowChoreographer.setPaused(true);
        ActivityController<VideoRecordActivity> page = Robolectric.buildActivity(VideoRecordActivity.class, open).setup();
        VideoRecordActivity camera = page.get();
        TabLayout tabs = camera.findViewById(R.id.tab_layout);
        frames(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).view.performClick();
        RecyclerView list = camera.findViewById(R.id.rv1);
        frames(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View record = row(list);
        assertEquals("the record offers to make its video", View.VISIBLE,
                record.findViewById(R.id.layout_not_generated).getVisibility());

        record.findViewById(R.id.btn_start).performClick();
        frames(() -> row(list).findViewById(R.id.ll_generating).getVisibility() == View.VISIBLE);
        assertEquals("the record shows that its video is being made", View.VISIBLE,
                row(list).findViewById(R.id.ll_generating).getVisibility());
        assertNotNull("the record's detail was asked for", host.requestTo("user/camera/record/21"));

        // the frames are all in: the page makes the folder for the video and starts the stitching
        File videos = new File(host.app.getCacheDir(), "Camera/marsvideo");
        boolean stitching = frames(videos::isDirectory, 20);
        Idle.settle();
        page.pause().stop().destroy();
        assertTrue("the frames were fetched and handed to the stitching (" + paths.size() + " fetched)",
                stitching);
    }

    private static String content(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The list's only row, laid out as the screen would. */
    private static View row(RecyclerView list) {
        LinearLayout row = Views.findWithText(list, LinearLayout.class, "2026-12-03");
        assertNotNull("the record's row", row);
        return row;
    }

    private static boolean frames(BooleanSupplier condition) throws InterruptedException {
        return frames(condition, 5);
    }

    /** Runs the main looper a frame at a time, the clock moving, until the condition holds (for so many seconds at most). */
    private static boolean frames(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
