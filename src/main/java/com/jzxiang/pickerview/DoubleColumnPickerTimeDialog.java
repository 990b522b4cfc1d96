/*
 * Shows a bottom-anchored dialog with two wheel columns filled from two lists, with title, button
 * texts, unit labels and an optional notice taken from a DoublePickerConfig. The Builder collects
 * the lists and the config, and build() passes them to a new dialog through the static setters.
 * onCreate applies the style and dismisses a copy that the system recreated without its config.
 * onCreateView sets the bottom window layout and inflates the layout, and onViewCreated finds the
 * views before initView binds adapters, starting positions and button handlers. The cancel handler
 * dismisses the dialog and then reports the items at the current wheel positions; the sure handler
 * reports them through onDateSet and does not dismiss.
 */
package com.jzxiang.pickerview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.config.DoublePickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;

public class DoubleColumnPickerTimeDialog<T> extends DialogFragment{

  private DoublePickerConfig mPickerConfig;

  /**
   * Static accessors give the anonymous click listeners and the Builder access to the private
   * fields, passing the dialog as a raw-typed argument.
   */
  public static DoublePickerConfig getPickerConfig(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog) {
    return shootDownTimeQuantumPickerDialog.mPickerConfig;
  }

  public static WheelView getFirstWheel(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog) {
    return shootDownTimeQuantumPickerDialog.mFristWhell;
  }

  public static ArrayList getFirstDatas(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog) {
    return shootDownTimeQuantumPickerDialog.fristDatas;
  }

  public static WheelView getSecondWheel(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog) {
    return shootDownTimeQuantumPickerDialog.mSecondWhell;
  }

  public static ArrayList getSecondDatas(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog) {
    return shootDownTimeQuantumPickerDialog.secondDatas;
  }

  /**
   * Static setters are used only by Builder.build() in the shown code, and they forward to the
   * private instance setters.
   */
  public static void setPickerConfig(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog,
      DoublePickerConfig timePickerConfig) {
    shootDownTimeQuantumPickerDialog.setmPickerConfig(timePickerConfig);
  }

  public static void setFirstDatas(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog,
      ArrayList fristDatas) {
    shootDownTimeQuantumPickerDialog.setFristList(fristDatas);
  }

  public static void setSecondDatas(DoubleColumnPickerTimeDialog shootDownTimeQuantumPickerDialog,
      ArrayList fristDatas) {
    shootDownTimeQuantumPickerDialog.setSecondList(fristDatas);
  }


  private TextView mTvCancle;
  private TextView mTvTitle;
  private TextView mTvEnsure;
  private TextView mTvFristUnit;
  private TextView mTvSecondUnit;
  private AppCompatTextView mBottomNotice;

  private WheelView mFristWhell;
  private WheelView mSecondWhell;
  /**
   * Both lists must be set before the view is created, because initView calls toArray() on them;
   * build() sets a list only when the Builder's list is non-null.
   */
  private ArrayList<T> fristDatas;
  private ArrayList<T> secondDatas;
  /**
   * The adapters are rebuilt on every call to initView, so a recreated view always gets fresh
   * adapters over the current lists.
   */
  private ArrayWheelAdapter<T> fristAdapter;
  private ArrayWheelAdapter<T> secondAdapter;

  /**
   * Runs from onViewCreated after every view field has been looked up, so none of the view
   * references used here are null.
   */
  private void initView() {
    if (mPickerConfig == null) return; // recreated without its fields, dismissed in onCreate
    // toArray() copies the list into an array, so the wheel shows the items as they were at this
    // moment; the click handlers read the live list by wheel position, so both match only while
    // the list is unchanged.
    fristAdapter = new ArrayWheelAdapter(getContext(), fristDatas.toArray());
    secondAdapter = new ArrayWheelAdapter(getContext(), secondDatas.toArray());

    if(mPickerConfig != null) {

      mFristWhell.setConfig(mPickerConfig);
      mFristWhell.setCyclic(mPickerConfig.cyclic);
      mSecondWhell.setConfig(mPickerConfig);
      mSecondWhell.setCyclic(mPickerConfig.cyclic);
      // Empty or null config strings leave the text that the layout already defines.
      if(!TextUtils.isEmpty(mPickerConfig.mTitleString)){
        mTvTitle.setText(mPickerConfig.mTitleString);
      }

      if(!TextUtils.isEmpty(mPickerConfig.mCancelString)){
        mTvCancle.setText(mPickerConfig.mCancelString);
      }

      if(!TextUtils.isEmpty(mPickerConfig.mSureString)){
        mTvEnsure.setText(mPickerConfig.mSureString);
      }
      if(!TextUtils.isEmpty(mPickerConfig.firstUnit)){
        mTvFristUnit.setText(mPickerConfig.firstUnit);
      }
      if(!TextUtils.isEmpty(mPickerConfig.secondUnit)){
        mTvSecondUnit.setText(mPickerConfig.secondUnit);
      }
      // With no notice, the view is set to GONE, so it takes no space at the bottom.
      if(!TextUtils.isEmpty(mPickerConfig.mBottomNotice)){
        mBottomNotice.setVisibility(View.VISIBLE);
        mBottomNotice.setText(mPickerConfig.mBottomNotice);
      }else {
        mBottomNotice.setVisibility(View.GONE);
      }
    }

    // The adapter is set before setCurrentItem because the position refers to adapter items. For
    // example, with the list [a, b, c] and firstIndex 2, the wheel starts on c.
    mFristWhell.setViewAdapter(fristAdapter);
    mFristWhell.setCurrentItem(mPickerConfig.firstIndex);

    mSecondWhell.setViewAdapter(secondAdapter);
    mSecondWhell.setCurrentItem(mPickerConfig.secondIndex);

    mTvEnsure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The listener receives the dialog and the list items at the wheels' current positions.
        // For example, with the first wheel on position 1 of [8, 9, 10], the first item passed is
        // 9.
        if(DoubleColumnPickerTimeDialog.getPickerConfig(DoubleColumnPickerTimeDialog.this) != null &&
            DoubleColumnPickerTimeDialog.getPickerConfig(DoubleColumnPickerTimeDialog.this).mDoubleSelectListener != null){
          DoubleColumnPickerTimeDialog.getPickerConfig(DoubleColumnPickerTimeDialog.this).mDoubleSelectListener.onDateSet(DoubleColumnPickerTimeDialog.this, getFirstDatas(DoubleColumnPickerTimeDialog.this).get(getFirstWheel(DoubleColumnPickerTimeDialog.this).getCurrentItem()),
              getSecondDatas(DoubleColumnPickerTimeDialog.this).get(getSecondWheel(DoubleColumnPickerTimeDialog.this).getCurrentItem()));
        }
      }
    });

    mTvCancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The wheels and lists stay in fields after dismiss(), so the current positions can still
        // be read for the cancel callback.
        DoubleColumnPickerTimeDialog.this.dismiss();
        if(DoubleColumnPickerTimeDialog.getPickerConfig(DoubleColumnPickerTimeDialog.this) != null &&
            DoubleColumnPickerTimeDialog.getPickerConfig(DoubleColumnPickerTimeDialog.this).mDoubleSelectListener != null){
          DoubleColumnPickerTimeDialog.getPickerConfig(DoubleColumnPickerTimeDialog.this).mDoubleSelectListener.cancelDateSet(getFirstDatas(DoubleColumnPickerTimeDialog.this).get(getFirstWheel(DoubleColumnPickerTimeDialog.this).getCurrentItem()),
              getSecondDatas(DoubleColumnPickerTimeDialog.this).get(getSecondWheel(DoubleColumnPickerTimeDialog.this).getCurrentItem()));
        }
      }
    });





  }



  /**
   * Stores the caller's list reference without copying it, so later changes to that list affect
   * what the click handlers read.
   */
  private void setFristList(ArrayList<T> fristList){
    this.fristDatas = fristList;
  }

  private void setSecondList(ArrayList<T> fristList){
    this.secondDatas = fristList;
  }

  private void setmPickerConfig(DoublePickerConfig mPickerConfig){
    this.mPickerConfig = mPickerConfig;
  }

  /**
   * Returns early if the activity is finishing or this fragment is already added, so a second call
   * does not add a second copy. The fragment tag is the simple class name. commitAllowingStateLoss
   * lets the commit happen after the state has been saved.
   */
  public void commitShow(FragmentActivity activity){

    if (activity.isFinishing()) {
      return;
    }
    if (this.isAdded()) {
      return;
    }
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(this, this.getClass().getSimpleName());
    transaction.commitAllowingStateLoss();
  }

  /**
   * Called from onCreate, because setStyle only takes effect if it runs before the dialog is
   * created.
   */
  public void applyDialogStyle()
  {
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PickerWithoutBackgroundDialog);
  }

  /**
   * Needs getDialog() to be non-null; the androidx DialogFragment creates the dialog before
   * onCreateView calls this method.
   */
  public void applyBottomWindowLayout()
  {
    Window window = getDialog().getWindow();
    // Clearing the decor view padding lets the MATCH_PARENT width reach both screen edges.
    window.getDecorView().setPadding(0, 0, 0, 0);

    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.BOTTOM;
    lp.windowAnimations = R.style.PickerBottomShootDialogAnimation;

    window.setAttributes(lp);
  }


  /**
   * The views must be looked up before initView runs, because it writes to all of them.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mTvCancle = view.findViewById(R.id.tv_cancel);
    mTvTitle = view.findViewById(R.id.tv_title);
    mTvEnsure = view.findViewById(R.id.tv_sure);
    mTvFristUnit = view.findViewById(R.id.frist_unit);
    mTvSecondUnit = view.findViewById(R.id.second_unit);
    mFristWhell = view.findViewById(R.id.frist_wheel);
    mSecondWhell = view.findViewById(R.id.second_wheel);
    mBottomNotice = view.findViewById(R.id.tv_bottom_notice);
    initView();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style must be set here, before the dialog exists.
    applyDialogStyle();
    // Recreated by the system (rotation, process restore) without the config and lists, which
    // live only in fields: close it, and the user opens it again from the page.
    if (savedInstanceState != null && mPickerConfig == null) dismissAllowingStateLoss();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    applyBottomWindowLayout();
    // attachToRoot is false because the fragment attaches the returned view itself.
    return inflater.inflate(R.layout.timepicker_double_time_column, container,false);
  }




  /**
   * D is the item type of both columns and of the values given to the selection listener.
   */
  public static class Builder<D> {

    public ArrayList<D> firstDatas;
    public ArrayList<D> secondDatas;


    public DoublePickerConfig pickerConfig;


    /**
     * Each Builder owns one config, and every setter writes into it.
     */
    public Builder() {
      pickerConfig = new DoublePickerConfig();
    }


    /**
     * The dialog receives the same config object, not a copy, so calling Builder setters after
     * build() still changes that dialog's config.
     */
    public DoubleColumnPickerTimeDialog<D> build() {
      DoubleColumnPickerTimeDialog<D> doubleColumnPickerTimeDialog = new DoubleColumnPickerTimeDialog<>();
      DoubleColumnPickerTimeDialog.setPickerConfig(doubleColumnPickerTimeDialog,pickerConfig);
      if(firstDatas != null){
        DoubleColumnPickerTimeDialog.setFirstDatas(doubleColumnPickerTimeDialog,firstDatas);
      }
      if(secondDatas != null){
        DoubleColumnPickerTimeDialog.setSecondDatas(doubleColumnPickerTimeDialog,secondDatas);
      }
      return doubleColumnPickerTimeDialog;
    }



    public Builder setBottomNotice(String noticeText) {
      pickerConfig.mBottomNotice = noticeText;
      return this;
    }

    public Builder setCancelStringId(String cancel) {
      pickerConfig.mCancelString = cancel;
      return this;
    }

    /**
     * Splits a number of minutes since midnight into hour and minute. For example, 135 gives hour
     * 2 and minute 15.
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

    public Builder setDefaultTemp(int res) {
      pickerConfig.mDefaultTemp = res;
      return this;
    }


    /**
     * A zero-based position in the first list, applied with setCurrentItem in initView.
     */
    public Builder setFirstIndex(int index) {
      pickerConfig.firstIndex = index;
      return this;
    }

    public Builder setFirstUnit(String text) {
      pickerConfig.firstUnit = text;
      return this;
    }

    /**
     * Stores the list by reference; build() forwards it only when it is non-null.
     */
    public Builder setFristList(ArrayList<D> fristDatas) {
      this.firstDatas = fristDatas;
      return this;
    }

    public Builder setHourMaxValue(int value) {
      pickerConfig.mMaxHourValue = value;
      return this;
    }

    public Builder setLastLabel(String label) {
      pickerConfig.lastLabel = label;
      return this;
    }
    public Builder setMaxValue(int maxValue) {
      pickerConfig.mMaxValue = maxValue;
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

    /**
     * A zero-based position in the second list, applied the same way as firstIndex.
     */
    public Builder setSecondIndex(int index) {
      pickerConfig.secondIndex = index;
      return this;
    }


    public Builder setSecondList(ArrayList<D> fristDatas) {
      this.secondDatas = fristDatas;
      return this;
    }

    public Builder setSecondUnit(String text) {
      pickerConfig.secondUnit = text;
      return this;
    }

    /**
     * The listener is called with items of type D from both lists when either button is clicked.
     */
    public Builder setSelectListener(
        OnDoubleColumnSelectListener<D> callBack) {
      pickerConfig.mDoubleSelectListener = callBack;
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
  }




}
