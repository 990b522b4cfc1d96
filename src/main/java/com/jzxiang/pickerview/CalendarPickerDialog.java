/*
 * Shows a bottom-anchored dialog with a title, cancel and confirm buttons above a three-wheel
 * year/month/day picker, all styled from one PickerConfig. The Builder fills that config, build()
 * hands it to newIntance, and the dialog keeps it in a field until onCreateDialog calls initView,
 * which creates the CalendarTimeWheel. Either button resets selectedMillis to 0, passes the
 * wheel's dash-joined date text to the config's callback, cancelDateSet or onDateSet, and then
 * dismisses.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnCalendarDateSetListener;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Only the two toolbar buttons are meant to close this dialog, because onCreateDialog blocks both
 * the back key and outside touches.
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class CalendarPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set before the dialog is shown and held only here, not in the fragment arguments, so an
     * instance the system recreates has no config (see onCreate).
     */
    public PickerConfig pickerConfig;
    /**
     * Created by initView and null until the dialog has been built; both button handlers read it.
     */
    public CalendarTimeWheel timeWheel;
    /**
     * Both button handlers reset this to 0, so afterwards getCurrentMillSeconds reports the
     * current clock time.
     */
    public long selectedMillis;

    /**
     * Static factory used by Builder.build. It stores the config by reference, so later Builder
     * calls still change this dialog.
     */
    public static CalendarPickerDialog newIntance(PickerConfig pickerConfig) {
        CalendarPickerDialog timePickerDialog = new CalendarPickerDialog();
        timePickerDialog.setPickerConfig(pickerConfig);
        return timePickerDialog;
    }

    public void setPickerConfig(PickerConfig pickerConfig) {
        this.pickerConfig = pickerConfig;
    }

    /**
     * The callback reads the wheel text before dismiss runs. With no listener set, the callback is
     * skipped but the dialog still closes.
     */
    public void cancelClick() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // With every field cleared, the time is midnight 1 January 1970 in UTC, which is 0.
        calendar.clear();
        selectedMillis = calendar.getTimeInMillis();
        if (pickerConfig.mCalendarCallBack != null) {
            pickerConfig.mCalendarCallBack.cancelDateSet(timeWheel.getSelectedTime());
        }
        dismiss();
    }

    /**
     * A value of 0 counts as unset and is replaced by System.currentTimeMillis(); any other value
     * is returned as stored.
     */
    public long getCurrentMillSeconds() {
        return selectedMillis == 0 ? System.currentTimeMillis() : selectedMillis;
    }

    public PickerConfig getCurrentPickerConfig() {
        return pickerConfig;
    }

    public View initView() {
        // Inflated with a null parent, so the root's layout params are not applied; onResume sizes
        // the dialog window instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker_triple_column, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        View wheelTimeContainer = view.findViewById(R.id.toolbar);
        tvTitle.setText(pickerConfig.mTitleString);

        tvCancel.setText(pickerConfig.mCancelString);
        tvSure.setText(pickerConfig.mSureString);
        wheelTimeContainer.setBackgroundColor(pickerConfig.mThemeColor);
        // Created last, so the wheels, which read the same config, bind to the fully set-up
        // layout.
        timeWheel = new CalendarTimeWheel(view, pickerConfig);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Routes the two toolbar buttons by id; clicks from any other view do nothing.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            cancelClick();
        } else if (id == R.id.tv_sure) {
            sureClicked();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not the dialog's, so the keyboard stays hidden
        // on the page behind.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (rotation, process restore) without the config, which lives only
        // in a field: close it, and the user opens it again from the page.
        if (savedInstanceState != null && pickerConfig == null) dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (pickerConfig == null) return super.onCreateDialog(savedInstanceState); // dismissed in onCreate
        Dialog picker = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Since neither back nor an outside touch closes the dialog, the user leaves it through
        // the two buttons.
        picker.setCancelable(false);
        picker.setCanceledOnTouchOutside(false);
        picker.setContentView(initView());
        picker.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for BACK consumes the key, which adds a second guard to
                // setCancelable(false); every other key passes through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return picker;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the full-width, fixed-height, bottom-anchored layout is applied
        // again each time the dialog comes back to the foreground.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Takes the same steps as cancelClick, but it calls onDateSet and passes this dialog along
     * with the wheel text, e.g. "2024-03-07".
     */
    public void sureClicked() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        selectedMillis = calendar.getTimeInMillis();
        if (pickerConfig.mCalendarCallBack != null) {
            pickerConfig.mCalendarCallBack.onDateSet(this, timeWheel.getSelectedTime());
        }
        dismiss();
    }

    /**
     * Collects settings in one new PickerConfig; each setter writes a single field and returns
     * this for chaining. Every dialog built from one Builder shares that same config object.
     */
    public static class Builder {
        public PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        public CalendarPickerDialog build() {
            return CalendarPickerDialog.newIntance(config);
        }

        /**
         * Receives both the confirm and the cancel result; without a listener, both buttons only
         * close the dialog.
         */
        public Builder setCallBack(OnCalendarDateSetListener calendarCallBack) {
            config.mCalendarCallBack = calendarCallBack;
            return this;
        }

        /**
         * Takes the text itself, not a resource id, and initView puts it on the cancel button.
         */
        public Builder setCancelStringId(String cancelString) {
            config.mCancelString = cancelString;
            return this;
        }

        public Builder setCurrentMillseconds(long currentMillseconds) {
            config.mCurrentCalendar = new WheelCalendar(currentMillseconds);
            return this;
        }

        /**
         * Splits the count by 60 into quotient and remainder, e.g. 150 gives mCurrentHour 2 and
         * mCurrentMinute 30.
         */
        public Builder setCurrentTime(int second) {
            config.mCurrentHour = second / 60;
            config.mCurrentMinute = second % 60;
            return this;
        }

        public Builder setCyclic(boolean isCyclic) {
            config.cyclic = isCyclic;
            return this;
        }

        /**
         * CalendarTimeWheel.initValues reads this as the starting day. It must be empty, meaning
         * today, or an integer string, which gets zero-padded, e.g. "7" becomes "07".
         */
        public Builder setDayText(String day) {
            config.mDay = day;
            return this;
        }

        public Builder setDefaultTemp(int defaultTemp) {
            config.mDefaultTemp = defaultTemp;
            return this;
        }

        public Builder setHourMaxValue(int hourMaxValue) {
            config.mMaxHourValue = hourMaxValue;
            return this;
        }

        public Builder setHourText(String hour) {
            config.mHour = hour;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            config.mMaxCalendar = new WheelCalendar(maxMillseconds);
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            config.mMaxValue = maxValue;
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            config.mMinCalendar = new WheelCalendar(minMillseconds);
            return this;
        }

        public Builder setMinMinValue(int minMinValue) {
            config.mMinMinValue = minMinValue;
            return this;
        }

        public Builder setMinValue(int minValue) {
            config.mMinValue = minValue;
            return this;
        }

        public Builder setMinuteText(String minute) {
            config.mMinute = minute;
            return this;
        }

        /**
         * The starting month, 1 to 12, or empty for the current month; it is padded the same way
         * as the day.
         */
        public Builder setMonthText(String month) {
            config.mMonth = month;
            return this;
        }

        /**
         * Text for the confirm button itself, not a resource id.
         */
        public Builder setSureStringId(String sureString) {
            config.mSureString = sureString;
            return this;
        }

        public Builder setTag(String tag) {
            config.mTag = tag;
            return this;
        }

        /**
         * initView paints this color on the toolbar background.
         */
        public Builder setThemeColor(int themeColor) {
            config.mThemeColor = themeColor;
            return this;
        }

        /**
         * initView shows this on the toolbar title.
         */
        public Builder setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int toolBarTVColor) {
            config.mToolBarTVColor = toolBarTVColor;
            return this;
        }

        public Builder setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int wheelTVNormalColor) {
            config.mWheelTVNormalColor = wheelTVNormalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int wheelTVSelectorColor) {
            config.mWheelTVSelectorColor = wheelTVSelectorColor;
            return this;
        }

        public Builder setWheelItemTextSize(int wheelTVSize) {
            config.mWheelTVSize = wheelTVSize;
            return this;
        }

        /**
         * The starting year, used unpadded, with empty meaning the current year. The year must
         * fall inside the 150-year wheel list, or its index in setupAdapters goes out of range.
         */
        public Builder setYearText(String year) {
            config.mYear = year;
            return this;
        }
    }
}
