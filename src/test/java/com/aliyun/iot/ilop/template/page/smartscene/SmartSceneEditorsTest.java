package com.aliyun.iot.ilop.template.page.smartscene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.google.gson.Gson;
import com.tortelin.mylibrary.dev.BindDeviceInfo;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The two smart-scene editors, opened as the home page's scene cards open them (by the scene's id): each loads
 * its scene from the app's API, offers the account's stove of a model that the scene supports, and saves the
 * scene for that stove, after which the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSceneEditorsTest {
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        host.device.productModel = "X8BC01";
        BindDeviceHelper.get().refreshDevices();
        Idle.until(() -> {
            BindDeviceInfo bound = BindDeviceHelper.get().getDeviceInfoByIotId(host.device.iotId);
            return bound != null && bound.getDeviceInfo() != null && "X8BC01".equals(bound.getDeviceInfo().getProductModel());
        });
        Idle.settle();
        // the product list of the app's API, as the device list keeps it once the list has loaded (a product list
        // that an earlier start cached is read again on each refresh): an integrated stove (category 2)
        BindDeviceHelper.get().addHxrDeviceInfoByProductKey(PK, new Gson().fromJson(
                "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"categoryId\":2,\"cabinetType\":1}",
                HxrDeviceConfigInfoEntity.class));
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    private static String scene(int id, String code, String title) {
        return "{\"id\":" + id + ",\"code\":\"" + code + "\",\"title\":\"" + title + "\",\"type\":2,\"image\":\"\","
                + "\"icon\":\"\",\"tip\":\"\",\"isCooker\":1,\"isWasher\":0,\"isDefault\":1,\"deviceTypeList\":[\"X8BC01\"]}";
    }

    private Activity open(String path, int sceneId, Class<? extends Activity> page) {
        Bundle bundle = new Bundle();
        bundle.putInt("sceneId", sceneId);
        ARouter.getInstance().build(path).with(bundle).navigation();
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Screen.launch(page, next);
    }

    private JSONObject savedScene() throws Exception {
        RecordedRequest request;
        while ((request = host.server.server.takeRequest(10, TimeUnit.SECONDS)) != null) {
            if ("POST".equals(request.getMethod()) && request.getPath().endsWith("device/scene")) {
                return new JSONObject(request.getBody().readUtf8());
            }
        }
        return null;
    }

    @Test
    public void theHoodDelayedOffLinkageIsSavedForTheStove() throws Exception {
        host.answer("device/scene/9", scene(9, "HOOD_CLOSE", "烟机延时关闭"));
        Activity editor = open("/dev/template/autorun", 9, TemplateAutoRunActivity.class);
        TextView save = editor.findViewById(R.id.btn_action);
        // the button gets its word once the scene has loaded (it is shown and enabled before that, without a listener)
        Idle.until(() -> save.getText().length() > 0);
        assertEquals("a supported stove is on the account", "开启", save.getText().toString());

        save.performClick();
        Idle.until(editor::isFinishing);
        JSONObject sent = savedScene();
        assertNotNull("the scene was saved (last toast: " + ShadowToast.getTextOfLatestToast() + ")", sent);
        assertEquals(9, sent.getInt("sceneId"));
        assertEquals(host.device.iotId, sent.getString("deviceId"));
        assertTrue("the editor closed", editor.isFinishing());
    }

    @Test
    public void theRightBurnerTimerSceneIsSavedForTheStove() throws Exception {
        host.answer("device/scene/2", scene(2, "RIGHT_STOVE_TIME", "右灶定时"));
        Activity editor = open("/dev/template/onekeyrun", 2, TemplateOneKeyRunActivity.class);
        TextView save = editor.findViewById(R.id.btn_action);
        // the button gets its word once the scene has loaded (it is shown and enabled before that, without a listener)
        Idle.until(() -> save.getText().length() > 0);
        assertEquals("a supported stove is on the account", "开启", save.getText().toString());

        save.performClick();
        Idle.until(editor::isFinishing);
        JSONObject sent = savedScene();
        assertNotNull("the scene was saved (last toast: " + ShadowToast.getTextOfLatestToast() + ")", sent);
        assertEquals(2, sent.getInt("sceneId"));
        assertEquals(host.device.iotId, sent.getString("deviceId"));
        assertTrue("the editor closed", editor.isFinishing());
    }

    @Test
    public void theSavedHoodGearOfTheHoodStoveLinkageIsKeptWhenSavedAgain() throws Exception {
        // a scene saved before for the stove, whose config names the hood gear but lists no hoods
        JSONObject config = new JSONObject().put("orderName", "HoodStoveLink").put("orderOpenVal", 3)
                .put("hoodSpeedName", "高速");
        JSONObject user = new JSONObject().put("id", 31).put("sceneId", 6).put("deviceId", host.device.iotId)
                .put("configJson", config.toString());
        host.answer("device/scene/6", new JSONObject(scene(6, "HOOD_STOVE_AUTO", "烟灶联动")).put("sceneUser", user).toString());
        Activity editor = open("/dev/template/autorun", 6, TemplateAutoRunActivity.class);
        // a saved scene hides the first-save button once it has loaded, and offers the modify row
        View first = editor.findViewById(R.id.btn_action);
        Idle.until(() -> first.getVisibility() == View.GONE);

        editor.findViewById(R.id.btn_modify).performClick();
        Idle.until(editor::isFinishing);
        JSONObject sent = savedScene();
        assertNotNull("the scene was saved (last toast: " + ShadowToast.getTextOfLatestToast() + ")", sent);
        assertEquals("开启灶具后，烟机自动运行高速", sent.getString("instructString"));
    }
}
