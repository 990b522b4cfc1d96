/*
 * Shows a list of integer error codes, one row per code, each with a numbered title, a description
 * and a suggested solution. The description and solution texts come from MarsDevErrorConstants,
 * looked up by both the product key given at construction and the row's code.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.devbase.constants.MarsDevErrorConstants;
import com.aliyun.iot.ilop.utils.Utils;

import java.util.List;

public class ErrorLVAdapter extends BaseAdapter {
    private     LayoutInflater      inflater;
    private     Context             context;
    private     String              productKey;
    private     List<Integer>       mDataList;

    public ErrorLVAdapter(List<Integer> data, Context context, String productKey) {
        this.context    = context;
        this.mDataList  = data;
        this.productKey = productKey;
        this.inflater   = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (mDataList == null) ? 0 : mDataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is ignored.
        View view = inflater.inflate(R.layout.item_error, null);

        TextView ePosition_tv   = view.findViewById(R.id.error_discribe_title_tv);
        TextView eContent_tv    = view.findViewById(R.id.error_discribe_tv);
        TextView eSolution_tv   = view.findViewById(R.id.error_solve_tv);

        // The Integer is unboxed here, so list entries must not be null.
        int err = (int) getItem(position);

        // The title number is one-based: position 0 passes the string "1" to Utils.NumberToChinese
        // before the format string is filled.
        ePosition_tv.setText(context.getString(R.string.mars_dev_error_title_s,
                Utils.NumberToChinese(Integer.toString(position + 1))));
        eContent_tv.setText(MarsDevErrorConstants.getErrorContent(productKey, err));
        eSolution_tv.setText(MarsDevErrorConstants.getErrorSolutionContent(productKey, err));

        return view;
    }

    public void setData(List<Integer> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

}
