/*
 * Binds the left column of category names through RvAdapter and restyles whichever row matches
 * checkedPosition; setCheckedPosition moves the mark and rebinds every row, so one row looks
 * checked, or none when the index is out of range.
 */
package com.torsavio.menu.category;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torsavio.menu.R;

import java.util.List;

import view.RvAdapter;
import view.RvHolder;
import view.RvListener;

/**
 * The left-hand list of first-level recipe categories; the checked one is shown bold on white with
 * a mark at its side.
 */
public class SortAdapter extends RvAdapter<String> {

    /**
     * Starts at 0, so the first row shows as checked before any call to setCheckedPosition.
     */
    private int checkedPosition;

    public SortAdapter(Context context, List<String> data, RvListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cookbook_category_sort;
    }

    @Override
    public RvHolder createViewHolder(View view, int viewType) {
        return new SortHolder(view, viewType, listener);
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // A full rebind is used because both the previously checked row and the new one change
        // their look.
        notifyDataSetChanged();
    }

    public class SortHolder extends RvHolder<String> {
        private final View layout;
        private final TextView tvName;
        private final View hintItem;

        public SortHolder(View view, int viewType, RvListener listener) {
            super(view, viewType, listener);
            layout = view.findViewById(R.id.linear_layout);
            tvName = view.findViewById(R.id.tv_sort);
            hintItem = view.findViewById(R.id.hint_item);
        }

        @Override
        public void bindHolder(String item, int position) {
            tvName.setText(item);
            // A checked row gets a white background, darker bold 15dp text and the visible side
            // mark; the others get a grey background, lighter normal 13dp text and an invisible
            // mark that still takes its space.
            boolean checked = position == checkedPosition;
            layout.setBackgroundResource(checked ? R.color.white : R.color.color_F5F5F5);
            tvName.setTextColor(context.getResources().getColor(checked ? R.color.color_333333 : R.color.color_666666));
            tvName.setTypeface(Typeface.SANS_SERIF, checked ? Typeface.BOLD : Typeface.NORMAL);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, checked ? 15 : 13);
            hintItem.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
