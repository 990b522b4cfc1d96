/*
 * Shows a bottom-anchored dialog with two linked wheels, where the options in the second column
 * depend on the row chosen in the first. Builder collects a shared DoublePickerConfig and both
 * lists, and build() hands them to a new fragment through private setters. commitShow then adds
 * the fragment: onCreate applies the style, onCreateView sizes the window and inflates the layout,
 * and onViewCreated binds the views before initView fills them. Turning the first wheel rebuilds
 * the second wheel's adapter from the matching inner list. The sure and cancel buttons report both
 * wheel positions to the config's listener.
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
import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.config.DoublePickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;

/**
 * 设置日期的dialog
 */
public class DoubleColumnPickerNewDialog extends DialogFragment {
    /**
     * Both wheels are bound in onViewCreated, so they are null until the view exists.
     */
    private WheelView mFristWhell;
    private WheelView mSecondWhell;
    private DoublePickerConfig mPickerConfig;
    private TextView mTvCancle, mTvTitle, mTvEnsure,mTvFristUnit,mTvSecondUnit,mTvLastLabel;
    private AppCompatTextView mBottomNotice;
    private ArrayWheelAdapter<String> fristAdapter;
    private ArrayWheelAdapter<String> secondAdapter;
    /**
     * Row labels for the first wheel; secondDatas holds one inner list per row, addressed by the
     * same index.
     */
    private ArrayList<String> fristDatas;
    private ArrayList<ArrayList<String>> secondDatas;

    /**
     * The no-argument constructor lets the fragment manager recreate the fragment; state goes in
     * through Builder, not through arguments.
     */
    public DoubleColumnPickerNewDialog() {
    }

    private void initView() {
        if (mPickerConfig == null) return; // recreated without its fields, dismissed in onCreate
        fristAdapter=new ArrayWheelAdapter<>(getContext(),fristDatas.toArray());
        // Needs both lists set and secondDatas to hold an inner list for firstIndex. Until the
        // first column changes, the second column shows that inner list.
        secondAdapter=new ArrayWheelAdapter<>(getContext(),secondDatas.get(mPickerConfig.firstIndex).toArray());
        //设置pickerView默认属性
        if (mPickerConfig != null) {
            // Both wheels get the same config object, and one cyclic flag applies to both columns.
            mFristWhell.setConfig(mPickerConfig);
            mFristWhell.setCyclic(mPickerConfig.cyclic);
            mSecondWhell.setConfig(mPickerConfig);
            mSecondWhell.setCyclic(mPickerConfig.cyclic);
            //设置dialog头部设置
            if (!TextUtils.isEmpty(mPickerConfig.mTitleString)) {
                mTvTitle.setText(mPickerConfig.mTitleString);
            }
            //设置取消、确定按钮文本
            if (!TextUtils.isEmpty(mPickerConfig.mCancelString)) {
                mTvCancle.setText(mPickerConfig.mCancelString);
            }
            if (!TextUtils.isEmpty(mPickerConfig.mSureString)){
                mTvEnsure.setText(mPickerConfig.mSureString);
            }
            if(!TextUtils.isEmpty(mPickerConfig.firstUnit)){
                mTvFristUnit.setText(mPickerConfig.firstUnit);
            }
            if(!TextUtils.isEmpty(mPickerConfig.secondUnit)){
                mTvSecondUnit.setText(mPickerConfig.secondUnit);
            }
            // Both labels are shown or hidden in each branch, so their visibility always follows
            // the config rather than the layout default.
            if(!TextUtils.isEmpty(mPickerConfig.lastLabel)){
                mTvLastLabel.setVisibility(View.VISIBLE);
                mTvLastLabel.setText(mPickerConfig.lastLabel);
            }else{
                mTvLastLabel.setVisibility(View.GONE);

            }
            if(!TextUtils.isEmpty(mPickerConfig.mBottomNotice)){
                mBottomNotice.setVisibility(View.VISIBLE);
                mBottomNotice.setText(mPickerConfig.mBottomNotice);
            }else{
                mBottomNotice.setVisibility(View.GONE);
            }
        }

        //设置两列的显示，第一列变化时刷新第二列
        mFristWhell.setViewAdapter(fristAdapter);
        // The first wheel is placed at firstIndex before the change listener is added, so this
        // placement cannot reach the listener; the second column's initial adapter is built from
        // firstIndex directly instead.
        mFristWhell.setCurrentItem(mPickerConfig.firstIndex);
        mFristWhell.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new adapter is made on each real change of the first wheel. For example,
                // moving from row 0 to row 2 loads secondDatas.get(2), and the second wheel jumps
                // back to secondIndex instead of keeping its old position. secondIndex is
                // therefore applied to every inner list, not just the first.
                if(oldValue!=newValue){
                    secondAdapter = new ArrayWheelAdapter<>(getContext(), secondDatas.get(newValue).toArray());
                    mSecondWhell.setViewAdapter(secondAdapter);
                    mSecondWhell.setCurrentItem(mPickerConfig.secondIndex);
                }
            }
        });
        mSecondWhell.setViewAdapter(secondAdapter);
        mSecondWhell.setCurrentItem(mPickerConfig.secondIndex);
        //确定，回调选中项
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here; the listener receives the dialog itself and
                // decides when to close it.
                if (mPickerConfig != null && mPickerConfig.mDoubleSelectListener != null) {
                    mPickerConfig.mDoubleSelectListener.onDateSet(DoubleColumnPickerNewDialog.this, mFristWhell.getCurrentItem(), mSecondWhell.getCurrentItem());
                }
            }
        });

        //取消dialog，让dialog消失
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, but the wheel fields keep
                // their positions, so the reported indices are still those shown.
                dismiss();
                if (mPickerConfig != null && mPickerConfig.mDoubleSelectListener != null) {
                    mPickerConfig.mDoubleSelectListener.cancelDateSet(mFristWhell.getCurrentItem(), mSecondWhell.getCurrentItem());
                }
            }
        });
    }

    private void setFristList(ArrayList<String> fristDatas){
        this.fristDatas=fristDatas;
    }


    private void setSecondList(ArrayList<ArrayList<String>> secondDatas){
        this.secondDatas=secondDatas;
    }

    private void setmPickerConfig(DoublePickerConfig mPickerConfig) {
        this.mPickerConfig = mPickerConfig;
    }

    /**
     * The isFinishing check avoids adding to a closing activity, and isAdded stops a second add of
     * the same instance. The tag is the class's simple name, and commitAllowingStateLoss lets the
     * add go through even after the activity has saved its state.
     */
    public void commitShow(FragmentActivity activity) {
        if (!activity.isFinishing() && !isAdded()) {//activity销毁或者dialog已经添加直接，return
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(this, this.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    public void applyDialogStyle() {
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.PickerWithoutBackgroundDialog);
    }

    /**
     * Depends on getDialog() returning a dialog, so it is called from onCreateView, after the
     * dialog has been created, and not from onCreate.
     */
    public void applyWindowLayout() {
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding lets MATCH_PARENT reach the screen edges, so the sheet spans
        // the full width.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PickerBottomShootDialogAnimation;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyDialogStyle();
        // Recreated by the system (rotation, process restore) without the config and lists, which
        // live only in fields: close it, and the user opens it again from the page.
        if (savedInstanceState != null && mPickerConfig == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        applyWindowLayout();
        return inflater.inflate(R.layout.timepicker_double_new_column, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvCancle = (TextView) view.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvEnsure = (TextView) view.findViewById(R.id.tv_sure);
        mTvFristUnit=(TextView)view.findViewById(R.id.frist_unit);
        mTvSecondUnit=(TextView)view.findViewById(R.id.second_unit);
        mFristWhell = (WheelView) view.findViewById(R.id.frist_wheel);
        mSecondWhell = (WheelView) view.findViewById(R.id.second_wheel);
        mTvLastLabel=(TextView)view.findViewById(R.id.tv_last_label);
        mBottomNotice=(AppCompatTextView)view.findViewById(R.id.tv_bottom_notice);
        // initView runs only after every view field is bound, because it reads all of them.
        initView();
    }

    /**
     * D only types the listener passed to setSelectListener; the lists are always String.
     */
    public static class Builder<D> {
        /**
         * One config object is made per Builder and passed by reference; calling build() twice
         * gives two dialogs that share the same config.
         */
        public DoublePickerConfig config = new DoublePickerConfig();
        public ArrayList<ArrayList<String>> secondList;
        public ArrayList<String> fristList;

        public Builder() {
        }

        public DoubleColumnPickerNewDialog build() {
            DoubleColumnPickerNewDialog pickerDialog = new DoubleColumnPickerNewDialog();
            pickerDialog.setmPickerConfig(config);
            // A null list is simply not passed on, so the dialog's matching field stays null.
            if(fristList!=null){
                pickerDialog.setFristList(fristList);
            }
            if(secondList!=null){
                pickerDialog.setSecondList(secondList);
            }
            return pickerDialog;
        }

        public Builder<D> setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder<D> setFristList(ArrayList<String> fristList){
            this.fristList=fristList;
            return this;
        }

        public Builder<D> setSecondList(ArrayList<ArrayList<String>> secondList){
            this.secondList=secondList;
            return this;
        }

        /**
         * Splits a count of minutes into hour and minute. For example, 135 gives hour 2 and minute
         * 15; with Java's truncating division, a negative input such as -75 gives -1 and -15.
         */
        public Builder<D> setCurrentTime(int minutes) {
            config.mCurrentHour = minutes / 60;
            config.mCurrentMinute = minutes % 60;
            return this;
        }


        public Builder<D> setHourMaxValue(int maxHourValue) {
            config.mMaxHourValue = maxHourValue;
            return this;
        }

        public Builder<D> setMinMinValue(int minMinValue) {
            config.mMinMinValue = minMinValue;
            return this;
        }

        public Builder<D> setDefaultTemp(int defaultTemp) {
            config.mDefaultTemp = defaultTemp;
            return this;
        }

        public Builder<D> setMinValue(int minValue) {
            config.mMinValue = minValue;
            return this;
        }


        public Builder<D> setMaxValue(int maxValue) {
            config.mMaxValue = maxValue;
            return this;
        }

        public Builder<D> setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }


        public Builder<D> setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder<D> setCancelStringId(String cancel) {
            config.mCancelString = cancel;
            return this;
        }


        public Builder<D> setSureStringId(String sure) {
            config.mSureString = sure;
            return this;
        }

        public Builder<D> setFirstUnit(String firstUnit){
            config.firstUnit=firstUnit;
            return this;
        }

        public Builder<D> setSecondUnit(String secondUnit){
            config.secondUnit=secondUnit;
            return this;
        }

        /**
         * This value is the start row of the first wheel, and it also picks which inner list fills
         * the second wheel when the dialog opens.
         */
        public Builder<D> setFirstIndex(int firstIndex){
            config.firstIndex=firstIndex;
            return this;
        }

        /**
         * Applied on open and again every time the first column changes, so it should be a valid
         * row in each inner list.
         */
        public Builder<D> setSecondIndex(int secondIndex){
            config.secondIndex=secondIndex;
            return this;
        }

        public Builder<D> setLastLabel(String lastLabel){
            config.lastLabel=lastLabel;
            return this;
        }
        public Builder<D> setBottomNotice(String bottomNotice){
            config.mBottomNotice=bottomNotice;
            return this;
        }

        public Builder<D> setToolBarTextColor(int toolBarTextColor) {
            config.mToolBarTVColor = toolBarTextColor;
            return this;
        }

        public Builder<D> setWheelItemTextNormalColor(int wheelItemTextNormalColor) {
            config.mWheelTVNormalColor = wheelItemTextNormalColor;
            return this;
        }

        public Builder<D> setWheelItemTextSelectorColor(int wheelItemTextSelectorColor) {
            config.mWheelTVSelectorColor = wheelItemTextSelectorColor;
            return this;
        }

        public Builder<D> setWheelItemTextSize(int wheelItemTextSize) {
            config.mWheelTVSize = wheelItemTextSize;
            return this;
        }

        public Builder<D> setTag(String tag) {
            config.mTag = tag;
            return this;
        }

        public Builder<D> setThemeColor(int themeColor) {
            config.mThemeColor = themeColor;
            return this;
        }


        /**
         * The only callback target: sure calls onDateSet and cancel calls cancelDateSet, each with
         * both wheel indices.
         */
        public Builder<D> setSelectListener(OnDoubleColumnSelectListener<D> timeListener) {
            config.mDoubleSelectListener = timeListener;
            return this;
        }

    }
}
