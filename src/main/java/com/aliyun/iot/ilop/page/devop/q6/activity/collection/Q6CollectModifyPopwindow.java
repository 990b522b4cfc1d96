/*
 * Shows a full-width popup for editing a saved cooking preset, with a row of mode buttons and
 * three wheels for temperature, hours and minutes. At construction the given CollectCbParams, or
 * defaults when it is null, highlights one mode button and configures the wheels through
 * Q6WheelPickerHelper. Tapping a mode button re-highlights the row and reconfigures the wheels for
 * that mode. Tapping confirm writes the mode, temperature and total minutes back into the params
 * object, creating one if none was given, and hands it to the registered listener. The confirm
 * branch never calls dismiss, and dismissing by any route resets the activity window alpha to 1.0.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.collection;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6WheelPickerHelper;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.jzxiang.pickerview.wheel.WheelView;

public class Q6CollectModifyPopwindow extends PopupWindow implements View.OnClickListener {
    private String TAG = Q6CollectModifyPopwindow.class.getSimpleName();

    private Activity mContext;
    private View mView;
    private TextView mHint_tv, mSure;
    private WheelView mTemp_wv;
    private WheelView mHour_wv;
    private WheelView mMinute_wv;
    private TextView mCancel;

    private TextView mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv,  mDev_mode_stereo_hotwind_tv,
            mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv, mDev_mode_tender_roast_tv, mDev_mode_updown_heat_tv,
            mDev_mode_hotwind_roast_tv;
    /**
     * The preset being edited; null means a new preset, in which case the confirm tap creates one
     * and stores it here. The same instance is mutated and passed to onEnsure, so a caller holding
     * it sees the edits.
     */
    private CollectCbParams collectCbParams;

    /**
     * Owns the wheel ranges and positions; getMinTemp turns the temperature wheel index into a
     * temperature, and getCookMode reports the mode last set on it.
     */
    private Q6WheelPickerHelper q6WheelPickerHelper;

    /**
     * Stays null until setResultLitener is called; a confirm before that still mutates
     * collectCbParams but reports to no one.
     */
    private OnResultLitener onResultLitener;

    public interface OnResultLitener {

        void onEnsure(CollectCbParams collectCbParams);
    }

    /**
     * All view setup happens here, so the popup is ready to show once the constructor returns; the
     * params may be null to start a new preset.
     */
    public Q6CollectModifyPopwindow(Activity context ,CollectCbParams collectCbParams, final View.OnClickListener itemOnClick) {
        super(context);
        initview(context,collectCbParams,itemOnClick);
    }

    private void initview(final Activity context , CollectCbParams params, View.OnClickListener itemOnClick) {
        this.mContext = context;
        this.collectCbParams = params;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup's size comes from the setWidth and setHeight
        // calls below, not from a parent layout.
        mView = inflater.inflate(R.layout.dialog_q6_collection_modify, null);

        mHint_tv = (TextView) mView.findViewById(R.id.hint_tv);
        mDev_classic_steammode_tv = (TextView) mView.findViewById(R.id.dev_classic_mode_tv);
        mDev_fast_steammode_tv = (TextView) mView.findViewById(R.id.dev_fast_steammode_tv);
        mDev_mode_fan_roast_tv = (TextView) mView.findViewById(R.id.dev_mode_fan_roast_tv);
        mDev_mode_stereo_hotwind_tv = (TextView) mView.findViewById(R.id.dev_mode_stereo_hotwind_tv);
        mDev_mode_hard_bbq_tv = (TextView) mView.findViewById(R.id.dev_mode_hard_bbq_tv);
        mDev_mode_hotwind_bbq_tv = (TextView) mView.findViewById(R.id.dev_mode_hotwind_bbq_tv);
        mDev_mode_tender_roast_tv = (TextView) mView.findViewById(R.id.dev_mode_tender_roast_tv);
        mDev_mode_updown_heat_tv = (TextView) mView.findViewById(R.id.dev_mode_updown_heat_tv);
        mDev_mode_hotwind_roast_tv = (TextView) mView.findViewById(R.id.dev_mode_hottwind_roast_tv);

        mCancel = (TextView) mView.findViewById(R.id.cancel);
        mSure = (TextView) mView.findViewById(R.id.sure);

        mTemp_wv = (WheelView) mView.findViewById(R.id.temp_wv);
        mHour_wv = (WheelView) mView.findViewById(R.id.hour_wv);
        mMinute_wv = (WheelView) mView.findViewById(R.id.minute_wv);
        // The helper must exist before updatePicker runs, since that method configures the wheels
        // through it.
        q6WheelPickerHelper = new Q6WheelPickerHelper(mContext,mTemp_wv,mHour_wv,mMinute_wv);

        // Runs before any click listener is attached, so setting up the initial highlight and
        // wheels cannot trigger onClick.
        updatePicker(params);

        mDev_classic_steammode_tv.setOnClickListener(this);
        mDev_fast_steammode_tv.setOnClickListener(this);
        mDev_mode_fan_roast_tv.setOnClickListener(this);
        mDev_mode_stereo_hotwind_tv.setOnClickListener(this);
        mDev_mode_hard_bbq_tv.setOnClickListener(this);
        mDev_mode_hotwind_bbq_tv.setOnClickListener(this);
        mDev_mode_updown_heat_tv.setOnClickListener(this);
        mDev_mode_hotwind_roast_tv.setOnClickListener(this);
        mDev_mode_tender_roast_tv.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);

        // Full width and content height; focusable with outside touch enabled, so the popup takes
        // input and can be closed by a tap outside it, which runs the dismiss listener.
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Resets the activity window to fully opaque when the popup closes, undoing any
                // dimming a caller applied with backgroundalpha before showing it.
                backgroundalpha(context, 1.0f);
            }
        });
    }

    /**
     * Sets the initial state from the params: null gives mode 1 with the helper's defaults;
     * otherwise the stored minutes are split into hours and minutes, the matching mode button is
     * highlighted and the helper is configured with the saved values. Mode codes handled are 1, 2
     * and 33 to 39; any other code falls back to 1.
     */
    private void updatePicker(CollectCbParams collectCbParams) {
        if(collectCbParams == null) {
            // Order is defaults, then mode, then the no-argument initConfig; these three values
            // are interpreted inside Q6WheelPickerHelper.setDefaultValue.
            q6WheelPickerHelper.setDefaultValue(100 , 0 , 20);
            q6WheelPickerHelper.setCookMode(1);
            q6WheelPickerHelper.initConfig();
        } else {
            // The timer is stored as total minutes; integer division gives whole hours, e.g. 125
            // gives color1 = 2 and color2 = 125 - 120 = 5.
            int color1 = collectCbParams.getTimer()/60;
            int color2 = (collectCbParams.getTimer() - color1 * 60);
            int mode = collectCbParams.getMode();
            if (mode == 1) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_classic_steammode_tv);
                // Each branch marks the stored mode's button pressed and passes other mode buttons
                // to the unpressed call.
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv);
            } else if (mode == 2) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_fast_steammode_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            } else if (mode == 33) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_fan_roast_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            } else if (mode == 34) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_hard_bbq_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_tender_roast_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_stereo_hotwind_tv);
            } else if (mode == 35) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_hotwind_bbq_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                        mDev_mode_tender_roast_tv, mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv);
            } else if (mode == 36) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_updown_heat_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_tender_roast_tv, mDev_mode_hotwind_roast_tv);
            } else if (mode == 37) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_hotwind_roast_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_tender_roast_tv);
            } else if (mode == 38) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_stereo_hotwind_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_tender_roast_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_hard_bbq_tv, mDev_mode_hotwind_roast_tv);
            } else if (mode == 39) {
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_tender_roast_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_hard_bbq_tv);
            } else {
                // An unknown mode code is coerced to 1 so the helper below is configured for the
                // classic button that this branch highlights.
                mode = 1;
                Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_classic_steammode_tv);
                Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                        mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv);
            }
            // The mode is set before initConfig so the wheels are configured for it; the
            // three-argument initConfig seeds hours, minutes and temperature from the saved
            // preset.
            q6WheelPickerHelper.setCookMode(mode);
            q6WheelPickerHelper.initConfig(color1,color2, collectCbParams.getTemp());
        }

    }

    /**
     * Sets the alpha of the whole activity window, from 0.0 transparent to 1.0 opaque, and adds
     * FLAG_DIM_BEHIND. It is public, so callers can dim the activity before showing the popup;
     * inside this class it is called only with 1.0 on dismiss.
     */
    public void backgroundalpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: confirm, cancel, or one of the nine mode buttons.
        int viewId = v.getId();
        if (viewId == R.id.sure) {
            // With no preset given, a new CollectCbParams is created and kept in the field, so a
            // second confirm tap takes the else branch and updates that same object.
            if (null == collectCbParams) {
                collectCbParams = new CollectCbParams();

                if(null == q6WheelPickerHelper) { // wheelpickerhelper 初始化不成功， 使用默认值
                    // These fallback values match the mode 1 and the 100 and 20 passed as defaults
                    // in updatePicker.
                    collectCbParams.setMode(1);
                    collectCbParams.setTemp(100);
                    collectCbParams.setTimer(20);
                } else {
                    collectCbParams.setMode(q6WheelPickerHelper.getCookMode());
                    // The wheel index is an offset from the helper's minimum temperature: with a
                    // minimum of 40 and index 60 the stored temperature is 100.
                    collectCbParams.setTemp(q6WheelPickerHelper.getMinTemp() + mTemp_wv.getCurrentItem());
                    // The hour wheel index is multiplied by 60 and added to the minute index, e.g.
                    // hour index 1 and minute index 25 store a timer of 85 minutes.
                    int hour = mHour_wv.getCurrentItem() * 60;
                    int mins = mMinute_wv.getCurrentItem();
                    int totalMin = hour + mins;
                    collectCbParams.setTimer(totalMin);
                }
                // Both confirm paths clear the remind text and set the valid flag to 1.
                collectCbParams.setRemindText("");
                collectCbParams.setValid(1);

                if (null != onResultLitener) {
                    onResultLitener.onEnsure(collectCbParams);
                }
            } else {
                // Same computation as the new-preset path but without the null check on the
                // helper, which initview creates before any click listener is attached.
                collectCbParams.setMode(q6WheelPickerHelper.getCookMode());
                collectCbParams.setTemp(q6WheelPickerHelper.getMinTemp() + mTemp_wv.getCurrentItem());
                int hour = mHour_wv.getCurrentItem() * 60;
                int mins = mMinute_wv.getCurrentItem();
                int totalMin = hour + mins;
                collectCbParams.setTimer(totalMin);
                collectCbParams.setRemindText("");
                collectCbParams.setValid(1);

                if (null != onResultLitener) {
                    // The original params object is passed, carrying the edits just written into
                    // it.
                    onResultLitener.onEnsure(collectCbParams);
                }
            }
        } else if (viewId == R.id.cancel) {
            // Dismissing runs the listener set in initview, which restores the window alpha.
            dismiss();
        } else if (viewId == R.id.dev_classic_mode_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_classic_steammode_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            // Each mode button follows this pattern: highlight itself, unhighlight the others, set
            // the helper's mode code, then call the no-argument initConfig, which does not pass
            // the preset's saved timer or temperature.
            q6WheelPickerHelper.setCookMode(1);
            q6WheelPickerHelper.initConfig();
        } else if (viewId == R.id.dev_fast_steammode_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_fast_steammode_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(2);
            q6WheelPickerHelper.initConfig();
        } else if (viewId == R.id.dev_mode_fan_roast_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_fan_roast_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            // Button codes here must match those read in updatePicker: fan roast 33, hard bbq 34,
            // hotwind bbq 35, up-down heat 36, hotwind roast 37, stereo hotwind 38, tender roast
            // 39.
            q6WheelPickerHelper.setCookMode(33);
            q6WheelPickerHelper.initConfig();

        } else if (viewId == R.id.dev_mode_stereo_hotwind_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_stereo_hotwind_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(38);
            q6WheelPickerHelper.initConfig();

        } else if (viewId == R.id.dev_mode_hard_bbq_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_hard_bbq_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(34);
            q6WheelPickerHelper.initConfig();


        } else if (viewId == R.id.dev_mode_hotwind_bbq_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_hotwind_bbq_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(35);
            q6WheelPickerHelper.initConfig();


        } else if (viewId == R.id.dev_mode_updown_heat_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_updown_heat_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_hard_bbq_tv, mDev_mode_hotwind_roast_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(36);
            q6WheelPickerHelper.initConfig();


        } else if (viewId == R.id.dev_mode_hottwind_roast_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_hotwind_roast_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hard_bbq_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(37);
            q6WheelPickerHelper.initConfig();

        } else if (viewId == R.id.dev_mode_tender_roast_tv) {
            Q6DevUtil.changeCollectionItemToPressed(mContext, mDev_mode_tender_roast_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(mContext, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_roast_tv);
            q6WheelPickerHelper.setCookMode(39);
            q6WheelPickerHelper.initConfig();


        }
    }

    /**
     * Replaces any previous listener; passing null stops confirm callbacks.
     */
    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }
}
