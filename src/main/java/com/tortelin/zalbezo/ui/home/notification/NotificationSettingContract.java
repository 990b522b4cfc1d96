/*
 * Declares the notification switch roles. The Model reads all switch states as a list and writes
 * one switch at a time. The Presenter forwards those two requests, and the View either shows the
 * whole list or updates a single switch.
 */
package com.tortelin.zalbezo.ui.home.notification;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSettingContract
{

	public interface Model extends BaseModel
	{
		@NotNull
		public abstract Observable<ResultBean<Object>> setMessageSwitchState(@NotNull CreateMessageSwitchWebDTO switchState);

		@NotNull
		public abstract Observable<ResultBean<ArrayList<CreateMessageSwitchWebDTO>>> getMessageSwitchState();
	}

	public interface View extends BaseView
	{
		public abstract void updateSwitchState(@NotNull CreateMessageSwitchWebDTO switchState);

		/**
		 * The list may arrive as null, unlike the single switch given to updateSwitchState, which
		 * is NotNull.
		 */
		public abstract void showMessageSwitchState(@Nullable ArrayList<CreateMessageSwitchWebDTO> switchStates);
	}

	public interface Presenter
	{
		public abstract void setMessageSwitchState(@NotNull CreateMessageSwitchWebDTO switchState);

		public abstract void getMessageSwitchState();
	}
}
