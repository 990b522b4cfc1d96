/*
 * Base RecyclerView adapter for lists that bind through RvHolder. A subclass supplies the layout
 * id and the holder for a view type. This class inflates the layout, creates the holder, and on
 * bind hands each holder its item and position. The item list and the click listener are kept as
 * given and shared with the subclass.
 */
package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * recycleView的适配器
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {

    /**
     * The list is used as given, so getItemCount fails if it is null. Changes to it need a notify
     * call to reach the view.
     */
    public List<T> items;       //数据
    public RvListener listener;
    public LayoutInflater inflater;
    public Context context;

    @Override
    public int getItemViewType(int position) {
        // Always 0, so getLayoutId and createViewHolder receive viewType 0 unless a subclass
        // overrides this.
        return 0;
    }

    public RvAdapter(Context context, List<T> items, RvListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }


    private RecyclerView mRecyclerView;


    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bindHolder(items.get(position), position);
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the view gets the parent's layout params and RecyclerView
        // attaches it itself.
        View v = inflater.inflate(getLayoutId(viewType), parent, false);
        //子类实现
        return createViewHolder(v, viewType);
    }

    public abstract int getLayoutId(int viewType);

    public abstract RvHolder createViewHolder(View v, int viewType);
}
