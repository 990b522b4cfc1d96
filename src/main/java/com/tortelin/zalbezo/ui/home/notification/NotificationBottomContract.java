/*
 * Declares Model, View and Presenter roles with no members; Presenter extends no base interface.
 */
package com.tortelin.zalbezo.ui.home.notification;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class NotificationBottomContract
{
	public interface Model extends BaseModel
	{
	}

	public interface View extends BaseView
	{
	}

	public interface Presenter
	{
	}

}
