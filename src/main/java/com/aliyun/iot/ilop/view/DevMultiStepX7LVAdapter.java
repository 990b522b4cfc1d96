/*
 * Drives a ListView of stages from MultiStageContentSimpleProp entries and shares the
 * item_multi_step row layout with the other stage adapter. getView inflates a new row per call and
 * fills a step label, a mode name taken from X7DevUtil, a temperature and a timer. It also hooks
 * the delete icon to OnResultLitener. The list is held by reference and swapped through setData,
 * which triggers a redraw; deleting an entry is the listener's job.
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
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp;

import java.util.ArrayList;

public class DevMultiStepX7LVAdapter extends BaseAdapter {
    private     Context                             context;
    private     LayoutInflater                      inflater;
    /**
     * These fields are reassigned in each getView, so they only ever hold the views of the most
     * recently inflated row.
     */
    private     TextView                            mStep_no_tv, mStep_mode_tv, mStep_temp_tv,mStep_time_tv;
    private     ImageView                           mDel_iv;
    private     OnResultLitener onResultLitener;
    private     ArrayList<MultiStageContentSimpleProp>       mDataList;

    public DevMultiStepX7LVAdapter(Context context, ArrayList<MultiStageContentSimpleProp> data) {
        this.context    = context;
        this.mDataList  = data;
        this.inflater   = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no list set, the count is zero and the list view asks for no rows.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    public ArrayList<MultiStageContentSimpleProp> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        // This assumes a valid position below getCount(), because nothing is checked here.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call builds a brand-new row, and convertView is never reused.
        View view = inflater.inflate(R.layout.item_multi_step, null);

        mStep_no_tv     = view.findViewById(R.id.cookbook_step_no_tv);
        mStep_mode_tv   = view.findViewById(R.id.cookbook_step_mode_tv);
        mStep_temp_tv   = view.findViewById(R.id.cookbook_step_temp_tv);
        mStep_time_tv   = view.findViewById(R.id.cookbook_step_time_tv);

        mDel_iv         = view.findViewById(R.id.del_iv);

        if (mDataList != null && mDataList.size() > 0) {
            MultiStageContentSimpleProp mStageProp = mDataList.get(position);
            if (mStageProp != null) {
                // Only the first three positions get a step label; index 3 and beyond show an
                // empty string.
                mStep_no_tv.setText(getStepNo(position));

                // Zero values are skipped, leaving the layout's default text. For example, timer
                // 30 fills the minutes string with 30, while timer 0 sets nothing.
                if (mStageProp.getMode() != 0) {
                    mStep_mode_tv.setText(X7DevUtil.getInstance().getCookModeCNStr(mStageProp.getMode()));
                }

                if (mStageProp.getTemp() != 0) {
                    mStep_temp_tv.setText(String.valueOf(mStageProp.getTemp()) + "℃");
                }

                if (mStageProp.getTimer() != 0) {
                    mStep_time_tv.setText(context.getString(R.string.no_minites, mStageProp.getTimer()));
                }
            }
        }

        // The position is captured when the row is built, and the listener is looked up only when
        // the icon is clicked, so it may be set after binding.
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

    public void setResultLitener(OnResultLitener resultLitener) {
        this.onResultLitener = resultLitener;
    }

    public void setData(ArrayList<MultiStageContentSimpleProp> data) {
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
