/*
 * Drives three wheel pickers (temperature, hours, minutes) whose ranges and defaults depend on an
 * integer cook mode. Callers set the mode with setCookMode, then call an initConfig overload,
 * which installs the hour and minute adapters, selects the starting hour and minute, installs the
 * temperature adapter and selects the starting temperature. Only then does it attach listeners, so
 * hour or minute changes rebuild the minute wheel and temperature changes rebuild the temperature
 * adapter. The current hour, minute and default temperature all live in one PickerConfig that
 * every adapter receives through setConfig.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

import android.app.Activity;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

public class Q6WheelPickerHelper
{
  private Activity mActivity;
  private int mCookMode;
  private NumericWheelAdapter mHourAdapter;
  private WheelView mHour_wv;
  /**
   * Cached result of getMaxHour, refreshed in initHour and updateMinuteWheel so a changed cook
   * mode takes effect there.
   */
  private int maxHour = 0;
  private NumericWheelAdapter mMinuteAdapter;
  private WheelView mMinute_wv;
  /**
   * Shared by all three adapters; its current hour, minute and temperature fields are read when
   * the wheels are initialised.
   */
  private PickerConfig mPickerConfig = new PickerConfig();
  private NumericWheelAdapter mTempAdapter;
  private WheelView mTemp_wv;
  /**
   * Only swaps in a fresh temperature adapter for the current mode; it does not change the
   * selected item.
   */
  public OnWheelChangedListener tempChangedListener = new OnWheelChangedListener()
  {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
      Q6WheelPickerHelper.this.updateTempWheel();
    }
  };
  /**
   * Attached to both the hour and minute wheels, so moving either one re-checks the
   * minute-at-max-hour rule.
   */
  public OnWheelChangedListener timeChangedListener = new OnWheelChangedListener()
  {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
      Q6WheelPickerHelper.this.updateMinuteWheel();
    }
  };
  
  public Q6WheelPickerHelper(Activity activity, WheelView tempWheel, WheelView hourWheel, WheelView minuteWheel)
  {
    this.mActivity = activity;
    this.mTemp_wv = tempWheel;
    this.mHour_wv = hourWheel;
    this.mMinute_wv = minuteWheel;
  }
  
  /**
   * Used only when no temperature was supplied (mDefaultTemp is 0); mode 3 and any unlisted mode
   * fall through to 100.
   */
  private int getDefaultTemp()
  {
    if (this.mCookMode == 1) {
      return 100;
    }
    if (this.mCookMode == 2) {
      return 120;
    }
    if (this.mCookMode == 33) {
      return 180;
    }
    if (this.mCookMode == 34) {
      return 180;
    }
    if (this.mCookMode == 35) {
      return 200;
    }
    if (this.mCookMode == 36) {
      return 160;
    }
    if (this.mCookMode == 37) {
      return 180;
    }
    if (this.mCookMode == 38) {
      return 180;
    }
    if (this.mCookMode == 39) {
      return 150;
    }
    return 100;
  }
  
  /**
   * Modes 1–3 and any unlisted mode allow up to 5 hours; modes 33–39 and 71 allow up to 3.
   */
  private int getMaxHour()
  {
    if ((this.mCookMode == 2) || (this.mCookMode == 3) || (this.mCookMode == 1)) {
      return 5;
    }
    if ((this.mCookMode == 33) || (this.mCookMode == 34) || (this.mCookMode == 35) || (this.mCookMode == 36) || (this.mCookMode == 37) || (this.mCookMode == 38) || (this.mCookMode == 39) || (this.mCookMode == 71)) {
      return 3;
    }
    return 5;
  }
  
  /**
   * Turns a temperature into a wheel index by subtracting the lower bound that updateTempWheel
   * uses for the mode. Example: mode 33 with 180 gives index 130 on the 50–230 wheel, and mode 2
   * with 120 gives index 19 on 101–120. Mode 3 uses the final branch, which matches its 35–100
   * range.
   */
  private void initDefaultTemp()
  {
    if (this.mCookMode == 1) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 35);
    } else if (this.mCookMode == 2) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 101);
    } else if (this.mCookMode == 33) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else if (this.mCookMode == 34) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else if (this.mCookMode == 35) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else if (this.mCookMode == 36) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else if (this.mCookMode == 37) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else if (this.mCookMode == 38) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else if (this.mCookMode == 39) {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 50);
    } else {
      this.mTemp_wv.setCurrentItem(this.mPickerConfig.mDefaultTemp - 35);
    }
  }
  
  /**
   * The hour wheel starts at 0, so mCurrentHour is both the hour value and the item index. A
   * minute of 0 is replaced by the mode default, so an explicit 0 cannot be chosen this way. When
   * the hour equals the maximum, the minute is forced back to 0, so mode 33 with hour 3 starts at
   * 3:00, not 3:30.
   */
  private void initHour()
  {
    this.maxHour = getMaxHour();
    this.mPickerConfig.mType = Type.HOURS_MINS_5;
    this.mHourAdapter = new NumericWheelAdapter(this.mActivity, 0, this.maxHour, "%02d", this.mPickerConfig.mHour);
    this.mHourAdapter.setConfig(this.mPickerConfig);
    this.mHour_wv.setViewAdapter(this.mHourAdapter);
    this.mHour_wv.setCurrentItem(this.mPickerConfig.mCurrentHour);
    this.mHour_wv.setCyclic(this.mPickerConfig.cyclic);
    updateMinuteWheel();
    if (this.mPickerConfig.mCurrentMinute == 0) {
      initDefaultMinute();
    }
    if (this.mHour_wv.getCurrentItem() == this.maxHour) {
      this.mPickerConfig.mCurrentMinute = 0;
    }
    this.mMinute_wv.setCurrentItem(this.mPickerConfig.mCurrentMinute);
    this.mMinute_wv.setCyclic(this.mPickerConfig.cyclic);
  }
  
  /**
   * Zeroing all three fields makes every starting value come from the cook mode defaults.
   */
  public void initConfig()
  {
    this.mPickerConfig.mCurrentHour = 0;
    this.mPickerConfig.mCurrentMinute = 0;
    this.mPickerConfig.mDefaultTemp = 0;
    initHour();
    initTemp();
    this.mHour_wv.addChangingListener(this.timeChangedListener);
    this.mMinute_wv.addChangingListener(this.timeChangedListener);
    this.mTemp_wv.addChangingListener(this.tempChangedListener);
  }
  
  /**
   * currentHour and currentMinute are wheel values starting at 0, while defaultTemp is in degrees;
   * a 0 for the minute or the temperature means "use the mode default".
   */
  public void initConfig(int currentHour, int currentMinute, int defaultTemp)
  {
    this.mPickerConfig.mCurrentHour = currentHour;
    this.mPickerConfig.mCurrentMinute = currentMinute;
    this.mPickerConfig.mDefaultTemp = defaultTemp;
    initHour();
    initTemp();
    this.mHour_wv.addChangingListener(this.timeChangedListener);
    this.mMinute_wv.addChangingListener(this.timeChangedListener);
    this.mTemp_wv.addChangingListener(this.tempChangedListener);
  }
  
  public void initDefaultMinute()
  {
    if (this.mCookMode == 1) {
      this.mPickerConfig.mCurrentMinute = 20;
    } else if (this.mCookMode == 2) {
      this.mPickerConfig.mCurrentMinute = 10;
    } else if ((this.mCookMode == 33) || (this.mCookMode == 34) || (this.mCookMode == 35) || (this.mCookMode == 36) || (this.mCookMode == 37) || (this.mCookMode == 38) || (this.mCookMode == 39) || (this.mCookMode == 71)) {
      this.mPickerConfig.mCurrentMinute = 30;
    } else {
      this.mPickerConfig.mCurrentMinute = 20;
    }
  }
  
  /**
   * The adapter for the mode must be installed before initDefaultTemp selects an index, because
   * that index is relative to the adapter's lower bound.
   */
  public void initTemp()
  {
    updateTempWheel();
    if (this.mPickerConfig.mDefaultTemp == 0) {
      this.mPickerConfig.mDefaultTemp = getDefaultTemp();
    }
    initDefaultTemp();
    this.mTemp_wv.setCyclic(this.mPickerConfig.cyclic);
  }
  
  /**
   * Only stores the mode; the wheels are not rebuilt until initConfig or one of the update methods
   * runs.
   */
  public void setCookMode(int cookMode)
  {
    this.mCookMode = cookMode;
  }
  
  /**
   * Writes the config without touching the wheels, and both initConfig overloads overwrite these
   * same three fields.
   */
  public void setDefaultValue(int defaultTemp, int currentHour, int currentMinute)
  {
    this.mPickerConfig.mCurrentHour = currentHour;
    this.mPickerConfig.mCurrentMinute = currentMinute;
    this.mPickerConfig.mDefaultTemp = defaultTemp;
  }
  
  /**
   * The minute range is always 0–59. When the hour wheel sits at the mode's maximum, for example 5
   * in mode 1, the minute is reset to 0 before the new adapter is set.
   */
  public void updateMinuteWheel()
  {
    this.maxHour = getMaxHour();
    if (this.mHour_wv.getCurrentItem() == this.maxHour) {
      this.mMinute_wv.setCurrentItem(0);
    }
    this.mMinuteAdapter = new NumericWheelAdapter(this.mActivity, 0, 59, "%02d", this.mPickerConfig.mMinute);
    this.mMinuteAdapter.setConfig(this.mPickerConfig);
    this.mMinute_wv.setViewAdapter(this.mMinuteAdapter);
  }
  
  /**
   * Ranges by mode are 35–100 for modes 1, 3 and any unlisted mode (including 71), 101–120 for
   * mode 2, 50–230 for modes 33–38 and 50–200 for mode 39.
   */
  public void updateTempWheel()
  {
    if (this.mCookMode == 1) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 35, 100, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 2) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 101, 120, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 3) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 35, 100, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 33) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 230, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 34) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 230, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 35) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 230, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 36) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 230, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 37) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 230, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 38) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 230, "%02d", this.mPickerConfig.mTemp);
    } else if (this.mCookMode == 39) {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 50, 200, "%02d", this.mPickerConfig.mTemp);
    } else {
      this.mTempAdapter = new NumericWheelAdapter(this.mActivity, 35, 100, "%02d", this.mPickerConfig.mTemp);
    }
    this.mTempAdapter.setConfig(this.mPickerConfig);
    this.mTemp_wv.setViewAdapter(this.mTempAdapter);
  }
  
  public int getCookMode()
  {
    return this.mCookMode;
  }
  
  /**
   * Lowest temperature per mode. For example, modes 33–39 return 50, and mode 2 returns
   * 101.
   */
  public int getMinTemp()
  {
    if ((this.mCookMode == 1) || (this.mCookMode == 3)) {
      return 35;
    }
    if (this.mCookMode == 2) {
      return 101;
    }
    if ((this.mCookMode == 33) || (this.mCookMode == 34) || (this.mCookMode == 35) || (this.mCookMode == 36) || (this.mCookMode == 37) || (this.mCookMode == 38) || (this.mCookMode == 39)) {
      return 50;
    }
    // Mode 71 and any other unlisted mode end here, matching the 35 lower bound that
    // updateTempWheel gives them.
    return 35;
  }
}
