/*
 * Shows a framework DialogFragment with a toolbar, title, sure and cancel buttons, and an
 * MDTimeWheel built from a PickerConfig. The Builder fills the config, and build() passes it to
 * newIntance. onCreate hides the soft keyboard and dismisses a copy that the system recreated
 * without its config. onCreateDialog builds a dialog that cannot be cancelled and that consumes
 * the back key, so only the two buttons close it. onResume sizes the window to full width and
 * picker_height, anchored at the bottom. Each button reports mTimeWheel.getSelectedTime() to
 * mMDCallBack and then dismisses the dialog.
 */
package com.jzxiang.pickerview;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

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
import com.jzxiang.pickerview.listener.OnMDDateSetListener;

import java.util.Calendar;
import java.util.TimeZone;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class MDPickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Created in createContentView, and read by the two button handlers to get the selected time.
     */
    private MDTimeWheel mTimeWheel;
    /**
     * A value of 0 means unset; getCurrentMillSeconds then returns the current system time
     * instead.
     */
    private long mCurrentMillSeconds;

    /**
     * The same object as the Builder's config; it is null only in a copy recreated by the system.
     */
    public PickerConfig pickerConfig;

    private void initialize(PickerConfig pickerConfig) {
        this.pickerConfig = pickerConfig;
    }

    /**
     * The config is held only in a field and not in the fragment arguments. A copy recreated by
     * the system through the no-argument constructor starts with a null config and is dismissed.
     */
    public static MDPickerDialog newIntance(PickerConfig pickerConfig) {
        MDPickerDialog timePickerDialog = new MDPickerDialog();
        timePickerDialog.initialize(pickerConfig);
        return timePickerDialog;
    }

    /**
     * Requires pickerConfig to be non-null. The layout is inflated without a parent, so its root
     * layout parameters are ignored; the window size is set in onResume instead.
     */
    public View createContentView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View view = li.inflate(R.layout.timepicker_md_column, null);

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        TextView tv_title = view.findViewById(R.id.tv_title);
        View toolbar = view.findViewById(R.id.toolbar);
        tv_title.setText(pickerConfig.mTitleString);
        tv_cancel.setText(pickerConfig.mCancelString);
        tv_sure.setText(pickerConfig.mSureString);
        toolbar.setBackgroundColor(pickerConfig.mThemeColor);

        mTimeWheel = new MDTimeWheel(view, pickerConfig);

        return view;
    }


    /**
     * calendar.clear() sets the time to midnight of 1 Jan 1970 in UTC, which is 0. The callback
     * runs before dismiss.
     */
    public void confirmClick() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        // After the clear the value is always 0, so every later getCurrentMillSeconds call returns
        // the system time.
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (pickerConfig.mMDCallBack != null) {
            pickerConfig.mMDCallBack.onDateSet(this, mTimeWheel.getSelectedTime());
        }
        this.dismiss();
    }

    /**
     * Mirrors confirmClick, but calls cancelDateSet, which does not receive the dialog, and then
     * dismisses.
     */
    public void cancelClick() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (pickerConfig.mMDCallBack != null) {
            pickerConfig.mMDCallBack.cancelDateSet(mTimeWheel.getSelectedTime());
        }
        this.dismiss();
    }

    /**
     * For example, right after either button is clicked, mCurrentMillSeconds is 0, so this method
     * returns System.currentTimeMillis().
     */
    public long getCurrentMillSeconds() {
        return mCurrentMillSeconds == 0? System.currentTimeMillis(): mCurrentMillSeconds;
    }

    public PickerConfig getCurrentPickerConfig() {
        return pickerConfig;
    }


    /**
     * Only the cancel and sure ids are handled; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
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
        // Applies to the host activity's window, not the dialog's, so the keyboard stays hidden
        // while the activity is visible.
        getActivity().getWindow().setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (rotation, process restore) without the config, which lives only
        // in a field: close it, and the user opens it again from the page.
        if (savedInstanceState != null && pickerConfig == null) dismissAllowingStateLoss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Returns a plain dialog so the fragment has something to show while the dismiss from
        // onCreate completes, without touching the null config.
        if (pickerConfig == null) return super.onCreateDialog(bundle); // dismissed in onCreate
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling turned off and the back key consumed below, neither a touch outside, the
        // back key nor a cancel call from a key can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View view = createContentView();
        dialog.setContentView(view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听返回键时
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true marks every back key event, both down and up, as handled
                    // before the dialog can act on it.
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
        // Runs on every resume, after the dialog has been shown, so the window exists and the size
        // is applied again each time.
        int timeWheelHeight = getResources().getDimensionPixelSize(R.dimen.picker_height);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, timeWheelHeight);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public static class Builder {

        public PickerConfig pickerConfig;


        public Builder() {
            pickerConfig = new PickerConfig();
        }


        /**
         * The Builder's config object is handed to the dialog as-is, so changes made to the
         * Builder afterwards still reach the dialog.
         */
        public MDPickerDialog build() {
            return MDPickerDialog.newIntance(pickerConfig);
        }

        public Builder setCallBack(OnMDDateSetListener callBack) {
            pickerConfig.mMDCallBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            pickerConfig.mCancelString = cancel;
            return this;
        }

        /**
         * Wraps the millisecond value in a WheelCalendar for the wheel to read.
         */
        public Builder setCurrentMillseconds(long currentDate) {
            pickerConfig.mCurrentCalendar = new WheelCalendar(currentDate);
            return this;
        }

        /**
         * Splits minutes since midnight into hour and minute. For example, 90 gives hour 1 and
         * minute 30.
         */
        public Builder setCurrentTime(int currentTime){
            pickerConfig.mCurrentHour = currentTime/60;
            pickerConfig.mCurrentMinute = currentTime%60;
            return this;
        }
        public Builder setCyclic(boolean isCyclic) {
            pickerConfig.cyclic = isCyclic;
            return this;
        }

        public Builder setDayText(String res) {
            pickerConfig.mDay = res;
            return this;
        }

        public Builder setDefaultTemp(int res) {
            pickerConfig.mDefaultTemp = res;
            return this;
        }


        public Builder setHourMaxValue(int value) {
            pickerConfig.mMaxHourValue = value;
            return this;
        }

        public Builder setHourText(String res) {
            pickerConfig.mHour = res;
            return this;
        }

        public Builder setMaxMillseconds(long maxDate) {
            pickerConfig.mMaxCalendar = new WheelCalendar(maxDate);
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            pickerConfig.mMaxValue = maxValue;
            return this;
        }

        public Builder setMinMillseconds(long minDate) {
            pickerConfig.mMinCalendar = new WheelCalendar(minDate);
            return this;
        }

        public Builder setMinMinValue(int minMinValue) {
            pickerConfig.mMinMinValue = minMinValue;
            return this;
        }

        public Builder setMinValue(int minValue) {
            pickerConfig.mMinValue = minValue;
            return this;
        }

        public Builder setMinuteText(String res) {
            pickerConfig.mMinute = res;
            return this;
        }

        public Builder setMonthText(String res) {
            pickerConfig.mMonth = res;
            return this;
        }

        public Builder setSureStringId(String sure) {
            pickerConfig.mSureString = sure;
            return this;
        }

        public Builder setTag(String tag) {
            pickerConfig.mTag = tag;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            pickerConfig.mThemeColor = themeColor;
            return this;
        }


        public Builder setTitle(String title) {
            pickerConfig.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int toolBarTextColor) {
            pickerConfig.mToolBarTVColor = toolBarTextColor;
            return this;
        }

        public Builder setType(Type type) {
            pickerConfig.mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int wheelItemTextNormalColor) {
            pickerConfig.mWheelTVNormalColor = wheelItemTextNormalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int wheelItemTextSelectorColor) {
            pickerConfig.mWheelTVSelectorColor = wheelItemTextSelectorColor;
            return this;
        }

        public Builder setWheelItemTextSize(int wheelItemTextSize) {
            pickerConfig.mWheelTVSize = wheelItemTextSize;
            return this;
        }

        public Builder setYearText(String res) {
            pickerConfig.mYear = res;
            return this;
        }

    }
}
