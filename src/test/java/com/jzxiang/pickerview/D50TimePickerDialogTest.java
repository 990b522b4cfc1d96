package com.jzxiang.pickerview;

import android.app.Application;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnD50DateSetListener;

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
        shadowOf(getMainLooper()).idle();
        return dialog.getDialog();
    }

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

}
