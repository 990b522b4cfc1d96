/*
 * Robolectric tests for the wheel widgets and the column pickers built on them. The first tests
 * create adapters and a WheelView directly, with no screen. The others show a dialog on a freshly
 * set-up FragmentActivity, drain the main looper so the fragment transaction and layout run, and
 * then drive the dialog through its wheels and its confirm button. The last two tests check that a
 * picker dialog is gone after its activity is recreated. They cover both the AndroidX fragment
 * manager and the platform one.
 */
package com.jzxiang.pickerview;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener;
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener;
import com.jzxiang.pickerview.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The wheels that every picker of the app is built from, and the single-column picker on them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerWheelsTest {

    /**
     * A plain Application context is enough here because the tests create adapters and a WheelView
     * without any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void numbersAreFormattedAndCountBothEnds() {
        // The adapter covers both ends, so 35 through 100 gives 100 - 35 + 1 = 66 items. Item 0 is
        // 35 run through "%02d" with "℃" appended.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 35, 100, "%02d", "℃");
        assertEquals(66, adapter.getItemsCount());
        assertEquals("35℃", adapter.getItemText(0).toString());
        // Item 5 of the range 0..59 is the value 5, which the format pads to "05". An empty suffix
        // adds nothing.
        assertEquals("05", new NumericWheelAdapter(context, 0, 59, "%02d", "").getItemText(5).toString());
    }

    @Test
    public void currentItemStaysInRangeOrWrapsWhenCyclicAndListenersHearEachChange() {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[]{"a", "b", "c"}));
        List<int[]> changes = new ArrayList<>();
        // Each change is recorded as an {old, new} pair, so the test can check both how many calls
        // there were and their values.
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));

        // On a non-cyclic wheel with three items, index 5 is clamped to the last index, 2.
        wheel.setCurrentItem(5);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(2);
        // Only one change is recorded. It is 0 to 2, from the clamped call, so the wheel started
        // at item 0. Setting the same index again must not notify the listeners.
        assertEquals("no change, no call", 1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(2, changes.get(0)[1]);

        // Once the wheel is cyclic, an index past the end wraps instead of clamping: 4 over three
        // items lands on 4 - 3 = 1.
        wheel.setCyclic(true);
        wheel.setCurrentItem(4);
        assertEquals(1, wheel.getCurrentItem());

        // a shorter list keeps the current item on it
        wheel.setCurrentItem(2);
        // A one-item adapter replaces the three-item one while item 2 is current. The wheel has to
        // pull its current item back to 0, the only valid index.
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[]{"x"}));
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void singleColumnPickerHandsOnTheItemUnderTheWheel() {
        // setup() takes the activity through create, start and resume, so the dialog can be
        // committed to its fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        SingleColumnPickerDialog<String> dialog = new SingleColumnPickerDialog.Builder<String>()
                .setTitle("定时")
                .setList(new ArrayList<>(Arrays.asList("10", "20", "30")))
                .setDefaultSelectItem(1)
                .setSelectListener(new OnSingleColumnSelectListener<String>() {
                    @Override
                    public void onDateSet(DialogFragment d, String s) {
                        picked.add(s);
                    }

                    @Override
                    public void cancelDateSet(String s) {
                    }
                })
                .build();
        // Showing the dialog only commits a transaction. Idling the main looper runs it, which
        // creates the dialog and inflates its wheels before the test reads them.
        dialog.commitShow(activity);
        shadowOf(getMainLooper()).idle();
        WheelView wheel = dialog.getDialog().findViewById(R.id.single_wheel);
        // setDefaultSelectItem(1) must position the wheel on "20" at index 1 before the user
        // touches it.
        assertEquals(1, wheel.getCurrentItem());
        // The test moves the wheel in code and then confirms. The listener must get the item at
        // the wheel's current index, "30", not the default.
        wheel.setCurrentItem(2);
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(List.of("30"), picked);
    }

    @Test
    public void doubleColumnPickerOpensOnTheSecondListOfThePreselectedFirstRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<int[]> picked = new ArrayList<>();
        // The second list holds one inner list per first-column row: row 0 has two entries and row
        // 1 has three.
        DoubleColumnPickerNewDialog dialog = new DoubleColumnPickerNewDialog.Builder<Integer>()
                .setFristList(new ArrayList<>(Arrays.asList("蒸", "烤")))
                .setSecondList(new ArrayList<>(Arrays.asList(
                        new ArrayList<>(Arrays.asList("a1", "a2")),
                        new ArrayList<>(Arrays.asList("b1", "b2", "b3")))))
                .setFirstIndex(1)
                .setSecondIndex(2)
                .setSelectListener(new OnDoubleColumnSelectListener<Integer>() {
                    @Override
                    public void onDateSet(DialogFragment d, Integer first, Integer second) {
                        picked.add(new int[]{first, second});
                    }

                    @Override
                    public void cancelDateSet(Integer first, Integer second) {
                    }
                })
                .build();
        dialog.commitShow(activity);
        shadowOf(getMainLooper()).idle();
        WheelView second = dialog.getDialog().findViewById(R.id.second_wheel);
        // The second wheel has to be showing the preselected row's list. Reading the text at its
        // current index tells this apart from a wheel still holding row 0's list, which has no
        // index 2.
        assertEquals("b3", second.getViewAdapter().getItemText(second.getCurrentItem()).toString());
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        // The listener gets the two indexes, not the texts, and they match the preselected first
        // and second index.
        assertEquals(1, picked.get(0)[0]);
        assertEquals(2, picked.get(0)[1]);
    }

    @Test
    public void aPickerOpenWhenTheScreenIsRecreatedIsClosed() {
        // The controller is kept rather than just the activity, because recreate() goes through
        // the controller.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new SingleColumnPickerDialog.Builder<String>()
                .setList(new ArrayList<>(Arrays.asList("10", "20", "30")))
                .build()
                .commitShow(screen.get());
        shadowOf(getMainLooper()).idle();

        // Recreation destroys the activity and builds a new one from saved state. screen.get()
        // then returns the new instance, whose fragment manager is the one searched below.
        screen.recreate();
        shadowOf(getMainLooper()).idle();
        // The tag the single-column picker commits itself under is its simple class name. A null
        // lookup means the dialog was not restored into the recreated activity.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("SingleColumnPickerDialog"));
    }

    @Test
    public void aPlatformPickerOpenWhenTheScreenIsRecreatedIsClosed() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // This picker is a platform fragment, so it is shown through getFragmentManager() under
        // the tag "md", not through the support manager.
        new MDPickerDialog.Builder().setTitle("日期").build().show(screen.get().getFragmentManager(), "md");
        shadowOf(getMainLooper()).idle();

        screen.recreate();
        shadowOf(getMainLooper()).idle();
        assertNull(screen.get().getFragmentManager().findFragmentByTag("md"));
    }
}
