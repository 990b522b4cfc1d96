package com.aliyun.iot.ilop.page.devadd.service.onekeystart;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.tortelin.mylibrary.dev.CookBookInfoNew;
import com.tortelin.mylibrary.dev.CookbookParamNew;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One-key start, as the recipe pages call it: the provider at /dev/onekeystart gets the chosen recipe and the
 * bound stove (iotId, product key); for a Q6 stove whose oven is idle with its door shut it sends the recipe to
 * the stove and then starts it, and says so to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyStartTest {
    private DeviceLayer layer;

    @Before
    public void signedIn() throws Exception {
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        layer.close();
    }

    /** Starts the one-step steamed fish recipe on the stove, as the recipe page does, and returns what the caller hears. */
    private static String startsTheSteamedFish(VirtualCloud.Device stove) throws Exception {
        CookbookParamNew step = new CookbookParamNew();
        step.setMode(1);
        step.setTemp(100);
        step.setTimer(20);
        step.setValid(1);
        CookBookInfoNew recipe = new CookBookInfoNew();
        recipe.setCookbookID(12);
        recipe.setCookbookName("清蒸鲈鱼");
        recipe.setCookbookParam(new ArrayList<>(Collections.singletonList(step)));

        IOneKeyStartModuleService service =
                (IOneKeyStartModuleService) ARouter.getInstance().build("/dev/onekeystart").navigation();
        String[] result = new String[1];
        service.setOneKeyStartRequest(stove.iotId, stove.productKey, 12, recipe, new OneKeyStartCallback() {
            @Override
            public void onOneKeyStartFailed(String message) {
                result[0] = "failed: " + message;
            }

            @Override
            public void onOneKeyStartSuccess() {
                result[0] = "started";
            }
        });

        assertTrue("the caller hears back", Idle.until(() -> result[0] != null));
        return result[0];
    }

    @Test
    public void aRecipeStartsOnAnIdleQ6Stove() throws Exception {
        VirtualCloud.Device stove = layer.bind("a17JZbZVctc");
        // the stove has reported: oven idle, door shut, no fault
        VirtualCloud.get().setProperties(stove.iotId, new JSONObject()
                .put("StOvState", 0).put("StOvDoorState", 0).put("ErrorCode", 0).put("SysPower", 0));
        Idle.settle();

        String result = startsTheSteamedFish(stove);
        assertEquals("started", result);
        JSONObject props = VirtualCloud.get().properties(stove.iotId);
        assertEquals("清蒸鲈鱼", props.getJSONObject("CookbookName").getString("value"));
        assertEquals(100, props.getJSONObject("CookbookParam").getJSONArray("value").getJSONObject(0).getInt("Temp"));
        assertEquals("the stove is switched on", 1, props.getJSONObject("SysPower").getInt("value"));
        assertEquals("multi-stage cooking", 2, props.getJSONObject("MultiMode").getInt("value"));
        assertEquals("and it runs", 0, props.getJSONObject("StOvOperation").getInt("value"));
    }

    @Test
    public void aQ6StoveThatDoesNotReportItsDoorStillStarts() throws Exception {
        VirtualCloud.Device stove = layer.bind("a17JZbZVctc");
        // the stove has reported: oven idle, no fault, and nothing of its door
        VirtualCloud.get().setProperties(stove.iotId, new JSONObject()
                .put("StOvState", 0).put("ErrorCode", 0).put("SysPower", 0));
        Idle.settle();

        assertEquals("started", startsTheSteamedFish(stove));
    }

    @Test
    public void aStoveNeitherOnlineNorOfflineIsReportedAsAFailedStart() throws Exception {
        VirtualCloud.Device stove = layer.bind("a11Fvu7mkxA");
        // the X502 stove's link state is neither online (1) nor offline (3): it is not yet activated
        VirtualCloud.get().setStatus(stove.iotId, 0);
        Idle.settle();

        String result = startsTheSteamedFish(stove);
        assertEquals("failed: 启动失败，请确保APP和设备处于正常状态", result);
    }
}
