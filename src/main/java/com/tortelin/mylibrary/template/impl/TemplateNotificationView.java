/*
 * Cycles message titles through a ViewFlipper and offers a close icon. Tapping a message routes to
 * its link. Tapping the close icon posts the current template on the default EventBus and leaves
 * any hiding to its subscribers. initView wires the close icon and sets MarginLayoutParams, which
 * populate casts to for the top margin; populate then replaces the flipper's children and starts
 * flipping.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.template.entry.TemplateMsgInfo;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TemplateNotificationView extends LinearLayout implements ITemplate {

    private ViewFlipper viewFlipper;
    private ImageView mIvClose;
    /**
     * Set at the top of every populate call, before the null checks, so the close event carries
     * the last template handed in even if that template had no messages.
     */
    private BaseTemplate mData;

    private void initView() {
        inflate(getContext(), R.layout.template_notification, this);
        viewFlipper = findViewById(R.id.vf_content);
        mIvClose = findViewById(R.id.iv_close);
        // The event object is the BaseTemplate itself, so a subscriber must take that type to
        // receive it.
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(mData);
            }
        });
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TemplateNotificationView(Context context) {
        super(context);
        initView();
    }

    public TemplateNotificationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateNotificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    private View createItem(final TemplateMsgInfo msg){
        View inflate = inflate(getContext(), R.layout.viewflipper_item_notification, null);
        TextView scv_content = inflate.findViewById(R.id.tv_content);
        UIUtils.setText(scv_content,msg.getTitle());
        inflate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(msg.getLink(), getContext());
            }
        });
        return  inflate;
    }

    @Override
    public void populate(BaseTemplate data) {
        mData = data;
        if (data==null){
            return;
        }
        if (data.getData() == null || data.getData().getMsgs() == null){
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = DensityUtil.dip2px(data.getMarginTop());
        setLayoutParams(lp);

        ArrayList<TemplateMsgInfo> list = data.getData().getMsgs();
        // Existing message views are removed so that a repeat populate replaces them. The list was
        // null-checked above, so the loop adds nothing only when the list is empty.
        viewFlipper.removeAllViews();
        for (TemplateMsgInfo vo : list ) {
            View item = createItem(vo);
            viewFlipper.addView(item);
        }
        // Each message shows for 2000 ms before the next one.
        viewFlipper.setFlipInterval(2000);
        viewFlipper.startFlipping();
    }
}
