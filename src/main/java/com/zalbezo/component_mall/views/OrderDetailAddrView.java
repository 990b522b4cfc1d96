/*
 * Shows a delivery address for display only. initView inflates the address layout and hides the
 * view_bottom element, the empty-state text and the right arrow; nothing here shows them again. It
 * also caps the width of the name field. setData then fills the name, phone and combined address,
 * or hides the whole view when there is no address.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AddressEntry;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

/**
 * 描述：订单收货地址view
 */
public class OrderDetailAddrView extends ConstraintLayout {
    private TextView mName, mPhone, mAddress,mEmpty;
    private ImageView mArrow;
    private ConstraintLayout mClAddr;

    public OrderDetailAddrView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailAddrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.mall_view_order_address, this);
        findViewById(R.id.view_bottom).setVisibility(View.GONE);
        mName = findViewById(R.id.tv_name);
        mPhone = findViewById(R.id.tv_phone);
        mAddress = findViewById(R.id.tv_address);
        mEmpty = findViewById(R.id.tv_empty);
        mClAddr = findViewById(R.id.cl_address);
        mArrow = findViewById(R.id.iv_right);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // The name may use the screen width minus 160dp. For example, a 1080px screen at density 3
        // gives 1080 − 480 = 600px.
        int maxWidth = screenWidth - SizeUtils.dp2px(160.0F);
        mName.setMaxWidth(maxWidth);
        mClAddr.setVisibility(VISIBLE);
        mEmpty.setVisibility(View.GONE);
        mArrow.setVisibility(View.GONE);
    }

    public void setData(AddressEntry addressEntry) {
        // A null address hides this view. A later call with an address makes it visible again.
        if (addressEntry == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            UIUtils.setText(mName, addressEntry.getName());
            UIUtils.setText(mPhone, addressEntry.getMobile());
            StringBuffer sb = new StringBuffer();
            // The four parts are joined with no separator. A null province, city or district is
            // left out.
            sb.append(StringUtils.null2Length0(addressEntry.getProvinceName()))
                    .append(StringUtils.null2Length0(addressEntry.getCityName()))
                    .append(StringUtils.null2Length0(addressEntry.getDistrictName())).append(addressEntry.getAddress());
            UIUtils.setText(mAddress, sb.toString());
        }
    }
}
