/*
 * Declares the notification list roles. The Model fetches one page of notifications, deletes a
 * single notification by id, and reads the unread count, each as an Observable of ResultBean. The
 * Presenter offers refresh, load-more, delete and unread-count requests without passing a page
 * number. The View receives a fresh list, an added page, a position to remove, and the count.
 */
package com.tortelin.zalbezo.ui.home.notification;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_mine.entry.NotificationListItemEntry;
import com.torsavio.component_mine.entry.UnreadMessageCountDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationListConstract
{
	public interface Model extends BaseModel
	{
		@NotNull
		public abstract Observable<ResultBean<ResultListDTO<NotificationListItemEntry>>> requestNotificationInfoList(int page);

		@NotNull
		public abstract Observable<ResultBean<Object>> deleteSingleNotification(int id);

		@NotNull
		Observable<ResultBean<UnreadMessageCountDTO>> getUnreadMessageCount();
	}

	public interface View extends BaseView
	{
		/**
		 * Both list callbacks accept null, so the View must handle a missing list on refresh and
		 * on load-more.
		 */
		public abstract void showRefresh(@Nullable ArrayList<NotificationListItemEntry> list);

		public abstract void showLoadMore(@Nullable ArrayList<NotificationListItemEntry> list);

		public abstract void updateRemoveData(int position);

		void showUnreadMessageCount(int count);
	}

	public interface Presenter
	{
		public abstract void refreshList();

		public abstract void loadMore();

		/**
		 * The position is not passed to the Model, whose delete takes only the id; it matches the
		 * argument of updateRemoveData on the View.
		 */
		public abstract void deleteSingleNotification(int id, int position);

		void getUnreadMessageCount();
	}
}
