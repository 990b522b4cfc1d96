/*
 * Binds a list of video entries into rows with a cover, title, collapsible text, avatar, time and
 * like/comment counts. Holders look up their views once and route clicks by view id to the two
 * listener interfaces. Like and favourite clicks also flip the entry's flags and update the row on
 * the spot, so the entry objects in the list are the shared state between binding and clicks. Both
 * listeners must be set before rows are created, because holders only attach click handlers to
 * views when a listener already exists at construction time.
 */
package com.torsavio.component_explore.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zalbezo.videorecoder.player.controller.component.PrepareView;
import com.torsavio.component_explore.R;
import com.torsavio.component_explore.adapter.listener.OnItemChildClickListener;
import com.torsavio.component_explore.adapter.listener.OnItemClickListener;
import com.torsavio.component_explore.entry.InfomationItemEntry;
import com.torsavio.component_explore.views.IconTextView;
import com.torsavio.component_explore.views.ShowAllSpan;
import com.torsavio.component_explore.views.VideoShowAllTextView;
import com.renlano.huofen.util.SizeUtils;

import java.util.List;

/**
 * 视频列表的适配器
 */
public class ExploreVideoRecyclerViewAdapter extends RecyclerView.Adapter<ExploreVideoRecyclerViewAdapter.VideoHolder> {

    /**
     * Kept by reference and appended to in place by addData, so it must be a mutable list.
     */
    private List<InfomationItemEntry> videos;

    private OnItemChildClickListener mOnItemChildClickListener;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Screen width minus 24dp, recomputed each time a holder is created; for example, 1080px at
     * density 3 gives 1080 - 72 = 1008.
     */
    private int contentWidth;

    public ExploreVideoRecyclerViewAdapter(List<InfomationItemEntry> videos) {
        this.videos = videos;
    }

    /**
     * The new rows are reported from the old end: with 10 rows and 5 added, this notifies an
     * insert at index 10 with a count of 5.
     */
    public void addData(List<InfomationItemEntry> videos) {
        int size = this.videos.size();
        this.videos.addAll(videos);
        // Here videos is the parameter, so the count is the number of added entries, not the new
        // total.
        notifyItemRangeInserted(size,videos.size());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Sets the listener for clicks on the item's children:
     * R.id.video_view, R.id.view_like, R.id.view_collect, R.id.view_comment and R.id.iv_share.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Like the child listener, this has an effect only on holders created after it is set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull final VideoHolder holder, int position) {
        final InfomationItemEntry entry = videos.get(position);
        RequestBuilder<Drawable> requestBuilder = Glide.with(holder.mThumb.getContext())
                .load(entry.getVideoCover())
                .placeholder(android.R.color.darker_gray);
        requestBuilder.into(holder.mThumb);
        // The expanded flag lives on the entry, so a recycled row shows it fully (0 lines, no
        // limit) or clipped to 3 lines according to that entry, not the row's previous content.
        if(entry.isExpand()){
            holder.mContent.setMaxShowLines(0);
        }else{
            holder.mContent.setMaxShowLines(3);
        }
        if(TextUtils.isEmpty(entry.getContent())){
            holder.mContent.setVisibility(View.GONE);
        }else{
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setMyText(entry.getContent());
        }
        UIUtils.setText(holder.mItemTitle,entry.getTitle());
        // The "show all" click marks the entry expanded and redraws the text without a line limit,
        // so later rebinds keep it open.
        holder.mContent.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
            @Override
            public void onClick(View view) {
                entry.setExpand(true);
                holder.mContent.setMaxShowLines(0);
                holder.mContent.setMyText(entry.getContent());
            }
        });

        ImageUtils.showImageWithCycle(holder.mAvater.getContext(),holder.mAvater,entry.getAvatar(),R.drawable.hxr_img_placeholder_common);
        UIUtils.setText(holder.mTime,entry.getUpdateTime());
        // Counts are turned into strings here because setText with a bare int would be read as a
        // resource id.
        UIUtils.setText(holder.mLike,""+entry.getLikeCount());
        UIUtils.setText(holder.mComment,""+entry.getCommentCount());
        holder.mLike.setSelected(entry.isLike());
        holder.mFavourite.setSelected(entry.isFavourite());
        // The position from this bind is what listeners receive on click; it is not refreshed
        // until the row is bound again.
        holder.mPosition = position;
        holder.itemEntry = entry;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        contentWidth = PhoneUtils.displayWidth(parent.getContext())-SizeUtils.dp2px(24f);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_explorevideo_recycleview, parent, false);
        return new VideoHolder(view);
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public IconTextView mLike,  mComment,mFavourite;
        public VideoShowAllTextView mContent;
        public TextView mName,mTime,mItemTitle;
        public ImageView mShare, mAvater,mThumb;
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public int mPosition;
        public InfomationItemEntry itemEntry;

        public VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.video_view);

            mPrepareView = itemView.findViewById(R.id.prepare_view);
            mThumb = mPrepareView.findViewById(R.id.thumb);

            mItemTitle = itemView.findViewById(R.id.tv_title);
            mName = itemView.findViewById(R.id.tv_name);
            mTime = itemView.findViewById(R.id.tv_time);
            mContent = itemView.findViewById(R.id.tv_content);
            mComment = itemView.findViewById(R.id.view_comment);
            mLike = itemView.findViewById(R.id.view_like);
            mFavourite = itemView.findViewById(R.id.view_collect);
            mAvater = itemView.findViewById(R.id.iv_avater);
            mShare = itemView.findViewById(R.id.iv_share);
            // The listeners are read when the holder is built, so a listener set later is never
            // wired to existing holders.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
                mLike.setOnClickListener(this);
                mFavourite.setOnClickListener(this);
                mComment.setOnClickListener(this);
                mShare.setOnClickListener(this);
            }
            if(mOnItemClickListener!=null){
                itemView.setOnClickListener(this);
            }
            // The tag lets code that only holds the row view get back to its holder.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by view id; any view not matched below, here the row itself, becomes an
            // item click.
            if (v.getId() == R.id.video_view) {
                if(mOnItemChildClickListener!=null){
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            } else if (v.getId() == R.id.view_like) {
                if(mOnItemChildClickListener!=null){
                    // Clicks that come before the first bind, when no entry is attached yet, are
                    // ignored.
                    if(itemEntry==null)return;
                    // The listener is called before the local toggle, so it sees the entry's old
                    // like state.
                    mOnItemChildClickListener.onClickLike(itemEntry);
                    // The count moves against the current state: liked with 7 likes becomes
                    // unliked with 6, unliked with 7 becomes liked with 8.
                    if(itemEntry.isLike()){
                        itemEntry.setLikeCount(itemEntry.getLikeCount()-1);
                    }else{
                        itemEntry.setLikeCount(itemEntry.getLikeCount()+1);
                    }
                    itemEntry.setLike(!itemEntry.isLike());
                    mLike.setText(""+itemEntry.getLikeCount());
                    mLike.setSelected(itemEntry.isLike());
                }
            } else if (v.getId() == R.id.view_collect) {
                if(mOnItemChildClickListener!=null){
                    if(itemEntry==null)return;
                    // As with likes, the listener sees the flag before it is flipped here; no
                    // count is kept for favourites.
                    mOnItemChildClickListener.onClickFavourite(itemEntry);
                    itemEntry.setFavourite(!itemEntry.isFavourite());
                    mFavourite.setSelected(itemEntry.isFavourite());
                }
            }else if (v.getId() == R.id.view_comment) {
                if(mOnItemChildClickListener!=null){
                    if(itemEntry==null)return;
                    mOnItemChildClickListener.onClickComment(itemEntry);
                }
            }else if(v.getId()==R.id.iv_share){
                if(mOnItemChildClickListener!=null){
                    if(itemEntry==null)return;
                    mOnItemChildClickListener.onClickShare(itemEntry);
                }
            }  else {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }
        }

    }

}
