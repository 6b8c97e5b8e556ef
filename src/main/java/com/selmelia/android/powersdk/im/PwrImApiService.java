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
 * Retrofit endpoints for group chat. getRoomList sends the token in the Authorization header.
 * removeRoomMember sends userJid in the form body but roomJid in the query string.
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
}
