/*
 * Grid adapter that shows a thumbnail and a checkbox for each video path and lets one row be
 * chosen at a time. The click listener keeps the choice in two places and updates them together.
 * The first is the isChoose flag on each bean, which the owning activity reads back through
 * getData. The second is mOldPosition and mOldCheckBox, which remember the last chosen row and its
 * visible checkbox so the next pick can clear them.
 */
package com.tortelin.zalbezo.ui.reputation.choosevideo;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.VideoChooseBean;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class VideoChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoChooseBean> mList;

    /**
     * -1 means nothing is chosen; any other value is the index in mList of the chosen row.
     */
    private int mOldPosition = -1;
    private CheckBox mOldCheckBox;

    public VideoChooseAdapter(Context context, List<VideoChooseBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<VideoChooseBean> getData() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Rows are recycled. A new row inflates the layout and stores its ViewHolder as the tag,
        // while a reused row reads the holder back instead of looking up its views again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video_choose, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Glide loads the thumbnail straight from the local file and shows zw_home until the image
        // is ready.
        Glide.with(mContext)
                .load(Uri.fromFile(new File(mList.get(position).path)))
                .placeholder(R.mipmap.zw_home)
                .into(viewHolder.thumbnail);

        // Restores the check state from the data, and keeps mOldCheckBox on the view showing the
        // chosen row so a recycled view is never unchecked by mistake.
        viewHolder.checkBox.setChecked(mList.get(position).isChoose);
        if (mList.get(position).isChoose) {
            mOldCheckBox = viewHolder.checkBox;
        } else if (mOldCheckBox == viewHolder.checkBox) {
            mOldCheckBox = null;
        }

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked is the new state. Example:
                // choosing row 2 then row 5 clears row 2's flag and unchecks its box, then marks
                // row 5 and remembers 5 and row 5's box.
                if (viewHolder.checkBox.isChecked()) {
                    //单选。第一步，一条一条取消上一个被点击的条目
                    if (mOldPosition != -1) {
                        mList.get(mOldPosition).isChoose = false;
                    }
                    //第二步，一条一条 把上一个checkbox的选择状态改为未选中
                    if (mOldCheckBox != null) {
                        mOldCheckBox.setChecked(false);
                    }

                    mList.get(position).isChoose = true;
                    mOldCheckBox = (CheckBox) v;//取出当前被点击的checkbox  为下一次取消上一个单选框联做准备
                    mOldPosition = position;//取出当前被点击条目  为下一次取消上一个条目做准备
                } else {
                    //什么都不选，设置空状态
                    mList.get(position).isChoose = false;
                    mOldCheckBox = null;
                    mOldPosition = -1;
                }
            }
        });


        return convertView;
    }

    /**
     * ViewHolder类用来缓存控件
     */
    public static class ViewHolder {

        public CheckBox checkBox;
        public ImageView thumbnail;

        public ViewHolder(View view) {
            checkBox = view.findViewById(R.id.checkbox);
            thumbnail = view.findViewById(R.id.img_video);
        }
    }

}
