/*
 * Presenter for the Black contract with no logic of its own. Its constructor hands the view to
 * ViewPresenter, runs ARouter injection on itself, and installs a new BindDeviceBlackModel, and
 * both lifecycle overrides only delegate to the superclass.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.page.ViewPresenter;

import org.jetbrains.annotations.Nullable;

public final class BindDeviceBlackPresenter extends ViewPresenter<BindDeviceBlackContract.View, BindDeviceBlackContract.Model>
		implements BindDeviceBlackContract.Presenter {

	public BindDeviceBlackPresenter(@Nullable BindDeviceBlackContract.View view) {
		super(view);
		// ARouter injection fills @Autowired fields, and this class declares none.
		ARouter.getInstance().inject(this);
		setModel(new BindDeviceBlackModel());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onViewCreated(@Nullable Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
	}
}
