/*
 * Shows one information template as a section: an optional title, an optional "more" link and a
 * content area holding one style-specific card. populate applies the top margin, the title and the
 * link, then clears the content area. It then builds a card chosen by the item's style number (1,
 * 2 or 3) and adds it. Unknown styles and missing items leave the content area empty.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.template.entry.InfomationItemBean;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class TemplateInfomationView extends ConstraintLayout implements ITemplate {

    private TextView mTvTitle;
    private TextView        mTvMore;
    private FrameLayout     mFlContent;

    private int type;

    public TemplateInfomationView(Context context) {
        super(context);
        initView();
    }

    public TemplateInfomationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateInfomationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TemplateInfomationView(Context context, int type) {
        super(context);
        this.type = type;
        initView();


    }

    /**
     * 根据信息的样式创建对应的模版视图，未知样式返回 null
     */
    private View createView(InfomationItemBean bean) {
        View view = null;
        IStyleItem item = null;
        // Each matched case creates a new card and assigns the same object to both view and item.
        // A non-null view therefore always comes with a non-null item.
        switch (bean.getStyle()) {
            case 1:
                TemplateInfomationType1View type1View = new TemplateInfomationType1View(getContext());
                view = type1View;
                item = type1View;
                break;
            case 2:
                TemplateInfomationType2View type2View = new TemplateInfomationType2View(getContext());
                view = type2View;
                item = type2View;

                break;
            case 3:
                TemplateInfomationType3View type3View = new TemplateInfomationType3View(getContext());
                view = type3View;
                item = type3View;
                break;
            default:
                break;
        }
        // Cards are filled before they are returned, so the caller only has to attach them.
        if (view != null) {
            item.showStyle(bean);

        }
        return view;
    }

    private void initView() {
        inflate(getContext(), R.layout.template_infomation, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);
        mFlContent = findViewById(R.id.fl_content);

        // populate casts getLayoutParams() to MarginLayoutParams, so the params set here must
        // support margins.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void populate(BaseTemplate template) {
        // The template's top margin is converted by DensityUtil.dip2px before being applied;
        // setLayoutParams is needed for the change to take effect.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(template.getMarginTop());
        setLayoutParams(layoutParams);

        //设置标题
        if (TextUtils.isEmpty(template.getTitle())) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(template.getTitle());
        }


        // Each populate with a link installs a new listener, so a tap routes to the current
        // template's link rather than an earlier one.
        if (TextUtils.isEmpty(template.getMoreLink())) {
            mTvMore.setVisibility(GONE);
        } else {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText("更多");
            mTvMore.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    RouterUtil.excuter(template.getMoreLink(), getContext());
                }
            });
        }


        // Clearing first stops a repeated populate from stacking cards on top of the previous
        // ones.
        mFlContent.removeAllViews();


        InfomationItemBean data = template.getItemInfomation();
        // A missing item leaves the content area empty, while the title and the link set above
        // remain.
        if (data == null) return;
        View view = createView(data);
        if (view != null) {
            mFlContent.addView(view);
        }

    }
}
