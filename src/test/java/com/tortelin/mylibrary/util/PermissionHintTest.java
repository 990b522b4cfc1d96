/*
 * Shows the camera permission hint on a plain AppCompat activity and checks the dialog that
 * HxrPermissionDialogUtil keeps. The title and content come from string resources, and the window
 * gravity is TOP. dismissPermissionHintDialog both hides the dialog and drops the kept reference.
 */
package com.tortelin.mylibrary.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tortelin.mylibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dialog that tells why a permission is asked, shown at the top while the system asks. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHintTest {

    @Test
    public void theHintExplainsThePermissionAtTheTopAndGoesWhenTheAnswerComes() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HxrPermissionDialogUtil.showHxrPermissionHintDialog(screen, HxrPermissionEnum.PERMISSION_CAMERA);
        AlertDialog hint = HxrPermissionDialogUtil.getDialog();
        assertTrue(hint.isShowing());
        // The expected texts are read from the same screen's resources, so the check follows the
        // build's strings.
        assertEquals(screen.getString(R.string.hxr_provide_service_hint),
                ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(screen.getString(R.string.hxr_provide_service_permission_camera),
                ((TextView) hint.findViewById(R.id.tv_content)).getText().toString());
        // The position is read from the window attributes, where gravity places the dialog at the
        // top of the screen.
        assertEquals(Gravity.TOP, hint.getWindow().getAttributes().gravity);

        HxrPermissionDialogUtil.dismissPermissionHintDialog();
        assertFalse(hint.isShowing());
        // getDialog gives null after dismissal, so the util no longer holds the dismissed dialog.
        assertNull(HxrPermissionDialogUtil.getDialog());
    }
}
