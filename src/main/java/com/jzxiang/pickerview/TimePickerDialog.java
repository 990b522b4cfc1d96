/*
 * A DialogFragment that shows a bottom sheet with a toolbar (title, cancel, confirm) above the
 * wheels of TimeWheel; one PickerConfig held in a field sets up all of it. The Builder fills that
 * config and build() passes it in through newIntance. onCreateDialog builds the window, createView
 * builds the views and wheels, and onResume sizes the window to the picker height at the bottom.
 * Confirm reads from the wheels the value that the tag asks for, hands it to the callback and
 * dismisses; cancel reports for three tags only.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnKeyListener;

import java.util.Calendar;

/**
 * The bottom picker of the older device pages (shown with the platform fragment manager). Its wheels follow the
 * config's type (TimeWheel); the value handed to the callback follows the config's tag (see confirmClick).
 * Back and outside taps don't close it.
 */
@SuppressWarnings("deprecation")
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Created in createView; the confirm and cancel clicks read it, and those buttons exist only
     * once createView has run.
     */
    private TimeWheel mTimeWheel;
    /**
     * The same object the Builder filled, so changes made through the Builder before the dialog
     * builds its views still reach it.
     */
    public PickerConfig config;

    /**
     * Written only in confirmClick, as the fallback value for tags that match no branch.
     */
    private long mCurrentMillSeconds;

    private void initialize(PickerConfig config) {
        this.config = config;
    }

    public PickerConfig getCurrentPickerConfig() {
        return config;
    }

    /**
     * Stores the config in a field, not in the fragment's arguments.
     */
    public static TimePickerDialog newIntance(PickerConfig config) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.initialize(config);
        return dialog;
    }

    /**
     * build() hands this same config to the dialog, so setters called after build still change it.
     */
    public static class Builder {

        /**
         * Every setter writes into this one object and returns the builder for chaining; fields
         * left unset keep whatever a new PickerConfig starts with.
         */
        public PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        public TimePickerDialog build() {
            return TimePickerDialog.newIntance(config);
        }

        public Builder setCancelStringId(String cancel) {
            config.mCancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            config.mSureString = sure;
            return this;
        }

        public Builder setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int textColor) {
            config.mToolBarTVColor = textColor;
            return this;
        }

        public Builder setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            config.mThemeColor = themeColor;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            config.mWheelTVSize = size;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int textNormalColor) {
            config.mWheelTVNormalColor = textNormalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int textSelectorColor) {
            config.mWheelTVSelectorColor = textSelectorColor;
            return this;
        }

        /**
         * Each of the three time bounds is wrapped in a WheelCalendar built from epoch
         * milliseconds.
         */
        public Builder setMinMillseconds(long millseconds) {
            config.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            config.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            config.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setHourText(String hour) {
            config.mHour = hour;
            return this;
        }

        /**
         * TimeWheel uses this as the top hour when it is not 0, in place of 24 or 5.
         */
        public Builder setHourMaxValue(int maxValue) {
            config.mMaxHourValue = maxValue;
            return this;
        }

        public Builder setMinuteText(String minute) {
            config.mMinute = minute;
            return this;
        }

        /**
         * The first minute the minute wheel offers while the hour is 0.
         */
        public Builder setMinMinValue(int minValue) {
            config.mMinMinValue = minValue;
            return this;
        }

        /**
         * Bounds of the single wheel for MINS, SECOND, LEVEL and TEMP; for TEMP, a maximum of 0
         * falls back to 35 to 100.
         */
        public Builder setMinValue(int minValue) {
            config.mMinValue = minValue;
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            config.mMaxValue = maxValue;
            return this;
        }

        /**
         * In confirmClick and cancelClick, this decides which value goes to the callback; it is
         * compared with the text of string resources.
         */
        public Builder setTag(String tag) {
            config.mTag = tag;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            config.mCallBack = callBack;
            return this;
        }

        /**
         * The value TEMP opens on, held inside the wheel's range: 20 with the 35 to 100 fallback
         * opens on 35.
         */
        public Builder setDefaultTemp(int temp) {
            config.mDefaultTemp = temp;
            return this;
        }

        /** Minutes, split into hour and minute: 90 opens on 01:30. */
        public Builder setCurrentTime(int min) {
            // The hour is clamped by the wheel: 1500 gives hour 25, which is held at the top hour
            // of 24.
            config.mCurrentHour = min / 60;
            config.mCurrentMinute = min % 60;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            config.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * Applied to the hour, minute and single wheels alike.
         */
        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a config, the superclass's plain dialog is returned so that createView, which
        // reads config, is never reached.
        if (config == null) return super.onCreateDialog(savedInstanceState); // dismissed in onCreate
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor a tap outside closes it; only the two toolbar buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createView());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A configured key listener decides alone; without one, back is consumed by
                // returning true and other keys pass on.
                if (config != null && config.mOnKeyListener != null) {
                    return config.mOnKeyListener.onKeyListener(dialog, keyCode, event);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not the dialog's, and it stays in effect after
        // the dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (rotation, process restore) without the config, which lives only
        // in a field: close it, and the user opens it again from the page.
        if (savedInstanceState != null && config == null) dismissAllowingStateLoss();
    }

    public View createView() {
        // Inflated with no parent, because the dialog's setContentView attaches it.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker_layout, null);
        TextView cancel = (TextView) root.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView sure = (TextView) root.findViewById(R.id.tv_sure);
        sure.setOnClickListener(this);
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        View toolbar = root.findViewById(R.id.toolbar);
        title.setText(config.mTitleString);
        cancel.setText(config.mCancelString);
        sure.setText(config.mSureString);
        title.setTextColor(config.mToolBarTVColor);
        cancel.setTextColor(config.mToolBarTVColor);
        sure.setTextColor(config.mToolBarTVColor);
        toolbar.setBackgroundColor(config.mThemeColor);
        // The wheels are built last and read their ranges from the same config as the toolbar.
        mTimeWheel = new TimeWheel(root, config);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Size and gravity are set here, once the dialog window exists: full width, a fixed height
        // from resources, at the bottom of the screen.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            cancelClick();
        } else if (id == R.id.tv_sure) {
            confirmClick();
        }
    }

    /**
     * Hands the callback the value that the tag asks for. The tags are the pages' own string resources (the picker's
     * purpose, also its title), matched here as X50TimePickerDialog matches its tags: a temperature, minutes of a
     * count-down, a cooking time, a booking or timer, the right-burner timer, a water time or level (1 for the first
     * position), the hood's auto-off minutes. An unknown tag gets the start of 1970 (local time).
     */
    public void confirmClick() {
        // Cleared rather than left at the current time, so unmatched tags get the same value
        // whenever confirm is pressed.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        mCurrentMillSeconds = calendar.getTimeInMillis();
        // With no callback, nothing is reported and the dialog just closes.
        if (config.mCallBack != null) {
            // Branches are tried in this order and the first match wins; tags are compared with
            // the strings of the current locale, so a tag must come from the same resource.
            if (tagIs(R.string.steam_temp)) {
                config.mCallBack.onDateSet(this, mTimeWheel.getCurrentTemp());
            } else if (tagIs(R.string.steam_count_time_broadcast)) {
                config.mCallBack.onDateSet(this, mTimeWheel.getCountTime());
            } else if (tagIs(R.string.steam_cookingtime)) {
                config.mCallBack.onDateSet(this, mTimeWheel.getCookingTime());
            } else if (tagIs(R.string.steam_book_title) || tagIs(R.string.dev_func_timer)) {
                // Hour and minute positions combined: hour 2 with minute position 15 gives 135.
                config.mCallBack.onDateSet(this, mTimeWheel.getBookingTime());
            } else if (tagIs(R.string.dev_right_cooker_timer)) {
                // At hour 0 with mMinMinValue 5, position 3 gives 8 minutes; at hour 1 the minute
                // wheel starts at 0, so minute 20 gives 80.
                config.mCallBack.onDateSet(this, mTimeWheel.get24Time());
            } else if (tagIs(R.string.inject_water_time) || tagIs(R.string.roast_level)) {
                // The position plus one: the first position gives 1 and the third gives 3.
                config.mCallBack.onDateSet(this, mTimeWheel.getSecond() + 1);
            } else if (tagIs(R.string.dev_hood_auto_poweroff)) {
                // Reads the same single-wheel position as the count-down branch.
                config.mCallBack.onDateSet(this, mTimeWheel.getCountTime());
            } else {
                config.mCallBack.onDateSet(this, mCurrentMillSeconds);
            }
        }
        // Dismissed after the callback, so the callback runs while the dialog is still showing.
        dismiss();
    }

    private boolean tagIs(int stringId) {
        // Resolved through the activity's resources; a null tag never matches, since equals(null)
        // is false.
        return getActivity().getString(stringId).equals(config.mTag);
    }

    /** Only the booking and timer tags report a value on cancel. */
    public void cancelClick() {
        if (config.mCallBack != null) {
            // All three tags report getBookingTime, the raw hour and minute positions combined:
            // hour 0 at position 3 gives 3.
            if (tagIs(R.string.steam_book_title) || tagIs(R.string.dev_func_timer) || tagIs(R.string.dev_right_cooker_timer)) {
                config.mCallBack.cancelDateSet(mTimeWheel.getBookingTime());
            }
        }
        // Dismisses whether or not a value was reported.
        dismiss();
    }
}
