/*
 * Lays out a 500×500 RecyclerView of 20 rows, each 100 px high, and counts the drawRect calls the
 * decoration makes on a Canvas that only counts. While the top of the list shows, every attached
 * row gets a line. After scrolling to position 19, which is the adapter's last row, one fewer line
 * is drawn, because setNeedBottomLine(false) leaves that row without one.
 */
package com.tortelin.mylibrary.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Lines between the rows of a long list, without a line under its last row. */
@RunWith(RobolectricTestRunner.class)
public class DividerItemWidthDecorationTest {

    /**
     * The count equals the number of lines only if the decoration draws each line with a single
     * drawRect call.
     */
    private static int linesDrawn(DividerItemWidthDecoration divider, RecyclerView list) {
        int[] lines = {0};
        divider.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, @NonNull Paint paint) {
                lines[0]++;
            }
        }, list);
        return lines[0];
    }

    /**
     * The list has no parent, so nothing lays it out; measuring and laying it out by hand is what
     * attaches its visible rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
    }

    /** Twenty rows of which only the first few fit: each shown row has its line, the last row of the list has none. */
    @Test
    public void onlyTheListsLastRowGoesWithoutALine() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 20 rows of 100 px make 2000 px, far more than the 500 px view, so only some rows
                // are attached at a time.
                return 20;
            }
        });
        DividerItemWidthDecoration divider = new DividerItemWidthDecoration(screen,
                DividerItemWidthDecoration.VERTICAL_LIST, 2, android.R.color.black);
        divider.setNeedBottomLine(false);
        list.addItemDecoration(divider);
        layOut(list);

        // At the top, none of the attached rows is row 19, so each attached row gets its line.
        assertEquals(list.getChildCount(), linesDrawn(divider, list));

        // scrollToPosition only requests a layout, so the list is laid out again before counting.
        list.scrollToPosition(19);
        layOut(list);
        // With row 19 attached, exactly one attached row goes without a line.
        assertEquals(list.getChildCount() - 1, linesDrawn(divider, list));
    }
}
