/*
 * Checks that the landscape stove strip's blink on an inactive gas state follows the strip's
 * attachment to a window. With the Choreographer paused, animation frames come only as `later`
 * moves the main looper's clock in 16 ms steps. The test reads the gas text's alpha after showing
 * an inactive state, then while the strip is detached, then after it is attached again. It expects
 * change, then no change, then change again.
 */
package com.aliyun.iot.ilop.horizontal_page.views;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The landscape stove's status strip: the blink of an inactive state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizonStoveTopStateViewTest {

    @Test
    public void anInactiveStatesBlinkStopsWhileTheStripIsDetachedAndGoesOnWhenItIsBack() {
        // a frame comes only as the clock is moved on (see later), so the blink goes at its own pace
        ShadowChoreographer.setPaused(true);
        // An activity with a `FrameLayout` content view gives the strip a real window to attach to
        // and detach from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        HorizonStoveTopStateView strip = new HorizonStoveTopStateView(activity);
        root.addView(strip);
        TextView gas = strip.findViewById(R.id.tv_gas);

        // The `false` flag marks the state inactive, which is what starts the blink.
        strip.showGasState("异常", false);
        later(250);
        // After 256 ms of frames the alpha must have moved off full opacity by more than 0.01.
        assertNotEquals("the gas state blinks", 1f, gas.getAlpha(), 0.01f);

        root.removeView(strip);
        // About 64 ms after detaching lets any frame already due run, so the value read next is
        // the one the strip holds while detached.
        later(50);
        float detached = gas.getAlpha();
        later(300);
        // Tolerance 0: not even a small step of the animation may run while the strip has no
        // window.
        assertEquals("no blink while detached", detached, gas.getAlpha(), 0f);

        root.addView(strip);
        later(300);
        assertNotEquals("the blink goes on once attached again", detached, gas.getAlpha(), 0.01f);
    }

    /** Moves the clock on frame by frame. */
    private static void later(int millis) {
        // Rounds up to whole 16 ms frames. For example, `later(250)` runs 16 steps (256 ms) and
        // `later(50)` runs 4 steps (64 ms).
        for (int t = 0; t < millis; t += 16) {
            // `idleFor` advances the looper's clock and runs whatever falls due, including the
            // paused Choreographer's frame callbacks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
