/*
 * Hosts one PickerView of MenuArtiBean entries backed by an ArithmeticAdapter. setDatas first
 * derives a type code from the list, which shows or hides the picker. It then loads the data,
 * selects the first entry and installs a listener that passes each new selection to the division
 * listener.
 */
package com.torsavio.menu.view.pickerview;

import android.content.Context;
import android.util.AttributeSet;

import com.torsavio.menu.bean.response.databean.MenuArtiBean;
import com.torsavio.menu.view.pickerview.Interface.OnSelectedDeviceChangedListener;
import com.torsavio.menu.view.pickerview.Interface.OnSelectedDivisionChangedListener;

import java.util.List;

public class DivisionPickerView extends PickerViewGroup {

    /**
     * Type codes read by configure; any of the three non-zero codes shows the picker.
     */
    public static final int TYPE_WEIGHT_ONLY = 1;
    public static final int TYPE_OUTLOOK_ONLY = 3;
    public static final int TYPE_TASTE_ONLY = 2;
    public static final int TYPE_NONE = 0;

    private final ArithmeticAdapter arithmeticAdapter = new ArithmeticAdapter();

    private PickerView arithmeticPicker;
    private OnSelectedDivisionChangedListener onSelectedDivisionChangedListener;
    private OnSelectedDeviceChangedListener onSelectedDeviceChangedListener;

    /**
     * Starts at TYPE_NONE, so the constructor's configure call hides the picker until a type is
     * set.
     */
    private int type = TYPE_NONE;

    public DivisionPickerView(Context context) {
        this(context, null);
    }

    public DivisionPickerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivisionPickerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        arithmeticPicker = new PickerView(context);
        settlePickerView(arithmeticPicker);


        configure();
    }
    private void configure() {
        // Weight, taste and outlook all show the picker, and only TYPE_NONE hides it. Any other
        // value, such as 4, leaves the visibility unchanged because there is no else branch.
        if (type == TYPE_WEIGHT_ONLY) {
            arithmeticPicker.setVisibility(VISIBLE);
        } else if (type == TYPE_TASTE_ONLY) {
            arithmeticPicker.setVisibility(VISIBLE);
        } else if (type == TYPE_OUTLOOK_ONLY) {
            arithmeticPicker.setVisibility(VISIBLE);
        } else if (type == TYPE_NONE) {

            arithmeticPicker.setVisibility(GONE);
        }
    }

    public ArithmeticPickerItem getSelectedArithmetic() {
        return arithmeticPicker.getSelectedItem(ArithmeticPickerItem.class);
    }

    public void setDatas(List<MenuArtiBean> list) {
        // The type is applied before the data, so visibility already matches the new list when the
        // adapter is set.
        setType(PickerUtils.getType(list));
        arithmeticAdapter.setData(list);
        arithmeticPicker.setAdapter(arithmeticAdapter);
        // A null or empty list keeps the previous selection position.
        if (list!=null && list.size()>0) {
            arithmeticPicker.setSelectedItemPosition(0);
        }

        // Reads the selection again rather than using the position arguments; a null division
        // listener is skipped.
        PickerView.OnSelectedItemChangedListener onSelectedItemChangedListener= new PickerView.OnSelectedItemChangedListener() {
            @Override
            public void onSelectedItemChanged(PickerView pickerView, int position, int previousPosition) {
                if (onSelectedDivisionChangedListener!=null) {

                    onSelectedDivisionChangedListener.onSelectedDivisionChanged(getSelectedArithmetic());
                }
            }
        };
        arithmeticPicker.setOnSelectedItemChangedListener(onSelectedItemChangedListener);

    }

    public void setOnSelectedDeviceChangedListener(OnSelectedDeviceChangedListener onSelectedDeviceChangedListener) {
        this.onSelectedDeviceChangedListener = onSelectedDeviceChangedListener;
    }

    public void setOnSelectedDivisionChangedListener(OnSelectedDivisionChangedListener onSelectedDivisionChangedListener) {
        this.onSelectedDivisionChangedListener = onSelectedDivisionChangedListener;
    }
    /**
     * Public and applied at once; a later setDatas call overwrites it with the type derived from
     * the list.
     */
    public void setType(int type) {
        this.type = type;
        configure();
    }
}
