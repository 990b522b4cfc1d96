/*
 * Launches the family settings screens against a DeviceHost with one bound device and canned
 * server answers. The first test follows the device entry to device management and waits for the
 * share sheet that opens for the only device. It then decodes the sheet's QR bitmap and checks the
 * share code's prefix. The second test lists one member beside the account's own row, answers the
 * member list as empty, and deletes the member through the confirm dialog. It then checks both the
 * delete request and that the row leaves.
 */
package com.aliyun.iot.ilop.homepage.family;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.homepage.dialog.ShareDeviceDialogBlack;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.king.zxing.util.CodeUtils;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Family settings' device management: the owner's one device is offered to the family by its share code. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDeviceShareTest {
    private DeviceHost host;

    @After
    public void leave() throws Exception {
        host.stop();
    }

    /**
     * Returns the first share dialog whose view exists, so a dialog added but not yet created does
     * not count. A null means none yet, and Idle.until keeps polling on it.
     */
    private static ShareDeviceDialogBlack shareDialog(FamilyDeviceManageBlackActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDeviceDialogBlack && f.getView() != null) {
                return (ShareDeviceDialogBlack) f;
            }
        }
        return null;
    }

    @Test
    public void theDeviceManagementShowsTheShareCodeOfTheOwnersDevice() throws Exception {
        host = DeviceHost.withBound(DeviceInfoEnum.X8BC01.getProductKey());
        // The account's equipment is answered as an empty list before the screen starts.
        host.answer("user/equipment", "[]");
        FamilySettingBlackActivity family = Screen.launch(FamilySettingBlackActivity.class,
                new Intent(host.app, FamilySettingBlackActivity.class));
        family.findViewById(R.id.layout_device).performClick();
        Intent next = host.nextStarted();
        assertNotNull(next);
        assertEquals(FamilyDeviceManageBlackActivity.class.getName(), next.getComponent().getClassName());
        FamilyDeviceManageBlackActivity page = Screen.launch(FamilyDeviceManageBlackActivity.class, next);

        ShareDeviceDialogBlack[] dialog = new ShareDeviceDialogBlack[1];
        // The sheet is expected to open by itself once the page sees a single device, with no tap.
        assertTrue("the share sheet opens for the only device", Idle.until(() -> (dialog[0] = shareDialog(page)) != null));
        ImageView qr = dialog[0].getView().findViewById(R.id.iv_qr_code);
        assertTrue(Idle.until(() -> qr.getDrawable() != null));
        // The bitmap is decoded with the same QR library, so the check reads the encoded text
        // itself and prints it if the prefix differs.
        String code = CodeUtils.parseQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(code, code.startsWith("THING_SHARE&qrKey="));
    }

    @Test
    public void aDeletedMemberWithoutDevicesLeavesTheMemberList() throws Exception {
        host = DeviceHost.withBound(DeviceInfoEnum.X8BC01.getProductKey());
        host.answer("user/equipment", "[]");
        host.answer("user/me", "{\"id\":\"7\",\"nickname\":\"Me\",\"familyName\":\"Home\"}");
        host.answer("user/link/shareMember", "[{\"userId\":11,\"nickname\":\"Ann\",\"isOwner\":false,\"deviceIdList\":[]}]");
        AccountEntry me = new AccountEntry();
        me.setId("7");
        me.setNickname("Me");
        // The saved account has the same id and nickname as the user/me answer.
        UserLocalDataUtil.saveAccountEntry(me);
        FamilySettingBlackActivity family = Screen.launch(FamilySettingBlackActivity.class,
                new Intent(host.app, FamilySettingBlackActivity.class));
        ViewGroup members = family.findViewById(R.id.flow_family_item);
        // the account's own row, a line, the member's row
        assertTrue("the member is listed", Idle.until(() -> members.getChildCount() == 3));

        // The member list is answered as empty before the delete, so the reload after it brings no
        // members and the rows drop from three to one.
        host.answer("user/link/shareMember", "[]");
        members.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The request to the member's path, ending in userId 11, is checked only after the
        // dialog's right button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertNotNull("the delete reaches the server", host.requestTo("user/link/shareMember/11"));
        assertTrue("only the account's own row is left", Idle.until(() -> members.getChildCount() == 1));
    }
}
