/*
 * Black-themed version of the multi-step list, showing each cooking step's number as an image
 * along with mode, temperature, minutes and an optional gear row. getView inflates a new row on
 * every call, fills it from the step at that position, and wires delete, gear and row-body clicks
 * that report the position through OnResultLitener. The listener is looked up when a click
 * happens, and setData replaces the backing list and refreshes the rows.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.ArrayList;

public class CommonDevMultiStepBlackAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount and getView check for that before reading it.
     */
    private ArrayList<MultiStageContentShowNewEntity> mDataList;

    /**
     * Like the other row views, this field is reassigned on each getView call and holds only the
     * latest row's view.
     */
    private AppCompatImageView mStep_no_iv;
    private AppCompatTextView mStep_mode_tv;
    private AppCompatTextView mStep_temp_tv;
    private AppCompatTextView mStep_time_tv;
    private LinearLayout mSubMode_ll;
    private AppCompatTextView mStep_level_tv;
    private ImageView mDel_iv;
    private RelativeLayout mContent_rl;

    private LayoutInflater inflater;

    public CommonDevMultiStepBlackAdapter(Context context, ArrayList<MultiStageContentShowNewEntity> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Gives zero rows for a null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    public ArrayList<MultiStageContentShowNewEntity> getData() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a valid position; there is no guard here.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getStepNo(int position) {
        // Turns a 0-based position into a 1-based label, for example 1 into "2".
        return "" + (position + 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is built for every call instead of reusing convertView, so each row starts
        // from the layout's defaults.
        View view = inflater.inflate(R.layout.common_item_multi_step_black, null);
        mContent_rl = view.findViewById(R.id.rl_content);
        mStep_no_iv = view.findViewById(R.id.cookbook_step_no_iv);
        mStep_mode_tv = view.findViewById(R.id.cookbook_step_mode_tv);
        mStep_temp_tv = view.findViewById(R.id.cookbook_step_temp_tv);
        mStep_time_tv = view.findViewById(R.id.cookbook_step_time_tv);
        mSubMode_ll = view.findViewById(R.id.cookbook_step_ll_submode);
        mStep_level_tv = view.findViewById(R.id.cookbook_step_level_tv);
        mDel_iv = view.findViewById(R.id.del_iv);


        if (mDataList != null && mDataList.size() > 0) {
            MultiStageContentShowNewEntity adapterModel = mDataList.get(position);

            if (adapterModel != null) {

                // Only steps 1 to 3 get a number image; a fourth step keeps whatever image the
                // layout sets, since no case matches.
                switch (position+1) {
                    case 1:
                        mStep_no_iv.setImageResource(R.mipmap.img_multi_1);
                        break;
                    case 2:
                        mStep_no_iv.setImageResource(R.mipmap.img_multi_2);
                        break;
                    case 3:
                        mStep_no_iv.setImageResource(R.mipmap.img_multi_3);
                        break;
                }

                // An empty mode name leaves the layout's own text.
                if (!TextUtils.isEmpty(adapterModel.getModeName())) {
                    mStep_mode_tv.setText(adapterModel.getModeName());
                }

                // Zero is treated as no temperature; 200 shows as "200℃".
                if (adapterModel.getTemp() != 0) {
                    mStep_temp_tv.setText(String.valueOf(adapterModel.getTemp()) + "℃");
                }

                if (adapterModel.getTimer() != 0) {
                    // Builds the time text by hand with a fixed "min" suffix, so 30 shows as
                    // "30min"; zero is skipped.
                    mStep_time_tv.setText(String.valueOf(adapterModel.getTimer())+"min");
                }

                // Shows the gear row only when gear text exists, otherwise removes it from the
                // layout.
                if(!TextUtils.isEmpty(adapterModel.getShowGear())){
                    mSubMode_ll.setVisibility(View.VISIBLE);
                    UIUtils.setText(mStep_level_tv, adapterModel.getShowGear());
                }else{
                    mSubMode_ll.setVisibility(View.GONE);
                }

            }
        }

        // Handlers capture the final position, so each one reports the row it belongs to.
        mDel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, the click is ignored.
                if (getOnResultLitener(CommonDevMultiStepBlackAdapter.this) != null) {
                    getOnResultLitener(CommonDevMultiStepBlackAdapter.this).onDelete(position);
                }
            }
        });

        mStep_level_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (getOnResultLitener(CommonDevMultiStepBlackAdapter.this) != null) {
                    getOnResultLitener(CommonDevMultiStepBlackAdapter.this).onLevelChange(position);
                }
            }
        });

        mContent_rl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (getOnResultLitener(CommonDevMultiStepBlackAdapter.this) != null) {
                    getOnResultLitener(CommonDevMultiStepBlackAdapter.this).onModifyItem(position);
                }
            }
        });

        return view;

    }

    /**
     * Keeps the caller's list itself, not a copy, then asks the ListView to redraw.
     */
    public void setData(ArrayList<MultiStageContentShowNewEntity> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }


    private OnResultLitener onResultLitener;

    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }

    /**
     * Lets the anonymous click handlers fetch the adapter's current listener.
     */
    public static OnResultLitener getOnResultLitener(CommonDevMultiStepBlackAdapter binder) {
        return binder.onResultLitener;
    }


    /**
     * Positions passed here are 0-based.
     */
    public interface OnResultLitener {
        void onDelete(int position);
        void onModifyItem(int position);
        void onLevelChange(int position);
    }

}
