/*
 * Privacy consent dialog. initContentView builds one text from a lead-in string, two bracketed
 * titles and a closing sentence; it colors the text and makes each title open an H5 page through
 * RouterUtil. The agree button dismisses the dialog and calls the listener's onAccess. The
 * disagree button only calls onDisagree and leaves the dialog up. Cancelling is turned off, so the
 * user has to press one of the two buttons.
 */
package com.tortelin.zalbezo.ui.login;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.constant.H5PathConst;
import com.tortelin.mylibrary.page.BizViewDialogFragment;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class PrivacyDialog extends BizViewDialogFragment<ViewPresenter> {

    private TextView mTvKnow;
    private TextView mTvContext;
    private TextView mTvDisagree;

    /**
     * Static accessor used inside the click handlers; it returns null when no listener was given.
     */
    public static OnAccessListener getAccessListener(PrivacyDialog dialog) {
        return dialog.accessListener;
    }

    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter(this);
    }

    /**
     * Leaves any earlier listener in place. With no listener ever set, agree only dismisses and
     * disagree does nothing.
     */
    public void show(FragmentActivity activity) {
        commitShow(activity);
    }

    public void show(FragmentActivity activity, OnAccessListener accessListener) {
        this.accessListener = accessListener;
        commitShow(activity);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    public void initContentView(View mRootView) {
        mTvKnow = findViewById(R.id.tv_know);
        mTvContext = findViewById(R.id.tv_content);
        mTvDisagree = findViewById(R.id.tv_disagree);
        // LinkMovementMethod is what lets the ClickableSpans below receive taps.
        mTvContext.setMovementMethod(LinkMovementMethod.getInstance());
        String leadIn = getResources().getString(R.string.mine_privacy_dialog_content);
        StringBuilder fullText = new StringBuilder(leadIn);
        fullText.append("《用户协议》");
        fullText.append("《隐私政策》，以便我们向您提供更多优质服务。");
        SpannableString spannableString = new SpannableString(fullText.toString());
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.hxr_font_color_3));
        // The lead-in gets the plain font color; the titles get their color from updateDrawState
        // in each ClickableSpan.
        spannableString.setSpan(span1, 0, leadIn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This covers "《用户协议》", 6 characters starting at leadIn.length(). If the text is 20
        // characters long, this span is 20 to 26.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterUtil.excuter("huofen://mine/H5?title=用户协议&url=" + H5PathConst.USER_PRIVACY_PATH);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.hxr_color_primary_light));
                ds.setUnderlineText(false);
            }
        }, leadIn.length(), leadIn.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers "《隐私政策》", the next 6 characters: with a 20-character lead-in this span runs from
        // 26 to 32. The +6 and +12 offsets are tied to the two 6-character titles appended above,
        // so changing either title text means changing them too.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                RouterUtil.excuter("huofen://mine/H5?url=" + H5PathConst.PRIVACY_PATH);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.hxr_color_primary_light));
                ds.setUnderlineText(false);

            }
        }, leadIn.length() + 6, leadIn.length() + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1 = new ForegroundColorSpan(getResources().getColor(R.color.hxr_font_color_3));
        // The closing sentence gets the plain color. With a 20-character lead-in the full text is
        // 48 characters, so this span runs from 32 to 48.
        spannableString.setSpan(span1, leadIn.length() + 12, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        UIUtils.setText(mTvContext, spannableString);
        mTvKnow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // dismiss is requested before the listener runs.
                dismiss();
                if (getAccessListener(PrivacyDialog.this) != null)
                    getAccessListener(PrivacyDialog.this).onAccess();
            }
        });
        mTvDisagree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {

                // There is no dismiss here: the dialog stays open and onDisagree decides what
                // happens next.
                if (getAccessListener(PrivacyDialog.this) != null)
                    getAccessListener(PrivacyDialog.this).onDisagree();
            }
        });
        setCancelable(false);
    }

    private OnAccessListener accessListener;

    public interface OnAccessListener {
        void onAccess();

        void onDisagree();
    }

}
