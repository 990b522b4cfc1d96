/*
 * Shows a bottom-anchored dialog with two scroll wheels, each filled from its own list, and
 * reports the items at the current wheel positions to a listener. The nested Builder collects
 * settings in a DoublePickerConfig and the two lists, then passes them to a new instance through
 * the static helpers. Those values live only in instance fields. onCreate sets the style,
 * onCreateView sizes the window and inflates the layout, and onViewCreated binds the views before
 * initView builds the adapters and wires the buttons. When a maximum hour is configured, moving
 * the first wheel swaps the second wheel's data.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.config.DoublePickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;

public class DoubleColumnPickerDialog<T> extends DialogFragment {

    private TextView mTvCancle;
    private TextView mTvTitle;
    private TextView mTvHint;
    private TextView mTvEnsure;
    private TextView mTvFristUnit;
    private TextView mTvSecondUnit;
    private WheelView mFristWhell;
    private WheelView mSecondWhell;
    private TextView mTvLastLabel;
    private AppCompatTextView mBottomNotice;
    private LinearLayout mLLHint;

    private DoublePickerConfig mPickerConfig;
    private ArrayWheelAdapter<T> fristAdapter;
    private ArrayWheelAdapter<T> secondAdapter;
    private ArrayList<T> fristDatas;
    private ArrayList<T> secondDatas;

    /**
     * Static accessors take the dialog as an argument; the sure and cancel click handlers below
     * read config, lists and wheels through them rather than through the fields directly.
     */
    public static DoublePickerConfig getConfig(DoubleColumnPickerDialog dialog) {
        return dialog.mPickerConfig;
    }

    public static ArrayWheelAdapter getSecondAdapter(DoubleColumnPickerDialog dialog) {
        return dialog.secondAdapter;
    }

    /**
     * Replaces the stored adapter reference and returns the same adapter it was given; it does not
     * touch the wheel, so the wheel shows the new adapter only after a setViewAdapter call.
     */
    public static ArrayWheelAdapter setSecondAdapter(DoubleColumnPickerDialog dialog, ArrayWheelAdapter adapter) {
        dialog.secondAdapter = adapter;
        return adapter;
    }

    public static WheelView getSecondWheel(DoubleColumnPickerDialog dialog) {
        return dialog.mSecondWhell;
    }

    public static ArrayList getSecondDatas(DoubleColumnPickerDialog dialog) {
        return dialog.secondDatas;
    }

    public static WheelView getFristWheel(DoubleColumnPickerDialog dialog) {
        return dialog.mFristWhell;
    }

    public static ArrayList getFristDatas(DoubleColumnPickerDialog dialog) {
        return dialog.fristDatas;
    }

    /**
     * Used by Builder.build to inject state into a fresh instance before it is shown; onCreate and
     * initView depend on this having happened.
     */
    public static void applyConfig(DoubleColumnPickerDialog dialog, DoublePickerConfig config) {
        dialog.setmPickerConfig(config);
    }

    public static void applyFristList(DoubleColumnPickerDialog dialog, ArrayList list) {
        dialog.setFristList(list);
    }

    public static void applySecondList(DoubleColumnPickerDialog dialog, ArrayList list) {
        dialog.setSecondList(list);
    }

    public static class Builder<D> {
        /**
         * Each Builder owns a single config object and build hands over that same object, so two
         * dialogs built from one Builder share one config.
         */
        public DoublePickerConfig config = new DoublePickerConfig();
        public ArrayList<D> fristList;
        public ArrayList<D> secondList;

        /**
         * The config is always applied, even if no setter ran, while each list is passed on only
         * when set. The list objects are assigned by reference, not copied.
         */
        public DoubleColumnPickerDialog build() {
            DoubleColumnPickerDialog<D> d = new DoubleColumnPickerDialog<>();
            DoubleColumnPickerDialog.applyConfig(d, config);
            if (null != fristList) {
                DoubleColumnPickerDialog.applyFristList(d, fristList);
            }
            if (null != secondList) {
                DoubleColumnPickerDialog.applySecondList(d, secondList);
            }
            return d;
        }

        public Builder setCancelStringId(String cancelString) {
            config.mCancelString = cancelString;
            return this;
        }


        public Builder setSureStringId(String sureString) {
            config.mSureString = sureString;
            return this;
        }

        public Builder setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder setHint(String hint) {
            config.mHint = hint;
            return this;
        }

        public Builder setType(Type type) {
            config.mType = type;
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

        public Builder setHourMaxValue(int hourMaxValue) {
            config.mMaxHourValue = hourMaxValue;
            return this;
        }

        public Builder setMinMinValue(int minValue) {
            config.mMinMinValue = minValue;
            return this;
        }

        // the value is given in minutes
        public Builder setCurrentTime(int minutes) {
            config.mCurrentHour = minutes / 60;
            config.mCurrentMinute = minutes % 60;
            return this;
        }

        public Builder setDefaultTemp(int temp) {
            config.mDefaultTemp = temp;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }

        public Builder setBottomNotice(String notice) {
            config.mBottomNotice = notice;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            config.mThemeColor = themeColor;
            return this;
        }

        public Builder setWheelItemTextSize(int wheelTVSize) {
            config.mWheelTVSize = wheelTVSize;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int wheelTVNormalColor) {
            config.mWheelTVNormalColor = wheelTVNormalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int wheelTVSelectorColor) {
            config.mWheelTVSelectorColor = wheelTVSelectorColor;
            return this;
        }

        public Builder setToolBarTextColor(int toolBarTVColor) {
            config.mToolBarTVColor = toolBarTVColor;
            return this;
        }

        public Builder setTag(String tag) {
            config.mTag = tag;
            return this;
        }

        public Builder setSelectListener(OnDoubleColumnSelectListener<D> listener) {
            config.mDoubleSelectListener = listener;
            return this;
        }

        public Builder setFristList(ArrayList<D> list) {
            fristList = list;
            return this;
        }

        public Builder setSecondList(ArrayList<D> list) {
            secondList = list;
            return this;
        }

        public Builder setFirstIndex(int index) {
            config.firstIndex = index;
            return this;
        }

        public Builder setSecondIndex(int index) {
            config.secondIndex = index;
            return this;
        }

        public Builder setFirstUnit(String unit) {
            config.firstUnit = unit;
            return this;
        }

        public Builder setSecondUnit(String unit) {
            config.secondUnit = unit;
            return this;
        }

        public Builder setLastLabel(String label) {
            config.lastLabel = label;
            return this;
        }
    }

    /**
     * Returns early when the activity is finishing or this fragment is already added, so repeated
     * calls do not add it twice. The tag is the simple class name. commitAllowingStateLoss lets
     * the add go through after the activity saved its state, but the transaction can then be lost
     * on restore.
     */
    public void commitShow(FragmentActivity manager) {
        if (manager.isFinishing() || isAdded()) {
            return;
        }
        FragmentManager fm = manager.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, this.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * setStyle only takes effect before the dialog is created, which is why onCreate calls this
     * first.
     */
    public void applyDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.PickerWithoutBackgroundDialog);
    }

    /**
     * Needs getDialog() to exist, so it runs from onCreateView, after DialogFragment has created
     * the dialog. Full width, content height and bottom gravity pin the picker to the screen's
     * bottom edge.
     */
    public void applyWindowLayout() {
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PickerBottomShootDialogAnimation;
        win.setAttributes(lp);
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
        // The window is laid out here rather than in onCreate because the dialog object does not
        // exist yet in onCreate.
        applyWindowLayout();
        return inflater.inflate(R.layout.timepicker_double_column, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancle = view.findViewById(R.id.tv_cancel);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvHint = view.findViewById(R.id.tv_hint);
        mTvEnsure = view.findViewById(R.id.tv_sure);
        mTvFristUnit = view.findViewById(R.id.frist_unit);
        mTvSecondUnit = view.findViewById(R.id.second_unit);
        mFristWhell = view.findViewById(R.id.frist_wheel);
        mSecondWhell = view.findViewById(R.id.second_wheel);
        mTvLastLabel = view.findViewById(R.id.tv_last_label);
        mBottomNotice = view.findViewById(R.id.tv_bottom_notice);
        mLLHint = view.findViewById(R.id.ll_hint);
        // initView runs only after every view reference above is assigned, since it writes to all
        // of them.
        initView();
    }

    private void setmPickerConfig(DoublePickerConfig config) {
        mPickerConfig = config;
    }

    private void setFristList(ArrayList<T> list) {
        fristDatas = list;
    }

    private void setSecondList(ArrayList<T> list) {
        secondDatas = list;
    }

    /**
     * Builds adapters from the two lists, applies text and visibility from the config, optionally
     * links the wheels, sets the starting indices, and then attaches the button handlers.
     */
    private void initView() {
        if (mPickerConfig == null) return; // recreated without its fields, dismissed in onCreate
        // toArray gives each adapter a fresh array, so later changes to the lists are not shown
        // until a new adapter is built, as the max-hour listener does.
        fristAdapter = new ArrayWheelAdapter<>(getContext(), fristDatas.toArray());
        secondAdapter = new ArrayWheelAdapter<>(getContext(), secondDatas.toArray());

        if (null != mPickerConfig) {
            mFristWhell.setConfig(mPickerConfig);
            mFristWhell.setCyclic(mPickerConfig.cyclic);
            mSecondWhell.setConfig(mPickerConfig);
            mSecondWhell.setCyclic(mPickerConfig.cyclic);
            // Empty or null strings leave the text from the layout in place; only the hint, last
            // label and bottom notice are hidden when empty.
            if (!TextUtils.isEmpty(mPickerConfig.mTitleString)) {
                mTvTitle.setText(mPickerConfig.mTitleString);
            }

            // The whole hint row is shown or hidden, not just its text view.
            if (!TextUtils.isEmpty(mPickerConfig.mHint)) {
                mTvHint.setText(mPickerConfig.mHint);
                mLLHint.setVisibility(View.VISIBLE);
            } else {
                mLLHint.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPickerConfig.mCancelString)) {
                mTvCancle.setText(mPickerConfig.mCancelString);
            }

            if (!TextUtils.isEmpty(mPickerConfig.mSureString)) {
                mTvEnsure.setText(mPickerConfig.mSureString);
            }


            if (!TextUtils.isEmpty(mPickerConfig.firstUnit)) {
                mTvFristUnit.setText(mPickerConfig.firstUnit);
            }
            if (!TextUtils.isEmpty(mPickerConfig.secondUnit)) {
                mTvSecondUnit.setText(mPickerConfig.secondUnit);
            }
            if (!TextUtils.isEmpty(mPickerConfig.lastLabel)) {
                mTvLastLabel.setVisibility(View.VISIBLE);
                mTvLastLabel.setText(mPickerConfig.lastLabel);
            } else {
                mTvLastLabel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mPickerConfig.mBottomNotice)) {
                mBottomNotice.setVisibility(View.VISIBLE);
                mBottomNotice.setText(mPickerConfig.mBottomNotice);
            } else {
                mBottomNotice.setVisibility(View.GONE);
            }

            // Zero turns the feature off, so the listener is registered only for a nonzero
            // maximum.
            if (mPickerConfig.mMaxHourValue != 0) {
                // at the maximum hour the second column only offers "00"
                mFristWhell.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // newValue is the first wheel's item index, not the item itself, so the
                        // check is against position; for example, a maximum of 23 matches the 24th
                        // item of the first list.
                        if (newValue == mPickerConfig.mMaxHourValue) {
                            ArrayList<String> data = new ArrayList<>();
                            data.add("00");
                            // A new adapter over a one-item array replaces the second wheel's
                            // data, and the current item is forced to 0 so the selection stays
                            // within that single item.
                            secondAdapter = new ArrayWheelAdapter<>(getContext(), data.toArray());
                            mSecondWhell.setViewAdapter(secondAdapter);
                            mSecondWhell.setCurrentItem(0);
                        } else {
                            // Rebuilds the full second list from secondDatas. The current item is
                            // not reset, so after leaving the maximum the second wheel stays on
                            // index 0.
                            secondAdapter = new ArrayWheelAdapter<>(getContext(), secondDatas.toArray());
                            mSecondWhell.setViewAdapter(secondAdapter);
                        }
                    }
                });
            }
        }
        // The adapters are attached after setConfig and setCyclic, and the starting indices come
        // from the config; firstIndex and secondIndex default to whatever DoublePickerConfig sets
        // when the builder leaves them alone.
        mFristWhell.setViewAdapter(fristAdapter);
        mFristWhell.setCurrentItem(mPickerConfig.firstIndex);
        mSecondWhell.setViewAdapter(secondAdapter);
        mSecondWhell.setCurrentItem(mPickerConfig.secondIndex);


        // Looks up each column's item by the wheel's current index in the original lists and
        // passes the dialog itself so the listener can act on it. This handler does not call
        // dismiss; only cancel does.
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no config or no listener, the click does nothing.
                if (null != getConfig(DoubleColumnPickerDialog.this) &&
                        null != getConfig(DoubleColumnPickerDialog.this).mDoubleSelectListener) {
                    getConfig(DoubleColumnPickerDialog.this).mDoubleSelectListener.onDateSet(
                            DoubleColumnPickerDialog.this
                            , getFristDatas(DoubleColumnPickerDialog.this).get(getFristWheel(DoubleColumnPickerDialog.this).getCurrentItem())
                            , getSecondDatas(DoubleColumnPickerDialog.this).get(getSecondWheel(DoubleColumnPickerDialog.this).getCurrentItem()));
                }
            }
        });
        // dismiss runs first, but the fields still hold the lists and wheels afterwards, so the
        // current items can still be read and reported to cancelDateSet.
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != getConfig(DoubleColumnPickerDialog.this) &&
                        null != getConfig(DoubleColumnPickerDialog.this).mDoubleSelectListener) {
                    getConfig(DoubleColumnPickerDialog.this).mDoubleSelectListener.cancelDateSet(
                            getFristDatas(DoubleColumnPickerDialog.this).get(getFristWheel(DoubleColumnPickerDialog.this).getCurrentItem())
                            , getSecondDatas(DoubleColumnPickerDialog.this).get(getSecondWheel(DoubleColumnPickerDialog.this).getCurrentItem()));
                }
            }
        });
    }


}
