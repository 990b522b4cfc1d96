/*
 * Shows a list of HotRecommend items in a RecyclerView where every row uses one layout with a
 * picture, author avatar, title, author name and a collect icon with its count. Callers change the
 * list with replaceAll, addData or removeData, each of which notifies the RecyclerView. The
 * RecyclerView then calls onCreateViewHolder to inflate an OneViewHolder and onBindViewHolder to
 * hand it the item at that position. A tap on the picture or title reports the row position
 * through OnItemClickLitener. A tap on the collect icon sends a subscribe request whose reply
 * updates that row's icon and count.
 */
package com.torsavio.menu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.bean.CommonResponseBean;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.torsavio.menu.R;
import com.torsavio.menu.bean.response.SubscribeBean;
import com.torsavio.menu.bean.response.databean.HotRecommend;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterFallAdapter extends RecyclerView.Adapter<WaterFallAdapter.BaseViewHolder> {

    /**
     * Log tag used only when printing the raw subscribe reply.
     */
    private final String TAG = "WaterFallAdapter";
    /**
     * Backing list in display order; every change to it is followed by a notify call so the
     * RecyclerView's positions stay in step with it.
     */
    private ArrayList<HotRecommend> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    private OneViewHolder oneViewHolder;

    public WaterFallAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Position must lie in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Null or empty input leaves the list empty, and the full refresh still runs so old rows
     * disappear.
     */
    public void replaceAll(ArrayList<HotRecommend> data) {
        dataList.clear();
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * With a non-empty list and a nonzero position, data is inserted there and only that range is
     * notified: 10 items plus addData(10, five items) fills positions 10..14 and notifies (10, 5).
     * With an empty list or position 0, data is appended at the end and the whole list is
     * refreshed. A position above size throws.
     */
    public void addData(int position, List<HotRecommend> data) {
        if (dataList.size() > 0 && position != 0) {
            dataList.addAll(position, data);
            notifyItemRangeInserted(position, data.size());
        } else {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The listener is read when a row binds, so rows bound before this call get no image or title
     * click handler.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        HotRecommend bean = dataList.get(position);
        holder.bind(bean, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same item layout; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        OneViewHolder oneViewHolder = new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_water_fall, parent, false));
        this.oneViewHolder = oneViewHolder;
        return oneViewHolder;
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }

    }

    /**
     * Base holder whose bind does nothing, so onBindViewHolder can call bind without knowing the
     * concrete holder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(Object object, int position) {
        }


    }

    public class OneViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private ImageView ivAvatar;
        private ImageView ivCollectionIcon;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvCollectionNum;

        /**
         * Child views are looked up once per holder, so bind only has to set their content.
         */
        public OneViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_item_water_fall);
            ivAvatar = itemView.findViewById(R.id.avatar_iv);
            ivCollectionIcon = itemView.findViewById(R.id.collection_iv);
            tvTitle = itemView.findViewById(R.id.item_title_tv);
            tvName = itemView.findViewById(R.id.name_tv);
            tvCollectionNum = itemView.findViewById(R.id.collection_num);

        }


        @Override
        public void bind(Object object, final int position) {
            // A null item leaves the row showing whatever it held before.
            if (object != null) {
                HotRecommend bean = (HotRecommend) object;
                // Shared by the picture and avatar loads: fit inside the view, show error_empty on
                // failure, keep the memory cache on and cache decoded resources on disk.
                RequestOptions requestOptions = new RequestOptions().fitCenter()
                        .error(R.mipmap.error_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // A custom target is used instead of into(ivImage), so the bitmap's aspect ratio
                // can size the view before the image is set. It is tied to ivImage, so a later
                // bind of this recycled row cancels the load.
                Glide.with(context).asBitmap().load(bean.getPicUrl()).apply(requestOptions).into(new BitmapImageViewTarget(ivImage) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                        // Height follows the bitmap's aspect ratio at half the screen width: an
                        // 800x1200 bitmap gives rate 1.5, so on a 1080-pixel-wide screen the view
                        // becomes 540 wide and 810 high.
                        float rate = ((float) resource.getHeight()) / ((float) resource.getWidth());
                        layoutParams.height = (int) (rate * ((float) ScreenUtils.getScreenWidth(context)) / 2.0f);
                        layoutParams.width = ScreenUtils.getScreenWidth(context) / 2;
                        // The new size is applied before the bitmap is set, so the row lays out at
                        // the image's proportions.
                        ivImage.setLayoutParams(layoutParams);
                        ivImage.setImageBitmap(resource);
                    }

                });

                // The avatar goes straight into its view with the same options and no resizing.
                Glide.with(context).asBitmap().load(bean.getAuthorUrl()).apply(requestOptions).into(ivAvatar);
                // The icon shows the subscribe state stored in the item at bind time.
                if (bean.getIsSubscribe()) {
                    ivCollectionIcon.setImageResource(R.mipmap.icon_collect_blue_s);
                } else {
                    ivCollectionIcon.setImageResource(R.mipmap.icon_collect_empty_s);
                }
                tvTitle.setText(bean.getTitle());
                tvName.setText(bean.getAuthor());
                tvCollectionNum.setText(String.valueOf(bean.getSubscribePoints()));


                // The position is the one captured at bind time, and the view argument is always
                // passed as null.
                if (mOnItemClickLitener != null) {
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(null, position);
                        }
                    });
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(null, position);
                        }
                    });
                }

                // Set on every bind whether or not a click listener exists. It passes this holder
                // so the reply updates the row that was tapped. Scene "1" and the single tab id 0
                // are fixed.
                ivCollectionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subscribeMenu("1", bean.getMenuId(), new int[]{0}, OneViewHolder.this);
                    }
                });
            }

        }

    }


    /**
     * 点击收藏
     */
    private void subscribeMenu(String scene, int menuId, int[] tabIds, OneViewHolder holder) {
        // The reply is parsed as CommonResponseBean<SubscribeBean>. Its isSubscribe and
        // subscribeTotal set the icon and count on holder, the tapped row's. Failures do nothing,
        // so the icon keeps its previous state.
        NetSubscribe.subscribeMenu(scene, menuId, tabIds, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "subscribeMenu : " + result);
                // The TypeToken keeps the generic type, so Gson builds a SubscribeBean inside the
                // response's data field.
                CommonResponseBean<SubscribeBean> fromJson = GsonUtils.fromJson(result,
                        new TypeToken<CommonResponseBean<SubscribeBean>>() {
                        }.getType());
                // The server's reported state, not the row's previous icon, decides which icon is
                // shown.
                if (fromJson.getData().getIsSubscribe()) {
                    holder.ivCollectionIcon.setImageResource(R.mipmap.icon_collect_blue_s);
                } else {
                    holder.ivCollectionIcon.setImageResource(R.mipmap.icon_collect_empty_s);
                }
                // The count comes from the server total instead of adding or subtracting one
                // locally.
                holder.tvCollectionNum.setText(String.valueOf(fromJson.getData().getSubscribeTotal()));
            }

            @Override
            public void onFault(String errorMsg) {

            }


        }, context));
    }

}
