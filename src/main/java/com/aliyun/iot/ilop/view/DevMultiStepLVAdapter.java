/*
 * Feeds a ListView with cooking stages, one row per CookParamStageProp in the list it is given.
 * Each getView call builds a row showing the step label, mode, temperature and time, and connects
 * the row's delete icon to the OnResultLitener with that row's position. The adapter keeps the
 * caller's list reference, so setData or edits to that list followed by notifyDataSetChanged
 * decide what is shown. Removing the stage is left to the listener.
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
import com.aliyun.iot.ilop.page.devop.x5.consts.X5DevUtil;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookParamStageProp;

import java.util.ArrayList;

public class DevMultiStepLVAdapter extends BaseAdapter {
    private     Context                             context;
    private     LayoutInflater                      inflater;
    /**
     * Every getView call overwrites these view fields, so after a layout pass they point at the
     * last row built, not at any particular position.
     */
    private     TextView                            mStep_no_tv, mStep_mode_tv, mStep_temp_tv,mStep_time_tv;
    private     ImageView                           mDel_iv;
    private     DevMultiStepLVAdapter.OnResultLitener onResultLitener;
    private     ArrayList<CookParamStageProp>       mDataList;

    public DevMultiStepLVAdapter(Context context, ArrayList<CookParamStageProp> data) {
        this.context    = context;
        this.mDataList  = data;
        this.inflater   = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no rows are requested while the data is unset.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    public ArrayList<CookParamStageProp> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here, so the position must be below getCount().
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing from an
        // earlier row carries over.
        View view = inflater.inflate(R.layout.item_multi_step, null);

        mStep_no_tv     = view.findViewById(R.id.cookbook_step_no_tv);
        mStep_mode_tv   = view.findViewById(R.id.cookbook_step_mode_tv);
        mStep_temp_tv   = view.findViewById(R.id.cookbook_step_temp_tv);
        mStep_time_tv   = view.findViewById(R.id.cookbook_step_time_tv);

        mDel_iv         = view.findViewById(R.id.del_iv);

        if (mDataList != null && mDataList.size() > 0) {
            CookParamStageProp mStageProp = mDataList.get(position);
            if (mStageProp != null) {
                // Positions 0 to 2 get an ordinal step label, and any later position gets an empty
                // one.
                mStep_no_tv.setText(getStepNo(position));

                // A zero mode, temperature or time counts as unset, and the matching text view
                // keeps its layout default. For example, temp 180 shows "180℃" while temp 0 shows
                // nothing.
                if (mStageProp.getSOMode() != 0) {
                    mStep_mode_tv.setText(X5DevUtil.getCookMode(context, mStageProp.getSOMode()));
                }

                if (mStageProp.getTemp() != 0) {
                    mStep_temp_tv.setText(String.valueOf(mStageProp.getTemp()) + "℃");
                }

                if (mStageProp.getTime() != 0) {
                    mStep_time_tv.setText(context.getString(R.string.no_minites, mStageProp.getTime()));
                }
            }
        }

        // The listener field is read when the icon is clicked, so a listener set after the rows
        // were built still gets the callback. The position it receives is the one this row was
        // built for.
        mDel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onResultLitener != null) {
                    onResultLitener.onDelete(position);
                }
            }
        });

        return view;
    }

    public void setResultLitener(DevMultiStepLVAdapter.OnResultLitener resultLitener) {
        this.onResultLitener = resultLitener;
    }

    public void setData(ArrayList<CookParamStageProp> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    private String getStepNo(int stepNo) {
        if(stepNo == 0) {
            return "第一步";
        } else if (stepNo == 1) {
            return "第二步";
        } else if (stepNo == 2) {
            return "第三步";
        } else {
            return "";
        }
    }

    public interface OnResultLitener {
        void onDelete(int position);
    }

}
