/*
 * Shows a list of image URL strings as rounded-corner thumbnails, one ImageView per row inflated
 * from item_view_pic and filled by Glide. All binding goes through the payload overload of
 * onBindViewHolder, which hands the URL and position to OneViewHolder.bind; the two-argument
 * overload is left empty. Tapping a row reports its position to the listener set with
 * setOnItemClickLitener. The listener has to be set before rows are bound, because bind attaches
 * the click handler only when a listener exists at that moment.
 */
package com.torsavio.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torsavio.menu.R;

import java.util.ArrayList;
import java.util.List;

public class PicViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Context given to the constructor; bind passes it to Glide.with, so image loads follow its
     * lifecycle.
     */
    private Context context;

    /**
     * setData swaps this reference without notifying, so a caller must call notifyDataSetChanged
     * itself, as ReplyAdapter does.
     */
    private ArrayList<String> data = new ArrayList<>();

    private OnItemClickLitener mOnItemClickLitener;

    private final String TAG = PicViewAdapter.class.getSimpleName();

    /**
     * Only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private OneViewHolder oneViewHolder;



    public ArrayList<String> getData() {
        return data;
    }

    public PicViewAdapter(Context context) {
        this.context = context;
    }
    /**
     * data may be null here; getItemCount then reports 0 rows until setData supplies a list.
     */
    public PicViewAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data=data;
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }else{
            return 0;
        }
    }
    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        oneViewHolder = new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pic, parent, false));

        return oneViewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A null URL entry is not bound at all.
        if (data.get(position) != null) {
            holder.bind(data.get(position), position, payloads);
        }
    }
//==========================定义一些ViewHolder====================================//

    public class OneViewHolder extends BaseViewHolder {

        private  ImageView mImg_iv;
        public OneViewHolder(View itemView) {
            super(itemView);
            mImg_iv = itemView.findViewById(R.id.img_iv);
        }
        @Override
        public void bind(Object object, int position, @NonNull List<Object> payloads) {
            if (object!=null){
                String url= (String) object;
                // fitCenter scales the image to fit inside the view, error_empty is shown when
                // loading fails, the memory cache stays on, and the disk cache keeps the decoded,
                // transformed resource rather than the source.
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .error(R.mipmap.error_empty)
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE);


                Glide.with(context).asBitmap()
                        .load(url)
                        .apply(options)
                        .transform(new RoundedCorners(8))
                        .into(mImg_iv);

                if (mOnItemClickLitener!=null){
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The view argument is always null; only the position captured at bind
                            // time is reported.
                            mOnItemClickLitener.onItemClick(null,position);
                        }
                    });
                }
            }
        }
    }

//==========================接口定义====================================//
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
