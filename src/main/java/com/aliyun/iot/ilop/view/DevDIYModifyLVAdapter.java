/*
 * Shows a list of CollectCbParams cooking steps as item_diy rows with the delete icon always
 * shown. getView builds the step line from the step number, the mode name, the temperature and the
 * time. It uses the water time value as either roast-level text for mode 39 or a mid-cook water
 * hint, and shows a pause hint when paused is 1. No row is hidden because of its mode. Delete taps
 * pass the row position to the listener, and setData replaces the list and refreshes it.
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
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.CollectCbParams;

import java.util.List;

public class DevDIYModifyLVAdapter extends BaseAdapter {

    private Context context;
    private List<CollectCbParams> mDataList;///食谱列表
    private LayoutInflater inflater;
    private TextView mStep_tv;
    private ImageView mDel_iv;

    public DevDIYModifyLVAdapter(Context context, List<CollectCbParams> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<CollectCbParams> getData() {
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


    /**
     * These hint views are reassigned on every getView call and belong to the row built last.
     */
    private TextView mInject_water_tv;
    private TextView mRoast_level_tv;
    private TextView mHint_cooking_pause_tv;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       View item = inflater.inflate(R.layout.item_diy, null);
       mStep_tv = item.findViewById(R.id.cookbook_step_tv);
       mDel_iv = item.findViewById(R.id.del_iv);
        mInject_water_tv = item.findViewById(R.id.inject_water_tv);
        mRoast_level_tv = item.findViewById(R.id.roast_level_tv);
        mHint_cooking_pause_tv = item.findViewById(R.id.hint_cooking_pause_tv);
        // The delete icon is made visible on every row, whatever the layout's default is.
        mDel_iv.setVisibility(View.VISIBLE);
        if(mDataList != null && mDataList.size() > 0){
            CollectCbParams collection = mDataList.get(position);

            String time = String.valueOf(collection.getTimer());
            String mode = context.getResources().getString(Q6DevUtil.getCookMode(collection.getMode()));
            String temp = String.valueOf(collection.getTemp());

            // The step number is the position plus one. For example, position 2 with mode M,
            // temperature 200 and timer 15 gives "3、M·200℃·15分钟".
            String text = String.valueOf(position+1) + "、" + mode +"·"+ temp +"℃"+"·"+ time + "分钟";

            // A zero water time hides both hint views; a nonzero value shows exactly one of them,
            // chosen by whether the mode is 39.
            if(collection.getWaterTime() != 0){
                //这里是中途加水字段
                //如果是嫩煎，为烹饪火候
                if(collection.getMode() == 39 ){
                    mRoast_level_tv.setVisibility(View.VISIBLE);
                    // For mode 39 the unconverted water time value fills the
                    // tender_roast_level_num format.
                    String req = context.getResources().getString(R.string.tender_roast_level_num, collection.getWaterTime());
                    mRoast_level_tv.setText(req);
                }else{//否则是中途加水
                    mInject_water_tv.setVisibility(View.VISIBLE);
                    // For the other modes the value is taken as seconds and formatted by
                    // Utils.getIntSecondToString.
                    mInject_water_tv.setText(context.getResources().getString(R.string.inject_water_num, Utils.getIntSecondToString(collection.getWaterTime())));
                }
            }else{
                mInject_water_tv.setVisibility(View.GONE);
                mRoast_level_tv.setVisibility(View.GONE);
            }

            // Any paused value other than 1 hides the hint.
            if(collection.getPaused() == 1){
                //如果暂停状态为1，则显示暂停提示
                mHint_cooking_pause_tv.setVisibility(View.VISIBLE);
            }else{
                //如果暂停状态为0，则不显示暂停提示
                mHint_cooking_pause_tv.setVisibility(View.GONE);
            }


            // The step text is set after the hint views; no step's row is hidden here, whatever
            // its mode.
            mStep_tv.setText(text);
        }

        // The position is fixed when the row is built; with no listener set, taps do nothing.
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

    public void setData(List<CollectCbParams> data){
        // The adapter keeps the given list reference and asks the ListView to rebuild its rows.
        this.mDataList = data;
        notifyDataSetChanged();
    }
}
