/*
 * Wraps a BasePopup that shows a list of strings and a cancel label at the bottom of the screen.
 * The constructor calls init, which inflates the layout, binds the list through an ArrayAdapter
 * and sets the popup's content. A tap on a row passes its position to the OnDismiss callback and
 * closes the popup; cancel only closes it.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortelin.zalbezo.R;

import java.util.ArrayList;
import java.util.List;

public class MyPopWindow {
    private BasePopup mPopupWindow;
    public Context context;
    /**
     * Set to the caller's list, which the ArrayAdapter reads by reference.
     */
    private List<String> mList = new ArrayList<>();
    private OnDismiss onDismiss;
    private int index;

    public MyPopWindow(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
        init();
    }

    private void init() {
        // 通过管理器Inflater，将布局popw.xml填充到视图View
        View popView = LayoutInflater.from(context).inflate(R.layout.popw, null);
        ListView lv = popView.findViewById(R.id.lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        TextView concel = popView.findViewById(R.id.concel);
        concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopWindow.this.dismiss();
            }
        });
        lv.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_list_item, mList));
        // A row tap reports and closes only when an OnDismiss is set; without one, the tap does
        // nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onDismiss!=null){
                    onDismiss.onDismiss(position);
                    MyPopWindow.this.dismiss();
                }

            }
        });
        // 创建弹窗控件
        mPopupWindow = new BasePopup(context);
        // 填充控件
        mPopupWindow.setContentView(popView);
    }

    private void initData() {
        mList.add("单行文本");
        mList.add("多行文本");
        mList.add("单选框");
        mList.add("多选框");
    }

    public void dismiss() {
        // Checks isShowing first, so calling this while hidden does nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Works as a toggle: a call made while the popup is showing hides it instead of showing it
     * again.
     */
    public void show(View parent) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnDismiss {
        void onDismiss(int position);
    }
}
