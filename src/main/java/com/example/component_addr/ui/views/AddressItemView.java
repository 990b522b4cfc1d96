/*
 * A list row that shows one address: the name, the phone, the joined province, city, district and
 * street, and a rounded "默认" tag when the address is the default. Tapping the edit text reports
 * editAddr, tapping elsewhere reports selectAddr, and both go through OnAddressClickListener only
 * after setData has stored an entry and a listener has been set. Every constructor ends in
 * initView, which inflates the layout and wires both clicks.
 */
package com.example.component_addr.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.example.component_addr.R;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.utils.RoundBackgroundColorSpan;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

public class AddressItemView extends ConstraintLayout {
    private TextView mName, mPhone, mAddr, mEdit;
    private OnAddressClickListener addressClickListener;
    private AddressEntry mData;


    public AddressItemView(Context context) {
        super(context);
        initView();
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Fills the parent's width and wraps its height, so rows stack at their content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.hxr_color_white);

        inflate(getContext(), R.layout.addr_recycleview_addressitem, this);
        mAddr = findViewById(R.id.tv_address);
        mName = findViewById(R.id.tv_receive_name);
        mPhone = findViewById(R.id.tv_receive_phone);
        mEdit = findViewById(R.id.tv_edit);
        // Caps the name at the screen width minus 120dp, leaving that much of the row for the
        // other views.
        int limitWidth = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(120);
        mName.setMaxWidth(limitWidth);
        mEdit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Clicks before setData, or with no listener set, are ignored.
                if (addressClickListener != null && mData != null) {
                    addressClickListener.editAddr(mData);
                }
            }
        });

        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (addressClickListener != null && mData != null) {
                    addressClickListener.selectAddr(mData);
                }
            }
        });
    }

    public void setAddressClickListener(OnAddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    public void setData(AddressEntry addressEntry) {
        mData = addressEntry;
        UIUtils.setText(mName, addressEntry.getName());
        UIUtils.setText(mPhone, addressEntry.getMobile());
        String address = addressEntry.getProvinceName() + addressEntry.getCityName() + addressEntry.getDistrictName() + addressEntry.getAddress();
        TextPaint myPaint = mAddr.getPaint();
        int limitWidth = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(90);
        if (limitWidth > 0) {
            // 按两行宽度估算可显示的字数，超出部分用省略号截断
            int maxAddrLength = (int) (limitWidth * 2 / myPaint.measureText("火"));
            // Continuing the example: an address of 58 or more characters is cut to its first 54
            // characters plus "...", 57 in all.
            if (address.length() + 3 > maxAddrLength) {
                maxAddrLength -= 6;
                address = address.substring(0, maxAddrLength) + "...";
            }
        }
        if (addressEntry.isDefault()) {
            SpannableString ss = new SpannableString(address + "默认");
            // The span starts at address.length() and covers exactly the two appended tag
            // characters, so the address text itself stays unstyled; "#20E75988" is ARGB with a
            // low alpha of 0x20.
            ss.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#20E75988"), getResources().getColor(R.color.addr_color_primary)), address.length(), address.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UIUtils.setText(mAddr, ss);
        } else {
            UIUtils.setText(mAddr, address);
        }
    }


    /**
     * Implemented by whoever hosts the rows, and set on each row through setAddressClickListener.
     */
    public interface OnAddressClickListener {
        void editAddr(AddressEntry addressEntry);

        void selectAddr(AddressEntry addressEntry);
    }


}
