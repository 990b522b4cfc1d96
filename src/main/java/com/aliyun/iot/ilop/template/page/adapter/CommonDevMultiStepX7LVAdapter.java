/*
 * List adapter that shows each step of a multi-step cooking program as a row with its number,
 * mode, temperature, time and gear text. The caller supplies the list and productKey, swaps the
 * data with setData, and registers OnResultLitener to hear delete and gear taps, which report the
 * row position.
 */
package com.aliyun.iot.ilop.template.page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity;
import com.aliyun.iot.ilop.template.uitl.ModeUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.ArrayList;

public class CommonDevMultiStepX7LVAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MultiStageContentShowEntity> mDataList;
    private LayoutInflater inflater;
    /**
     * These fields are overwritten on each getView call, so they only point at the views of the
     * row built most recently.
     */
    private AppCompatTextView mStep_no_tv, mStep_mode_tv, mStep_temp_tv, mStep_time_tv, mStep_level_tv;
    private ImageView mDel_iv;
    private OnResultLitener onResultLitener;
    private String mProductKey;

    public CommonDevMultiStepX7LVAdapter(Context context, ArrayList<MultiStageContentShowEntity> mDataList, String productKey) {
        this.mProductKey = productKey;
        this.context = context;
        this.mDataList = mDataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when a step is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's own default texts.
        final View view = inflater.inflate(R.layout.common_item_multi_step, null);
        mStep_no_tv = view.findViewById(R.id.cookbook_step_no_tv);
        mStep_mode_tv = view.findViewById(R.id.cookbook_step_mode_tv);
        mStep_temp_tv = view.findViewById(R.id.cookbook_step_temp_tv);
        mStep_time_tv = view.findViewById(R.id.cookbook_step_time_tv);
        mStep_level_tv = view.findViewById(R.id.cookbook_step_level_tv);
        TextPaint textPaint = mStep_level_tv.getPaint();
        // OR-ing in the underline flag keeps the paint's other flags set.
        textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);    //下划线

        mDel_iv = view.findViewById(R.id.del_iv);
        if (mDataList != null && mDataList.size() > 0) {
            MultiStageContentShowEntity multiStageContentEntity = mDataList.get(position);
            if (multiStageContentEntity != null) {
                mStep_no_tv.setText(getStepNo(position));
                // Zero in mode, temp or timer means no value; the text is left as the layout
                // default. For example, temp 0 shows no temperature, while temp 180 shows "180℃".
                if (multiStageContentEntity.getMode() != 0) {
                    mStep_mode_tv.setText(ModeUtils.Companion.getModeDescById(mProductKey, multiStageContentEntity.getMode(), ""));
                }
                if (multiStageContentEntity.getTemp() != 0) {
                    mStep_temp_tv.setText(multiStageContentEntity.getTemp() + "℃");
                }
                if (multiStageContentEntity.getTimer() != 0) {
                    // The timer value is passed as the format argument of the no_minites string
                    // resource.
                    mStep_time_tv.setText(context.getString(R.string.no_minites, multiStageContentEntity.getTimer()));
                }
                UIUtils.setText(mStep_level_tv, multiStageContentEntity.getShowGear());
            }
        }
        // The listener is read at click time, so a listener set after the rows were built still
        // gets the events.
        mDel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultLitener != null) {
                    onResultLitener.onDelete(position);
                }
            }
        });
        mStep_level_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (onResultLitener != null) {
                    onResultLitener.onLevelChange(position);
                }
            }
        });


        return view;
    }

    private String getStepNo(int position) {
        // The shown step number starts at one: position 0 gives "1".
        return position + 1 + "";
    }

    /**
     * The adapter keeps the given list itself, so later changes to it appear after the next
     * refresh.
     */
    public void setData(ArrayList<MultiStageContentShowEntity> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public void setResultLitener(OnResultLitener onResultLitener) {
        this.onResultLitener = onResultLitener;
    }

    /**
     * The live list is returned, not a copy, so changes made through it affect the rows on the
     * next redraw.
     */
    public ArrayList<MultiStageContentShowEntity> getData(){
        return mDataList;
    }


    /**
     * Both callbacks get the row position that was bound when the row was built.
     */
    public interface OnResultLitener {
        void onDelete(int pos);

        void onLevelChange(int pos);
    }
}
