/*
 * Adapts a list of collected recipes to a ListView, one item_collection row per recipe showing its
 * name and a delete icon. getView inflates a new row on each call and shortens long names. Tapping
 * the delete icon reports the row's position to the listener set through setResultLitener. setData
 * swaps in a new list and makes the ListView rebuild its rows.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.dev.CookBookCollection;

import java.util.List;

public class DevCollectLVAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<CookBookCollection> mDataList;///食谱列表
    private LayoutInflater inflater;
    /**
     * mStep_tv and mDel_iv are reassigned on every getView call, so they always point at the views
     * of the row built most recently.
     */
    private TextView mStep_tv;
    private ImageView mDel_iv;

    public DevCollectLVAdapter(Context context, List<CookBookCollection> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<CookBookCollection> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       View item = inflater.inflate(R.layout.item_collection, null);
       mStep_tv = item.findViewById(R.id.cookbook_step_tv);
       mDel_iv = item.findViewById(R.id.del_iv);
        if(mDataList != null && mDataList.size() > 0){
            CookBookCollection collection = mDataList.get(position);
            String name_params = collection.getCollectCbName();
            // Names longer than eight characters keep their first eight characters followed by
            // "...", so a ten-character name loses its last two characters; names of eight or
            // fewer characters are shown whole.
            if(collection.getCollectCbName().length() > 8){
                name_params = collection.getCollectCbName().substring(0, 8) + "...";
            }
            if(collection.getCollectCbParams() != null){
                collection.getCollectCbParams().size();
            }
            mStep_tv.setText(name_params);
        }

        // The position is captured when the row is built, so onDelete receives the index into
        // mDataList as it stood at that time.
        mDel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps on the delete icon do nothing.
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

    /**
     * The adapter keeps the list reference it is given, and notifyDataSetChanged makes the
     * ListView ask getCount and getView again.
     */
    public void setData(List<CookBookCollection> data){
        this.mDataList = data;
        notifyDataSetChanged();
    }
}
