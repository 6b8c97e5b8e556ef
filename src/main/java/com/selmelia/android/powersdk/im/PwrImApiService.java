/*
 * Retrofit declarations of the chat server calls: listing rooms, removing a room member, looking
 * up the user's old jyt_id, and mapping old user, group and channel ids to new ones. Each call
 * returns an RxJava Observable of PWRBaseResponse and sends its request only when subscribed.
 */
package com.selmelia.android.powersdk.im;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Three calls send the token in the Authorization header. removeRoomMember sends no token and puts
 * the user id in a form field but the room id in a query parameter.
 */
public interface PwrImApiService {

    /**
     * 获取群聊列表
     */
    @GET("power/chat/getRoomList")
    Observable<PWRBaseResponse<JSONObject>> getRoomList(
            @Header("Authorization") String token,
            @Query("appId") String appId,
            @Query("jid") String jid);

    /**
     * 踢出群成员
     *
     * @param userJid 被踢用户id
     * @param roomJid 群id
     */
    @POST("power/chat/removeRoomMember")
    @FormUrlEncoded
    Observable<PWRBaseResponse<JSONObject>> removeRoomMember(@Field("userJid") String userJid, @Query("roomJid") String roomJid);

    /**
     * 获取原有当前用户的jyt_id
     */
    @GET("power/user/getOldJytId")
    Observable<PWRBaseResponse<String>> getOldJytId(@Header("Authorization") String token, @Query("userId") String userId);

    /**
     * 根据原有id批量获取统一桌面id
     *
     * @param userIds 原有用户id，逗号分隔（群、频道同）
     * @return {userIds:{原有id:新id}, groupIds:{…}, channelIds:{…}}，服务端没有的id不在其中
     */
    @POST("power/chat/getIdsByOldIds")
    @FormUrlEncoded
    Observable<PWRBaseResponse<JSONObject>> getIdsByOldIds(@Header("Authorization") String token, @Field("userIds") String userIds,
            @Field("groupIds") String groupIds, @Field("channelIds") String channelIds);
}
