/*
 * Hosts a TimeWheel inside a bottom-anchored, non-cancelable dialog configured by a PickerConfig
 * that the Builder fills in and newIntance stores. createView builds the toolbar and the wheel
 * from that config, and onResume sizes the window to full width and a fixed height. On confirm,
 * the value passed to the X50 callback is chosen by comparing config.mTag against a fixed set of
 * tag strings, with a cleared-calendar time as the fallback. Cancel reports the booking time only
 * for three of those tags, and both paths end by dismissing the dialog.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.DialogInterface;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnKeyListener;
import com.jzxiang.pickerview.listener.OnX50DateSetListener;

import java.util.Calendar;

/**
 * Implementing View.OnClickListener lets both toolbar labels share the single onClick dispatcher
 * below.
 */
public class X50TimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Created in createView; the confirm and cancel paths read the selected values from it, so
     * they only work after the dialog's content has been built.
     */
    private TimeWheel mTimeWheel;
    public PickerConfig config;

    /**
     * Holds the fallback value sent to the callback when no tag matches; both click methods
     * overwrite it before use.
     */
    private long mCurrentMillSeconds;

    private void initialize(PickerConfig config) {
        this.config = config;
    }

    public PickerConfig getCurrentPickerConfig() {
        return config;
    }

    /**
     * The only path the Builder uses to create a dialog; the config is stored in a plain field and
     * is not written to fragment arguments.
     */
    public static X50TimePickerDialog newIntance(PickerConfig config) {
        final X50TimePickerDialog dialog = new X50TimePickerDialog();
        dialog.initialize(config);
        return dialog;
    }

    public static class Builder {

        public PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        public X50TimePickerDialog build() {
            return X50TimePickerDialog.newIntance(config);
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
         * Each millisecond value is wrapped in a new WheelCalendar, so every call replaces the
         * earlier bound rather than changing it.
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

        public Builder setHourMaxValue(int maxValue) {
            config.mMaxHourValue = maxValue;
            return this;
        }

        public Builder setMinuteText(String minute) {
            config.mMinute = minute;
            return this;
        }

        public Builder setMinMinValue(int minValue) {
            config.mMinMinValue = minValue;
            return this;
        }

        public Builder setMinValue(int minValue) {
            config.mMinValue = minValue;
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            config.mMaxValue = maxValue;
            return this;
        }

        public Builder setYearText(String year) {
            config.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            config.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            config.mDay = day;
            return this;
        }

        public Builder setTag(String tag) {
            config.mTag = tag;
            return this;
        }

        public Builder setCallBack(OnX50DateSetListener timeCallBack) {
            config.mX50CallBack = timeCallBack;
            return this;
        }

        public Builder setDefaultTemp(int temp) {
            config.mDefaultTemp = temp;
            return this;
        }

        /**
         * Splits total minutes into hour and minute, for example 90 becomes hour 1 and minute 30.
         */
        public Builder setCurrentTime(int min) {
            config.mCurrentHour = min / 60;
            config.mCurrentMinute = min % 60;
            return this;
        }


        /**
         * When set, this listener decides every key event in place of the default handling, which
         * swallows only the back key.
         */
        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            config.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated instance has no config; returning the default dialog skips createView, which
        // would read config fields, while the dismiss requested in onCreate closes it.
        if (config == null) return super.onCreateDialog(savedInstanceState); // dismissed in onCreate
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be closed neither by the back button nor by touching outside, so the two
        // toolbar buttons are the only built-in ways to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createView());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (config != null && config.mOnKeyListener != null) {
                    return config.mOnKeyListener.onKeyListener(dialog, keyCode, event);
                } else {
                    // Returning true for KEYCODE_BACK marks the key as handled, so back never
                    // closes the dialog; other keys return false and get the normal handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }

            }
        });
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host activity's soft keyboard hidden while the picker is in use.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (rotation, process restore) without the config, which lives only
        // in a field: close it, and the user opens it again from the page.
        if (savedInstanceState != null && config == null) dismissAllowingStateLoss();
    }

    public View createView() {
        // The layout is inflated with a null parent because it becomes the dialog's whole content
        // view through setContentView.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker_layout, null);
        TextView cancel = (TextView) root.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView sure = (TextView) root.findViewById(R.id.tv_sure);
        sure.setOnClickListener(this);
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        View toolbar = root.findViewById(R.id.toolbar);
        // Unlike TriplePickerDialog, the texts are set without an empty check, so a missing string
        // in the config replaces the layout's default text.
        title.setText(config.mTitleString);
        cancel.setText(config.mCancelString);
        sure.setText(config.mSureString);
        toolbar.setBackgroundColor(config.mThemeColor);
        mTimeWheel = new TimeWheel(root, config);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume: full width, a fixed height from the picker_height dimension,
        // and pinned to the bottom edge.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only the cancel and sure labels are handled here and any other
        // view is ignored.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            cancelClick();
        } else if (id == R.id.tv_sure) {
            confirmClick();
        }
    }

    public void confirmClick() {
        // Calendar.clear() resets every field, so getTimeInMillis gives midnight on 1 January 1970
        // in the default time zone; that is 0 only when the zone offset is zero.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (config.mX50CallBack != null) {
            // mTag must be non-null when a callback is set, because it is compared with equals on
            // the tag itself; the checks run in order and only the first exact match is used.
            if (config.mTag.equals("烹饪温度")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getCurrentTemp());
            } else if (config.mTag.equals("计时播报")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getCountTime());
            } else if (config.mTag.equals("烹饪时长")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getCookingTime());
            } else if (config.mTag.equals("预约") || config.mTag.equals("计时器")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getBookingTime());
            } else if (config.mTag.equals("右灶定时")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.get24Time());
            } else if (config.mTag.equals("注水时间")) {
                // These branches add one to the value from getSecond before passing it on, while
                // the other branches pass the TimeWheel value as returned.
                config.mX50CallBack.onDateSet(this, mTimeWheel.getSecond() + 1);
            } else if (config.mTag.equals("侧面风机时间")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getCookingTime());
            } else if (config.mTag.equals("档位")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getSecond() + 1);
            } else if (config.mTag.equals("烟机自动关闭")) {
                config.mX50CallBack.onDateSet(this, mTimeWheel.getCountTime());
            }else {
                // Any tag not listed above receives the cleared-calendar time computed at the top
                // of this method.
                config.mX50CallBack.onDateSet(this, mCurrentMillSeconds);
            }
            
        }
        // The dialog is dismissed whether or not a callback is set.
        dismiss();
    }

    public void cancelClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (config.mX50CallBack != null) {
            // Only these three tags report a value on cancel, always the booking time; every other
            // tag simply dismisses.
            if (config.mTag.equals("预约") || config.mTag.equals("计时器") || config.mTag.equals("右灶定时")) {
                config.mX50CallBack.cancelDateSet(mTimeWheel.getBookingTime());
            }
        }
        dismiss();
    }

    /**
     * Unlike TriplePickerDialog, the caller supplies the fragment tag; the same finishing and
     * already-added checks prevent a second add.
     */
    public void commitShow(String tag, FragmentActivity activity) {
        if (activity.isFinishing() || isAdded())
            return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
