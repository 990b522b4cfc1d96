/*
 * Shows the delivery address on the order confirmation screen, or an empty-state text when there
 * is none. setData switches between the address block and the empty text by visibility. For an
 * address, it fills in the name, the phone and one address line joined from province, city,
 * district and the address field. The name width is capped once, in initView, from the screen
 * width.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AddressEntry;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

public class ConfirmOrderAddrView extends ConstraintLayout {

    private ConstraintLayout mClAddr;
    private TextView mEmpty;
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    private boolean isEmpty;

    public ConfirmOrderAddrView(Context context) {
        super(context);
        initView();
    }

    public ConfirmOrderAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConfirmOrderAddrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewGroup.inflate(getContext(), R.layout.mall_view_order_address, this);
        mName = findViewById(R.id.tv_name);
        mPhone = findViewById(R.id.tv_phone);
        mAddress = findViewById(R.id.tv_address);
        mEmpty = findViewById(R.id.tv_empty);
        mClAddr = findViewById(R.id.cl_address);
        // Caps the name at the screen width minus 160dp; e.g. a 1080px-wide screen at density 3
        // gives 1080 - 480 = 600px.
        int maxWidth = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(160.0f);
        mName.setMaxWidth(maxWidth);
    }

    public void setData(AddressEntry addressEntry) {
        // A null entry shows only the empty text; name, phone and address keep their previous text
        // but are hidden along with their block.
        if (addressEntry == null) {
            isEmpty = false;
            mClAddr.setVisibility(GONE);
            mEmpty.setVisibility(VISIBLE);
        } else {
            isEmpty = true;
            mClAddr.setVisibility(VISIBLE);
            mEmpty.setVisibility(GONE);

            UIUtils.setText(mName, addressEntry.getName());
            UIUtils.setText(mPhone, addressEntry.getMobile());

            // Parts are joined without separators, and null2Length0 turns a null province, city or
            // district into "", so a missing city runs province and district together.
            StringBuffer addrBuffer = new StringBuffer();
            addrBuffer.append(StringUtils.null2Length0(addressEntry.getProvinceName()))
                    .append(StringUtils.null2Length0(addressEntry.getCityName()))
                    .append(StringUtils.null2Length0(addressEntry.getDistrictName()))
                    .append(addressEntry.getAddress());
            String addrStr = addrBuffer.toString();

            UIUtils.setText(mAddress, addrStr);
        }
    }

}
