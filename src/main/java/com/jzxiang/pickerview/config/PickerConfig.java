package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnCalendarDateSetListener;
import com.jzxiang.pickerview.listener.OnD50DateSetListener;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnKeyListener;
import com.jzxiang.pickerview.listener.OnMDDateSetListener;
import com.jzxiang.pickerview.listener.OnX50DateSetListener;

/**
 * The settings of a picker dialog and its wheels, filled by the dialogs' builders (or by hand) and read when the
 * dialog builds its views.
 */
public class PickerConfig {

    private static final int DEFAULT_THEME_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TOOLBAR_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_WHEEL_TEXT_NORMAL_COLOR = 0xFF999999;
    private static final int DEFAULT_WHEEL_TEXT_SELECTOR_COLOR = 0xFF333333;
    private static final int DEFAULT_WHEEL_TEXT_SIZE = 16;

    public Type mType = Type.HOURS_MINS_24;
    /** The bar above the wheels. */
    public int mThemeColor = DEFAULT_THEME_COLOR;

    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mToolBarTVColor = DEFAULT_TOOLBAR_TEXT_COLOR;

    public int mWheelTVNormalColor = DEFAULT_WHEEL_TEXT_NORMAL_COLOR;
    public int mWheelTVSelectorColor = DEFAULT_WHEEL_TEXT_SELECTOR_COLOR;
    /** Wheel text size, in sp. */
    public int mWheelTVSize = DEFAULT_WHEEL_TEXT_SIZE;
    public boolean cyclic = true;

    public WheelCalendar mMinCalendar;
    public WheelCalendar mMaxCalendar;
    public WheelCalendar mCurrentCalendar;

    /**
     * Texts of the date and time columns. The number wheels put them after each value (the unit; empty: none); the
     * calendar and month-day wheels read year, month and day as the date to open on (empty: today).
     */
    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public String mHour = "";
    public String mMinute = "";
    public String mTemp = "";

    public int mDefaultTemp;
    public int mMinValue;
    /** 0: not set. */
    public int mMaxValue;
    /** 0: not set. */
    public int mMaxHourValue;
    /** The smallest minute at hour 0 (0: not set). */
    public int mMinMinValue;
    public int mCurrentHour;
    public int mCurrentMinute;
    public int mDefaultSelectItem;

    public String mHint;
    public String mBottomNotice;
    /** Tells the pickers of one screen apart, and says which value a TimePickerDialog hands back. */
    public String mTag;

    public OnKeyListener mOnKeyListener;
    public OnDateSetListener mCallBack;
    public OnCalendarDateSetListener mCalendarCallBack;
    public OnD50DateSetListener mD50CallBack;
    public OnMDDateSetListener mMDCallBack;
    public OnX50DateSetListener mX50CallBack;
}
