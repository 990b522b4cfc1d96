/*
 * Shows a guide page with two tappable areas. One logs a click event with user data and then
 * routes to the new food ranking list; the other routes to the blind box detail page. The activity
 * uses a plain ViewPresenter with the base view and model types, so all of its behaviour is in
 * initContentView.
 */
package com.torsavio.menu.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.torsavio.menu.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the activity under this route path so the router can open it by that path.
 */
@Route(path = "/menu/blindbox/guide")
public final class MenuBlindGuideActivity extends BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>> {
    @Override
    @NotNull
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        return new ViewPresenter<BaseView, BaseModel>(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_menu_blind_guide;
    }

    @Override
    public void initContentView(@Nullable View view) {
        super.initContentView(view);
        // Keeps the status bar visible with dark icons on white, and fits the content to the
        // system windows instead of drawing it under the bar.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.hxr_color_white).fullScreen(false).fitsSystemWindows(true).init();
        this.getViewExtras().getTitleBar().setDefaultTitleBarStyle("菜谱盲盒");
        // OnMultiClickListener hands the tap to doClick, where the topic click event is logged
        // before routing to the ranking list.
        findViewById(R.id.layout_brand).setOnClickListener((new OnMultiClickListener() {
            @Override
            public void doClick(@Nullable View v) {
                MarsBuriedUtil.Companion.getInstance().onEventObjectWithUser(MenuBlindGuideActivity.this, "SMARTCOOK_FOOD_TOPIC_CLICK");
                RouterUtil.excuter("huofen://menu/foodRankingListnew", MenuBlindGuideActivity.this);
            }
        }));
        findViewById(R.id.layout_blind).setOnClickListener((new OnMultiClickListener() {
            @Override
            public void doClick(@Nullable View v) {
                RouterUtil.excuter("huofen://menu/blindbox/detail", MenuBlindGuideActivity.this);
            }
        }));
    }
}
