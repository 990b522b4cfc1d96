package com.torsavio.menu.view.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel that shows the texts of its Adapter's items and keeps one of them selected. The
 * platform's NumberPicker does the scrolling; this class maps its values to the adapter's
 * positions and reports a change of the selection that the user makes.
 */
public class PickerView extends NumberPicker {

    /**
     * One row of the wheel.
     */
    public interface PickerItem {
        String getText();
    }

    /**
     * Called after the user has moved the wheel to another item.
     */
    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int position, int previousPosition);
    }

    /**
     * Gives the wheel its items; notifyDataSetChanged redraws the wheel that shows it.
     */
    public abstract static class Adapter<T extends PickerItem> {
        private PickerView pickerView;

        public abstract int getItemCount();

        public abstract T getItem(int index);

        public void notifyDataSetChanged() {
            if (pickerView != null) {
                pickerView.refresh();
            }
        }
    }

    private Adapter<? extends PickerItem> adapter;
    private OnSelectedItemChangedListener onSelectedItemChangedListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onSelectedItemChangedListener != null && hasItems()) {
                    onSelectedItemChangedListener.onSelectedItemChanged(PickerView.this, newVal, oldVal);
                }
            }
        });
        refresh();
    }

    public void setAdapter(Adapter<? extends PickerItem> adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.pickerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.pickerView = this;
        }
        refresh();
    }

    public Adapter<? extends PickerItem> getAdapter() {
        return adapter;
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.onSelectedItemChangedListener = listener;
    }

    /**
     * Selects the item at the position; a position outside the items is ignored.
     */
    public void setSelectedItemPosition(int position) {
        if (hasItems() && position >= 0 && position < adapter.getItemCount()) {
            setValue(position);
        }
    }

    /**
     * The selected position, or -1 while the wheel has no items.
     */
    public int getSelectedItemPosition() {
        return hasItems() ? getValue() : -1;
    }

    /**
     * The selected item as the given type, or null while the wheel has no items.
     */
    public <T extends PickerItem> T getSelectedItem(Class<T> cls) {
        if (!hasItems()) {
            return null;
        }
        return cls.cast(adapter.getItem(getValue()));
    }

    private boolean hasItems() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            String text = adapter.getItem(i).getText();
            texts[i] = text == null ? "" : text;
        }
        int selected = Math.min(getValue(), texts.length - 1);
        // The texts are swapped while the range is at its smallest, so that NumberPicker never
        // holds a range longer than its texts.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(0);
        setDisplayedValues(texts);
        setMaxValue(texts.length - 1);
        setValue(Math.max(selected, 0));
        setEnabled(count > 0);
    }
}
