/*
 * Dialog that shows release notes from an UpdateBean above a progress bar, with an OK button and
 * an optional cancel button. The caller builds the dialog, then calls show(UpdateBean, listener),
 * which fills the text, attaches the caller's OK handler and sets whether the dialog can be
 * dismissed. setProgress is then fed from the download. Once progress reaches 1, the OK button's
 * tag changes from UPDATE to INSTALL. The click handler reads that tag to choose between
 * downloading and installing.
 */
package com.tortelin.zalbezo.util.apkupdate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.BaseDialog;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class IAppVersionUpdateDialog extends BaseDialog {
    private IAppVersionUpdateView mUpdateView;
    private TextView mContentTv;
    private TextView mOkTv;
    private String mCode;
    private String mContent;
    private View.OnClickListener mOkClick;
    /**
     * Tag values stored on the OK button; the manager's click listener casts the tag to int and
     * compares it with these constants.
     */
    public static final int UPDATE = 12;
    public static final int INSTALL = 13;

    public IAppVersionUpdateDialog(@NonNull Context context) {
        super(context, R.style.btn_dialog);
        init();
    }

    private void init() {
        setWidthRatio(0.8);
    }

    @Override
    public void initView(Context context) {

    }

    @Override
    public void initLayout(Context context) {
        // The views must be looked up after the layout is set; show and setProgress use the fields
        // filled here and would hit null fields if they ran before this.
        setContentView(R.layout.dialog_version_update);
        setCanceledOnTouchOutside(false);
        mContentTv = findViewById(R.id.tv_content);
        mUpdateView = findViewById(R.id.uv_update_view);
        mOkTv = findViewById(R.id.btn_ok);
        mOkTv.setTag(UPDATE);
    }

    @Override
    public void initListeners(Context context) {

    }

    @Override
    public void initData(Context context) {

    }

    public IAppVersionUpdateDialog(@NonNull Context context, int theme) {
        super(context, R.style.btn_dialog);
        init();
    }

    public IAppVersionUpdateDialog(Activity context, int theme) {
        super(context, R.style.btn_dialog);
        init();
    }

    /**
     * Progress runs from 0 to 1. A value of exactly 0 leaves the button as it is. For example, 0.4
     * disables the button so a second download can't start, and 1 re-enables it relabelled as
     * install with tag INSTALL.
     */
    public void setProgress(float progress) {
        mUpdateView.setProgress(progress);
        if (progress > 0 && progress < 1) {
            mOkTv.setEnabled(false);
        } else if (progress >= 1) {
            mOkTv.setText(R.string.version_install);
            mOkTv.setTag(INSTALL);
            mOkTv.setEnabled(true);
        }
    }

    public void show(UpdateBean updateBean, View.OnClickListener okClick) {
        mCode = updateBean.newVersion;
        mContent = updateBean.description;
        mOkClick = okClick;

        UIUtils.setText(mContentTv, mContent);

        // With a null listener, the OK button keeps whatever click handler it already had.
        if (mOkClick != null) {
            findViewById(R.id.btn_ok).setOnClickListener(mOkClick);
        }
        // A forced upgrade blocks back-press dismissal and hides the cancel button and its
        // divider, so the only way out is the OK button.
        if (updateBean.isForceUpgrade()) {
            setCancelable(false);
            findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        } else {
            setCancelable(true);
            findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the declined version so later checks can skip it unless the server
                // offers a newer one, then signals that the update flow ended.
                CacheUtils.APP.put("ignore_version", updateBean.newVersion);
                EventBus.getDefault().post(new UpdateInterruptEvent());
                dismiss();
            }
        });
        show();
    }
}
