/*
 * Lists saved DIY recipes for a ListView, one item_collection row each, with a delete icon. When a
 * recipe has steps, getView shows its name, shortened to eight characters, followed by a bracketed
 * summary. The summary gives the total minutes and at most two step mode names, and
 * Utils.spanLabel styles the two parts in two colours. A recipe without steps leaves the row's
 * text as the layout sets it. Delete taps report the position to the listener, and setData swaps
 * the list and refreshes it.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.diy.DiyParamData;

import java.util.List;

public class DevDIYLVAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<DiyParamData> mDataList;///食谱列表
    private LayoutInflater inflater;
    private TextView mStep_tv;
    private ImageView mDel_iv;

    public DevDIYLVAdapter(Context context, List<DiyParamData> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<DiyParamData> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       View item = inflater.inflate(R.layout.item_collection, null);
       mStep_tv = item.findViewById(R.id.cookbook_step_tv);
       mDel_iv = item.findViewById(R.id.del_iv);
        if(mDataList != null && mDataList.size() > 0){
            DiyParamData collection = mDataList.get(position);
            String name_params = collection.getDiyName();
            // Names longer than eight characters are cut to their first eight characters followed
            // by "...".
            if(collection.getDiyName().length() > 8){
                name_params = collection.getDiyName().substring(0, 8) + "...";
            }
            // Text is set only when the recipe has at least one step; a null or empty step list
            // leaves mStep_tv unchanged.
            if(collection.getDiyParams() != null && collection.getDiyParams().size() > 0){


                // Adds up the timers of all steps. For example, steps of 10 and 15 give "25".
                int sum_time = 0;
                for (int i = 0; i < collection.getDiyParams().size(); i++) {
                    sum_time = sum_time + collection.getDiyParams().get(i).getTimer();
                }
                String sum = String.valueOf(sum_time);
                String mode = "";
                // The first step gives the mode name, the second adds "+name", and a third stops
                // the loop with "...". For example, steps A, B, C give "A+B..." and a single step
                // A gives "A".
                for (int i = 0; i < collection.getDiyParams().size(); i++) {
                    if(i == 0){
                        mode = Q6DevUtil.getSimpleCookMode(collection.getDiyParams().get(i).getMode());
                    }else{
                        if(i >= 2){
                            mode = mode + "...";
                            break;
                        }
                        mode = mode + "+" + Q6DevUtil.getSimpleCookMode(collection.getDiyParams().get(i).getMode());
                    }
                }

                 // The name is paired with the bracketed summary, for example "（25分钟·A+B...）",
                 // using the colours #000000 and #666666.
                 SpannableString spanLabel = Utils.spanLabel(name_params, "（"+sum + "分钟" + "·" + mode + "）", Color.parseColor("#000000"), Color.parseColor("#666666"));

                mStep_tv.setText(spanLabel);
            }
        }

        // The position is captured at bind time; with no listener set, taps are ignored.
        mDel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onResultLitener != null){
                    onResultLitener.onDelete(position);
                }
            }
        });
        return item;
    }

    private OnResultLitener onResultLitener;

    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }

    public interface OnResultLitener{
        void onDelete(int position);
    }

    public void setData(List<DiyParamData> data){
        // The adapter keeps the given list reference, and notifyDataSetChanged makes the ListView
        // call getView again.
        this.mDataList = data;
        notifyDataSetChanged();
    }
}
