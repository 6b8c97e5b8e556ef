package com.selmelia.android.powersdk.contact

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.component.net.PWRBaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * 通讯录的网关接口，Authorization为登录用户的mobileCookie
 */
interface PwrContactApiService {

    /** 用户所在的部门和任教的班级 {deptList, clazzList} */
    @GET("power/contact/getDeptClazz")
    fun getDeptClazz(
        @Header("Authorization") token: String?,
        @Query("userId") userId: String?
    ): Observable<PWRBaseResponse<JSONObject>>

    /** 单位的通讯录条目（单位、部门、人员）；unitId为空时为用户所在的全部单位 */
    @GET("power/contact/getAddressBook")
    fun getAddressBook(
        @Header("Authorization") token: String?,
        @Query("userId") userId: String?,
        @Query("unitId") unitId: String?
    ): Observable<PWRBaseResponse<JSONArray>>

    /** 上下级单位 */
    @GET("power/contact/getOtherUnit")
    fun getOtherUnit(
        @Header("Authorization") token: String?,
        @Query("userId") userId: String?
    ): Observable<PWRBaseResponse<JSONArray>>

    /** 班级成员 {teacherList, parentList} */
    @GET("power/contact/getClazzMember")
    fun getClazzMember(
        @Header("Authorization") token: String?,
        @Query("userId") userId: String?,
        @Query("classId") classId: String?
    ): Observable<PWRBaseResponse<JSONObject>>

    /** 人员详情 */
    @GET("power/contact/getPersonalInfo")
    fun getPersonalInfo(
        @Header("Authorization") token: String?,
        @Query("userId") userId: String?
    ): Observable<PWRBaseResponse<JSONObject>>

    /** 搜索：type 1 联系人，3 班级 */
    @GET("power/contact/search")
    fun search(
        @Header("Authorization") token: String?,
        @Query("keyword") keyword: String?,
        @Query("type") type: Int
    ): Observable<PWRBaseResponse<JSONArray>>
}
