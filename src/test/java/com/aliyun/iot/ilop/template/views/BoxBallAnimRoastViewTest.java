package com.aliyun.iot.ilop.template.views;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

/** The roast animation of the box ball: its balls show only inside its circle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxBallAnimRoastViewTest {

    @Test
    public void aBallIsDrawnOnlyInsideTheCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        BoxBallAnimRoastView roast = new BoxBallAnimRoastView(activity);
        View ball = new View(activity);
        ball.setBackgroundColor(Color.RED);
        roast.addView(ball, new FrameLayout.LayoutParams(100, 100));
        parent.addView(roast, new FrameLayout.LayoutParams(100, 100));
        parent.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(100, EXACTLY));
        parent.layout(0, 0, 100, 100);

        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(shown));
        assertEquals("inside the circle", Color.RED, shown.getPixel(50, 50));
        assertEquals("a corner, outside the circle", Color.TRANSPARENT, shown.getPixel(2, 2));
    }
}
