/*
 * Renders one information item as a card with a single top image, the title text, the type name,
 * the timeline and optional comment and like counts. Construction inflates the layout, sizes the
 * image from the screen width and installs a card-wide click handler. showStyle then fills the
 * views and stores the bean, which the click handler later reads to route to the item's link.
 * Until showStyle has run the stored bean is null and taps do nothing.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.InfomationItemBean;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class TemplateInfomationType1View extends ConstraintLayout implements IStyleItem {


    private ImageView mImg;
    private TextView  mTvContent;
    private TextView  mType;
    private TextView  mTime;

    private RadioButton  mRBComments;
    private RadioButton  mRBLikes;

    private InfomationItemBean mItemBean;

    public TemplateInfomationType1View(Context context) {
        super(context);
        initView();
    }

    public TemplateInfomationType1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateInfomationType1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.template_style_one, this);

        // The image keeps a 1009:574 width-to-height ratio across the screen width minus 24dp. For
        // example, on a 1080px screen where dip2px(24) gives 72, the height is (1080 - 72) * 574 /
        // 1009 = 573px after integer division. Multiplying before dividing keeps integer
        // precision.
        int imgH = (PhoneUtils.displayWidth(getContext()) - DensityUtil.dip2px(24)) * 574 / 1009;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mImg = findViewById(R.id.iv_top_img);
        // Only the height of the inflated image's existing params is replaced, so its width from
        // the layout stays as it is; setLayoutParams is called again so the new height is applied.
        ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
        layoutParams.height = imgH;
        mImg.setLayoutParams(layoutParams);

        mTvContent = findViewById(R.id.tv_content);

        mType = findViewById(R.id.tv_type_name);
        mTime = findViewById(R.id.tv_time);

        mRBComments = findViewById(R.id.rb_comment);
        mRBLikes = findViewById(R.id.rb_like);
        // Taps on any part of the card route to the bound item's link. The null check skips taps
        // that arrive before showStyle has bound a bean.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (getItemBean(TemplateInfomationType1View.this) != null)
                    RouterUtil.excuter(getItemBean(TemplateInfomationType1View.this).getLink(), getContext());
            }
        });
    }


    @Override
    public void showStyle(InfomationItemBean itemBean) {
        // The bean is stored first so the click handler routes to this item. get(0) requires at
        // least one image URL, and an empty list throws here.
        this.mItemBean = itemBean;
        ImageUtils.showImageWithDefault(getContext(), mImg, itemBean.getImg().get(0));
        UIUtils.setText(mTvContent, itemBean.getTitle());
        UIUtils.setText(mType, itemBean.getTypeName());
        UIUtils.setText(mTime, itemBean.getTimeline());

        // A zero count hides the button instead of showing "0"; any other value, including a
        // negative one, is shown as its decimal text.
        if (itemBean.getComments() != 0) {
            mRBComments.setText(itemBean.getComments() + "");
            mRBComments.setVisibility(VISIBLE);
        } else {
            mRBComments.setVisibility(GONE);
        }


        if (itemBean.getPraises() != 0) {
            mRBLikes.setText(itemBean.getPraises() + "");
            mRBLikes.setVisibility(VISIBLE);

        } else {
            mRBLikes.setVisibility(GONE);

        }
    }

    /**
     * Static accessor used by the click handler; it returns null until showStyle has bound an
     * item.
     */
    public static InfomationItemBean getItemBean(TemplateInfomationType1View type1View) {
        return type1View.mItemBean;
    }
}
