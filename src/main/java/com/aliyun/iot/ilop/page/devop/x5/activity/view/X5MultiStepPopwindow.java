/*
 * Shows a popup with three wheels where the user picks a cook mode, a temperature and a time for
 * one cooking stage, and returns the choice as a CookParamStageProp. The constructor inflates the
 * layout and hands the wheels to X5WheelPickerHelper, set up for the given mode. The confirm
 * button copies the helper's three values into the stage object and passes it to the listener
 * registered with setResultLitener. That listener must be set before the user confirms, or nothing
 * receives the result. Every dismissal resets the activity window's alpha to 1.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5WheelPickerHelper;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookParamStageProp;
import com.jzxiang.pickerview.wheel.WheelView;

public class X5MultiStepPopwindow extends PopupWindow implements View.OnClickListener{
    private String TAG = X5MultiStepPopwindow.class.getSimpleName();

    /**
     * Stage being edited. If the caller passes an object, confirm changes it in place, so the
     * caller sees the new values. If the caller passes null, the first confirm creates one and
     * later confirms reuse it.
     */
    private CookParamStageProp collectCbParams;

    private View mView;
    private WheelView mMode_wv;
    private WheelView mTemp_wv;
    private WheelView mMinute_wv;
    private TextView mCancel;
    private TextView mSure;
    /**
     * Owns the three wheels and their ranges, and supplies the values read on confirm.
     */
    private X5WheelPickerHelper wheelPickerHelper;

    private OnResultLitener onResultLitener;
    private Activity mContext;

    public X5MultiStepPopwindow(Activity context,int collectCbParamsMode,CookParamStageProp collectCbParams,View.OnClickListener itemsOnClick) {
        super(context);
        initview(context,collectCbParamsMode,collectCbParams,itemsOnClick);
    }


    private void initview(final Activity context, int collectCbParamsMode, CookParamStageProp collectCbParam, View.OnClickListener itemsOnClick) {

        mContext = context;
        this.collectCbParams = collectCbParam;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the popup's own width and height, set below, decide its
        // layout.
        mView = inflater.inflate(R.layout.dialog_x5_multi_step, null);
        mMode_wv = mView.findViewById(R.id.mode_wv);
        mTemp_wv = mView.findViewById(R.id.temp_wv);
        mMinute_wv = mView.findViewById(R.id.minute_wv);

        mCancel = mView.findViewById(R.id.cancel);
        mSure = mView.findViewById(R.id.sure);

        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        wheelPickerHelper = new X5WheelPickerHelper(context,mMode_wv,mTemp_wv,mMinute_wv);
        // The wheels are configured for the passed mode before the view is shown, so they open
        // with that mode's ranges.
        wheelPickerHelper.initConfig(collectCbParamsMode,true);


        this.setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which also
        // runs the dismiss listener below.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);


        // Runs on every kind of dismissal (cancel, outside tap or back), so a dimmed screen never
        // stays dimmed after the popup closes.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundalpha(context, 1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, not just the popup's. For example, 1f restores
     * full opacity, and lower values fade the activity behind the popup.
     */
    public void backgroundalpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm does not dismiss the popup, so the listener has to close it if that is wanted.
        if (id == R.id.sure) {
            if(collectCbParams != null){
                collectCbParams.setSOMode(wheelPickerHelper.getCookMode());
                collectCbParams.setTemp(wheelPickerHelper.getTemp());
                collectCbParams.setTime(wheelPickerHelper.getTime());
                if(onResultLitener != null){
                    onResultLitener.onEnsure(collectCbParams);
                }
            }else {
                // Only reached when no stage was given; the helper check guards the reads, and an
                // empty stage is still delivered if the helper is missing.
                collectCbParams = new CookParamStageProp();
                if(wheelPickerHelper != null) {
                    collectCbParams.setSOMode(wheelPickerHelper.getCookMode());
                    collectCbParams.setTemp(wheelPickerHelper.getTemp());
                    collectCbParams.setTime(wheelPickerHelper.getTime());
                }
                if(onResultLitener != null){
                    onResultLitener.onEnsure(collectCbParams);
                }
            }
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }

    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }
    /**
     * Callback that receives the filled stage when the user confirms.
     */
    public interface OnResultLitener{
        void onEnsure(CookParamStageProp stageProp);
    }
}
