/*
 * Card for one feed item, sized so that two fit in a row. setData binds the thumbnail, avatar,
 * nickname and title, and a tap on the card passes the bound entity to the listener stored by
 * setOnClickListener.
 */
package com.torsavio.component_explore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.view.SquareImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.component_explore.R;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

public class FlowItemView extends ConstraintLayout {


    public FlowItemView(Context context) {
        super(context);
        init();
    }

    public FlowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public FlowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private SquareImageView iv_thumb;
    private SquareImageView iv_avater;
    private TextView tv_name;
    private TextView tv_content;

    private void init() {
        ViewGroup.inflate(getContext(), R.layout.view_item_flow_rv, this);
        iv_thumb = findViewById(R.id.iv_thumb);
        iv_avater = findViewById(R.id.iv_avater);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);
        // While init runs from the constructor the view has no parent yet, so getRootView() is the
        // card itself and taps anywhere on it land here.
        getRootView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // mEntity is read at tap time, so the listener gets null if setData has not run
                // yet.
                if (clickListener != null)
                    clickListener.onclick(mEntity);
            }
        });
    }

    private FeedItemEntity mEntity;

    public void setData(FeedItemEntity entity) {
        this.mEntity = entity;
        // Half of the screen width after 38 dp of spacing, e.g. a 1080 px screen at density 3
        // gives (1080 - 114) / 2 = 483 px.
        int width = (ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(38.0F)) / 2;
        ConstraintLayout.LayoutParams params = new LayoutParams(width, width);
        iv_thumb.setLayoutParams(params);
        ImageUtils.showImageWithDefault(getContext(), iv_thumb, entity.getImage());
        ImageUtils.showImageWithCycle(getContext(), iv_avater, entity.getUser().getAvatar()
                , R.drawable.base_icon_avater_gray);
        // getUser() must be non-null, because both the avatar and the nickname read from it.
        tv_name.setText(entity.getUser().getNickname());
        tv_content.setText(entity.getTitle());
    }

    private OnClickListener clickListener;

    /**
     * This overloads View.setOnClickListener rather than overriding it, since it takes the inner
     * interface, and each call replaces the single stored listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public interface OnClickListener {
        void onclick(FeedItemEntity entity);
    }
}
