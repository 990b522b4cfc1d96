/*
 * Selectable row that inflates item_select_dev_new and shows one SelectDeviceInfoBean by its
 * device's nickname. setData stores the bean and its selected flag. Clicking the row passes the
 * stored bean, or null before setData, to the listener if one is set.
 */
package com.torsavio.menu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;
import com.torsavio.menu.R;

public class SelectDevTypeItemViewNew extends ConstraintLayout {
    private TextView mDevTypeTv;
    private TextView mTagTv;
    private SelectDeviceInfoBean baseEntry;
    private OnSelectItemListener onSelectItemListener;

    public SelectDevTypeItemViewNew(Context context) {
        super(context);
        initView();
    }

    public SelectDevTypeItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectDevTypeItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.item_select_dev_new, this);
        mDevTypeTv = findViewById(R.id.tv_dev_type);
        mTagTv = findViewById(R.id.tv_tag);
        // getRootView() resolves to this view here because it has no parent during construction.
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectItemListener != null) {
                    onSelectItemListener.selectItem(baseEntry);
                }
            }
        });
    }

    public void setData(SelectDeviceInfoBean baseEntry) {
        this.baseEntry = baseEntry;
        // TextUtils.isEmpty treats null and "" alike. For example, a nickname of "" with model
        // "X1" displays the fixed prefix followed by "X1", while any non-empty nickname is shown
        // unchanged.
        String name = TextUtils.isEmpty(baseEntry.getDeviceInfoBean().getNickName()) ? "集成灶" + this.baseEntry.getDeviceInfoBean().getProductModel() : this.baseEntry.getDeviceInfoBean().getNickName();
        mDevTypeTv.setText(name);
        // Selection is read from the bean only. This class has no setSelect or setUnSelect, so
        // changing selection means calling setData again.
        mDevTypeTv.setSelected(this.baseEntry.isSelected());
    }


    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }


    public interface OnSelectItemListener {
        void selectItem(SelectDeviceInfoBean bean);
    }
}
