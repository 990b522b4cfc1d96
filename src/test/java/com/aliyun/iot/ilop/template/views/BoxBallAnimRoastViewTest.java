/*
 * Places a red 100×100 child view inside a BoxBallAnimRoastView, which sits inside a plain
 * FrameLayout. It lays the tree out at 100×100 and draws it into a bitmap-backed Canvas whose
 * clipPath override counts its calls. The test then checks that one draw pass clips by a Path
 * exactly once.
 */
package com.aliyun.iot.ilop.template.views;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

/** The roast animation of the box ball: drawing it clips its balls to its circle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxBallAnimRoastViewTest {

    @Test
    public void theBallsAreClippedToTheCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The outer FrameLayout runs measure, layout and draw the way a window would, so the roast
        // view's own drawing steps run inside parent.draw.
        FrameLayout parent = new FrameLayout(activity);
        BoxBallAnimRoastView roast = new BoxBallAnimRoastView(activity);
        View ball = new View(activity);
        ball.setBackgroundColor(Color.RED);
        roast.addView(ball, new FrameLayout.LayoutParams(100, 100));
        parent.addView(roast, new FrameLayout.LayoutParams(100, 100));
        parent.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(100, EXACTLY));
        parent.layout(0, 0, 100, 100);

        // A one-element array lets the anonymous Canvas subclass raise a count that the test reads
        // afterwards, since locals captured by the inner class must stay effectively final.
        int[] clips = new int[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                clips[0]++;
                return super.clipPath(path);
            }
        };
        parent.draw(canvas);
        // Exactly one: zero means no Path clip was applied during the draw, and two or more means
        // several clipPath calls in a single pass.
        assertEquals("the circle clips the balls", 1, clips[0]);
    }
}
