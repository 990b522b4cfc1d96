package com.aliyun.iot.ilop.template.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity;
import com.aliyun.iot.ilop.page.devadd.service.CaptureParseService;
import com.aliyun.iot.ilop.page.devop.devbase.activity.DevShareActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.DevShareManageBlackActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.ModifyDevNameActivity;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.BindStateCell;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.DeviceNameCell;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.ShareStateCell;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonBirthdayManageActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.king.zxing.util.CodeUtils;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stove's settings, opened from the title bar of its control page: the routers keep a product that the
 * server marks as not unit-based on the bundled settings page, and its unbind row, once confirmed, takes the
 * device off the account in the IoT cloud and closes the page. Its name row renames the device; its share row
 * shows the share code and leads to the accounts that took it up, from which the family settings take it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDeviceSettingTest {
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    /** The settings page, opened from the title bar of the stove's control page. */
    private ActivityController<NewTemplateSettingActivity> openSettings() {
        Intent pageIntent = new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, pageIntent);

        page.findViewById(R.id.iv_title_bar_right_action).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the settings page was asked for", next);
        assertEquals(NewTemplateSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewTemplateSettingActivity.class, next).setup();
    }

    /** A user's tap, a moment after the one before: the rows and the routers take quicker ones for a double tap. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    @Test
    public void theSettingsRowsOpenFromTheTitleBarAndUnbindingTakesTheDeviceOffTheAccount() throws Exception {
        NewTemplateSettingActivity settings = openSettings().get();
        RecyclerView list = settings.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // device_setting_x8bc01.json: name, share, firmware, three link rows, unbind, and the lines between
        assertEquals(13, list.getAdapter().getItemCount());

        BindStateCell[] unbind = new BindStateCell[1];
        Idle.until(() -> (unbind[0] = Views.find(list, BindStateCell.class)) != null);
        assertNotNull("the unbind row is on the page", unbind[0]);
        unbind[0].findViewById(R.id.btn_bind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the unbind asks first", confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.tv_right).performClick();

        Idle.until(() -> VirtualCloud.get().find(host.device.iotId).owner == null && settings.isFinishing());
        assertTrue("the device left the account", VirtualCloud.get().boundDevices().stream()
                .noneMatch(d -> d.iotId.equals(host.device.iotId)));
        assertTrue("the settings page closed", settings.isFinishing());
    }

    @Test
    public void theNameRowRenamesTheDeviceAndShowsTheNewName() throws Exception {
        ActivityController<NewTemplateSettingActivity> settings = openSettings();
        RecyclerView list = settings.get().findViewById(R.id.main_view);
        DeviceNameCell[] name = new DeviceNameCell[1];
        assertTrue(Idle.until(() -> (name[0] = Views.find(list, DeviceNameCell.class)) != null));
        tap(name[0]);
        ModifyDevNameActivity rename = Screen.launch(ModifyDevNameActivity.class, host.nextStarted());
        ((EditText) rename.findViewById(R.id.modify_name_et)).setText("Kitchen stove");
        rename.findViewById(R.id.right_tv).performClick();

        assertTrue("the name page closes", Idle.until(rename::isFinishing));
        assertEquals("Kitchen stove", VirtualCloud.get().find(host.device.iotId).nickName);
        // back on the settings, the row shows the new name
        settings.pause().resume();
        assertTrue("the row shows the new name",
                Idle.until(() -> "Kitchen stove".contentEquals(((TextView) name[0].findViewById(R.id.tv_value)).getText())));
    }

    @Test
    public void aMemberWhoScannedTheShareCodeIsListedAndRemovingHerTakesTheDeviceBack() throws Exception {
        // her account on the IoT platform is named by the auth code that the app's server gave her
        String member = "Lina";
        // the owner's profile, kept since the sign-in; the family's members as the app's server has them
        UserLocalDataUtil.saveAccountEntry(new AccountEntry());
        host.answer("user/link/shareMember",
                "[{\"userId\":8,\"nickname\":\"" + member + "\",\"deviceIdList\":[\"" + host.device.iotId + "\"]}]");
        ActivityController<NewTemplateSettingActivity> settings = openSettings();
        RecyclerView list = settings.get().findViewById(R.id.main_view);
        ShareStateCell[] share = new ShareStateCell[1];
        assertTrue(Idle.until(() -> (share[0] = Views.find(list, ShareStateCell.class)) != null
                && share[0].findViewById(R.id.layout_content).getVisibility() == View.VISIBLE));

        // the owner shows the device's share code, and the member scans it on her phone
        tap(share[0]);
        ActivityController<DevShareActivity> page = Robolectric.buildActivity(DevShareActivity.class, host.nextStarted()).setup();
        ImageView qr = page.get().findViewById(R.id.qr_iv);
        assertTrue(Idle.until(() -> qr.getDrawable() != null));
        String code = CodeUtils.parseQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        page.pause().stop().destroy();
        VirtualCloud.get().login(member);
        Activity phone = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureParseService.parseCaptureResult(phone, code);
        assertTrue("the member took the share up", Idle.until(phone::isFinishing));
        VirtualCloud.get().login("auth-code");

        // back on the settings, the share row counts her and leads to the share members, which list her
        settings.pause().resume();
        String one = settings.get().getString(R.string.dev_share_family_num, 1);
        assertTrue(Idle.until(() -> one.contentEquals(((TextView) share[0].findViewById(R.id.tv_value)).getText())));
        tap(share[0]);
        page = Robolectric.buildActivity(DevShareActivity.class, host.nextStarted()).setup();
        tap(page.get().findViewById(R.id.dev_share_rl));
        ActivityController<DevShareManageBlackActivity> manage =
                Robolectric.buildActivity(DevShareManageBlackActivity.class, host.nextStarted()).setup();
        page.pause().stop().destroy();
        RecyclerView members = manage.get().findViewById(R.id.rv_list);
        assertTrue("the owner's share members list her",
                Idle.until(() -> Views.findWithText(members, View.class, member) != null));

        // removed as a family member, she is no longer among the share members: the device was taken back
        manage.get().findViewById(R.id.cl_go_to_family_manage_page).performClick();
        FamilySettingBlackActivity family = Screen.launch(FamilySettingBlackActivity.class, host.nextStarted());
        ViewGroup rows = family.findViewById(R.id.flow_family_item);
        // the owner, a line, the member
        assertTrue(Idle.until(() -> rows.getChildCount() == 3));
        rows.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue("the device was taken back from her", Idle.until(() -> {
            manage.pause().resume();
            return Views.findWithText(members, View.class, member) == null;
        }));
    }

    /** The birthday page that a stove's settings lead to (its birthday row): a name is cut to ten characters. */
    @Test
    public void aBirthdayNameCutToTenCharactersIsSavedOnce() throws Exception {
        host.answer("userBirthday/getList",
                "[{\"birthday\":\"\",\"createTime\":\"\",\"updateTime\":\"\",\"name\":\"Mum\",\"userId\":7,\"id\":5,\"deviceIndex\":1}]");
        CommonBirthdayManageActivity page = Screen.launch(CommonBirthdayManageActivity.class,
                new Intent(host.app, CommonBirthdayManageActivity.class).putExtra("iotId", host.device.iotId));
        EditText name = page.findViewById(R.id.bmw_1).findViewById(R.id.name_et);
        assertTrue(Idle.until(() -> "Mum".contentEquals(name.getText())));

        name.setText("Grandmother");
        RecordedRequest saved = host.requestTo("userBirthday/update/5");
        assertNotNull("the name was saved", saved);
        assertTrue(saved.getBody().readUtf8().contains("\"Grandmothe\""));
        assertNull("and saved once", host.requestTo("userBirthday/update/"));
    }
}
