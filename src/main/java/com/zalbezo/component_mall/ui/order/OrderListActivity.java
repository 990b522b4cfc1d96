/*
 * Shows the user's orders as tabs over a ViewPager, with one page per order state. The activity
 * only builds views. OrderListPresenter loads the states and calls back showTabLayout with the
 * list and the tab to open, or calls showFailView on failure, whose retry button runs the
 * presenter's load again.
 */
package com.zalbezo.component_mall.ui.order;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.OrderPageAdapter;
import com.zalbezo.component_mall.entry.OrderStateEntry;

import java.util.ArrayList;

@Route(path = "/mall/order/list",extras = 1)
public class OrderListActivity extends BizViewExtraActivity<OrderListPresenter> implements OrderListContract.View {

    private TabLayout mTabLayout;
    private ViewPager mPager;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_orderlist;
    }

    @Override
    public void initContentView(View mContentView) {
        super.initContentView(mContentView);
        // Sets a white status bar with dark icons and a white navigation bar to match the white
        // title bar, and fitsSystemWindows keeps content out from under the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(0xFFFFFFFF)
                .fitsSystemWindows(true)
                .init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("我的订单");
        getViewExtras().getTitleBar().hideTitleBarBottomLine();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.order_page);
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public void showFailView(int code, String message) {
        getViewExtras().getNetErrorView().setDefaultNetErrorStyleWithAction();
        getViewExtras().getNetErrorView().setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Retry calls the same presenter load used at start-up, so a successful reload
                // ends in showTabLayout.
                getPresenter().init();
            }
        });
        getViewExtras().getNetErrorView().show();
    }

    @Override
    public void showTabLayout(ArrayList<OrderStateEntry> datas, int showIndex) {
        for (OrderStateEntry orderEntry : datas) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(orderEntry.getDescription());
            mTabLayout.addTab(tab);
        }
        OrderPageAdapter adapter = new OrderPageAdapter(getSupportFragmentManager(), datas);
        mPager.setAdapter(adapter);
        // Called after setAdapter so the index falls within the adapter's page count.
        mPager.setCurrentItem(showIndex);
    }
}
