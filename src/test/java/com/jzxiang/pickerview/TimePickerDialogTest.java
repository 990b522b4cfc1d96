/*
 * Robolectric tests for TimePickerDialog, shown as a platform fragment on a set-up
 * FragmentActivity. Each test picks a tag from the app's string resources and a Type, shows the
 * dialog through the show helper, optionally moves wheels, and clicks confirm or cancel. The
 * shared listener records what each callback was given. The tag chooses how the wheels' position
 * becomes the long the callback gets: minutes for timers, a temperature, a level, or a Calendar
 * time for an unknown tag.
 */
package com.jzxiang.pickerview;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device pages' bottom picker: what its wheels offer for each type, and which value the callback gets for each
 * tag (the pages' own string resources).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerDialogTest {

    private FragmentActivity activity;
    /**
     * The values given to onDateSet, in call order. JUnit makes a new instance for each test, so
     * the list starts empty every time. It can collect several values when one test shows the
     * dialog twice.
     */
    private final List<Long> set = new ArrayList<>();
    /**
     * The values given to cancelDateSet. It stays empty for tags whose cancel does not report
     * anything.
     */
    private final List<Long> cancelled = new ArrayList<>();
    private final OnDateSetListener listener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            set.add(millseconds);
        }

        @Override
        public void cancelDateSet(long millseconds) {
            cancelled.add(millseconds);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The shared listener is attached to every builder. The dialog goes on the platform fragment
     * manager, and the looper is idled so the transaction commits. The test fails early if the
     * fragment was not added. The returned Dialog is the window the wheel views live in.
     */
    private Dialog show(TimePickerDialog.Builder builder) {
        TimePickerDialog dialog = builder.setCallBack(listener).build();
        dialog.show(activity.getFragmentManager(), "picker");
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        return dialog.getDialog();
    }

    /**
     * Clicks a view in the dialog and then idles the looper, so any dismissal or callback posted
     * by the click has run before the test asserts.
     */
    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bookingOpensOnTheCurrentTimeAndReturnsItInMinutes() {
        // setCurrentTime(90) is a count of minutes, 1 hour 30. With no wheel moved, confirming
        // must hand back the same 90.
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.steam_book_title))
                .setType(Type.HOURS_MINS_24_SUFFIX)
                .setCurrentTime(90));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hint_tv).getVisibility());
        // For this type the hint row is shown and the frame of the single minute wheel is hidden,
        // so the hour and minute wheels carry the value.
        assertEquals(View.GONE, dialog.findViewById(R.id.singlemin_fl).getVisibility());
        click(dialog, R.id.tv_sure);
        assertEquals(List.of(90L), set);
    }

    @Test
    public void cancellingABookingReportsTheTimeOnTheWheels() {
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.dev_func_timer))
                .setType(Type.HOURS_MINS_24)
                .setCurrentTime(125));
        // Cancel reports the value still on the wheels, here the untouched 125 (2 hours 5), and
        // does not call onDateSet.
        click(dialog, R.id.tv_cancel);
        assertEquals(List.of(125L), cancelled);
        assertTrue(set.isEmpty());
    }

    @Test
    public void rightBurnerTimerStartsAtOneMinuteAndStopsAtTheTopHour() {
        // The minute wheel starts at 1 instead of 0, and the hour wheel stops at 3.
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.dev_right_cooker_timer))
                .setType(Type.HOURS_MINS_24)
                .setMinMinValue(1)
                .setHourMaxValue(3)
                .setCurrentTime(30));
        WheelView hours = dialog.findViewById(R.id.hour24);
        WheelView minutes = dialog.findViewById(R.id.minute24);
        assertEquals("01分", minutes.getViewAdapter().getItemText(0).toString());
        // Hours 0 through 3 inclusive make four items.
        assertEquals(4, hours.getViewAdapter().getItemsCount());
        click(dialog, R.id.tv_sure);
        // 30 minutes is hour 0, minute 30, and it comes back unchanged even though the minute
        // wheel no longer starts at 0.
        assertEquals(30L, (long) set.get(0));

        // at the top hour only 00 is left: 3 hours 59 minutes can't be picked
        dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.dev_right_cooker_timer))
                .setType(Type.HOURS_MINS_24)
                .setMinMinValue(1)
                .setHourMaxValue(3)
                .setCurrentTime(100));
        hours = dialog.findViewById(R.id.hour24);
        minutes = dialog.findViewById(R.id.minute24);
        // 100 minutes opens on hour 1, minute 40. Moving to the top hour, index 3, must shrink the
        // minute wheel to a single entry.
        hours.setCurrentItem(3);
        assertEquals(1, minutes.getViewAdapter().getItemsCount());
        click(dialog, R.id.tv_sure);
        // The second show adds to the same list, so this is index 1. Hour 3 with the only minute
        // left gives 3 * 60 + 0 = 180.
        assertEquals(180L, (long) set.get(1));
    }

    @Test
    public void rightBurnerTimerAtHourZeroCountsFromTheMinuteWheelsStart() {
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.dev_right_cooker_timer))
                .setType(Type.HOURS_MINS_24)
                .setMinMinValue(5)
                .setHourMaxValue(3)
                .setCurrentTime(30));
        // The minute wheel now starts at 5, so minute 30 sits at index 25. The result is still 30,
        // so the code adds the wheel's start to the index instead of returning the index itself.
        click(dialog, R.id.tv_sure);
        assertEquals(List.of(30L), set);
    }

    @Test
    public void cookingTimeOffersFiveHours() {
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.steam_cookingtime))
                .setType(Type.HOURS_MINS_5)
                .setCurrentTime(45));
        WheelView hours = dialog.findViewById(R.id.hour24);
        // HOURS_MINS_5 offers hours 0 through 5, six items.
        assertEquals(6, hours.getViewAdapter().getItemsCount());
        hours.setCurrentItem(2);
        click(dialog, R.id.tv_sure);
        // The hour moves from 0 to 2 while the minute keeps the 45 it opened on: 2 * 60 + 45 =
        // 165.
        assertEquals(165L, (long) set.get(0));
    }

    @Test
    public void temperatureOpensOnTheDefaultWithinItsRange() {
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.steam_temp))
                .setType(Type.TEMP)
                .setDefaultTemp(100));
        // A temperature uses only the single wheel, so the hour frame is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.hour24_fl).getVisibility());
        WheelView temp = dialog.findViewById(R.id.singlemin);
        // The temperature wheel has 66 entries. setDefaultTemp(100) has to land on one of them,
        // because confirming without a move returns 100.
        assertEquals(66, temp.getViewAdapter().getItemsCount());
        click(dialog, R.id.tv_sure);
        assertEquals(List.of(100L), set);
    }

    @Test
    public void levelAndWaterTimeCountFromOne() {
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.roast_level))
                .setType(Type.LEVEL)
                .setMinValue(1)
                .setMaxValue(10));
        WheelView level = dialog.findViewById(R.id.singlemin);
        // With a minimum of 1, index 4 stands for 1 + 4 = 5. The result is the value shown on the
        // wheel, not the index.
        level.setCurrentItem(4);
        click(dialog, R.id.tv_sure);
        assertEquals(List.of(5L), set);
    }

    @Test
    public void hoodAutoOffReturnsTheMinutesAndCancelReportsNothing() {
        Dialog dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.dev_hood_auto_poweroff))
                .setType(Type.MINS)
                .setMinValue(0)
                .setMaxValue(10));
        WheelView minutes = dialog.findViewById(R.id.singlemin);
        // With a minimum of 0, index and value match, so index 7 returns 7.
        minutes.setCurrentItem(7);
        click(dialog, R.id.tv_sure);
        assertEquals(List.of(7L), set);

        dialog = show(new TimePickerDialog.Builder()
                .setTag(activity.getString(R.string.dev_hood_auto_poweroff))
                .setType(Type.MINS)
                .setMaxValue(10));
        // For the hood auto-off tag, cancel closes the dialog without calling cancelDateSet,
        // unlike the timer tags above.
        click(dialog, R.id.tv_cancel);
        assertTrue(cancelled.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnknownTagGetsTheStartOf1970() {
        // A tag no branch recognises falls through to a Calendar-based result.
        Dialog dialog = show(new TimePickerDialog.Builder().setTag("other").setType(Type.MINS).setMaxValue(5));
        click(dialog, R.id.tv_sure);
        Calendar start = Calendar.getInstance();
        start.clear();
        // A cleared Calendar builds its time from default fields in the default time zone. The
        // expected value therefore follows the zone the test runs in and is not just zero.
        assertEquals(List.of(start.getTimeInMillis()), set);
    }
}
