/*
 * Feeds a list of strings to a ListView, inflating the caller-given layout for each row and
 * putting the string into its search_associational_keyword_tv TextView. Recycled rows reuse a
 * ViewHolder stored as the view tag, and taps on the text report the row position to the
 * registered listener.
 */
package com.torsavio.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsavio.menu.R;

import java.util.List;

public class LVAdapter extends BaseAdapter {
    private List<String> data;
    private Context context;
    private int layout;
    private OnItemClickLitener mOnItemClickLitener;
    private String TAG = LVAdapter.class.getSimpleName();

    public LVAdapter(Context context, int layout, List<String> data) {
        this.context = context;
        this.layout = layout;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list is read directly here, so getView relies on getCount having kept positions
        // within a non-null list.
        final String item = data.get(position);
        //定义一个ViewHolder 对象
        ViewHolder holder;
        /*
         * 判断控件是否存在，存在的时候直接赋值，不存在的时候施加LayoutInflater对象装配布局管理器中的布局文件 使之生效
         */
        if (convertView == null) {
            // The holder is stored as the tag, so a recycled convertView reuses the TextView
            // already looked up instead of calling findViewById again.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layout, null);
            convertView.setTag(holder);
            holder.keywordTv = convertView.findViewById(R.id.search_associational_keyword_tv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置值
        holder.keywordTv.setText(item);
        // The click handler is replaced on every call so that it carries this row's position. The
        // listener is called without a null check, so it must be set before any tap.
        holder.keywordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(null, position);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        //关键词文本
        public TextView keywordTv;
    }

    /**
     * Replaces the list reference without copying it, then asks the ListView to redraw.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 条目点击事件监听接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

}
