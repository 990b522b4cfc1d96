/*
 * Backs a grid for picking photos plus a single video. List entries come first, followed by up to
 * two action tiles: an add-image tile while images number fewer than maxImgCount, and an add-video
 * tile while no entry is a video. getItemCount, addImgPosition, addVideoPosition and
 * onBindViewHolder all derive the tile positions from those same two checks, so a change to one
 * must be mirrored in the others. Taps on any cell are forwarded with their position to the
 * supplied listener. The remaining helpers split entries into images and video, and into those
 * that still need uploading and those already carrying an id.
 */
package com.tortelin.zalbezo.ui.service.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.service.entry.PicVideoDO;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AddImgAdapter extends RecyclerView.Adapter<AddImgAdapter.PhotoViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Usable row width, which is the screen width minus 70dp; each cell is a square one quarter of
     * this wide.
     */
    public int itemWidth = 0;
    public int maxImgCount = 1;
    /**
     * The constructor keeps the caller's list object itself, so edits the caller makes appear here
     * once the adapter is notified.
     */
    private ArrayList<PicVideoDO> photoPaths = new ArrayList<>();

    public interface OnTouchListener {
        void onTouch(View view, int position);
    }

    private OnTouchListener listener;

    public AddImgAdapter(Context context, ArrayList<PicVideoDO> photoPaths, int maxImgCount, OnTouchListener listener) {
        this.photoPaths = photoPaths;
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        inflater = LayoutInflater.from(context);
        itemWidth = PhoneUtils.displayWidth(mContext) - DensityUtil.dip2px(70.0F);
        this.listener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * True only for the last position while no video exists. For example, 2 images with max 3 and
     * no video give 4 items, and position 3 is the add-video tile.
     */
    public boolean addVideoPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            //如果position是最后一个 && 还能添加视频 由于图片按钮优先级高 可以添加视频可能是因为图片超了 也可能是因为没有视频
            if (position == (getItemCount() - 1) && !hasVideo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no video, the add-image tile is second to last (position 2 in the example above). With
     * a video there is no add-video tile, so add-image moves to the last position: 2 images and 1
     * video with max 3 give 4 items, and position 3 is add-image.
     */
    public boolean addImgPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            //如果position是最后第二个 && 还能添加图片 && 不含有视频
            if (position == (getItemCount() - 2) && maxImgCount > getImgCount() && !hasVideo()) {
                return true;
            }
            if (position == (getItemCount() - 1) && maxImgCount > getImgCount() && hasVideo()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // Holders are recycled, so the play icon and any pending Glide load are reset before the
        // cell is redrawn.
        PhotoViewHolder.getPlayIcon(holder).setVisibility(View.GONE);
        Glide.with(mContext).clear(PhotoViewHolder.getPhotoView(holder));

        if (getImgCount() < maxImgCount) { //如果图片小于最大容量 就要显示添加按钮
            if (position == (getItemCount() - 1)) {
                //已经有视频时 最后一个按钮显示添加图片icon 不再显示添加视频icon

                int res = R.mipmap.hxr_icon_video;
                if(hasVideo()){
                    res = R.mipmap.add_it;
                }
                PhotoViewHolder.getPhotoView(holder).setImageResource(res);
                PhotoViewHolder.getSelectedView(holder).setVisibility(View.GONE);
            } else if ((position == (getItemCount() - 2)) && !hasVideo()) {
                PhotoViewHolder.getPhotoView(holder).setImageResource(R.mipmap.add_it);
                PhotoViewHolder.getSelectedView(holder).setVisibility(View.GONE);
            } else {
                // Positions index photoPaths directly because the action tiles always follow the
                // list; a video entry loads its imgUrl as a bitmap and shows the play icon.
                if(photoPaths.get(position).isImg()){
                    Glide.with(mContext)
                            .load(photoPaths.get(position).imgUrl)
                            .error(R.mipmap.zw_news)
                            .placeholder(R.mipmap.zw_news)
                            .into(PhotoViewHolder.getPhotoView(holder));
                }else{
                    Glide.with(mContext)
                            .asBitmap()
                            .load(photoPaths.get(position).imgUrl)
                            .error(R.mipmap.zw_news)
                            .placeholder(R.mipmap.zw_news)
                            .into(PhotoViewHolder.getPhotoView(holder));
                    PhotoViewHolder.getPlayIcon(holder).setVisibility(View.VISIBLE);
                }
                PhotoViewHolder.getSelectedView(holder).setVisibility(View.VISIBLE);
            }
        } else { // 如果已经到最大数量
            // At the image limit only the add-video tile can remain, and only while there is no
            // video.
            if (!hasVideo() && position == (getItemCount() - 1)) {
                Glide.with(mContext)
                        .load(R.mipmap.hxr_icon_video)
                        .placeholder(R.mipmap.zw_news)
                        .error(R.mipmap.zw_news)
                        .into(PhotoViewHolder.getPhotoView(holder));
                PhotoViewHolder.getSelectedView(holder).setVisibility(View.GONE);
            } else {
                if(photoPaths.get(position).isImg()){
                    Glide.with(mContext)
                            .load(photoPaths.get(position).imgUrl)
                            .error(R.mipmap.zw_news)
                            .placeholder(R.mipmap.zw_news)
                            .into(PhotoViewHolder.getPhotoView(holder));
                }else{
                    Glide.with(mContext)
                            .asBitmap()
                            .load(photoPaths.get(position).imgUrl)
                            .error(R.mipmap.zw_news)
                            .placeholder(R.mipmap.zw_news)
                            .into(PhotoViewHolder.getPhotoView(holder));
                    PhotoViewHolder.getPlayIcon(holder).setVisibility(View.VISIBLE);
                }
                PhotoViewHolder.getSelectedView(holder).setVisibility(View.VISIBLE);
            }
        }
        // Cells are square at itemWidth / 4; for example, a 1080 px screen at 3x density gives
        // (1080 - 210) / 4 = 217 px.
        holder.itemView.getLayoutParams().width = itemWidth / 4;
        holder.itemView.getLayoutParams().height = itemWidth / 4;

        // Both the image and its overlay report the position captured at bind time; addImgPosition
        // and addVideoPosition let the listener tell an action tile from a list entry.
        PhotoViewHolder.getPhotoView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTouch(v, position);
            }
        });

        PhotoViewHolder.getSelectedView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTouch(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 3 images with max 3 and no video give 3 + 0 + 1 = 4 items, and an empty
        // list with max above zero gives 0 + 1 + 1 = 2.
        int count = photoPaths.size();
        //    添加或者没有添加视频 或者照片有限制
        //如果图片小于最大容量 就要显示添加按钮
        if (getImgCount() < maxImgCount) {
            count += 1;
        }
        if (!hasVideo()) {
            count += 1;
        }
        return count;
    }

    /**
     * 是否含有视频
     */
    public boolean hasVideo() {
        // Returns true at the first non-image entry; an empty list gives false.
        boolean has = false;
        for (PicVideoDO dos : photoPaths) {
            has = !dos.isImg();
            if (!dos.isImg()) {
                return true;
            }
        }
        return has;
    }

    /**
     * Counts only video entries whose needUpload is true.
     */
    public boolean hasNeedUploadVideo() {
        for (PicVideoDO dos : photoPaths) {
            if (!dos.isImg() && dos.needUpload()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first video entry's videoPath, or an empty string when the list has no video.
     */
    public String getVideoPath() {
        for (PicVideoDO dos : photoPaths) {
            if (!dos.isImg()) {
                return dos.videoPath;
            }
        }
        return "";
    }

    public int getImgCount() {
        int count = 0;
        for (PicVideoDO dos : photoPaths) {
            if (dos.isImg()) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<PicVideoDO> getImgList() {
        ArrayList<PicVideoDO> tmp = new ArrayList<>();
        for (PicVideoDO dos : photoPaths) {
            if (dos.isImg()) {
                tmp.add(dos);
            }
        }
        return tmp;
    }

    /**
     * Collects local image paths still to upload: entries marked needUpload whose imgUrl is
     * non-empty and does not start with "http".
     */
    public ArrayList<String> getNeedUploadPhotos() {
        ArrayList<String> paths = new ArrayList<>();
        for (PicVideoDO dos : photoPaths) {
            if (dos.isImg() && dos.needUpload() && !TextUtils.isEmpty(dos.imgUrl) && !dos.imgUrl.startsWith("http")) {
                paths.add(dos.imgUrl);
            }
        }
        return paths;
    }

    /**
     * Joins the ids of images that need no upload with commas and no trailing comma: ids a and b
     * give "a,b", and none gives an empty string.
     */
    public String getHasUploadPhotos() {
        ArrayList<String> paths = new ArrayList<>();
        for (PicVideoDO dos : photoPaths) {
            if (dos.isImg() && !dos.needUpload()) {
                paths.add(dos.id);
            }
        }
        String s = "";
        for (int i = 0; i < paths.size(); i++) {
            if (i == paths.size() - 1) {
                s += paths.get(i);
            } else {
                s += paths.get(i) + ",";
            }
        }
        return s;
    }

    /**
     * Returns the id of the first video entry that has a non-empty id, else an empty string;
     * needUpload is not checked here.
     */
    public String getHasUploadVideo() {
        for (PicVideoDO dos : photoPaths) {
            if (!dos.isImg() && !TextUtils.isEmpty(dos.id)) {
                return dos.id;
            }
        }
        return "";
    }

    /**
     * The static accessors return the three views looked up once in the constructor.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto, ivPlay;
        private View vSelected;

        public PhotoViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo);
            vSelected = view.findViewById(R.id.v_selected);
            ivPlay = view.findViewById(R.id.iv_play);
        }

        public static ImageView getPhotoView(PhotoViewHolder holder) {
            return holder.ivPhoto;
        }

        public static ImageView getPlayIcon(PhotoViewHolder holder) {
            return holder.ivPlay;
        }

        public static View getSelectedView(PhotoViewHolder holder) {
            return holder.vSelected;
        }
    }
}
