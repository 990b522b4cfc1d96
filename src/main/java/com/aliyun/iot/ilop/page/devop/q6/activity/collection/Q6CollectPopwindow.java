/*
 * Shows a full-width action menu for a saved preset with four rows: one-key start, modify, delete
 * and cancel. Each of the first three rows forwards to the matching OnResultLitener callback when
 * a listener has been set, and cancel dismisses the popup. Forwarding a tap does not dismiss the
 * menu, and dismissing by any route resets the host activity window alpha to 1.0.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.collection;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;

public class Q6CollectPopwindow extends PopupWindow implements View.OnClickListener {
    private String TAG = Q6CollectPopwindow.class.getSimpleName();

    private Activity mContext;
    private View mView;
    private RelativeLayout mOne_key_start_rl, mModify_rl, mDelete_rl, mCancel_rl;
    private TextView mHint_tv;
    /**
     * Null until setResultLitener is called; taps on the three action rows do nothing while it is
     * null.
     */
    private OnResultLitener onResultLitener;

    public interface OnResultLitener {

        void onOneKeyStart();

        void onModify();

        void onDelete();

    }

    public Q6CollectPopwindow(Activity context, final View.OnClickListener itemOnClick) {
        super(context);
        initview(context, itemOnClick);
    }

    private void initview(final Activity context, View.OnClickListener itemOnClick) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_q6_collection, null);

        mOne_key_start_rl = (RelativeLayout) mView.findViewById(R.id.one_key_start_rl);
        mModify_rl = (RelativeLayout) mView.findViewById(R.id.modify_rl);
        mDelete_rl = (RelativeLayout) mView.findViewById(R.id.delete_rl);
        mCancel_rl = (RelativeLayout) mView.findViewById(R.id.cancel_rl);

        mOne_key_start_rl.setOnClickListener(this);
        mModify_rl.setOnClickListener(this);
        mDelete_rl.setOnClickListener(this);
        mCancel_rl.setOnClickListener(this);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled, so a tap outside the menu can close it and run the
        // dismiss listener.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Restores full opacity of the host activity window when the menu closes.
                backgroundalpha(context, 1.0f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND; within this class it
     * is called only with 1.0 on dismiss.
     */
    public void backgroundalpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.one_key_start_rl) {
            // No dismiss follows the callback, so closing the menu is left to the listener or
            // caller.
            if (null != onResultLitener) {
                onResultLitener.onOneKeyStart();
            }
        } else if (viewId == R.id.modify_rl) {
            if (null != onResultLitener) {
                onResultLitener.onModify();
            }
        } else if (viewId == R.id.delete_rl) {
            if (null != onResultLitener) {
                onResultLitener.onDelete();
            }
        } else if (viewId == R.id.cancel_rl) {
            dismiss();
        }
    }

    /**
     * Replaces any previous listener; passing null stops the action callbacks.
     */
    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }
}
