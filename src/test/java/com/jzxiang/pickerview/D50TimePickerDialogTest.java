/*
 * Each test builds a D50TimePickerDialog with its Builder, shows it on the activity's fragment
 * manager and taps confirm. It then compares the millisecond values the callback collected with
 * minute offsets from the calendar's base day. One test checks that a preset current time of 135
 * comes back as 135 minutes; the other checks that the minute wheel's index is added to the
 * wheel's starting value.
 */
package com.jzxiang.pickerview;

import android.app.Application;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnD50DateSetListener;
import com.jzxiang.pickerview.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dishwasher's bottom picker: which value the callback gets on confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class D50TimePickerDialogTest {

    private FragmentActivity activity;
    /**
     * Callback values from every confirm in a test collect here in order, so one assertion covers
     * two dialogs.
     */
    private final List<Long> set = new ArrayList<>();
    private final OnD50DateSetListener listener = new OnD50DateSetListener() {
        @Override
        public void onDateSet(D50TimePickerDialog timePickerView, long millseconds) {
            set.add(millseconds);
        }

        @Override
        public void cancelDateSet(long millseconds) {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private Dialog show(D50TimePickerDialog.Builder builder) {
        D50TimePickerDialog dialog = builder.setCallBack(listener).build();
        dialog.show(activity.getFragmentManager(), "picker");
        // Idling the main looper lets the fragment transaction run and create the dialog before
        // getDialog reads it.
        shadowOf(getMainLooper()).idle();
        return dialog.getDialog();
    }

    /**
     * clear() resets every field, giving the base day at 00:00 in the default time zone; the
     * lenient calendar rolls MINUTE 135 over to 02:15, so the result is 135 minutes after that
     * midnight.
     */
    private static long minutesIntoTheBaseDay(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.MINUTE, minutes);
        return calendar.getTimeInMillis();
    }

    @Test
    public void anotherTagGetsTheTimeOnTheWheels() {
        Dialog dialog = show(new D50TimePickerDialog.Builder().setTag("other")
                .setType(Type.HOURS_MINS_24).setCurrentTime(135));
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(List.of(minutesIntoTheBaseDay(135)), set);
    }

    @Test
    public void atHourZeroTheMinutesCountFromTheMinuteWheelsStart() {
        Dialog dialog = show(new D50TimePickerDialog.Builder().setTag("other")
                .setType(Type.HOURS_MINS_24).setMinMinValue(5));
        WheelView minutes = dialog.findViewById(R.id.minute24);
        // With a minimum minute of 5, index 4 is 5 + 4 = 9; in the second dialog, without a
        // minimum, index 7 is 7.
        minutes.setCurrentItem(4); // 09, the wheel starts at 05
        dialog.findViewById(R.id.tv_sure).performClick();

        dialog = show(new D50TimePickerDialog.Builder().setTag("other").setType(Type.HOURS_MINS_24));
        minutes = dialog.findViewById(R.id.minute24);
        minutes.setCurrentItem(7); // 07, the wheel starts at 00
        dialog.findViewById(R.id.tv_sure).performClick();
        // Both confirms append to the same list, so it holds 9 minutes, then 7.
        assertEquals(List.of(minutesIntoTheBaseDay(9), minutesIntoTheBaseDay(7)), set);
    }
}
