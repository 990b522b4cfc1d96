/*
 * RecyclerView adapter that shows picked Matisse items as Glide-loaded thumbnails, each with a
 * delete icon. setData swaps the list reference without notifying, so callers must call a notify
 * method themselves. Every row uses one holder type. Its bind sizes the row by position, loads the
 * item's content Uri and wires the delete icon to report the holder's live position through the
 * listener.
 */
package com.torsavio.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torsavio.menu.R;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class AddPicAdapter extends RecyclerView.Adapter<AddPicAdapter.BaseViewHolder> {
    /**
     * Starts as an empty list; setData may replace it with the caller's own list or null, and
     * getData hands back that same reference.
     */
    private List<Item> data = new ArrayList<>();
    private Context context;
    private final String TAG = AddPicAdapter.class.getSimpleName();
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Holds only the most recently created holder.
     */
    private OneViewHolder oneViewHolder;

    public AddPicAdapter(Context context) {
        this.context=context;
    }

    public List<Item> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onDeleteSuccess(int position);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null entry skips bind, so a recycled row keeps whatever image and listener it last
        // had.
        if(data.get(position)!=null)
            holder.bind(data.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is a OneViewHolder inflated with the parent so the root
        // gets layout params.
        oneViewHolder = new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_pic, parent, false));
        return oneViewHolder;
    }

    /**
     * Base type for this adapter's holders; its bind does nothing, so rows only show data through
     * an override.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(Object data, int position) {

        }

    }

    public class OneViewHolder extends BaseViewHolder {
        private ImageView mImg_iv;// 食材图片
        private ImageView mDelete_iv;// 删除图片
        private final ViewGroup.LayoutParams defaultParams;

        public OneViewHolder(View view) {
            super(view);
            // Kept so position 0 can go back to the layout's own params after the holder was
            // recycled from a later position.
            defaultParams = view.getLayoutParams();
            mImg_iv = view.findViewById(R.id.img_iv);
            mDelete_iv = view.findViewById(R.id.delete_iv);
        }

        @Override
        public void bind(Object data, int position) {
            super.bind(data, position);
            if (data != null) {
                Item item = (Item) data;
                //单独处理第一项的间距问题
                if (position != 0) {
                    // Rows after the first become 50dp by 50dp with a 10dp left margin, so
                    // neighbouring rows sit 10dp apart while the first keeps its XML sizing.
                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(SmartUtil.dp2px(50), SmartUtil.dp2px(50));
                    itemParams.setMargins(SmartUtil.dp2px(10), 0, 0, 0);
                    itemView.setLayoutParams(itemParams);
                } else {
                    itemView.setLayoutParams(defaultParams);
                }

                // fitCenter scaling, an error placeholder, the memory cache left on and disk
                // caching of the transformed resource only.
                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .error(R.mipmap.error_empty)
                        .skipMemoryCache(false)//默认开启内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context)
                        .asBitmap()
                        .load(item.getContentUri())
                        .apply(requestOptions)
                        .into(mImg_iv);
                //删除图片
                mDelete_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position given to bind can go stale after earlier rows are removed,
                        // so the live adapter position is read at click time. NO_POSITION, meaning
                        // the row is detached or awaiting layout, is ignored.
                        int pos = getAdapterPosition();
                        if (mOnItemClickLitener != null && pos != RecyclerView.NO_POSITION) {
                            // Reports the holder's current adapter position. Removing the item and
                            // notifying the adapter is up to the listener.
                            mOnItemClickLitener.onDeleteSuccess(pos);
                        }
                    }
                });
            }


        }
    }
}
