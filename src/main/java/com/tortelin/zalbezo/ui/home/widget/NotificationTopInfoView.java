/*
 * Top bar for the notification page that only inflates its fixed layout into itself. All three
 * constructors route through initView, so creating it from code or XML behaves the same. It has no
 * data methods, so its content comes entirely from that layout.
 */
package com.tortelin.zalbezo.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortelin.zalbezo.R;

import org.jetbrains.annotations.Nullable;

public final class NotificationTopInfoView extends RelativeLayout {
    @Nullable
    private RelativeLayout mRlLayout;

    public NotificationTopInfoView(@Nullable Context context) {
        super(context);
        this.initView();
    }

    public NotificationTopInfoView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public NotificationTopInfoView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private final void initView() {
        ViewGroup.inflate(this.getContext(), R.layout.view_home_notification_top, this);
    }
}
