/*
 * Shows error entries as swipeable pages in a dialog whose confirm button dismisses it. Only the
 * constructor taking the entity list builds content: it stores the list, inflates the layout and
 * gives the list to an inner PagerAdapter, which creates one ErrorItemView per position and caches
 * it.
 */
package com.aliyun.iot.ilop.horizontal_page.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.ArrayList;

/**
 * 故障异常界面
 */
@Deprecated
public class HxrHorizonErrorDialog extends Dialog {

    private ArrayList<ErrorCodeEntity> entities;
    private AppCompatTextView mTvEnsure;
    private MyAdapter adapter;
    private ViewPager pager;

    /**
     * Builds the views at once, so entities must be non-null here, because MyAdapter calls size()
     * on it.
     */
    public HxrHorizonErrorDialog(@NonNull Context context, ArrayList<ErrorCodeEntity> entities) {
        super(context, R.style.WithoutBackgroundDialog);
        this.entities = entities;
        initView();
    }

    /**
     * This and the next constructor skip initView, leaving entities null and no content view set.
     */
    public HxrHorizonErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HxrHorizonErrorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Static accessor that MyAdapter uses to read the outer dialog's list through
     * HxrHorizonErrorDialog.this.
     */
    public static ArrayList getEntities(HxrHorizonErrorDialog dialog) {
        return dialog.entities;
    }

    private void initView() {
        setContentView(R.layout.hxr_horizon_error_dialog);
        mTvEnsure = findViewById(R.id.tv_ensure);
        pager = findViewById(R.id.viewPager);
        adapter = new MyAdapter(entities, getContext());
        pager.setAdapter(adapter);
        mTvEnsure.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        this.show();
    }

    public class MyAdapter extends PagerAdapter {
        private ArrayList<ErrorCodeEntity> errorInfoEntities;
        private SparseArray<ErrorItemView> itemViews;
        private Context context;

        public MyAdapter(ArrayList<ErrorCodeEntity> errorInfoEntities, Context context) {
            this.errorInfoEntities = errorInfoEntities;
            // The cache is pre-sized from the outer dialog's list, not from the argument; both are
            // the same list when built from initView.
            itemViews = new SparseArray(HxrHorizonErrorDialog.getEntities(HxrHorizonErrorDialog.this).size());
            this.context = context;
        }

        @Override
        public int getCount() {
            return errorInfoEntities.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each position's view is built and given its text once; later calls reuse the cached
            // view without refreshing it.
            ErrorItemView itemView = itemViews.get(position);
            ErrorCodeEntity info = errorInfoEntities.get(position);
            if (itemView == null) {
                itemView = new ErrorItemView(context);
                itemViews.put(position, itemView);
                itemView.setText(info.getType() + " " + info.getDesc(), info.getSolution());
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the cached view from the pager but keeps it in itemViews; it must be
            // detached here before instantiateItem adds it again.
            container.removeView(itemViews.get(position));
        }
    }
}
