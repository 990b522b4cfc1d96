/*
 * Builds a recipe with one stove and one program of two timed steps, then shows the start dialog
 * for it. It confirms without touching anything and checks the program handed to the start
 * listener. The test polls until the dialog is added and its confirm view exists before clicking,
 * then settles so that the listener has run.
 */
package com.torsavio.menu.dialog;

import androidx.fragment.app.FragmentActivity;

import com.torsavio.menu.R;
import com.torsavio.menu.data.CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO;
import com.torsavio.menu.data.CookbookParamDeviceEntity;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The panel's start dialog for a recipe: what is confirmed is the recipe's program as it stands. */
@RunWith(RobolectricTestRunner.class)
public class HxrNfcMenuDialogTest {

    /**
     * Both steps use mode 1 and the same temperature of 100, so the timer is the only value that
     * tells them apart.
     */
    private static CookbookParamDeviceEntity step(int temp, int timer) {
        CookbookParamDeviceEntity step = new CookbookParamDeviceEntity();
        step.setMode(1);
        step.setTemp(temp);
        step.setTimer(timer);
        return step;
    }

    /** A two-step program (10 minutes, then 5) confirmed without touching the wheels keeps each step's own time. */
    @Test
    public void eachStepKeepsItsOwnTimeWhenConfirmedAsShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO program = new DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO();
        List<CookbookParamDeviceEntity> steps = new ArrayList<>();
        steps.add(step(100, 10));
        steps.add(step(100, 5));
        program.setCookbookParamDeviceAgileList(steps);
        DeviceTypeToParamsDTOSDTO stove = new DeviceTypeToParamsDTOSDTO();
        stove.setTargetDevice(new DeviceInfoBean());
        ArrayList<DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO> programs = new ArrayList<>();
        programs.add(program);
        stove.setPublicMenuParameterDeviceDTOS(programs);
        ArrayList<DeviceTypeToParamsDTOSDTO> stoves = new ArrayList<>();
        stoves.add(stove);

        HxrNfcMenuDialog dialog = new HxrNfcMenuDialog();
        // A one-element array lets the lambda store the started program, since a lambda cannot
        // assign a local variable.
        DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO[] started = new DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO[1];
        dialog.setStartCookLister((device, param) -> started[0] = param);
        dialog.showDialog(host, stoves, 0, "清蒸鲈鱼");
        // The dialog is shown through the fragment manager, so its views are polled for before the
        // click instead of being looked up at once.
        Idle.until(() -> dialog.isAdded() && dialog.findViewById(R.id.tv_right) != null);

        dialog.findViewById(R.id.tv_right).performClick();
        Idle.settle();

        assertNotNull("the program is started", started[0]);
        // Expects 10 and then 5; if one step's time were applied to both steps, one of these two
        // checks would fail.
        assertEquals(Integer.valueOf(10), started[0].getCookbookParamDeviceAgileList().get(0).getTimer());
        assertEquals(Integer.valueOf(5), started[0].getCookbookParamDeviceAgileList().get(1).getTimer());
    }
}
