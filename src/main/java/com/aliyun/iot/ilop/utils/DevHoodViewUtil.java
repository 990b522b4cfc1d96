package com.aliyun.iot.ilop.utils;

import android.content.Context;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;

/**
 * The hood controls of the older stove pages: a button's icon and text colour, and which of the speed
 * buttons (slow, middle, fast, stop) shows as on.
 */
public class DevHoodViewUtil {

    /** Sets the icon above the text and the text colour of one control. */
    public static void setBtnState(Context context, TextView view, int drawableRes, int colorRes) {
        if (view == null) {
            return;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    /** Speed 1, 2, 3 turns that button on; 0 (or any other value) turns all off. */
    public static void updateHoodSpeed(Context context, int speed, TextView slow, TextView middle, TextView fast, TextView stop) {
        switch (speed) {
            case 1:
                turnOnSlowSpeed(context, slow, middle, fast, stop);
                break;
            case 2:
                turnOnMiddleSpeed(context, slow, middle, fast, stop);
                break;
            case 3:
                turnOnFastSpeed(context, slow, middle, fast, stop);
                break;
            default:
                turnOffAllSpeed(context, slow, middle, fast, stop);
                break;
        }
    }

    public static void turnOnSlowSpeed(Context context, TextView slow, TextView middle, TextView fast, TextView stop) {
        show(context, slow, middle, fast, stop, slow);
    }

    public static void turnOnMiddleSpeed(Context context, TextView slow, TextView middle, TextView fast, TextView stop) {
        show(context, slow, middle, fast, stop, middle);
    }

    public static void turnOnFastSpeed(Context context, TextView slow, TextView middle, TextView fast, TextView stop) {
        show(context, slow, middle, fast, stop, fast);
    }

    public static void turnOffAllSpeed(Context context, TextView slow, TextView middle, TextView fast, TextView stop) {
        show(context, slow, middle, fast, stop, null);
    }

    static void show(Context context, TextView slow, TextView middle, TextView fast, TextView stop, TextView on) {
        for (TextView v : new TextView[]{slow, middle, fast, stop}) {
            if (v == null) {
                continue;
            }
            boolean isOn = v == on;
            v.setSelected(isOn);
            v.setTextColor(context.getResources().getColor(isOn ? R.color.colorBlueDark : R.color.color_666666));
        }
    }
}
