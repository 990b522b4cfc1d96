/*
 * Screen where the buyer gives each product of an order a star rating and a written review and
 * attaches photos. The products travel as an Intent extra under "products", built by getIntent or
 * startInstance. The presenter reads them, makes one review item per product and pushes the items
 * back through showProducts. Each edit in a row (text, rating, picking or deleting a photo) goes
 * through the adapter's listener to the presenter, which owns the data. The submit button starts
 * the presenter's upload-then-submit sequence.
 */
package com.zalbezo.component_mall.ui.evaluate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.EvaluateAdapter;
import com.zalbezo.component_mall.entry.EvaluateItemEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.views.EvaluateItemView;
import com.renlano.huofen.util.SizeUtils;

import java.util.ArrayList;

/**
 * 评价晒图界面
 */
@Route(path = "/mall/order/review")
public class EvaluateActivity extends BizViewExtraActivity<EvaluatePresenter> implements EvaluateContract.View {
    private RecyclerView mRvList;
    private TextView mSubmit;
    private EvaluateAdapter mAdapter;

    /**
     * Returns the intent without starting it, so a caller can launch it for a result; the
     * presenter sets RESULT_OK before finishing after a successful submit.
     */
    public static Intent getIntent(Context context, ArrayList<OrderListProductEntry> products) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("products", products);
        return intent;
    }

    /**
     * Same extra as getIntent, but the activity is started straight away with no result expected.
     */
    public static void startInstance(Context context, ArrayList<OrderListProductEntry> products) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("products",products);
        context.startActivity(intent);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_evaluate;
    }

    @Override
    public void initContentView(View parentView) {
        super.initContentView(parentView);
        // White status bar with dark icons, and the content fits inside the system windows.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,1f)
                .fitsSystemWindows(true)
                .init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("评价晒图");
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows with a 10dp transparent gap.
        mRvList.addItemDecoration(new DividerItemWidthDecoration(this,  1, SizeUtils.dp2px(10f), R.color.transparent));
        mSubmit = findViewById(R.id.tv_submit);
        mAdapter = new EvaluateAdapter();
        mRvList.setAdapter(mAdapter);
        mAdapter.setEvaluateListener(new EvaluateItemView.OnEvaluateListener() {
            @Override
            public void inputText(EvaluateItemEntry entry, String text) {
                // Each callback passes the row's own item to the presenter, which changes that
                // item in place.
                getPresenter().inputText(entry, text);
            }

            @Override
            public void selectRating(EvaluateItemEntry entry, int rating) {
                getPresenter().selectRating(entry, rating);
            }

            @Override
            public void selectImg(EvaluateItemEntry entry) {
                getPresenter().selectImg(entry);
            }

            @Override
            public void deleteImg(EvaluateItemEntry entry, String path) {
                getPresenter().deleteImg(entry, path);
            }
        });
        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().submit();
            }
        });
    }

    @Override
    public void showProducts(ArrayList<EvaluateItemEntry> itemEntries) {
        // The adapter is updated first; an empty list then shows the default empty-state view, and
        // any other list hides it.
        mAdapter.update(itemEntries);
        if (itemEntries.isEmpty()) {
            getViewExtras().getDataEmptyView().setDefaultDataEmptyStyle();
            getViewExtras().getDataEmptyView().show();
        } else {
            getViewExtras().getDataEmptyView().hidden();
        }
    }

    @Override
    public EvaluatePresenter createPresenter() {
        // The presenter keeps this activity as its view for showProducts and the loading calls.
        return new EvaluatePresenter(this);
    }
}
