package com.tortelin.zalbezo.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List decoration that groups rows into sections: the first row of each section (a row whose section id differs from
 * the row before) gets a header that the SectionUtil draws; the other rows are parted by a divider of the given
 * height and colour.
 */
public class BaseSectionDecoration extends RecyclerView.ItemDecoration {

    public interface SectionUtil {
        /** Draws the header of the section that starts at position, in the band from y down. */
        void drawSection(Canvas c, View parent, int position, int y);

        int getSectionHeight(int position);

        String getSectionId(int position);
    }

    private final SectionUtil sectionUtil;
    private final int dividerHeight;
    private final Paint dividerPaint = new Paint();

    public BaseSectionDecoration(SectionUtil sectionUtil, int dividerHeight, int dividerColor) {
        this.sectionUtil = sectionUtil;
        this.dividerHeight = dividerHeight;
        dividerPaint.setColor(dividerColor);
    }

    private boolean isFirstInSection(int position) {
        return position == 0
                || !TextUtils.equals(sectionUtil.getSectionId(position), sectionUtil.getSectionId(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = isFirstInSection(position) ? sectionUtil.getSectionHeight(position) : dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (isFirstInSection(position)) {
                sectionUtil.drawSection(c, parent, position, child.getTop() - sectionUtil.getSectionHeight(position));
            } else {
                c.drawRect(parent.getPaddingLeft(), child.getTop() - dividerHeight,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), dividerPaint);
            }
        }
    }
}
