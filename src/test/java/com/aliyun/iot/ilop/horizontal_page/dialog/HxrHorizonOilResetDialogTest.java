/*
 * Shows the landscape oil-box dialog in a Robolectric `FragmentActivity` and drives one reset
 * through it. The dialog is given a fake oil box that always reports the "clean me" state and
 * completes every reset at once with success. The test waits for the dialog to be added and
 * inflated, clicks the reset text, lets pending work run, and checks two things: the dialog is no
 * longer added, and the callback passed to `showDialog` has run.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The landscape page's oil box dialog: a reset that the device takes closes it and tells the page that opened it. */
@RunWith(RobolectricTestRunner.class)
public class HxrHorizonOilResetDialogTest {

    /** An oil box that asks to be cleaned, and whose device takes each reset. */
    private static final class FullOilBox implements IOilClear {
        @Override
        public int getOilClearState() {
            // Returns ON, so the dialog treats the box as full and the reset path applies.
            return SwitchEnum.ON.getValue();
        }

        @Override
        public int getTopImageRes() {
            // Returns 0 as the image resource, so no top image is supplied.
            return 0;
        }

        @Override
        public void setValueChangedListener(OnParamChangeListener<SwitchEnum> listener) {
        }

        @Override
        public void setOilClearState(IPanelCallback panelCallback) {
            // Completes synchronously with success and no data, so the dialog's success handling
            // runs inside the click itself, with no device round trip.
            panelCallback.onComplete(true, null);
        }

        @Override
        public void removeListener() {
        }
    }

    @Test
    public void aResetTheDeviceTakesClosesTheDialogAndTellsItsOpener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HxrHorizonOilResetDialog dialog = new HxrHorizonOilResetDialog();
        dialog.setOilBoxState(new FullOilBox());
        // A one-element array lets the lambda record the callback, since a captured local must be
        // effectively final.
        boolean[] reset = new boolean[1];
        dialog.showDialog(host, () -> reset[0] = true);
        // The dialog is added through a fragment transaction, so its views exist only after the
        // main looper has run. Clicking before then would find no `tv_oil_reset`.
        Idle.until(() -> dialog.isAdded() && dialog.findViewById(R.id.tv_oil_reset) != null);

        dialog.findViewById(R.id.tv_oil_reset).performClick();
        // Lets the dismissal and the opener's callback posted by the click run before the asserts.
        Idle.settle();

        assertFalse("the dialog is closed", dialog.isAdded());
        assertTrue("the opener hears of the reset", reset[0]);
    }
}
