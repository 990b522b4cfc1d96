/*
 * Backs an ExpandableListView with at most one group: a header for the entry whose owned flag is
 * 1, with one child per entry whose owned flag is 0. getSharedDevList splits the incoming
 * DevInfoListBean into the list data and the single ownedDev, and the count and view methods read
 * that state. A child's delete icon only reports its position to OnDeleteClickListener. The caller
 * removes the entry with remove and refreshes, and getDevInfoList then rebuilds the bean from what
 * is left.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ExpandableLVAdapter extends BaseExpandableListAdapter {
    private ArrayList<DevInfoBean2> data;
    /**
     * This is the bean passed in at construction; getDevInfoList writes back into it and returns
     * it.
     */
    private DevInfoListBean devInfoListBean;

    /**
     * Set to the entry with owned 1. If several entries have owned 1, the last one wins.
     */
    private DevInfoBean2 ownedDev;
    private Context context;
    public OnDeleteClickListener onDeleteClickListener;


    public static class GroupViewHolder {
        public AppCompatTextView topTv;
        public AppCompatTextView bottomTv;
        public AppCompatImageView image;

    }

    public static class ChildViewHolder {
        public TextView text;
        public ImageView image;
        public ImageView deleteImage;
    }

    public interface OnDeleteClickListener {
        void onClick(int childPosition);
    }

    public ExpandableLVAdapter(Context context, DevInfoListBean data) {
        this.context = context;
        this.devInfoListBean = data;
        // 分离共享设备和个人设备的信息

        getSharedDevList(data);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group position is ignored because there is at most one group, so children index
        // straight into data.
        return data.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Child rows are recycled: a row and its holder are created only when convertView is null,
        // and otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.text = convertView.findViewById(R.id.child_tv);
            holder.image = convertView.findViewById(R.id.child_iv);
            holder.deleteImage = convertView.findViewById(R.id.del_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (data != null && data.get(childPosition) != null) {
            convertView.setVisibility(View.VISIBLE);
            holder.text.setText(data.get(childPosition).getIdentityAlias());
            // A new listener is set on every bind, so a recycled row reports its current
            // childPosition rather than the one it was first built for.
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onClick(childPosition);
                    }
                }
            });
        } else {
            // A null entry hides the row so that a recycled view does not show stale text.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group position returns the same count, since the single group holds all of data.
        return data.size();
    }

    public ArrayList<DevInfoBean2> getData() {
        return data;
    }

    public DevInfoListBean getDevInfoList() {
        // Builds a new list with the remaining owned-0 entries first and ownedDev last, then
        // writes that list and its size back into the stored bean. For example, two entries left
        // in data give a total of 3.
        ArrayList<DevInfoBean2> listDevInfos = new ArrayList<>();
        listDevInfos.addAll(data);
        listDevInfos.add(ownedDev);
        devInfoListBean.setDevInfoBean(listDevInfos);
        devInfoListBean.setTotal(listDevInfos.size());
        return this.devInfoListBean;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data;
    }

    @Override
    public int getGroupCount() {
        // There is one group when data has at least one entry and none otherwise. This keeps the
        // data.get(0) in getGroupView to cases where data is non-empty.
        return data.size() == 0 ? 0 : 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Unlike the child rows, the group row is inflated fresh on every call, and convertView is
        // not reused.
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_parent, parent, false);
        ExpandableLVAdapter.GroupViewHolder holder = new ExpandableLVAdapter.GroupViewHolder();
        holder.topTv = groupView.findViewById(R.id.parent_top_tv);
        holder.bottomTv = groupView.findViewById(R.id.parent_bottom_tv);
        holder.image = groupView.findViewById(R.id.parent_image);
        groupView.setTag(holder);

        if (data != null && data.get(0) != null) {
            groupView.setVisibility(View.VISIBLE);
            // The title keeps its layout default when there is no owned entry or it has no product
            // key. When it is set, it shows the product name translated by
            // DeviceProductNameTranslateUtil.
            if(ownedDev != null && ownedDev.getProductKey() != null){
                String deviceName = DeviceProductNameTranslateUtil.transDeviceProductName(ownedDev.getProductName());
                holder.topTv.setText(deviceName);
            }

            // The subtitle is formatted with the number of entries in data. The image comes from
            // the first entry's category image, with icon_integrated used both as placeholder and
            // on load failure.
            holder.bottomTv.setText(context.getString(R.string.hint_dev_share_family_num, data.size()));
            Glide.with(context).load(data.get(0).getCategoryImage())
                    .placeholder(R.mipmap.icon_integrated).error(R.mipmap.icon_integrated).into(holder.image);
        } else {
            groupView.setVisibility(View.GONE);
        }

        return groupView;
    }

    public void getSharedDevList(DevInfoListBean data) {
        // data is replaced with a new list, so a list returned earlier by getData no longer
        // follows the adapter.
        this.data = new ArrayList<>();
        // Indexes 0 to getTotal() - 1 are walked, so the total must not exceed the size of
        // getDevInfoBean(). For example, a total of 3 with owned flags 0, 1, 0 leaves two entries
        // in data and the middle one in ownedDev. Flags other than 0 or 1 are dropped.
        for(int i = 0; i < data.getTotal(); i++) {
            DevInfoBean2 devInfoBean2 = (DevInfoBean2) data.getDevInfoBean().get(i);
            if (devInfoBean2.getOwned() == 0) {
                this.data.add(devInfoBean2);
            } else if (devInfoBean2.getOwned() == 1) {
                this.ownedDev = devInfoBean2;
            }
        }
    }

    public void remove(int childPosition) {
        // This does not notify observers, so the caller must call notifyDataSetChanged afterwards
        // for the list to redraw.
        this.data.remove(childPosition);
    }

    public void setData(DevInfoListBean data) {
        // The bean is split again, and the whole list is redrawn from the new state.
        getSharedDevList(data);
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
