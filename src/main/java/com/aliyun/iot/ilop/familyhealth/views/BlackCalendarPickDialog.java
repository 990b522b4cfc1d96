/*
 * Builds a date/time picker dialog from a PickerConfig that the nested Builder fills in, then
 * creates the dialog through newInstance, which hands that config to setPickerConfig. initView
 * inflates a dark three-column layout, wires the cancel and confirm buttons, and sets the title
 * and confirm text from the config. It then builds a CalendarTimeWheel on the same config. Both
 * button handlers reset selectedMillis to zero, pass the wheel's selected time to the config's
 * callback if one is set, and then dismiss the dialog.
 */
package com.aliyun.iot.ilop.familyhealth.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.jzxiang.pickerview.CalendarPickerDialog;
import com.jzxiang.pickerview.CalendarTimeWheel;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnCalendarDateSetListener;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期选择器自定义
 */
public class BlackCalendarPickDialog extends CalendarPickerDialog{


    /**
     * Each setter writes one field of pickerConfig and returns this, so calls can be chained.
     * Nothing is checked here, so value ranges and the order of min and max are left to the
     * picker.
     */
    public static class Builder {

        /**
         * Created fresh for each Builder. build() passes this same object to newInstance, so
         * setters change the config a built dialog is given.
         */
        public PickerConfig pickerConfig;

        public Builder() {
            pickerConfig = new PickerConfig();
        }

        /**
         * Can be called more than once, and each call creates a new dialog from the current
         * pickerConfig.
         */
        public BlackCalendarPickDialog build() {
            return BlackCalendarPickDialog.newInstance(pickerConfig);
        }


        /**
         * 设置类型
         *
         * @param type 日期类型
         * @return 构造器
         */
        public Builder setType(Type type) {
            pickerConfig.mType = type;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            pickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            pickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            pickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setThemeColor(int color) {
            pickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            pickerConfig.mToolBarTVColor = color;
            return this;
        }


        public Builder setCallBack(OnCalendarDateSetListener callBack) {
            pickerConfig.mCalendarCallBack = callBack;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            pickerConfig.cyclic = cyclic;
            return this;
        }

        public Builder setMinValue(int min) {
            pickerConfig.mMinValue = min;
            return this;
        }

        public Builder setMaxValue(int max) {
            pickerConfig.mMaxValue = max;
            return this;
        }

        public Builder setMinuteText(String minute) {
            pickerConfig.mMinute = minute;
            return this;
        }

        public Builder setHourText(String hour) {
            pickerConfig.mHour = hour;
            return this;
        }

        public Builder setDayText(String day) {
            pickerConfig.mDay = day;
            return this;
        }

        public Builder setMonthText(String month) {
            pickerConfig.mMonth = month;
            return this;
        }

        public Builder setYearText(String year) {
            pickerConfig.mYear = year;
            return this;
        }

        public Builder setTag(String tag) {
            pickerConfig.mTag = tag;
            return this;
        }


        /**
         * Each millisecond setter wraps its value in a new WheelCalendar, replacing any earlier
         * one for that field.
         */
        public Builder setCurrentMillseconds(long currentMillseconds) {
            pickerConfig.mCurrentCalendar = new WheelCalendar(currentMillseconds);
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            pickerConfig.mMaxCalendar = new WheelCalendar(maxMillseconds);
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            pickerConfig.mMinCalendar = new WheelCalendar(minMillseconds);
            return this;
        }

        public Builder setSureStringId(String sureString) {
            pickerConfig.mSureString = sureString;
            return this;
        }

        public Builder setCancelStringId(String cancelString) {
            pickerConfig.mCancelString = cancelString;
            return this;
        }

        public Builder setTitle(String title) {
            pickerConfig.mTitleString = title;
            return this;
        }

        /**
         * Writes mMinMinValue, which is a separate field from mMinValue set by setMinValue.
         */
        public Builder setMinMinValue(int minute) {
            pickerConfig.mMinMinValue = minute;
            return this;
        }

        public Builder setHourMaxValue(int hour) {
            pickerConfig.mMaxHourValue = hour;
            return this;
        }

        /**
         * Stores the argument unchanged in mDefaultTemp, whatever the parameter is called.
         */
        public Builder setDefaultTemp(int hour) {
            pickerConfig.mDefaultTemp = hour;
            return this;
        }

        /**
         * 设置当前时间（按分钟计，拆分为小时和分钟）
         */
        public Builder setCurrentTime(int timeMill) {
            // The argument counts minutes. For example, 135 gives hour 135/60 = 2 and minute
            // 135%60 = 15. Integer division truncates toward zero, so -75 gives hour -1 and minute
            // -15.
            pickerConfig.mCurrentHour = timeMill/60;
            pickerConfig.mCurrentMinute = timeMill%60;
            return this;
        }
    }

    /**
     * 初始化所有控件
     * @return contentView
     */
    @Override
    public View initView() {
        // Inflated with a null root, so the layout's root layout params are not resolved against a
        // parent. The view becomes the dialog's content.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_black_timepicker_triple_column,null);

        //顶部btn
        View cancelBtn = contentView.findViewById(R.id.tv_cancel);
        // Both buttons route into the overridable cancelClick and sureClicked, so subclasses and
        // the library see the same paths.
        cancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                cancelClick();
            }
        });
        TextView sureBtn = contentView.findViewById(R.id.tv_sure);
        sureBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                sureClicked();
            }
        });
        AppCompatTextView title = contentView.findViewById(R.id.tv_title);
        // Title and confirm text come straight from the config; if a string was never set, the
        // label shows no text.
        title.setText(pickerConfig.mTitleString);

        sureBtn.setText(pickerConfig.mSureString);
        // The wheel is built on the inflated view and the shared config. Its background is set
        // before initConfig runs.
        timeWheel = new CalendarTimeWheel(contentView, pickerConfig);
        timeWheel.setBackground(getResources().getColor(R.color.transparent));
        timeWheel.initConfig();
        return contentView;
    }

    /**
     * 创建新的自己dialog客户端
     * @param config 封装的构造器config
     * @return BlackCalendarPickDialog
     */
    public static BlackCalendarPickDialog newInstance(PickerConfig config) {
        // The dialog is created with the no-argument constructor, and its config is supplied
        // afterwards through setPickerConfig.
        BlackCalendarPickDialog dialog = new BlackCalendarPickDialog();
        dialog.setPickerConfig(config);
        return dialog;
    }

    @Override
    public void sureClicked() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // After clear() the calendar holds midnight, 1 January 1970, in UTC, which is 0, so
        // getCurrentMillSeconds falls back to the current time. The picked date comes from
        // getSelectedTime() instead.
        calendar.clear();
        selectedMillis = calendar.getTimeInMillis();
        OnCalendarDateSetListener listener = pickerConfig.mCalendarCallBack;
        if (listener != null) {
            // The listener receives this dialog and the wheel's current selection. With no
            // listener set, nothing is reported, but the dialog still closes.
            listener.onDateSet(this, timeWheel.getSelectedTime());
        }

        // Runs after the callback, so the listener is called while the dialog is still showing.
        dismiss();
    }

    @Override
    public void cancelClick() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Same reset as in sureClicked: a cleared UTC calendar yields 0 milliseconds.
        calendar.clear();
        selectedMillis = calendar.getTimeInMillis();
        OnCalendarDateSetListener listener = pickerConfig.mCalendarCallBack;
        if (listener != null) {
            // Cancelling also reports the wheel's current selection, but without a reference to
            // the dialog.
            listener.cancelDateSet(timeWheel.getSelectedTime());
        }
        dismiss();
    }

}
