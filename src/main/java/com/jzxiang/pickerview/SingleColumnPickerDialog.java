/*
 * Shows a dialog anchored at the bottom of the screen, with one scrolling wheel over a list the
 * caller supplies, and reports the chosen item to a listener. Builder fills a SinglePickerConfig
 * and holds the list; build hands both to a new dialog through private setters, and commitShow
 * adds that dialog to the activity's fragment manager. In the fragment lifecycle, onCreate applies
 * the dialog style and onCreateView sets up the window and picks a layout from the config's type.
 * onViewCreated then binds the views and calls initView, which copies the texts, hint, unit
 * padding, cyclic mode and default item into the views and wires the two buttons.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.config.SinglePickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;

public class SingleColumnPickerDialog<T> extends DialogFragment {
    private SinglePickerConfig mPickerConfig;
    private TextView mTvCancle;
    private TextView mTvTitle;
    private TextView mTvEnsure;
    private TextView mTvUnit;

    private TextView mTvHint;
    private LinearLayout mLLHint;
    private WheelView mSingleWhell;
    private ArrayWheelAdapter<T> adapter;
    private ArrayList<T> datas;

    private void initView() {
        if (mPickerConfig == null) return; // recreated without its fields, dismissed in onCreate

        // datas must have been set through the builder: build leaves it null when no list was
        // given, and toArray then throws NullPointerException. The wheel gets an array made at
        // this moment, so later changes to the list don't reach the wheel, while the button
        // handlers still read the list itself.
        adapter = new ArrayWheelAdapter<>(getContext(), datas.toArray());
        if (mPickerConfig != null) {
            mSingleWhell.setConfig(mPickerConfig);
            mSingleWhell.setCyclic(mPickerConfig.cyclic);
            // Each text replaces the layout's own text only when the config value is non-empty.
            // TextUtils.isEmpty treats null and "" alike, so either leaves the layout default.
            if (!TextUtils.isEmpty(mPickerConfig.mTitleString))
                mTvTitle.setText(mPickerConfig.mTitleString);

            if (!TextUtils.isEmpty(mPickerConfig.mCancelString))
                mTvCancle.setText(mPickerConfig.mCancelString);

            if (!TextUtils.isEmpty(mPickerConfig.mSureString))
                mTvEnsure.setText(mPickerConfig.mSureString);

            if (!TextUtils.isEmpty(mPickerConfig.unit)) {
                mTvUnit.setText(mPickerConfig.unit);
            }
            // marginLeft becomes left padding on the unit label, and only when it is positive;
            // this call also sets the other three sides to zero.
            if (mPickerConfig.marginLeft > 0) {
                mTvUnit.setPadding(mPickerConfig.marginLeft, 0, 0, 0);
            }
            // With no hint the whole hint row is hidden, so both layouts must contain ll_hint and
            // tv_hint, or the visibility calls fail on null.
            if (!TextUtils.isEmpty(mPickerConfig.mHint)) {
                mTvHint.setText(mPickerConfig.mHint);
                mLLHint.setVisibility(View.VISIBLE);
            } else {
                mLLHint.setVisibility(View.GONE);
            }
        }
        mSingleWhell.setViewAdapter(adapter);
        if (mPickerConfig != null) {
            int i = mPickerConfig.mDefaultSelectItem;
            // Out-of-range positions, negatives included, are skipped and no setCurrentItem call
            // is made. With three items, only 0, 1 or 2 are applied.
            if (i >= 0 && i < datas.size()) {
                mSingleWhell.setCurrentItem(mPickerConfig.mDefaultSelectItem);
            }
        }
        // Confirm passes the dialog and the item under the wheel to onDateSet, and this handler
        // does not dismiss the dialog. The list is read at click time, so the wheel index must
        // fall inside datas.
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPickerConfig(SingleColumnPickerDialog.this) != null && getPickerConfig(SingleColumnPickerDialog.this).mDataSelectListener != null) {
                    getPickerConfig(SingleColumnPickerDialog.this).mDataSelectListener.onDateSet(SingleColumnPickerDialog.this, getDatas(SingleColumnPickerDialog.this).get(getSingleWhell(SingleColumnPickerDialog.this).getCurrentItem()));
                }
            }
        });
        // Cancel dismisses first and then passes only the current item to cancelDateSet.
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getPickerConfig(SingleColumnPickerDialog.this) != null && getPickerConfig(SingleColumnPickerDialog.this).mDataSelectListener != null) {
                    getPickerConfig(SingleColumnPickerDialog.this).mDataSelectListener.cancelDateSet(getDatas(SingleColumnPickerDialog.this).get(getSingleWhell(SingleColumnPickerDialog.this).getCurrentItem()));
                }
            }
        });

    }

    private void setList(ArrayList<T> datas) {
        this.datas = datas;
    }


    private void setmPickerConfig(SinglePickerConfig mPickerConfig) {
        this.mPickerConfig = mPickerConfig;
    }

    public static class Builder<D> {
        public SinglePickerConfig config = null;
        public ArrayList<D> list = null;

        public Builder<D> setTag(String tag) {
            // Writes straight into the config object, which build hands to the dialog by
            // reference, so setters called after build still change the built dialog's config.
            config.mTag = tag;
            return this;
        }

        public SingleColumnPickerDialog<D> build() {
            // Calling build twice gives two dialogs that share one config object and one list.
            SingleColumnPickerDialog<D> dialog = new SingleColumnPickerDialog<>();
            dialog.setmPickerConfig(config);
            if (list != null) {
                dialog.setList(list);
            }
            return dialog;
        }

        public Builder() {
            config = new SinglePickerConfig();
        }

        public Builder<D> setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder setHint(String hint) {
            config.mHint = hint;
            return this;
        }

        public Builder<D> setMarginLeft(int left) {
            config.marginLeft = left;
            return this;
        }

        public Builder<D> setList(ArrayList<D> list) {
            this.list = list;
            return this;
        }
        public Builder<D> setSelectListener(OnSingleColumnSelectListener<D> listener) {
            config.mDataSelectListener = listener;
            return this;
        }


        /**
         * @param cancelString 取消按钮字符串
         */
        public Builder<D> setCancelStringId(String cancelString) {
            config.mCancelString = cancelString;
            return this;
        }

        /**
         * @param sureString 确定按钮字符串
         */
        public Builder<D> setSureStringId(String sureString) {
            config.mSureString = sureString;
            return this;
        }

        /**
         * 年的文本字符串
         */
        public Builder<D> setYearText(String yearText) {
            config.mYear = yearText;
            return this;
        }

        /**
         * @param currentTime 单位：minute
         */
        public Builder<D> setCurrentTime(int currentTime) {
            // currentTime is in minutes and is split by integer division: 135 gives hour 2 and
            // minute 15, and -75 gives -1 and -15.
            config.mCurrentHour = currentTime / 60;
            config.mCurrentMinute = currentTime % 60;
            return this;
        }

        /**
         * 月的文本字符串
         */
        public Builder<D> setMonthText(String monthText) {
            config.mMonth = monthText;
            return this;
        }

        /**
         * 日的文本字符串
         */
        public Builder<D> setDayText(String dayText) {
            config.mDay = dayText;
            return this;
        }

        /**
         * 时的文本字符串
         */
        public Builder<D> setHourText(String hourText) {
            config.mHour = hourText;
            return this;
        }

        /**
         * 分的文本字符串
         */
        public Builder<D> setMinuteText(String minuteText) {
            config.mMinute = minuteText;
            return this;
        }

        public Builder<D> setUnit(String unit) {
            config.unit = unit;
            return this;
        }

        /**
         * 最小值
         */
        public Builder<D> setMinValue(int minYear) {
            config.mMinValue = minYear;
            return this;
        }

        /**
         * 默认选中第几项
         */
        public Builder<D> setDefaultSelectItem(int position) {
            // Stored without a check; initView applies it only when it lies inside the list.
            config.mDefaultSelectItem = position;
            return this;
        }

        /**
         * 最小分钟数
         */
        public Builder<D> setMinMinValue(int minMinuteValue) {
            config.mMinMinValue = minMinuteValue;
            return this;
        }

        /**
         * 最大值
         */
        public Builder<D> setMaxValue(int maxYear) {
            config.mMaxValue = maxYear;
            return this;
        }

        /**
         * 最大小时数
         */
        public Builder<D> setHourMaxValue(int maxValue) {
            config.mMaxHourValue = maxValue;
            return this;
        }

        /**
         * 设置主题色
         */
        public Builder<D> setThemeColor(int color) {
            config.mThemeColor = color;
            return this;
        }

        /**
         * 滚轮文字颜色
         */
        public Builder<D> setWheelItemTextNormalColor(int color) {
            config.mWheelTVNormalColor = color;
            return this;
        }

        /**
         * 滚轮文字大小
         */
        public Builder<D> setWheelItemTextSize(int size) {
            config.mWheelTVSize = size;
            return this;
        }

        /**
         * 滚轮选中文字颜色
         */
        public Builder<D> setWheelItemTextSelectorColor(int color) {
            config.mWheelTVSelectorColor = color;
            return this;
        }

        /**
         * 工具栏标题字体颜色
         */
        public Builder<D> setToolBarTextColor(int color) {
            config.mToolBarTVColor = color;
            return this;
        }

        /**
         * 是否滚动循环
         *
         * @param cyclic true：循环滚动
         */
        public Builder<D> setCyclic(boolean cyclic) {
            // Passed to the wheel's setCyclic in initView.
            config.cyclic = cyclic;
            return this;
        }

        /**
         * 默认的滚动温度
         */
        public Builder<D> setDefaultTemp(int temp) {
            config.mDefaultTemp = temp;
            return this;
        }

        public Builder<D> setType(Type type) {
            // Picks the layout in onCreateView: UI_BOTTOM_BUTTON_TYPE selects
            // timepicker_single_column_type2, and any other value, including null, keeps the
            // default layout.
            config.mType = type;
            return this;
        }
    }

    public void commitShow(FragmentActivity context) {
        // Nothing happens when the activity is finishing or this instance is already added, so
        // repeated calls don't stack copies. commitAllowingStateLoss lets the add go through even
        // after the activity has saved its state; in that case the dialog can be lost if the
        // activity is restored.
        if (context.isFinishing()) return;
        if (isAdded()) return;

        FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
        // The tag is the simple class name, "SingleColumnPickerDialog", and every instance shares
        // it.
        ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    public void applyDialogStyle() {
        // Runs from onCreate, before the dialog is built, which is when setStyle has to be called
        // to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PickerWithoutBackgroundDialog);
    }

    public void applyWindowLayout() {
        // Relies on getDialog() already returning the dialog, which holds when this runs from
        // onCreateView as it does here.
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding and using MATCH_PARENT width lets the window span the screen
        // from edge to edge; its height wraps the content and it sits at the bottom.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.PickerBottomShootDialogAnimation;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDialogStyle();
        // Recreated by the system (rotation, process restore) without the config and list, which
        // live only in fields: close it, and the user opens it again from the page.
        if (savedInstanceState != null && mPickerConfig == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        applyWindowLayout();

        View ret = inflater.inflate(R.layout.timepicker_single_column, container, false);
        if (mPickerConfig != null && mPickerConfig.mType == Type.UI_BOTTOM_BUTTON_TYPE) {
            // The default layout was inflated first and is thrown away when the type asks for this
            // one.
            ret = inflater.inflate(R.layout.timepicker_single_column_type2, container, false);
        }
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both layouts must provide every one of these ids; a missing id leaves its field null,
        // and initView fails when it uses it.
        mTvCancle = (TextView) view.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvEnsure = (TextView) view.findViewById(R.id.tv_sure);
        mTvUnit = (TextView) view.findViewById(R.id.tv_unit);
        mSingleWhell = (WheelView) view.findViewById(R.id.single_wheel);
        mTvHint = (TextView) view.findViewById(R.id.tv_hint);
        mLLHint = (LinearLayout) view.findViewById(R.id.ll_hint);

        // initView returns at once when the config is null, as it is for a copy the system
        // recreated, which onCreate has already dismissed.
        initView();
    }

    /**
     * These static accessors are what the button handlers use, and they read the fields at click
     * time. A config or list swapped in through assignPickerConfig or assignList after the view
     * exists is therefore what the handlers see, while the wheel keeps the adapter built in
     * initView.
     */
    public static SinglePickerConfig getPickerConfig(SingleColumnPickerDialog dialog) {
        return dialog.mPickerConfig;
    }

    public static WheelView getSingleWhell(SingleColumnPickerDialog dialog) {
        return dialog.mSingleWhell;
    }

    public static ArrayList getDatas(SingleColumnPickerDialog dialog) {
        return dialog.datas;
    }

    public static void assignPickerConfig(SingleColumnPickerDialog dialog, SinglePickerConfig config) {
        // The replacement config affects the views only if it is set before onViewCreated, since
        // initView reads it just once.
        dialog.setmPickerConfig(config);
    }

    public static void assignList(SingleColumnPickerDialog dialog, ArrayList datas) {
        dialog.setList(datas);
    }

}
