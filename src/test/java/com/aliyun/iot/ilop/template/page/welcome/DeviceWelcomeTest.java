/*
 * Walks a product's first opening: the device page is requested from a bare host activity, the
 * introduction is stepped through by taps near its right edge, and its result is handed back so
 * that the control page follows. The setup stores false under the product's "-welcome" key so the
 * introduction is due, and the case checks that the key reads true at the end. tapRight finds a
 * shown page with findPage and sends it a short touch; findPage searches the view tree depth-first
 * for a FIT_XY picture.
 */
package com.aliyun.iot.ilop.template.page.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first visit to a product's control page shows its introduction first: the pages step forward with a
 * tap on the right, the last one closes the introduction, and only then does the control page open; the
 * product counts as introduced from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWelcomeTest {
    private static final String PK = DeviceInfoEnum.X8GCZ01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        host.answer("model/bydn", "{\"model\":\"X8GCZ01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8GCZ01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        // False makes this product due for its introduction; the other tests store true to skip
        // it.
        CacheUtils.APP.put(PK + "-welcome", false);
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theFirstVisitWalksThroughTheIntroductionBeforeTheControlPage() {
        // A bare FragmentActivity is the caller, so the introduction's result can later be handed
        // to it with receiveResult.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(home, host.device.iotId, PK, "集成灶");
        Intent intro = host.nextStarted();
        assertNotNull("a page was opened", intro);
        assertEquals(CommonDeviceWelcomeActivity.class.getName(), intro.getComponent().getClassName());

        CommonDeviceWelcomeActivity welcome = Screen.launch(CommonDeviceWelcomeActivity.class, intro);
        View pages = welcome.findViewById(R.id.welcome_convenient);
        // Two taps cover the pages: the first must leave the introduction open, and the second, on
        // the last page, finishes it with RESULT_OK.
        tapRight(welcome, pages);
        assertTrue("the first of two pages steps on", !welcome.isFinishing());
        tapRight(welcome, pages);
        assertTrue("the last page closes the introduction", welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());

        // Handing the result to the caller is what brings the control page; without it, nothing
        // follows the introduction.
        shadowOf(home).receiveResult(intro, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        Intent next = host.nextStarted();
        // Intents without a component are skipped until one names a page class, or until none is
        // left.
        while (next != null && next.getComponent() == null) {
            next = host.nextStarted(); // what the introduction asked the system for on its way (its notice check)
        }
        assertNotNull("the control page follows", next);
        assertEquals(TemplateDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Boolean.TRUE, CacheUtils.APP.get(PK + "-welcome", Boolean.class));
    }

    private static void tapRight(Activity activity, View pages) {
        ImageView page = null;
        // The pager can have no page drawn yet, so the search runs at most twice, letting the
        // looper settle after each try.
        for (int i = 0; page == null && i < 2; i++) {
            page = findPage(pages);
            Idle.settle();
        }
        assertNotNull("an introduction page is shown", page);
        // The tap lands at 90% of the screen width, for example x = 972 on a 1080-pixel display,
        // at a height of 100.
        float x = activity.getResources().getDisplayMetrics().widthPixels * 0.9f;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the up event comes 50 ms later, making a short tap
        // and not a long press.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
        Idle.settle();
    }

    /** A page of the introduction: the full-size pictures that the pager holds (the dots are not). */
    private static ImageView findPage(View root) {
        // Only full-size FIT_XY pictures count as pages, and the first one found in depth-first
        // order is returned.
        if (root instanceof ImageView && ((ImageView) root).getScaleType() == ImageView.ScaleType.FIT_XY) {
            return (ImageView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findPage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
