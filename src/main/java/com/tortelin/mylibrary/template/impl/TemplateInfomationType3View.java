/*
 * Renders one information item as a card with two side-by-side images, the title text, the type
 * name, the timeline and optional comment and like counts. The constructors inflate the layout and
 * install a click handler. showStyle fills the views from the bean and stores it, and the handler
 * then routes taps to the bean's link. Taps before the first showStyle do nothing.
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

public class TemplateInfomationType3View extends ConstraintLayout implements IStyleItem {

    private TextView mTvTitle;
    private TextView mTvMore;
    private ImageView mImgLeft;
    private ImageView mImgRight;
    private TextView mTvContent;
    private TextView mType;
    private TextView mTime;

    private RadioButton mRBComments;
    private RadioButton mRBLikes;

    private InfomationItemBean mItemBean;


    /**
     * Used by the click handler to read the bound item; it returns null before showStyle has been
     * called.
     */
    public static InfomationItemBean getItemBean(TemplateInfomationType3View type3View) {
        return type3View.mItemBean;
    }


    public TemplateInfomationType3View(Context context) {
        super(context);
        initView();
    }

    public TemplateInfomationType3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public TemplateInfomationType3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        inflate(getContext(), R.layout.template_style_three, this);


        // The card fills the parent's width and wraps its height; both image sizes come from the
        // layout file.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);
        mImgLeft = findViewById(R.id.iv_top_left);
        mImgRight = findViewById(R.id.iv_top_right);
        mTvContent = findViewById(R.id.tv_content);

        mType = findViewById(R.id.tv_type_name);
        mTime = findViewById(R.id.tv_time);

        mRBComments = findViewById(R.id.rb_comment);
        mRBLikes = findViewById(R.id.rb_like);
        // Routes a card tap to the current item's link, and is skipped while no bean is bound yet.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (getItemBean(TemplateInfomationType3View.this) != null)
                    RouterUtil.excuter(getItemBean(TemplateInfomationType3View.this).getLink(), getContext());
            }
        });
    }


    @Override
    public void showStyle(InfomationItemBean itemBean) {

        // The bean is stored before the images load. If get(0) then throws on an empty list, later
        // taps still route to this new item.
        this.mItemBean = itemBean;
        ImageUtils.showImageWithDefault(getContext(), mImgLeft, itemBean.getImg().get(0));
        // The right image uses the second URL when one exists and otherwise reuses the first. A
        // list of size 1 gives index 0, so both sides show the same picture; with size 4 the index
        // is 1, and URLs after the second are ignored.
        ImageUtils.showImageWithDefault(getContext(), mImgRight, itemBean.getImg().get(itemBean.getImg().size() > 1 ? 1 : 0));
        UIUtils.setText(mTvContent, itemBean.getTitle());
        UIUtils.setText(mType, itemBean.getTypeName());
        UIUtils.setText(mTime, itemBean.getTimeline());

        // Zero hides the comment button; any other count is shown as its text.
        if (itemBean.getComments() != 0) {
            mRBComments.setText(itemBean.getComments() + "");
            mRBComments.setVisibility(VISIBLE);
        } else {
            mRBComments.setVisibility(GONE);
        }


        // Zero hides the like button; any other count is shown as its text.
        if (itemBean.getPraises() != 0) {
            mRBLikes.setText(itemBean.getPraises() + "");

            mRBLikes.setVisibility(VISIBLE);

        } else {
            mRBLikes.setVisibility(GONE);

        }
    }
}
