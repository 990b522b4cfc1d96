/*
 * Shows a time picker dialog built from a PickerConfig and reports the chosen value through the
 * config's D50 callback. The Builder fills one PickerConfig, and build() passes it to newIntance,
 * which keeps it in a field. onCreateDialog then calls createView to inflate the layout, and
 * createView also creates the D50TimeWheel that owns the wheels. Both toolbar buttons go through
 * onClick to confirmClick or cancelClick, which read the wheels, call the callback according to
 * mTag and dismiss the dialog. The config lives only in memory, so every step after onCreate
 * relies on newIntance having set it.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnD50DateSetListener;

import java.util.Calendar;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class D50TimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * This is the Builder's own PickerConfig, since initialize stores the reference without
     * copying it, so later changes made through the Builder are seen here.
     */
    public PickerConfig pickerConfig;

    private D50TimeWheel mTimeWheel;

    /**
     * Stays 0 until a button is pressed, and getCurrentMillSeconds treats 0 as unset.
     */
    private long mCurrentMillSeconds;

    private void initialize(PickerConfig config) {
        pickerConfig = config;
    }

    /**
     * The fragment is made with the no-argument constructor and gets its config only afterwards,
     * which is why an instance the system recreates has none.
     */
    public static D50TimePickerDialog newIntance(PickerConfig config) {
        D50TimePickerDialog dialog = new D50TimePickerDialog();
        dialog.initialize(config);
        return dialog;
    }

    public View createView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker_layout_d50, null);
        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView confirm = (TextView) v.findViewById(R.id.tv_sure);
        confirm.setOnClickListener(this);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        View toolbar = v.findViewById(R.id.toolbar);
        // Labels and the theme colour come straight from the config. The wheel object is made last
        // because it binds and fills wheels inside this same inflated view.
        title.setText(pickerConfig.mTitleString);
        cancel.setText(pickerConfig.mCancelString);
        confirm.setText(pickerConfig.mSureString);
        toolbar.setBackgroundColor(pickerConfig.mThemeColor);
        mTimeWheel = new D50TimeWheel(v, pickerConfig);
        return v;
    }

    /**
     * mTag picks the value passed to the callback. "D50BookTime" sends hour*60+minute,
     * "D50DryTime" sends the single wheel's current item, and any other tag sends the time on the
     * hour and minute wheels as an instant. mTag must be set whenever a callback is set, because
     * equals is called on it.
     */
    public void confirmClick() {
        // clear() unsets every field, so this is the wheels' time on the calendar's base day in the
        // default time zone, not the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar is lenient by default, so minutes past 59 roll into hours: a get24Time of 135
        // becomes 02:15 on the base day.
        calendar.set(Calendar.MINUTE, mTimeWheel.get24Time());
        mCurrentMillSeconds = calendar.getTimeInMillis();
        // With no callback the press only closes the dialog, but mCurrentMillSeconds is still
        // updated first.
        if (pickerConfig.mD50CallBack != null) {
            if (pickerConfig.mTag.equals("D50BookTime")) {
                pickerConfig.mD50CallBack.onDateSet(this, mTimeWheel.getBookingTime());
            } else if (pickerConfig.mTag.equals("D50DryTime")) {
                pickerConfig.mD50CallBack.onDateSet(this, mTimeWheel.getCountTime());
            } else {
                pickerConfig.mD50CallBack.onDateSet(this, mCurrentMillSeconds);
            }
        }
        dismiss();
    }

    public void cancelClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Cancel stores the cleared calendar's instant, midnight of the base day in the default
        // time zone, rather than the wheels' time.
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (pickerConfig.mD50CallBack != null) {
            // Only the two tagged modes report a cancel, and both pass the hour and minute total
            // from getBookingTime. Any other tag only closes the dialog.
            if (pickerConfig.mTag.equals("D50BookTime") || pickerConfig.mTag.equals("D50DryTime")) {
                pickerConfig.mD50CallBack.cancelDateSet(mTimeWheel.getBookingTime());
            }
        }
        dismiss();
    }

    public long getCurrentMillSeconds() {
        // Falls back to the current clock while nothing has been stored, for example before any
        // button press.
        return mCurrentMillSeconds == 0 ? System.currentTimeMillis() : mCurrentMillSeconds;
    }

    public PickerConfig getCurrentPickerConfig() {
        return pickerConfig;
    }

    @Override
    public void onClick(View v) {
        // Only the two ids wired up in createView are handled, and clicks from any other view are
        // ignored.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            cancelClick();
        } else if (id == R.id.tv_sure) {
            confirmClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts on the host activity's window and keeps the soft keyboard hidden while the picker
        // is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (rotation, process restore) without the config, which lives only
        // in a field: close it, and the user opens it again from the page.
        if (savedInstanceState != null && pickerConfig == null) dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (pickerConfig == null) return super.onCreateDialog(savedInstanceState); // dismissed in onCreate
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with no outside-touch cancel and the key listener below, this leaves the two
        // toolbar buttons as the only way to close, so each close passes through confirmClick or
        // cancelClick.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createView());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 这里屏蔽掉了 回退键
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window win = getDialog().getWindow();
        // The picker_height dimension is the height argument, so the window spans the full width
        // at a fixed height.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogWidth);
        win.setGravity(Gravity.BOTTOM);
    }

    /**
     * Each setter writes one PickerConfig field and returns the builder so calls can be chained.
     * Fields never set keep whatever PickerConfig starts with.
     */
    public static class Builder {

        public PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        public Builder setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            config.mThemeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int normalColor) {
            config.mWheelTVNormalColor = normalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int selectorColor) {
            config.mWheelTVSelectorColor = selectorColor;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            config.mWheelTVSize = size;
            return this;
        }

        public Builder setSureStringId(String text) {
            config.mSureString = text;
            return this;
        }

        public Builder setCancelStringId(String text) {
            config.mCancelString = text;
            return this;
        }

        public Builder setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            config.mToolBarTVColor = color;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            config.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            config.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            config.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setHourText(String text) {
            config.mHour = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            config.mMinute = text;
            return this;
        }

        public Builder setMonthText(String text) {
            config.mMonth = text;
            return this;
        }

        public Builder setDayText(String text) {
            config.mDay = text;
            return this;
        }

        public Builder setYearText(String text) {
            config.mYear = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }

        public Builder setCallBack(OnD50DateSetListener callBack) {
            config.mD50CallBack = callBack;
            return this;
        }

        /**
         * Takes a total in minutes and splits it. For example, 135 gives hour 2 and minute 15, and
         * initHourWheel uses these as the starting wheel positions.
         */
        public Builder setCurrentTime(int min) {
            config.mCurrentHour = min / 60;
            config.mCurrentMinute = min % 60;
            return this;
        }

        public Builder setHourMaxValue(int hourMaxValue) {
            config.mMaxHourValue = hourMaxValue;
            return this;
        }

        public Builder setMinMinValue(int minMinValue) {
            config.mMinMinValue = minMinValue;
            return this;
        }

        /**
         * Chooses what confirmClick and cancelClick report. It must be set whenever setCallBack is
         * used.
         */
        public Builder setTag(String tag) {
            config.mTag = tag;
            return this;
        }

        public Builder setDefaultTemp(int defaultTemp) {
            config.mDefaultTemp = defaultTemp;
            return this;
        }

        /**
         * Sets the single wheel's top value. When it is not 0 it also becomes the hour wheel's top
         * value and takes precedence over setHourMaxValue.
         */
        public Builder setMaxValue(int maxValue) {
            config.mMaxValue = maxValue;
            return this;
        }

        public Builder setMinValue(int minValue) {
            config.mMinValue = minValue;
            return this;
        }

        /**
         * Each call wraps the same config object, so dialogs built from one Builder share their
         * settings.
         */
        public D50TimePickerDialog build() {
            return newIntance(config);
        }

    }
}
