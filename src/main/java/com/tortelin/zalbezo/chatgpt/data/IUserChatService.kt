/*
 * Retrofit declarations for fetching chat groups, fetching a group's chat records and posting a
 * chat as JSON, each emitted through an RxJava Observable.
 */
package com.tortelin.zalbezo.chatgpt.data

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface IUserChatService {
    @GET("api/user/chat/group")
    fun getChatGroups(): Observable<McookChatGroupResp>

    /**
     * Page defaults to 1 and pageSize to 1000 when callers omit them.
     */
    @GET("api/user/chat/")
    fun getChatList(
        @Query("sort") sort: String,
        @Query("groupId") groupId: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 1000
    ): Observable<McookChatListResp>

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("api/user/chat")
    fun saveChat(@Body bodyParams: McookSaveChatBody): Observable<McookSaveChatResp>
}
