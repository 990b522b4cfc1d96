/*
 * Hosts BranchFrg as the only content of its layout, with the toolbar title set through
 * ToolbarHelper. Its lifecycle callbacks are wrapped in page and launch tracing calls, with each
 * Begin and End pair placed around the super call so the traced span covers that step's framework
 * work.
 */
package com.tortelin.zalbezo.ui.service;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.service.fragment.BranchFrg;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

@Route(path = "/home/dotManage")
public class BranchManageAct extends BaseActivity {
	@Override
	public void initEvent() {
		super.initEvent();
	}

	@Override
	public void initView() {
		ToolbarHelper.setToolBar(this, "网点管理");
		// After recreation the fragment manager restores the earlier fragment into R.id.container,
		// so adding one only when none is found keeps a single BranchFrg instead of stacking a
		// second.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			BranchFrg branchFrg = new BranchFrg();
			getSupportFragmentManager().beginTransaction().add(R.id.container, branchFrg).commit();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the span includes everything the base class does
		// there, including layout setup.
		LaunchManager.onTracePage(this, "page_onCreate", true);
		PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
		PageManger.onTracePageEnd(this, "onCreate", true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_service_branchmanage;
	}

	@Override
	public void onPause() {
		PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
		PageManger.onTracePageEnd(this, "onPause", true);
	}

	@Override
	public void onRestart() {
		LaunchManager.onTracePage(this, "page_onReStart", true);
		super.onRestart();
	}

	@Override
	public void onResume() {
		PageManger.onTracePageBegin(this, "onResume", true);
		super.onResume();
		PageManger.onTracePageEnd(this, "onResume", true);
		LaunchManager.onTracePage(this, "page_onResume", false);
	}

	@Override
	public void onStart() {
		LaunchManager.onTracePage(this, "page_onStart", true);
		PageManger.onTracePageBegin(this, "onStart", true);
		super.onStart();
		PageManger.onTracePageEnd(this, "onStart", true);
	}

	@Override
	public void onStop() {
		LaunchManager.onTracePage(this, "page_onStop", true);
		super.onStop();
	}
}
