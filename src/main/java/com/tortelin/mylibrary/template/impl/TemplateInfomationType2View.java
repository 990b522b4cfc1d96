/*
 * Renders one information item as a card with a top image, the title text, the type name, the
 * timeline and optional comment and like counts. The constructors inflate the layout and install a
 * click handler. showStyle fills the views and stores the bean that the handler routes with, so
 * taps before the first showStyle do nothing.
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
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class TemplateInfomationType2View extends ConstraintLayout implements IStyleItem {

    private TextView mTvTitle;
    private TextView mTvMore;
    private ImageView mImg;
    private TextView mTvContent;
    private TextView mType;
    private TextView mTime;

    private RadioButton mRBComments;
    private RadioButton mRBLikes;

    private InfomationItemBean mItemBean;


    /**
     * Read by the click handler; null until showStyle has stored an item.
     */
    public static InfomationItemBean getItemBean(TemplateInfomationType2View type2View) {
        return type2View.mItemBean;
    }

    public TemplateInfomationType2View(Context context) {
        super(context);
        initView();
    }

    public TemplateInfomationType2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public TemplateInfomationType2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        inflate(getContext(), R.layout.template_style_two, this);


        // The card stretches to the parent's width and wraps its content height. Unlike the
        // single-image card, the image height comes from the layout file, not from the screen
        // width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);
        mImg = findViewById(R.id.iv_top_img);
        mTvContent = findViewById(R.id.tv_content);

        mType = findViewById(R.id.tv_type_name);
        mTime = findViewById(R.id.tv_time);

        mRBComments = findViewById(R.id.rb_comment);
        mRBLikes = findViewById(R.id.rb_like);
        // Routes a tap on the card to the bound item's link, and is skipped while no bean is
        // bound.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (getItemBean(TemplateInfomationType2View.this) != null)
                    RouterUtil.excuter(getItemBean(TemplateInfomationType2View.this).getLink(), getContext());
            }
        });
    }


    @Override
    public void showStyle(InfomationItemBean itemBean) {
        // The image loads before the bean is stored. If getImg() is empty, get(0) throws and
        // mItemBean keeps the item from the previous call.
        ImageUtils.showImageWithDefault(getContext(), mImg, itemBean.getImg().get(0));
        this.mItemBean = itemBean;
        UIUtils.setText(mTvContent, itemBean.getTitle());
        UIUtils.setText(mType, itemBean.getTypeName());
        UIUtils.setText(mTime, itemBean.getTimeline());

        // A zero comment count hides the button; any other value is shown as text.
        if (itemBean.getComments() != 0) {
            mRBComments.setText(itemBean.getComments() + "");
            mRBComments.setVisibility(VISIBLE);
        } else {
            mRBComments.setVisibility(GONE);
        }


        // Like counts follow the same rule: zero hides the button, and any other value is shown.
        if (itemBean.getPraises() != 0) {
            mRBLikes.setText(itemBean.getPraises() + "");
            mRBLikes.setVisibility(VISIBLE);

        } else {
            mRBLikes.setVisibility(GONE);

        }
    }
}
