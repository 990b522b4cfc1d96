/*
 * Backs a ListView of cookbook entries, each row with a delete button. Entries whose type is
 * "official" use the official layout, and all others use the user layout. getItemViewType keeps
 * recycling within each layout. getView inflates the layout once, caches its children in a
 * ViewHolder kept as the row tag, and rebinds the delete click on every call. Deleting mutates the
 * same list object that getDataList returns.
 */
package com.torsavio.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.torsavio.menu.R;
import com.torsavio.menu.bean.CookbookDataBean;
import com.torsavio.menu.view.SweepView;

import java.util.ArrayList;

public class SwipeLVAdapter extends BaseAdapter {

    private ArrayList<CookbookDataBean> dataList = new ArrayList<>();

    private Context mContext;

    /**
     * This is a shared field, not a local, so each getView call overwrites it and only the current
     * call's value is meaningful.
     */
    ViewHolder viewHolder = null;

    public SwipeLVAdapter(Context context) {
        this.mContext = context;
    }

    public ArrayList<CookbookDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CookbookDataBean> dataList) {
        // No notifyDataSetChanged here, so callers must trigger a redraw after replacing the list.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an earlier entry is deleted.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // These two types match the two layouts, 0 for official and 1 for user, and the ListView
        // keeps a separate recycle pool for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type "official" gives 0, while null or "user" gives 1. The comparison is
        // case-sensitive, so "Official" also gives 1.
        if (dataList != null && dataList.get(position).getType() != null
                && dataList.get(position).getType().equals("official")) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is chosen only when a row is first inflated, and only type "official"
            // gets the official layout; a null or other type gets the user layout. A recycled
            // convertView comes from the same view type, so its layout matches the current item.
            if (dataList != null && dataList.get(position).getType() != null
                    && dataList.get(position).getType().equals("official")) {
                convertView = View.inflate(mContext, R.layout.item_swipe_smart_cookbook, null);
                viewHolder.officialRightImage = (ImageView) convertView.findViewById(R.id.official_right_iv);
                viewHolder.officialTitle = (TextView) convertView.findViewById(R.id.smart_cookbook_title_tv);
                viewHolder.officialCollectionNum = (TextView) convertView.findViewById(R.id.official_collection_num_tv);
                viewHolder.cookingTime = (TextView) convertView.findViewById(R.id.cooking_time_tv);
                viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
                viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
            } else {
                convertView = View.inflate(mContext, R.layout.item_swipe_user_cookbook, null);
                viewHolder.userRightImage = (ImageView) convertView.findViewById(R.id.user_right_iv);
                viewHolder.userTitle = (TextView) convertView.findViewById(R.id.smart_cookbook_title_tv);
                viewHolder.userCollectionNum = (TextView) convertView.findViewById(R.id.user_collection_num_tv);
                viewHolder.username = (TextView) convertView.findViewById(R.id.username_tv);
                viewHolder.userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar_img);
                viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
            }

            // The tag lets a recycled row skip findViewById on later calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebind on every call so a recycled row deletes its current item
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This position was captured at the last bind, and notifyDataSetChanged redraws
                // the rows so each listener is rebound with its new position.
                dataList.remove(position);
                notifyDataSetChanged();
                // Runs last, after the list has been refreshed.
                SweepView.closeAll(mContext);
            }
        });
        return convertView;
    }

    /**
     * Only the fields for the inflated layout are filled and the others stay null. deleteImage is
     * set for both layouts.
     */
    static class ViewHolder {
        ImageView officialRightImage;
        ImageView userRightImage;
        TextView officialTitle;
        TextView userTitle;
        TextView officialCollectionNum;
        TextView userCollectionNum;
        TextView cookingTime;
        RatingBar ratingBar;
        TextView username;
        ImageView userAvatar;
        ImageView deleteImage;

        private ViewHolder() {}
    }
}
