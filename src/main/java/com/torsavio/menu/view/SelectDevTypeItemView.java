/*
 * Selectable row that inflates item_select_dev into itself and shows one
 * CookBookSelectDevEntityForSelect. setData stores the entry and copies its model name, intellect
 * tag and selected flag into the views. A click on the row hands the stored entry to the
 * registered listener. A click before setData passes null, and a click with no listener does
 * nothing.
 */
package com.torsavio.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torsavio.menu.R;
import com.torsavio.menu.data.CookBookSelectDevEntityForSelect;

public class SelectDevTypeItemView extends ConstraintLayout {
    private TextView mDevTypeTv;
    private TextView mTagTv;
    private CookBookSelectDevEntityForSelect baseEntry;
    private OnSelectItemListener onSelectItemListener;

    public SelectDevTypeItemView(Context context) {
        super(context);
        initView();
    }

    public SelectDevTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectDevTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Full width and content height apply when a parent adds this view without supplying its
        // own layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.item_select_dev, this);
        mDevTypeTv = findViewById(R.id.tv_dev_type);
        mTagTv = findViewById(R.id.tv_tag);
        // Inside the constructor the view has no parent yet, so getRootView() returns this view
        // itself and the whole row becomes clickable.
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectItemListener != null) {
                    onSelectItemListener.selectItem(baseEntry);
                }
            }
        });
    }

    public void setData(CookBookSelectDevEntityForSelect baseEntry) {
        this.baseEntry = baseEntry;
        // Comparing as "ALL".equals(...) tolerates a null product model, which then falls through
        // and is displayed as-is. The "ALL" sentinel is replaced by a fixed label.
        if ("ALL".equals(baseEntry.getCookBookSelectDevEntity().getProductModel())) {
            mDevTypeTv.setText("全部");
        } else {
            mDevTypeTv.setText(this.baseEntry.getCookBookSelectDevEntity().getProductModel());
        }
        // The tag is shown only when getSupportIntellect() is exactly 1. Any other value, such as
        // 0 or 2, hides it with GONE, so it takes no space.
        mTagTv.setVisibility(this.baseEntry.getCookBookSelectDevEntity().getSupportIntellect() == 1 ? VISIBLE : GONE);
        mDevTypeTv.setSelected(this.baseEntry.isSelected());
    }


    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * Changes only the view's selected state. The entry's isSelected flag is untouched, so a later
     * setData restores whatever the entry holds.
     */
    public void setSelect() {
        mDevTypeTv.setSelected(true);
    }

    public void setUnSelect() {
        mDevTypeTv.setSelected(false);
    }

    public interface OnSelectItemListener {
        void selectItem(CookBookSelectDevEntityForSelect bean);
    }
}
