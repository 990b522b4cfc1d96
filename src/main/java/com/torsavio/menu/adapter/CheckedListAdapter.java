/*
 * RecyclerView adapter that lists collections as checkable rows: type 0 rows carry a
 * DeviceBookmarkProp and type 1 rows an AppBookmarkProp, each with an include-menu flag. The
 * constructor and setData keep the caller's list and rebuild the two old lists from it. A click
 * flips the flag on the row's prop, writes the item back at its bound position and rebinds only
 * that row. Device rows must first pass status, collectability and fullness checks.
 * getIsMenuInclude then reports whether any row is checked.
 */
package com.torsavio.menu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionItem;
import com.tortelin.mylibrary.dev.netprop.DeviceBookmarkProp;
import com.tortelin.mylibrary.main.App;
import com.torsavio.menu.R;
import com.torsavio.menu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckedListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final String TAG = CheckedListAdapter.class.getSimpleName();
    private OneViewHolder oneViewHolder;
    /**
     * Backing list for the rows. It is the caller's own list, not a copy, and click handlers write
     * into it with set.
     */
    private ArrayList<CollectionItem> collectionItems = new ArrayList<>();
    /**
     * Built by filtering collectionItems by type whenever data is set and exposed through the
     * getters; the props come straight from each item's getData.
     */
    private ArrayList<AppBookmarkProp> oldAppBookmarkProps = new ArrayList<>();
    private ArrayList<DeviceBookmarkProp> oldDeviceBookmarkProps = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private View mView;
    /**
     * The Activity supplies colors, the toast context and the layout inflater.
     */
    private Activity context;

    public ArrayList<AppBookmarkProp> getOldAppBookmarkProps() {
        return oldAppBookmarkProps;
    }

    public ArrayList<DeviceBookmarkProp> getOldDeviceBookmarkProps() {
        return oldDeviceBookmarkProps;
    }

    /**
     * collectionItems must be assigned before the two list builders run, since both iterate it.
     */
    public CheckedListAdapter(ArrayList<CollectionItem> collectionItems, Activity context) {
        this.collectionItems = collectionItems;
        oldAppBookmarkProps = getAppBookmarkPropList();
        oldDeviceBookmarkProps = getDevBookmarkPropList();
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * Same steps as the constructor, but the existing Activity is kept.
     */
    public void setData(ArrayList<CollectionItem> collectionItems) {
        this.collectionItems = collectionItems;
        oldAppBookmarkProps = getAppBookmarkPropList();//复制一份
        oldDeviceBookmarkProps = getDevBookmarkPropList();
        notifyDataSetChanged();
    }


    public class OneViewHolder extends BaseViewHolder {
        /**
         * Shadows ViewHolder.itemView with the same view passed to the constructor.
         */
        private View itemView;
        private TextView tv_name, tv_count, tv_tag;
        private ImageView checkBox;

        public OneViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.collection_name_tv);
            tv_count = itemView.findViewById(R.id.collection_count_tv);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            checkBox = itemView.findViewById(R.id.checkbox_iv);

        }

        @Override
        public void bind(Object data, int position, @NonNull List<Object> _change) {
            super.bind(data, position, _change);
            if (data != null) {
                CollectionItem collectionItem = (CollectionItem) data;
                // Type 0 rows must hold a DeviceBookmarkProp and type 1 rows an AppBookmarkProp,
                // or the cast throws ClassCastException; any other type leaves the recycled row as
                // it was.
                if (collectionItem.getType() == 0) {
                    DeviceBookmarkProp deviceBookmarkProp = (DeviceBookmarkProp) collectionItem.getData();
                    // Only enabled device rows get click listeners; disabled ones are greyed,
                    // marked unclickable and given a faded tag.
                    if (checkIfDevSelectEnable(deviceBookmarkProp)) {
                        tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));
                        tv_count.setTextColor(context.getResources().getColor(R.color.color_999999));
                        checkBox.setClickable(true);
                        itemView.setClickable(true);
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the one bound here, not read at click time, so it
                                // names this row only while the list stays unchanged.
                                toggleItem(deviceBookmarkProp, collectionItem, position);
                            }
                        });
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleItem(deviceBookmarkProp, collectionItem, position);
                            }
                        });
                        tv_tag.setTextColor(App.getColor(R.color.color_4178F5));
                        tv_tag.setBackgroundResource(R.drawable.bg_light_blue_btn);
                    } else {
                        tv_name.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
                        tv_count.setTextColor(context.getResources().getColor(R.color.color_B2B2B2));
                        checkBox.setClickable(false);
                        itemView.setClickable(false);
                        tv_tag.setTextColor(App.getColor(R.color.color_CC4178F5));
                        tv_tag.setBackgroundResource(R.drawable.bg_light_blue_btn_disable);
                    }
                    tv_tag.setText("设备");
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_name.setText(deviceBookmarkProp.getName());
                    tv_count.setText(App.getContext().getString(R.string.hint_menu_count, deviceBookmarkProp.getTotalSubscribe()));
                    checkBox.setSelected(deviceBookmarkProp.getIsMenuInclude());

                } else if (collectionItem.getType() == 1) {
                    // App rows are always clickable and skip the capacity check that device rows
                    // go through.
                    AppBookmarkProp appBookmarkProp = (AppBookmarkProp) collectionItem.getData();
                    tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));
                    tv_count.setTextColor(context.getResources().getColor(R.color.color_999999));
                    checkBox.setClickable(true);
                    itemView.setClickable(true);
                    tv_name.setText(appBookmarkProp.getName());
                    tv_count.setText(App.getContext().getString(R.string.hint_menu_count, appBookmarkProp.getTotalSubscribe()));
                    // Only non-deletable app rows show a tag; deletable ones hide it so a tag left
                    // on a recycled row does not linger.
                    if (!appBookmarkProp.getDeletable()) {
                        tv_tag.setVisibility(View.VISIBLE);
                        tv_tag.setText("默认");
                        tv_tag.setTextColor(App.getColor(R.color.color_4178F5));
                        tv_tag.setBackgroundResource(R.drawable.bg_light_blue_btn);
                    } else {
                        tv_tag.setVisibility(View.GONE);
                    }
                    checkBox.setSelected(appBookmarkProp.getIsMenuInclude());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appBookmarkProp.setIsMenuInclude(!appBookmarkProp.getIsMenuInclude());
                            collectionItem.setData(appBookmarkProp);
                            // Writes the same item back at the bound position and rebinds just
                            // this row so the checkbox redraws.
                            collectionItems.set(position, collectionItem);
                            notifyItemChanged(position);
                        }
                    });
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appBookmarkProp.setIsMenuInclude(!appBookmarkProp.getIsMenuInclude());
                            collectionItem.setData(appBookmarkProp);
                            collectionItems.set(position, collectionItem);
                            notifyItemChanged(position);
                        }
                    });
                }


            }
        }
    }

    public interface OnItemClickListener {
        public abstract void onClick(int position);
    }

    /**
     * True only for status 1 with isCollectAble. Status 3 fails at once, status 1 without
     * collectability fails, and status 2 with collectability fails the final check.
     */
    private boolean checkIfDevSelectEnable(DeviceBookmarkProp prop) {
        if (prop.getStatus() == 3) {
            return false;
        }
        if (!prop.isCollectAble()) {
            return false;
        }
        return prop.getStatus() == 1;
    }

    /**
     * Acts only for status 1. Turning a row on while isHasFull is true shows a toast and changes
     * nothing, but turning an included row off always goes through, even when full.
     */
    private void toggleItem(DeviceBookmarkProp deviceBookmarkProp, CollectionItem collectionItem, int position) {
        if (deviceBookmarkProp.getStatus() == 1) {
            if (!deviceBookmarkProp.getIsMenuInclude() && deviceBookmarkProp.isHasFull()) {
                ToastUtil.refreshToast(context, "收藏夹已满，请清理后重试", Toast.LENGTH_SHORT);
            } else {
                deviceBookmarkProp.setIsMenuInclude(!deviceBookmarkProp.getIsMenuInclude());
                collectionItem.setData(deviceBookmarkProp);
                collectionItems.set(position, collectionItem);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Keeps list order and takes only type 1 items; other types are skipped.
     */
    private ArrayList<AppBookmarkProp> getAppBookmarkPropList() {
        ArrayList<AppBookmarkProp> appBookmarkPropsList = new ArrayList<>();
        for (int i = 0; i < collectionItems.size(); i++) {
            if (collectionItems.get(i).getType() == 1) {
                appBookmarkPropsList.add((AppBookmarkProp) collectionItems.get(i).getData());
            }
        }
        return appBookmarkPropsList;
    }

    /**
     * Public twin of the app builder that takes type 0 items as DeviceBookmarkProp.
     */
    public ArrayList<DeviceBookmarkProp> getDevBookmarkPropList() {
        ArrayList<DeviceBookmarkProp> deviceBookmarkPropList = new ArrayList<>();
        for (int i = 0; i < collectionItems.size(); i++) {
            if (collectionItems.get(i).getType() == 0) {
                deviceBookmarkPropList.add((DeviceBookmarkProp) collectionItems.get(i).getData());
            }
        }
        return deviceBookmarkPropList;
    }

    /**
     * Scans every row without stopping early; an empty list, or one with no checked type 0 or type
     * 1 row, returns false.
     */
    public boolean getIsMenuInclude() {//只要有一个选中就认为是true
        boolean isInclude = false;
        for (int i = 0; i < collectionItems.size(); i++) {
            if (collectionItems.get(i).getType() == 0) {
                if (((DeviceBookmarkProp) collectionItems.get(i).getData()).getIsMenuInclude()) {
                    isInclude = true;
                }
            } else if (collectionItems.get(i).getType() == 1) {
                if (((AppBookmarkProp) collectionItems.get(i).getData()).getIsMenuInclude()) {
                    isInclude = true;
                }
            }
        }
        return isInclude;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull final List<Object> _change) {
        if (null != collectionItems) {
            holder.bind(collectionItems.get(position), position, _change);
        }
    }

    @Override
    public int getItemCount() {
        if (null != collectionItems) {
            return collectionItems.size();
        } else {
            return 0;
        }
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is a OneViewHolder inflated through the Activity's
        // inflater with the parent but not attached to it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.item_collection_check, parent, false);
        oneViewHolder = new OneViewHolder(mView);
        return oneViewHolder;
    }

    /**
     * Left empty because the payload overload above is overridden; the adapter's default payload
     * version would otherwise have delegated here.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

    }
}
