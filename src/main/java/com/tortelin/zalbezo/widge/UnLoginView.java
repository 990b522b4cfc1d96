/*
 * A placeholder view for the logged-out state: it inflates a layout with one button, and tapping
 * that button opens LoginAct through JumpUtil.jumpNewPage. Every constructor runs init, so the
 * button is wired however the view is created.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.JumpUtil;
import com.torsavio.component_account.activity.login.LoginAct;

public class UnLoginView extends LinearLayout {

    private AppCompatButton mBtn;

    public UnLoginView(Context context) {
        super(context);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.view_unlogin_state, this);
        mBtn = findViewById(R.id.btn_tologin);
        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this view's own context, so the login page starts from whatever context
                // created the view.
                JumpUtil.jumpNewPage(getContext(), LoginAct.class);
            }
        });
    }

    public UnLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
