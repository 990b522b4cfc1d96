/*
 * Popup that lets the user choose a cook mode, temperature and minutes on three wheels managed by
 * X7WheelPickerHelper. On confirm, the choices are written into a MultiStageContentSimpleProp
 * marked valid 1 and handed to an OnResultLitener. Cancel only dismisses. Confirm does not
 * dismiss, so the listener decides whether to close the popup. Dismissing always resets the host
 * window's alpha to 1.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp;
import com.jzxiang.pickerview.wheel.WheelView;

public class X7MultiStepPopwindow extends PopupWindow implements View.OnClickListener {

    private String TAG = X7MultiStepPopwindow.class.getSimpleName();

    private Activity mContext;
    private View mView;
    private TextView mCancel, mSure;
    private WheelView mMode_wv, mTemp_wv, mMinute_wv;
    private X7WheelPickerHelper wheelPickerHelper;
    private MultiStageContentSimpleProp collectCbParams;
    private int position = 0;

    /**
     * position is only stored in a field, and defaultMode is passed on to initview.
     */
    public X7MultiStepPopwindow(Activity context, int defaultMode, MultiStageContentSimpleProp collectCbParams, int position, View.OnClickListener itemsOnClick) {
        super(context);
        this.position = position;
        initview(context, defaultMode, collectCbParams, itemsOnClick);
    }

    private void initview(Activity context, int defaultMode, MultiStageContentSimpleProp collectCbParams, View.OnClickListener itemsOnClick) {
        this.mContext = context;
        this.collectCbParams = collectCbParams;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the size comes from the setWidth and setHeight calls below
        // rather than from layout params.
        mView = inflater.inflate(R.layout.dialog_x5_multi_step, null);
        mMode_wv = (WheelView) mView.findViewById(R.id.mode_wv);
        mTemp_wv = (WheelView) mView.findViewById(R.id.temp_wv);
        mMinute_wv = (WheelView) mView.findViewById(R.id.minute_wv);
        mCancel = (TextView) mView.findViewById(R.id.cancel);//取消
        mSure = (TextView) mView.findViewById(R.id.sure);//确定
        //点击监听
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        // initConfig fills the wheels with the mode table and registers their listeners; the
        // helper's getters are read only on confirm.
        wheelPickerHelper = new X7WheelPickerHelper(context, mMode_wv, mTemp_wv, mMinute_wv);
        wheelPickerHelper.initConfig();
        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // With the popup focusable, a touch outside it dismisses it and runs the dismiss listener
        // below.
        this.setOutsideTouchable(true);
        // Restores the host window to full opacity, undoing any lower alpha set through
        // backgroundalpha before showing.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundalpha(context, 1f);
            }
        });

    }

    /**
     * bgAlpha is applied as the whole window's alpha, where 1 is opaque and 0 is invisible.
     * FLAG_DIM_BEHIND is added on every call, including the restore to 1.
     */
    public void backgroundalpha(Activity context, float bgAlpha) {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sure) {//确定
            // A prop passed in by the caller is changed in place, so the caller's object already
            // holds the new values when onEnsure runs.
            if (collectCbParams != null) {
                collectCbParams.setValid(1);
                collectCbParams.setMode(wheelPickerHelper.getCookMode());
                collectCbParams.setTemp(wheelPickerHelper.getTemp());
                collectCbParams.setTimer(wheelPickerHelper.getTime());
                if (onResultLitener != null) {
                    onResultLitener.onEnsure(collectCbParams);
                }
            } else {
                // With no prop given, a new one is created and kept in the field, so later
                // confirms update that same object.
                collectCbParams = new MultiStageContentSimpleProp();
                if (wheelPickerHelper != null) {
                    collectCbParams.setValid(1);
                    collectCbParams.setMode(wheelPickerHelper.getCookMode());
                    collectCbParams.setTemp(wheelPickerHelper.getTemp());
                    collectCbParams.setTimer(wheelPickerHelper.getTime());
                }
                if (onResultLitener != null) {
                    onResultLitener.onEnsure(collectCbParams);
                }
            }
        } else if (id == R.id.cancel) {//取消
            dismiss();
        }
    }

    /**
     * Optional; when unset, confirm updates the prop but notifies no one.
     */
    private OnResultLitener onResultLitener;

    public void setResultLitener(OnResultLitener litener) {
        this.onResultLitener = litener;
    }

    public interface OnResultLitener {
        void onEnsure(MultiStageContentSimpleProp collectCbParams);
    }

}
