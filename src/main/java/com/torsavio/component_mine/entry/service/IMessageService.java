/*
 * Retrofit declarations for user messages: category overview, paged notification and per-category
 * message lists, unread count, single delete, mark all read, per-switch notification settings and
 * the quiet-time window. List queries take a HashMap whose entries Retrofit expands into query
 * parameters, while setting and quiet-time updates send a DTO as the serialized request body.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO;
import com.torsavio.component_mine.entry.MessageCategoryEntry;
import com.torsavio.component_mine.entry.MessageInfoEntry;
import com.torsavio.component_mine.entry.NoticeShowDTO;
import com.torsavio.component_mine.entry.NotificationListItemEntry;
import com.torsavio.component_mine.entry.UnreadMessageCountDTO;
import com.torsavio.component_mine.entry.UpdateCloseTimeWebDTO;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * requestNotificationInfoList and requestMessageInfoList target paths that differ only by a
 * trailing slash, and both send whatever keys the caller puts in the map. deleteSingleNotification
 * places the int in the path, so id 42 requests user/message/deleteOne/42. getMessageSwitchState
 * returns a list of the same CreateMessageSwitchWebDTO type that setMessageSwitchState posts.
 */
public interface IMessageService {

    /**
     * 消息列表 新。
     */
    @GET("user/message/new")
    @NotNull
    Observable<ResultBean<ArrayList<MessageCategoryEntry>>> requestMessageNew();

    /**
     * 消息列表。
     */
    @GET("user/message")
    @NotNull
    Observable<ResultBean<ResultListDTO<NotificationListItemEntry>>> requestNotificationInfoList(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * 分类消息列表。
     */
    @GET("user/message/")
    @NotNull
    Observable<ResultBean<ResultListDTO<MessageInfoEntry>>> requestMessageInfoList(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * 消息未读总数.
     */
    @GET("user/message/unreadDeviceCount")
    @NotNull
    Observable<ResultBean<UnreadMessageCountDTO>> getUnreadMessageCount();

    /**
     * 删除单条消息。
     */
    @POST("user/message/deleteOne/{id}")
    @NotNull
    Observable<ResultBean<Object>> deleteSingleNotification(@Path("id") int messageId);

    /**
     * 消息开关状态设置。
     */
    @POST("user/message/switch")
    @NotNull
    Observable<ResultBean<Object>> setMessageSwitchState(@Body @NotNull CreateMessageSwitchWebDTO createMessageSwitchWebDTO);

    /**
     * 消息状态读取、设置（List）.
     */
    @GET("user/message/switch")
    @NotNull
    Observable<ResultBean<ArrayList<CreateMessageSwitchWebDTO>>> getMessageSwitchState(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * 更新消息静默时间
     */
    @POST("user/noticeTime")
    @NotNull
    Observable<ResultBean<Object>> updateNoticeTime(@Body @NotNull UpdateCloseTimeWebDTO updateCloseTimeWebDTO);

    /**
     * 消息后端返回静默时间
     */
    @GET("user/noticeShow")
    @NotNull
    Observable<ResultBean<NoticeShowDTO>> requestNoticeShow();

    /**
     * 消息 全部已读
     */
    @POST("user/message/readAll")
    @NotNull
    Observable<ResultBean<Object>> readAllMessage();

}
