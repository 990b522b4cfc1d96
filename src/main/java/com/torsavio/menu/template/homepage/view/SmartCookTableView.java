/*
 * Row view that inflates item_smart_cook_table into itself and shows an entry's middle image and
 * title. Every constructor calls initView, so imgIv and textTv are looked up before setData can
 * run. setData shows the row on success and hides it when binding throws a NullPointerException.
 */
package com.torsavio.menu.template.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.RoundImageView;
import com.torsavio.menu.R;
import com.torsavio.menu.template.homepage.bean.SmartCookTableEntry;

/**
 * 精华区item
 */
public class SmartCookTableView extends ConstraintLayout implements ISmartCookView {
    private RoundImageView imgIv;
    private TextView textTv;


    public SmartCookTableView(Context context) {
        super(context);
        initView();
    }

    public SmartCookTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmartCookTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, which is why
        // findViewById finds them straight afterwards.
        ViewGroup.inflate(getContext(), R.layout.item_smart_cook_table,this);
        imgIv = findViewById(R.id.img_iv);
        textTv = findViewById(R.id.text_tv);
    }

    @Override
    public void setData(SmartCookTableEntry entry) {
        // A null entry throws at entry.getMiddleImg(), so the row goes GONE instead of crashing
        // the list.
        try {
            ImageUtils.showImageWithDefault(getContext(),imgIv,entry.getMiddleImg());
            UIUtils.setText(textTv,entry.getTitle());
            // Reset to VISIBLE because a recycled row may have been hidden for an earlier null
            // entry.
            setVisibility(VISIBLE);
        } catch (NullPointerException e) {
            setVisibility(GONE);
        }
    }
}
