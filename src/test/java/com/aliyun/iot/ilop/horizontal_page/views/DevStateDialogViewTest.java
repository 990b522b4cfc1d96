/*
 * Builds each of the three start-dialog state views (stove, dishwasher and new stove) directly
 * from the application context. Each is given a title through `showTitle`, and the test checks
 * that the view with id `tv_title` shows exactly that string, so all three layouts must carry that
 * id.
 */
package com.aliyun.iot.ilop.horizontal_page.views;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.horizontal_page.washer.view.WasherStateDialogView;
import com.aliyun.iot.ilop.horizontal_page_new.views.DevStateDialogViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The device-state views of the start dialogs (stove, dishwasher, new stove) show the title they are given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevStateDialogViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachStateViewShowsItsTitle() {
        // Each view is built with only the application context and no parent or activity; the test
        // relies on `showTitle` working in that state.
        DevStateDialogView stove = new DevStateDialogView(context);
        stove.showTitle("设备状态");
        assertTitle(stove, "设备状态");

        WasherStateDialogView washer = new WasherStateDialogView(context);
        washer.showTitle("洗碗机状态");
        assertTitle(washer, "洗碗机状态");

        DevStateDialogViewNew stoveNew = new DevStateDialogViewNew(context);
        stoveNew.showTitle("集成灶状态");
        assertTitle(stoveNew, "集成灶状态");
    }

    private static void assertTitle(View view, String title) {
        // `findViewById` is used on each view itself, so the title view must live inside its own
        // layout; a layout without `tv_title` fails the not-null check.
        TextView shown = view.findViewById(R.id.tv_title);
        assertNotNull("the view has its title", shown);
        // `getText` returns a `CharSequence`, which may be spanned, so it is turned into a
        // `String` before comparing.
        assertEquals(title, shown.getText().toString());
    }
}
