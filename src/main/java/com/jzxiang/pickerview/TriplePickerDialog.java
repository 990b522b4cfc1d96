/*
 * Shows a bottom-anchored dialog with three wheels, each bound to its own item list, and reports
 * the items under the wheels when the user taps the sure or cancel label. The generic Builder
 * fills a TriplePickerConfig and up to three lists, and build() hands them to a new dialog through
 * the static assign helpers and private setters. When the view is created, initView wraps each
 * list in an ArrayWheelAdapter, applies the config to the wheels and text labels, attaches the
 * adapters and wires both buttons. The config and lists are held only in fields, so a copy
 * recreated by the system closes itself in onCreate.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.config.TriplePickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnTripleColumnSelectListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;

/**
 * T is the item type shared by all three columns; each wheel's current position is used directly
 * as an index into the matching list, so list order and wheel order must agree.
 */
public class TriplePickerDialog<T> extends DialogFragment {

    /**
     * These hold the caller's list objects as given, while each adapter receives a toArray copy,
     * so items added or removed after initView show up in the click results but not on the wheels.
     */
    private ArrayList<T> fristDatas;
    private ArrayList<T> secondDatas;
    private ArrayList<T> thirdDatas;
    private TriplePickerConfig mPickerConfig;
    private TextView mTvCancle,mTvTitle,mTvEnsure,mTvFristUnit,mTvSecondUnit,mTvThirdUnit,mTvLastLabel;
    private WheelView mFristWhell,mSecondWhell,mThirdWhell;

    private ArrayWheelAdapter<T> fristAdapter;
    private ArrayWheelAdapter<T> secondAdapter;
    private ArrayWheelAdapter<T> thirdAdapter;

    /**
     * Each setter returns the raw Builder type, so after the first chained call the compiler no
     * longer checks D against the listener's item type.
     */
    public static class Builder<D>{

        public TriplePickerConfig config;
        public ArrayList<D> fristList,secondList,thirdList;

        public Builder() {
            config = new TriplePickerConfig();
        }
        public Builder setFristList(ArrayList<D> fristList){
            this.fristList = fristList;
            return this;
        }
        public Builder setSecondList(ArrayList<D> secondList){
            this.secondList = secondList;
            return this;
        }
        public Builder setThirdList(ArrayList<D> thirdList){
            this.thirdList = thirdList;
            return this;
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
        public Builder setLastLabel(String lastLabel) {
            config.lastLabel = lastLabel;
            return this;
        }
        public Builder setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder setToolBarTextColor(int textColor) {
            config.mToolBarTVColor = textColor;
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


        public Builder setHourMaxValue(int maxValue) {
            config.mMaxHourValue = maxValue;
            return this;
        }

        public Builder setDefaultTemp(int temp) {
            config.mDefaultTemp = temp;
            return this;
        }

        /**
         * Splits a total in minutes into hour and minute; for example 135 gives hour 2 and minute
         * 15, and because Java division truncates toward zero, -75 gives -1 and -15.
         */
        public Builder setCurrentTime(int min) {
            config.mCurrentHour = min / 60;
            config.mCurrentMinute = min % 60;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }

        public Builder setSelectListener(OnTripleColumnSelectListener<D> selectListener) {
            config.mOnTripleColumnSelectListener = selectListener;
            return this;
        }

        public Builder setTag(String tag) {
            config.mTag = tag;
            return this;
        }
        public Builder setFirstUnit(String firstUnit) {
            config.firstUnit = firstUnit;
            return this;
        }
        public Builder setSecondUnit(String secondUnit) {
            config.secondUnit = secondUnit;
            return this;
        }


        /**
         * The config is always attached, but a list is passed on only when its builder field is
         * non-null; all three must be set before the dialog is shown, because initView calls
         * toArray on each one.
         */
        public TriplePickerDialog build() {
            TriplePickerDialog dialog = new TriplePickerDialog();
            TriplePickerDialog.assignPickerConfig(dialog, config);
            if (fristList != null){
                assignFristList(dialog,fristList);
            }
            if (secondList != null){
                assignSecondList(dialog,secondList);
            }
            if (thirdList != null){
                // The nested Builder can call the private setter directly, so this list needs no
                // static helper.
                dialog.setThirdList(thirdList);
            }
            return dialog;
        }
    }


    /**
     * These static accessors are what the click handlers use to reach the config, wheels and lists
     * of the enclosing dialog.
     */
    public static TriplePickerConfig getPickerConfig(TriplePickerDialog dialog) {
        return dialog.mPickerConfig;
    }
    public static WheelView getFristWheel(TriplePickerDialog dialog) {
        return dialog.mFristWhell;
    }
    public static ArrayList getFristDatas(TriplePickerDialog dialog) {
        return dialog.fristDatas;
    }
    public static WheelView getSecondWheel(TriplePickerDialog dialog) {
        return dialog.mSecondWhell;
    }
    public static ArrayList getSecondDatas(TriplePickerDialog dialog) {
        return dialog.secondDatas;
    }
    public static WheelView getThirdWheel(TriplePickerDialog dialog) {
        return dialog.mThirdWhell;
    }
    public static ArrayList getThirdDatas(TriplePickerDialog dialog) {
        return dialog.thirdDatas;
    }

    /**
     * These raw-typed helpers let the Builder, which has its own type parameter D, store values
     * into a dialog of any T.
     */
    public static void assignPickerConfig(TriplePickerDialog dialog, TriplePickerConfig pickerConfig) {
        dialog.setmPickerConfig(pickerConfig);
    }
    public static void assignFristList(TriplePickerDialog dialog, ArrayList list){
        dialog.setFristList(list);
    }
    public static void assignSecondList(TriplePickerDialog dialog, ArrayList list){
        dialog.setSecondList(list);
    }

    private void setmPickerConfig(TriplePickerConfig mPickerConfig) {
        this.mPickerConfig = mPickerConfig;
    }

    private void setFristList(ArrayList<T> fristDatas){
        this.fristDatas = fristDatas;
    }
    private void setSecondList(ArrayList<T> secondDatas){
        this.secondDatas = secondDatas;
    }

    private void setThirdList(ArrayList<T> thirdDatas){
        this.thirdDatas = thirdDatas;
    }

    /**
     * Does nothing when the activity is finishing or this fragment is already added, so repeated
     * calls never add a second copy; the tag is always the simple class name, and
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     */
    public void commitShow(FragmentActivity activity) {
        if (activity.isFinishing() || isAdded())    return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, this.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }


    public void applyStyle() {
        // setStyle only takes effect if it is called before the dialog is created, which is why
        // onCreate calls this method.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PickerWithoutBackgroundDialog);
    }

    public void applyBottomWindow() {
        // getDialog() must be non-null here, so this may only run once the dialog exists, as it
        // does when called from onCreateView.
        Window window = getDialog().getWindow();
        // Clearing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges instead of keeping the default window insets.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.PickerBottomShootDialogAnimation;
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied on every creation, including a recreation that is about to be dismissed, because
        // the style must be in place before the dialog is built.
        applyStyle();
        // Recreated by the system (rotation, process restore) without the config and lists, which
        // live only in fields: close it, and the user opens it again from the page.
        if (savedInstanceState != null && mPickerConfig == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window is styled here because DialogFragment has already built the dialog by the
        // time it asks for the content view.
        applyBottomWindow();
        return inflater.inflate(R.layout.timepicker_triple_column, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancle=view.findViewById(R.id.tv_cancel);
        mTvTitle=view.findViewById(R.id.tv_title);
        mTvEnsure=view.findViewById(R.id.tv_sure);
        mTvFristUnit=view.findViewById(R.id.frist_unit);
        mTvSecondUnit=view.findViewById(R.id.second_unit);
        mTvThirdUnit=view.findViewById(R.id.third_unit);
        mFristWhell=view.findViewById(R.id.frist_wheel);
        mSecondWhell=view.findViewById(R.id.second_wheel);
        mThirdWhell=view.findViewById(R.id.third_wheel);
        mTvLastLabel=view.findViewById(R.id.tv_last_label);
        // Every view reference has to be assigned before initView runs, since it reads all of
        // them.
        initView();
    }
    private void initView() {
        if (mPickerConfig == null) return; // recreated without its fields, dismissed in onCreate
        // toArray copies each list into an array for its adapter, so an empty list yields a wheel
        // with no items.
        fristAdapter = new ArrayWheelAdapter<T>(getContext(),fristDatas.toArray());
        secondAdapter = new ArrayWheelAdapter<T>(getContext(),secondDatas.toArray());
        thirdAdapter = new ArrayWheelAdapter<T>(getContext(),thirdDatas.toArray());

        // Always true at this point because of the early return above.
        if (mPickerConfig != null){
            mFristWhell.setConfig(mPickerConfig);
            mFristWhell.setCyclic(mPickerConfig.cyclic);
            mSecondWhell.setConfig(mPickerConfig);
            mSecondWhell.setCyclic(mPickerConfig.cyclic);
            mThirdWhell.setConfig(mPickerConfig);
            mThirdWhell.setCyclic(mPickerConfig.cyclic);
            // An empty or null string keeps the text set in the layout, so only the values
            // supplied through the builder replace the defaults.
            if (!TextUtils.isEmpty(mPickerConfig.mTitleString)){
                mTvTitle.setText(mPickerConfig.mTitleString);
            }
            if (!TextUtils.isEmpty(mPickerConfig.mCancelString)){
                mTvCancle.setText(mPickerConfig.mCancelString);
            }
            if (!TextUtils.isEmpty(mPickerConfig.mSureString)){
                mTvEnsure.setText(mPickerConfig.mSureString);
            }
            if (!TextUtils.isEmpty(mPickerConfig.firstUnit)){
                mTvFristUnit.setText(mPickerConfig.firstUnit);
            }
            if (!TextUtils.isEmpty(mPickerConfig.secondUnit)){
                mTvSecondUnit.setText(mPickerConfig.secondUnit);
            }
            // Unlike the other labels, the last label is removed from the layout (GONE) when it
            // has no text, instead of keeping a default.
            if (!TextUtils.isEmpty(mPickerConfig.lastLabel)){
                mTvLastLabel.setVisibility(View.VISIBLE);
                mTvLastLabel.setText(mPickerConfig.lastLabel);
            }else {
                mTvLastLabel.setVisibility(View.GONE);
            }
        }
        // Adapters are attached after the config has been applied.
        mFristWhell.setViewAdapter(fristAdapter);
        mSecondWhell.setViewAdapter(secondAdapter);
        mThirdWhell.setViewAdapter(thirdAdapter);

        // Tapping sure only reports the selection; this handler does not dismiss the dialog, so
        // closing it is up to the listener.
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPickerConfig(TriplePickerDialog.this) != null && getPickerConfig(TriplePickerDialog.this).mOnTripleColumnSelectListener != null){
                   // Each wheel's current item indexes its own list, so every list needs at least
                   // one element when this runs; the dialog itself is passed as the first
                   // argument.
                   getPickerConfig(TriplePickerDialog.this).mOnTripleColumnSelectListener.onDateSet(TriplePickerDialog.this,getFristDatas(TriplePickerDialog.this).get(getFristWheel(TriplePickerDialog.this).getCurrentItem()),getSecondDatas(TriplePickerDialog.this).get(getSecondWheel(TriplePickerDialog.this).getCurrentItem()),getThirdDatas(TriplePickerDialog.this).get(getThirdWheel(TriplePickerDialog.this).getCurrentItem()));
                }
            }
        });
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, but the config, lists and
                // wheels stay in fields, so the three current items can still be read afterwards.
                dismiss();
                if (getPickerConfig(TriplePickerDialog.this) != null && getPickerConfig(TriplePickerDialog.this).mOnTripleColumnSelectListener != null){
                    getPickerConfig(TriplePickerDialog.this).mOnTripleColumnSelectListener.cancelDateSet(getFristDatas(TriplePickerDialog.this).get(getFristWheel(TriplePickerDialog.this).getCurrentItem()),getSecondDatas(TriplePickerDialog.this).get(getSecondWheel(TriplePickerDialog.this).getCurrentItem()),getThirdDatas(TriplePickerDialog.this).get(getThirdWheel(TriplePickerDialog.this).getCurrentItem()));
                }
            }
        });
    }
}
