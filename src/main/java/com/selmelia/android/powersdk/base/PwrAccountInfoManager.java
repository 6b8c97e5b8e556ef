/*
 * Caches user profiles in the greenDAO PwrAccountInfo table and refreshes stale ones from the
 * gateway. getUsersByCheckTime splits the requested ids into fresh local rows, which need no
 * request, and the rest, which go to getUsersFromServer. needRequestUser decides freshness by
 * comparing checkTime with a 24-hour window. The server path parses the response into
 * PwrAccountInfo objects, stamps each with the current time, and reuses an existing row's id so
 * that insertOrReplace overwrites that row. Results arrive on the Android main thread.
 */
package com.selmelia.android.powersdk.base;

import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.bean.PwrAccountInfo;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.database.greendao.PwrDbManager;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrAccountInfoDao;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 用户资料：本地缓存(PwrAccountInfo表)，过期或没有时从网关获取
 */
public class PwrAccountInfoManager {

    /**
     * 本地资料的有效期
     */
    private static final long EXPIRE_TIME = 24 * 60 * 60 * 1000L;

    public interface Api {
        /**
         * 获取用户资料
         *
         * @param userIds 用户id，逗号分隔
         */
        @GET("power/user/getUserInfo")
        Observable<PWRBaseResponse<Object>> getUserInfo(@Header("Authorization") String token, @Query("userIds") String userIds);
    }

    /**
     * Goes through the PwrDbManager session on every call instead of keeping a DAO reference.
     */
    private static PwrAccountInfoDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrAccountInfoDao();
    }

    public static PwrAccountInfo getLocalUser(String userId) {
        // limit(1) returns at most one row even if several share the userId. The query sets no
        // order, so which row comes back is not defined here.
        List<PwrAccountInfo> list = getDao().queryBuilder().where(PwrAccountInfoDao.Properties.UserId.eq(userId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the rows whose userId is in the collection. Ids that have no row are simply absent
     * from the list.
     */
    public static List<PwrAccountInfo> getLocalUserList(Collection<String> userIds) {
        return getDao().queryBuilder().where(PwrAccountInfoDao.Properties.UserId.in(userIds)).list();
    }

    /**
     * 本地没有或已过期时需要从服务端获取
     */
    public static boolean needRequestUser(PwrAccountInfo accountInfo) {
        // A null row counts as expired. Example: a row checked 25 hours ago gives 90,000,000 ms >
        // 86,400,000, so it is refetched. Exactly 24 hours is still fresh, because the test is
        // strictly greater.
        return accountInfo == null || System.currentTimeMillis() - accountInfo.getCheckTime() > EXPIRE_TIME;
    }

    public static void getUserByCheckTime(String authorization, String userId, PwrCommonCallBack callBack) {
        // Wraps the single id in a one-element set and passes withLocal true, so a fresh cached
        // row comes back inside the result list.
        getUsersByCheckTime(authorization, Collections.singleton(userId), true, callBack);
    }

    /**
     * 本地有效的直接使用，其余从服务端获取
     *
     * @param withLocal 结果是否包含本地有效的资料，否则只含新获取的
     */
    public static void getUsersByCheckTime(String authorization, Set<String> userIds, boolean withLocal, PwrCommonCallBack callBack) {
        List<PwrAccountInfo> result = new ArrayList<>();
        // Starts with every requested id and strikes out the fresh ones. Example: for {a,b,c},
        // where a is fresh, b is stale and c has no row, requestIds ends as [b,c] and result holds
        // a when withLocal is set.
        List<String> requestIds = new ArrayList<>(userIds);
        for (PwrAccountInfo local : getLocalUserList(userIds)) {
            if (!needRequestUser(local)) {
                requestIds.remove(local.getUserId());
                if (withLocal) {
                    result.add(local);
                }
            }
        }
        // If every id is fresh, or the set is empty, the callback runs synchronously on the
        // caller's thread with the local list, and no request is made.
        if (requestIds.isEmpty()) {
            callBack.onSuccess(new PwrResults(true, "", result));
            return;
        }
        getUsersFromServer(authorization, requestIds, new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults results) {
                // Server rows are appended after the local ones. The cast relies on
                // getUsersFromServer putting a List of PwrAccountInfo into the result object.
                result.addAll((List<PwrAccountInfo>) results.getObject());
                callBack.onSuccess(new PwrResults(true, "", result));
            }

            @Override
            public void onFailed(PwrResults results) {
                // A server failure discards the local rows already collected and passes only the
                // server error on.
                callBack.onFailed(results);
            }
        });
    }

    /**
     * 从服务端获取并存入本地
     */
    public static void getUsersFromServer(String authorization, List<String> userIds, PwrCommonCallBack callBack) {
        // A null authorization is sent as an empty header. The ids are joined with commas, so [b,
        // c] becomes "b,c".
        PWRBaseHttpUtil.getLdApiService(Api.class).getUserInfo(authorization == null ? "" : authorization, String.join(",", userIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<Object>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<Object> response) {
                        // Null data yields an empty list. Otherwise the data is re-serialised to
                        // JSON and parsed as an array of PwrAccountInfo.
                        List<PwrAccountInfo> users = response.getData() == null ? new ArrayList<>()
                                : JSON.parseArray(JSON.toJSONString(response.getData()), PwrAccountInfo.class);
                        long now = System.currentTimeMillis();
                        for (PwrAccountInfo user : users) {
                            user.setCheckTime(now);
                            PwrAccountInfo local = getLocalUser(user.getUserId());
                            // Copying the cached row's primary key makes insertOrReplace overwrite
                            // that row. A null id makes it insert a new row.
                            user.setId(local != null ? local.getId() : null);
                            getDao().insertOrReplace(user);
                        }
                        // Only the users parsed from the server are reported here;
                        // getUsersByCheckTime merges them with the local ones.
                        callBack.onSuccess(new PwrResults(true, "", users));
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        // The failure result carries only the exception's message.
                        callBack.onFailed(new PwrResults(false, e.message));
                    }
                });
    }
}
