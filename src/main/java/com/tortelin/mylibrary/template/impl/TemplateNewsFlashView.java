/*
 * Cycles the template's article titles through a ViewFlipper, one child per article, and tapping a
 * title routes to its link. initView inflates the layout and sets MarginLayoutParams, which
 * populate relies on when it casts getLayoutParams to apply the top margin. populate stores the
 * template, replaces the flipper's children and starts auto-flipping.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.ArticleItemBean;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;

import java.util.ArrayList;

public class TemplateNewsFlashView extends LinearLayout implements ITemplate {

    private ViewFlipper viewFlipper;
    /**
     * Holds the last template passed to populate, stored even when it is null or has no articles.
     */
    private BaseTemplate mData;

    private void initView() {
        inflate(getContext(), R.layout.template_newsflash, this);
        viewFlipper = findViewById(R.id.vf_content);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TemplateNewsFlashView(Context context) {
        super(context);
        initView();
    }

    public TemplateNewsFlashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateNewsFlashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    private View createItem(final ArticleItemBean vo){
        View inflate = inflate(getContext(), R.layout.viewflipper_item_newsflash, null);
        TextView scv_content = inflate.findViewById(R.id.tv_content);
        UIUtils.setText(scv_content,vo.getTitle());
        inflate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(vo.getLink(), getContext());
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
        // A null template, missing data or a null article list returns early, leaving the margin
        // and the previously shown items untouched.
        if (data.getData() == null || data.getData().getArticles() == null ){
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = DensityUtil.dip2px(data.getMarginTop());
        setLayoutParams(lp);

        ArrayList<ArticleItemBean> list = data.getData().getArticles();
        if (list == null){
            ToastHelper.toast("articles null");
            return;
        }
        // Children are removed first so that repeated populate calls replace the articles instead
        // of appending to them. An empty list leaves the flipper with nothing to show.
        viewFlipper.removeAllViews();
        for (ArticleItemBean vo : list ) {
            View item = createItem(vo);
            viewFlipper.addView(item);
        }
        // Each article stays for 2000 ms before the flipper advances, and flipping is started
        // again on every populate call.
        viewFlipper.setFlipInterval(2000);
        viewFlipper.startFlipping();
    }
}
