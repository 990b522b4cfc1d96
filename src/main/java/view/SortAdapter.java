/*
 * Binds a list of strings to the rows of a sort menu and marks one row as the selected sort. The
 * adapter holds the selected index. setCheckedPosition updates it and redraws every row. Each
 * SortHolder then compares its bind position with that index to choose the selected or the
 * unselected style.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.component_service.R;

import java.util.List;

/**
 * Description 排序列表适配
 */
public class SortAdapter extends RvAdapter<String> {

    /**
     * Starts at 0, so the first row shows as selected until setCheckedPosition is called.
     */
    private int checkedPosition; //选中的排序

    public SortAdapter(Context context, List<String> data, RvListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_view_item_sort_list;
    }

    @Override
    public RvHolder createViewHolder(View view, int viewType) {
        return new SortHolder(view, viewType, listener);
    }


    /**
     * There is no bounds check, so an index outside the data leaves every row unselected.
     * notifyDataSetChanged rebinds all rows, so both the old and the new selection are restyled.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }


    public class SortHolder extends RvHolder<String> {

        private View mView;
        private TextView tvName;

        private View mHintItem;

        private LinearLayout linear_layout;

        public SortHolder(View view, int viewType, RvListener listener) {
            super(view, viewType, listener);
            this.mView = view;
            linear_layout = view.findViewById(R.id.linear_layout);
            tvName = view.findViewById(R.id.tv_sort);
            mHintItem = view.findViewById(R.id.hint_item);
        }

        @Override
        public void bindHolder(String item, int position) {
            tvName.setText(item);
            // Holders are recycled, so both branches set the background, text colour, typeface,
            // size and hint visibility. Leaving any of these out of one branch would let a
            // previous row's style carry over.
            if (position == checkedPosition){
                // Only a selected first row gets the left half-rounded drawable. A selected row
                // further down gets a plain white colour.
                if (position == 0){
                    linear_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_halfround_left));
                }else {
                    linear_layout.setBackgroundResource(R.color.hxr_color_white);
                }
                tvName.setTextColor(Color.parseColor("#000000"));
                tvName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mHintItem.setVisibility(View.VISIBLE);
            }else {
                linear_layout.setBackgroundResource(R.color.hxr_color_bg_default);
                tvName.setTextColor(Color.parseColor("#666666"));
                tvName.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // INVISIBLE rather than GONE keeps the hint's space, so rows don't shift when the
                // selection moves.
                mHintItem.setVisibility(View.INVISIBLE);
            }
        }
    }

}
