/*
 * Shows a screen with a custom toolbar and three child pages (branch service, service orders,
 * charge standard) in a ViewPager driven by a TabLayout. initContentView binds the views, styles
 * the status bar, sets the title and wires the right icon to customer service. The child
 * fragments, the adapter and the tabs are built only in lazyLoad, which relies on viewPager and
 * tabLayout having already been bound by initContentView. Inside lazyLoad the tabs are customized
 * after setupWithViewPager, so the custom tab views replace the ones that call creates.
 */
package com.tortelin.zalbezo.ui.service.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.service.adp.CommonPagerAdapter;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.kefu.KefuHelper;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment;
import com.tortelin.mylibrary.page.ViewPagerPresenter;
import com.tortelin.mylibrary.util.StatusBarUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 *  文件描述：服务的frg页面
 */
public class ServiceFrg extends ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>> {

    private CommonPagerAdapter commonPagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    public TextView titleView;
    public ImageView rightIcon;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public ViewPagerPresenter<BaseView, BaseModel> createPresenter() {
        return new ViewPagerPresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);

        // The layout supplies its own toolbar, so the base class's default title bar is hidden.
        getViewExtras().getTitleBar().hideDefaultTitleBar();

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        rightIcon = findViewById(R.id.iv_right);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        // Status bar styling passes toolbar along, so it has to run after the findViewById calls
        // above.
        showTitle();
        titleView.setText("火粉服务");
        rightIcon.setImageResource(R.mipmap.hxr_icon_home_kefu);
        viewPager.setCurrentItem(0);
        initListener();

    }

    private void initListener() {

        // Taps on the right icon go through OnMultiClickListener, whose doClick opens the common
        // customer service entry with an empty second argument.
        rightIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                KefuHelper.enterCommonKefu(getContext(), "");
            }
        });
    }

    /**
     * Replaces the strip with custom-view tabs whose titles are fixed here, in the same order as
     * the pages added in lazyLoad, so tab i still maps to page i.
     */
    private void initTabs() {
        ArrayList<String> list = new ArrayList<>();
        list.add("网点服务");
        list.add("服务订单");
        list.add("收费标准");

        tabLayout.removeAllTabs();
        for (String titleStr : list) {

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.view_custom_tabview);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
            textView.setText(titleStr);
            tabLayout.addTab(tab);
        }

        // Added after all tabs exist. A selected tab gets black 20sp text with a visible
        // underline; an unselected tab gets grey 17sp text with the underline hidden.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setTextColor(getResources().getColor(R.color.hxr_font_color_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTextSize(20);
                tab.getCustomView().findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTextColor(getResources().getColor(R.color.hxr_font_color_3));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTextSize(17);
                // INVISIBLE rather than GONE keeps the underline's layout space inside the tab.
                tab.getCustomView().findViewById(R.id.iv_line).setVisibility(View.INVISIBLE);
            }

            // Reselect applies the selected style too, because the select() call below may target
            // a tab that is already selected, and then only onTabReselected fires.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTextColor(getResources().getColor(R.color.hxr_font_color_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTextSize(20);
                tab.getCustomView().findViewById(R.id.iv_line).setVisibility(View.VISIBLE);

            }
        });
        // Pushes the first tab's styling through the listener. getTabAt(0) is non-null because
        // three tabs were just added.
        tabLayout.getTabAt(0).select();
    }

    private void showTitle() {

        // Makes the status bar transparent with light-mode styling and hands toolbar to
        // StatusBarUtils as the action bar view.
        StatusBarUtils.from(getActivity())
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();

    }

    /**
     * Builds the three child pages when the base class triggers lazy loading.
     * getChildFragmentManager makes the pages children of this fragment rather than of the
     * activity.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        Logger.t("ServiceFrg").d("初始化serviceFragment");
        // 懒加载
        fragments.add(new BranchFrg());
        fragments.add(new ServiceOrderFrg());
        fragments.add(new PayRuleFrg());
        commonPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(commonPagerAdapter);//给ViewPager设置适配器
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。

        // Must follow setupWithViewPager, which refills the tab strip from the adapter and would
        // otherwise overwrite the custom tabs.
        initTabs();

    }

    /**
     * onShow, onHidden and onHiddenChanged only log under the ServiceFrg tag after delegating to
     * the base class.
     */
    @Override
    public void onShow() {
        super.onShow();
        Logger.t("ServiceFrg").d("onshow");
    }

    @Override
    public void onHidden() {
        super.onHidden();
        Logger.t("ServiceFrg").d("onHidden");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.t("ServiceFrg").d("onHiddenChanged==" + hidden);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }
}
