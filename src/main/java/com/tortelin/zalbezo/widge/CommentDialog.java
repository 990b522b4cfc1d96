/*
 * Bottom-anchored, screen-wide dialog that collects a comment: it inflates its layout, binds the
 * views with ButterKnife, then wires throttled clicks on cancel and release. Release trims the
 * text and hands it to the listener; empty text shows a toast instead. Back presses cannot close
 * it, so cancel or the listener has to dismiss it.
 */
package com.tortelin.zalbezo.widge;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.util.ToastUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;


public class CommentDialog extends Dialog{

    private Context context;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.et_comment)
    EditText etComment;

    public CommentDialog(@NonNull Context context) {
        super(context, R.style.WhiteDialog);
        init(context);
        this.context = context;
    }

    public CommentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
        this.context = context;
    }


    /**
     * Binding must run before setOnlisenter, because the RxView subscriptions read tvCancel and
     * tvRelease, which stay null until ButterKnife fills them.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
        ButterKnife.bind(this, view);
        setCancelable(false);
        setContentView(view);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        // The width is the full display width in pixels, and gravity BOTTOM pins the window to the
        // lower edge of the screen.
        wl.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(wl);
       setOnlisenter();
    }

    private void setOnlisenter() {
        // throttleFirst passes the first click and drops the others for 500 ms; taps at 0, 200 and
        // 600 ms give actions at 0 and 600.
        RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            this.dismiss();
        });

        RxView.clicks(tvRelease).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // With no listener set, release does nothing, and even with one this handler never
            // dismisses the dialog itself.
            if(commentLisenter!=null){
                String trim = etComment.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    ToastUtil.show("请输入内容");
                    return;
                }
                commentLisenter.onRelease(trim);
            }
        });
    }

    private CommentLisenter commentLisenter;

    public void  setCommentLisenter(CommentLisenter commentLisenter){
        this.commentLisenter=commentLisenter;
    }
    public interface CommentLisenter{
        public  void onRelease(String comment);
    }
}
