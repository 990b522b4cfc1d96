/*
 * Passes a view, which may be null, to ViewPresenter. It then runs ARouter injection on this
 * object and installs a new NotificationBottomModel through setModel, in that order inside the
 * constructor.
 */
package com.tortelin.zalbezo.ui.home.notification;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.page.ViewPresenter;

import org.jetbrains.annotations.Nullable;

public final class NotificationBottomPresenter extends ViewPresenter<NotificationBottomContract.View, NotificationBottomContract.Model> implements NotificationBottomContract.Presenter
{
	public NotificationBottomPresenter(@Nullable NotificationBottomContract.View view)
	{
		super(view);
		ARouter.getInstance().inject(this);
		setModel(new NotificationBottomModel());
	}
}
