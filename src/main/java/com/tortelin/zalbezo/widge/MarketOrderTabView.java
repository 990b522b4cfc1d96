/*
 * Order tab that shows a count badge and an underline marking the selected tab. select toggles the
 * underline, and setData shows the badge only when the number is not empty or "0".
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.MarketTypeBean;
import com.tortelin.mylibrary.util.UIUtils;

/**
 * 订单tabview
 */
public class MarketOrderTabView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mCount;
    private TextView mState;
    private View mLine;

    public MarketOrderTabView(Context context) {
        super(context);
        initView();
    }

    public MarketOrderTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketOrderTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_order_custom_tabview, this);
        mIcon = findViewById(R.id.iv_icon);
        mState = findViewById(R.id.tv_tab_title);
        mCount = findViewById(R.id.tv_count);
        mLine = findViewById(R.id.iv_line);
    }

    public void select(boolean select) {
        // INVISIBLE keeps the line's space, so the tab does not shift when the selection changes.
        mLine.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

    public void setData(MarketTypeBean marketTypeBean) {
        // An empty number or the exact string "0" hides the badge; any other text, even "00",
        // shows it.
        if(TextUtils.isEmpty(marketTypeBean.getNumber())||"0".equals(marketTypeBean.getNumber())){
            mCount.setVisibility(GONE);
        }else{
            mCount.setVisibility(VISIBLE);
        }
        // The text is set in both cases, so a hidden badge still holds the latest value.
        UIUtils.setText(mCount,marketTypeBean.getNumber());
    }
}
