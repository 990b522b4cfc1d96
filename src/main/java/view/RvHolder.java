/*
 * Base ViewHolder that makes its whole item view clickable. Each click is reported to the
 * RvListener given at construction, along with the view's id and the adapter position.
 */
package view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表的通用ViewHolder
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {
    public RvListener listener;

    public RvHolder(View itemView, int viewType, RvListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null when a click happens. The position can be
                // RecyclerView.NO_POSITION (-1) while a layout update is pending.
                RvHolder.this.listener.onItemClick(view.getId(), RvHolder.this.getAdapterPosition());

            }
        });
    }


    public abstract void bindHolder(T item, int position);
}
